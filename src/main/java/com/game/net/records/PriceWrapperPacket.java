/*
 * Writes a settings header and then one price entry. Both are created up front, so callers set
 * their fields before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 交易消息包装
 */
public final class PriceWrapperPacket extends PacketWriter {

	public 	SettingsBlock header = new SettingsBlock();
	public 	PriceEntryPacket payload = new PriceEntryPacket();

    @Override
	public final void write(DataOutputStream os) {
		header.write(os);
		payload.write(os);
	}
  
}
