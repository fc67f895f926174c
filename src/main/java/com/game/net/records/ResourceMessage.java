/*
 * Serializes the SettingsBlock header, then an id short and three byte arrays written in full,
 * giving 2 + codeSize + keySize + extraSize body bytes. Assigning an array of another length
 * changes that size.
 */
package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ResourceMessage extends PacketWriter{
    public SettingsBlock header;
    public short id;
    public  byte[] name= new byte[ProtocolConfig.codeSize];
    public  byte[] data= new byte[ProtocolConfig.keySize];
    public  byte[] extraData= new byte[ProtocolConfig.extraSize];

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);

        try {
            stream.writeShort(this.id);
            stream.write(this.name);
            stream.write(this.data);
            stream.write(this.extraData);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
