/*
 * Follows the same flow as ObjectReader but with an ObjectHeader, so the identifier can be
 * resolved against known symbols. It reads the header, stops if the length is not positive, then
 * reads PathObject extensions for type 0 and TimedObject extensions otherwise. The two overloads
 * differ only in where the symbol array comes from.
 */
package com.game.net.records;

import java.io.DataInputStream;

public final class ObjectUpdater {
    public ObjectHeader header = new ObjectHeader();
    public PathObject pathPart = new PathObject();
    public TimedObject timedPart = new TimedObject();

    /**
     * The single symbol is wrapped in a one-element array holding a new PhoneSymbol filled by
     * copyFrom, so a mode 0 lookup matches against only that symbol.
     */
    public final boolean readUpdate(DataInputStream stream , int mode, PhoneSymbol symbol) {
        PhoneSymbol [] symbols = new PhoneSymbol [1];
        symbols[0] = new PhoneSymbol();
        symbols[0].copyFrom(symbol);
        this.header.read(stream,mode,symbols);
        // The return value of header.read is not consulted; length alone decides whether the body
        // is read.
        if (this.header.length <= 0) {
            return false;
        } else {
            int resolvedId = this.header.resolvedId;
            if (this.header.type == 0) {
                this.pathPart.readExtended(stream);
            } else {
                this.timedPart.readExtended(stream);
            }

            return true;
        }
    }

    public final boolean readUpdate(DataInputStream stream , int mode, PhoneSymbol [] symbols) {
        this.header.read(stream,mode,symbols);
        if (this.header.length <= 0) {
            return false;
        } else {
            int resolvedId = this.header.resolvedId;
            if (this.header.type == 0) {
                this.pathPart.readExtended(stream);
            } else {
                this.timedPart.readExtended(stream);
            }

            return true;
        }
    }
}
