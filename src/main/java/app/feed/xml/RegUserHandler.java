/*
 * Parses a new-user registration reply by forwarding every SAX event to one RegUserParser. getUser
 * returns the Record it built, or null if no RegUser element was seen.
 */
package app.feed.xml;

import app.feed.XmlParser;
import com.game.net.login.Record;
import org.xml.sax.Attributes;

/** 新用户注册解析 */
public final class RegUserHandler extends XmlParser
{
	RegUserParser parser =new RegUserParser(this);
		
	/** 获取服务端返回数据之结果对象 */
	public final Record getUser()
	{
		return this.parser.getUser();
	}
		
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		this.parser.handleText(ch, start, length);
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		this.parser.handleEndTag(qName);
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attrs)
	{
		this.parser.handleStartTag(qName, attrs);		
	}
}
