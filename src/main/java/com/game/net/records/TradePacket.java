/*
 * Writes an Item in its own encoding, then the type and subType shorts, then the flag and mode
 * bytes.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TradePacket extends PacketWriter {

    public Item item = new Item();
    public short type; //业务类型
    public short subType;
    /**
     * flag and mode both default to 0 unless the caller sets them.
     */
    public byte flag = 0;  //执行结果

    public byte mode = 0;  //方向

    @Override
    public final void write(DataOutputStream dataOut) {
        try {
            item.write(dataOut);
            dataOut.writeShort(type);
            dataOut.writeShort(subType);
            dataOut.writeByte(flag);
            dataOut.writeByte(mode);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
