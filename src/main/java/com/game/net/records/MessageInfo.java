/*
 * Plain holder for one message's fields, with constructors and a readable text form; it does no
 * stream encoding.
 */
package com.game.net.records;

/**
 * 消息信息
 *
 */
public final class MessageInfo {
	
	public int type;		//消息类型
	public int id;		//消息ID
	public String title;		//消息标题
	public String content;	//消息内容
	public String createTime;		//消息创建时间
	public String typeName;		//消息类型名称
	public String extra1;	//扩展字段
	public String extra2;	//扩展字段
	
	/**
	 * The defaults leave every string empty rather than null, with type 1 and id 0.
	 */
	public MessageInfo(){
		type = 1;
		id = 0;
		title= "";
		content= "";
		createTime = "";
		typeName= "";
		extra1 = "";
		extra2 = "";
	}

	public MessageInfo(int type, int id, String title, String content, String createTime, String typeName) {
		// Delegates to the full constructor with both extra fields set to empty strings.
		this(type, id, title, content, createTime, typeName, "", "");
	}

	public MessageInfo(int type, int id, String title, String content, String createTime, String typeName,String extra1,String extra2) {
		super();
		this.type = type;
		this.id = id;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
		this.typeName = typeName;
		this.extra1 = extra1;
		this.extra2 = extra2;
	}
	
	@Override
	public final String toString(){
		// Only type, id, title, content, creation time and type name are printed; both extra
		// fields are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("消息类型：").append(type).append(" 消息ID："+id);
		sb.append(" 标题：").append(title).append(" 内容").append(content);
		sb.append("\r\n创建时间：").append(createTime).append(" 消息类型名称：").append(typeName);
		sb.append("\r\n");
		return sb.toString();
	}

}
