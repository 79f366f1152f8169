/*
 * Collects one AppInfo per Sel child of a SELDATA element. The Sel start tag creates the object
 * and copies its mk, cd, nm, tc, dc, ti and tt attributes in through setters, and the Sel end tag
 * appends it to items. getItems returns that live list, which keeps growing if the handler sees
 * more documents.
 */
package app.market.parse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import com.garsanex.message.AppInfo;

import xml.sax.SaxElementHandler;

final class SelDataHandler extends SaxElementHandler {

	final SelDataParser parser;
	/**
	 * 正在解析的Sel项。
	 */
	private AppInfo current = null;
	/**
	 * 解析XML时的结果。
	 */
	private java.util.List<AppInfo> items = new ArrayList<AppInfo>();

	SelDataHandler(SelDataParser container) {
		super("SELDATA");
		this.parser = container;
	}

	public final List<AppInfo> getItems() {
		return items;
	}

	@Override
	protected final void onChildStart(String tagName, Attributes attribs) {
		if ("Sel".equalsIgnoreCase(tagName)) {
			current = new AppInfo();
			for (int i = 0; i < attribs.getLength(); i++) {
				final String key = attribs.getQName(i);
				final String value = attribs.getValue(i);
				if ("mk".equalsIgnoreCase(key)) {
					current.setName(value);
				} else if ("cd".equalsIgnoreCase(key)) {
					current.setVersion(value);
				} else if ("nm".equalsIgnoreCase(key)) {
					current.setChannel(value);
				} else if ("tc".equalsIgnoreCase(key)) {
					current.setImei(value);
				} else if ("dc".equalsIgnoreCase(key)) {
					current.setModel(value);
				} else if ("ti".equalsIgnoreCase(key)) {
					current.setOsVersion(value);
				} else if ("tt".equalsIgnoreCase(key)) {
					current.setAppKey(value);
				}
			}
		}
	}

	@Override
	protected final void onChildClose(String tagName) {
		if ("Sel".equalsIgnoreCase(tagName)) {
			// Each Sel start creates a fresh current, so the object added here is the one filled
			// by the matching start tag.
			items.add(current);
			current = null;
		}
	}
}
