/*
 * Holds a bid/ask snapshot read from a stream: a short id, then four raw ints decoded by
 * FixedPointReader, with prices as floats and volumes as longs.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 *
 * 保留
 *
 */
public final class QuoteSnapshot {
	
	public short id; //代码或合约ID
	
	public float bid; //买入价
	
	public float ask; //卖出价
	
	public long bidVolume; //买入量
	
	public long askVolume; //卖出量
	
	public final void copyFrom(QuoteSnapshot other) {
		id = other.id;
		bid = other.bid;
		ask = other.ask;
		bidVolume = other.bidVolume;
		askVolume = other.askVolume;
	}
	
	public final boolean read(DataInputStream is) {
		boolean ok = false;
		// One reader is reused, because each setRaw replaces the previous raw value before the
		// matching get.
		FixedPointReader reader = new FixedPointReader();
		try {
			id = is.readShort();
			reader.setRaw(is.readInt());
			bid = reader.getFloat();
			reader.setRaw(is.readInt());
			ask = reader.getFloat();
			reader.setRaw(is.readInt());
			bidVolume = reader.getLong();
			reader.setRaw(is.readInt());
			askVolume = reader.getLong();
			
			// ok is set only after the last field, so a partial read returns false.
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
}
