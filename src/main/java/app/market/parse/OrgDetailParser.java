/*
 * Tracks the Ty attribute of each "Dt" child of an "OrgD" element and gathers the text seen while
 * that type equals "3".
 */
package app.market.parse;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class OrgDetailParser extends SaxElementHandler {
    final ResponseParser parser;

    protected OrgDetailParser(ResponseParser parser) {
        super("OrgD");
        this.parser = parser;
    }

    private String text = null;
    private String type = null;

    @Override
    protected final void onChildText(String ln, char[] ch, int start, int length) {
        // text stays null until the first matching chunk. After that, chunks from every type-3 Dt
        // are joined without separators.
        if ("3".equals(type)) {
            if (text == null) text = "";
            text += new String(ch, start, length);
        }
    }

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("Dt".equalsIgnoreCase(ln)) {
            for (int i = 0; i < atts.getLength(); i++) {
                if ("Ty".equalsIgnoreCase(atts.getQName(i)))
                    type = atts.getValue(i);
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        if ("Dt".equalsIgnoreCase(ln)) {
            // Resetting the type on close keeps text that follows a Dt from being counted.
            type = null;
        }
    }

}
