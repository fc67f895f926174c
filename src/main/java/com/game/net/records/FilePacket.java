/*
 * Writes a settings header and then the file record's own output. Both fields start null and must
 * be assigned before write.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

public final class FilePacket extends PacketWriter {

	public SettingsBlock header ;
	public AccountInfo file; 

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	file.write(os);
    }
}
