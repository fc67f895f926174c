/*
 * Decodes one actor snapshot from a DataInputStream into public fields, in a fixed wire order that
 * differs from the order the fields are declared in. Shorts and ints are read raw. The six
 * transform values and the two speeds arrive as four-byte ints that a FixedPointReader turns into
 * floats. Three byte arrays sized from ProtocolConfig are filled in place. One read consumes 53 +
 * codeSize + dataSize + keySize bytes.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class ActorState {
    public short x;
    public short y;
    public short z;
    public short hp;
    public short mp;
    public short level;
    public int exp;
    public int gold;
    public byte state;
    public float rotX;
    public float rotY;
    public float rotZ;
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public float moveSpeed;
    public float turnSpeed;
    public byte[] nameBytes = new byte[ProtocolConfig.codeSize];
    public byte[] equipBytes = new byte[ProtocolConfig.dataSize];
    public byte[] skillBytes = new byte[ProtocolConfig.keySize];

    /**
     * The instance is reused: each call overwrites the fields and refills the existing arrays
     * without allocating new ones.
     */
    public final boolean read(DataInputStream stream) {
        FixedPointReader reader = new FixedPointReader();
        try {
            this.x = stream.readShort();
            this.y = stream.readShort();
            this.z = stream.readShort();
            // readFully fills the whole array or throws if the stream ends first.
            stream.readFully(this.nameBytes);
            // Rotation and then scale follow the name directly, so the name array length must
            // equal the codeSize on the wire for these ints to line up.
            reader.load(stream.readInt());
            this.rotX = reader.asFloat();
            reader.load(stream.readInt());
            this.rotY = reader.asFloat();
            reader.load(stream.readInt());
            this.rotZ = reader.asFloat();
            reader.load(stream.readInt());
            this.scaleX = reader.asFloat();
            reader.load(stream.readInt());
            this.scaleY = reader.asFloat();
            reader.load(stream.readInt());
            this.scaleZ = reader.asFloat();
            // hp, mp and level come after the scale block, followed by exp and gold as plain ints
            // and then the state byte.
            this.hp = stream.readShort();
            this.mp = stream.readShort();
            this.level = stream.readShort();
            this.exp = stream.readInt();
            this.gold = stream.readInt();
            this.state = stream.readByte();
            stream.readFully(this.equipBytes);
            stream.readFully(this.skillBytes);
            reader.load(stream.readInt());
            this.moveSpeed = reader.asFloat();
            reader.load(stream.readInt());
            this.turnSpeed = reader.asFloat();
        } catch (IOException e) {
            // On a short or failed stream, the fields read before the error keep their new values
            // and the rest keep their old ones, so a false result leaves a mixed record.
            e.printStackTrace();
            return false;
        }
        // Returns true only when every field was read.
        return true;
    }
}
