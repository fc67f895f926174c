package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Object header whose id is resolved either from a key lookup or from an inline symbol.
 */
public final class ObjectHeader {
    public CacheKey target = null;
    public PhoneSymbol itemBase = null;
    public short size;
    public byte kind;
    public int id;
    public int resolvedId;
    public short level;
    public float posX;
    public float posY;
    public float posZ;
    public float power;

    public final boolean read(DataInputStream stream, int mode, PhoneSymbol[] phoneSymbols) {
        try {
            size = stream.readShort();
            kind = stream.readByte();
            id = stream.readInt();
            level = stream.readShort();
            // Mode 0 reads a CacheKey and searches the given symbols; any other mode reads a
            // symbol from the stream.
            if (mode == 0) {
                target = new CacheKey();
                target.readFrom(stream);
                int length = phoneSymbols.length;
                for (int j = 0; j < length; ++j) {
                    // The last matching symbol wins; with no match resolvedId keeps its earlier
                    // value.
                    if (target.isSameCode(phoneSymbols[j].code)) {
                        resolvedId = phoneSymbols[j].digits;
                    }
                }
            } else {
                itemBase = new PhoneSymbol();
                itemBase.read(stream);
                resolvedId = itemBase.digits;
            }
            // Both branches then read four fixed-point values for position and power.
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            posX = reader.asFloat();
            reader.load(stream.readInt());
            posY = reader.asFloat();
            reader.load(stream.readInt());
            posZ = reader.asFloat();
            reader.load(stream.readInt());
            power = reader.asFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
