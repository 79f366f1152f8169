/*
 * Turns column-index bytes into column titles and picks which index bytes to use for a market
 * type. loadTitleKey reads the user's saved bytes from a TaxisStore chosen by type and falls back
 * to a default map from MarketTables. bytesToTitles looks each byte up in
 * MarketTables.columnNames. The context given to the constructor serves only to open those stores.
 */
package app.market.cache;

import android.content.Context;

import app.prefs.TaxisStore;
import app.prefs.TaxisType;
import app.log.Log2;

import com.auth.login.MarketTables;

public final class QuoteTitleProvider {
    private final Context context;

    public QuoteTitleProvider(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input gives an empty array; a byte at or beyond the length of columnNames
     * becomes an empty title instead of an index error.
     */
    public static String[] bytesToTitles(byte[] bytes) {
        String[] titles;
        if (bytes == null || bytes.length == 0) {
            titles = new String[0];
        } else {
            int tiCount = bytes.length;
            int ctCount = MarketTables.columnNames.length;
            titles = new String[tiCount];
            for (int i = 0; i < tiCount; i++) {
                byte b = bytes[i];
                if (b >= ctCount) {
                    titles[i] = "";
                } else {
                    titles[i] = MarketTables.columnNames[b];
                }
            }
        }
        return titles;
    }

    public final byte[] loadTitleKey(int type) {
        byte[] rt = null;
        byte[] tiKey;
        try {
            Context context = this.context;
            // Type groups: 0, 5, 8, 9, 11 and any unlisted type use the FUTURES store with
            // shortColumnMap1; 1, 4, 6, 7 use STOCK with shortColumnMap2; 2 uses FOREIGN with
            // shortColumnMap4; 3 and 10 use EXPORT with shortColumnMap3; 8888 uses SELECT with
            // mediumColumnMap. E.g. type 7 with nothing saved returns shortColumnMap2().
            switch (type) {
                case 0:
                case 5:
                case 8:
                case 9:
                case 11:
                    TaxisStore stock = new TaxisStore(context, TaxisType.FUTURES);
                    // Saved bytes win whenever getFocu returns non-null, even an empty array.
                    if (stock.getFocu() != null) {
                        rt = stock.getFocu();
                    } else {
                        rt = MarketTables.shortColumnMap1();
                    }
                    return rt;
                case 1:
                case 4:
                case 6:
                case 7:
                    TaxisStore stock1 = new TaxisStore(context, TaxisType.STOCK);
                    if (stock1.getFocu() != null) {
                        rt = stock1.getFocu();
                    } else {
                        rt = MarketTables.shortColumnMap2();
                    }
                    return rt;
                case 2:
                    TaxisStore stock2 = new TaxisStore(context, TaxisType.FOREIGN);
                    if (stock2.getFocu() != null) {
                        rt = stock2.getFocu();
                    } else {
                        rt = MarketTables.shortColumnMap4();
                    }
                    return rt;
                case 3:
                case 10:
                    TaxisStore stock3 = new TaxisStore(context, TaxisType.EXPORT);
                    if (stock3.getFocu() != null) {
                        rt = stock3.getFocu();
                    } else {
                        rt = MarketTables.shortColumnMap3();
                    }
                    return rt;
                case 8888:
                    TaxisStore stock4 = new TaxisStore(context, TaxisType.SELECT);
                    if (stock4.getFocu() != null) {
                        rt = stock4.getFocu();
                    } else {
                        rt = MarketTables.mediumColumnMap();
                    }
                    return rt;
                default:
                    TaxisStore stock5 = new TaxisStore(context, TaxisType.FUTURES);
                    if (stock5.getFocu() != null) {
                        rt = stock5.getFocu();
                    } else {
                        rt = MarketTables.shortColumnMap1();
                    }
                    return rt;
            }
        } catch (Exception e) {
            // Any exception while opening a store or reading bytes is logged and null is returned,
            // so callers must handle null.
            Log2.error("QuoteTitleCreator", "获取抬头的Key失败，原因是：" + e.toString());
            tiKey = null;
        }
        return tiKey;
    }
}
