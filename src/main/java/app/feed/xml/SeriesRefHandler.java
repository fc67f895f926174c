/*
 * Reads a "SerR" element into Notice objects, one for each S child, taking BM, M, RT and SID into
 * title, body, author and date. Closing an S appends its notice to items. The child name S is the
 * same one SeriesHandler uses, but this handler fills a different type.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.Notice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class SeriesRefHandler extends ElementHandler {
	final ResponseHandler parent;
	private Notice current = null;
    /**
     * Notices in document order; the field is protected, so other classes in this package can read
     * it.
     */
    protected List items = new ArrayList();

    protected SeriesRefHandler(final ResponseHandler parent) {
		super("SerR");
		this.parent = parent;
	}

	@Override
	protected final void onChildStart(final String localName, final Attributes atts) {
		int attCount = atts.getLength();
		if ("S".equalsIgnoreCase(localName)) {
			current = new Notice();
			for (int i = 0; i < attCount; i++) {
				String attName = atts.getQName(i);
				String attValue = atts.getValue(i);
				if ("BM".equalsIgnoreCase(attName)) {
					current.title = attValue;
				} else if ("M".equalsIgnoreCase(attName)) {
					current.body = attValue;
				} else if ("RT".equalsIgnoreCase(attName)) {
					current.author = attValue;
				} else if ("SID".equalsIgnoreCase(attName)) {
					current.date = attValue;
				}
			}
		}
	}

    @Override
    protected final void onChildEnd(String localName) {
        if ("S".equalsIgnoreCase(localName)) {
            // A notice with none of the four attributes is still appended.
            items.add(current);
            current = null;
        }
    }
}
