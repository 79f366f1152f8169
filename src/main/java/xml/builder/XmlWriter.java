/*
 * Writes XML text through a state machine over buffer and tagStack. startTag pushes a name and
 * writes an unclosed "<name", and addAttribute appends to that open tag. end, or the next
 * startTag, writes the pending ">" before continuing. state records whether a start tag is still
 * open (START_TAG_STATE or ATTRI_STATE), a tag was just closed (PRE_STATE), or nothing has been
 * written (STAT_ROOT).
 */
package xml.builder;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

public final class XmlWriter extends XmlBuilder {

	private final Stack<String> tagStack;
	private final StringBuilder buffer;
	private int state;
	private String header;

	/**
	 * 初始化，使用默认头[<?xml version='1.0' encoding='utf-8' standalone='yes'
	 * ?>--回车--换行]
	 */
	protected XmlWriter() {
		tagStack = new Stack<String>();
		buffer = new StringBuilder();
		state = STAT_ROOT;
		header = xml.builder.XmlBuilder.FULL_HEAD;
	}

	/**
	 * 判断字符串是否为null或去掉空白后为空。
	 * 
	 * @param str
	 * @return boolean
	 */
	private static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * 转义属性值中的特殊字符。
	 * 
	 * @param str
	 * @return String
	 */
	private static String escapeAttribute(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 转换为字节组。
	 * 
	 * @param encode
	 *            编码方式。
	 */
	private byte[] toBytes(String encode) {
		byte[] ret = null;
		try {
			ret = build().getBytes(encode);
		} catch (UnsupportedEncodingException e) {
			ret = build().getBytes();
		}
		return ret;
	}

	/**
	 * 是否是正在添加属性。
	 */
	private boolean isAttributeState() {
		return ATTRI_STATE == state;
	}

	/**
	 * 是否是开始标签状态。
	 */
	private boolean isStartTagState() {
		return START_TAG_STATE == state;
	}

	@Override
	public final XmlBuilder end() {
		// In STAT_ROOT nothing has been started, so end does nothing. Every element gets an
		// explicit end tag, so an empty element comes out as <b></b>.
		if (STAT_ROOT != state && !tagStack.empty()) {
			// 如果是开始状态或属性状态，则完成此标签。
			if (isStartTagState() || isAttributeState()) {
				buffer.append(TAG_END);
			}
			buffer.append(TAG_START_2_).append(this.tagStack.pop())
					.append(TAG_END);
			this.state = PRE_STATE;
		}
		return this;
	}

	@Override
	public final XmlBuilder setHeader(String head) {
		this.header = isBlank(head) ? xml.builder.XmlBuilder.FULL_HEAD
				: (head + "\r\n");
		return this;
	}

	@Override
	public final XmlBuilder addAttribute(String name, String value) {
		if (isBlank(name)) {
			throw new NullPointerException("属性名称为null[" + name + "]");
		}
		// 只有紧跟在开始标签或属性后面时才能添加属性。
		if (isStartTagState() || isAttributeState()) {
			// Reached only while a start tag is open; at any other time the attribute is silently
			// dropped. Values are single-quoted, which is why escapeAttribute also encodes the
			// apostrophe.
			buffer.append(TAG_SPACE).append(name);
			String realValue = isBlank(value) ? "" : escapeAttribute(value);
			buffer.append(ATTRI_JOIN).append(realValue).append(ATTRI_END);
			this.state = ATTRI_STATE;
		}
		return this;
	}

	@Override
	public final XmlBuilder startTag(String tag) {
		if (isBlank(tag)) {
			throw new NullPointerException("起始标签不能是null。");
		}
		// 字标签状态下先结束当前标签。
		if (this.state == LEAF_STATE) {
			this.end();
		}
		// 上一个开始标签尚未闭合时，先补上">"，为写入新的子标签作准备。
		if (isStartTagState() || isAttributeState()) {
			this.buffer.append(xml.builder.XmlBuilder.TAG_END);
		}
		this.tagStack.push(tag.trim());
		this.buffer.append(xml.builder.XmlBuilder.TAG_START_1)
				.append(tag.trim());
		this.state = START_TAG_STATE;
		return this;
	}

	@Override
	public final String build() {
		int size = this.tagStack.size();
		// For startTag("a").addAttribute("id","1").startTag("b"), the first end writes ">" and
		// "</b>" and the second writes "</a>", giving the header plus "<a id='1'><b></b></a>". The
		// stack is then empty, so a second build returns the same text.
		for (int i = 0; i < size; i++) {
			end();
		}
		StringBuilder ret = new StringBuilder();
		ret.append(header).append(this.buffer.toString());
		return ret.toString();
	}

	@Override
	public final byte[] toBytes() {
		return this.toBytes(xml.builder.XmlBuilder.UTF_8);
	}
}
