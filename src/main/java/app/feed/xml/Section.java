/*
 * Wraps a RefListHandler built for a given element name and passes start and end events through to
 * it; the Ns, SNs and FC subclasses only set that name.
 */
package app.feed.xml;

import java.util.List;

import org.xml.sax.Attributes;

class Section {
	final ResponseHandler2 parent;
    private RefListHandler handler = null;

    protected Section(final ResponseHandler2 parent, final String name) {
		this.parent = parent;
		handler = new RefListHandler(parent, name);
	}

	/**
	 * Returns the handler's live list of NamedRef rows, not a copy.
	 */
	public final List getList() {
		return handler.items;
	}

	public final void onEndTag(final String localName) {
		handler.handleEndTag(localName);
	}

	public final void onStartTag(final String localName, final Attributes atts) {
		handler.handleStartTag(localName, atts);
	}
}
