/*
 * Collects RefItem rows from "R" children of the element named at construction, taking the ID and
 * N attributes case-insensitively. A row joins list only when its "R" closes.
 */
package app.market.parse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

final class RefParser extends SaxElementHandler {
    final UserRParser owner;

    protected RefParser(UserRParser owner, String name) {
        super(name);
        this.owner = owner;
    }

    RefItem current = null;
    /**
     * Rows stay in document order. ListParser returns this list itself, and UserRParser reads it
     * by index.
     */
    List<RefItem> list = new ArrayList<RefItem>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("R".equalsIgnoreCase(ln)) {
            current = new RefItem(owner);
            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getQName(i);
                String val = atts.getValue(i);
                if ("ID".equalsIgnoreCase(key))
                    current.id = val;
                else if ("N".equalsIgnoreCase(key))
                    current.name = val;
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        if ("R".equalsIgnoreCase(ln)) {
            list.add(current);
            current = null;
        }
    }
}
