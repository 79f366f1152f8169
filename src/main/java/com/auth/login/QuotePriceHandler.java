/*
 * Keeps the price records of one symbol for display. requestQuote runs applyUpdate, which derives
 * the trading-day window, direction and precision from cached market specs, and then sends a
 * type-151 request. readResponse passes the type-151 reply to readQuote, which fills priceRecords
 * with the ticks inside that window, and passes later type-251 pushes to appendRecords, which add
 * records up to a cap of 21. dataReady is set by a type-151 reply and cleared by requestQuote, and
 * it keeps pushes out until that reply arrives. Each handled reply posts a Message carrying the
 * records newest first, and refresh empties the list once a new trading day has begun.
 */
package com.auth.login;

import android.os.Message;

import app.log.Log2;
import app.market.cache.TempMarketDataManager;
import com.garsanex.message.TableGroup;
import com.garsanex.protocol.BitReader;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.ProtocolSizes;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.QuoteData;
import com.garsanex.protocol.QuoteSettings;
import com.garsanex.protocol.Snapshot;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolAndQuote;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.TickRequest;
import com.garsanex.protocol.TradingCalendar;
import com.brilaria.quote.time.TimeUtil;
import com.app.stock.DosDateTime;
import com.lorsaren.shared.ActivityBridge;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class QuotePriceHandler extends QuoteListener {
    /**
     * Packed date-time of the last in-range tick from readQuote, or of the first tick when none is
     * in range. It is static, so all instances share it, and refresh uses it to spot a new day.
     */
    private static long lastTickTime = 0L;
    private StockSnapshot currentSpec;
    private AppContext connection = null;
    /**
     * Records are held oldest first, and the field is null when empty. requestQuote and refresh
     * clear it, readQuote replaces it when ticks arrive, and appendRecords grows or shifts it.
     */
    private QuoteData[] priceRecords = null;
    private FuturesNowData currentQuote = null;
    private float basePrice = 0.0F;
    /**
     * 1 for market status 0 or 20, else 0; it picks whether basePrice prefers the snapshot's high
     * or its price.
     */
    private int direction = 1;
    private int precision = 0;
    private int recordCount = 0;
    /**
     * Gates type-251 pushes, since appendRecords reads currentQuote, which only readQuote sets up.
     */
    private boolean dataReady = false;
    /**
     * Built by applyUpdate; readQuote keeps the ticks between its start and end, and refresh tests
     * the server time against it.
     */
    private TradingCalendar timeRange = null;

    public QuotePriceHandler(AppContext connection) {
        this.connection = connection;
    }

    /**
     * Returns true when the body holds at least one tick, even if none is in the window, in which
     * case priceRecords becomes null. With no ticks it zeroes recordCount, shows a message and
     * returns false, leaving priceRecords as it was.
     */
    private synchronized boolean readQuote(DataInputStream stream, QuoteClientHead qch) {
        if (this.currentQuote == null) {
            this.currentQuote = new FuturesNowData();
        }

        this.currentQuote.copyFrom(TempMarketDataManager.getInstance().getCurrent());
        TimeUtil.powerOfTen(this.currentQuote.book.decimals);
        Snapshot snapshot = new Snapshot();
        snapshot.symbol.readFrom(stream);

        try {
            BitReader writer = new BitReader();
            writer.load(stream.readInt());
            snapshot.price = writer.asFloat();
            writer.load(stream.readInt());
            snapshot.high = writer.asFloat();
            writer.load(stream.readInt());
            snapshot.low = writer.asFloat();
            snapshot.volume = stream.readInt();
            snapshot.flag = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int headerSize = ProtocolSizes.codeLength + 2 + 13;
        // The body length less 15 and less headerSize is split into 19-byte ticks. With codeLength
        // 6 and orgLength 93, headerSize is 21 and tickCount is (93 - 15 - 21) / 19 = 3.
        int tickCount = (qch.orgLength - 15 - headerSize) / 19;
        if (tickCount > 0) {
            List<QuoteData> ticks = new ArrayList<>();

            for (int i = 0; i < tickCount; ++i) {
                QuoteData tick = new QuoteData();
                tick.readFrom(stream);
                ticks.add(tick);
            }

            lastTickTime = ticks.get(0).timestamp;
            Vector inRange = new Vector<>();
            int length = ticks.size();
            DosDateTime dateTime = new DosDateTime();
            long start = timeRange.start;
            long end = timeRange.end;

            // keep only the ticks that fall inside the current trading day
            for (int i = 0; i < length; ++i) {
                // Packed timestamps are turned into epoch seconds so they can be compared with
                // timeRange; both bounds are inclusive.
                dateTime.unpack(ticks.get(i).timestamp);
                long seconds = TimeUtil.toEpochSeconds(dateTime);
                if (seconds >= start && seconds <= end) {
                    QuoteData copy = new QuoteData();
                    copy.copyFrom(ticks.get(i));
                    inRange.add(copy);
                }
            }

            int size = inRange.size();
            QuoteData[] records;
            // An empty result is stored as null, not as a zero-length array.
            if (size > 0) {
                records = new QuoteData[size];
            } else {
                records = null;
            }

            for (int i = 0; i < size; ++i) {
                records[i] = new QuoteData();
                records[i].copyFrom((QuoteData) inRange.elementAt(i));
            }

            this.priceRecords = records;
            int total;
            if (this.priceRecords == null) {
                total = 0;
            } else {
                total = this.priceRecords.length;
            }

            if (total > 0) {
                lastTickTime = this.priceRecords[total - 1].timestamp;
            }

            this.recordCount = total;
            // Direction 1 takes the high and falls back to the price when the high is 0; direction
            // 0 does the reverse.
            if (this.direction == 1) {
                this.basePrice = snapshot.high;
                if (this.basePrice == 0.0F) {
                    this.basePrice = snapshot.price;
                }
            } else {
                this.basePrice = snapshot.price;
                if (this.basePrice == 0.0F) {
                    this.basePrice = snapshot.high;
                }
            }
            return true;
        }

        this.recordCount = 0;
        ActivityBridge.showMessage("当前没有数据！");
        return false;
    }

    /**
     * Applies only entries whose symbol matches currentQuote; each match adds one record, raises
     * recordCount up to 21 and dispatches code 6. Returns true whenever the body holds at least
     * one entry, whether or not any matched.
     */
    private synchronized boolean appendRecords(DataInputStream stream, QuoteClientHead qch) {
        boolean appended = false;
        byte decimals = this.currentQuote.book.decimals;
        // One entry object is reused for every read, and stored records get copies of it.
        SymbolAndQuote entry = new SymbolAndQuote();
        // Each entry takes codeLength + 2 + 19 bytes after 15 leading ones, so codeLength 6 and
        // orgLength 123 give (123 - 15) / 27 = 4 entries.
        int entryCount = (qch.orgLength - 15) / (ProtocolSizes.codeLength + 2 + 19);
        if (entryCount > 0) {
            for (int n = 0; n < entryCount; ++n) {
                TimeUtil.powerOfTen(decimals);
                entry.symbol.readFrom(stream);
                entry.quote.readFrom(stream);
                int length;
                if (this.priceRecords != null) {
                    length = this.priceRecords.length;
                } else {
                    length = 0;
                }

                if (this.currentQuote.book.symbol.sameAs(entry.symbol)) {
                    // At 21 records the existing objects are overwritten in place, so the length
                    // stays 21. A longer array, which readQuote can build, matches neither branch,
                    // and only recordCount changes.
                    if (length == 21) {
                        // list is full: drop the oldest record and put the new one last
                        for (int i = 0; i < length - 1; ++i) {
                            this.priceRecords[i].copyFrom(this.priceRecords[i + 1]);
                        }

                        this.priceRecords[length - 1].copyFrom(entry.quote);
                    } else if (length < 21) {
                        QuoteData[] added = new QuoteData[]{new QuoteData()};
                        added[0].copyFrom(entry.quote);
                        QuoteData[] current = this.priceRecords;
                        QuoteData[] grown;
                        if (current != null) {
                            int currentLength = current.length;
                            grown = new QuoteData[currentLength + 1];
                            System.arraycopy(current, 0, grown, 0, currentLength);
                        } else {
                            grown = new QuoteData[1];
                        }

                        System.arraycopy(added, 0, grown, grown.length - 1, 1);
                        this.priceRecords = grown;
                    }

                    ++this.recordCount;
                    if (this.recordCount > 21) {
                        this.recordCount = 21;
                    }

                    ActivityBridge.dispatchCode(6);
                }
            }
            return true;
        }

        return appended;
    }

    /**
     * The list holds the array's own objects, so later in-place shifts in appendRecords show
     * through lists already posted; the list is empty when nothing is held.
     */
    private synchronized List<QuoteData> toDescendingList() {
        ArrayList<QuoteData> list = new ArrayList<>();
        if (this.priceRecords != null) {
            for (int i = this.priceRecords.length - 1; i >= 0; --i) {
                list.add(this.priceRecords[i]);
            }
        }

        return list;
    }

    public final FuturesNowData getCurrentQuote() {
        return this.currentQuote;
    }

    @Override
    public final void applyUpdate(FuturesNowData quote, short snapshot) {
        if (quote != null) {
            StockSnapshot cached = QuoteCache.getInstance().getItem(quote.book.symbol.market);
            StockSnapshot spec = new StockSnapshot();
            // The table-group entry is copied into this fresh copy, not into the cached item.
            spec.copyFrom(cached);
            if (snapshot < 0 || snapshot == spec.level) {
                short mode = quote.downlimit;
                int groupId = quote.uplimit;
                timeRange = TimeUtil.buildSessions(QuoteSettings.serverValue, spec, mode);
                if (groupId > 0) {
                    int weekday = timeRange.weekday;
                    TableGroup tableGroup = this.connection.getTableGroup(groupId);
                    if (tableGroup != null) {
                        spec.copyFrom(tableGroup.getEntry(weekday));
                        timeRange = TimeUtil.buildSessions(QuoteSettings.serverValue, spec, mode);
                    }
                }

                DosDateTime closeTime = new DosDateTime();
                TimeUtil.fromEpochSeconds(timeRange.close, closeTime);
                this.currentSpec = null;
                this.currentSpec = new StockSnapshot();
                this.currentSpec.copyFrom(spec);
                int newDirection;
                switch (this.currentSpec.status) {
                    case 0:
                    case 20:
                        newDirection = 1;
                        break;
                    default:
                        newDirection = 0;
                        break;
                }

                this.direction = newDirection;
                this.precision = currentSpec.limit;
            }
        }
    }

    /**
     * Clearing priceRecords and dataReady first keeps type-251 pushes out until the type-151 reply
     * arrives. A null quote is built from the connection's current symbol. Returns the send
     * result, or false when the window's open is after its close and nothing is sent.
     */
    public final boolean requestQuote(FuturesNowData quote, int level) {
        boolean sent = false;
        this.priceRecords = null;
        this.dataReady = false;
        if (quote == null) {
            quote = new FuturesNowData();
            SymbolEx symbol = this.connection.getSymbol();
            quote.book.copyFrom(symbol);
        }

        this.applyUpdate(quote, quote.book.symbol.market);
        TradingCalendar range = timeRange;
        DosDateTime closeTime = new DosDateTime();
        TimeUtil.fromEpochSeconds(range.close, closeTime);
        if (range.open <= range.close) {
            TickRequest request = new TickRequest();
            request.payload.head.type = 151;
            request.payload.dataLength = request.request.getHeaderSize() + 15;
            request.payload.head.connId = level;
            request.payload.head.id = 1010;
            request.request.symbol = new Symbol();
            request.request.symbol.copyFrom(quote.book.symbol);
            StockSnapshot spec = this.currentSpec;
            int lastEnd = 0;
            if (spec != null) {
                // value1 carries the end of the spec's last level, or 0 without a spec; value2
                // asks for 21 records, the same cap that appendRecords keeps.
                lastEnd = spec.levels[spec.levels.length - 1].end;
            }

            request.request.addPush = 2;
            request.request.value1 = (short) lastEnd;
            request.request.value2 = 21;
            request.request.day = closeTime.pack();
            request.request.timeType = 3;
            sent = this.connection.send(request);
        }

        return sent;
    }

    @Override
    public final boolean readResponse(DataInputStream stream, QuoteClientHead qch) {
        boolean handled = false;

        try {
            synchronized (this) {
                int code;
                if (qch.head.type != 151) {
                    if (qch.head.type == 251) {
                        if (!this.dataReady) {
                            return handled;
                        }
                        ActivityBridge.dispatchCode(87);
                        this.appendRecords(stream, qch);
                        handled = true;
                        code = 1010;
                    } else {
                        code = 0;
                    }
                } else {
                    readQuote(stream, qch);
                    code = qch.head.id;
                    this.dataReady = true;
                    handled = true;
                    ActivityBridge.dispatchCode(87);
                }
                if (handled) {
                    Message message = Message.obtain();
                    message.arg1 = code;
                    message.what = code;
                    message.obj = toDescendingList();
                    ActivityBridge.postMessage(message);
                }
                return handled;
            }
        } catch (Exception e) {
            ActivityBridge.dispatchCode(87);
            Log2.error("JQuoteDataPrice", "接收成交明细数据失败，原因是：" + e.toString(), e);
        }
        return handled;
    }

    /**
     * Example: with start at 09:00 and close at 15:00, a server time of 09:05 and a last tick from
     * the day before make newSession true, so priceRecords is cleared and code 6 is dispatched.
     * Nothing happens before a type-151 reply has set currentQuote.
     */
    public final void refresh() {
        if (this.currentQuote != null) {
            DosDateTime lastTick = new DosDateTime();
            lastTick.unpack(lastTickTime);
            long lastTickSeconds = TimeUtil.toEpochSeconds(lastTick);
            short market = this.currentQuote.book.symbol.market;
            this.applyUpdate(this.currentQuote, market);
            long start = timeRange.start;
            long close = timeRange.close;
            DosDateTime now = new DosDateTime();
            now.unpack(QuoteSettings.serverValue);
            long nowSeconds = TimeUtil.toEpochSeconds(now);
            // a new trading day has begun since the last received tick
            boolean newSession = start <= nowSeconds && nowSeconds < close && lastTickSeconds < start;
            DosDateTime closeTime = new DosDateTime();
            TimeUtil.fromEpochSeconds(timeRange.close, closeTime);
            if (newSession) {
                this.priceRecords = null;
                ActivityBridge.dispatchCode(6);
            }
        }
    }

    public final int getDirection() {
        return this.direction;
    }

    public final float getBasePrice() {
        return this.basePrice;
    }

    public final int getPrecision() {
        return this.precision;
    }
}
