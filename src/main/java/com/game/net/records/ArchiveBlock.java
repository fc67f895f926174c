/*
 * Serializes a count byte, a keySize header and that many SizedPayload entries; id is not written.
 * With size 3 the output is 1 + keySize + 3 * (2 + codeSize) bytes.
 */
package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ArchiveBlock extends PacketWriter {
    public int id = 0;
    public byte size = 0;
    public byte[] header = new byte[ProtocolConfig.keySize];
    public SizedPayload[] items = null;

    @Override
    public final void write(DataOutputStream stream) {
        try {
            stream.writeByte(this.size);
            stream.write(this.header);

            // items must hold at least size non-null entries. A zero or negative size writes only
            // the count and the header.
            if(this.size > 0) {
                for(int i = 0; i < this.size; ++i) {
                    this.items[i].write(stream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
