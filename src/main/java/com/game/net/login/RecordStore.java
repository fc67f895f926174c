/*
 * Reads and writes five arrays of string records as one binary block, using DataInputStream and
 * DataOutputStream. The block has five sections in a fixed order: function groups (each with
 * nested items), detail records, id/name pairs, item infos and links. Each section is an int count
 * followed by that many entries made of modified-UTF-8 strings. serialize writes the same layout
 * that read parses, so a serialized store reads back to equal arrays. Changing the field order in
 * one method means changing it in the other.
 */
package com.game.net.login;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class RecordStore {
    public ItemInfo[] infos;
    public StringPair[] links;
    public FunctionGroup[] functions;
    public DetailRecord[] details;
    public IdNamePair[] pairs;

    /**
     * A negative count throws an IOException, so a corrupt count stops read instead of quietly
     * producing an empty section. A count of zero is accepted and gives an empty array.
     */
    private static int readCount(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("Invalid count: " + n);
        }
        return n;
    }

    /**
     * Fills functions, details, pairs, infos and links in that order, and returns null whether or
     * not it succeeds. On an IOException the trace is printed; sections already parsed stay
     * assigned and later sections keep their previous values. Each section collects into an
     * ArrayList before it becomes an array, so a large count does not pre-allocate anything.
     */
    public final DataInputStream read(DataInputStream paramDataInputStream) {
        try {
            int i1 = readCount(paramDataInputStream);

            ArrayList<FunctionGroup> functionList = new ArrayList<FunctionGroup>();
            int j;
            for(j = 0; j < i1; j++) {
                FunctionGroup group = new FunctionGroup();
                // On the wire the group name comes before the tag, the reverse of the order the
                // fields are declared in.
                group.name = paramDataInputStream.readUTF();
                group.tag = paramDataInputStream.readUTF();

                int k = readCount(paramDataInputStream);
                ArrayList<GroupItem> itemList = new ArrayList<GroupItem>();
                for(int l = 0; l < k; l++) {
                    GroupItem item = new GroupItem();
                    // Each GroupItem is three strings, in the order name, value, extra.
                    item.name = paramDataInputStream.readUTF();
                    item.value = paramDataInputStream.readUTF();
                    item.extra = paramDataInputStream.readUTF();
                    itemList.add(item);
                }
                group.items = itemList.toArray(new GroupItem[0]);
                functionList.add(group);
            }
            this.functions = functionList.toArray(new FunctionGroup[0]);
            j = readCount(paramDataInputStream);
            ArrayList<DetailRecord> detailList = new ArrayList<DetailRecord>();
            for(int k = 0; k < j; k++) {
                DetailRecord detail = new DetailRecord();
                // Detail strings come in the order title, subtitle, summary, author, source,
                // level; the level read here replaces the "0" default.
                detail.title = paramDataInputStream.readUTF();
                detail.subtitle = paramDataInputStream.readUTF();
                detail.summary = paramDataInputStream.readUTF();
                detail.author = paramDataInputStream.readUTF();
                detail.source = paramDataInputStream.readUTF();
                detail.level = paramDataInputStream.readUTF();
                detailList.add(detail);

            }
            this.details = detailList.toArray(new DetailRecord[0]);

            int k = readCount(paramDataInputStream);
            ArrayList<IdNamePair> pairList = new ArrayList<IdNamePair>();
            for(int l = 0; l < k; l++) {
                IdNamePair pair = new IdNamePair();
                pair.label = paramDataInputStream.readUTF();
                pair.description = paramDataInputStream.readUTF();
                pairList.add(pair);
            }
            this.pairs = pairList.toArray(new IdNamePair[0]);

            int l = readCount(paramDataInputStream);
            ArrayList<ItemInfo> infoList = new ArrayList<ItemInfo>();
            for(int i2 = 0; i2 < l; i2++) {
                ItemInfo info = new ItemInfo();
                info.id = paramDataInputStream.readUTF();
                info.name = paramDataInputStream.readUTF();
                infoList.add(info);
            }
            this.infos = infoList.toArray(new ItemInfo[0]);

           int i2 = readCount(paramDataInputStream);
           ArrayList<StringPair> linkList = new ArrayList<StringPair>();
           for(int i3 = 0; i3 < i2; i3++) {
               StringPair link = new StringPair();
               link.key = paramDataInputStream.readUTF();
               // Each link key is logged at error level under a fixed tag as it is read.
               Log.e("functionRight[iiiiiii].strFunctionID",link.key);
               link.data = paramDataInputStream.readUTF();
               linkList.add(link);
           }
           this.links = linkList.toArray(new StringPair[0]);

            return null;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the five sections in the order read consumes them. A null array is written as count
     * 0, so it reads back as an empty array, not null. Example: with functions null and one
     * detail, the output starts with int 0, then int 1 and six strings.
     */
    public final byte[] serialize() {
        ByteArrayOutputStream localByteArrayOutputStream = null;
        try{
            int i = 0;
            int k = 0;
            int m = 0;
            int n = 0;
            int i1 = 0;
            localByteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);

            i = 0;
            if (this.functions != null) {
                i = this.functions.length;
            }
            localDataOutputStream.writeInt(i);
            int j;
            for(j = 0; j < i; j++) {
                localDataOutputStream.writeUTF(this.functions[j].name);
                localDataOutputStream.writeUTF(this.functions[j].tag);
                k = 0;
                // A group whose items array is null is written with an item count of 0.
                if (this.functions[j].items != null) {
                    k = this.functions[j].items.length;
                }
                localDataOutputStream.writeInt(k);
                for(m = 0; m < k; m++) {
                    localDataOutputStream.writeUTF(this.functions[j].items[m].name);
                    localDataOutputStream.writeUTF(this.functions[j].items[m].value);
                    localDataOutputStream.writeUTF(this.functions[j].items[m].extra);
                }
            }
            k = 0;
            if (this.details != null) {
                k = this.details.length;
            }
            localDataOutputStream.writeInt(k);
            for(m = 0; m < k; m++) {
                localDataOutputStream.writeUTF(this.details[m].title);
                localDataOutputStream.writeUTF(this.details[m].subtitle);
                localDataOutputStream.writeUTF(this.details[m].summary);
                localDataOutputStream.writeUTF(this.details[m].author);
                localDataOutputStream.writeUTF(this.details[m].source);
                localDataOutputStream.writeUTF(this.details[m].level);
            }

            m = 0;
            if (this.pairs != null) {
                m = this.pairs.length;
            }
            localDataOutputStream.writeInt(m);
            for(n = 0; n < m; n++) {
                localDataOutputStream.writeUTF(this.pairs[n].label);
                localDataOutputStream.writeUTF(this.pairs[n].description);
            }

            n = 0;
            if (this.infos != null) {
                n = this.infos.length;
            }
            localDataOutputStream.writeInt(n);
            for(i1 = 0; i1 < n; i1++) {
                localDataOutputStream.writeUTF(this.infos[i1].id);
                localDataOutputStream.writeUTF(this.infos[i1].name);
            }

            i1 = 0;
            if (this.links != null) {
                i1 = this.links.length;
            }
            localDataOutputStream.writeInt(i1);
            for(int i2 = 0; i2 < i1; i2++) {
                localDataOutputStream.writeUTF(this.links[i2].key);
                localDataOutputStream.writeUTF(this.links[i2].data);
            }

        } catch (Exception localException)
        {
            // Any exception is printed here, and the bytes written so far are still returned, so
            // the result can be a truncated block. Examples are a NullPointerException from a null
            // entry or string, or a UTFDataFormatException from a string longer than 65535 encoded
            // bytes.
            localException.printStackTrace();
        }

        // The buffer is created at the start of the try, so after that point this returns the
        // bytes written rather than null.
        if (localByteArrayOutputStream != null) {
            return localByteArrayOutputStream.toByteArray();
        }
        return null;
    }
}
