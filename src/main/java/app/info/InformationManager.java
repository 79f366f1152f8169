/*
 * Process-wide registry of news data: one main menu that accepts only index 50, menus keyed by
 * index, up to five related-info groups, an ArticleStore and a URL. Incoming InfoMenu data is
 * stored as a copy, merged newest first into an existing list, or used through tryUpdate to fill
 * in the detail of a matching item. A Timer runs RefreshTask every five minutes, and startTimer
 * and stopTimer are synchronized so that only one timer is live. reset clears the data but leaves
 * the timer running.
 */
package app.info;

import android.util.SparseArray;

import java.util.List;
import java.util.Timer;

import app.log.Log2;

/**
 * 新闻资讯相关类型，需要依赖于此类保存各种资讯菜单
 */
public class InformationManager{
	
	private static InformationManager instance;
	private String url = "";
	
	private InformationManager() {}
	
	/**
	 * Created on the first call under a class lock; later calls return the stored object.
	 */
	public static InformationManager getInstance() {
		if (instance == null) {
			synchronized (InformationManager.class) {
				if (instance == null) {
					instance = new InformationManager();
				}
			}
		}
		return instance;
	}
	
	private Timer timer 					= null;
	
	/**
	 * Holds the main menu's items; addToMainMenu replaces its whole contents.
	 */
	private final InfoMenu menu 			= new InfoMenu();
	private final SparseArray<InfoMenu> 	menus = new SparseArray<>();
	/**
	 * Keyed by group index and capped at 5 entries by putGroup.
	 */
	private final SparseArray<RelativeInfo> groups 	= new SparseArray<>();

	private final ArticleStore 			articleManager 	= new ArticleStore();
	
	public final RelativeInfo getGroup(final int code) {
		return groups.get(code);
	}
	
	/**
	 * 往主菜单中添加项目，如果不是主菜单，将会丢弃
	 * @param menu 资讯菜单
	 */
	public final void addToMainMenu(final InfoMenu menu) {
		if (menu != null && menu.getIndex() == 50) {
			// Copies the argument rather than storing it, so later changes to the caller's menu do
			// not reach the main menu.
			this.menu.copyFrom(menu);
		}
	}
	
	/**
	 * 把新的关联资讯添加到资讯管理器里，当管理器总数达到5个时，丢弃第一个
	 * @param group 关联资讯
	 */
	public final void putGroup(final RelativeInfo group) {
		if (group == null) {
			return;
		}
		boolean insert 			= true;
		final int size 			= groups.size();
		int indexDuplicated 	= -1;
		for (int i = 0; i < size; i++) {
			final RelativeInfo temp = groups.valueAt(i);
			// A matching group replaces the old one in the same slot, and that slot keeps its key.
			if (temp.matches(group)) {
				insert = false;
				indexDuplicated = i;
				break;
			}
		}
		
		if (insert) {
			// At five entries, the group at position 0 is removed by its index; SparseArray orders
			// entries by key, so this is the lowest key rather than the oldest entry.
			if (size == 5) {
				groups.remove(groups.valueAt(0).getIndex());
			}
			groups.put(group.getIndex(), group);
		} else {
			groups.setValueAt(indexDuplicated, group);
		}
	}
	
	public final void setUrl(final String url) {
		this.url = url == null ? "" : url;
	}
	
	public final InfoItem findItem(final int index) {
		final int size = groups.size();
		for (int i = 0; i < size; i++) {
			final RelativeInfo group = groups.valueAt(i);
			final List<InfoItem> items = group.getItems2();
			for (final InfoItem item: items) {
				if (item.index != index) {
					continue;
				}
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 清空所有资讯数据
	 */
	public final void reset(){
		menu.getItemList().clear();
		menus.clear();
		groups.clear();
		articleManager.clearAll();
		url = "";
	}

	/**
	 * 跟新指定的资讯组，如果不存在，就丢弃数据
	 * @param menu 资讯组数据
	 * @return 资讯组是否存在并已合并
	 */
	public final boolean updateGroup(final InfoMenu menu) {
		boolean result = false;
		// Only a group whose key equals the menu's index receives the merge.
		final int code = menu.getIndex();
		final RelativeInfo group = groups.get(code);
		if (group != null) {
			result = mergeItems(group.getItems2(), menu);
		} else {
			Log2.errorLog.error("InformationManager",
					"关联资讯不存在，丢弃这次数据。\n" + menu);
		}
		return result;
	}
	
	/**
	 * 根据资讯id号，查找相应的标题
	 * @param id 资讯id号
	 * @return 标题
	 */
	public final String getTitleById(final int id) {
		return menu.findTitleById(id);
	}

	/**
	 * 获取主菜单的项目
	 */
	public final List<InfoItem> getMainItems() {
		return menu.getItemList();
	}
	
	private static boolean tryUpdate(final List<InfoItem> container, final InfoMenu menu) {
		try {
			// Only a menu whose first item is in mode two can fill in a detail; an empty menu
			// throws here, is logged and yields false.
			if (menu.getItemList().get(0).isModeTwo()) {
				final int mIndex = menu.getIndex();
				for (final InfoItem item : container) {
					final int itemIndex = item.index;
					if (itemIndex == mIndex) {
						// The first container item with the menu's index takes the detail, and the
						// search stops there.
						item.loadDetail(menu);
						return true;
					}
				}
			}
		} catch (final Exception e) {
			Log2.debugLog.error("InformationManager", "更新或者添加内容失败[" + menu + 
					"]\n原因是：" + e.toString());
		}
		return false;
	}
	
	/**
	 * 尝试更新任意项目，返回是否成功
	 * @param menu 资讯
	 * @return 是否更新成功
	 */
	public final boolean updateAnyGroup(final InfoMenu menu) {
		// Stops at the first group whose items accept the detail.
		boolean result 			= false;
		final int size 			= groups.size();
		for (int i = 0; i < size; i++) {
			final List<InfoItem> item = groups.valueAt(i).getItems2();
			if (tryUpdate(item, menu)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public final ArticleStore getArticleStore(){
		return articleManager;
	}
	
	/**
	 * Items whose index is already present are copied in place. Other items go before the first
	 * existing item that is not newer than them, which keeps the list newest first; if there is
	 * none, they are appended. For example, with times 10:00 and 08:00, a 09:00 item lands at
	 * position 1. The whole current list, including items inserted earlier in this call, is
	 * checked for duplicates.
	 */
	private static boolean mergeItems(final List<InfoItem> container, final InfoMenu menu){
		final List<InfoItem> newInserts = menu.getItemList();
		final int insertSize  = newInserts.size();
		final int poolSize   = container.size();
		boolean insert;
		for (int i = 0; i < insertSize; i++) {
			final InfoItem item = newInserts.get(i);
			insert = true;
			for (int j = 0; j < container.size(); j++) {
				final InfoItem temp = container.get(j);
				if (item != null && temp.index == item.index) {
					temp.copyFrom(item);
					insert = false;
					break;
				}
			}
			if (insert) {
				boolean appendToEnd = true;
				final int size = container.size();
				for (int j = 0; j < size; j++) {
					final InfoItem temp = container.get(j);
					// Only strictly newer items are passed over, so an item with the same time as
					// an existing one goes in front of it.
					if (temp.isNewerThan(item)) {
						continue;
					}
					container.add(j, item);
					appendToEnd = false;
					break;
				}
				if (appendToEnd) {
					container.add(item);
				}
			}
		}
		// Returns true in every case; callers' results depend on whether a target list was found.
		return true;
	}
	
	public final boolean putMenu(final InfoMenu menu){
		boolean result = false;
		final int index = menu.getIndex();
		final InfoMenu temp = menus.get(index);
		
		if (temp != null) {
			result = mergeItems(temp.getItemList(), menu);
		} else {
			// The first menu for an index is stored as a deep copy, so the caller can go on
			// reusing its InfoMenu.
			final InfoMenu newMenu = new InfoMenu();
			newMenu.copyFrom(menu);
			menus.put(newMenu.getIndex(), newMenu);
			result = true;
		}
		return result;
	}
	
	/**
	 * 根据资讯索引查找菜单
	 * @param index 资讯索引
	 * @return 对应分类的资讯菜单
	 */
	public final InfoMenu findMenu(final int index){
		// Scans the values rather than calling menus.get; both give the same result because
		// putMenu stores each menu under its own index.
		final int size = menus.size();
		for (int i = 0; i < size; i++) {
			final InfoMenu temp = menus.valueAt(i);
			if (temp.getIndex() == index) {
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * 启动定时器，每5分钟刷新一次
	 */
	public final synchronized void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The first run comes after 200 ms and then every 300000 ms; a fixed-rate schedule tries
		// to catch up when runs fall behind.
		timer.scheduleAtFixedRate(new RefreshTask(), 200L, 300000L);
	}
	
	/**
	 * 遍历更新所有项目
	 * @param menu 资讯
	 * @return 是否有项目被更新
	 */
	public final boolean updateAnyMenu(final InfoMenu menu){
		boolean result = false;
		final int size = menus.size();
		for (int i = 0; i < size; i++) {
			final List<InfoItem> item = menus.valueAt(i).getItemList();
			if (tryUpdate(item, menu)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 停止定时器
	 */
	public final synchronized void stopTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, which is why startTimer builds a new
			// one.
			timer.cancel();
			timer = null;
		}
	}
}
