package com.game.net.records;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads item id and type, then count, length, type and flag.
 */
public final class PacketHeader {
	
	public Item item = new Item();
	public short count; //证券有效个数
	public short length;  //数据块中的有效字节数
	public byte type;
	public byte flag;
	
	public final boolean read(DataInputStream is) {
		try {
			Item target = this.item;
			try {
				target.id = is.readShort();
				target.type = is.readByte();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			count = is.readShort();
			length = is.readShort();
			type = is.readByte();
			flag = is.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Reached only when every header field was read.
		return true;
	}
	
	/**
	 * Writes the nine bytes in the order read takes them.
	 */
	public final void write(DataOutputStream os) {
		try {
			item.write(os);
			os.writeShort(count);
			os.writeShort(length);
			os.writeByte(type);
			os.writeByte(flag);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
