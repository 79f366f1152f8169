/*
 * Turns each "R" child of an "MR" element into a MenuItem and keeps them in list in document
 * order; UserRParser forwards the events and later copies list into MessageBody.rows. The
 * attributes BM, M, RT, BS, SID and N map to code, title, subtitle, iconUrl, url and remark,
 * matched case-insensitively.
 */
package app.market.parse;

import com.garsanex.message.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

final class MatchRefParser extends SaxElementHandler {
    final UserRParser owner;

    protected MatchRefParser(UserRParser owner) {
        super("MR");
        this.owner = owner;
    }

    MenuItem current = null;
    List<MenuItem> list = new ArrayList<MenuItem>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("R".equalsIgnoreCase(ln)) {
            current = new MenuItem();
            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getQName(i);
                String val = atts.getValue(i);
                if ("BM".equalsIgnoreCase(key))
                    current.code = val;
                else if ("M".equalsIgnoreCase(key))
                    current.title = val;
                else if ("RT".equalsIgnoreCase(key))
                    current.subtitle = val;
                else if ("BS".equalsIgnoreCase(key))
                    current.iconUrl = val;
                else if ("SID".equalsIgnoreCase(key))
                    current.url = val;
                else if ("N".equalsIgnoreCase(key))
                    current.remark = val;
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        // An "R" close adds whatever record is current, so a start without a matching close leaves
        // its item out.
        if ("R".equalsIgnoreCase(ln)) {
            list.add(current);
            current = null;
        }
    }

}
