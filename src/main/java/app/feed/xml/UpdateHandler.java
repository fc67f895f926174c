/*
 * Keeps the msg attribute of an "update" element, read when that element starts.
 */
package app.feed.xml;

import app.feed.ElementHandler;

import org.xml.sax.Attributes;

public final class UpdateHandler extends ElementHandler {
	final ResponseHandler parent;
	private String message = null;

	protected UpdateHandler(final ResponseHandler parent) {
		super("update");
		this.parent = parent;
	}

	@Override
	protected final void onTagStart(final Attributes atts) {
		int attCount = atts.getLength();
		for (int i = 0; i < attCount; i++) {
			String attName = atts.getQName(i);
			// Unlike the other handlers, this match is case-sensitive; if msg is absent,
			// getMessage returns null.
			if ("msg".equals(attName)) {
				message = atts.getValue(i);
			}

		}
	}

	final public String getMessage() {
		return message;
	}
}
