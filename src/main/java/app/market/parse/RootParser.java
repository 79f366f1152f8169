/*
 * Passes SAX events to one RootHandler and returns the handler's own symbols list, so groups from
 * a second parse on the same instance are added after the first.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import com.garsanex.message.TableGroup;

import xml.sax.SaxParserBase;

/**
 * 解析Root标签的Xml。
 */
public final class RootParser extends SaxParserBase {

	/**
	 * 返回所有的交易时间段。
	 */
	public final java.util.List<TableGroup> getSymbols() {
		return handler.getSymbols();
	}

	private final RootHandler handler;

	public RootParser() {
		handler = new RootHandler(this);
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
