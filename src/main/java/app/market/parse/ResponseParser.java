/*
 * Fans every SAX event out to nine element parsers, each built with a reference to this object, so
 * one pass over a response document reaches all of them. The three callbacks call the parsers in
 * the same fixed order, passing only the tag name, the attributes or the text. createResult builds
 * a ResultView over this parser.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxParserBase;

/**
 * 解析所有的请求响应
 */
public final class ResponseParser extends SaxParserBase {

	UserRParser rootHandler;
	UpdateParser infoHandler;
	private ServerRefParser xmlDataHandler;
	UserInfoParser infoConHandler;
	UserDetailParser selDataHandler;
	OrgDetailParser infoConHandlerInner;
	private MessageParser infoListHandler;
	BigMatchParser infoListHandlerInner;
	ServerParser pushInfoHandler;

	/**
	 * 创建解析结果的视图。
	 */
	public final ReplyInfo createResult() {
		return new ResultView(this);
	}

	public ResponseParser() {
		rootHandler = new UserRParser(this);
		infoHandler = new UpdateParser(this);
		xmlDataHandler = new ServerRefParser(this);
		infoConHandler = new UserInfoParser(this);
		selDataHandler = new UserDetailParser(this);
		infoConHandlerInner = new OrgDetailParser(this);
		infoListHandler = new MessageParser(this);
		infoListHandlerInner = new BigMatchParser(this);
		pushInfoHandler = new ServerParser(this);
	}

	
	/**
	 * The same text chunk goes to all nine parsers in turn, with no filtering here.
	 */
	@Override
	public final void characters(char[] tagValue, int start, int length) {
		rootHandler.characters(tagValue, start, length);
		infoHandler.characters(tagValue, start, length);
		xmlDataHandler.characters(tagValue, start, length);
		infoConHandler.characters(tagValue, start, length);
		selDataHandler.characters(tagValue, start, length);
		infoConHandlerInner.characters(tagValue, start, length);
		infoListHandler.characters(tagValue, start, length);
		infoListHandlerInner.characters(tagValue, start, length);
		pushInfoHandler.characters(tagValue, start, length);
	}

	/**
	 * Only the qualified tag name is passed on; url and local name are dropped.
	 */
	@Override
	public final void endElement(String url, String name, String tagName) {
		rootHandler.endElement(tagName);
		infoHandler.endElement(tagName);
		xmlDataHandler.endElement(tagName);
		infoConHandler.endElement(tagName);
		selDataHandler.endElement(tagName);
		infoConHandlerInner.endElement(tagName);
		infoListHandler.endElement(tagName);
		infoListHandlerInner.endElement(tagName);
		pushInfoHandler.endElement(tagName);
	}

	/**
	 * The call order matches characters and endElement, and every parser sees each start tag
	 * whether or not it handles that tag.
	 */
	@Override
	public final void startElement(String url, String name, String tagName,
			Attributes attribs) {
		rootHandler.startElement(tagName, attribs);
		infoHandler.startElement(tagName, attribs);
		xmlDataHandler.startElement(tagName, attribs);
		infoConHandler.startElement(tagName, attribs);
		selDataHandler.startElement(tagName, attribs);
		infoConHandlerInner.startElement(tagName, attribs);
		infoListHandler.startElement(tagName, attribs);
		infoListHandlerInner.startElement(tagName, attribs);
		pushInfoHandler.startElement(tagName, attribs);
	}
}
