/*
 * Holds the latest quote for one symbol. It is filled from a stream or copied field by field from
 * another instance.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 最新行情
 *
 */
public final class Quote {
	
	public int id; //主键
	
	public short size; //证券版本
	
	public float price; //最新价格
	
	public long timestamp; //行情更新的时间
	
	public long volume; //交易数量
	
	public byte flag; //行情状态
	
	/** 
	 * 拷贝一份数据
	 *
	 * @param quote 数据源
	*/
	public final void copyFrom(Quote quote) {
		id = quote.id;
		size = quote.size;
		price = quote.price;
		timestamp = quote.timestamp;
		volume = quote.volume;
		flag = quote.flag;
	}
	
	public final boolean read(DataInputStream is) {
		try {
			FixedPointReader reader = new FixedPointReader();
			id = is.readInt();
			size  =is.readShort();
			// Price, timestamp and volume each arrive as a raw int decoded by FixedPointReader:
			// price as a float, the other two as longs.
			reader.setRaw(is.readInt());
			price = reader.getFloat();
			reader.setRaw(is.readInt());
			timestamp = reader.getLong();
			reader.setRaw(is.readInt());
			volume = reader.getLong();
			flag = is.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure, the fields read before the error keep their new values.
			return false;
		}
		return true;
	}
	
}
