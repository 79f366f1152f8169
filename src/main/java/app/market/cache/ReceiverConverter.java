/*
 * Converts received protocol objects into FuturesNowData quotes and applies pushed updates to
 * existing quotes. convertToQuotes builds a new quote per received element, while applyPush
 * changes quotes in a given list in place by matching symbols. Both take the received data as a
 * plain Object, treat it as a List, and log any failure instead of throwing.
 */
package app.market.cache;

import app.log.Log2;

import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteParser;
import com.garsanex.protocol.StockQuote;

import java.util.ArrayList;
import java.util.List;

public final class ReceiverConverter {
    /**
     * Never returns null: null, empty or failing input, such as data that is not a List, yields an
     * empty list.
     */
    public static List<FuturesNowData> convertToQuotes(Object recData) {
        List<FuturesNowData> rtList;
        try {
            List<Object> datas = (List) recData;
            if (datas == null || datas.isEmpty()) {
                rtList = new ArrayList(0);
            } else {
                int tmpCount = datas.size();
                rtList = new ArrayList(tmpCount);
                for (int i = 0; i < tmpCount; i++) {
                    FuturesNowData quote = new FuturesNowData();
                    Object obj = datas.get(i);
                    // Each element type has its own fill method; an unrecognised type is logged
                    // but still adds a blank quote, so the result holds one quote per input
                    // element.
                    if (obj instanceof FuturesPacket) {
                        quote.applyFull((FuturesPacket) obj);
                    } else if (obj instanceof QuoteParser) {
                        quote.applySnapshot((QuoteParser) obj);
                    } else if (obj instanceof QuoteBundle) {
                        quote.applyQuote((QuoteBundle) obj);
                    } else if (obj instanceof FuturesNowData) {
                        quote.copyFrom((FuturesNowData) obj);
                    } else {
                        Log2.error("ReceiverConverter", "&&&&&&&&&&&&&&&&&&&数据添加失败，其他类型&&&&&&&&&&&&&&&&");
                    }
                    rtList.add(quote);
                }
            }
        } catch (Exception e) {
            Log2.error("ReceiverConverter", "接收商品转换失败，原因是：" + e.toString());
            rtList = null;
        }
        if (rtList == null) {
            rtList = new ArrayList(0);
        }
        return rtList;
    }

    public static void applyPush(List<FuturesNowData> quotes, Object recData) {
        try {
            List<Object> datas = (List) recData;
            // Does nothing unless both lists are non-null and non-empty.
            if (datas != null && !datas.isEmpty() && quotes != null && !quotes.isEmpty()) {
                int tmpCount = datas.size();
                for (int i = 0; i < tmpCount; i++) {
                    Object obj = datas.get(i);
                    // Each push updates only the first matching quote
                    if (obj instanceof FuturesPacket) {
                        FuturesPacket data = (FuturesPacket) obj;
                        for (FuturesNowData orgQuote2 : quotes) {
                            if (orgQuote2 != null && orgQuote2.book.sameSymbolAs(data.book)) {
                                orgQuote2.applyUpdate(data);
                                break;
                            }
                        }
                    } else if (obj instanceof StockQuote) {
                        StockQuote data2 = (StockQuote) obj;
                        for (FuturesNowData orgQuote22 : quotes) {
                            if (orgQuote22 != null && orgQuote22.book.symbol.sameAs(data2.symbol)) {
                                orgQuote22.applyDelta(data2);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log2.error("ReceiverConverter", "接收商品推送失败，原因是：" + e.toString());
        }
    }
}
