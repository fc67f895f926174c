package com.belriren;

import java.io.DataOutputStream;

/**
 * A packet that serializes itself onto the big-endian stream that NetworkClient.sendPacket sends.
 */
public abstract class PacketWriter {

    /**
     * Writes the whole packet, header first; implementations catch IOException, since none can be
     * thrown from here.
     */
    public abstract void write(DataOutputStream out);
}
