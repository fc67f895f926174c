/*
 * Handles a "UserR" element by passing every child start and end event to five sub-collectors: the
 * block list, the member references and three ID/name sections. Each sub-collector filters the
 * events by the element names it knows. After parsing, buildResult reads what each one collected
 * and copies it into a single RecordStore. The sub-collectors keep their state between calls, so
 * buildResult reflects everything parsed so far.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.RecordStore;
import com.game.net.login.StringPair;
import com.game.net.login.IdNamePair;
import com.game.net.login.ItemInfo;
import com.game.net.login.DetailRecord;
import com.game.net.login.FunctionGroup;

import java.util.List;

import org.xml.sax.Attributes;

public final class ResponseHandler2 extends ElementHandler {
	final ResponseHandler parent;

	private BlockListHandler blockHandler = new BlockListHandler(this);

	private MemberRefHandler memberHandler = new MemberRefHandler(this);

	private NsSection namespaceHandler = new NsSection(this);

	private SnsSection secondaryNamespaceHandler = new SnsSection(this);

	private FcSection fcHandler = new FcSection(this);

	protected ResponseHandler2(final ResponseHandler parent) {
		super("UserR");
		this.parent = parent;
	}

	final public RecordStore buildResult() {
		RecordStore r = new RecordStore();
		// toArray is used directly here, so functions and details are empty arrays, never null,
		// when nothing was read.
		r.functions = (FunctionGroup[]) blockHandler.records.toArray(new FunctionGroup[0]);
		r.details = (DetailRecord[]) memberHandler.items.toArray(new DetailRecord[0]);

		List nsList = namespaceHandler.getList();
		int nsCount = nsList.size();
        IdNamePair[] nsRecords = null;
        // The three section arrays behave differently: each stays null when its list is empty.
        // With two Ns rows, pairs becomes a length-2 array, and each entry takes its label and
        // description from a row's id and name.
        if (nsCount > 0) {
            nsRecords = new IdNamePair[nsCount];
            for (int i = 0; i < nsCount; i++) {
                NamedRef ref = (NamedRef) nsList
                        .get(i);
                final IdNamePair valuePair = new IdNamePair();
                valuePair.label = ref.id;
                valuePair.description = ref.name;
                nsRecords[i] = valuePair;
            }
        }
        r.pairs = nsRecords;

        List snsList = secondaryNamespaceHandler
                .getList();
        int snsCount = snsList.size();
        ItemInfo[] snsRecords = null;
        if (snsCount > 0) {
            snsRecords = new ItemInfo[snsCount];
            for (int i = 0; i < snsCount; i++) {
                NamedRef ref = (NamedRef) snsList
                        .get(i);
                snsRecords[i] = new ItemInfo();
                snsRecords[i].id = ref.id;
                snsRecords[i].name = ref.name;
            }
        }
		// SNs rows are copied the same way, with id and name mapped straight across into ItemInfo.
		r.infos = snsRecords;

		List fcList = fcHandler.getList();
		int fcCount = fcList.size();
        StringPair[] fcRecords = null;
        if (fcCount > 0) {
            fcRecords = new StringPair[fcCount];
            for (int i = 0; i < fcCount; i++) {
                NamedRef ref = (NamedRef) fcList
                        .get(i);
                fcRecords[i] = new StringPair();
                // For FC rows, id becomes key and name becomes data.
                fcRecords[i].key = ref.id;
                fcRecords[i].data = ref.name;
            }
        }
		r.links = fcRecords;

		return r;
	}

	/**
	 * Every child start goes to all five collectors in this order. The ElementHandler collectors
	 * get handleStartTag and the Section wrappers get onStartTag. A new collector must be added
	 * both here and in onChildEnd.
	 */
	@Override
	protected final void onChildStart(final String localName,
			final Attributes atts) {
			blockHandler.handleStartTag(localName, atts);
			memberHandler.handleStartTag(localName, atts);
			namespaceHandler.onStartTag(localName, atts);
			secondaryNamespaceHandler.onStartTag(localName, atts);
			fcHandler.onStartTag(localName, atts);
		}

	/**
	 * Must mirror onChildStart so that each collector sees the end of every element it saw start.
	 */
	@Override
	protected final void onChildEnd(final String localName) {
			blockHandler.handleEndTag(localName);
			memberHandler.handleEndTag(localName);
			namespaceHandler.onEndTag(localName);
			secondaryNamespaceHandler.onEndTag(localName);
			fcHandler.onEndTag(localName);
	}
}
