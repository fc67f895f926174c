/*
 * Writes a settings header and then one big-endian four-byte int. The header starts null and must
 * be assigned before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IntPacket extends PacketWriter {

	public SettingsBlock header ;
	public int value;

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
		try {
			os.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
