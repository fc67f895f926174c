/*
 * Reads and writes a session record of nine big-endian ints: session id, user id and seven flags,
 * in the same order both ways.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * SessionInfo
 */
public final class SessionInfo extends PacketWriter {
	
	public int sessionId; //会话编号
	public int userId; //用户编号
	public int[] flags = new int[7]; //约定标记

	@Override
	public final void write(DataOutputStream os) {
		try {
			os.writeInt(sessionId);
			os.writeInt(userId);
			
			for(int i : flags) {
				os.writeInt(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean read(DataInputStream is) {
		try {
			sessionId = is.readInt();
			userId = is.readInt();
			
			// Reads exactly seven flags, while write walks the whole array, so both stay symmetric
			// only while flags holds seven entries.
			for(int i = 0; i < 7; i++) {
				flags[i] = is.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
