/*
 * Turns a Root document into a list of TableGroup objects. A Sym start opens a group whose version
 * comes from its ID attribute. Each T under it is converted by parseTrade into currentTrade, and
 * the T end tag moves that entry into trades. The Sym end tag copies trades into the group,
 * appends the group to symbols and clears the per-group state.
 */
package app.market.parse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import com.garsanex.message.RangeItem;
import com.garsanex.message.TableEntry;
import com.garsanex.message.TableGroup;

import xml.sax.SaxElementHandler;

/**
 * 解析Root标签的Xml。
 */
final class RootHandler extends SaxElementHandler {

	final RootParser parser;

	/**
	 * 正在解析的T项。
	 */
	private TableEntry currentTrade = null;

	/**
	 * 正在解析的Sym项。
	 */
	private TableGroup currentSymbol = null;

	/**
	 * 当前Sym下已解析的T项。
	 */
	private final List<TableEntry> trades = new ArrayList<TableEntry>();

	/**
	 * 解析XML时的结果。
	 */
	private final List<TableGroup> symbols = new ArrayList<TableGroup>();

	/**
	 * 解析出tag交易信息。
	 * 
	 * @param eStr
	 *            收盘时间
	 * @param kind
	 *            类型
	 * @param beginTimes
	 *            开盘时间
	 * @param trade
	 *            交易时间
	 * @return 解析后的数据。
	 */
	private static TableEntry parseTrade(String eStr, String kind,
			String beginTimes, String trade) {
		// Trade holds comma-separated start,end pairs: "930,1130,1300,1500" gives two ranges, 930
		// to 1130 and 1300 to 1500. An odd trailing value is dropped by the integer division.
		// Range values are parsed outside the try, so a non-numeric one throws out of this method
		// and out of the SAX parse.
		final String[] tradeStrs = trade.split(",");
		final int len = tradeStrs.length / 2;
		final List<RangeItem> ranges = new ArrayList<RangeItem>();
		for (int i = 0; i < len; i++) {
			final RangeItem r = new RangeItem();
			if (tradeStrs[i * 2] != null) {
				r.start = Short.parseShort(tradeStrs[i * 2]);
			}
			if (tradeStrs[(i * 2) + 1] != null) {
				r.end = Short.parseShort(tradeStrs[(i * 2) + 1]);
			}
			ranges.add(r);
		}

		TableEntry item = null;
		// With no complete pair the result is null and the T is skipped. Once the entry exists, a
		// failure parsing Close, Type or Open stops the filling at that field.
		if (ranges.size() > 0) {
			try {
				final RangeItem[] rangeItems = ranges.toArray(new RangeItem[0]);
				item = new TableEntry();
				item.endTime = Short.parseShort(eStr);
				item.kind = Byte.parseByte(kind);
				item.startTime = Short.parseShort(beginTimes);
				item.count = (byte) rangeItems.length;
				item.ranges = rangeItems;
			} catch (Exception e) {
				// 解析失败时返回已填入部分数据的对象
			}
		}
		return item;
	}

	/**
	 * 解析Root标签。
	 */
	protected RootHandler(RootParser container) {
		super("Root");
		parser = container;
	}

	/**
	 * 判断字符串是否为null或去掉空白后为空。
	 */
	private static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * 返回所有的交易时间段。
	 */
	public final List<TableGroup> getSymbols() {
		return symbols;
	}

	@Override
	protected final void onChildStart(String tagName, Attributes attribs) {
		if ("Sym".equalsIgnoreCase(tagName)) {
			currentSymbol = new TableGroup();
			for (int i = 0; i < attribs.getLength(); i++) {
				if ("ID".equalsIgnoreCase(attribs.getQName(i))) {
					try {
						currentSymbol.version = Integer.parseInt(attribs
								.getValue(i));
					} catch (Exception err) {
						currentSymbol.version = 0;
					}
				}
			}
		} else if ("T".equalsIgnoreCase(tagName)) {
			if (currentSymbol != null) {
				// Blank Type, Open and Close default to "0". Attribute names here are matched
				// case-sensitively, unlike the tag names. A T outside any Sym, or one with a blank
				// Trade, leaves currentTrade unchanged.
				String beginTimes = "", eStr = "", trade = "", kind = "";
				for (int i = 0, qty = attribs.getLength(); i < qty; i++) {
					final String key = attribs.getQName(i);
					final String value = attribs.getValue(i);
					if ((key.equals("Type"))) {
						kind = isBlank(value) ? "0" : value;
					}
					if ((key.equals("Open"))) {
						beginTimes = isBlank(value) ? "0" : value;
					}
					if ((key.equals("Close"))) {
						eStr = isBlank(value) ? "0" : value;
					}
					if ((key.equals("Trade"))) {
						trade = isBlank(value) ? "" : value;
					}
				}
				if (!isBlank(trade)) {
					currentTrade = parseTrade(eStr, kind, beginTimes, trade);
				}
			}
		}
	}

	@Override
	protected final void onChildClose(String tagName) {
		if ("T".equalsIgnoreCase(tagName)) {
			if ((currentSymbol != null) && (currentTrade != null)) {
				trades.add(currentTrade);
				currentTrade = null;
			}
		}
		if ("Sym".equalsIgnoreCase(tagName)) {
			// The count is cast to byte, so 130 entries would give a count of -126 while entries
			// still holds all 130.
			currentSymbol.count = (byte) trades.size();
			currentSymbol.entries = trades.toArray(new TableEntry[0]);
			symbols.add(currentSymbol);
			trades.clear();
			currentSymbol = null;
			currentTrade = null;
		}
	}
}
