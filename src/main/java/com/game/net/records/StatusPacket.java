/*
 * Writes a StockCode followed by a type byte and a subType byte. subType is package-private and
 * stays 0 unless code in this package sets it.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusPacket extends PacketWriter {

    public StockCode code = new StockCode();
    public byte type;
    byte subType; //其它

    @Override
    public final void write(DataOutputStream dataOut) {
        code.writeTo(dataOut);
        try {
            dataOut.writeByte(type);
            dataOut.writeByte(subType);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
