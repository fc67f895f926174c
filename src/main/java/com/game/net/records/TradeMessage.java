/*
 * Serializes a trade order after the SettingsBlock header: two ints, a side byte, price and
 * quantity ints, an order type short, a time-in-force byte, then sixteen zero bytes, for 36 body
 * bytes in all.
 */
package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TradeMessage extends PacketWriter {
    public SettingsBlock header;
    public int tradeId;
    public int itemId;
    public byte side;
    public int price;
    public int quantity;
    public short orderType;
    public byte timeInForce;
    public int[] reserved = new int[4];


    @Override
    public final void write(DataOutputStream stream) {
        // header must be non-null; it is written before the try.
        this.header.write(stream);

        try {
            stream.writeInt(this.tradeId);
            stream.writeInt(this.itemId);
            stream.writeByte(this.side);
            stream.writeInt(this.price);
            stream.writeInt(this.quantity);
            stream.writeShort(this.orderType);
            stream.writeByte(this.timeInForce);
            // The four trailing ints are always written as zero, so the contents of the reserved
            // array never reach the stream.
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
