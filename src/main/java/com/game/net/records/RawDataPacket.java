/*
 * Writes a settings header and then the data bytes exactly as they are. Both fields must be
 * assigned before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 在行情框表显示的行情明细清单
 *
 */
public final class RawDataPacket extends PacketWriter {

	public SettingsBlock header ;
	public byte[] data; 

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
		try {
			os.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
