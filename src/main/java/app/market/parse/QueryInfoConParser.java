/*
 * Forwards SAX start, text and end events to one QueryInfoConHandler, which keeps the parsed
 * state. The getters return its time, title and content strings, each empty until the matching
 * attribute or child text is seen.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

public final class QueryInfoConParser extends SaxParserBase {

	private final QueryInfoConHandler handler;

	public QueryInfoConParser() {
		handler = new QueryInfoConHandler();
	}

	/**
	 * 时间。
	 */
	public final String getTime() {
		return handler.time;
	}

	/**
	 * 广告标题。
	 */
	public final String getTitle() {
		return handler.title;
	}

	/**
	 * 广告内容。
	 */
	public final String getContent() {
		return handler.content;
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
