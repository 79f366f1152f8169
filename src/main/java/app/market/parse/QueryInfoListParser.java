/*
 * Feeds SAX events to one QueryInfoListHandler and exposes the parsed Back, InfoType and clamped
 * AllCount values, along with the collected entries.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import com.garsanex.protocol.InfoEntry;

import xml.sax.SaxParserBase;

public final class QueryInfoListParser extends SaxParserBase {

	private final QueryInfoListHandler handler;

	public QueryInfoListParser() {
		handler = new QueryInfoListHandler();
	}

	public final String getBack() {
		return handler.back;
	}

	public final String getInfoType() {
		return handler.infoType;
	}

	public final String getAllCount() {
		return handler.allCount;
	}

	@Override
	public final void characters(char[] tagValue, int start, int length) {
		handler.characters(tagValue, start, length);
	}

	/**
	 * Copies the handler's list into a new array on each call. When no QueryInfoList start tag was
	 * parsed the list is still null and an empty array comes back, so callers never receive null.
	 */
	public final InfoEntry[] getInfos() {
		InfoEntry[] ret = null;
		if (handler.infos != null) {
			ret = handler.infos.toArray(new InfoEntry[0]);
		} else {
			ret = new InfoEntry[0];
		}
		return ret;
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
