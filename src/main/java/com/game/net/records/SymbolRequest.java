/*
 * A symbol request record made of a reference code, a 16-byte name, an 8-byte number and digits.
 * It also holds the two static helpers that PhoneSymbol.read uses to cut buffers at a terminator.
 */
package com.game.net.records;

import com.belriren.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolRequest extends PacketWriter {

    public ReferenceCode code = new ReferenceCode(); // 代码或合约ID

    public byte[] name = new byte[16]; // 代码

    public byte[] number = new byte[8]; // 证券编号

    public byte digits; // 小数位数 
    
    /**
     * 把第一个0字节及其后的所有字节清零
     */
    public final static byte[] zeroAfterNull(byte[] data){
    	boolean foundNull = false;
        // Changes data in place and returns the same array. For bytes 41 42 00 43, the result is
        // 41 42 00 00.
        for (int i = 0, length = data.length; i < length; i++) {
            if (data[i] == 0x0) {
                foundNull = true;
            }
            if (foundNull) {
                data[i] = 0x0;
            }
        }
        return data;
    }
    
    /**
     * 按双字节处理: 把第一个双0字符及其后的所有字节清零
     */
    public final static byte[] zeroAfterNullUtf16(byte[] data){
    	boolean foundNull = false;
    	// Works on aligned pairs only, so an odd trailing byte is never touched. For 41 00 00 00
    	// 42 00, the first zero pair is at index 2, giving 41 00 00 00 00 00.
    	for(int i = 0, j = data.length / 2; i < j; i++) {
    		if(data[i * 2] == 0 && data[i * 2 + 1] == 0) {
    			foundNull = true;
    		}
    		if(foundNull) {
    			data[i * 2] = 0;
    			data[i * 2 + 1] = 0;
    		}
    	}
    	return data;
    }
    
    @Override
    public final void write(DataOutputStream os) {
        try {
			ReferenceCode ref = this.code;
			try {
				// Written as the code short and then all value bytes, with no length field.
				os.writeShort(ref.code);
				os.write(ref.value);
			} catch (IOException e) {
				e.printStackTrace();
			}
            os.write(name);
            os.write(number);
            os.writeByte(digits);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
