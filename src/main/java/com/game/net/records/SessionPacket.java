/*
 * Writes a session record followed by the raw data bytes with no length prefix, so the receiver
 * must know where the data ends.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Session Packet
 *
 *
 */
public final class SessionPacket extends PacketWriter {
	
	public 	SessionInfo session = new SessionInfo();
	public 	byte[] data;

    @Override
	public final void write(DataOutputStream os) {
		session.write(os);
		try {
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
