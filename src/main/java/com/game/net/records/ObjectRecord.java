/*
 * Decodes a variable-length record made of a short total length, a CacheKey, a category byte and a
 * 32-bit mask whose bits 0 to 17 each announce an optional field. readSize tallies the bytes
 * consumed as fields are read. After the optional part, the method skips the rest up to length, so
 * the stream ends at the start of the next record even when the record carries data this reader
 * does not decode.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectRecord {
    public short length;
    public CacheKey header =new CacheKey();
    public byte category;
    public int mask = 0;
    public int readSize = 0;
    public int ownerId;
    public short param;
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public float speed;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    public long time1;
    public long time2;
    public float ratio;
    public long time3;
    public long time4;
    public float rangeA;
    public float rangeB;
    public float weight;
    public byte groupCount;
    public KeyFrame[] groupsA;
    public KeyFrame[] groupsB;

    /**
     * The instance is reused, and fields whose bit is clear keep the values of an earlier read, so
     * a caller must check mask before trusting a field.
     */
    public final boolean read(DataInputStream dataInputStream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            this.length = dataInputStream.readShort();
            this.header.readFrom(dataInputStream);
            this.category = dataInputStream.readByte();
            this.mask = dataInputStream.readInt();

            // each bit of the mask marks an optional field that follows
            this.readSize = ProtocolConfig.codeSize + 2 + 7;
            // The optional fields sit on the wire in ascending bit order, so these blocks must
            // stay in bit order; moving one would misread every later field.
            if ((this.mask & 1) == 1) {
                this.ownerId = dataInputStream.readInt();
                this.readSize += 4;
            }
            if ((this.mask & 2) == 2) {
                this.param = dataInputStream.readShort();
                this.readSize += 2;
            }
            if ((this.mask & 4) == 4) {
                reader.load(dataInputStream.readInt());
                this.scaleX = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 8) == 8) {
                reader.load(dataInputStream.readInt());
                this.scaleY = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 16) == 16) {
                reader.load(dataInputStream.readInt());
                this.scaleZ = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 32) == 32) {
                reader.load(dataInputStream.readInt());
                this.speed = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 64) == 64) {
                reader.load(dataInputStream.readInt());
                this.offsetX = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 128) == 128) {
                reader.load(dataInputStream.readInt());
                this.offsetY = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 256) == 256) {
                reader.load(dataInputStream.readInt());
                this.offsetZ = reader.asFloat();
                this.readSize += 4;
            }
            // Bits 9, 10, 12 and 13 decode with asLong, and bits 11, 14, 15 and 16 with asFloat,
            // each from one four-byte int.
            if ((this.mask & 512) == 512) {
                reader.load(dataInputStream.readInt());
                this.time1 = reader.asLong();
                this.readSize += 4;
            }
            if ((this.mask & 1024) == 1024) {
                reader.load(dataInputStream.readInt());
                this.time2 = reader.asLong();
                this.readSize += 4;
            }
            if ((this.mask & 2048) == 2048) {
                reader.load(dataInputStream.readInt());
                // Ratio, rangeA and rangeB are decoded as floats like the other fixed-point fields.
                this.ratio = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 4096) == 4096) {
                reader.load(dataInputStream.readInt());
                this.time3 = reader.asLong();
                this.readSize += 4;
            }
            if ((this.mask & 8192) == 8192) {
                reader.load(dataInputStream.readInt());
                this.time4 = reader.asLong();
                this.readSize += 4;
            }
            if ((this.mask & 16384) == 16384) {
                reader.load(dataInputStream.readInt());
                this.rangeA = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 32768) == 32768) {
                reader.load(dataInputStream.readInt());
                this.rangeB = reader.asFloat();
                this.readSize += 4;
            }
            if ((this.mask & 65536) == 65536) {
                reader.load(dataInputStream.readInt());
                this.weight = reader.asFloat();
                this.readSize += 4;
            }
            // Bit 17 adds a count byte and up to 30 keyframes. For example, groupCount 0x23 gives
            // countA 3 and countB 2, so this block adds 1 + 5 * 8 = 41 to readSize.
            if ((this.mask & 131072) == 131072) {
                this.groupCount = dataInputStream.readByte();
                this.readSize++;
                // low nibble counts the first group, high nibble the second
                int countA = this.groupCount & 15;
                int countB = this.groupCount >> 4 & 15;
                this.groupsA = new KeyFrame[countA];

                for (int i = 0; i < countA; ++i) {
                    this.groupsA[i] = new KeyFrame();
                    this.groupsA[i].read(dataInputStream);
                    this.readSize += 8;
                }

                this.groupsB = new KeyFrame[countB];
                for (int i = 0; i < countB; ++i) {
                    this.groupsB[i] = new KeyFrame();
                    this.groupsB[i].read(dataInputStream);
                    this.readSize += 8;
                }
            }

            // skip the rest of the record that was not consumed above
            int remaining = this.length - this.readSize;
            for (int i = 0; i < remaining; ++i) {
                dataInputStream.readByte();
            }
            return true;
        } catch (IOException io) {
            io.printStackTrace();
        }
        return false;
    }
}
