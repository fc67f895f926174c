/*
 * Serializes one account record: the stock code first, then four single bytes and two big-endian
 * four-byte ints, in a fixed order that a reader must follow.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Account Information (静态数据)
 * 
 * 
 *
 */
public final class AccountInfoPacket extends PacketWriter {

    public StockCode code;

    public byte side;

    public byte type;

    public byte status;

    public byte flag;

    public int price;

    public int volume;


    @Override
    public final void write(DataOutputStream os) {
    	// The code is written before the try block, so an IOException here is not caught by this
    	// method.
    	code.writeTo(os);
		try {
			os.writeByte(side);
			os.writeByte(type);
	        os.writeByte(status);
	        os.writeByte(flag);
	        os.writeInt(price);
	        os.writeInt(volume);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
