package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Object moving along a path, with two keyframe point lists after the base fields.
 */
public final class PathObject extends ObjectBase {
    public float posX;
    public float posY;
    public long startTime;
    public long endTime;
    public float speedX;
    public float speedY;
    public long pathStart;
    public long pathEnd;
    public byte countA;
    public byte countB;
    public KeyFrame[] pointsA;
    public KeyFrame[] pointsB;

    public final boolean readExtended(DataInputStream dataInputStream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(dataInputStream.readInt());
            this.posX = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.posY = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.startTime = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.endTime = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.speedX = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.speedY = reader.asFloat();
            reader.load(dataInputStream.readInt());
            this.pathStart = reader.asLong();
            reader.load(dataInputStream.readInt());
            this.pathEnd = reader.asLong();
            // Counts are signed bytes; a negative count is turned into a logged IOException.
            this.countA = dataInputStream.readByte();
            this.countB = dataInputStream.readByte();
            if (this.countA < 0 || this.countB < 0) {
                throw new IOException();
            }
            // Both arrays are rebuilt on each read, sized by their counts.
            this.pointsA = new KeyFrame[this.countA];

            int i;
            for (i = 0; i < this.countA; ++i) {
                this.pointsA[i] = new KeyFrame();
                this.pointsA[i].read(dataInputStream);
            }

            this.pointsB = new KeyFrame[this.countB];

            // Points for the second list follow the first list with no separator.
            for (i = 0; i < this.countB; ++i) {
                this.pointsB[i] = new KeyFrame();
                this.pointsB[i].read(dataInputStream);
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
        // Returns true even when the counts were rejected.
        return true;
    }
}
