/*
 * Writes an order after a settings header: the stock code, side and type bytes, a short quantity,
 * flag and status bytes, then price and volume ints.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * 证券操作请求 [用户输入]
 *
 */
public final class TradeOrderPacket extends PacketWriter {

	public	SettingsBlock header;
	public 	StockCode code;
	public 	byte side;	//买卖
	public 	byte type; 	//订单类型
	public 	short quantity; //委托量
	public 	byte flag; 	//委托挂单类型
	public 	byte status;	//订单状态
	public 	int price; 	//委托价
	public 	int volume;

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	// Both header and code must be assigned before write is called.
    	code.writeTo(os);
    	try {
    		os.writeByte(side);
    		os.writeByte(type);
    		os.writeShort(quantity);
    		os.writeByte(flag);
    		os.writeByte(status);
    		os.writeInt(price);
    		os.writeInt(volume);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
 
}
