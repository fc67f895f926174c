/*
 * Holds a market code and a fixed-size product code byte array, and handles their binary form.
 * readFrom and writeTo use the same layout: a short followed by the whole array. copyFrom and
 * isSameCode treat codes held in arrays of different lengths as equal when the extra bytes are
 * zero.
 */
package com.game.net.records;

import app.util.CommonUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StockCode {

    public short marketCode; //商品市场代码
    /**
     * Sized from ProtocolConfig.codeSize at construction, so instances created before setLevel
     * keep the earlier length.
     */
    public byte[] productCode = new byte[ProtocolConfig.codeSize]; //商品代码

    public final void copyFrom(StockCode other) {
        if (other != null) {
            // Grows the array to the current codeSize and zeroes that many bytes, then copies as
            // many source bytes as fit. For example, an 8-byte source copied into a 16-byte target
            // leaves bytes 8 to 15 at zero.
            if (productCode.length < ProtocolConfig.codeSize) {
                productCode = new byte[ProtocolConfig.codeSize];
            }

            for (int k = 0; k < ProtocolConfig.codeSize; k++) {
                productCode[k] = 0;
            }

            marketCode = other.marketCode;

            if (other.productCode.length > this.productCode.length) {
                System.arraycopy(other.productCode, 0, this.productCode, 0, this.productCode.length);
            }
            else
                System.arraycopy(other.productCode, 0, this.productCode, 0, other.productCode.length);
        }

    }
    
    /**
     * Reads the market code and then productCode.length bytes.
     */
    public final void readFrom(DataInputStream dataIn) {

        try {

            marketCode = dataIn.readShort();
            // readFully blocks until the whole code array is filled.
            dataIn.readFully(productCode);
            byte[] buff = productCode;

            // 第一个0之后的字节全部清零
            boolean empty = false;
            // Once a zero byte is seen, every later byte is cleared. For example, A, B, 0, C
            // becomes A, B, 0, 0, so bytes after the terminator cannot affect comparisons.
            for (int i = 0, size = buff.length; i < size; i++) {
                if (buff[i] == 0) {
                    empty = true;
                }
                if (empty) {
                    buff[i] = 0;
                }
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public final void writeTo(DataOutputStream dataOut) {
        try {

            dataOut.writeShort(marketCode); //市场代码
            // The whole array is written, so the encoded size is 2 plus the array length, which is
            // not necessarily the current codeSize.
            dataOut.write(productCode); //商品代码
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public final boolean isSameCode(StockCode other) { 

        boolean flag = false;

        try {

            if (other == null) {
                return false;
            }

            if (this.marketCode != other.marketCode) {
                return false;
            }

            byte[] my = productCode;

            byte[] others = other.productCode;

            int lenm = my.length;
            int lenother = others.length;

            // The longer array must match the shorter one up to the shorter one's length and hold
            // only zeros beyond it.
            if ((lenm - lenother) > 0) {
                for (int i = 0; i < lenother; i++) {

                    if (my[i] != others[i]) {
                        return false;
                    }
                }
                for (int i = lenother; i < lenm; i++) {
                    if (my[i] != 0) {
                        return false;
                    }
                }
            }
            else {
                for (int i = 0; i < lenm; i++) {
                    if (my[i] != others[i]) {
                        return false;
                    }
                }

                for (int i = lenm; i < lenother; i++) {
                    if (others[i] != 0) {
                        return false;
                    }
                }
            }

            // Reached only when every check passed; any exception leaves flag false.
            flag = true;
        }
        catch (Exception e) {

        }
        return flag; 
    }

    @Override
    public String toString() {
        StringBuilder sz = new StringBuilder();
        sz.append("[Symbol]市场代码：");
        sz.append(marketCode);
        sz.append(" 商品代码：");
        sz.append(CommonUtils.decodeUtf8Trimmed(productCode).trim());
        sz.append("\n");
        return sz.toString();
    }

}
