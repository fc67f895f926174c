/*
 * Reads 37 bytes of player figures in the order id, level, job, hp, mp, attack and four stats. job
 * is the only byte, and every other value is an int.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

public final class PlayerStats {
    public int id;
    public byte job;
    public int level;
    public int hp;
    public int mp;
    public int attack;
    private int[] stats = new int[4];

    public final boolean read(DataInputStream stream) {
        try {
            // On the wire, level comes before job, unlike the field declarations; changing this
            // order would shift every later value.
            this.id = stream.readInt();
            this.level = stream.readInt();
            this.job = stream.readByte();
            this.hp = stream.readInt();
            this.mp = stream.readInt();
            this.attack = stream.readInt();
            this.stats[0] = stream.readInt();
            this.stats[1] = stream.readInt();
            this.stats[2] = stream.readInt();
            this.stats[3] = stream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Stats stays private with no accessor.
        return true;
    }
}
