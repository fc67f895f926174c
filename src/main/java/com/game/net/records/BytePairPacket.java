/*
 * Reads and writes two bytes, major then minor, so write reproduces exactly what read consumed.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 证券数据包G
 * 
 *
 */
public final class BytePairPacket extends PacketWriter {
	public	byte major;		//主版本号
	public 	byte minor;		//子版本号
	
	/**
	 * A read failure is printed, and any byte already read stays in place; no status is returned
	 * to the caller.
	 */
	public final void read(DataInputStream is) {
		try {
			major = is.readByte();
			minor = is.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    @Override
    public final void write(DataOutputStream os)
    {
    	try {
    		os.writeByte(major);
    		os.writeByte(minor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
