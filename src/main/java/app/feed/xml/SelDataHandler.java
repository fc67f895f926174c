/*
 * Parses a document rooted at SELDATA by forwarding every SAX event to one SelDataParser. getSels
 * returns that parser's live list of StringHolder entries, which grows as each Sel element closes.
 */
package app.feed.xml;

import app.feed.XmlParser;
import java.util.List;
import org.xml.sax.Attributes;

public final class SelDataHandler extends XmlParser
{
	private final SelDataParser parser =new SelDataParser(this);
			
	public final List getSels()
	{
		return this.parser.getSels();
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
