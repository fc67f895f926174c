package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fixed-size chunk: one flag byte followed by a payload of ProtocolConfig.keySize bytes.
 */
public final class ChunkHeader {
    byte[] payload = new byte[ProtocolConfig.keySize];
    byte flag;

    public final boolean read(DataInputStream stream) throws IOException {
        try {
            flag = stream.readByte();
            stream.readFully(payload);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a short read, is rethrown as a bare IOException after
            // logging.
            throw new IOException();
        }
    }
}
