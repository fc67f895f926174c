package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Object with timing data and two keyframe lists read after the base fields.
 */
public final class TimedObject extends ObjectBase {
    public float posX;
    public float posY;
    public float posZ;
    public long startTime;
    public long endTime;
    public long duration;
    public long delay;
    public long interval;
    public float scale;
    public long minValue;
    public long maxValue;
    public byte countA;
    public byte countB;
    public KeyFrame[] keysA;
    public KeyFrame[] keysB;

    public final boolean readExtended(DataInputStream stream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.posX = reader.asFloat();
            reader.load(stream.readInt());
            this.posY = reader.asFloat();
            reader.load(stream.readInt());
            this.posZ = reader.asFloat();
            reader.load(stream.readInt());
            this.startTime = reader.asLong();
            reader.load(stream.readInt());
            this.endTime = reader.asLong();
            reader.load(stream.readInt());
            this.duration = reader.asLong();
            reader.load(stream.readInt());
            this.delay = reader.asLong();
            reader.load(stream.readInt());
            this.interval = reader.asLong();
            reader.load(stream.readInt());
            this.scale = reader.asFloat();
            reader.load(stream.readInt());
            this.minValue = reader.asLong();
            reader.load(stream.readInt());
            this.maxValue = reader.asLong();
            // Each count is a signed byte; negative values abort the read.
            this.countA = stream.readByte();
            this.countB = stream.readByte();
            if (this.countA < 0 || this.countB < 0) {
                // The thrown IOException is caught below and logged, so the method still returns
                // true.
                throw new IOException();
            }
            // Keyframe arrays are replaced on every read; previous arrays are dropped.
            this.keysA = new KeyFrame[this.countA];

            int i;
            for(i = 0; i < this.countA; ++i) {
                this.keysA[i] = new KeyFrame();
                this.keysA[i].read(stream);
            }

            this.keysB = new KeyFrame[this.countB];

            // The second list follows directly after the first in the stream.
            for(i = 0; i < this.countB; ++i) {
                this.keysB[i] = new KeyFrame();
                this.keysB[i].read(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Always true; callers cannot detect a rejected count or a short stream.
        return true;
    }
}
