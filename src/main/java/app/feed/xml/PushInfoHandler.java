/*
 * Parses a pushed PushInfo message by forwarding each SAX event to one PushInfoParser and reading
 * its public fields back through the getters. The getters reflect whatever has been parsed so far.
 * Values that never appeared come back as empty strings, because the parser's fields start empty.
 */
package app.feed.xml;

import app.feed.XmlParser;
import org.xml.sax.Attributes;

/** 财经信息推送解析 */
public final class PushInfoHandler extends XmlParser
{
	private final PushInfoParser parser =new PushInfoParser(this);
	
	public final String getInfoId()
	{
		return this.parser.infoId;
	}
	
	public final String getInfoType()
	{
		return this.parser.infoType;
	}
	
	public final String getTime()
	{
		return this.parser.time;
	}
	
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		this.parser.handleText(ch, start, length);
	}
	
	public final String getTitle()
	{
		return this.parser.title;
	}
	
	public final String getContent()
	{
		return this.parser.content;
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		this.parser.handleEndTag(qName);
	}
	
	public final String getExData()
	{
		return this.parser.exData;
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		this.parser.handleStartTag(qName, attributes);		
	}
}
