/*
 * Both methods do nothing here: readPacket always returns false without reading the stream, and
 * handlePacket ignores its arguments.
 */
package com.auth.login;

import com.game.net.records.FuturesNowData;
import com.game.net.records.SettingsBlock;

import java.io.DataInputStream;

public class PacketHandler {
	public boolean readPacket(DataInputStream in, SettingsBlock refOut) {
		return false;
	}

	public void handlePacket(FuturesNowData data, short value) {
	}
}
