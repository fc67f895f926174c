/*
 * Passes SAX callbacks, with the qualified name, to one StateHandler, and exposes its map of
 * InfoType to Name once parsing is done.
 */
package app.feed.xml;

import app.feed.XmlParser;

import java.util.Map;

import org.xml.sax.Attributes;

public final class StateParser extends XmlParser {
    private final StateHandler handler = new StateHandler();

    /**
     * Returns the handler's own map, not a copy.
     */
    public final Map getStates() {
        return handler.states;
    }

    @Override
    public final void characters(char[] ac, int i, int j) {
        handler.handleText(ac, i, j);
    }

    @Override
    public final void endElement(String s, String s1, String s2) {
        handler.handleEndTag(s2);
    }

    @Override
    public final void startElement(String s, String s1, String s2, Attributes attributes) {
        handler.handleStartTag(s2, attributes);
    }
}
