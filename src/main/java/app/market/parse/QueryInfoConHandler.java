/*
 * Reads a QueryInfoCon element. At its start tag, onAttributes copies InfoID and Time, parses
 * Begin, Count and ConLen as integers, and then sets inInfo. While inInfo is set, text under Title
 * and Content children is appended to title and content. onClose clears the flag, so text after
 * the element ends is ignored.
 */
package app.market.parse;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

/**
 * 信息处理。
 */
final class QueryInfoConHandler extends SaxElementHandler {

	/**
	 * 信息的ID。
	 */
	public String infoId = "";
	/**
	 * 时间。
	 */
	public String time = "";
	/**
	 * 开始。
	 */
	public int begin = 0;
	/**
	 * 条数。
	 */
	public int count = 0;
	/**
	 * 内容长度。
	 */
	public int conLen = 0;
	/**
	 * 广告标题
	 */
	public String title = "";
	/**
	 * 广告是否在标签中.
	 */
	private boolean inInfo = false;

	/**
	 * 信息的内容。
	 */
	public String content = "";

	/**
	 * 信息处理。
	 */
	public QueryInfoConHandler() {
		super("QueryInfoCon");
	}

	@Override
	protected final void onChildText(String tagName, char[] tagValue,
			int start, int length) {
		if (this.inInfo) {
			if ("Title".equalsIgnoreCase(tagName)) {
				this.title += (new String(tagValue, start, length));
			} else if ("Content".equalsIgnoreCase(tagName)) {
				this.content += (new String(tagValue, start, length));
			}
		}
	}

	@Override
	protected final void onAttributes(Attributes attribs, int length) {
		for (int i = 0; i < length; i++) {
			final String key = attribs.getQName(i);
			final String value = attribs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key)) {
				this.infoId = value;
			} else if ("Begin".equalsIgnoreCase(key)) {
				// A missing attribute leaves the field at 0, and a non-numeric value such as "ten"
				// also ends at 0 through the catch; Count and ConLen behave the same way.
				try {
					begin = Integer.parseInt(value);
				} catch (Exception e) {
					begin = 0;
				}
			} else if ("Count".equalsIgnoreCase(key)) {
				try {
					count = Integer.parseInt(value);
				} catch (Exception e) {
					count = 0;
				}
			} else if ("Time".equalsIgnoreCase(key)) {
				this.time = value;
			} else if ("ConLen".equalsIgnoreCase(key)) {
				try {
					this.conLen = Integer.parseInt(value);
				} catch (Exception e) {
					this.conLen = 0;
				}
			}
		}
		this.inInfo = true;

	}

	@Override
	protected final void onClose(String tagName) {
		super.onClose(tagName);
		this.inInfo = false;
	}

}
