/*
 * Gathers text from the "Dt" children of a "UserD" element whose Ty is "1". The type field set at
 * a Dt start decides which text callbacks are kept until that Dt ends.
 */
package app.feed.xml;

import app.feed.ElementHandler;

import org.xml.sax.Attributes;

public final class UserDataHandler extends ElementHandler {
	final ResponseHandler parent;
	private String text = null;
	private String type = null;

	protected UserDataHandler(final ResponseHandler parent) {
		super("UserD");
		this.parent = parent;
	}

	@Override
	protected final void onChildText(final String localName, final char[] str,
			final int start, final int len) {
		if ("1".equals(type)) {
			if (text == null) {
				text = "";
			}
			// SAX may deliver text in several chunks, so the pieces are appended: two Ty="1"
			// children holding "ab" and "cd" give "abcd". If nothing matches, text stays null.
			text += new String(str, start, len);
		}
	}

	final public String getText() {
		return text;
	}

	@Override
	protected final void onChildStart(final String localName,
			final Attributes atts) {
		int attCount = atts.getLength();
		if ("Dt".equalsIgnoreCase(localName)) {
			for (int i = 0; i < attCount; i++) {
				if ("Ty".equalsIgnoreCase(atts.getQName(i))) {
					type = atts.getValue(i);
				}
			}
		}
	}

	@Override
	protected final void onChildEnd(final String localName) {
		if ("Dt".equalsIgnoreCase(localName)) {
			// Clearing type stops text from being collected after this Dt until another Dt sets it
			// again.
			type = null;
		}
	}
}
