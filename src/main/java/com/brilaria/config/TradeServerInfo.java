package com.brilaria.config;

/**
 * 交易服务器信息
 * 
 * 
 */
public final class TradeServerInfo extends NamedEntry {
	private String _serverIp;
	private String _serverPort;

	/**
	 * 默认构建
	 */
	public TradeServerInfo() {
		// Defaults are empty strings rather than null so toString and callers need no null checks.
		_serverIp = "";
		_serverPort = "";
	}

	/**
	 * 
	 * @param name
	 *            名称
	 * @param py
	 *            拼音
	 * @param initials
	 *            首字母
	 * @param chars
	 *            汉字拆分
	 * @param serverIp
	 *            服务器地址
	 * @param port
	 *            服务器端口
	 */
	public TradeServerInfo(String name, String serverIp, String port,
			String py, String initials, char[][] chars) {
		// Name, pinyin, initials and char matrix are kept by the base entry; this class only adds
		// address and port.
		super(name, py, initials, chars);
		this._serverIp = serverIp;
		this._serverPort = port;
	}

	/**
	 * 服务器IP
	 * 
	 * @return
	 */
	public final String getServerIp() {
		return _serverIp;
	}

	/**
	 * 复制对象
	 * 
	 * @param to
	 */
	public final void copyFrom(TradeServerInfo to) {
		// Copies field by field from the argument despite its name; the chars array is shared, not
		// cloned.
		this.name = to.name;
		this.py = to.py;
		this.initials = to.initials;
		this.chars = to.chars;
		this._serverIp = to._serverIp;
		this._serverPort = to._serverPort;
	}

	/**
	 * 服务器IP
	 * 
	 * @param value
	 */
	public final void setServerIp(String value) {
		_serverIp = value;
	}

	/**
	 * 服务器端口
	 * 
	 * @return
	 */
	public final String getServerPort() {
		return _serverPort;
	}

	/**
	 * 服务器端口
	 * 
	 * @param value
	 */
	public final void setServerPort(String value) {
		_serverPort = value;
	}

	@Override
	public final String toString() {
		// Port is kept as a string, so no range check happens here.
		return "TradeServerInfo [serverName=" + name + ", serverIP="
				+ _serverIp + ", serverPort=" + _serverPort + ", py=" + py
				+ "]";
	}
}
