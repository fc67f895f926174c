/*
 * Writes an AuthRequest header, a short version, an int sequence, the payload bytes and a closing
 * zero byte.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ResponsePacket extends PacketWriter {
    public AuthRequest header; //包头
    public short version = 1; //版本
    public int sequence = 0; //序列号
    public byte[] payload; //数据

    @Override
    public final void write(DataOutputStream dataOut) {

        header.write(dataOut);

        try {

            dataOut.writeShort(version);
            dataOut.writeInt(sequence);
            // payload must be non-null here, because there is no null check as in RawPacket.
            dataOut.write(payload);
            dataOut.writeByte(0);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
