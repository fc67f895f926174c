package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed wire layout: header, flag and mode bytes, then level and value as big-endian ints, then
 * the detail block. write and read must keep the same field order.
 */
public final class SettingsBlock extends PacketWriter {
    public int level;
    public int value;
    /**
     * 报文头
     */
    private byte header = 0x5E;
    private byte mode = (byte) Constants.level;
    public byte flag = (byte)1;
    public LoginReply detail = new LoginReply();

    public final byte getMode() {
        return this.mode;
    }

    @Override
    public final void write(DataOutputStream paramDataOutputStream) {
        try {
            paramDataOutputStream.writeByte(this.header);
            paramDataOutputStream.writeByte(this.flag);
            paramDataOutputStream.writeByte(this.mode);
            paramDataOutputStream.writeInt(this.level);
            paramDataOutputStream.writeInt(this.value);
            this.detail.write(paramDataOutputStream);

        } catch (IOException localIOException) {
            // A write failure is only logged, so the caller cannot tell that a partial packet went
            // out.
            localIOException.printStackTrace();
        }
    }

    public final boolean read(DataInputStream paramDataInputStream) {
        try {
            this.header = paramDataInputStream.readByte();
            this.flag =  paramDataInputStream.readByte();
            this.mode = paramDataInputStream.readByte();
            this.level = paramDataInputStream.readInt();
            this.value = paramDataInputStream.readInt();
            // Any read failure is logged and swallowed, and the method still returns true, so
            // fields read before the failure keep their new values.
            this.detail.readFrom(paramDataInputStream);
        } catch (Exception localException) {
            localException.printStackTrace();

        }
        return true;
    }
}
