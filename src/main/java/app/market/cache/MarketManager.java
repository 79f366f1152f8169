/*
 * Builds the shared active and hidden market menu lists from the stored user info and an auth
 * response; refresh must run before the getters return anything. It adds one fixed entry, two more
 * in session mode 2, a single grouping entry standing in for option items, and copies of the
 * remaining user-info menus, then sorts these. Markets from the auth response are appended after
 * the sort. Option items go to the hidden list, and removeSpecialItems later filters the active
 * list in place.
 */
package app.market.cache;

import android.content.Context;

import app.prefs.UserInfoStore;
import app.log.Log2;

import com.app.stock.AppConfig;
import com.garsanex.message.MessageBody;
import com.garsanex.protocol.ClientAuthResp;
import com.garsanex.protocol.MenuList;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.SMenu;
import com.garsanex.protocol.StockSnapshot;

import java.util.ArrayList;
import java.util.List;

public final class MarketManager {
    /**
     * Static and shared by every caller; refresh replaces both lists wholesale, and the getters
     * return new arrays.
     */
    private static final List<SMenu> activeItems = new ArrayList();
    private static final List<SMenu> hiddenItems = new ArrayList();

    public static void refresh(Context context, ClientAuthResp rl) {
        int packCount2;
        MenuList mqs = new MenuList();
        MessageBody group = new UserInfoStore(context).getUserInfo();
        List<SMenu> itemsActive = new ArrayList();
        List<SMenu> packMenus = new ArrayList();
        int packCount = 0;
        // Without user-info rows nothing is built before the auth-response markets, and the sort
        // is skipped because packCount stays 0.
        if (group.rows != null) {
            packCount2 = group.rows.length;
            mqs.loadFrom(group.rows);
            int i;
            // Count the option items, which are grouped under one entry
            for (i = 0; i < packCount2; i++) {
                if (isOptionItem(mqs.menus[i].id)) {
                    packCount++;
                }
            }
            SMenu menu = new SMenu();
            menu.kind = AppConfig.packetVersion;
            menu.id = AppConfig.packetFlag;
            menu.subId = (short) 0;
            menu.marketId = (short) 0;
            menu.name = "主力行情";
            menu.subMarketId = AppConfig.packetFlag;
            itemsActive.add(menu);
            if (AppConfig.getClient().settings.sessionMode == (short) 2) {
                SMenu menu2 = new SMenu();
                menu2.kind = (short) 4;
                menu2.id = 0;
                menu2.subId = (short) 0;
                menu2.marketId = (short) 0;
                menu2.name = "夜盘主力";
                menu2.subMarketId = (short) 4;
                itemsActive.add(menu2);
                SMenu menu3 = new SMenu();
                menu3.kind = (short) 3;
                menu3.id = 10001;
                menu3.subId = (short) 0;
                menu3.marketId = (short) 0;
                menu3.name = "外盘指数";
                menu3.subMarketId = (short) 10001;
                itemsActive.add(menu3);
            }
            int packMax = packCount2;
            // When any option item exists, one grouping entry with id -1999 represents them all in
            // the active list, and the items themselves go to the hidden list.
            if (packCount > 0) {
                packMax = (packCount2 - packCount) + 1;
                SMenu menu4 = new SMenu();
                menu4.kind = (short) 1;
                menu4.id = -1999;
                menu4.subId = (short) 0;
                menu4.marketId = (short) 0;
                menu4.name = "期货期权";
                menu4.subMarketId = (short) 0;
                itemsActive.add(menu4);
            }
            for (i = 0; i < packCount2; i++) {
                if (!isOptionItem(mqs.menus[i].id)) {
                    SMenu menu5 = new SMenu();
                    menu5.copyFrom(mqs.menus[i]);
                    itemsActive.add(menu5);
                } else if (packCount > 0) {
                    menu = new SMenu();
                    menu.copyFrom(mqs.menus[i]);
                    packMenus.add(menu);
                }
            }
            // packCount is reused as the count of active entries so far, so the sort covers the
            // fixed, grouping and copied entries but not the auth-response markets added later.
            packCount = itemsActive.size();
        }
        // Bubble sort the leading entries by market id, then by sub id
        if (packCount > 0) {
            for (int i2 = 0; i2 < packCount; i2++) {
                for (packCount2 = 0; packCount2 < (packCount - i2) - 1; packCount2++) {
                    SMenu menu = (SMenu) itemsActive.get(packCount2);
                    SMenu sm = (SMenu) itemsActive.get(packCount2 + 1);
                    // Swaps only when the left entry has a larger marketId, or an equal marketId
                    // and larger subId, so equal pairs keep their order; e.g. (marketId 2, subId
                    // 0) followed by (1, 5) is swapped.
                    if (!(menu.marketId != sm.marketId ? menu.marketId <= sm.marketId : menu.subId <= sm.subId)) {
                        itemsActive.set(packCount2, sm);
                        itemsActive.set(packCount2 + 1, menu);
                    }
                }
            }
        }
        List<SMenu> wrappedDataList = new ArrayList();
        int wrappedCount = rl.markets != null ? rl.markets.length : 0;
        if (wrappedCount != 0) {
            for (packCount = 0; packCount < wrappedCount; packCount++) {
                SMenu menu = new SMenu();
                menu.loadFrom(rl.markets[packCount]);
                try {
                    // Each auth-response market takes its subMarketId and marketId from the
                    // user-info group at the same index; if parsing fails or the group is missing,
                    // the error is logged and the menu is still added with the values set so far.
                    menu.subMarketId = Short.parseShort(group.groups[packCount].entries[0].name);
                    menu.marketId = Short.parseShort(group.groups[packCount].subtitle);
                } catch (Exception ex) {
                    Log2.debug("MarketManager", "设置板块市场失败，原因是：" + ex.toString());
                } finally {
                    wrappedDataList.add(menu);
                }
            }
        }
        // Active list ends up as sorted entries followed by auth-response markets.
        activeItems.clear();
        activeItems.addAll(itemsActive);
        activeItems.addAll(wrappedDataList);
        hiddenItems.clear();
        hiddenItems.addAll(packMenus);
        itemsActive.clear();
        packMenus.clear();
        wrappedDataList.clear();
    }

    /**
     * An id counts as an option only when the quote cache holds a snapshot for it with status 20;
     * ids without a snapshot do not.
     */
    private static boolean isOptionItem(int key) {
        StockSnapshot snapshot = QuoteCache.getInstance().getItem(key);
        return snapshot != null && snapshot.status == (short) 20;
    }

    public static SMenu[] getActiveItems() {
        return (SMenu[]) activeItems.toArray(new SMenu[0]);
    }

    public static SMenu[] getHiddenItems() {
        return (SMenu[]) hiddenItems.toArray(new SMenu[0]);
    }

    /**
     * Drops entries with id 3009 and kind 1 from the shared active list itself, not just from the
     * returned array.
     */
    public static SMenu[] removeSpecialItems() {
        List<SMenu> mkts = new ArrayList();
        for (SMenu mkt : activeItems) {
            if (mkt.id != 3009 || mkt.kind != (short) 1) {
                mkts.add(mkt);
            }
        }
        activeItems.clear();
        activeItems.addAll(mkts);
        return (SMenu[]) mkts.toArray(new SMenu[mkts.size()]);
    }
}
