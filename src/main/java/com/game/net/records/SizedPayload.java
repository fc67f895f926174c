package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Length-prefixed block: a two-byte length, then the full codeSize data array.
 */
public final class SizedPayload extends PacketWriter{
    public short length = 0;
    public byte[] data = new byte[ProtocolConfig.codeSize];

    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeShort(length);
            // The whole array is written regardless of length, so the output size is always 2 plus
            // codeSize.
            stream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
