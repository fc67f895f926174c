package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Shared object prefix with an inline template symbol and four fixed-point values.
 */
public class ObjectBase {
    public short size;
    public byte kind;
    public int id;
    public short level;
    /**
     * The template is reused across reads and overwritten in place.
     */
    public PhoneSymbol template = new PhoneSymbol();
    public float x;
    public float y;
    public float z;
    public float w;

    public final boolean read(DataInputStream stream) {
        try {
            this.size = stream.readShort();
            this.kind = stream.readByte();
            this.id = stream.readInt();
            this.level = stream.readShort();
            this.template.read(stream);
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.x = reader.asFloat();
            reader.load(stream.readInt());
            this.y = reader.asFloat();
            reader.load(stream.readInt());
            this.z = reader.asFloat();
            reader.load(stream.readInt());
            this.w = reader.asFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns true even if reading stopped early; callers check size instead.
        return true;
    }
}
