/*
 * Holds the extension read after the base fields for type 0 objects. readExtended takes eight
 * four-byte fixed-point values, decoded as float or long per field. Then come a bid count byte, an
 * ask count byte, and that many eight-byte KeyFrame entries, bids first. One call consumes 34 + 8
 * * (bidCount + askCount) bytes, so 5 and 5 give 114.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class PathObject extends ObjectBase {
    public float prevClose;
    public float settlePrice;
    public long currentHand;
    public long totalHand;
    public float totalTurnover;
    public float volumeRatio;
    public long innerVolume;
    public long outerVolume;
    public byte bidCount;
    public byte askCount;
    public KeyFrame[] bidLevels;
    public KeyFrame[] askLevels;

    /**
     * Inherited ObjectBase fields are not read by this method.
     */
    public final boolean readExtended(DataInputStream dataInputStream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(dataInputStream.readInt());
            this.prevClose = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.settlePrice = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.currentHand = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.totalHand = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.totalTurnover = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.volumeRatio = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.innerVolume = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.outerVolume = reader.asLong();
            this.bidCount = dataInputStream.readByte();
            this.askCount = dataInputStream.readByte();
            // Counts are signed bytes, so values above 127 arrive negative. Rejecting them keeps
            // the arrays from being sized negatively and caps each side at 127 levels.
            if (this.bidCount < 0 || this.askCount < 0) {
                throw new IOException();
            }
            // Both arrays are replaced only after the count check passes, so references held from
            // an earlier read keep the old levels.
            this.bidLevels = new KeyFrame[this.bidCount];

            int i;
            for (i = 0; i < this.bidCount; ++i) {
                this.bidLevels[i] = new KeyFrame();
                this.bidLevels[i].read(dataInputStream);
            }

            this.askLevels = new KeyFrame[this.askCount];

            for (i = 0; i < this.askCount; ++i) {
                this.askLevels[i] = new KeyFrame();
                this.askLevels[i].read(dataInputStream);
            }
        } catch (IOException io) {
            io.printStackTrace();
            return false;
        }
        return true;
    }
}
