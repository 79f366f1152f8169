/*
 * Forwards SAX start, text and end events to one SelDataHandler and hands out its list of parsed
 * AppInfo entries, in document order.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import com.garsanex.message.AppInfo;

import xml.sax.SaxParserBase;

public final class SelDataParser extends SaxParserBase {

	private final SelDataHandler handler;

	public SelDataParser() {
		handler = new SelDataHandler(this);
	}

	public final java.util.List<AppInfo> getItems() {
		return handler.getItems();
	}

	@Override
	public final void characters(char[] tagValue, int start, int length) {
		handler.characters(tagValue, start, length);
	}

	@Override
	public final void endElement(String url, String name, String tagName) {
		handler.endElement(tagName);
	}

	@Override
	public final void startElement(String url, String name, String tagName,
			Attributes attribs) {
		handler.startElement(tagName, attribs);
	}
}
