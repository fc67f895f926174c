package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Shared object prefix with an inline contract symbol and four fixed-point values.
 */
public class ObjectBase {
    public short length;
    public byte type;
    public int updateTime;
    public short level;
    /**
     * The contract is reused across reads and overwritten in place.
     */
    public PhoneSymbol contract = new PhoneSymbol();
    public float lastPrice;
    public float openPrice;
    public float highPrice;
    public float lowPrice;

    public final boolean read(DataInputStream stream) {
        try {
            this.length = stream.readShort();
            this.type = stream.readByte();
            this.updateTime = stream.readInt();
            this.level = stream.readShort();
            this.contract.read(stream);
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.lastPrice = reader.asFloat();
            reader.load(stream.readInt());
            this.openPrice = reader.asFloat();
            reader.load(stream.readInt());
            this.highPrice = reader.asFloat();
            reader.load(stream.readInt());
            this.lowPrice = reader.asFloat();
        } catch (IOException e) {
            e.printStackTrace();
            this.length = 0;
            return false;
        }

        // Returns false and clears length if reading stopped early.
        return true;
    }
}
