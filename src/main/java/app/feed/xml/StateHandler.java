/*
 * Builds a map of states from a "GetState" element. The element's own UserID attribute goes into
 * userId, and each Type child adds an InfoType-to-Name entry when it closes. The infoType and name
 * fields carry values from a child's attributes to its end event.
 */
package app.feed.xml;

import app.feed.ElementHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StateHandler extends ElementHandler {
    private String infoType = "";
    private String name = "";
    public String userId = "";
	public final HashMap states = new HashMap();

    protected StateHandler() {
		super("GetState");
	}

	@Override
	protected final void onChildAttributes(String s, Attributes atts, int i) {
		int attCount = i;
        if ("Type".equalsIgnoreCase(s)) {
            for (int i1 = 0; i1 < attCount; i1++) {
                String attName = atts.getQName(i1);
                String attValue = atts.getValue(i1);
                if ("InfoType".equalsIgnoreCase(attName)) {
                    infoType = attValue;
                } else if ("Name".equalsIgnoreCase(attName)) {
                    name = attValue;
                } else if ("IsSys".equalsIgnoreCase(attName)) ;
                else if ("Disable".equalsIgnoreCase(attName)) ;
                else if ("OnlyTitle".equalsIgnoreCase(attName)) ;
            }
        }
	}

	@Override
	protected final void onTagAttributes(Attributes atts, int i) {
		int attCount = i;
		for (int i1 = 0; i1 < attCount; i1++) {
			if ("UserID".equalsIgnoreCase(atts.getQName(i1))) {
				userId = atts.getValue(i1);
			}
		}
	}

    @Override
    protected final void onChildEnd(String s) {
        // Only Type children with a non-empty InfoType are stored: InfoType="A" Name="x" puts
        // "A"→"x", and a later Type with the same InfoType replaces that value. Both fields are
        // then reset for the next child.
        if ("Type".equalsIgnoreCase(s) && !"".equals(infoType)) {
            states.put(infoType, name);
            infoType = "";
            name = "";
        }
    }
}
