/*
 * Decodes a pushed quote: a PhoneSymbol header, a fixed-point value and two KeyFrame details, and
 * prints the decoded header name to standard output.
 */
package com.game.net.records;

import app.util.CommonUtils;
import java.io.DataInputStream;
import java.io.IOException;

public final class PushData {

    public PhoneSymbol header = new PhoneSymbol(); //股票代码
    public float value; //价格
    public KeyFrame detailA = new KeyFrame(); //详细的静态信息
    public KeyFrame detailB = new KeyFrame(); //详细的静态信息

    public final boolean readFrom(DataInputStream dataIn) {
        FixedPointReader reader = new FixedPointReader();
        header.read(dataIn);

        byte digits = header.digits;

        String name = CommonUtils.swapByteOrderToString(header.name);

        System.out.println("静态推送---" + name);
        try {
            // 定点读取
            reader.setRaw(dataIn.readInt());
            this.value = reader.getValue();
        }
        catch (IOException e) {
            // If the value cannot be read, both details are skipped and the result is still true;
            // every return in this method returns true.
            return true;
        }
        detailA.read(dataIn);
        detailB.read(dataIn);
        return true;
    }

}
