/*
 * Holds a named group of information items tied to a stock name and code, and decides whether
 * another group refers to the same stock. Callers get either defensive copies of the items or the
 * live backing list.
 */
package app.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关资讯
 *
 */
public final class RelativeInfo implements InfoGroup {

	private final String name;
	private final String code;
	private final int index;
	private final List<InfoItem> items;

	public RelativeInfo(String name, String code, int index) {
		super();
		this.name = name;
		this.code = code;
		this.index = index;
		items = new ArrayList<InfoItem>();
	}

	@Override
    public final int getIndex() {
		return index;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final List<InfoItem> getItems() {
		// Each item is copied through copyFrom into a new InfoItem, so callers can change the
		// returned items without touching this group.
		List<InfoItem> copyItems = new ArrayList<InfoItem>(items.size());
		InfoItem item;
		for (int i = 0, size = items.size(); i < size; i++) {
			item = new InfoItem();
			item.copyFrom(items.get(i));
			copyItems.add(item);
		}
		return copyItems;
	}

	/**
	 * 获取列表
	 */
	public final List<InfoItem> getItems2() {
		return items;
	}

	/**
	 * 判断两个股票是否相关
	 */
	public final boolean matches(RelativeInfo info) {
		// Matching needs two things: the other group's name must contain this name, and the code
		// must match either exactly or, when this code has a '*', by the text before it.
		String name2 = info.name;
		String code2 = info.code;

		// 没有股票基本信息数据
		if (name.equals("")) {
			return false;
		}

		if (name2.contains(name)) {
			if (code.contains("*")) {
				// Only the part before the first '*' is used and it may appear anywhere in the
				// other code: "600*" gives "600", which matches "600519".
				int idx = code.indexOf("*");
				String codeTmp = code.substring(0, idx);
				// 模糊匹配，只比较使用*号前的内容。
				return code2.contains(codeTmp);
			} else {
				// 精确匹配
				return code2.equals(code);
			}
		} else {
			return false;
		}

	}

	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder("[RelativeInfo]");
		buffer.append("名称：").append(name);
		buffer.append("，代码：").append(code);
		buffer.append("，索引：").append(index);
		int count = items.size();
		buffer.append("，列表长度：").append(count).append("\n");
		for (int i = 0; i < count; i++) {
			buffer.append(items.get(i)).append("\n");
		}
		return buffer.toString();
	}
}
