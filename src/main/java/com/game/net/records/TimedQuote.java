/*
 * Reads a timed quote: the code, open and close as fixed-point ints decoded to floats, a plain int
 * volume and a flag byte.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class TimedQuote {

	public 	StockCode code = new StockCode(); 	//证券代码
	public 	float open; 			//证券开盘价
	public 	float close; 			//证券收盘价
	public 	int volume; 			//证券交易量
	public 	byte flag; 			//证券为最近行情更新
	
	public final boolean read(DataInputStream is) {
		boolean ok = false;
		code.readFrom(is);
		FixedPointReader reader = new FixedPointReader();
		try {
			reader.setRaw(is.readInt());
			open = reader.getFloat();
			reader.setRaw(is.readInt());
			close = reader.getFloat();
			volume = is.readInt();
			
			flag = is.readByte();
			// ok becomes true only after the flag is read, so any partial read returns false.
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
}
