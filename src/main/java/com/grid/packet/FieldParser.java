/*
 * Looks up named values in a packet text set through setText, using PacketUtil to find fields by
 * their 1-based position. Each lookup finds where the name sits, then adds row and header offsets
 * to reach the value field. With no text set the lookups return an empty string, and when the name
 * does not occur anywhere in the text they return null.
 */
package com.grid.packet;

/**
 * 字段解析。
 * 
 */
public final class FieldParser{

	private String text = null;

	/**
	 * Returns the integer in the field at the given 1-based position, or -1 when that field is
	 * missing or not an integer.
	 */
	public final int getIntField(int fieldIndex) {
		return PacketUtil.parseIntField(text, fieldIndex);
	}

	public final String getValue(String name) {
		return getIndexedValue(name, 0);
	}
	
	/**根据名称和第几次出现查找，index从0开始**/
	public final String getIndexedValue(String name, int index) {
		int fieldIndex;
		String result = null;
		if (text == null) {
			result = "";
		} else if (text.indexOf(name) < 0) {
			result = null;
		} else {

			int offsetIndex = PacketUtil.indexOfField(text, name);
			// Field 3 holds the number of names, so the value for row index lies that many fields
			// after the name per row. In the layout buildPacket writes with no extra names, field
			// 3 is 5 and version is field 6, so index 0 gives 6 + 1*5 = field 11, which holds
			// 1.00.
			fieldIndex = offsetIndex + (index + 1) * PacketUtil.parseIntField(text, 3);
			result = PacketUtil.getField(text, fieldIndex);
		}
		return result;
	}
	
	
	/**按名称所在位置加上 index 和 offset 取值**/
	public final String getOffsetValue(String name, int index,int offset) {
		String result = null;
		if (text == null) {
			result = "";
		} else if (text.indexOf(name) < 0) {
			result = null;
		} else {
			int fieldCount = PacketUtil.indexOfField(text, name);
			// Names ending in InfoIndex ignore their own position and count from field 4 instead.
			if (name.endsWith("InfoIndex")) {
				fieldCount = 4;	
			}
			result = PacketUtil.getField(text, fieldCount+index+offset);
		}
		return result;
	}
	
	/**按表头长度 offsetM 和行长度 lineSep 取第 index 行的值，index从0开始**/
	public final String getLayoutValue(String name, int index,int offsetM,int lineSep,int repeat) {
		int fieldIndex;
		String result = null;
		if (text == null) {
			result = "";
		} else if (text.indexOf(name) < 0) {
			result = null;
		} else {
			int offsetIndex = PacketUtil.indexOfField(text, name);
			// For InfoIndex names, unless repeat is 12, the result is field offsetM*2 + 4 +
			// (index+1)*lineSep, whatever the name's position.
			if (repeat!=12&&name.endsWith("InfoIndex")) {
				offsetIndex = 1;
			} else {
				offsetIndex = offsetIndex-offsetM-3;
			}
			// In the other case the sum reduces to position + offsetM + (index+1)*lineSep; e.g. a
			// name at field 10 with offsetM 4, lineSep 6 and index 0 gives 11 + 3 + 6 = field 20.
			fieldIndex = (offsetM*2+3)+offsetIndex + (index + 1) * lineSep;
			result = PacketUtil.getField(text, fieldIndex);
		}
		return result;
	}

	public final void setText(String text) {
		this.text = text;
	}

}
