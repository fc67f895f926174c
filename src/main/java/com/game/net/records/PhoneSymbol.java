/*
 * Holds one symbol record and moves it between streams, another PhoneSymbol and a SymbolRequest.
 * Both copy methods first grow short name and number buffers to keySize and dataSize and zero
 * them, so nothing from an earlier value survives a shorter new one. read trims name after its
 * first two-byte terminator and number after its first zero byte, while write sends every buffer
 * byte as it stands.
 */
package com.game.net.records;

import app.util.CommonUtils;
import com.belriren.PacketWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire form is code, keySize name bytes, dataSize number bytes and one digits byte.
 */
public final class PhoneSymbol extends PacketWriter {

	public StockCode code = new StockCode();

    public byte[] name = new byte[ProtocolConfig.keySize]; // 名称

    public byte[] number = new byte[ProtocolConfig.dataSize]; // 证券编号

    public byte digits; // 小数位数
    
    /**
     * The 2 covers a short written with the code, the 1 covers digits; for example codeSize 8,
     * keySize 16, dataSize 8 gives 35.
     */
    public static int getLength() {
    	return ProtocolConfig.codeSize + 2 + 
    		ProtocolConfig.keySize + 
    		ProtocolConfig.dataSize + 
    		1;
    }

	/**
	 * A null source leaves this object unchanged.
	 */
	public final void copyFrom(PhoneSymbol other) {
		if(other == null ) {
			return;
		}
		if (name.length < ProtocolConfig.keySize) {
			name = new byte[ProtocolConfig.keySize];
		}
		// Only the first keySize bytes are cleared, which covers the whole buffer at its
		// configured size.
		for (int i = 0; i < ProtocolConfig.keySize; i++) {
			name[i] = 0x0;
		}
		if (number.length < ProtocolConfig.dataSize) {
			number = new byte[ProtocolConfig.dataSize];
		}
		for (int i = 0; i < ProtocolConfig.dataSize; i++) {
			number[i] = 0x0;
		}
		code.copyFrom(other.code);

        // Copies the shorter of the two lengths. Into a 16-byte buffer, a 10-byte source fills
        // bytes 0 to 9 and leaves 6 zeros, while a 20-byte source is cut to 16.
        if ((other.name.length) < name.length) {
            System.arraycopy(other.name, 0, name, 0, other.name.length);
        } else {
            System.arraycopy(other.name, 0, name, 0, name.length);
        }
        if ((other.number.length) < number.length) {
            System.arraycopy(other.number, 0, number, 0, other.number.length);
        } else {
            System.arraycopy(other.number, 0, number, 0, number.length);
        }
		
		digits = other.digits;
	}
    
    /**
     * Uses the same clear-then-copy steps as copyFrom, except that the code is built from the
     * request's code: its code number becomes marketCode and its value bytes fill productCode. A
     * null request code leaves this code as it was.
     */
    public final void copyFromRequest(SymbolRequest symbol){
    	if (name.length < ProtocolConfig.keySize) {
			name = new byte[ProtocolConfig.keySize];
		}
		for (int i = 0; i < ProtocolConfig.keySize; i++) {
			name[i] = 0x0;
		}
		if (number.length < ProtocolConfig.dataSize) {
			number = new byte[ProtocolConfig.dataSize];
		}
		for (int i = 0; i < ProtocolConfig.dataSize; i++) {
			number[i] = 0x0;
		}
		StockCode target = this.code;
		ReferenceCode source = symbol.code;
		if (source != null) {
			if (target.productCode.length < ProtocolConfig.codeSize) {
				target.productCode = new byte[ProtocolConfig.codeSize];
			}
			for (int i = 0; i < ProtocolConfig.codeSize; i++) {
				target.productCode[i] = 0x0;
			}
			target.marketCode = source.code;
			// Name bytes longer than the code field are cut to codeSize.
			if (source.value.length > target.productCode.length) {
				System.arraycopy(source.value, 0, target.productCode, 0, target.productCode.length);
			} else {
				System.arraycopy(source.value, 0, target.productCode, 0, source.value.length);
			}
		}

        if ((symbol.name.length) < name.length) {
            System.arraycopy(symbol.name, 0, name, 0, symbol.name.length);
        } else {
            System.arraycopy(symbol.name, 0, name, 0, name.length);
        }
        if ((symbol.number.length) < number.length) {
            System.arraycopy(symbol.number, 0, number, 0, symbol.number.length);
        } else {
            System.arraycopy(symbol.number, 0, number, 0, number.length);
        }
		
		digits = symbol.digits;
    }

    /**
     * Fields are read in the same order write uses. An IOException is printed and leaves any
     * fields not yet reached unchanged.
     */
    public final void read(DataInputStream is) {
        code.readFrom(is);
        try {
            // Reads until the whole array is filled.
            is.readFully(name);
            // A lone zero byte inside a two-byte character does not end the name; only an aligned
            // pair of zero bytes does.
            name = SymbolRequest.zeroAfterNullUtf16(name);

            is.readFully(number);
            number = SymbolRequest.zeroAfterNull(number);

            digits = is.readByte();
        } catch (IOException e) {
			e.printStackTrace();
        }
    }

    /**
     * name and number are written at their actual array lengths, which match getLength only when
     * they hold keySize and dataSize bytes.
     */
    @Override
    public final void write(DataOutputStream os) {
        try {
			code.writeTo(os);
			os.write(name);
            os.write(number);
            os.writeByte(digits);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only the codes are compared; name, number and digits are ignored.
     */
    public final boolean equalsCode(PhoneSymbol phoneSymbolEx2){
    	return code.isSameCode(phoneSymbolEx2.code);
    } 

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[PhoneSymbolEx]");
		sb.append("合约名字：").append(CommonUtils.swapByteOrderToString(name).trim());
		sb.append(" 合约号码：").append(CommonUtils.bytesToString(number).trim());
		sb.append(" 位数：").append(digits);
		sb.append("\n").append(code.toString()).append("\n");
		return sb.toString();
	}
}
