/*
 * Reads 18 bytes, an id short and four ints, into the existing values array, which is reused
 * across reads.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class StatBlock {
    public short id;
    public int[] values = new int[4];

    public final boolean read(DataInputStream stream) {
        try {
            this.id = stream.readShort();
            for (int i = 0; i < 4; ++i) {
                this.values[i] = stream.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
