/*
 * Describes one tradable variety. loadFrom fills market and name from a ChunkHeader and decodes
 * its payload as zero-terminated little-endian UTF-16; copyFrom copies all six fields from another
 * entry.
 */
package com.game.net.records;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SecurityEntry {
    
    public short status; // 状态
    public short market; //  市场编号
    public short categoryId;  // 品种所属编号
    public short priceUnit; // 报价单位
    public String name = "";
    public short flags = 0;
    
    /**
     * A null input gives an empty string. An odd byte count throws IllegalArgumentException before
     * the try. Any failure while reading gives null.
     */
    private static String decodeUtf16(byte[] raw) {
        if (raw == null) 
            return "";
        int size = raw.length;
        if ((size % 2) != 0) {
            throw new IllegalArgumentException();
        }

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            /**
             * 将字节数组转换成Char数组
             */
            bais = new ByteArrayInputStream(raw);
            dis = new DataInputStream(bais);
            char[] utf16ary = new char[size / 2];
            int i;
            for (i = 0; i < utf16ary.length; ++i) {
                // readChar is big-endian, so the swap turns bytes 0x41 0x00 from 0x4100 into
                // 0x0041, the letter A. Testing for zero before the swap still works, since a zero
                // char is zero in either byte order.
                char ch = dis.readChar();

                if (ch == 0) {
                    break;
                }

                // 交换高低字节
                ch = (char) ((char) (ch >>> 8) | (char) (ch << 8));
                utf16ary[i] = ch;
            }
            // Only the characters before the first zero char are kept.
            return new String(utf16ary, 0, i);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public final void loadFrom(ChunkHeader chunkH) {

        this.market = chunkH.flag;
        this.name = decodeUtf16(chunkH.payload);

        // categoryId, priceUnit and flags keep their previous values, and status is reset to 0.
        this.status = 0;
    }

    public final void copyFrom(SecurityEntry info) {
        this.status = info.status;
        this.market = info.market;
        this.categoryId = info.categoryId;
        this.priceUnit = info.priceUnit;
        this.name = info.name;
        this.flags = info.flags;
    }

}
