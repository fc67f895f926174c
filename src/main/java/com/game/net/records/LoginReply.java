package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Detail of a quote frame header and the quote server's login answer.
 * As header detail (writeHead/readHead, 8 bytes): short code (the command), short tag (echoed by
 * the server, e.g. the request type or page), int sessionId.
 * As login answer body (write/readFrom, 15 bytes): short code, int serverTime, byte result
 * (0 = accepted), int sessionId, int token (server date, packed as DateTime).
 */
public final class LoginReply extends PacketWriter {

    public short code; //状态代码	占用字节数：2	字节数起始位置(0):0	总体字节数：2
    public int serverTime; //服务器时间	占用字节数：4	字节数起始位置(0):2	总体字节数：6
    public byte result = 0; //返回值	占用字节数：1	字节数起始位置(0):6	总体字节数：7
    public int sessionId;
    public int token;
    /** Request tag the server echoes in its reply header. */
    public short tag;

    @Override
    public final void write(DataOutputStream dataOut) {
        try {
            dataOut.writeShort(code);
            dataOut.writeInt(serverTime);

            dataOut.writeByte(result);
            dataOut.writeInt(sessionId);
            dataOut.writeInt(token);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    //服务器返回
    public final boolean readFrom(DataInputStream dataIn) { 
        try {

            code = dataIn.readShort(); //状态代码	占用字节数：2	字节数起始位置(0):0	总体字节数：2
            serverTime = dataIn.readInt(); //服务器时间	占用字节数：4	字节数起始位置(0):2	总体字节数：6
            result = dataIn.readByte(); //返回值	占用字节数：1	字节数起始位置(0):6	总体字节数：7

            sessionId = dataIn.readInt();
            token = dataIn.readInt();

            // Runs only after all five fields were read.
            SyncSettings.version = token;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void writeHead(DataOutputStream dataOut) throws IOException {
        dataOut.writeShort(code);
        dataOut.writeShort(tag);
        dataOut.writeInt(sessionId);
    }

    public final void readHead(DataInputStream dataIn) throws IOException {
        code = dataIn.readShort();
        tag = dataIn.readShort();
        sessionId = dataIn.readInt();
    }
}
