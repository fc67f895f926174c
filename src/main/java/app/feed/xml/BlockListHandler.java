/*
 * Collects the records of a "BL" element: each R child opens a FunctionGroup, each Ms child read
 * while it is open becomes a GroupItem, and closing the R attaches the gathered members and files
 * the record. The current fields and the members buffer carry state from start callbacks to end
 * callbacks, so a record's Ms children must close before its R closes. ResponseHandler2 reads
 * records later, when it builds its result.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.FunctionGroup;
import com.game.net.login.GroupItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class BlockListHandler extends ElementHandler {
	final ResponseHandler2 parent;

	FunctionGroup currentRecord = null;

	GroupItem currentMember = null;

	/**
	 * Finished FunctionGroups in document order; ResponseHandler2.buildResult copies them into its
	 * functions array.
	 */
	List records = new ArrayList();

	/**
	 * Members of the record that is still open; cleared each time an R closes.
	 */
	List members = new ArrayList();

	protected BlockListHandler(final ResponseHandler2 parent) {
		super("BL");
		this.parent = parent;
	}

	@Override
	protected final void onChildStart(final String localName,
			final Attributes atts) {
		int attCount = atts.getLength();
		// Attribute names are matched case-insensitively: N goes to name, SID goes to tag, and any
		// other attribute is ignored.
		if ("R".equalsIgnoreCase(localName)) {
			currentRecord = new FunctionGroup();
			for (int i = 0; i < attCount; i++) {
				if ("N".equalsIgnoreCase(atts.getQName(i))) {
					currentRecord.name = atts.getValue(i);
				} else if ("SID".equalsIgnoreCase(atts.getQName(i))) {
					currentRecord.tag = atts.getValue(i);
				}
			}
		} else if ("Ms".equalsIgnoreCase(localName)) {
			currentMember = new GroupItem();
			for (int i = 0; i < attCount; i++) {
				if ("BM".equalsIgnoreCase(atts.getQName(i))) {
					currentMember.name = atts.getValue(i);
				} else if ("M".equalsIgnoreCase(atts.getQName(i))) {
					currentMember.value = atts.getValue(i);
				} else if ("C".equalsIgnoreCase(atts.getQName(i))) {
					currentMember.extra = atts.getValue(i);
				}
			}
		}
	}

    @Override
    protected final void onChildEnd(final String localName) {
        if ("R".equalsIgnoreCase(localName)) {
            // toArray copies into a new array, so clearing members below leaves this record's
            // items intact; an R with two Ms children gets an items array of length 2.
            currentRecord.items = (GroupItem[]) members.toArray(new GroupItem[0]);
            records.add(currentRecord);
            currentRecord = null;
            members.clear();
        } else if ("Ms".equalsIgnoreCase(localName)) {
            members.add(currentMember);
            currentMember = null;
        }
    }
}
