/*
 * Parses a QueryInfoCon reply by forwarding every SAX event to one QueryInfoConParser. Its time,
 * title and content are exposed through getters that read the parser's public fields directly.
 */
package app.feed.xml;

import app.feed.XmlParser;
import org.xml.sax.Attributes;

/** 财经信息内容解析类 */
public final class QueryInfoConHandler extends XmlParser
{
	private final QueryInfoConParser parser =new QueryInfoConParser();
	
	public final String getTime()
	{
		return this.parser.time;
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
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		this.parser.handleStartTag(qName, attributes);
	}
}
