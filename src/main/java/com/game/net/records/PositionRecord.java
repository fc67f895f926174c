/*
 * Reads a 28-byte entry: an int id, then six four-byte fixed-point values decoded through one
 * FixedPointReader. Position and rotation come back as floats and the two times as longs. On the
 * wire, rotation precedes the times, unlike the field order.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionRecord {
    public int id;
    public float posX;
    public float posY;
    public float posZ;
    public long startTime;
    public long endTime;
    public float rotation;

    public final boolean read(DataInputStream dataInputStream) {
        try {
            FixedPointReader fixedPointReader = new FixedPointReader();
            id = dataInputStream.readInt();
            fixedPointReader.load(dataInputStream.readInt());
            posX = fixedPointReader.asFloat();
            fixedPointReader.load(dataInputStream.readInt());
            posY = fixedPointReader.asFloat();
            fixedPointReader.load(dataInputStream.readInt());
            posZ = fixedPointReader.asFloat();
            fixedPointReader.load(dataInputStream.readInt());
            rotation = fixedPointReader.asFloat();
            fixedPointReader.load(dataInputStream.readInt());
            startTime = fixedPointReader.asLong();
            fixedPointReader.load(dataInputStream.readInt());
            endTime = fixedPointReader.asLong();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
