/*
 * Holds one news entry whose text fields start as empty strings, and formats it as a multi-line
 * summary with CRLF line breaks.
 */
package com.game.net.records;

public final class NewsItem {

	public int index;
	public int category;
	public String content = "";
	public int kind;

	public int level;
	public String updateTime = "";
	public String source = "";

	public NewsItem() {
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("当前资讯：\r\n");
		sb.append("资讯索引：");
		sb.append(this.index);
		sb.append(" 资讯类型：");
		sb.append(this.category);
		sb.append(" 类型：");
		// kind 1 prints the title label; every other value, including 0, prints the content label.
		sb.append(this.kind == 1 ? "标题" : "内容");
		sb.append("\r\n内容：");
		sb.append(this.content);
		sb.append("\r\n更新时间：");
		sb.append(this.updateTime);
		sb.append("\r\n\r\n");

		return sb.toString();
	}

}
