package com.auth.login.records;

import com.belriren.PacketWriter;
import com.game.net.records.SettingsBlock;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the market list (command 50): the 15-byte header and a short market index, 17 bytes.
 * The reply body is an ItemData.
 */
public final class MarketRequest extends PacketWriter {
	public SettingsBlock header;
	public short market;

	@Override
	public final void write(DataOutputStream out) {
		// header must be set first, with a level of 17 for this body.
		header.write(out);
		try {
			out.writeShort(market);
		} catch (IOException e) {
			// The stream error is printed, not thrown.
			e.printStackTrace();
		}
	}
}
