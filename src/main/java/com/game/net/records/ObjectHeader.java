/*
 * Reads an object header whose identifier comes in one of two forms, chosen by mode, and resolves
 * it to a numeric id. Mode 0 reads a CacheKey and looks it up in the caller's PhoneSymbol array.
 * Any other mode reads a PhoneSymbol inline and takes its digits directly. Four fixed-point floats
 * follow either way.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectHeader {
    public CacheKey code = null;
    public PhoneSymbol contract = null;
    public short length;
    public byte type;
    public int updateTime;
    public int resolvedId;
    public short level;
    public float lastPrice;
    public float openPrice;
    public float highPrice;
    public float lowPrice;

    /**
     * In mode 0, phoneSymbols and its entries must be non-null. Only the branch taken replaces
     * code or contract, and the other field keeps its previous object.
     */
    public final boolean read(DataInputStream stream, int mode, PhoneSymbol[] phoneSymbols) {
        try {
            length = stream.readShort();
            type = stream.readByte();
            updateTime = stream.readInt();
            level = stream.readShort();
            if (mode == 0) {
                code = new CacheKey();
                code.readFrom(stream);
                int length = phoneSymbols.length;
                // The scan does not stop at a match, so the last matching symbol wins. With no
                // match, resolvedId keeps its previous value.
                for (int j = 0; j < length; ++j) {
                    if (code.isSameCode(phoneSymbols[j].code)) {
                        resolvedId = phoneSymbols[j].digits;
                    }
                }
            } else {
                contract = new PhoneSymbol();
                contract.read(stream);
                resolvedId = contract.digits;
            }
            // Both branches then read four fixed-point values for position and lowPrice.
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            lastPrice = reader.asFloat();
            reader.load(stream.readInt());
            openPrice = reader.asFloat();
            reader.load(stream.readInt());
            highPrice = reader.asFloat();
            reader.load(stream.readInt());
            lowPrice = reader.asFloat();
        } catch (IOException e) {
            // length is not reset on failure, so callers that test it see whatever it held or was
            // read before the error.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
