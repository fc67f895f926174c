/*
 * Serializes a position update, starting with the SettingsBlock header. An id, a codeSize payload
 * and six coordinates converted by FixedPointReader.toRaw follow, then flags, a value, a state
 * byte and a dataSize extra block. After the header the body is 33 + codeSize + dataSize bytes.
 */
package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PositionMessage extends PacketWriter{
    public SettingsBlock header;
    public short id;
    public byte[] payload= new byte[ProtocolConfig.codeSize];
    public float posX;
    public float posY;
    public float posZ;
    public float rotX;
    public float rotY;
    public float rotZ;
    public short flags;
    public int value;
    public short state;
    public  byte[] extra= new byte[ProtocolConfig.dataSize];

    @Override
    public final void write(DataOutputStream stream) {
        new FixedPointReader();
        // header must be non-null; it is written before, and outside, the try below.
        this.header.write(stream);

        try {
            stream.writeShort(this.id);
            stream.write(this.payload);
            // Each float goes through toRaw and is cast to int, so it occupies four bytes.
            stream.writeInt((int) FixedPointReader.toRaw(this.posX));
            stream.writeInt((int) FixedPointReader.toRaw(this.posY));
            stream.writeInt((int) FixedPointReader.toRaw(this.posZ));
            stream.writeInt((int) FixedPointReader.toRaw(this.rotX));
            stream.writeInt((int) FixedPointReader.toRaw(this.rotY));
            stream.writeInt((int) FixedPointReader.toRaw(this.rotZ));
            stream.writeShort(this.flags);
            stream.writeInt(this.value);
            // state is a short but only its low eight bits are written, so 300 goes out as 44.
            stream.writeByte(this.state);
            // The extra array is written in full at dataSize bytes.
            stream.write(this.extra);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
