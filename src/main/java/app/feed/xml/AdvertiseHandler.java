/*
 * Parses an advertisement payload into StringTriple entries by forwarding every SAX event to one
 * AdItemParser and exposing its results through getAds.
 */
package app.feed.xml;

import app.feed.XmlParser;
import com.game.net.login.StringTriple;
import org.xml.sax.Attributes;

/** 广告解析 */
public final class AdvertiseHandler extends XmlParser
{
	private AdItemParser parser =new AdItemParser(this);
	
	public final StringTriple[] getAds()
	{
		return this.parser.getItems();
	}

	@Override
	protected final byte[] preprocessBytes(byte[] bytes)
	{
		// Wraps the raw fragment in a single Advertise root so that several sibling N elements
		// form a well-formed document. Both conversions use the platform default charset.
		return ("<Advertise>"+new String(bytes)+"</Advertise>").getBytes();
	}
		
	@Override
	public final void characters(char[] cbuf, int off, int len)
	{
		this.parser.handleText(cbuf, off, len);
	}

	@Override
	public final void endElement(String uri, String localName, String name)
	{
		this.parser.handleEndTag(name);
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attrs)
	{
		this.parser.handleStartTag(name, attrs);
	}
}
