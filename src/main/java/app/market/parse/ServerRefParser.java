/*
 * Collects LinkInfo records from "S" children of a "SerR" element into records, in document order.
 * A record is created on the "S" start and added on its close.
 */
package app.market.parse;

import com.garsanex.message.LinkInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class ServerRefParser extends SaxElementHandler {
    final ResponseParser parser;

    protected ServerRefParser(ResponseParser parser) {
        super("SerR");
        this.parser = parser;
    }

    private LinkInfo current = null;

    protected List<LinkInfo> records = new ArrayList<LinkInfo>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("S".equalsIgnoreCase(ln)) {
            current = new LinkInfo();
            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getQName(i);
                String val = atts.getValue(i);
                // BM, M, RT and SID go to title, url, iconUrl and description, matched
                // case-insensitively; any other attribute is ignored.
                if ("BM".equalsIgnoreCase(key))
                    current.title = val;
                else if ("M".equalsIgnoreCase(key))
                    current.url = val;
                else if ("RT".equalsIgnoreCase(key))
                    current.iconUrl = val;
                else if ("SID".equalsIgnoreCase(key))
                    current.description = val;
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        // current is cleared after storing, so a later close without a start adds null rather than
        // the previous record again.
        if ("S".equalsIgnoreCase(ln)) {
            records.add(current);
            current = null;
        }
    }

}
