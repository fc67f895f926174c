/*
 * Writes a settings header and then one info entry. Both are created up front, so callers only set
 * their fields before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 请求交易消息的数据包
 *
 */
public final class InfoWrapperPacket extends PacketWriter {

	public 	SettingsBlock header = new SettingsBlock();
	public 	InfoEntry info = new InfoEntry();

    @Override
	public final void write(DataOutputStream os) {
		header.write(os);
		info.write(os);
	}

}
