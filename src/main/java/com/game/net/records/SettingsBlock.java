package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 15-byte frame header of the quote server, in both directions (big-endian):
 * byte 0x5E, byte flag, byte mode (protocol level), int total frame length including these 15
 * bytes, then the detail: short command, short tag, int session id (LoginReply.writeHead).
 * Flag: a high nibble > 0 marks a ciphered body, a low nibble > 0 a packed one; 0 is plain.
 * Senders set level to the frame length; after read, level and value both hold it.
 */
public final class SettingsBlock extends PacketWriter {
    public int level;
    public int value;
    /**
     * 报文头
     */
    private byte header = 0x5E;
    private byte mode = (byte) ProtocolConfig.level;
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
            this.detail.writeHead(paramDataOutputStream);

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
            this.value = this.level;
            // Any read failure is logged and the method returns false; fields read before the
            // failure keep their new values.
            this.detail.readHead(paramDataInputStream);
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return true;
    }
}
