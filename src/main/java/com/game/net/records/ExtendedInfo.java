/*
 * Serializes an extended record: the code, then two bytes, two big-endian shorts and one int,
 * which makes ten bytes after the code.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * Extended Information (静态数据+动态数据)
 *
 */
public final class ExtendedInfo extends PacketWriter {

    public StockCode code;

    public byte side;

    public byte type;

    public short quantity;

    public short count;

    public int amount;


    @Override
    public final void write(DataOutputStream os) {
    	code.writeTo(os);
		try {
			os.writeByte(side);
			os.writeByte(type);
	        // quantity and count go out as 16-bit shorts, so only values from -32768 to 32767
	        // survive.
	        os.writeShort(quantity);
	        os.writeShort(count);
	        os.writeInt(amount);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
