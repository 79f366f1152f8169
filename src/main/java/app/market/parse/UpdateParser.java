/*
 * Keeps the msg attribute of an "update" element so getMsg can return it.
 */
package app.market.parse;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class UpdateParser extends SaxElementHandler {
    final ResponseParser parser;

    protected UpdateParser(ResponseParser parser) {
        super("update");
        this.parser = parser;
    }

    private String msg = null;

    @Override
    protected final void onOpen(Attributes atts) {
        for (int i = 0; i < atts.getLength(); i++) {
            // Unlike the other parsers here, this match is case-sensitive, so "MSG" is not taken.
            // If the attribute is absent, msg stays null.
            if ("msg".equals(atts.getQName(i))) {
                msg = atts.getValue(i);
            }
        }
    }

    public final String getMsg() {
        return msg;
    }
}
