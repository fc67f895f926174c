/*
 * Reads one sub-configuration record: kind, width, height, a byte count, two ints, and then that
 * many ShortPair entries. Width is read before height, the reverse of the order the fields are
 * declared in.
 */
package com.game.net.login;

import java.io.DataInputStream;

public final class SubConfig {
    public ShortPair[] pair = null;
    public byte kind = 0;
    public short height =0;
    public short width = 0;
    private int[] flags = new int[2];
    public byte size = 0;

    public final boolean read(DataInputStream paramDataInputStream) {
        try {
            this.kind = paramDataInputStream.readByte();
            this.width = paramDataInputStream.readShort();
            this.height = paramDataInputStream.readShort();
            this.size = paramDataInputStream.readByte();
            this.flags[0] = paramDataInputStream.readInt();
            this.flags[1] = paramDataInputStream.readInt();
            // A negative count makes this allocation throw NegativeArraySizeException, which the
            // catch turns into false; a count of zero gives an empty array.
            this.pair = new ShortPair[this.size];
            int i = 0;
            for (; i < size; i++){
                this.pair[i] = new ShortPair();
                // ShortPair.read throws when the stream runs short, which leaves pair partly
                // filled and returns false.
                this.pair[i].read(paramDataInputStream);
            }

            return true;
        } catch (Exception localException) {
            localException.printStackTrace();

        }
        return false;
    }
}
