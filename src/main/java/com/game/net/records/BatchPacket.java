/*
 * Writes a settings header and then each counter record in array order. A null slot array writes
 * only the header.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 批量更新自我订阅证券的行情快照
 *  
 *
 */
public final class BatchPacket extends PacketWriter {
	
	public 	SettingsBlock header;
	public 	CounterPacket[] slots; 

    @Override
    public final void write(DataOutputStream os) {
    	try {
	    	header.write(os);
	    	if (slots != null)
	    	{
	    		for(CounterPacket e : slots)
	    		{
	    			e.write(os);
	    		}
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
 
}
