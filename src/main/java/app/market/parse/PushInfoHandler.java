/*
 * Collects the fields of one PushInfo element. When the SaxElementHandler dispatch sees the
 * PushInfo start tag, onOpen copies its InfoID, InfoType and Time attributes. While the element is
 * active, onChildText appends the text of its Title, Content and ExData children. PushInfoParser
 * reads the public fields after parsing.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

final class PushInfoHandler extends SaxElementHandler {

	final PushInfoParser parser;

	/**
	 * 信息的ID。
	 */
	public String infoId = "";

	/**
	 * 信息的类型。
	 */
	public String infoType = "";

	/**
	 * 信息的时间。
	 */
	public String time = "";

	/**
	 * 信息的标题。
	 */
	public String title = "";

	/**
	 * 信息的内容。
	 */
	public String content = "";

	/**
	 * 信息的扩展内容。
	 */
	public String exData = "";

	protected PushInfoHandler(PushInfoParser container) {
		super("PushInfo");
		this.parser = container;
	}

	@Override
	protected final void onChildText(String tagName, char[] tagValue,
			int start, int length) {
		// Text is appended rather than assigned because SAX may split one element's text over
		// several characters calls, so a second parse with the same handler adds to the earlier
		// text.
		if ("Title".equalsIgnoreCase(tagName)) {
			this.title += (new String(tagValue, start, length));
		} else if ("Content".equalsIgnoreCase(tagName)) {
			this.content += (new String(tagValue, start, length));
		} else if ("ExData".equalsIgnoreCase(tagName)) {
			this.exData += (new String(tagValue, start, length));
		}
	}

	@Override
	protected final void onOpen(Attributes attribs) {
		for (int i = 0; i < attribs.getLength(); i++) {
			final String key = attribs.getQName(i);
			final String value = attribs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key)) {
				this.infoId = value;
			} else if ("InfoType".equalsIgnoreCase(key)) {
				this.infoType = value;
			} else if ("Time".equalsIgnoreCase(key)) {
				this.time = value;
			}
		}
	}
}
