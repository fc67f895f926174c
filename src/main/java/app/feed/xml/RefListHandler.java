/*
 * Collects the R rows of a named element as NamedRef objects, keeping their ID and N attributes.
 * The element name comes from the constructor, so through Section one class serves the Ns, SNs and
 * FC sections.
 */
package app.feed.xml;

import app.feed.ElementHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class RefListHandler extends ElementHandler {
	final ResponseHandler2 parent;

	NamedRef current = null;
	/**
	 * Rows in document order; Section.getList returns this same list.
	 */
	List items = new ArrayList();

	protected RefListHandler(final ResponseHandler2 parent, final String string) {
		super(string);
		this.parent = parent;
	}

	@Override
	protected final void onChildStart(final String localName, final Attributes atts) {
		int attCount = atts.getLength();
		if ("R".equalsIgnoreCase(localName)) {
			// Each row keeps a reference to the shared ResponseHandler2.
			current = new NamedRef(parent);
			for (int i = 0; i < attCount; i++) {
				String attName = atts.getQName(i);
                String attValue = atts.getValue(i);
                if ("ID".equalsIgnoreCase(attName)) {
                    current.id = attValue;
                } else if ("N".equalsIgnoreCase(attName)) {
                    current.name = attValue;
                }
			}
		}
	}

    @Override
    protected final void onChildEnd(final String localName) {
        if ("R".equalsIgnoreCase(localName)) {
            // A row with neither ID nor N is still added, with both fields left null.
            items.add(current);
            current = null;
        }
    }
}
