/*
 * Writes a header, a short count, exactly four ints, a short item count, then itemCount shorts
 * taken from items.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 证券代码列表
 *
 */
public final class SymbolListPacket extends PacketWriter{

	public	SettingsBlock header ;
	public	short count ; //证券个数
	public 	int[] ids = new int[4]; //要显示的证券在Symbols数组中的下标
	public	short itemCount; //栏目个数
	public 	short[] items = new short[1]; //栏目ID列表

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	try {
			os.writeShort(count);

	    	for(int i = 0; i < 4; i++) {
	    		os.writeInt(ids[i]);
	    	}
	    	os.writeShort(itemCount);

	    	// itemCount drives this loop, so items must hold at least that many entries; the
	    	// default one-element array covers only 0 or 1.
	    	for(int i = 0; i < itemCount; i++) {
				os.writeShort(items[i]);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
