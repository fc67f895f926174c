/*
 * Base record made of a CacheKey header and seven body bytes: kind, flags, a timestamp int and
 * extra. ExtendedRecord overrides getSize and read together, so a subclass that changes the body
 * must change both.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public class RecordBase {
    public CacheKey header;
    public byte kind;
    public byte flags;
    public int timestamp;
    public byte extra;

    public int getSize() {
        return ProtocolConfig.codeSize + 2 + 7;
    }

    public boolean read(DataInputStream stream) {
        // Each read allocates a new CacheKey, so a header taken from an earlier read is not
        // overwritten.
        header = new CacheKey();
        header.readFrom(stream);
        try {
            kind = stream.readByte();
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
