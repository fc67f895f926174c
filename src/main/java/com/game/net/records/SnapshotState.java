package com.game.net.records;

/**
 * Camera-style snapshot with position, orientation, index and timestamp.
 */
public final class SnapshotState {
    public double pitch;
    public int index;
    public long timestamp;
    public double x, y, z;
    public double yaw, roll;

    public final void copyFrom(SnapshotState other) {
        // A null source leaves this snapshot unchanged rather than clearing it.
        if (other != null) {
            this.index = other.index;
            this.x = other.x;
            this.y = other.y;
            this.z = other.z;
            this.yaw = other.yaw;
            this.roll = other.roll;
            this.timestamp = other.timestamp;
            this.pitch = other.pitch;
        }
    }
}
