/*
 * Writes a settings header and then one extended record. Both fields start null and must be
 * assigned before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

public final class ExtendedPacket extends PacketWriter {

	public SettingsBlock header ;
	public ExtendedInfo info;

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	info.write(os);
	}
}
