/*
 * Builds an id-to-description map from the index children of an XMLDATA element. All the work
 * happens at each index start tag, so end tags need no handling.
 */
package app.market.parse;

import java.util.HashMap;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

public final class XmlDataHandler extends SaxElementHandler {

	final XmlDataParser parser;
	/**
	 * 内容。
	 */
	public HashMap<String, String> data = new HashMap<String, String>();
	/**
	 * 当前的 ID。
	 */
	private String currentId = "";
	/**
	 * 当前的描述。
	 */
	private String currentDesc = "";

	protected XmlDataHandler(XmlDataParser container) {
		super("XMLDATA");
		this.parser = container;
	}

	@Override
	protected final void onChildStart(String tagName, Attributes attribs) {
		if ("index".equalsIgnoreCase(tagName)) {
			for (int i = 0; i < attribs.getLength(); i++) {
				if ("id".equalsIgnoreCase(attribs.getQName(i))) {
					this.currentId = attribs.getValue(i);
				} else if ("desc".equalsIgnoreCase(attribs.getQName(i))) {
					this.currentDesc = attribs.getValue(i);
				}
			}
			// Both values carry over between index elements, so an element missing id or desc
			// reuses the previous element's value. A repeated id replaces the earlier description.
			if ((!"".equals(this.currentId)) && (!"".equals(this.currentDesc))) {
				this.data.put(this.currentId, this.currentDesc);
			}
		}
	}

	@Override
	protected final void onChildClose(String tagName) {
	}
}
