package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ReferenceCode {
    public short code;
    public byte[] value = new byte[8];

    /**
     * Reads 2 bytes, then exactly 8 bytes of value, zeroing everything after the first zero byte.
     * The read blocks until all 8 bytes have arrived.
     */
    public final void read(DataInputStream din) {

        try {
            code = din.readShort();

            din.readFully(value);

            byte[] buff = value;

            // 第一个0之后的字节全部清零
            boolean empty = false;
            for (int i = 0, size = buff.length; i < size; i++) {
                if (buff[i] == 0) {
                    empty = true;
                }
                if (empty) {
                    buff[i] = 0;
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
