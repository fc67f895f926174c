/*
 * Reads a given number of bytes from a stream and turns them into text with
 * CommonUtils.bytesToString.
 */
package com.game.net.records;

import app.util.CommonUtils;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextBlock {
    public String text = "";

    public final boolean readText(DataInputStream stream, int length) {
        try {
            byte[] arrayOfByte1 = new byte[length];
            // The whole buffer is filled before it is converted.
            stream.readFully(arrayOfByte1);
            this.text = CommonUtils.bytesToString(arrayOfByte1);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        // Returns true even when the read fails; text then keeps its previous value.
        return true;
    }
}
