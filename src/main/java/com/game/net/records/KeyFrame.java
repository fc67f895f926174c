package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Single keyframe: a fixed-point time and value, eight bytes on the wire.
 */
public final class KeyFrame {
    public long time;
    public float value;

    /**
     * The easing field of the source is not carried over.
     */
    public final void copyFrom(KeyFrameValue source) {
        this.time = source.time;
        this.value = source.value;
    }

    public final boolean read(DataInputStream stream) {
        try {
            FixedPointReader reader = new FixedPointReader();
            reader.load(stream.readInt());
            this.time = reader.asLong();
            reader.load(stream.readInt());
            this.value = reader.asFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns true even if the read failed part way.
        return true;
    }


}
