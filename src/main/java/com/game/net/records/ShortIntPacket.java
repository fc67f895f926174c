/*
 * Writes a settings header, then a two-byte type and a four-byte value, both big-endian. The
 * header must be assigned first.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortIntPacket extends PacketWriter {

	public	SettingsBlock header;
	public 	short type;
	public	int value;

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	try {
			os.writeShort(type);
			os.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
