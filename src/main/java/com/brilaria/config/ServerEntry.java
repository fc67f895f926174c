package com.brilaria.config;

/**
 * 
 * 期货商服务器
 */
public final class ServerEntry extends NamedEntry {
	/**
	 * 构建 期货商服务器
	 * 
	 * @param code
	 *            代码
	 * @param name
	 *            名称
	 * @param prefix
	 *            前缀(当地)
	 * @param py
	 *            拼音
	 * @param initials
	 *            拼音缩写
	 * @param chars
	 *            汉字拆分
	 */
	public ServerEntry(String code, String name, String prefix, String py,
			String initials, char[][] chars) {
		// Matching and sorting data come from the base entry; code and prefix are extra.
		super(name, py, initials, chars);

		this.code = code;
		this.prefix = prefix;
		// Full name is fixed at construction as prefix followed by name; with a null prefix it
		// starts with "null".
		this.fullName = prefix + name;
	}

	/**
	 * 全名
	 * 
	 * @return
	 */
	public final String getFullName() {
		return fullName;
	}

	/**
	 * 代码
	 * 
	 * @return
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * 前缀(当地)
	 * 
	 * @return
	 */
	public final String getPrefix() {
		return prefix;
	}

	private String code;
	private String prefix;

	private String fullName;
}
