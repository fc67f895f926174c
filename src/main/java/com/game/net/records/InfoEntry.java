package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Information (静态数据+动态数据)
 * Body of a trend request (command 152), 10 bytes after the code: short side (end minute),
 * byte type (0x35), int quantity (trading date, packed), byte count (0 whole trend, 1 the
 * missing tail), short amount (begin minute).
 */
public final class InfoEntry extends PacketWriter {
	public StockCode code = new StockCode();
	public short side;
	public byte type;
	public int quantity;
	public byte count;
	public short amount = 0;

    @Override
	public final void write(DataOutputStream os) {
		code.writeTo(os);
		try {
			os.writeShort(side);
			os.writeByte(type);
	        os.writeInt(quantity);
	        os.writeByte(count);
	        os.writeShort(amount);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
