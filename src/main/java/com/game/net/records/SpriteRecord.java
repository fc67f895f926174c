package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Full quote snapshot of one contract as the quote server sends it at protocol level 3 (replies
 * to 52/53/60/61/153 and pushed deltas 250). The field names follow FuturesNowData.copyFromSnapshot.
 *
 * Wire layout (decided here; the stand-in server writes the same), big-endian, "fp" = a
 * FixedPointReader int:
 * short recordLength (bytes of the whole record, this short included); int flags[4] (which
 * fields a delta carries, see FuturesNowData.mergeSnapshot; a full snapshot sets all bits; every
 * field below is always present); PhoneSymbol renderer; int colorArgb (update time, packed);
 * byte visible (has trade); fp originX (last), originY (open), offsetX (high), offsetY (low),
 * sizeX (settle), sizeY (spread), velocityX (prev close), velocityY (prev settle); fp
 * timestampA (current hand), timestampB (total hand); fp alpha (turnover); fp durationA (prev
 * open interest), durationB (open interest change), durationC (open interest); fp rotationX
 * (volume ratio), rotationY (inner), rotationZ (outer); int rangeMax; short scale; 12 bid and
 * 12 ask KeyFrames (fp volume, fp price); int seed; 8 bytes extraData; int index;
 * FIELD_SIZE bytes payloadA; FIELD_SIZE bytes payloadB; short priority; short layer;
 * int counter; int limit; int count; fp speed; fp angle; FIELD_SIZE bytes payloadC;
 * fp tiltX, tiltY, tiltZ; short unit (the contract's unit, e.g. 10 tonnes a lot).
 */
public final class SpriteRecord {
    /**
     * Order book depth per side; keysA and keysB each hold this many KeyFrames.
     */
    public static final int LEVELS = 12;

    public short recordLength;
    public int[] flags = new int[4];
    public PhoneSymbol renderer = new PhoneSymbol();
    public int colorArgb;
    public byte visible;
    public float originX;
    public float originY;
    public float offsetX;
    public float offsetY;
    public float sizeX;
    public float sizeY;
    public float velocityX;
    public float velocityY;
    public long timestampA;
    public long timestampB;
    public float alpha;
    public long durationA;
    public long durationB;
    public long durationC;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public int rangeMax;
    public short scale;
    public KeyFrame[] keysA = new KeyFrame[LEVELS];
    public KeyFrame[] keysB = new KeyFrame[LEVELS];
    public int seed;
    public byte[] extraData = new byte[8];
    public int index;
    public byte[] payloadA = new byte[FuturesNowData.FIELD_SIZE];
    public byte[] payloadB = new byte[FuturesNowData.FIELD_SIZE];
    public short priority;
    public short layer;
    public int counter;
    public int limit;
    public int count;
    public float speed;
    public float angle;
    public byte[] payloadC = new byte[FuturesNowData.FIELD_SIZE];
    public float tiltX;
    public float tiltY;
    public float tiltZ;
    public short unit;

    /**
     * KeyFrames are created up front so readFrom and copyFrom can fill them in place; neither
     * allocates them.
     */
    public SpriteRecord() {
        for (int i = 0; i < LEVELS; i++) {
            keysA[i] = new KeyFrame();
            keysB[i] = new KeyFrame();
        }
    }

    /**
     * Reads one record; on a short stream recordLength stays 0 (or what was read), which ends
     * the callers' loops.
     */
    public final boolean readFrom(DataInputStream in) {
        // Reset first so a stream that ends before the length leaves 0, which the callers' loops
        // take as the end.
        recordLength = 0;
        try {
            // The read order below is the wire order. Moving, adding or dropping a read shifts
            // every later field.
            recordLength = in.readShort();
            for (int i = 0; i < flags.length; i++) {
                flags[i] = in.readInt();
            }
            renderer.read(in);
            colorArgb = in.readInt();
            visible = in.readByte();
            // One reader is reused; each load replaces the raw int before the next value is
            // decoded.
            FixedPointReader reader = new FixedPointReader();
            reader.load(in.readInt());
            originX = reader.asFloat();
            reader.load(in.readInt());
            originY = reader.asFloat();
            reader.load(in.readInt());
            offsetX = reader.asFloat();
            reader.load(in.readInt());
            offsetY = reader.asFloat();
            reader.load(in.readInt());
            sizeX = reader.asFloat();
            reader.load(in.readInt());
            sizeY = reader.asFloat();
            reader.load(in.readInt());
            velocityX = reader.asFloat();
            reader.load(in.readInt());
            velocityY = reader.asFloat();
            reader.load(in.readInt());
            // Hand counts and open interest go through asLong, which keeps whole counts exact
            // where a float would round large volumes.
            timestampA = reader.asLong();
            reader.load(in.readInt());
            timestampB = reader.asLong();
            reader.load(in.readInt());
            alpha = reader.asFloat();
            reader.load(in.readInt());
            durationA = reader.asLong();
            reader.load(in.readInt());
            durationB = reader.asLong();
            reader.load(in.readInt());
            durationC = reader.asLong();
            reader.load(in.readInt());
            rotationX = reader.asFloat();
            reader.load(in.readInt());
            rotationY = reader.asFloat();
            reader.load(in.readInt());
            rotationZ = reader.asFloat();
            // rangeMax and scale are plain numbers, not FixedPointReader values.
            rangeMax = in.readInt();
            scale = in.readShort();
            for (int i = 0; i < LEVELS; i++) {
                keysA[i].read(in);
            }
            for (int i = 0; i < LEVELS; i++) {
                keysB[i].read(in);
            }
            seed = in.readInt();
            // readFully reads the whole array or throws EOFException, ending the record like any
            // other short read.
            in.readFully(extraData);
            index = in.readInt();
            in.readFully(payloadA);
            in.readFully(payloadB);
            priority = in.readShort();
            layer = in.readShort();
            counter = in.readInt();
            limit = in.readInt();
            count = in.readInt();
            reader.load(in.readInt());
            speed = reader.asFloat();
            reader.load(in.readInt());
            angle = reader.asFloat();
            in.readFully(payloadC);
            reader.load(in.readInt());
            tiltX = reader.asFloat();
            reader.load(in.readInt());
            tiltY = reader.asFloat();
            reader.load(in.readInt());
            tiltZ = reader.asFloat();
            unit = in.readShort();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void copyFrom(SpriteRecord other) {
        // A null source leaves this record unchanged.
        if (other == null) {
            return;
        }
        recordLength = other.recordLength;
        // Arrays are copied into this record's own arrays, never shared. renderer and the
        // KeyFrames fill their own instances through copyFrom.
        System.arraycopy(other.flags, 0, flags, 0, flags.length);
        renderer.copyFrom(other.renderer);
        colorArgb = other.colorArgb;
        visible = other.visible;
        originX = other.originX;
        originY = other.originY;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        sizeX = other.sizeX;
        sizeY = other.sizeY;
        velocityX = other.velocityX;
        velocityY = other.velocityY;
        timestampA = other.timestampA;
        timestampB = other.timestampB;
        alpha = other.alpha;
        durationA = other.durationA;
        durationB = other.durationB;
        durationC = other.durationC;
        rotationX = other.rotationX;
        rotationY = other.rotationY;
        rotationZ = other.rotationZ;
        rangeMax = other.rangeMax;
        scale = other.scale;
        // Both sides are copied in one loop; both arrays have LEVELS entries in each record.
        for (int i = 0; i < LEVELS; i++) {
            keysA[i].copyFrom(other.keysA[i]);
            keysB[i].copyFrom(other.keysB[i]);
        }
        seed = other.seed;
        System.arraycopy(other.extraData, 0, extraData, 0, extraData.length);
        index = other.index;
        System.arraycopy(other.payloadA, 0, payloadA, 0, payloadA.length);
        System.arraycopy(other.payloadB, 0, payloadB, 0, payloadB.length);
        priority = other.priority;
        layer = other.layer;
        counter = other.counter;
        limit = other.limit;
        count = other.count;
        speed = other.speed;
        angle = other.angle;
        System.arraycopy(other.payloadC, 0, payloadC, 0, payloadC.length);
        tiltX = other.tiltX;
        tiltY = other.tiltY;
        tiltZ = other.tiltZ;
        unit = other.unit;
    }
}
