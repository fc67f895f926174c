/*
 * Writes a settings header followed by every symbol packet in the groups array, whose size is
 * fixed at construction.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 * 请求群组消息的握手包
 *
 */
public final class GroupPacket extends PacketWriter {

	public 	SettingsBlock header = new SettingsBlock();
	public 	SymbolPacket[] groups;

    /**
     * 构造函数
     * @param count 群组个数
     */
    public GroupPacket(int count) {
        // The array starts with count null slots. Each slot must be filled before write, which
        // visits every slot in order.
        this.groups = new SymbolPacket[count];
    }

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
		for (int i=0; i < groups.length; i++) {
			groups[i].write(os);
		}
    }

}
