/*
 * Reads two big-endian shorts in order; any read failure is printed and rethrown as a bare
 * IOException, so true is the only value returned.
 */
package com.game.net.login;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPair {
    public short first;
    public short second;

    public final boolean read(DataInputStream paramDataInputStream) throws IOException  {
        try {
            this.first = paramDataInputStream.readShort();
            this.second = paramDataInputStream.readShort();
        } catch (Exception localException) {
            localException.printStackTrace();
            throw new IOException();
        }
        return true;
    }
}
