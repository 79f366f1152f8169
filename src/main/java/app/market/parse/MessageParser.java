/*
 * Builds one Notice per "Msg" element. onOpen creates it from the tt, startTime and endTime
 * attributes, onChildText appends body text to it, and onClose adds it to messages and clears
 * current.
 */
package app.market.parse;

import com.garsanex.message.Notice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class MessageParser extends SaxElementHandler {
    final ResponseParser parser;

    protected MessageParser(ResponseParser parser) {
        super("Msg");
        this.parser = parser;
    }

    private Notice current = null;

    protected List<Notice> messages = new ArrayList<Notice>();

    @Override
    protected final void onChildText(String ln, char[] ch, int start, int length) {
        // Only text reported for the Msg tag itself is kept. Text can arrive in several chunks,
        // which are concatenated in order.
        if (getTagName().equalsIgnoreCase(ln)) {
            if (current != null)
                current.content += new String(ch, start, length);
        }
    }

    @Override
    protected final void onOpen(Attributes atts) {
        current = new Notice();
        for (int i = 0; i < atts.getLength(); i++) {
            String key = atts.getQName(i);
            String val = atts.getValue(i);
            if ("tt".equalsIgnoreCase(key))
                current.title = val;
            else if ("startTime".equalsIgnoreCase(key))
                current.startTime = val;
            else if ("endTime".equalsIgnoreCase(key))
                current.endTime = val;
        }
    }

    /**
     * Each open/close pair adds one Notice, so messages grows by one per Msg element.
     */
    @Override
    protected final void onClose(String name) {
        messages.add(current);
        current = null;
    }

}
