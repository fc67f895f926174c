/*
 * Serializes an account record to a DataOutputStream as fixed big-endian fields, then two lists
 * whose single-byte counts are written just before them. The key arrays take
 * ProtocolConfig.keySize when the object is built, so the fixed part is 62 bytes at keySize 16 and
 * 94 at keySize 32.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AccountInfo extends PacketWriter {
    public int userId; //用户id	占用字节数：4	字节数起始位置(0):0
    public int branchId; //系统代码	占用字节数：4	字节数起始位置(0):4
    public byte[] keyA = new byte[ProtocolConfig.keySize];
    public byte[] keyB = new byte[ProtocolConfig.keySize];
    public int amountA; //资金	占用字节数：4
    public int amountB; //资金	占用字节数：4
    public int amountC; //资金	占用字节数：4

    public byte[] reserved = new byte[8];
    public byte blockCount = 0;
    public byte shortCount = 0;
    
    public ArchiveBlock[] blocks = null;
    public short[] shorts;

    @Override
    public final void write(DataOutputStream dataOut) {

        int i;
        try {

            dataOut.writeInt(userId);
            dataOut.writeInt(branchId);

            dataOut.write(keyA);
            dataOut.write(keyB);

            dataOut.writeInt(amountA);
            dataOut.writeInt(amountB);
            dataOut.writeInt(amountC);

            dataOut.write(reserved); 
            dataOut.writeByte(blockCount);
            dataOut.writeByte(shortCount);
            
            // A negative count skips its loop, and each count must not exceed the length of its
            // array.
            if (blockCount > 0) {
                for (i = 0; i < blockCount; i++) {
                    blocks[i].write(dataOut);
                }
            }

            if (shortCount > 0) {
                for (i = 0; i < shortCount; i++) {
                    dataOut.writeShort(shorts[i]);
                }
            }

        }
        catch (IOException e) {
            // An IOException is only printed, so the stream may hold a partly written record.
            e.printStackTrace();
        }

    }
}
