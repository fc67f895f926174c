/*
 * Holds one item's attributes and fills them from another ItemData, from a SubConfig or from a
 * stream. copyFrom, loadFrom and read each allocate a fresh ShortPair array sized by subCount and
 * fill it with new pairs, so no pair object is shared with the source. The stream form is 32 fixed
 * bytes followed by subCount pairs.
 */
package com.game.net.records;

import com.game.net.login.ShortPair;
import com.game.net.login.SubConfig;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemData {
    public int lifetime;
    public short type;
    public byte level;
    public short count;
    public byte quality;
    public short slot;
    public int[] stats = new int[4];
    public byte flags;
    public short option;
    public int extra = 0;
    public byte subCount;
    public ShortPair[] subItems;

    /**
     * Deep copy: stats is copied element by element into this object's own array, and each pair is
     * rebuilt. other.subItems must hold at least subCount entries.
     */
    public final void copyFrom(ItemData other) {
        this.type = other.type;
        this.level = other.level;
        this.count = other.count;
        this.slot = other.slot;
        this.quality = other.quality;
        this.flags = other.flags;
        this.lifetime = other.lifetime;
        this.lifetime = other.lifetime;
        this.option = other.option;

        for(int i = 0; i < 4; ++i) {
            this.stats[i] = other.stats[i];
        }

        this.extra = other.extra;
        this.subCount = other.subCount;
        this.subItems = new ShortPair[this.subCount];

        for(int i = 0; i < this.subCount; ++i) {
            this.subItems[i] = new ShortPair();
            this.subItems[i].second = other.subItems[i].second;
            this.subItems[i].first = other.subItems[i].first;
        }

    }

    /**
     * Only lifetime, extra and the pairs are taken from the config, and every other field keeps
     * its current value. config.pair needs at least size entries.
     */
    public final void loadFrom(SubConfig config) {
        this.lifetime = config.width;
        this.extra = config.kind;
        this.subCount = config.size;
        this.subItems = new ShortPair[this.subCount];

        for(int i = 0; i < this.subCount; ++i) {
            this.subItems[i] = new ShortPair();
            this.subItems[i].second = config.pair[i].second;
            this.subItems[i].first = config.pair[i].first;

        }

    }



    /**
     * extra is not part of the stream layout and keeps its value across reads.
     */
    public final boolean read(DataInputStream stream) throws IOException {
        try {
            this.type = stream.readShort();
            this.level = stream.readByte();
            this.count = stream.readShort();
            this.slot = stream.readShort();
            this.quality = stream.readByte();
            this.flags = stream.readByte();
            this.lifetime = stream.readInt();
            // The stream value is divided by 60 with integer division, so 3600 becomes 60 and 125
            // becomes 2.
            this.lifetime /= 60;
            this.option = stream.readShort();

            for(int i = 0; i < 4; ++i) {
                this.stats[i] = stream.readInt();
            }

            // subCount is a signed byte. A negative value makes the array allocation throw, and
            // the catch below turns that into an IOException.
            this.subCount = stream.readByte();
            this.subItems = new ShortPair[this.subCount];

            for(int i = 0; i < this.subCount; ++i) {
                this.subItems[i] = new ShortPair();
                this.subItems[i].read(stream);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
