/*
 * Decodes an index quote: a StockCode, three fixed-point prices, a volume int and a flag byte. It
 * returns false if reading the numeric fields fails.
 */
package com.game.net.records;

import java.io.DataInputStream;
import java.io.IOException;

// 指数信息包
public final class IndexData {
    public StockCode code = new StockCode(); //商品代码
    public float open; //开盘价
    public float high; //最高价
    public float low; //最低价
    public int volume; //成交量 
    public byte flag;

    public final boolean readFrom(DataInputStream dataIn) {
        // The code is read outside the try, so a failure inside StockCode.readFrom does not make
        // this method return false.
        code.readFrom(dataIn);
        try {
            // One reader is reused: each setRaw loads the next raw int, and getValue turns it into
            // a float before the next setRaw replaces it.
            FixedPointReader hp = new FixedPointReader();
            hp.setRaw(dataIn.readInt());
            open = hp.getValue(); //开盘价
            hp.setRaw(dataIn.readInt());
            high = hp.getValue(); //最高价
            hp.setRaw(dataIn.readInt());
            low = hp.getValue(); //最低价
            volume = dataIn.readInt(); //成交量 
            flag = dataIn.readByte();

        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
