/*
 * Builds a list of InfoEntry objects from a QueryInfoList element. The root start tag's attributes
 * fill the header fields and allocate infos. Each Info child start creates an entry from its
 * InfoID, Time and ConLen attributes, Title text inside it is appended to the entry's title, and
 * the Info end tag adds the entry to infos. inInfo and info hold the entry under construction
 * between those events.
 */
package app.market.parse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import com.garsanex.protocol.InfoEntry;

import xml.sax.SaxElementHandler;

final class QueryInfoListHandler extends SaxElementHandler {
	protected QueryInfoListHandler() {
		super("QueryInfoList");
	}

	/**
	 * 信息的ID。
	 */
	public String infoId = "";
	/**
	 * Back属性的值。
	 */
	public String back = "";
	/**
	 * 用户ID。
	 */
	public String userId = "";
	/**
	 * 广告的条数。
	 */
	public String count = "0";
	/**
	 * 广告的类型.
	 */
	public String infoType = "";
	/**
	 * 广告的总条数，最多为20。
	 */
	public String allCount = "0";

	/**
	 * Stays null until the QueryInfoList start tag is seen; QueryInfoListParser.getInfos turns
	 * that null into an empty array.
	 */
	public List<InfoEntry> infos = null;
	/**
	 * 广告是否在标签中.
	 */
	private boolean inInfo = false;

	private InfoEntry info = null;

	@Override
	protected final void onChildOpen(String tagName, Attributes attribs,
			int length) {
		if ("Info".equalsIgnoreCase(tagName)) {
			this.inInfo = true;
			final InfoEntry info = new InfoEntry();
			for (int i = 0; i < length; i++) {
				final String key = attribs.getQName(i);
				final String value = attribs.getValue(i);
				if ("InfoID".equalsIgnoreCase(key)) {
					info.id = value;
				} else if ("Time".equalsIgnoreCase(key)) {
					info.time = value;
				} else if ("ConLen".equalsIgnoreCase(key)) {
					info.conLen = value;
				}
			}
			this.info = info;
		}
	}

	@Override
	protected final void onChildText(String tagName, char[] tagValue,
			int start, int length) {
		if ("Title".equalsIgnoreCase(tagName)) {
			if (this.inInfo) {
				this.info.title += (new String(tagValue, start, length));
			}
		}
	}

	@Override
	protected final void onAttributes(Attributes attribs, int length) {
		int allCount = 0;
		for (int i = 0; i < length; i++) {
			final String key = attribs.getQName(i);
			final String value = attribs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key)) {
				this.infoId = value;
			} else if ("Back".equalsIgnoreCase(key)) {
				this.back = value;
			} else if ("Count".equalsIgnoreCase(key)) {
				this.count = value;
			} else if ("UserID".equalsIgnoreCase(key)) {
				this.userId = value;
			} else if ("InfoType".equalsIgnoreCase(key)) {
				this.infoType = value;
			} else if ("AllCount".equalsIgnoreCase(key)) {
				// AllCount is clamped to at most 20 and also serves as the list's initial
				// capacity: "35" becomes 20, "7" stays 7, and a non-numeric value becomes 0. The
				// stored string is the clamped number, not the raw attribute.
				allCount = 0;
				try {
					allCount = Integer.parseInt(value);
				} catch (Exception e) {
					allCount = 0;
				}
				if (allCount > 20) {
					allCount = 20;
				}
				this.allCount = String.valueOf(allCount);
			}
		}
		this.infos = new ArrayList<InfoEntry>(allCount);
	}

	@Override
	protected final void onChildClose(String tagName) {
		// Only an Info end tag that follows an Info start adds an entry. The reset that follows
		// stops later Title text from reaching the finished entry.
		if ("Info".equalsIgnoreCase(tagName) && inInfo) {
			this.infos.add(this.info);
			this.info = null;
			this.inInfo = false;
		}
	}
}
