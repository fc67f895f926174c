/*
 * Builds and reads packets whose fields each end with the character of code 1. The static helpers
 * number fields from 1: getField returns a field's text, indexOfField finds where a field with a
 * given name sits, and parseIntField turns a field into an int. An instance builds an outgoing
 * request in buildPacket, writing a header, the field names and then values for the five fixed
 * names; appendField adds further values after that. clientId, appKey and the static token must be
 * set before buildPacket, which copies them into the text.
 */
package com.grid.packet;

import android.util.Log;

/**
 * 报文解析工具。
 * 
 */
public final class PacketUtil {
	private String packet = new String();
	private String funcId;
	private String clientId;
	public String appKey;
	public static int requestCount = 0;
	public static int responseCount = 0;
	public static String token ;// 反馈的token

	/**
	 * 解析整数类型的字段
	 * @param packet 报文。
	 * @param fieldIndex 字段的序号
	 * @return 字段的整数值，若解析出错，返回-1
	 * */
	public static int parseIntField(String packet, int fieldIndex) {

		// -1 comes back for a null packet, a missing field or text that is not an integer; a parse
		// failure is also logged with the packet and the bad value.
		int r = -1;
		if (packet != null) {
			String value = getField(packet, fieldIndex);
			if (value != null) {
				try {
					r = Integer.parseInt(value);
				} catch (Exception e) {
					Log.e("strFuncstrFuncstrFuncstrFuncstrFunc", "oo" + packet
							+ "oo" + value + "oo");
					e.printStackTrace();
				}
			}
		}
		return r;
	}
	
	/**找到字段名的序号（从1开始），如果找不到则返回字段总数 */
	public static int indexOfField(String packet,String fieldName){
		// Only fields ending with a separator are counted, so text after the last separator is
		// never compared. If no field matches, the loop ends with the number of terminated fields:
		// for two terminated fields a and b, searching c returns 2, the same as searching b.
		int fieldIndex = 0;
		int offset = 0;
		int index = 0;
		while (true){
			index = packet.indexOf(separator, offset);
			if (-1 == index){
				break;
			}
			fieldIndex++;
			
			String part = packet.substring(offset, index);
			String value = new String(part);
			if (value.equals(fieldName)){
				break;
			}
			offset = index + separator.length();
		}
		
		return fieldIndex;
	}

	/**
	 * 读取字段的文本值
	 * @param packet 报文。
	 * @param fieldIndex 字段的序号
	 * @return 字段的文本值，若读取出错，返回null
	 * */
	public static String getField(String packet, int fieldIndex) {
		// A fieldIndex of 0 or less never equals the counter, so the scan runs to the end and
		// returns null, as it also does when the packet has fewer terminated fields.
		int offset = 0;
		int index = 0;
		int fieldCount = 0;
		while (true) {
			index = packet.indexOf(separator, offset);

			if (-1 == index)
				return null;
			fieldCount++;
			if (fieldCount == fieldIndex)
				break;

			offset = index + separator.length();
		}
		String part = packet.substring(offset, index);
		String value = new String(part);
		return value;
	}

	private final static char separatorChar = 1;
	public static String separator = String.valueOf(separatorChar);

	public String getPacket() {
		return packet;
	}

	public void setClientId(String value) {
		clientId = value;
	}

	/**
	 * Resets packet on every call. Field 3 holds fieldCount + 5, the number of names after field
	 * 5: five fixed names plus fieldName. The five fixed values pair with the fixed names by
	 * position, so version gets 1.00 and mac_addr gets token, and values for fieldName must then
	 * be appended in the same order.
	 */
	public void buildPacket(String appId, String funcId, String[] fieldName)
	{
		int fieldCount = fieldName.length;
		this.funcId = funcId;

		packet = appId + separator;
		packet += this.funcId + separator;
		packet += String.valueOf(fieldCount + 5) + separator;
		packet += "1" + separator;
		packet += "utf_16_le" + separator;
		packet += "version" + separator;
		packet += "op_entrust_way" + separator;
		packet += "branch_no" + separator;
		packet += "QuoteLoginName" + separator;
		packet += "mac_addr" + separator;
			for (int i = 0; i < fieldCount; i++) {
				packet += fieldName[i] + separator;
			}
		

		packet += "1.00";
		packet += separator;
		packet += "1";
		packet += separator;
		// A null clientId, appKey or token is written as the text null by string concatenation.
		packet += clientId;
		packet += separator;
		packet += appKey;
		packet += separator;
		packet += token;
		packet += separator;

		System.out.print("发送---" + appId + "--" + funcId);
	}

	/**
	 * Always returns true; each call adds one terminated field at the end of the packet.
	 */
	public boolean appendField(String name) {
		packet += name;
		packet += separator;
		return true;
	}

	/** 获取买卖提示 **/
	public static String getSideLabel(String busType) {
		// Any code other than B or S, including null, gives an empty string.
		String busStr = "";
		if ("B".equals(busType)) {
			busStr = "买入";
		} else if ("S".equals(busType)) {
			busStr = "卖出";
		} else {
			busStr = "";
		}

		return busStr;
	}
	
	/**获取交易委托方向**/
	public static String getOffsetLabel(String busType,String offsetFlag) {
		// offsetFlag is only read for B or S and must then be non-null; 0 gives an open label and
		// any other value a close label.
		String busStr = "";
		if ("B".equals(busType)) {
			if (offsetFlag.equals("0")) {
				busStr = "买开";
			}else {
				busStr = "买平";
			}
		} else if ("S".equals(busType)) {
			if (offsetFlag.equals("0")) {
				busStr = "卖开";
			}else {
				busStr = "卖平";
			}
		} else {
			busStr = "";
		}

		return busStr;
	}
}
