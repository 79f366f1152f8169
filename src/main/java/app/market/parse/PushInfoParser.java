/*
 * Passes the SAX callbacks to one PushInfoHandler: startElement, characters and endElement forward
 * the tag name, attributes and text. The getters read the handler's fields once parse from
 * SaxParserBase has returned, and each yields an empty string when its attribute or child text
 * never appeared.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

public final class PushInfoParser extends SaxParserBase {

	final private PushInfoHandler handler;

	public PushInfoParser() {
		handler = new PushInfoHandler(this);
	}

	public final String getInfoId() {
		return handler.infoId;
	}

	public final String getInfoType() {
		return handler.infoType;
	}

	public final String getTime() {
		return handler.time;
	}

	public final String getTitle() {
		return handler.title;
	}

	public final String getContent() {
		return handler.content;
	}

	@Override
	public final void characters(char[] tagValue, int start, int length) {
		handler.characters(tagValue, start, length);
	}

	public final String getExData() {
		return handler.exData;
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
