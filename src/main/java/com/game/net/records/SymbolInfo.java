/*
 * Reads a symbol's version, a dataSize-byte buffer, a short length and a fixed-point price decoded
 * as a float.
 */
package com.game.net.records;

import app.util.CommonUtils;
import java.io.DataInputStream;

public final class SymbolInfo {

	public short version; //证券版本号
	
	public byte [] data = new byte [ProtocolConfig.dataSize]; //根据证券品种不同, 填充相应的业务数据
	
	public short length; //内容中的有效字节数, 从字节数组的第0位开始
	
	public float price; //证券对象关联的其他价格信息
	
	public final boolean read(DataInputStream is) {
		try {
			 version = is.readShort();
			 // The buffer is always read in full at its array length before length is read, and
			 // clearAfterNull then clears it from the first zero byte on.
			 is.readFully(data);
			 data = CommonUtils.clearAfterNull(data);
			 System.out.print("=="+CommonUtils.bytesToString(data).trim());
			 length = is.readShort();
			 FixedPointReader reader = new FixedPointReader();
			 reader.setRaw(is.readInt());
			 price = reader.getFloat();
      } catch (Exception e) {
			e.printStackTrace();
      }
		return true;
	}
	
}
