/*
 * Consumes and discards four bytes from the stream, returning false if they cannot be read.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class PaddingReader {
    int padding = 0;

    public static boolean skipInt(DataInputStream dataInputStream) {
        try {
            dataInputStream.readInt();

        } catch (IOException io) {
            io.printStackTrace();
            return false;
        }
        return true;
    }
}
