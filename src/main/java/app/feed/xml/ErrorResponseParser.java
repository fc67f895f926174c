/*
 * Passes SAX callbacks to a single ErrorHandler and exposes the errors it collected; getErrors has
 * its full result once the whole document has been parsed.
 */
package app.feed.xml;

import app.feed.XmlParser;

import java.util.List;

import org.xml.sax.Attributes;

public final class ErrorResponseParser extends XmlParser {
    private ErrorHandler handler = new ErrorHandler(this);

    public ErrorResponseParser() {
	}

	public final List getErrors() {
		return handler.getErrors();
	}

    @Override
	public final void characters(char[] ac, int i, int j) {
		handler.handleText(ac, i, j);
	}

    @Override
	public final void endElement(String s, String s1, String s2) {
		// The handler matches on the third name argument, which is the qualified name in SAX's
		// argument order.
		handler.handleEndTag(s2);
	}

    @Override
	public final void startElement(String s, String s1, String s2, Attributes attributes) {
		handler.handleStartTag(s2, attributes);
	}
}
