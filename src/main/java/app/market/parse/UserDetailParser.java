/*
 * Gathers the text found inside a "Dt" child of a "UserD" element whose Ty attribute is "1", and
 * returns it from getText.
 */
package app.market.parse;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class UserDetailParser extends SaxElementHandler {
    final ResponseParser parser;

    protected UserDetailParser(ResponseParser parser) {
        super("UserD");
        this.parser = parser;
    }

    private String text = null;
    private String type = null;

    @Override
    protected final void onChildText(String ln, char[] ch, int start, int length) {
        // Chunks from all type-1 Dt elements are joined without separators. getText stays null if
        // none was seen.
        if ("1".equals(type)) {
            if (text == null) text = "";
            text += new String(ch, start, length);
        }
    }

    public final String getText() {
        return text;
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
            // Clearing the type on close keeps text that follows the Dt out.
            type = null;
        }
    }
}
