package app.feed;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX content handler that parses a whole XML document held in bytes into itself. The bytes go
 * through preprocessBytes first, and the document's own declaration picks the charset (UTF-8 by
 * default).
 */
public abstract class XmlParser extends DefaultHandler
{
	/** Returns false when the bytes are null or not well-formed XML. */
	public boolean parse(byte[] data)
	{
		return parse2(data);
	}

	/** Same as parse. */
	public boolean parse2(byte[] data)
	{
		if (data == null)
		{
			return false;
		}
		try
		{
			// Runs first, so a subclass can rewrite the bytes the declaration's charset is then
			// read from.
			byte[] bytes = preprocessBytes(data);
			// A new parser is made on each call, but this object stays its content handler.
			// Whatever a subclass gathered in an earlier call stays unless the subclass clears it.
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(this);
			reader.parse(new InputSource(new ByteArrayInputStream(bytes)));
			return true;
		}
		catch (Exception e)
		{
			// Any failure returns false, including one midway through. Callbacks for the part
			// already read have run by then, so a subclass may hold partial results.
			e.printStackTrace();
			return false;
		}
	}

	/** Lets a subclass adjust the raw bytes before parsing; unchanged by default. */
	protected byte[] preprocessBytes(byte[] bytes)
	{
		return bytes;
	}
}
