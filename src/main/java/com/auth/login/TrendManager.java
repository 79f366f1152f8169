/*
 * Keeps an intraday minute-slot trend (price, average price, volume and amount arrays held in a
 * MarketData) for the quote currently on screen. requestTrendData2 either restores a cached trend
 * from SubscriptionRegistry, asking the server only for the missing tail, or sends a full-session
 * request through requestTrend. onTrendPacket handles the replies by header type: 0x98 history
 * fills or appends the arrays, 0xFA pushes reach appendQuote once the history has arrived, and
 * 0x99 realtime prices refresh the shared quote manager and AppState.nowData. updateMarketInfo2
 * must run before any request, as reInit does, because session bounds, tradeTime and maxDataCount
 * come from it. The UI is notified through ActivityBridge.dispatchCode.
 */
package com.auth.login;

import android.util.Log;

import app.log.Log2;
import app.market.cache.SendState;
import app.market.cache.SubscriptionRegistry;
import app.market.cache.TempMarketDataManager;
import app.market.cache.TradeTracker;
import app.timing.TrendTimer;
import app.timing.Timers;
import com.app.stock.DosDateTime;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.MarketData;
import com.garsanex.protocol.StockQuote;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteSummary;
import com.garsanex.protocol.SymbolQuote;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.ProtocolSizes;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.TrendHeadRequest;
import com.garsanex.protocol.TrendRequest;
import com.garsanex.protocol.TradingCalendar;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.QuoteSettings;
import com.garsanex.message.TableGroup;
import com.brilaria.quote.time.TimeUtil;
import com.brilaria.quote.time.SlotCounter;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

public final class TrendManager {
    /**
     * Trend arrays for one symbol; replaced on reInit, on a fresh history reply and when a cached
     * trend is adopted.
     */
    MarketData trendData;
    StockSnapshot marketInfo;
    /**
     * Number of filled slots in trendData; index dataCount - 1 is always treated as the latest
     * point.
     */
    int dataCount;
    /**
     * First minute of the first trading section and last minute of the last one, both copied from
     * the market snapshot in updateMarketInfo2.
     */
    int sessionStart;
    int sessionEnd;
    private int trendType;
    /**
     * Set by requestTrend and read when the 0x98 reply arrives, for its timeType, value range and
     * packed day.
     */
    TrendHeadRequest pendingRequest = null;
    TradingCalendar tradeTime = null;
    /**
     * Cleared when a request is sent and set after a history reply is handled; 0xFA pushes are
     * dropped while it is false so they cannot land on a missing or stale trend.
     */
    private boolean trendReady = false;
    /**
     * Slot capacity of trendData, recomputed by updateMarketInfo2 and capped at 1440, one slot per
     * minute of a day.
     */
    private int maxDataCount = 1440;
    /**
     * Minute of day of the latest point, negative for a previous-day session; 0 means not yet
     * seeded and makes appendQuote only record the minute.
     */
    private int lastMinute = 0;
    /**
     * Epoch seconds of the latest point; appendQuote ignores any quote older than this.
     */
    private long lastTimestamp = 0;
    private int lastDay = 0;
    /**
     * Timer and task started by extendToCurrentSlot and cancelled there before the trend is
     * padded.
     */
    Timer refreshTimer = null;
    TrendCheckTask refreshTask = null;
    /**
     * Makes the first-open call in onTrendPush happen only once.
     */
    private boolean firstOpenRequested = false;
    /**
     * Copy of the current quote taken in reInit; its symbol decides which packets belong to this
     * trend.
     */
    private FuturesNowData cachedQuote;
    AppContext host;

    public TrendManager(AppContext host) {
        this.host = host;
    }

    // Walks the trading sections from the session start and returns the minute reached after the given number of trading minutes.
    private int advanceByMinutes(int minutes) {
        StockSnapshot info = marketInfo;
        long start = sessionStart;
        byte count = info.levelCount;
        int[] levelStarts = new int[count];
        int[] levelEnds = new int[count];
        for (int i = 0; i < count; i++) {
            levelStarts[i] = info.levels[i].start;
            levelEnds[i] = info.levels[i].end;
        }
        // Cursor starts at the session start and jumps over gaps between sections, so break
        // minutes are never counted.
        int cursor = (int) start;
        for (int i = 0; i < count; i++) {
            int s = levelStarts[i];
            int end = levelEnds[i];
            // A section that ends before the cursor is skipped and the cursor stays where it is.
            if (cursor <= end) {
                if (cursor < s) {
                    cursor = s;
                }
                // Example: sections 570-690 and 780-900, 150 minutes: the first section gives 120,
                // leaving 30, the cursor jumps to 780 and 810 is returned. An amount that ends
                // exactly on a section end lands on the next section's start, because the test is
                // strict.
                if (end - cursor > minutes) {
                    return cursor + minutes;
                }
                minutes -= end - cursor;
            } else {
                end = cursor;
            }
            cursor = end;
        }
        // Asking for more minutes than the sections hold yields the last section's end.
        return cursor;
    }

    /**
     * Builds and sends a type 0x98 trend request for the quote's symbol covering minutes start to
     * end; returns whether the host accepted it for sending.
     */
    private boolean requestTrend(FuturesNowData quote, int start, int end, int mode) {
        TrendRequest req = new TrendRequest();
        // Body length is the trend header plus 15, the same 15-byte head that replies are measured
        // against in onTrendPacket and onTrendPush.
        req.payload.dataLength = req.trend.getHeaderSize() + 15;
        req.payload.head.type = 0x98;
        req.payload.head.connId = host.getAccountId();
        // The mode travels in the head's encode byte and comes back in the reply, where 1 means
        // append to the existing trend and 0 means build a new one.
        req.payload.head.encode = (byte) mode;
        req.trend.symbol.copyFrom(quote.book.symbol);
        req.trend.addPush = 53;
        TradingCalendar calendar = tradeTime;
        DosDateTime dt = new DosDateTime();
        // The request day is the packed date of the calendar's close time, so a session that opens
        // the evening before is asked for under its closing day.
        TimeUtil.fromEpochSeconds(calendar.close, dt);
        req.trend.day = dt.pack();
        req.trend.timeType = 0;
        req.trend.value1 = (short) start;
        req.trend.value2 = (short) end;
        // Pushes are blocked from here until the reply is processed, and the request is kept so
        // the reply can be matched to its range and day.
        trendReady = false;
        pendingRequest = req.trend;
        tradeTime = calendar;
        Log2.debugLog.debug("JQuoteDataTrend", ".requestTrendNewServer() 请求走势数据。");
        boolean sent = host.sendRequest(req);
        // The timer is told about every attempt, whether the send succeeded or not; only the log
        // line differs.
        Timers.trendTimer.onSent();
        if (sent) {
            TrendTimer timer = Timers.trendTimer;
            TrendTimer.logMessage("请求走势数据：timeType=0, start=" + start + ", end=" + end + ", iAddLastMark=" + mode + ", uDay=" + dt.pack() + ", " + quote.book.symbol);
        } else {
            TrendTimer timer = Timers.trendTimer;
            TrendTimer.logMessage("Step2 failed.");
        }
        return sent;
    }

    // Pads the trend with the last point up to the current time slot and restarts the refresh timer.
    static void extendToCurrentSlot(TrendManager manager) {
        // Number of slots that should exist up to now for this market and calendar.
        int total = SlotCounter.countTicksInRange(manager.marketInfo, manager.tradeTime);
        if (total > manager.dataCount) {
            int index;
            synchronized (manager) {
                if (manager.refreshTimer != null) {
                    manager.refreshTimer.cancel();
                    manager.refreshTimer = null;
                    manager.refreshTask = null;
                }
                // Example: dataCount 10 and total 13 make the loop fill indices 12, 11 and 10 from
                // index 9, a flat line up to the current slot.
                index = total - 1;
            }
            for (; index >= manager.dataCount; index--) {
                // Indices beyond the array length are skipped, yet dataCount is still set to total
                // below.
                if (manager.trendData.dealVols.length > index) {
                    manager.trendData.dealVols[index] = manager.trendData.dealVols[manager.dataCount - 1];
                    manager.trendData.prices[index] = manager.trendData.prices[manager.dataCount - 1];
                    manager.trendData.avePrices[index] = manager.trendData.avePrices[manager.dataCount - 1];
                    manager.trendData.sumAmounts[index] = manager.trendData.sumAmounts[manager.dataCount - 1];
                }
            }
            manager.dataCount = total;
            // Only in realtime mode is a new timer started, first run after 120 s and then every
            // second.
            if (manager.host.realtime && manager.refreshTimer == null) {
                manager.refreshTimer = new Timer();
                manager.refreshTask = new TrendCheckTask(manager);
                manager.refreshTimer.schedule(manager.refreshTask, 120000L, 1000L);
            }
        }
        // The notification is sent even when no padding was needed.
        ActivityBridge.dispatchCode(6);
    }

    /**
     * Merges one live quote into the trend, either updating the latest slot or appending a new
     * one, then recomputes the extremes and caches the result. Returns true when the trend was
     * changed or when a zero price could not be replaced.
     */
    private boolean appendQuote(FuturesNowData quote) {
        boolean hasTime = false;
        // Forced to at least 1 so that index dataCount - 1 below is never negative.
        if (dataCount <= 0) {
            dataCount = 1;
        }
        if (quote == null || !quote.book.symbol.sameAs(trendData.symbol)) {
            return hasTime;
        }
        int t = quote.updateTime;
        DosDateTime dt = new DosDateTime();
        dt.unpack(t);
        // Out-of-order quotes, older than the latest point, are dropped without touching
        // lastMinute.
        if (lastTimestamp != 0 && TimeUtil.toEpochSeconds(dt) < lastTimestamp) {
            return hasTime;
        }
        short hour = (short) dt.hour;
        short minute = (short) dt.minute;
        // Minute of day from the quote time, for example 21:05 gives 1265.
        int index = (short) ((short) ((hour + 24) % 24) * 60 + (short) ((minute + 60) % 60));
        // A quote dated on another weekday than the calendar's trading day belongs to the
        // previous-day part of the session and gets a negative minute, so 21:05 becomes -175.
        if (TimeUtil.dayOfWeek(dt) != tradeTime.weekday) {
            index -= 1440;
        }
        float price = quote.lastPrice;
        // A zero last price is replaced by the latest stored price so the line does not drop to
        // zero.
        if (price == 0.0f) {
            if (dataCount > 0) {
                price = trendData.prices[dataCount - 1];
            } else {
                return true;
            }
        }
        float avgPrice = quote.settlePrice;
        long volume = quote.totalVolume;
        long totalVolume = quote.totalHolding;
        trendData.newPrice = price;
        // For trend type 1 the cumulative total amount is stored; other types store the volume
        // ratio, turned into a per-slot value with subtractSum below.
        double amount = trendType == 1 ? (double) quote.totalAmount : quote.volumeRatio;
        // A first quote after a reset (lastMinute 0), a quote at minute 0, or one with no average
        // price only seeds lastMinute and changes no data.
        if (lastMinute != 0 && index != 0 && avgPrice != 0.0f) {
            long vol;
            // Volume counts only when the quote reports a trade; the synthetic quotes from
            // updateTrend2 set hasTrade to 0 and so add nothing.
            if (quote.hasTrade == 0) {
                vol = 0;
            } else {
                vol = totalVolume;
            }
            int oldCount = dataCount;
            lastMinute %= 1440;
            DosDateTime dt2 = new DosDateTime();
            dt2.unpack(quote.updateTime);
            long newMinute = TimeUtil.toEpochSeconds(dt2);
            DosDateTime tmpDt = new DosDateTime();
            TimeUtil.fromEpochSeconds(lastTimestamp, tmpDt);
            long prevMinute = lastTimestamp;
            StockSnapshot info = marketInfo;
            // Compares the latest point's time with the quote's time against the session calendar;
            // 2 is handled as the same slot, 1 as a new slot, and any other result rejects the
            // quote.
            int cmp = TimeUtil.matchTimeRange(prevMinute, newMinute, tradeTime);
            // Same slot: price and average are overwritten and volume is added to the slot's
            // running total.
            if (cmp == 2) {
                trendData.prices[dataCount - 1] = price;
                long[] vols = trendData.dealVols;
                vols[dataCount - 1] = vol + vols[dataCount - 1];
                trendData.avePrices[dataCount - 1] = avgPrice;
                trendData.totalVol = volume;
                if (trendType == 1) {
                    trendData.sumAmounts[dataCount - 1] = amount;
                } else {
                    trendData.sumAmounts[dataCount - 1] = SlotCounter.subtractSum(amount, trendData.sumAmounts, dataCount);
                }
            } else if (cmp == 1) {
                // New slot: one point is appended after the current last one.
                int newCount = dataCount + 1;
                if (newCount <= maxDataCount) {
                    for (int i = dataCount; i < newCount - 1; i++) {
                        trendData.dealVols[i] = 0;
                        trendData.prices[i] = trendData.prices[i - 1];
                        trendData.dealVols[i] = trendData.dealVols[i - 1];
                        trendData.avePrices[i] = trendData.avePrices[i - 1];
                        trendData.totalVol = trendData.totalVol;
                        trendData.sumAmounts[i] = trendData.sumAmounts[i - 1];
                    }
                    trendData.prices[newCount - 1] = price;
                    trendData.dealVols[newCount - 1] = vol;
                    trendData.avePrices[newCount - 1] = avgPrice;
                    if (trendType == 1) {
                        trendData.sumAmounts[newCount - 1] = amount;
                    } else {
                        trendData.sumAmounts[newCount - 1] = SlotCounter.subtractSum(amount, trendData.sumAmounts, newCount);
                    }
                    trendData.totalVol = volume;
                    dataCount = newCount;
                } else {
                    float lastClosePrice = trendData.prices[dataCount - 1];
                    long todayVol = trendData.dealVols[dataCount - 1];
                    double todayAmount = trendData.sumAmounts[dataCount - 1];
                    long totalDeal = trendData.totalVol;
                    int move = newCount - maxDataCount;
                    int idx;
                    if (move < dataCount) {
                        for (idx = move; idx < dataCount; idx++) {
                            trendData.prices[idx - move] = trendData.prices[idx];
                            trendData.avePrices[idx - move] = trendData.avePrices[idx];
                            trendData.dealVols[idx - move] = trendData.dealVols[idx];
                            trendData.sumAmounts[idx - move] = trendData.sumAmounts[idx];
                        }
                        // Points after the shifted block up to the second-to-last slot are filled
                        // with the previous last values; when move is at least dataCount, the
                        // whole buffer is filled that way.
                        idx = dataCount - move;
                    } else {
                        idx = 0;
                    }
                    for (int i = idx; i < maxDataCount - 1; i++) {
                        trendData.prices[i] = lastClosePrice;
                        trendData.dealVols[i] = todayVol;
                        trendData.totalVol = totalDeal;
                        trendData.sumAmounts[i] = todayAmount;
                    }
                    trendData.prices[maxDataCount - 1] = price;
                    trendData.dealVols[maxDataCount - 1] = vol;
                    trendData.avePrices[maxDataCount - 1] = avgPrice;
                    trendData.sumAmounts[maxDataCount - 1] = SlotCounter.subtractSum(amount, trendData.sumAmounts, dataCount);
                    trendData.totalVol = volume;
                    dataCount = maxDataCount;
                }
            } else {
                ActivityBridge.dispatchCode(6);
                ActivityBridge.dispatchCode(89);
                return hasTime;
            }
            // The latest point's minute and time advance only after a successful update or append.
            lastMinute = index;
            lastTimestamp = newMinute;
            // Extremes are widened over all points and never reset here, so they can only grow;
            // zero prices and zero amounts are kept out of the minimums.
            for (int i = 0; i < dataCount; i++) {
                if (trendData.prices[i] > 0.0f) {
                    trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[i]);
                }
                trendData.minPrice = Math.min(trendData.minPrice, trendData.avePrices[i]);
                trendData.maxPrice = Math.max(trendData.maxPrice, trendData.avePrices[i]);
                trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[i]);
                trendData.maxVol = Math.max(trendData.maxVol, trendData.dealVols[i]);
                if (trendData.sumAmounts[i] > 0.0) {
                    trendData.minAmount = Math.min(trendData.minAmount, trendData.sumAmounts[i]);
                }
                trendData.maxAmount = Math.max(trendData.maxAmount, trendData.sumAmounts[i]);
            }
            // Marks where redrawing can start, at the slot that was last before this quote.
            trendData.priceStart = oldCount - 1;
            if (trendData.priceStart < 0) {
                trendData.priceStart = 0;
            }
            // The trend is cached only when this quote is also the manager's current one, so
            // pushes for another symbol do not overwrite its cache entry.
            FuturesNowData current = TempMarketDataManager.getInstance().getCurrent();
            if (current != null && quote.book != null && current.book != null && quote.book.symbol != null && current.book.symbol != null && quote.book.sameSymbolAs(current.book)) {
                cacheTrend(quote);
            }
            ActivityBridge.dispatchCode(6);
            ActivityBridge.dispatchCode(89);
            return true;
        }
        // Seeding path: remember the minute so the next quote can be compared.
        lastMinute = index;
        return hasTime;
    }

    /**
     * Reads a push body of one or more quote records and feeds those for the cached symbol into
     * the trend; always returns true.
     */
    private boolean onTrendPush(DataInputStream in, QuoteClientHead head) {
        DosDateTime now = new DosDateTime();
        now.loadDefault();
        int minutes = now.hour * 60;
        // When the local clock shows exactly the first section's start, the host's first-open
        // handling runs once and the packet body is left unread.
        if (now.minute + minutes == marketInfo.levels[0].start && !firstOpenRequested) {
            host.onFirstOpen();
            firstOpenRequested = true;
            Log2.debugLog.debug("JQuoteDataTrend", "动态数据接收，第一次开盘请求走势?!");
        } else {
            // Body length after the 15-byte head; each record read subtracts its own length until
            // nothing is left.
            int left = head.orgLength - 15;
            if (left != 0) {
                TempMarketDataManager manager = TempMarketDataManager.getInstance();
                // Protocol version 2 and below sends StockQuote records, later versions send
                // FuturesPacket records.
                if (ProtocolSizes.version <= 2) {
                    StockQuote quote = new StockQuote();
                    do {
                        SymbolEx ex = cachedQuote.book;
                        SymbolEx[] eb = new SymbolEx[]{new SymbolEx()};
                        eb[0].copyFrom(ex);
                        quote.readFrom(in);
                        left -= quote.length;
                        // A matching record updates the shared manager and AppState.nowData first,
                        // then a copy of the manager's merged current quote is appended, so the
                        // trend sees the full quote rather than the delta.
                        if (quote.symbol.sameAs(cachedQuote.book.symbol)) {
                            manager.updateFromPush(quote, "[old server] trend push!");
                            if (AppState.nowData == null) {
                                AppState.nowData = new FuturesNowData();
                            }
                            AppState.nowData.applyDelta(quote);
                            FuturesNowData snapshot = new FuturesNowData();
                            snapshot.copyFrom(manager.getCurrent());
                            appendQuote(snapshot);
                        }
                        // Records for the separately selected symbol refresh its cached quote
                        // whether or not they match the trend symbol.
                        if (host.marketCache.hasSelected()) {
                            Symbol sym = host.marketCache.getSelected();
                            if (quote.symbol.sameAs(sym)) {
                                host.marketCache.updateSelected(quote);
                            }
                        }
                    } while (left > 0);
                } else {
                    FuturesPacket packet = new FuturesPacket();
                    do {
                        packet.readFrom(in);
                        left -= packet.length;
                        if (packet.book.symbol.sameAs(cachedQuote.book.symbol)) {
                            manager.updateFromPush(packet, "[new server] trend push!");
                            if (AppState.nowData == null) {
                                AppState.nowData = new FuturesNowData();
                            }
                            AppState.nowData.applyUpdate(packet);
                            FuturesNowData snapshot = new FuturesNowData();
                            snapshot.copyFrom(manager.getCurrent());
                            appendQuote(snapshot);
                        }
                        if (host.marketCache.hasSelected()) {
                            Symbol sym = host.marketCache.getSelected();
                            if (packet.book.symbol.sameAs(sym)) {
                                host.marketCache.updateSelected(packet);
                            }
                        }
                    } while (left > 0);
                }
            }
        }
        return true;
    }

    /**
     * Stores the quote and a snapshot of trend state (data, count, last minute, last day) in
     * SubscriptionRegistry under the quote's book; tryUseCachedTrend reads them back by symbol.
     * Quotes for another symbol than trendData are ignored.
     */
    private synchronized void cacheTrend(FuturesNowData quote) {
        if (quote != null && quote.book.symbol.sameAs(trendData.symbol)) {
            SubscriptionRegistry.instance.storeItem(quote.book, quote);
            SendState state = new SendState();
            state.set(trendData, dataCount, lastMinute, lastDay);
            SubscriptionRegistry.instance.addSubscription(quote.book, state);
        }
    }

    /**
     * Tries to rebuild the trend from SubscriptionRegistry instead of asking for the whole
     * session. Returns true when the cached data was adopted and either covers the session or its
     * tail request was sent; false means a full request is needed.
     */
    private boolean tryUseCachedTrend(FuturesNowData quote) {
        boolean result = false;
        synchronized (this) {
            ActivityBridge.dispatchCode(0x41);
            FuturesNowData cached = SubscriptionRegistry.instance.getItem(quote.book.symbol);
            SendState state = SubscriptionRegistry.instance.getInfo(quote.book.symbol);
            // Without a stored state there is nothing to restore and false is returned, even when
            // a cached quote exists.
            if (state == null) {
                if (cached != null) {
                    Log2.debugLog.info("JQuoteDataTrend", "-------------推送包改成缓存的----------\r\n" + cached.book.toString());
                }
            } else {
                MarketData data = state.getData();
                int count = state.getGroup();
                int day = state.getRank();
                int min = state.getSlot();
                DosDateTime dt = new DosDateTime();
                dt.unpack(day);
                // Time of the cached latest point: the stored day's epoch plus the stored minute
                // times 60.
                long epoch = TimeUtil.toEpochSeconds(dt) + (min * 60);
                TempMarketDataManager manager = TempMarketDataManager.getInstance();
                // If a new session has opened since that time, the cache is discarded and false is
                // returned so the caller asks for a fresh trend.
                if (new TradeTracker().isNewlyOpened(epoch, cached)) {
                    SubscriptionRegistry.instance.cleanInfo(quote.book.symbol);
                    if (cached != null) {
                        manager.fillCurrent(cached, "clear trend cache.");
                    }
                    Log2.debugLog.debug("JQuoteDataTrend", "走势需要清理缓存。");
                } else if (cached != null && data != null && count > 0) {
                    FuturesNowData copy = new FuturesNowData();
                    copy.copyFrom(cached);
                    cachedQuote = null;
                    trendData = null;
                    cachedQuote = new FuturesNowData();
                    manager.fillCurrent(cached, "needn't clear trend cache.");
                    cachedQuote.copyFrom(cached);
                    trendData = data;
                    dataCount = count;
                    lastDay = day;
                    lastMinute = min;
                    Log2.debugLog.info("JQuoteDataTrend", "使用走势缓存数据[部分?]--):(" + sessionStart + "," + lastMinute + ")");
                    // A stored minute equal to the session start is recomputed as the minute
                    // reached after dataCount - 1 trading minutes.
                    if (lastMinute == sessionStart) {
                        lastMinute = advanceByMinutes(dataCount - 1);
                    }
                    // A latest minute outside the session, or at its last minute, means nothing is
                    // missing and no request is sent.
                    if (lastMinute < sessionStart || lastMinute >= sessionEnd - 1) {
                        result = true;
                    } else {
                        // Otherwise only the tail from the latest minute to the session end is
                        // requested in append mode; if sending fails the result stays false and
                        // the caller falls back to a full request.
                        synchronized (this) {
                            result = requestTrend(copy, lastMinute, sessionEnd, 1);
                        }
                    }
                    ActivityBridge.dispatchCode(0x505);
                    ActivityBridge.dispatchCode(6);
                    ActivityBridge.dispatchCode(89);
                }
            }
        }
        return result;
    }

    /**
     * Starts loading the trend for a quote. Returns 2 when a cached trend was used, 0 when a full
     * request was sent, 1 when sending it failed and -1 when no market info is loaded.
     */
    public final int requestTrendData2(FuturesNowData quote) {
        int result = 0;
        // A reset request clears expired cache entries and reinitialises all state before any
        // cache lookup.
        if (host.needsReset()) {
            Log2.debugLog.debug("JQuoteDataTrend", "请求走势前清空当前商品缓存，并reinit()");
            host.statusCode = 0x8400;
            requestTrendRefresh();
            reInit();
        }
        // While the host still reports a reset, the cache is skipped and a full-session request is
        // made.
        if (host.needsReset() || !tryUseCachedTrend(quote)) {
            StockSnapshot info = marketInfo;
            if (info == null) {
                Log2.debugLog.debug("JQuoteDataTrend", ".requestTrendData() 市场信息是null, return -1");
                result = -1;
            } else {
                byte count = info.levelCount;
                short end = info.levels[count - 1].end;
                // Full request in mode 0, from the first section's start to the last section's
                // end.
                if (!requestTrend(quote, info.levels[0].start, end, 0)) {
                    result = 1;
                }
            }
        } else {
            Log2.debugLog.debug("JQuoteDataTrend", "使用走势缓存数据，return 2");
            result = 2;
        }
        return result;
    }

    /**
     * Resets the trend for the manager's current quote; the market info must be refreshed first
     * because the new MarketData is sized by maxDataCount.
     */
    public final void reInit() {
        Log2.debugLog.info("JQuoteDataTrend", "reInit()");
        cachedQuote = new FuturesNowData();
        cachedQuote.copyFrom(TempMarketDataManager.getInstance().getCurrent());
        // Phase -1 makes updateMarketInfo2 apply the snapshot whatever its status.
        updateMarketInfo2(cachedQuote, (short) -1);
        dataCount = 0;
        trendData = null;
        lastMinute = 0;
        lastTimestamp = 0;
        trendData = new MarketData(maxDataCount);
        MarketData data = trendData;
        FuturesNowData current = cachedQuote;
        data.symbol.copyFrom(current.book.symbol);
        trendData.version = current.book.decimals;
    }

    /**
     * Loads the market snapshot for the quote's market, builds the session calendar from server
     * time and sets session bounds, capacity and marketInfo. Nothing changes for a null quote or
     * when a non-negative phase differs from the snapshot's status.
     */
    public final void updateMarketInfo2(FuturesNowData quote, short phase) {
        if (quote != null) {
            QuoteCache cache = QuoteCache.getInstance();
            StockSnapshot rawInfo = cache.getItem(quote.book.symbol.market);
            StockSnapshot snapshot = new StockSnapshot();
            snapshot.copyFrom(rawInfo);
            if (phase < 0 || phase == snapshot.status) {
                // The quote's downlimit and uplimit values are passed on as session flags and as a
                // table id.
                short flags = quote.downlimit;
                int tableId = quote.uplimit;
                Log2.debugLog.debug("JQuoteDataTrend", ".updateMarketInfo()/当前服务器时间：" + QuoteSettings.serverValue);
                tradeTime = TimeUtil.buildSessions(QuoteSettings.serverValue, snapshot, flags);
                // A positive table id swaps in that table group's entry for the calendar's weekday
                // and rebuilds the calendar; without a matching group the first calendar stays.
                if (tableId > 0) {
                    int dow = tradeTime.weekday;
                    TableGroup group = host.findTableGroup(tableId);
                    if (group != null) {
                        snapshot.copyFrom(group.getEntry(dow));
                        tradeTime = TimeUtil.buildSessions(QuoteSettings.serverValue, snapshot, flags);
                    } else {
                        Log2.debugLog.debug("JQuoteDataTrend", ".updateMarketInfo()/PhoneTradeTimeRes null");
                    }
                }
                byte count = snapshot.levelCount;
                sessionStart = snapshot.levels[0].start;
                sessionEnd = snapshot.levels[count - 1].end;
                // Capacity follows the snapshot's slot count but never exceeds 1440.
                int maxLines = SlotCounter.totalSlotCount(snapshot);
                if (maxLines > 1440) {
                    maxLines = 1440;
                }
                maxDataCount = maxLines;
                Log2.debugLog.debug("JQuoteDataTrend", ".updateMarketInfo()/分时一屏能显示的数量：" + maxLines + ", market=" + phase + ", " + quote.book.symbol);
                Log2.debugLog.debug("JQuoteDataTrend", tradeTime.toString());
                marketInfo = null;
                marketInfo = new StockSnapshot();
                marketInfo.copyFrom(snapshot);
            }
        }
    }

    /**
     * Handles one server packet for the trend by head type: 0x98 history, 0xFA push, 0x99 realtime
     * prices, anything else ignored. Returns false only for a push that arrives before history is
     * ready; the stream is always closed before returning.
     */
    public final boolean onTrendPacket(DataInputStream in, QuoteClientHead head) {
        boolean proxyOn = false;
        try {
            if (head.head.type == 0x98) {
                TimeUtil.powerOfTen(cachedQuote.book.decimals);
                SymbolQuote details = new SymbolQuote();
                details.readFrom(in);
                if (details.symbol.sameAs(cachedQuote.book.symbol)) {
                    // Record count: body after the 15-byte head, minus the symbol block (code
                    // length + 2 + 13), divided by 18 bytes per record. With code length 6 and 240
                    // records the head length is 4356 and 240 is recovered.
                    int entries = (head.orgLength - 15 - (ProtocolSizes.codeLength + 2 + 13)) / 18;
                    QuoteSummary[] summaries = new QuoteSummary[entries];
                    for (int i = 0; i < entries; i++) {
                        summaries[i] = new QuoteSummary();
                        summaries[i].readFrom(in);
                    }
                    Log.e("JQuoteDataTrend", "----------------历史走势返回------------");
                    FuturesNowData snapshot = new FuturesNowData();
                    snapshot.copyFrom(cachedQuote);
                    int append = head.head.encode;
                    Log2.debugLog.error("JQuoteDataTrend", "分时静态数据返回，新加长度" + entries + "，追加值" + append);
                    Log2.debugLog.error("JQuoteDataTrend", "获取数值长度" + summaries.length + "， 当前长度" + dataCount);
                    if (entries > 0) {
                        // An append reply for another symbol than the current trend is not merged
                        // and a refresh is requested.
                        if (append == 1 && trendData != null && !details.symbol.sameAs(trendData.symbol)) {
                            host.requestRefresh(true);
                            Log2.debugLog.error("JQuoteDataTrend", "当前追加的走势与当前走势商品不一致，不追加，并且刷新。");
                        } else {
                            trendType = AppContext.getTrendType(marketInfo.marketType);
                            // Reference price: trend type 0 prefers priceA and falls back to
                            // priceB, other types do the opposite.
                            float price = trendType == 0 ? details.priceA != 0.0f ? details.priceA : details.priceB : details.priceB != 0.0f ? details.priceB : details.priceA;
                            if (pendingRequest.timeType == 1) {
                                TimeUtil.findTickForward(marketInfo, pendingRequest.value1, pendingRequest.value2, sessionStart);
                            } else if (pendingRequest.timeType != 0) {
                                TimeUtil.findTickBackward(marketInfo, pendingRequest.value1, pendingRequest.value2, sessionStart);
                            }
                            int resampled;
                            // Expected slot count up to now; used as the target length when the
                            // server's record count differs, and never below 1.
                            int trailing = resampled = SlotCounter.countTicksInRange(marketInfo, tradeTime);
                            if (resampled == 0) {
                                trailing = resampled = 1;
                            }
                            if (trailing != entries) {
                                // In append mode the request started at the existing last slot, so
                                // only the slots after the first dataCount - 1 are new. Example:
                                // dataCount 100 and 130 expected slots give 31.
                                if (append == 1) {
                                    resampled -= dataCount - 1;
                                }
                                summaries = SlotCounter.resampleRecords(summaries, marketInfo, tradeTime, trailing, pendingRequest.day);
                                Log2.debugLog.debug("JQuoteDataTrend", "->长度：" + resampled);
                            }
                            // An empty trend takes the whole reply length.
                            if (dataCount == 0) {
                                dataCount = resampled;
                            }
                            if (append == 1) {
                                Log2.debugLog.info("JQuoteDataTrend", "--------走势追加--------");
                                Log2.debugLog.info("JQuoteDataTrend", "返回走势的商品：" + details.symbol.toString());
                                Log2.debugLog.info("JQuoteDataTrend", "被追加的走势商品：：" + trendData.symbol.toString());
                                // Records are indexed by absolute slot, so the append writes slots
                                // dataCount - 1 onward, overwriting the shared last slot. In the
                                // example above, slots 99..129 are written and dataCount becomes
                                // 130.
                                for (int i = 0; i < resampled; i++) {
                                    if (dataCount > 0) {
                                        int idx = i + dataCount - 1;
                                        // Record fields map as volume to deal volume, high to
                                        // price, low to average price and amount to amount.
                                        trendData.dealVols[idx] = summaries[idx].volume;
                                        trendData.prices[idx] = summaries[idx].high;
                                        trendData.avePrices[idx] = summaries[idx].low;
                                        trendData.sumAmounts[idx] = summaries[idx].amount;
                                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[idx]);
                                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.avePrices[idx]);
                                        trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[idx]);
                                        trendData.minPrice = Math.min(trendData.minPrice, trendData.avePrices[idx]);
                                        trendData.maxVol = Math.max(trendData.maxVol, trendData.dealVols[idx]);
                                        trendData.maxAmount = Math.max(trendData.maxAmount, trendData.sumAmounts[idx]);
                                        trendData.minAmount = Math.min(trendData.minAmount, trendData.sumAmounts[idx]);
                                    }
                                }
                                dataCount = dataCount + resampled - 1;
                            } else {
                                Log2.debugLog.info("JQuoteDataTrend", "--------新增走势--------");
                                Log2.debugLog.info("JQuoteDataTrend", "返回走势的商品：" + details.symbol.toString());
                                // New trend: fresh arrays, with extremes started at 0 and 1e8 so
                                // the first points set them.
                                trendData = null;
                                trendData = new MarketData(maxDataCount);
                                trendData.symbol.copyFrom(details.symbol);
                                trendData.dataType = host.statusCode;
                                dataCount = resampled;
                                trendData.prevClose = price;
                                trendData.totalPrice = 0;
                                trendData.totalVol = 0;
                                trendData.maxPrice = 0.0f;
                                trendData.minPrice = 1.0E8f;
                                trendData.maxVol = 0;
                                trendData.maxAmount = 0.0;
                                trendData.minAmount = 1.0E8;
                                trendData.refPrice = price;
                                MarketData mdata = trendData;
                                trendData.volStart = 0;
                                mdata.priceStart = 0;
                                trendData.version = snapshot.book.decimals;
                                for (int i = 0; i < resampled; i++) {
                                    trendData.dealVols[i] = summaries[i].volume;
                                    trendData.prices[i] = summaries[i].high;
                                    trendData.avePrices[i] = summaries[i].low;
                                    trendData.sumAmounts[i] = summaries[i].amount;
                                    trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[i]);
                                    trendData.maxPrice = Math.max(trendData.maxPrice, trendData.avePrices[i]);
                                    trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[i]);
                                    trendData.minPrice = Math.min(trendData.minPrice, trendData.avePrices[i]);
                                    trendData.maxVol = Math.max(trendData.maxVol, trendData.dealVols[i]);
                                    trendData.maxAmount = Math.max(trendData.maxAmount, trendData.sumAmounts[i]);
                                    trendData.minAmount = Math.min(trendData.minAmount, trendData.sumAmounts[i]);
                                }
                            }
                            if (dataCount == 0) {
                                Log2.debugLog.error("JQuoteDataTrend", "processQuoteData()--------iDataNum=" + dataCount);
                            } else {
                                // The latest point is taken from the reply: day from the symbol
                                // block, minute from the last record's code, and lastTimestamp
                                // from the requested day, which is the baseline appendQuote checks
                                // pushes against.
                                lastDay = details.volume;
                                lastMinute = summaries[summaries.length - 1].code;
                                DosDateTime dt = new DosDateTime();
                                dt.unpack(pendingRequest.day);
                                long epoch = TimeUtil.toEpochSeconds(dt);
                                lastTimestamp = epoch + (lastMinute * 60);
                                trendData.newPrice = trendData.prices[dataCount - 1];
                                cacheTrend(snapshot);
                                Log2.debugLog.error("JQuoteDataTrend", "processQuoteData()----end----iDataNum=" + dataCount);
                            }
                        }
                    }
                    ActivityBridge.dispatchCode(87);
                    ActivityBridge.dispatchCode(6);
                    proxyOn = true;
                } else {
                    Log.e("JQuoteDataTrend", "得到的商品数据不是当前的商品，丢弃不要，并重新刷新请求。");
                    ActivityBridge.dispatchCode(87);
                    host.requestRefresh(true);
                }
                // Only after a matching reply are pushes accepted; the trend symbol is then
                // subscribed, together with the selected symbol when there is one.
                if (proxyOn) {
                    trendReady = true;
                    if (host.marketCache.hasSelected()) {
                        Symbol[] symArr = new Symbol[2];
                        symArr[0] = new Symbol();
                        symArr[0].copyFrom(cachedQuote.book.symbol);
                        symArr[1] = new Symbol();
                        symArr[1].copyFrom(host.marketCache.getSelected());
                        host.subscribe(symArr, 1);
                    } else {
                        Symbol[] single = new Symbol[]{new Symbol()};
                        single[0].copyFrom(cachedQuote.book.symbol);
                        host.subscribe(single, 1);
                    }
                    ActivityBridge.dispatchCode(0x505);
                    ActivityBridge.dispatchCode(6);
                    ActivityBridge.dispatchCode(89);
                    ActivityBridge.dispatchCode(0x9C4);
                }
                ActivityBridge.dispatchCode(87);
                return true;
            }
            // Pushes are refused until the first history reply has been processed.
            if (head.head.type == 0xFA) {
                boolean result = false;
                if (!trendReady) {
                    return false;
                }
                onTrendPush(in, head);
                ActivityBridge.dispatchCode(89);
                return true;
            }
            // Unknown types are consumed without action.
            if (head.head.type != 0x99) {
                return true;
            }
            TempMarketDataManager manager = TempMarketDataManager.getInstance();
            // Old servers send QuoteBundle lists matched on book or bare symbol; newer ones send
            // FuturesPacket lists and also refresh the selected symbol. Neither path changes the
            // trend arrays.
            if (ProtocolSizes.version <= 2) {
                AppContext appContext = host;
                Vector<QuoteBundle> quotes = AppContext.readRealtimePrices(head, in, cachedQuote);
                int count = quotes.size();
                int i = 0;
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    QuoteBundle bundle = quotes.elementAt(i);
                    SymbolEx ex1 = cachedQuote.book;
                    SymbolEx ex2 = bundle.ticker.book;
                    Symbol sym = bundle.ticker.symbol;
                    if (ex2 != null && ex1.sameSymbolAs(ex2) || sym != null && ex1.symbol.sameAs(sym)) {
                        manager.updateFromRealtime(bundle, "[old server] trend realtime price!");
                        if (AppState.nowData == null) {
                            AppState.nowData = new FuturesNowData();
                        }
                        AppState.nowData.applyQuote(bundle);
                    }
                    i++;
                }
                quotes.removeAllElements();
            } else {
                AppContext appContext = host;
                Vector<FuturesPacket> packets = AppContext.readRealtimeList(head, in);
                int count = packets.size();
                int i = 0;
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    FuturesPacket packet = packets.elementAt(i);
                    SymbolEx ex1 = cachedQuote.book;
                    SymbolEx ex2 = packet.book;
                    if (ex2 != null && ex1.sameSymbolAs(ex2) || ex2.symbol != null && ex1.symbol.sameAs(ex2.symbol)) {
                        manager.updateFromRealtime(packet, "[new server] trend realtime price!");
                        if (AppState.nowData == null) {
                            AppState.nowData = new FuturesNowData();
                        }
                        AppState.nowData.applyFull(packet);
                    }
                    if (host.marketCache.hasSelected()) {
                        FuturesNowData sel = host.marketCache.getSelectedQuote();
                        SymbolEx selBook = sel.book;
                        if (packet.book.sameSymbolAs(selBook)) {
                            host.marketCache.updateSelected(packet);
                        }
                    }
                    i++;
                }
                packets.removeAllElements();
            }
            ActivityBridge.dispatchCode(6);
            ActivityBridge.dispatchCode(89);
            return true;
        } catch (Exception e) {
            ActivityBridge.dispatchCode(87);
            e.printStackTrace();
            return true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a flat point for the current server time while a session is open, so the trend keeps
     * moving in minutes without trades.
     */
    public final void updateTrend2() {
        boolean isRefresh = false;
        if (tradeTime != null) {
            DosDateTime dt = new DosDateTime();
            dt.unpack(QuoteSettings.serverValue);
            long serverTime = TimeUtil.toEpochSeconds(dt);
            TradingCalendar hours = new TradingCalendar();
            hours.copyFrom(tradeTime);
            int count = hours.slots.length;
            for (int i = 0; i < count; i++) {
                // Server time must lie strictly inside one of the calendar's open-to-close slots.
                if (serverTime > hours.slots[i].open && serverTime < hours.slots[i].close) {
                    isRefresh = true;
                    break;
                }
            }
        }
        if (isRefresh) {
            FuturesNowData nowTime = null;
            try {
                FuturesNowData current = TempMarketDataManager.getInstance().getCurrent();
                nowTime = new FuturesNowData();
                nowTime.copyFrom(current);
                // A cleared copy of the current quote carries the latest trend price and average,
                // and hasTrade 0 keeps its volume out of the slot.
                nowTime.clear();
                if (trendData.prices != null && trendData.prices.length >= dataCount) {
                    nowTime.lastPrice = trendData.prices[dataCount - 1];
                }
                if (trendData.avePrices != null && trendData.avePrices.length >= dataCount) {
                    nowTime.settlePrice = trendData.avePrices[dataCount - 1];
                }
                nowTime.totalAmount = current.totalAmount;
                nowTime.prevHolding = current.prevHolding;
                nowTime.hasTrade = 0;
                nowTime.updateTime = QuoteSettings.serverValue;
                Log2.debugLog.error("JQuoteDataTrend", ".updateTrend(): " + QuoteSettings.serverValue);
                // appendQuote then decides from the time whether this updates the last slot or
                // adds a new one; errors are only printed.
                appendQuote(nowTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the trade tracker to remove expired cache entries for the cached quote, with this
     * manager as the callback's target.
     */
    public final void requestTrendRefresh() {
        DosDateTime dt = new DosDateTime();
        dt.unpack(QuoteSettings.serverValue);
        new TradeTracker().removeExpired(cachedQuote, new TrendCleanCallback(this));
    }

    /**
     * Returns the field itself, so callers share the object that this manager replaces on reInit
     * and cache adoption.
     */
    public final FuturesNowData getCachedQuote() {
        return cachedQuote;
    }
}
