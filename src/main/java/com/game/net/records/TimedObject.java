/*
 * Holds the extension read after the base fields for nonzero object types. It follows PathObject's
 * pattern but with eleven fixed-point values, adding prevSettle, prevOpenInterest,
 * openInterestChange and totalOpenInterest and leaving out totalTurnover. Count bytes and
 * eight-byte KeyFrame levels follow, bids first. One call consumes 46 + 8 * (bidCount + askCount)
 * bytes, so one level on each side gives 62.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class TimedObject extends ObjectBase {
    public float prevClose;
    public float prevSettle;
    public float settlePrice;
    public long prevOpenInterest;
    public long currentHand;
    public long totalHand;
    public long openInterestChange;
    public long totalOpenInterest;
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
    public final boolean readExtended(DataInputStream stream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.prevClose = reader.asFloat();
            reader.load(stream.readInt());
            this.prevSettle = reader.asFloat();
            reader.load(stream.readInt());
            this.settlePrice = reader.asFloat();
            reader.load(stream.readInt());
            this.prevOpenInterest = reader.asLong();
            reader.load(stream.readInt());
            this.currentHand = reader.asLong();
            reader.load(stream.readInt());
            this.totalHand = reader.asLong();
            reader.load(stream.readInt());
            this.openInterestChange = reader.asLong();
            reader.load(stream.readInt());
            this.totalOpenInterest = reader.asLong();
            reader.load(stream.readInt());
            this.volumeRatio = reader.asFloat();
            reader.load(stream.readInt());
            this.innerVolume = reader.asLong();
            reader.load(stream.readInt());
            this.outerVolume = reader.asLong();
            // Each count is a signed byte, so at most 127 levels per side are accepted.
            this.bidCount = stream.readByte();
            this.askCount = stream.readByte();
            if (this.bidCount < 0 || this.askCount < 0) {
                // The thrown IOException is caught below and logged, so the method returns
                // false.
                throw new IOException();
            }
            // The arrays are replaced only after both counts pass the check, so a rejected count
            // leaves the previous levels in place.
            this.bidLevels = new KeyFrame[this.bidCount];

            int i;
            for(i = 0; i < this.bidCount; ++i) {
                this.bidLevels[i] = new KeyFrame();
                this.bidLevels[i].read(stream);
            }

            this.askLevels = new KeyFrame[this.askCount];

            for(i = 0; i < this.askCount; ++i) {
                this.askLevels[i] = new KeyFrame();
                this.askLevels[i].read(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // True only when both counts and all keyframes were read.
        return true;
    }
}
