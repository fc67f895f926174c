/*
 * Holds a byte buffer sized from dataSize at construction, plus a length byte.
 */
package com.game.net.records;

public final class ByteBlock {

    public byte[] data = new byte[ProtocolConfig.dataSize];
    public byte length;

}
