/*
 * Collects AccountInfo records from "M" children of a "BigM" element. onChildStart opens a fresh
 * record for each "M" start and fills it from the ID, SID, EN and CN attributes, compared
 * case-insensitively. onChildClose appends the record to matches and clears current, so a record
 * is kept only once its close arrives.
 */
package app.market.parse;

import com.garsanex.message.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class BigMatchParser extends SaxElementHandler {
    final ResponseParser parser;

    protected BigMatchParser(ResponseParser parser) {
        super("BigM");
        this.parser = parser;
    }

    private AccountInfo current = null;

    protected List<AccountInfo> matches = new ArrayList<AccountInfo>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        // Attributes other than the four listed are ignored, and a name repeated on one element
        // keeps its last value.
        if ("M".equalsIgnoreCase(ln)) {
            current = new AccountInfo();
            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getQName(i);
                String val = atts.getValue(i);
                if ("ID".equalsIgnoreCase(key))
                    current.userId = val;
                else if ("SID".equalsIgnoreCase(key))
                    current.userName = val;
                else if ("EN".equalsIgnoreCase(key))
                    current.token = val;
                else if ("CN".equalsIgnoreCase(key))
                    current.phone = val;
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        if ("M".equalsIgnoreCase(ln)) {
            matches.add(current);
            current = null;
        }
    }

}
