/*
 * Writes a settings header and then each status entry in array order. entries must be non-null; an
 * empty array writes only the header.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 批量更新的证券行情快照
 * 
 *
 */
public final class ListPacket extends PacketWriter {
	public SettingsBlock header ;
	public StatusPacket[] entries; 

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	for(StatusPacket e : entries) {
    		e.write(os);
		}
    }
  
}
