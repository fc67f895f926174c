/*
 * Reads a table of SubConfig entries from a binary stream and looks one up by its kind byte. read
 * takes number, two bound ints and a byte count, then reads one SubConfig per count. findItem
 * relies on items having been filled by read.
 */
package com.game.net.login;

import java.io.DataInputStream;

public final class ConfigTable {
    public int number = 0;
    public SubConfig[] items = null;
    private int[] bounds = new int[2];
    public byte size = 0;

    /**
     * Returns the first item whose kind equals the argument. With no match it returns items[0]
     * when the argument is 7 or less, and otherwise the last item scanned. Example: with size 3
     * and no match, argument 9 gives items[2] and argument 5 gives items[0]. Returns null when
     * size is 0 or less.
     */
    public final SubConfig findItem(int paramInt) {
        int i1 = 0;
        SubConfig localSubConfig = null;
        int i2 = 0;
        if (this.size > 0){
            i1 = 0;
            for (;i2 < this.size;){

                if (this.items[i2].kind == paramInt)
                {
                    localSubConfig = this.items[i2];
                    break;
                }

                if (paramInt > 7) {  i1 = i2; }
                i2++;
            }
            if (localSubConfig == null)
                localSubConfig = this.items[i1];
            return localSubConfig;
        }
        return null;
    }

    public final boolean read(DataInputStream paramDataInputStream)   {

        try  {

            this.number = paramDataInputStream.readInt();
            this.bounds[0] = paramDataInputStream.readInt();
            this.bounds[1] = paramDataInputStream.readInt();
            this.size = paramDataInputStream.readByte();
            int i1 = 0;
            // When the count is 0 or less, items is left as it was, which is null on a fresh
            // table.
            if (this.size > 0){
                this.items =  new SubConfig[this.size];
                for (;i1 < this.size; ){
                    this.items[i1]= new SubConfig();
                    this.items[i1].read(paramDataInputStream);
                    i1++;
                }

            }
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return true;
    }
}
