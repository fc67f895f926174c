/*
 * Reads a "Ser" element into QuoteServer objects: each S child creates one from its attributes,
 * and closing the S appends it to items. getSeries then copies the collected servers into an
 * array.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.records.QuoteServer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class SeriesHandler extends ElementHandler {
	final ResponseHandler parent;
	private QuoteServer current = null;
    protected List items = new ArrayList();

    protected SeriesHandler(final ResponseHandler parent) {
		super("Ser");
		this.parent = parent;
	}

	@Override
	protected final void onChildStart(final String localName,
			final Attributes atts) {
		int attCount = atts.getLength();
		// Eleven attributes are mapped, all kept as strings and matched case-insensitively; for
		// example, Port="8080" sets port to the text "8080" without parsing a number. TDTY and
		// unknown attributes leave the object unchanged.
		if ("S".equalsIgnoreCase(localName)) {
			current = new QuoteServer();
			for (int i = 0; i < attCount; i++) {
				String attName = atts.getQName(i);
				String attValue = atts.getValue(i);
				if ("ID".equalsIgnoreCase(attName)) {
					current.id = attValue;
				} else if ("TY".equalsIgnoreCase(attName)) {
					current.type = attValue;
				} else if ("SID".equalsIgnoreCase(attName)) {
					current.serverId = attValue;
				} else if ("GP".equalsIgnoreCase(attName)) {
					current.group = attValue;
				} else if ("OL".equalsIgnoreCase(attName)) {
					current.online = attValue;
				} else if ("Max".equalsIgnoreCase(attName)) {
					current.max = attValue;
				} else if ("Na".equalsIgnoreCase(attName)) {
					current.name = attValue;
				} else if ("IP".equalsIgnoreCase(attName)) {
					current.ip = attValue;
				} else if ("Port".equalsIgnoreCase(attName)) {
					current.port = attValue;
				} else if ("HtPt".equalsIgnoreCase(attName)) {
					current.htPt = attValue;
				} else if ("NT".equalsIgnoreCase(attName)) {
					current.netType = attValue;
				} else if ("TDTY".equalsIgnoreCase(attName)) ;
			}
		}
	}

    /**
     * Builds a new array on each call, so changing it does not change items; with no S children it
     * returns an empty array.
     */
    public final QuoteServer[] getSeries() {
        return (QuoteServer[]) items.toArray(new QuoteServer[0]);
    }

	@Override
	protected final void onChildEnd(final String localName) {
		if ("S".equalsIgnoreCase(localName)) {
			// Servers are appended in document order.
			items.add(current);
			current = null;
		}
	}
}
