/*
 * Writes a settings header followed by the whole data array, which defaults to extraSize bytes.
 * Every byte is sent, whether or not it is filled.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 准备进行订阅或取消订阅的证券列表数据
 *
 */
public final class BytesPacket extends PacketWriter {
	
	public 	SettingsBlock header ;
	public 	byte[] data = new byte[ProtocolConfig.extraSize];  //订阅或取消订阅的证券列表数据
	
    @Override
    public final void write(DataOutputStream os) {
         header.write(os);
         try {
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
