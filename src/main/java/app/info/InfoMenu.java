/*
 * A numbered group of InfoItems with the paging values start and total. getItemList hands out the
 * live list, which InformationManager merges into. getItems and copyFrom instead build fresh
 * InfoItem copies, so their results share no items with this menu.
 */
package app.info;

import java.util.ArrayList;
import java.util.List;

public final class InfoMenu implements InfoGroup{
	private int start;
	private int total;
	private int index;
	
	private ArrayList<InfoItem> items 	= new ArrayList<>();

	/**
	 * Each returned item is a new InfoItem, so changing it leaves this menu alone; because
	 * copyFrom skips detail, the copies start with none.
	 */
	@Override
	public final List<InfoItem> getItems() {
		final int size = items.size();
		final ArrayList<InfoItem> list 	= new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			final InfoItem item 	= new InfoItem();
			item.copyFrom(items.get(i));
			list.add(item);
		}
		return list;
	}
	
	public final void setStart(final int start){
		this.start = start;
	}

	/**
	 * Clears this menu and refills it with new item copies from _o; a null _o leaves this menu
	 * unchanged.
	 */
	public final void copyFrom(final InfoMenu _o) {
		if (_o != null) {
			final int 		size 	= _o.items.size();
			this.index 	= _o.index;
			this.start 		= _o.start;
			this.total 		= _o.total;
			this.items.clear();
			for (int i = 0; i < size; i++) {
				final InfoItem _i = _o.items.get(i);
				final InfoItem _c = new InfoItem();
				_c.copyFrom(_i);
				addItem(_c);
			}
		}
	}
	
	public final boolean addItem(final InfoItem item){
		return item != null ? items.add(item) : false;
	}

	@Override
	public final int getIndex() {
		return index;
	}
	
	public final void setIndex(final int index){
		this.index = index;
	}

	/**
	 * Returns the internal list itself, so callers that add, remove or reorder items through it
	 * change this menu.
	 */
	public final List<InfoItem> getItemList() {
		return items;
	}

	public final void setTotal(final int total) {
		this.total = total;
	}
	
	public final String findTitleById(final int key) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			final InfoItem item = items.get(i);
			if (item.index == key) {
				return item.title;
			}
		}
		// Returns an empty string, not null, when no item has that index.
		return "";
	}
	
	@Override
	public final String toString(){
		final StringBuilder str = new StringBuilder("[JMenuItem]");
		str.append("索引：").append(index).append("，起始：").append(start);
		str.append("，总数：").append(total).append("，内容长度：").append(items.size());
		str.append("\n");
		final int size 			= items.size();
		for (int i = 0; i < size; i++) {
			str.append(items.get(i));
		}
		return str.toString();
	}
}
