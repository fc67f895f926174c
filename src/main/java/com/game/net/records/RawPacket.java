/*
 * Writes an AuthRequest header followed by the raw data bytes, and leaves out the body when data
 * is null.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RawPacket extends PacketWriter {

    public AuthRequest header;
    public byte[] data;

    @Override
    public final void write(DataOutputStream dataOut) {

        // The header is written outside the try, so header must be set before write is called.
        header.write(dataOut);

        try {
            if (data != null) {
                dataOut.write(data);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
