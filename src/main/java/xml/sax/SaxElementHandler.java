package xml.sax;

import org.xml.sax.Attributes;

/**
 * 标签处理。
 */
public abstract class SaxElementHandler {
	public final String getTagName() {
		return tagName;
	}

	/**
	 * Compared with element names case-insensitively. It is never null or blank once construction
	 * succeeds.
	 */
	private String tagName;

	/**
	 * 上一个开始的标签，遇到结束标签后为null。
	 */
	private String previousTag = null;
	/**
	 * 当前标签是否已处于激活状态，也就是相应的元素开始标签已经遇到。
	 */
	private boolean active = false;

	/**
	 * 标签的处理对象，onXXX表示在相应的事件中完成继承类需要做的事。
	 * 
	 * @param tagname
	 *            要解析的xml标签，比较时不区分大小写。
	 */
	protected SaxElementHandler(String tagname) {
		this.tagName = tagname;
		this.active = false;
		if ((this.tagName == null) || "".equals(this.tagName.trim())) {
			throw new NullPointerException("要解析的Tag不能是空[" + tagname + "]");
		}
	}

	/**
	 * 遇到结束标签时，结束本标签或传递子标签的结束。
	 * 
	 * @param tagName
	 *            结束标签的名称。如：/Abc则传入Abc;
	 */
	public final void endElement(String tagName) {
		// Nested elements with the same name are not counted, so the first matching end tag
		// deactivates the handler.
		if (active && this.tagName.equalsIgnoreCase(tagName)) {
			onClose(tagName);
			active = false;
		} else if (active) {
			onChildClose(tagName);
		}
		// Cleared on every end tag. Text after a child closes, such as whitespace before the next
		// sibling, reaches onChildText with a null tag name.
		previousTag = null;
	}

	/**
	 * 处理标签的开始标签遇到事件。
	 * 
	 * @param tagName
	 *            当前的开启标签名称。
	 * @param attribs
	 *            这个标签的所有属性,attribs.getLength():取得属性的个数。
	 */
	public final void startElement(String tagName, Attributes attribs) {
		// onOpen runs before onAttributes, and the handler becomes active only afterwards. Text
		// directly inside the own tag arrives at onChildText under the own tag name.
		if (this.tagName.equalsIgnoreCase(tagName)) {
			onOpen(attribs);
			onAttributes(attribs, attribs.getLength());
			active = true;
		} else {
			// Elements seen before the own start tag are ignored.
			if (active) {
				onChildStart(tagName, attribs);
				onChildOpen(tagName, attribs, attribs.getLength());
			}
		}
		previousTag = tagName;
	}

	/**
	 * 在激活状态下遇到子标签的开始标签时，在onChildStart之后调用。
	 * 
	 * @param tagName
	 *            子标签的名称。
	 * @param attribs
	 *            子标签的属性。
	 * @param length
	 *            attribs的长度。
	 */
	protected void onChildOpen(String tagName, Attributes attribs, int length) {
	}

	/**
	 * 在激活状态下遇到文字内容。 -频繁的匹配比较。
	 * 
	 * @param tagName
	 *            标签的名称。
	 * @param tagValue
	 *            标签的内容。
	 * @param start
	 *            内容开始的位置。
	 * @param length
	 *            内容的长度。
	 */
	protected void onChildText(String tagName, char[] tagValue, int start, int length) {
	}

	/**
	 * 遇到当前标签的开始标签，开始激活标签。
	 * 
	 * @param attribs
	 *            标签自带的所有属性。
	 */
	protected void onOpen(Attributes attribs) {
	}

	/**
	 * 当前的标签是在OnOpen之后调用.是属性的总合。
	 * 
	 * @param attribs
	 *            属性的集合。
	 * @param length
	 *            属性的数量。
	 */
	protected void onAttributes(Attributes attribs, int length) {
	}

	/**
	 * 遇到文字内容时，激活状态下交给onChildText处理。
	 * 
	 * @param tagValue
	 *            文字标签的数据。
	 * @param start
	 *            内容开始的位置。
	 * @param length
	 *            内容的长度。
	 */

	public final void characters(char[] tagValue, int start, int length) {
		if (this.active) {
			// SAX may split one element's text into several calls, so subclasses append rather
			// than assign.
			onChildText(this.previousTag, tagValue, start, length);
		}
	}

	/**
	 * 停止标签的激活状态，它自己结束的时间。
	 * 
	 * @param tagName
	 *            当前标签的名称。
	 */
	protected void onClose(String tagName) {
	}

	/**
	 * 在时点onChildOpen之前调用的子标签的开始标签处理。 -频繁的匹配比较。
	 * 
	 * @param tagName
	 *            子标签的名称。
	 * @param attibs
	 *            子标签的属性。
	 */
	protected void onChildStart(String tagName, Attributes attibs) {
	}

	/**
	 * 一个子标签的结束。
	 * 
	 * @param tagName
	 *            子标签的名称。
	 */
	protected void onChildClose(String tagName) {
	}
}
