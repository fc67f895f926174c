/*
 * Reads an "MR" element into DetailRecords: each R child starts a record from its attributes, and
 * closing that R appends the record to items, which ResponseHandler2 turns into the details array.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.DetailRecord;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class MemberRefHandler extends ElementHandler {
	final ResponseHandler2 parent;

	DetailRecord current = null;

	List items = new ArrayList();

    protected MemberRefHandler(final ResponseHandler2 parent) {
		super("MR");
		this.parent = parent;
	}

	@Override
	protected final void onChildStart(final String localName, final Attributes atts) {
		int attCount = atts.getLength();
		// BM, M, RT, BS, SID and N fill title, subtitle, author, level, source and summary; names
		// are matched case-insensitively and other attributes are skipped.
		if ("R".equalsIgnoreCase(localName)) {
			current = new DetailRecord();
			for (int i = 0; i < attCount; i++) {
				String attName = atts.getQName(i);
				String attValue = atts.getValue(i);
				if ("BM".equalsIgnoreCase(attName)) {
					current.title = attValue;
				} else if ("M".equalsIgnoreCase(attName)) {
					current.subtitle = attValue;
				} else if ("RT".equalsIgnoreCase(attName)) {
					current.author = attValue;
				} else if ("BS".equalsIgnoreCase(attName)) {
					current.level = attValue;
				} else if ("SID".equalsIgnoreCase(attName)) {
					current.source = attValue;
				} else if ("N".equalsIgnoreCase(attName)) {
					current.summary = attValue;
				}
			}
		}
		}

	@Override
	protected final void onChildEnd(final String localName) {
			if ("R".equalsIgnoreCase(localName)) {
				// Adds the record opened by the matching R start, keeping document order.
				items.add(current);
				current = null;
			}
		}
    }
