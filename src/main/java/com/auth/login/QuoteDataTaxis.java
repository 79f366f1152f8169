/*
 * Parses quote response packets from a DataInputStream and keeps the current quote array that list
 * views read. handleResponse is the entry point: it picks a parser by header type and by the
 * masked statusCode. The parsers are parseSymbolList, parseMinuteList, readQuotes and
 * parseTrendList, and each reads records until the body byte count runs out. ProtocolSizes.version
 * chooses between the older record formats (2 or below) and FuturesPacket. Results reach the UI as
 * ActivityBridge messages and dispatch codes. The shared quotes array is filled by loadQuotes or
 * loadSymbols, sliced by buildWindow and getWindowItems, and cleared in place by cleanCache.
 */
package com.auth.login;

import android.os.Message;
import android.util.Log;

import app.log.Log2;
import app.market.cache.MarketView;
import app.market.cache.PacketHolder;
import app.market.cache.QuoteRowBuilder;
import app.market.cache.QuoteTitleProvider;
import app.market.cache.SelectionCache;
import app.market.cache.TradeTracker;
import app.util.TextUtil;

import com.app.stock.AppConfig;
import com.garsanex.protocol.BlockMarket;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.PhoneSymReportResponse;
import com.garsanex.protocol.PriceRequestHead;
import com.garsanex.protocol.ProtocolSizes;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.QuoteParser;
import com.garsanex.protocol.StockQuote;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.SymbolListResponse;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QuoteDataTaxis
{
    /**
     * Current quote list; null means nothing is loaded. loadQuotes and loadSymbols replace it as a
     * whole, and clear sets it back to null.
     */
    public FuturesNowData[] quotes = null;
    public int statusFlags = 0;
    public int version = 0;
    public int dataCount = 0;
    public byte sortType = 1;
    public boolean enabled = true;
    public boolean busy = false;

    private AppContext process;
    private int position = 0;
    private boolean paused = false;
    /**
     * Set by prepareRequest to the index whose title key was loaded; -1 until the first call.
     */
    private int requestIndex = -1;
    /**
     * Set once a symbol list or a type 153 response has been parsed; until then handleResponse
     * rejects type 250 packets by returning false.
     */
    private boolean hasInitialData = false;
    private int lastIndex = 0;
    /**
     * Title key bytes from the last prepareRequest call.
     */
    private byte rawData[] = null;
    private int pending = 0;
    private int defaultOffset = 0;
    private int firstOffset = 0;
    /**
     * Built by prepareRequest with one slot per key byte: slot 0 takes firstOffset and every other
     * slot takes defaultOffset.
     */
    private int offsets[];
    private boolean running = false;
    private boolean forced = false;
    private String title = "";
    /**
     * When true, loadQuotes skips process.refreshData.
     */
    private boolean dirty = false;
    /**
     * Together with windowEnd, selects quotes indices windowStart to windowEnd - 1 for buildWindow
     * and getWindowItems.
     */
    private int windowStart = 0;
    private int windowEnd = 0;
    private final QuoteRowBuilder converter;
    private int baseIndex = 0;

    public QuoteDataTaxis(AppContext appContext)
    {
        process = appContext;
        converter = new QuoteRowBuilder();
    }

    /**
     * arg1 carries the command id and obj carries the parsed payload; a null obj reports an empty
     * response.
     */
    private static void sendMessage(int i, Object obj)
    {
        Message message = Message.obtain();
        message.arg1 = i;
        message.obj = obj;
        ActivityBridge.postMessage(message);
    }

    /**
     * The "count" entry is the remaining body byte count. Each record's own length is subtracted
     * until the count reaches zero or a record reports a length of zero or less. That stop keeps a
     * zero-length record from looping forever. Example: count 300 and records of 120, 120 and 60
     * bytes leave 180, 60 and then 0, so the loop ends after three records.
     */
    private static boolean parseSymbolList(DataInputStream datainputstream, QuoteClientHead quoteclienthead, HashMap<String, Object> hashmap)
    {
        Log2.debugLog.debug("Taxis", ".responseSymbolListHQ()");
        int i = ((Integer)hashmap.get("count")).intValue();
        // With nothing left to read, a null payload is still posted under the header id, and false
        // stops the caller from setting hasInitialData.
        if (i <= 0)
        {
            sendMessage(quoteclienthead.head.id, null);
            return false;
        }
        BlockMarket blockmarket = (BlockMarket)hashmap.get("market");
        PacketHolder packethandler = new PacketHolder();
        packethandler.setBody(blockmarket);
        if (ProtocolSizes.version <= 2)
        {
            ArrayList arraylist = new ArrayList();
            do
            {
                QuoteParser quoteparser = new QuoteParser();
                quoteparser.readFrom(datainputstream);
                i -= quoteparser.base.length;
                // A record with length 0 still passes this check and is added; only the check
                // below then ends the loop.
                if (quoteparser.base.length >= 0)
                {
                    arraylist.add(quoteparser);
                }
                if (quoteparser.base.length <= 0)
                {
                    break;
                }
            } while (i > 0);
            packethandler.setItems(arraylist);
        } else
        {
            ArrayList arraylist1 = new ArrayList();
            do
            {
                FuturesPacket qpacket = new FuturesPacket();
                qpacket.readFrom(datainputstream);
                // Only packets whose market is present in QuoteCache are kept. The length of every
                // packet is still subtracted, so the byte count stays in step with the stream.
                if (QuoteCache.getInstance().getItem(qpacket.book.symbol.market) != null)
                {
                    arraylist1.add(qpacket);
                }
                i -= qpacket.length;
                if (qpacket.length <= 0)
                {
                    break;
                }
            } while (i > 0);
            packethandler.setItems(arraylist1);
        }
        sendMessage(quoteclienthead.head.id, packethandler);
        ActivityBridge.dispatchCode(1283);
        ActivityBridge.dispatchCode(16);
        return true;
    }

    /**
     * Turns each record into FuturesNowData and merges the batch into SelectionCache. It always
     * returns true.
     */
    private boolean parseTrendList(DataInputStream datainputstream, QuoteClientHead quoteclienthead)
    {
        ArrayList arraylist = new ArrayList();
        if (ProtocolSizes.version <= 2)
        {
            PriceRequestHead qsymbolsubscribehdr = new PriceRequestHead();
            qsymbolsubscribehdr.readFrom(datainputstream);
            // Body length minus the 15-byte client head and the subscription header size, which
            // leaves only the record bytes.
            int i = (quoteclienthead.orgLength - 15) - qsymbolsubscribehdr.getHeaderSize();
            // A snapshot of the pending requests is passed to each QuoteBundle so it can resolve
            // the record against those symbols.
            SymbolEx qitem[] = SelectionCache.getInstance().getRequests().toArray(new SymbolEx[0]);
            do
            {
                QuoteBundle qbumpupticker = new QuoteBundle();
                qbumpupticker.readFrom(datainputstream, qsymbolsubscribehdr.symbolInfo, qitem);
                int j = qbumpupticker.ticker.length;
                i -= j;
                if (qbumpupticker.ticker.length >= 0)
                {
                    FuturesNowData qitem2 = new FuturesNowData();
                    qitem2.applyQuote(qbumpupticker);
                    arraylist.add(qitem2);
                }
                if (j <= 0)
                {
                    break;
                }
            } while (i > 0);
        } else
        {
            int j = quoteclienthead.orgLength - 15;
            do
            {
                FuturesPacket qpacket = new FuturesPacket();
                qpacket.readFrom(datainputstream);
                int i = qpacket.length;
                j -= i;
                FuturesNowData qitem1 = new FuturesNowData();
                qitem1.applyFull(qpacket);
                arraylist.add(qitem1);
                if (i <= 0)
                {
                    break;
                }
            } while (j > 0);
        }
        SelectionCache.getInstance().updateItems(arraylist);
        // Masking with 0xFF00 keeps bits 8 to 15 of statusCode. Only when they equal 0x70 (28672)
        // is the cache replaced, and a true result from replaceItems marks the process as pending.
        if ((process.statusCode & 255 << 8) == 28672)
        {
            FuturesNowData[] qitem2 = ((FuturesNowData[])arraylist.toArray(new FuturesNowData[0]));
            boolean flag = SelectionCache.getInstance().replaceItems(qitem2);
            if (flag)
            {
                process.setPending(true);
            }
        }
        return true;
    }

    /**
     * Synchronized on this instance, like loadSymbols, so the two never run at the same time on
     * one object.
     */
    private synchronized boolean parseMinuteList(DataInputStream datainputstream, QuoteClientHead quoteclienthead)
    {
        ArrayList arraylist1 = null;
        int j = quoteclienthead.orgLength - 15;
        // An empty body reads and posts nothing, yet the method still returns true.
        if (j != 0)
        {
            ArrayList arraylist;
            if (ProtocolSizes.version <= 2)
            {
                arraylist = new ArrayList();
                int i;
                do
                {
                    StockQuote qpricequote = new StockQuote();
                    qpricequote.readFrom(datainputstream);
                    arraylist.add(qpricequote);
                    i = qpricequote.length;
                    j -= i;
                    if (i <= 0)
                    {
                        break;
                    }
                } while (j > 0);
                // Posted under the fixed id 1009 whatever the header id was.
                sendMessage(1009, arraylist);
            } else
            {
                arraylist1 = new ArrayList();
                int i;
                do
                {
                    FuturesPacket qpacket = new FuturesPacket();
                    qpacket.readFrom(datainputstream);
                    arraylist1.add(qpacket);
                    i = qpacket.length;
                    j -= i;
                    if (i <= 0)
                    {
                        break;
                    }
                } while (j > 0);
                sendMessage(1009, arraylist1);
                // In this branch arraylist stays null, so the null check on arraylist1 below
                // chooses updatePrices rather than updateQuotes.
                arraylist = null;
            }
            if ((process.statusCode & 255 << 8) == 28672)
            {
                // Cache prices are pushed only in status 0x70 and only when SelectionCache has
                // push enabled.
                boolean flag = SelectionCache.getInstance().isPushEnabled();
                if (flag)
                {
                    if (null != arraylist1)
                    {
                        SelectionCache.getInstance().updatePrices(arraylist1);
                    } else
                    {
                        SelectionCache.getInstance().updateQuotes(arraylist);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Copies the symbols of the window entries into a new array. The size is clamped to the quotes
     * length, and the loop also stops at the array end. Example: windowStart 2, windowEnd 7 and 4
     * quotes give a size of 5 clamped to 4. Slots 0 and 1 come from quotes 2 and 3, then index 4
     * ends the loop, so slots 2 and 3 stay null. Returns null when quotes is null.
     */
    private Symbol[] buildWindow()
    {
        FuturesNowData[] qitems = quotes;
        if (qitems != null)
        {
            int j = qitems.length;
            int i = windowEnd - windowStart;
            if (i > j)
            {
                i = j;
            }
            Symbol[] qitems2 = new Symbol[i];
            int k = 0;
            do
            {
                if (k >= i)
                {
                    break;
                }
                int l = k + windowStart;
                if (l >= j)
                {
                    break;
                }
                qitems2[k] = new Symbol();
                if (qitems[l] != null)
                {
                    qitems2[k] = new Symbol();
                    qitems2[k].copyFrom(qitems[l].book.symbol);
                } else
                {
                    // A null quote stays null so that each slot still lines up with its quotes
                    // index.
                    qitems2[k] = null;
                }
                k++;
            } while (true);

            return qitems2;
        } else
        {
            return null;
        }
    }

    /**
     * Builds rows for the range i to j from the SelectionCache contents. Both this method and
     * getSortedList pass the same six column codes, and code 0 keeps its default value of zero.
     */
    public final List<SortColumn[]> fetchSymbols(int i, int j)
    {
        QuoteRowBuilder quoterowconverter = converter;
        FuturesNowData qgoods[] = SelectionCache.getInstance().toArray2();
        byte abyte0[] = new byte[6];
        abyte0[1] = 1;
        abyte0[2] = 2;
        abyte0[3] = 15;
        abyte0[4] = 7;
        abyte0[5] = 8;
        return quoterowconverter.buildRows(qgoods, abyte0, i, j);
    }

    public final void setDirty(boolean flag)
    {
        dirty = flag;
    }

    /**
     * Sends the current window with mode 0 and returns the result of updateSymbols; with no quotes
     * loaded it sends nothing and returns false.
     */
    public final boolean sendCurrentWindow()
    {
        if (quotes != null)
        {
            return process.updateSymbols(buildWindow(), 0);
        } else
        {
            return false;
        }
    }

    /**
     * With an empty cache nothing happens, and the method still returns true.
     */
    public final boolean loadQuotes(SelectionCache selectioncache)
    {
        Symbol Symbols[] = null;
        if (selectioncache.size() > 0)
        {
            if (!process.loadPending)
            {
                int i = selectioncache.size();
                quotes = null;
                quotes = new FuturesNowData[i];
                for (int j = 0; j < i; j++)
                {
                    quotes[j] = selectioncache.getItem(j);
                }

            }
            process.loadPending = false;
            if (!dirty)
            {
                process.refreshData();
            }
            AppContext appContext = process;
            FuturesNowData[] qitems = quotes;
            if (qitems != null)
            {
                // Converts all of quotes, not just the window, into Symbols, and keeps nulls for
                // null entries. If quotes is still null, updateSymbols receives a null array under
                // command 1004.
                Symbols = new Symbol[qitems.length];
                int k = 0;
                do
                {
                    if (k >= qitems.length)
                    {
                        break;
                    }
                    Symbols[k] = new Symbol();
                    if (qitems[k] != null)
                    {
                        Symbols[k] = new Symbol();
                        Symbols[k].copyFrom(qitems[k].book.symbol);
                    } else
                    {
                        Symbols[k] = null;
                    }
                    k++;
                } while (true);
            }
            appContext.updateSymbols(Symbols, 0, 1004);
        }
        return true;
    }

    /**
     * For version 2 or below, SymbolEx copies of the current quotes are built so that each
     * QuoteBundle can resolve its symbols, and the bundle list is posted. For later versions the
     * raw FuturesPacket list is posted. Both are posted under the header id, and the method always
     * returns true.
     */
    public final boolean readQuotes(DataInputStream datainputstream, QuoteClientHead quoteclienthead)
    {
        if (ProtocolSizes.version <= 2)
        {
            SymbolEx symbols[] = null;
            PriceRequestHead qsymbolsubscribehdr = new PriceRequestHead();
            qsymbolsubscribehdr.readFrom(datainputstream);
            int i = (quoteclienthead.orgLength - 15) - qsymbolsubscribehdr.getHeaderSize();
            FuturesNowData[] qitems = quotes;
            if (qitems != null)
            {
                symbols = new SymbolEx[qitems.length];
                int i1 = 0;
                do
                {
                    if (i1 >= qitems.length)
                    {
                        break;
                    }
                    symbols[i1] = new SymbolEx();
                    if (qitems[i1] != null)
                    {
                        symbols[i1] = new SymbolEx();
                        symbols[i1].copyFrom(qitems[i1].book);
                    } else
                    {
                        symbols[i1] = null;
                    }
                    i1++;
                } while (true);
            }
            ArrayList arraylist = new ArrayList();
            int j;
            do
            {
                QuoteBundle qbumpupticker = new QuoteBundle();
                qbumpupticker.readFrom(datainputstream, qsymbolsubscribehdr.symbolInfo, symbols);
                j = qbumpupticker.ticker.length;
                i -= j;
                if (qbumpupticker.ticker.length >= 0)
                {
                    arraylist.add(qbumpupticker);
                }
                if (j <= 0)
                {
                    break;
                }
            } while (i > 0);
            sendMessage(quoteclienthead.head.id, arraylist);
        } else
        {
            int i = quoteclienthead.orgLength - 15;
            ArrayList arraylist1 = new ArrayList();
            int j;
            do
            {
                FuturesPacket qpacket = new FuturesPacket();
                qpacket.readFrom(datainputstream);
                arraylist1.add(qpacket);
                j = qpacket.length;
                i -= j;
                if (j <= 0)
                {
                    break;
                }
            } while (i > 0);
            sendMessage(quoteclienthead.head.id, arraylist1);
        }
        return true;
    }

    public final byte[] prepareRequest(int i)
    {
        // lastIndex takes baseIndex, which is not changed anywhere shown, before the new request
        // index is stored.
        lastIndex = baseIndex;
        requestIndex = i;
        QuoteTitleProvider quotetitleprovider = new QuoteTitleProvider(ActivityBridge.activity);
        byte abyte0[] = quotetitleprovider.loadTitleKey(i);
        offsets = new int[abyte0.length];
        // Example: a 4-byte key yields offsets {firstOffset, defaultOffset, defaultOffset,
        // defaultOffset}.
        for (int k = 1; k < abyte0.length; k++)
        {
            offsets[k] = defaultOffset;
        }

        offsets[0] = firstOffset;
        rawData = abyte0;
        return abyte0;
    }

    public final void setForced(boolean flag)
    {
        forced = flag;
    }

    /**
     * Behaves like sendCurrentWindow but passes command 1003 to updateSymbols.
     */
    public final boolean sendSortedWindow()
    {
        if (quotes != null)
        {
            return process.updateSymbols(buildWindow(), 0, 1003);
        } else
        {
            return false;
        }
    }

    /**
     * While busy, it returns false and leaves quotes untouched. When j equals
     * AppConfig.packetVersion, the market id is replaced by the fixed value 123457. A non-empty
     * cached list replaces quotes and returns true; an empty one keeps quotes and returns false.
     */
    public final synchronized boolean loadSymbols(int i, int j)
    {
        boolean flag = false;
        if (busy)
        {
            flag = false;
        } else
        {
            int k = i;
            if (j == AppConfig.packetVersion)
            {
                k = 123457;
            }
            FuturesNowData[] qitems = (new MarketView(k)).getCachedQuotes().toArray(new FuturesNowData[0]);
            if (qitems.length > 0)
            {
                quotes = qitems;
                return true;
            }
        }
        return flag;
    }

    /**
     * Returns false only for a type 250 packet that arrives before hasInitialData is set; every
     * other path returns true, including the exception path. The finally block closes the stream
     * on every path, so callers must not read from it afterwards.
     */
    public final boolean handleResponse(DataInputStream datainputstream, QuoteClientHead quoteclienthead)
    {
        try
        {
            // This condition is true only when the head type is 52 or 53.
            if (!((quoteclienthead.head.type != 52) && quoteclienthead.head.type != 53))
            {
                int i = quoteclienthead.head.id;
                HashMap hashmap = new HashMap();
                // Ids 1006 and 1007 carry a SymbolListResponse, whose header is stored as
                // "market". Other ids store no "market", so parseSymbolList hands a null body to
                // the PacketHolder.
                boolean isUseLastPriceSend = i == 1006 || i == 1007;
                if (isUseLastPriceSend)
                {
                    SymbolListResponse qsymbollistresponse = new SymbolListResponse();
                    qsymbollistresponse.readFrom(datainputstream);
                    // Example: orgLength 215 with a 20-byte response header leaves 215 - 15 - 20 =
                    // 180 bytes of records.
                    int k = quoteclienthead.orgLength - 15 - qsymbollistresponse.getHeaderSize();
                    hashmap.put("market", qsymbollistresponse.header);
                    hashmap.put("count", k);
                    if (parseSymbolList(datainputstream, quoteclienthead, hashmap))
                    {
                        hasInitialData = true;
                    }
                } else
                {
                    PhoneSymReportResponse qactivesymbodyhdr = new PhoneSymReportResponse();
                    qactivesymbodyhdr.readFrom(datainputstream);
                    int l = quoteclienthead.orgLength - 15 - qactivesymbodyhdr.getHeaderSize();
                    hashmap.put("count", l);
                    if (parseSymbolList(datainputstream, quoteclienthead, hashmap))
                    {
                        hasInitialData = true;
                    }
                }
                // Code 87 is dispatched after the 52/53 branch whether or not parsing found any
                // records.
                ActivityBridge.dispatchCode(87);
                return true;
            }
            if (quoteclienthead.head.type == 250)
            {
                if (!hasInitialData)
                {
                    return false;
                }
                parseMinuteList(datainputstream, quoteclienthead);
                ActivityBridge.dispatchCode(1280);
                return true;
            }
            // Bits 8 to 15 equal to 0x88 (34816) send a type 153 packet straight to readQuotes.
            if (quoteclienthead.head.type == 153 && (process.statusCode & 255 << 8) == 34816)
            {
                readQuotes(datainputstream, quoteclienthead);
                hasInitialData = true;
                return true;
            }
            if (quoteclienthead.head.type == 153 && (process.statusCode & 255 << 8) == 28672)
            {
                // In status 0x70 the packet is parsed only when its type matches
                // process.expectedType. Otherwise the method falls through to return true and
                // leaves the body unread.
                if (process.expectedType == quoteclienthead.head.type)
                {
                    if ((process.statusCode & 255 << 8) == 28672)
                    {
                        int k = quoteclienthead.head.id;
                        int CMD_SYMBOL_CONTENT_RP = 1003;
                        int CMD_SYMBOL_TREND_CHART_SORT_RP = 1004;
                        // Ids 1003 and 1004 go to parseTrendList, which merges into
                        // SelectionCache; every other id goes to readQuotes, which only posts a
                        // message.
                        if (k != CMD_SYMBOL_CONTENT_RP && k != CMD_SYMBOL_TREND_CHART_SORT_RP)
                        {
                            readQuotes(datainputstream, quoteclienthead);
                        } else
                        {
                            parseTrendList(datainputstream, quoteclienthead);
                        }
                        Symbol[] qgoods = SelectionCache.getInstance().getKeys();
                        process.refreshKeys(qgoods);
                        hasInitialData = true;
                        // Id 1003 dispatches 1280; any other id dispatches 1283 followed by 16.
                        if (quoteclienthead.head.id == CMD_SYMBOL_CONTENT_RP)
                        {
                            ActivityBridge.dispatchCode(1280);
                        } else
                        {
                            ActivityBridge.dispatchCode(1283);
                            ActivityBridge.dispatchCode(16);
                        }
                        if ((process.statusCode & 255 << 8) == 28672)
                        {
                            FuturesNowData[] qitems = SelectionCache.getInstance().toArray2();
                            boolean flag = SelectionCache.getInstance().replaceItems(qitems);
                            if (flag)
                            {
                                process.setPending(true);
                            }
                        }
                        return true;
                    }
                    ActivityBridge.dispatchCode(87);
                }
            }
        } catch (Exception exception)
        {
            exception.printStackTrace();
            ActivityBridge.dispatchCode(87);
        } finally
        {
            if (datainputstream != null)
            {
                try
                {
                    datainputstream.close();
                } catch (IOException ioexception)
                {
                    // A failure to close is dropped.
                    ioexception.toString();
                }
            }
        }
        return true;
    }

    /**
     * Builds the complete table from the same column codes that fetchSymbols uses.
     */
    public final List<QuoteRow> getSortedList()
    {
        QuoteRowBuilder quoterowconverter = converter;
        byte abyte0[] = new byte[6];
        abyte0[1] = 1;
        abyte0[2] = 2;
        abyte0[3] = 15;
        abyte0[4] = 7;
        abyte0[5] = 8;
        return quoterowconverter.buildTable(abyte0);
    }

    /**
     * Resets the running flag, quotes and position; it does not reset hasInitialData or the window
     * bounds.
     */
    public final void clear()
    {
        running = false;
        quotes = null;
        position = 0;
        System.gc();
    }

    /**
     * Unlike buildWindow, the size is not clamped. Example: windowStart 2, windowEnd 7 and 4
     * quotes give 5 slots; slots 0 and 1 hold copies of quotes 2 and 3, and slots 2 to 4 stay
     * null. Returns null when quotes is null.
     */
    public final SymbolEx[] getWindowItems()
    {
        FuturesNowData[] qitems = quotes;
        SymbolEx qitems2[] = null;
        if (null != qitems)
        {
            int j = qitems.length;
            int i = windowEnd - windowStart;
            qitems2 = new SymbolEx[i];
            for (int k = 0; k < i; k++)
            {
                int l = k + windowStart;
                if (l >= j)
                {
                    break;
                }
                qitems2[k] = new SymbolEx();
                if (qitems[l] != null)
                {
                    qitems2[k].copyFrom(qitems[l].book);
                } else
                {
                    qitems2[k] = null;
                }
            }

        }
        return qitems2;
    }

    public final void cleanCache()
    {
        try
        {
            // countRemoved is called only to log its count. The market used for the trade-window
            // test is read from the first quote, and every non-null quote inside that window is
            // cleared in place.
            TradeTracker tradetracker = new TradeTracker();
            int i = tradetracker.countRemoved();
            Log2.debugLog.debug("Taxis", "\u6e05\u7406\u4e86" + i + "\u4e2a\u5546\u54c1\u3002");
            FuturesNowData[] qitems = quotes;
            short k = 0;
            if (qitems != null)
            {
                k = qitems[0].book.symbol.market;
            }
            if (qitems != null)
            {
                int j = qitems.length;
                for (int l = 0; l < j; l++)
                {
                    FuturesNowData qitem = qitems[l];
                    if (qitem != null && tradetracker.isInTradeWindow(k, qitem))
                    {
                        qitem.clear();
                        Log.e("\u6e05\u7406", "\u6e05\u7406\u6570\u636e" + "\u6e05\u7406\u6570\u636e" + TextUtil.bytesToUnicodeString(qitem.book.name));
                    }
                }

            }
            // The window is re-sent so that views show the cleared entries; any exception in this
            // method is only logged.
            if (quotes != null)
            {
                process.updateSymbols(buildWindow(), 0);
            }
        }
        catch (Exception exception)
        {
            Log.d("JQuoteDataTaxis", "\u6e05\u7406\u884c\u60c5\u7f13\u5b58\u51fa\u73b0\u5f02\u5e38\uff0c\u539f\u56e0\u662f\uff1a" + exception.toString(), exception);
        }
    }

    public final void resume()
    {
        paused = false;
    }

    /**
     * clear also sets position back to zero.
     */
    public final void resetPosition()
    {
        position = 0;
    }

    public final int getPosition()
    {
        return position;
    }
}
