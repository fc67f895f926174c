/*
 * Decodes a configuration record: id, version and two range ints, then one-byte chunk and item
 * counts, then that many ChunkHeader and ItemData entries read in that order.
 */
package com.game.net.records;

import java.io.DataInputStream;

public final class ConfigBlock {
    public int id;
    public int version;
    public int[] ranges = new int[2];
    public byte chunkCount;
    public byte itemCount;
    public ChunkHeader[] chunks;
    public ItemData[] items;

    public final boolean readFrom(DataInputStream dataIn) {

        try {
            this.id = dataIn.readInt();
            this.version = dataIn.readInt();

            ranges[0] = dataIn.readInt();
            ranges[1] = dataIn.readInt();
            
            this.chunkCount = dataIn.readByte();
            this.itemCount = dataIn.readByte();
            
            // A negative item count becomes an empty list. The chunk count is not clamped, so a
            // negative value makes the allocation below throw, and the catch returns false.
            if( this.itemCount < 0 )
                this.itemCount = 0;

            this.chunks = new ChunkHeader[this.chunkCount];

            for (int i = 0; i < this.chunkCount; i++) {
                this.chunks[i] = new ChunkHeader();
                this.chunks[i].read(dataIn);
            }

            this.items = new ItemData[this.itemCount];
            for (int i = 0; i < this.itemCount; i++) {
                this.items[i] = new ItemData();
                this.items[i].read(dataIn);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
