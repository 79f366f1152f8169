/*
 * Reads a "RegUser" element into a TextBundle. onOpen creates the bundle and stores the Phone
 * attribute in first, and a "Ret" child then adds Code to second and Msg to footer.
 */
package app.market.parse;

import com.garsanex.message.TextBundle;
import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

final class RegUserHandler extends SaxElementHandler {
    final RegUserParser parser;

    protected RegUserHandler(RegUserParser parser) {
        super("RegUser");
        this.parser = parser;
    }

    private TextBundle user = null;

    @Override
    protected final void onOpen(Attributes atts) {
        user = new TextBundle();
        for (int i = 0; i < atts.getLength(); i++) {
            if ("Phone".equalsIgnoreCase(atts.getQName(i)))
                user.first = atts.getValue(i);
        }
    }

    /**
     * Returns null until a RegUser element has opened.
     */
    public final TextBundle getUser() {
        return user;
    }

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("Ret".equalsIgnoreCase(ln)) {
            // A Ret seen before any RegUser open is ignored rather than dereferencing a null
            // bundle.
            if (user == null) return;
            for (int i = 0; i < atts.getLength(); i++) {
                if ("Code".equalsIgnoreCase(atts.getQName(i)))
                    user.second = atts.getValue(i);
                else if ("Msg".equalsIgnoreCase(atts.getQName(i)))
                    user.footer = atts.getValue(i);
            }
        }
    }

}
