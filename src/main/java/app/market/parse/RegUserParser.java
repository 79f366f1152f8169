/*
 * Feeds the SAX callbacks of a registration reply to a RegUserHandler using qualified names, and
 * exposes the TextBundle that the handler builds.
 */
package app.market.parse;

import com.garsanex.message.TextBundle;
import org.xml.sax.Attributes;
import xml.sax.SaxParserBase;

/**
 * 注册.
 */
public final class RegUserParser extends SaxParserBase {
    RegUserHandler handler = new RegUserHandler(this);

    /**
     * Delegates to the handler, so the same null-before-open rule applies.
     */
    public final TextBundle getUser() {
        return handler.getUser();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        handler.characters(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        handler.endElement(qName);
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes atts) {
        handler.startElement(qName, atts);
    }

}
