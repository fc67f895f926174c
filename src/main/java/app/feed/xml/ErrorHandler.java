/*
 * Turns each "Error" element into a StringBundle, with Req as name, Type as value and Msg as
 * extra, and appends it to a list when the element closes. The current field carries the bundle
 * from the start callback to the end callback.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.StringBundle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class ErrorHandler extends ElementHandler {
    final ErrorResponseParser parent;
    private StringBundle current = null;
    private final List errors = new ArrayList();

    protected ErrorHandler(final ErrorResponseParser parent) {
        super("Error");
        this.parent = parent;
    }

    @Override
    protected final void onTagStart(final Attributes atts) {
        current = new StringBundle();
        int attCount = atts.getLength();
        for (int index = 0; index < attCount; index++) {
            String attName = atts.getQName(index);
            String attValue = atts.getValue(index);
            if ("Req".equalsIgnoreCase(attName)) {
                current.name = attValue;
            } else if ("Type".equalsIgnoreCase(attName)) {
                current.value = attValue;
            } else if ("Msg".equalsIgnoreCase(attName)) {
                current.extra = attValue;
            }
        }
    }

    /**
     * Returns the handler's own list, not a copy, so further parsing adds to the list a caller
     * already holds.
     */
    public final List getErrors() {
        return errors;
    }

    @Override
    protected final void onTagEnd(String name) {
        // Adds one entry for each closed Error element; an Error with none of the three attributes
        // still adds a bundle, with none of those fields assigned.
        errors.add(current);
        current = null;
    }
}
