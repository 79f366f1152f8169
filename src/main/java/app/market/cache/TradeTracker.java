/*
 * Watches trading session times for subscribed quotes and reacts when a session rolls over.
 * syncTimes builds a session calendar from the cached market snapshot. It can swap in a week-table
 * entry from AppContext and rebuild. It then compares the session start with the start cached in
 * QuoteCache, keyed by symbol or by level, and on a change invalidates the account and requests
 * fresh quotes. isInTradeWindow and isNewlyOpened test a time against the built session.
 * removeExpired and countRemoved use those tests to drop stale subscription records or clear
 * quotes. Levels registered through keep are shared by all instances and are never re-requested.
 */
package app.market.cache;

import app.util.TextUtil;
import com.auth.login.AppContext;
import com.garsanex.message.TableGroup;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.QuoteSettings;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.TradingCalendar;
import com.brilaria.quote.time.TimeUtil;
import com.app.stock.DosDateTime;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责实时行情交易时间检测
 */
public final class TradeTracker {
    /**已保留的商品ID*/
    private static final Map<Short, Short> keptIds = new HashMap<Short, Short>();

    /**
     * Both fields come from singletons, so every TradeTracker instance works on the same registry
     * and account state.
     */
    private final SubscriptionRegistry store;
    private final AppContext account;

    public TradeTracker() {
        store = SubscriptionRegistry.instance;
        account = AppContext.getInstance();
    }

    /**
     * A null table counts as empty; each page's quote goes to syncTimes, which returns at once for
     * a null quote or one without a symbol.
     */
    private void keepItems(PageTable model)
    {
    	int size = model == null? 0 : model.getPageCount();
    	for (int j = 0; j < size; j++){
    		PageEntry item = model.getPage(j);
            syncTimes(item.getQuote());
    	}
    }
    
    /**
     * Keys map to themselves, so the map works as a set; a kept level still has its cached start
     * updated, but syncTimes skips requestQuote for it.
     */
    public static void keep(short key) {
        keptIds.put(Short.valueOf(key), Short.valueOf(key));
    }

    /**
     * 同步最近记录中所有商品的交易时间
     */
    public final void keepAllStocks() {
    	// The first part of each recent key is parsed as the market mode, and that mode's whole
    	// table is synced. Two keys with the same mode sync the same table twice. A non-numeric
    	// part throws, because nothing here catches it.
    	String[] items = store.getRecentKeys();
        for (int i = 0; i < items.length; ++i) {
            String code = items[i];
            String[] parts = SubscriptionRegistry.splitKey(code);
            if (parts != null) {
                short mode = (short) Integer.parseInt(parts[0]);
                keepItems(store.getSubscription(mode));
            }
        }
    }

    /**
     * downlimit is used as the calendar date and uplimit as the week-table ID. The cached market
     * item is copied into a new snapshot first, so a week-table entry is applied to the local
     * object.
     */
    public final void syncTimes(FuturesNowData quote) {
        if (quote == null || quote.book == null || quote.book.symbol == null) {
            return;
        }

        QuoteCache cache = QuoteCache.getInstance();
        StockSnapshot item = new StockSnapshot();
        item.copyFrom(cache.getItem(quote.book.symbol.market));
        short date = quote.downlimit;
        int weektableid = quote.uplimit;
        // With no calendar there is no start time to compare, so nothing is cached or requested.
        TradingCalendar inventory = TimeUtil.buildSessions(QuoteSettings.serverValue, item, date);
        if (inventory == null) {
            return;
        }

        int currentCount;
        long displaytime;
        long lastCache;
        // A positive table ID selects the per-symbol path. The weekday from the first calendar
        // picks the table entry, and the calendar is rebuilt from it. If the table is missing, the
        // first calendar is kept.
        if (weektableid > 0) {
            currentCount = inventory.weekday;
            TableGroup table = account.getTableGroup(weektableid);
            if (table != null) {
                item.copyFrom(table.getEntry(currentCount));
                inventory = TimeUtil.buildSessions(QuoteSettings.serverValue, item, date);
            }
            
            displaytime = inventory.start;
            lastCache = cache.getTime(quote.book.symbol);
            // Zero means nothing is cached yet. Seeding it with the current start keeps the first
            // sync from counting as a change.
            if (lastCache == 0) {
                lastCache = displaytime;
                cache.setTime(quote.book.symbol, displaytime);
            }

            // Example: the cache holds 1000 and the new start is 2000, so the account is
            // invalidated, 2000 is stored and the symbol's market is re-requested; equal values do
            // nothing.
            if (displaytime != lastCache) {
                account.invalidate();
                cache.setTime(quote.book.symbol, displaytime);
                account.requestQuote(quote.book.symbol.market);
            }
        } else {
            // This path is keyed by item.level, and the variable roles are swapped: displaytime
            // holds the cached value and lastCache holds the current start.
            QuoteCache idCache = QuoteCache.getInstance();
            displaytime = idCache.getTimeById(item.level);
            lastCache = inventory.start;
            if (displaytime == 0) {
                displaytime = lastCache;
                idCache.setTimeById(item.level, lastCache);
            }

            if (lastCache != displaytime) {
                account.invalidate();
                idCache.setTimeById(item.level, lastCache);
                if (keptIds.get(Short.valueOf(item.level)) == null) {
                    account.requestQuote(item.level);
                }
            }
        }
    }

    /**
     * Returns false when the cached item is missing, when getItem throws or when now is null.
     * Otherwise the device clock is tested against [start, open) of the session.
     */
    public final boolean isInTradeWindow(int mode, FuturesNowData now) {
    	StockSnapshot cached = null;
    	try
    	{
    		cached = QuoteCache.getInstance().getItem(mode);
    	}
    	catch (Exception e)
    	{
            cached = null;
    	}
    	boolean bok = false;
    	if (cached != null && now != null)
    	{
	        StockSnapshot item = new StockSnapshot();
	        item.copyFrom(cached);
	        DosDateTime t1 = new DosDateTime();
	        t1.loadDefault();
	
	        // times is the current moment in epoch seconds. cachetime is the same day cleared to
	        // midnight, and with its weekday it goes to buildSessionWindow on the local copy
	        // before the calendar is built.
	        long times = TimeUtil.toEpochSeconds(t1);
	        t1.clearTime();
	        long cachetime = TimeUtil.toEpochSeconds(t1);
	
	        int d = TimeUtil.dayOfWeek(t1);
	        TimeUtil.buildSessionWindow(cachetime, item, now.downlimit, d);
	        
	        short date = now.downlimit;
	        int weektableid = now.uplimit;
	        
	        TradingCalendar inventory = TimeUtil.buildSessions(QuoteSettings.serverValue, item, date);
	        if (weektableid > 0)
            {
	        	int currentCount = inventory.weekday;
                TableGroup table = account.getTableGroup(weektableid);
                if (table != null)
                {
                    item.copyFrom(table.getEntry(currentCount));
                    inventory = TimeUtil.buildSessions(QuoteSettings.serverValue, item, date);
                }
            }
            
            long displaytime = inventory.start;
            long lastCache = inventory.open;
            
            // Example: start 3600, open 7200; times 5000 gives true, and times 7200 gives false
            // because the upper bound is exclusive.
            bok = times >= displaytime && times < lastCache;
    	}
        return bok;
    }
    
    /**
     * True only when server time lies in [start, close) and the given stamp is earlier than start,
     * so the stamp predates the current session. Any exception, including one from a null now, is
     * printed and yields false.
     */
    public final boolean isNewlyOpened(long stampLastCache, FuturesNowData now) {
    	boolean result = false;
        try {
        	StockSnapshot item =QuoteCache.getInstance().getItem(now.book.symbol.market);
        	if (now != null && item != null) {
            
	        	StockSnapshot newItem = new StockSnapshot();
	        	newItem.copyFrom(item);
	        	short date = now.downlimit;
	        	int weektableid = now.uplimit;
	           TradingCalendar inventory =TimeUtil.buildSessions(QuoteSettings.serverValue, newItem,
	           		date);
	           if (weektableid > 0)
	           {
		        	int currentCount = inventory.weekday;
	                TableGroup table = account.getTableGroup(weektableid);
	                if (table != null)
	                {
	                   newItem.copyFrom(table.getEntry(currentCount));
	                   inventory = TimeUtil.buildSessions(QuoteSettings.serverValue, newItem,
	                           date);
	                }
	           }
	           long displaytime = inventory.start;
	           long lastCache = inventory.close;
	           
	           DosDateTime datetime = new DosDateTime();
	           // The current time is unpacked from QuoteSettings.serverValue rather than read from
	           // the device clock. Example: start 1000, close 5000, server 2000; stamp 900 gives
	           // true, stamp 1500 gives false.
	           datetime.unpack(QuoteSettings.serverValue);
	           long nowtime = TimeUtil.toEpochSeconds(datetime);
	           if (displaytime <= nowtime &&
	               lastCache > nowtime &&
	               stampLastCache < displaytime)
	           {
	               result = true;
	           }
        	}
        } catch(Exception e){
        	e.printStackTrace();
        }
        return result;
    }

    /**
     * <逻辑处理>
     * @param now 股票当前时间信息
     * @param expiry 监听对象
     */
    public final boolean removeExpired(FuturesNowData now, ExpiryListener expiry) {
    	// For each recent key (mode and code), the record's stamp is its unpacked rank plus slot
    	// minutes. If isNewlyOpened says the session began after that stamp, the record and the
    	// recent key are removed. Returns whether anything was removed.
    	int i;
    	String[] keys = store.getRecentKeys();
        int allCount = keys.length;

        DosDateTime destDatetime = new DosDateTime();
        boolean bok = false;
    	// Any exception, such as a malformed key or a missing table, silently ends the loop.
    	// Removals done before it stay in place, and bok keeps its value so far.
    	try
    	{
	        // keys is fetched once before the loop, so removeRecent inside it does not change what
	        // is iterated.
	        for (i = 0; i < allCount; i++) {
	            String code = keys[i];
	            
	            String[] parts =  SubscriptionRegistry.splitKey(code);
	            short mode = (short) Integer.parseInt(parts[0]);
	            PageTable model =store.getSubscription(mode);
	            SendState send = model.getRecord(parts[1]);
	            if (send != null) {
	                destDatetime.unpack(send.getRank());
	                int minutes = send.getSlot();
	                // Example: slot 30 adds 1800 seconds to the unpacked rank time.
	                long time1 = TimeUtil.toEpochSeconds(destDatetime) + minutes * 60;
	                if (isNewlyOpened(time1, now)) {
	                    model.clearRecord(parts[1]);
	                    store.removeRecent(keys[i]);
	                    // 被移除的是当前商品时通知监听者
	                    if (TextUtil.bytesToString(now.book.symbol.code).equals(parts[1]) && expiry != null) {
	                        expiry.onExpired();
	                    }
	                    bok = true;
	                }
	            }
	        }
    	}
    	catch (Exception e)
        {
        }
    	return bok;
    }

    /**
     * 获取操作计数
     */
    public final int countRemoved() {
    	// Walks every page of every subscription table and clears each quote that isInTradeWindow
    	// accepts for that table's mode, returning how many were cleared. The helper tracker reads
    	// the same singletons as this one.
    	PageTable[] models = store.getSubscriptions();
        int modelLength = models.length;
        TradeTracker tracker = new TradeTracker();

        int count = 0;
        for (int i = 0; i < modelLength; i++) {
            PageTable model = models[i];
            int indexLength = model.getPageCount();
            short exchangeId = model.getMode();
            for (int j = 0; j < indexLength; j++) {
            	
            	PageEntry data = model.getPage(j);
                if (tracker.isInTradeWindow(exchangeId, data.getQuote())) {
                	data.clearQuote();
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * <保存所有的值>
     */
    public final void keepEveryItem() {
    	// Unlike keepAllStocks, this syncs every subscription table, not just those named by
    	// recent keys.
    	PageTable[] models = store.getSubscriptions();
        for (PageTable model : models) {
            keepItems(model);
        }
    }
}
