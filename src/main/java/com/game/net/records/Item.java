package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Market item a list request or reply refers to: short id (market), byte type (category), three
 * bytes on the wire, read in PacketHeader.
 */
public final class Item extends PacketWriter {
    public short id;
    public byte type;

    @Override
    public final void write(DataOutputStream out) {
        try {
            // Three bytes: id as a short, then type as a byte, in the order PacketHeader reads
            // them.
            out.writeShort(id);
            out.writeByte(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
