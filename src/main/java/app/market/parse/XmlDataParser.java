/*
 * Forwards SAX events to one XmlDataHandler and returns that handler's map itself, so a later
 * parse adds to the same map the caller already holds.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

public final class XmlDataParser extends SaxParserBase {

	private XmlDataHandler handler;

	public XmlDataParser() {
		handler = new XmlDataHandler(this);
	}

	public final java.util.HashMap<String, String> getData() {
		return handler.data;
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
