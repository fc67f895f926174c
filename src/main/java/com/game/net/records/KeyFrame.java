/*
 * Reads and copies a pair of values carried as two four-byte ints on the wire and decoded by a
 * FixedPointReader, the first as a long and the second as a float.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One level of the order book: a fixed-point volume and price, eight bytes on the wire.
 */
public final class KeyFrame {
    public long volume;
    public float price;

    /**
     * Maps time to volume and value to price; easing is dropped.
     */
    public final void copyFrom(KeyFrameValue source) {
        this.volume = source.time;
        this.price = source.value;
    }

    public final void copyFrom(KeyFrame source) {
        this.volume = source.volume;
        this.price = source.price;
    }

    /**
     * Returns false if either int cannot be read, and volume may already hold its new value then.
     */
    public final boolean read(DataInputStream stream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.volume = reader.asLong();
            reader.load(stream.readInt());
            this.price = reader.asFloat();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


}
