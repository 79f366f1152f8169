/*
 * Wraps a RefParser for one element name so that UserRParser can forward start and end events to
 * it and later read the collected RefItem rows.
 */
package app.market.parse;

import java.util.List;

import org.xml.sax.Attributes;

class ListParser {
    final UserRParser owner;
    private RefParser parser;

    protected ListParser(UserRParser owner, String name) {
        this.owner = owner;
        parser = null;
        parser = new RefParser(owner, name);
    }

    public final List<RefItem> getItems() {
        return parser.list;
    }

    public final void end(String ln) {
        parser.endElement(ln);
    }

    public final void start(String ln, Attributes atts) {
        parser.startElement(ln, atts);
    }
}
