/*
 * Reads a base object and then, by its type byte, the extended fields of either a PathObject (type
 * 0) or a TimedObject (any other type) from the same stream. ObjectBase.read sets length to 0 on
 * failure, which is what the length check catches.
 */
package com.game.net.records;

import java.io.DataInputStream;

public final class ObjectReader {
    public ObjectBase base = new ObjectBase();
    public PathObject pathPart = new PathObject();
    public TimedObject timedPart = new TimedObject();

    public final boolean read(DataInputStream stream) {
        this.base.read(stream);
        if (this.base.length <= 0) {
            return false;
        } else {
            byte templateId = this.base.contract.digits;
            // Only the extended fields of the chosen part are refreshed. Its inherited base fields
            // are not read, and the other part keeps its old data.
            if (this.base.type == 0) {
                this.pathPart.readExtended(stream);
            } else {
                this.timedPart.readExtended(stream);
            }
            return true;
        }
    }
}
