/*
 * Parses a configuration document rooted at Root by forwarding every SAX event to one RootParser.
 * getSyms returns that parser's live list of ConfigTable entries, which grows as Sym elements
 * close.
 */
package app.feed.xml;

import app.feed.XmlParser;
import java.util.List;
import org.xml.sax.Attributes;

public final class RootHandler extends XmlParser
{
	private final RootParser parser =new RootParser(this);
	
	public final List getSyms()
	{
		return this.parser.getSyms();			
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
