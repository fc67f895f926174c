/*
 * Writes a header, a two-byte version pair, then each stock code in order. flags is created up
 * front, header must be assigned, and a null code array writes no codes.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 *
 * 证券数据包I
 *
 */
public final class RecordsPacket extends PacketWriter {
	
	public	SettingsBlock header;
	public 	BytePairPacket flags = new BytePairPacket();
	public 	StockCode[] codes;

    @Override
    public final void write(DataOutputStream os)
    {
    	header.write(os);
    	flags.write(os);
    	int count = (codes != null) ? codes.length : 0;
		for (int i = 0; i < count; i++)
		{
			codes[i].writeTo(os);
		}
    }

}
