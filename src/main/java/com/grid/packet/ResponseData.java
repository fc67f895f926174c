/*
 * Holds the results of one parsed response: parseResponse stores the text, creates a fresh
 * FieldParser over it and extracts the error number, error text and position string.
 * getFieldValue, loadAccountFields and loadMarketInfo read further values from that same parser,
 * so parseResponse or the constructor taking a parser must come first. Lookup failures inside
 * these methods are caught and printed or ignored rather than thrown. Fields a packet lacks either
 * keep their earlier values or become null.
 */
package com.grid.packet;

/**
 * 应答报文
 * 
 */
public final class ResponseData {
	private FieldParser parser = null;

	public String stockAccount;
	public String account;
	protected String bankNo;
	public String fundAccount;
	public String clientName;
	public String accountType;
	public String funcEnum;
	public String entrustNo;
	public String seatNo;
	/**
	 * Stays 0 until loadAccountFields overwrites it, with null if the packet has no holder_id.
	 */
	public String holderId = "0";

	public String marketCode;
	public String marketName;

	private String errorNo;
	public String errorInfo;
	private String responseText;

	public String positionStr = "";
	public int errorCode = 0;

	public final String defaultFuncEnum = "99,200,202,203,204,205,210,211,301,302,310,311,500,501,502,503,504,508,601,602,603";

	public ResponseData() {
	}

	public ResponseData(FieldParser fp) {
		parser = fp;
	}

	/**
	 * Reads field 2 of the stored raw text without the parser; it gives -1 before parseResponse or
	 * when that field is not an integer.
	 */
	public int getResultCode() {
		return PacketUtil.parseIntField(responseText, 2);
	}

	/**
	 * Returns an empty string, never null, when there is no parser or the name is absent.
	 */
	public final String getFieldValue(String name, int index) {
		String result = "";
		if (parser != null) {
			result = parser.getIndexedValue(name, index);
			if (result == null)
				result = "";
		}

		return result;
	}

	/**
	 * index selects the row, as in getIndexedValue. With no parser the first lookup throws and is
	 * caught, leaving every field unchanged; names missing from the packet set their field to
	 * null.
	 */
	public void loadAccountFields(int index) {
		try {
			accountType = parser.getIndexedValue("account_type", index);
			stockAccount = parser.getIndexedValue("stock_account", index);
			bankNo = parser.getIndexedValue("bank_no", index);
			fundAccount = parser.getIndexedValue("fund_account", index);
			clientName = parser.getIndexedValue("client_name", index);
			funcEnum = parser.getIndexedValue("func_enum", index);
			if (null == funcEnum || "".equals(funcEnum)) {
				funcEnum = defaultFuncEnum;
			}
			System.out.println("rights_union" + funcEnum);
			account = parser.getIndexedValue("account", index);
			seatNo = parser.getIndexedValue("seat_no", index);
			holderId = parser.getIndexedValue("holder_id", index);
			entrustNo = parser.getIndexedValue("entrust_no", index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when error_no is not found. A non-numeric error_no throws inside the try
	 * and is caught, errorCode keeps its earlier value, and the method still returns true.
	 */
	public boolean parseResponse(String packet) {

		parser = null;
		parser = new FieldParser();
		try {
			responseText = packet;
			parser.setText(packet);
			errorNo = parser.getValue("error_no");
			if (null != errorNo) {
				errorCode = Integer.parseInt(errorNo.trim());
			}
			// position_str is only read when it occurs after the first character; otherwise
			// positionStr keeps its value from an earlier call.
			if (packet.indexOf("position_str") > 0) {
				positionStr = parser.getValue("position_str");
				if (null == positionStr) {
					positionStr = "";
				}
			}

			if (null == errorNo) {
				return false;
			} else {
				// error_info is preferred over error_msg; if neither occurs, errorInfo is left
				// unchanged.
				if (packet.indexOf("error_info") > 0) {
					errorInfo = parser.getValue("error_info");
				} else if (packet.indexOf("error_msg") > 0) {
					errorInfo = parser.getValue("error_msg");
				}
			}
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return true;
	}

	/**
	 * Returns 0 only when no parser exists; a missing or non-integer field 4 gives -1.
	 */
	public int getResultFlag() {
		int result = 0;
		try {
			result = parser.getIntField(4);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return result;
	}

	/**
	 * Reads the first row only; failures such as a missing parser are silently ignored.
	 */
	public void loadMarketInfo() {
		try {
			entrustNo = parser.getIndexedValue("entrust_no", 0);
			marketCode = parser.getIndexedValue("market_code", 0);
			marketName = parser.getIndexedValue("market_name", 0);
		} catch (Exception e) {

		}
	}
}
