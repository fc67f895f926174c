/*
 * Holds a fixed number of byte slots and writes them after a settings header, each slot as its
 * data bytes followed by one length byte.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 记录填充对象
 *
 */
public final class ArrayPacket extends PacketWriter {

	public	SettingsBlock header ;
	private int count = 1;
	public 	ByteBlock[] slots;

    /**
     * 构造函数
     *
     * @param count 记录个数
     */
    public ArrayPacket(int count) {
        this.count = count;
        this.slots = new ByteBlock[count];
        
        for (int i = 0; i < count; i++) {
            this.slots[i] = new ByteBlock();
        }
    }
    
    public final int getSize(){
    	// Each slot counts dataSize bytes plus its length byte, and the header is not included;
    	// for example, dataSize 8 and count 3 gives 27.
    	return (ProtocolConfig.dataSize + 1) * count;
    }

    @Override
    public final void write(DataOutputStream os) {
    	
    	header.write(os);
    	try {
			for(int i = 0; i < count; i++) {
				os.write(slots[i].data);
				os.writeByte(slots[i].length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
