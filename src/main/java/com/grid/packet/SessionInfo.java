package com.grid.packet;

import java.util.Vector;

/**
 * The logged-in trade session: customer name, account and password of the login (request 200)
 * and the exchange accounts of reply 202, one {exchange_type, stock_account, seat_no} entry each.
 */
public final class SessionInfo {
	/**
	 * These start as empty strings, so the getters return non-null until a setter is given null.
	 */
	private String customerName = "";
	private String account = "";
	private String password = "";

	/** Entries of String[3]: exchange type, stock account, seat number. */
	public Vector accounts = new Vector();

	public void setCustomerName(String name) {
		customerName = name;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void addAccount(String exchangeType, String stockAccount, String seatNo) {
		accounts.addElement(new String[] { exchangeType, stockAccount, seatNo });
	}

	/**
	 * Returns {stock_account, seat_no} of the first account of the exchange type; both are "" when
	 * the session holds no account of that type.
	 */
	public String[] getExchangeAccount(String exchangeType) {
		for (int i = 0; i < accounts.size(); i++) {
			String[] entry = (String[]) accounts.elementAt(i);
			// entry[0] is checked for null because addAccount accepts any value. When a type
			// occurs twice, the first entry added wins.
			if (entry[0] != null && entry[0].equals(exchangeType)) {
				return new String[] { entry[1], entry[2] };
			}
		}
		// A fresh pair of empty strings, never null, so callers can use both values directly.
		return new String[] { "", "" };
	}
}
