/*
 * Writes a market code short followed by the whole productCode array, the same layout
 * StockCode.writeTo produces. The array length is fixed by codeSize when the packet is created.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolPacket extends PacketWriter {
    public short marketCode; //商品市场代码
    public byte[] productCode = new byte[ProtocolConfig.codeSize]; //商品代码

    @Override
    public final void write(DataOutputStream dataOut) {
        try {

            dataOut.writeShort(marketCode); //市场代码
            dataOut.write(productCode); //商品代码
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
