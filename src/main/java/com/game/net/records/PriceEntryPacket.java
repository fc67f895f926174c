/*
 * Writes a price entry's fixed fields, then a one-byte count, then that many item records.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送证交易通消息
 *
 */
public final class PriceEntryPacket extends PacketWriter {

	public byte market;		//市场分类
	public byte category;	//指定类别
	public int time;		//时间
	public int price;	//最高价
	public byte level;		//级别
	public byte kind;		//交易方式
	public byte count = 0; 	//明细数量
	public Item[] entries;

    @Override
    public final void write(DataOutputStream os) {
    	try {
    		os.writeByte(market);
    		os.writeByte(category);
    		os.writeInt(time);
    		os.writeInt(price);
    		os.writeByte(level);
    		os.writeByte(kind);
    		os.writeByte(count);
    		// The loop follows count, not entries.length, so count must not exceed the array size.
    		// With the default 0, no items are written even when entries is set.
    		for(int i = 0; i < count; i++) {
    			entries[i].write(os);
    		}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
  
}
