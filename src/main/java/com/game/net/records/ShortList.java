/*
 * Reads a short count and then that many shorts, replacing values each time; count 3 consumes 8
 * bytes and count 0 yields an empty array.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortList {
    public short count;
    public short[] values = null;
    public final boolean read(DataInputStream stream) {
        try {
            this.count = stream.readShort();
            // A count above 32767 arrives negative and is rejected with false before any array is
            // allocated.
            if (this.count < 0) {
                throw new IOException();
            }
            this.values = new short[this.count];
            for (int i = 0; i < this.count; ++i) {
                this.values[i] = stream.readShort();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
