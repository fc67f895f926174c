/*
 * Writes a settings header and then one trade payload. Both are created up front, so callers only
 * set their fields before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 交易消息包装
 */
public final class WrapperPacket extends PacketWriter {

	public 	SettingsBlock header = new SettingsBlock();
	public 	TradePacket payload = new TradePacket();

    @Override
	public final void write(DataOutputStream os) {
		header.write(os);
		payload.write(os);
	}
  
}
