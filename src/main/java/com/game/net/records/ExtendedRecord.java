/*
 * Variant of RecordBase whose body carries a mode byte and a count short where the base has a
 * single kind byte.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtendedRecord extends RecordBase {
    public byte mode;
    public short count;


    @Override
    public final int getSize() {
        // The 9 counts the bytes read after the header (1 + 2 + 1 + 4 + 1), two more than the
        // base's 7.
        return ProtocolConfig.codeSize + 2 + 9;
    }

    @Override
    public final boolean read(DataInputStream stream) {
        header = new CacheKey();
        header.readFrom(stream);
        try {
            // The inherited kind field is never set here and keeps its prior value.
            mode = stream.readByte();
            count = stream.readShort();
            flags = stream.readByte();
            timestamp = stream.readInt();
            extra = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
