/*
 * Reads a variable-length block: an id short, a type byte, then a short length followed by exactly
 * that many bytes.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 可变长度数据块(Variable Data Block)
 * 
 *
 */
public final class VariableBlock {
	
	public short id; //证券数结构版本号
	public byte type;
	public short length; //数据块中的有效字节数
	public byte[] data = null;

	public final void read(DataInputStream is) {
		try {
			id = is.readShort();
			type = is.readByte();
			length = is.readShort();
			// A length of zero gives an empty array and reads nothing more.
			data = new byte[length];
			is.readFully(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
