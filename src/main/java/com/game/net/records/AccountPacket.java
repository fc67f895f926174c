/*
 * Writes a settings header and then one account record. Both fields start null and must be
 * assigned before write is called.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;

/**
 *
 * 证券行情交易会话
 *
 */
public final class AccountPacket extends PacketWriter {

	public SettingsBlock header ;
	public AccountInfoPacket account; 

    @Override
    public final void write(DataOutputStream os) {
    	header.write(os);
    	account.write(os);
    }

}
