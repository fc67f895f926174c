package com.game.net.records;

import app.util.CommonUtils;
import com.belriren.PacketWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire form is code, NAME_LENGTH name bytes, DATA_LENGTH number bytes and one digits byte.
 */
public final class PhoneSymbol extends PacketWriter {

	public StockCode code = new StockCode();

    public byte[] name = new byte[ProtocolConfig.NAME_LENGTH]; // 名称

    public byte[] number = new byte[ProtocolConfig.DATA_LENGTH]; // 证券编号

    public byte digits; // 小数位数
    
    /**
     * The 2 covers a short written with the code, the 1 covers digits; for example CODE_LENGTH 8,
     * NAME_LENGTH 16, DATA_LENGTH 8 gives 35.
     */
    public static int getLength() {
    	return ProtocolConfig.CODE_LENGTH + 2 + 
    		ProtocolConfig.NAME_LENGTH + 
    		ProtocolConfig.DATA_LENGTH + 
    		1;
    }

	/**
	 * Copies other into this one; a null other leaves everything unchanged.
	 */
	public final void copyFrom(PhoneSymbol other) {
		if(other == null ) {
			return;
		}
		// Arrays are regrown and zeroed first so a shorter source leaves no old bytes behind.
		if (name.length < ProtocolConfig.NAME_LENGTH) {
			name = new byte[ProtocolConfig.NAME_LENGTH];
		}
		for (int i = 0; i < ProtocolConfig.NAME_LENGTH; i++) {
			name[i] = 0x0;
		}
		if (number.length < ProtocolConfig.DATA_LENGTH) {
			number = new byte[ProtocolConfig.DATA_LENGTH];
		}
		for (int i = 0; i < ProtocolConfig.DATA_LENGTH; i++) {
			number[i] = 0x0;
		}
		code.copyFrom(other.code);

        // Copies the shorter of the two lengths, so longer sources are cut and shorter ones are
        // zero padded.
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
     * Builds this symbol from a request, including the code bytes taken from its reference name.
     */
    public final void copyFromRequest(SymbolRequest symbol){
    	if (name.length < ProtocolConfig.NAME_LENGTH) {
			name = new byte[ProtocolConfig.NAME_LENGTH];
		}
		for (int i = 0; i < ProtocolConfig.NAME_LENGTH; i++) {
			name[i] = 0x0;
		}
		if (number.length < ProtocolConfig.DATA_LENGTH) {
			number = new byte[ProtocolConfig.DATA_LENGTH];
		}
		for (int i = 0; i < ProtocolConfig.DATA_LENGTH; i++) {
			number[i] = 0x0;
		}
		StockCode target = this.code;
		ReferenceCode source = symbol.code;
		// With no reference code the current code stays as it was; only name, number and digits
		// change.
		if (source != null) {
			if (target.code.length < ProtocolConfig.CODE_LENGTH) {
				target.code = new byte[ProtocolConfig.CODE_LENGTH];
			}
			for (int i = 0; i < ProtocolConfig.CODE_LENGTH; i++) {
				target.code[i] = 0x0;
			}
			target.id = source.code;
			// Name bytes longer than the code field are cut to CODE_LENGTH.
			if (source.name.length > target.code.length) {
				System.arraycopy(source.name, 0, target.code, 0, target.code.length);
			} else {
				System.arraycopy(source.name, 0, target.code, 0, source.name.length);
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

    public final void read(DataInputStream is) {
        code.readFrom(is);
        try {
            // Assumes read fills the whole array; a short read leaves stale bytes after the
            // received ones.
            is.read(name);
            // The name is two bytes per character, so it is cut at the first zero pair, not the
            // first zero byte.
            name = SymbolRequest.zeroAfterNullUtf16(name);

            is.read(number);
            number = SymbolRequest.zeroAfterNull(number);

            digits = is.readByte();
        } catch (IOException e) {
			e.printStackTrace();
        }
    }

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
     * Compares codes only; name, number and digits play no part.
     */
    public final boolean equalsCode(PhoneSymbol phoneSymbolEx2){
    	return code.isSameCode(phoneSymbolEx2.code);
    } 

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[PhoneSymbolEx]");
		// The name is byte-swapped before turning into text, to match its two-byte layout.
		sb.append("合约名字：").append(CommonUtils.swapByteOrderToString(name).trim());
		sb.append(" 合约号码：").append(CommonUtils.bytesToString(number).trim());
		sb.append(" 位数：").append(digits);
		sb.append("\n").append(code.toString()).append("\n");
		return sb.toString();
	}
}
