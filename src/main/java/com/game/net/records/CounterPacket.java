/*
 * Writes count and then all four counter ints, always 20 bytes, because the loop runs over the
 * array length and not over count.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

public final class CounterPacket extends PacketWriter {
    public int count = 0;
    int[] counters = new int[4];

    @Override
    public final void write(DataOutputStream dataOut) {
        try {
            dataOut.writeInt(count);
            for (int i = 0, size = counters.length; i < size; i++) {
                dataOut.writeInt(counters[i]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
