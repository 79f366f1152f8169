/*
 * Feeds a quote panel one futures snapshot, chosen between the third-party package in app state
 * and the latest pushed quote. When both refer to the same symbol, their packed update times are
 * unpacked, formatted and parsed, and the later one is copied. Otherwise the pushed quote wins.
 * Missing third-party data, or any failure, falls back to the temp store's current entry,
 * overridden by the live quote when the status check passes. The panel then gets the snapshot,
 * plus the limit and mapped status level from the cached definition for that market.
 */
package com.lorsaren.market;

import app.log.Log2;
import app.market.cache.TempMarketDataManager;
import app.util.AndroidUtils;
import com.app.stock.DosDateTime;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;
import com.lorsaren.fragment.impl.UpdateListener;
import com.lorsaren.market.update.QuotePanel;
import com.lorsaren.shared.state.AppState;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 负责更新动态盘口消息
 */
public final class QuoteSnapshotResolver implements UpdateListener {

    @Override
    public final void onUpdate(QuotePanel panel) {
        try {

            AppContext appCtx = AppContext.getInstance();
            FuturesNowData futuresBook = new FuturesNowData();

            // 上一次行情的快照。
            final FuturesNowData source = TempMarketDataManager.getInstance().getCurrent();

            try {

                // 判断时间大小
                if (AppState.thirdPartyData == null)
                    throw new NullPointerException("第三方数据包为null。");
                FuturesNowData fData = AppState.thirdPartyData;

                // 判断新的主动推送时间是否大于上一次的主动推送时间
                boolean haveRead = (appCtx.statusCode & 0xff00) == 29184;
                FuturesNowData pushData;
                if (haveRead)
                    pushData = appCtx.snapshotSource.getCurrentQuote();
                else
                    pushData = source;
                DosDateTime newDate = new DosDateTime();
                DosDateTime oldDate = new DosDateTime();
                newDate.unpack(pushData.updateTime);
                oldDate.unpack(fData.updateTime);
                if (pushData.book.sameSymbolAs(fData.book)) {
                    SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    long nTime = sm.parse(newDate.getDateTimeText()).getTime();
                    long oTime = sm.parse(oldDate.getDateTimeText()).getTime();
                    // Ties go to the pushed data, because the third-party data is used only when
                    // its time is strictly later.
                    if (oTime > nTime)
                        futuresBook.copyFrom(fData);
                    else
                        futuresBook.copyFrom(pushData);
                } else
                    futuresBook.copyFrom(pushData);
            } catch (Exception e) {
                Log2.warn("ChangeTaxisImpl", "判断推送包数据是否是最新时出现异常", e);

                // 当前合约。
                futuresBook.copyFrom(source);
                boolean haveRead = (appCtx.statusCode & 0xff00) == 29184;
                if (haveRead)
                    futuresBook.copyFrom(appCtx.snapshotSource.getCurrentQuote());
            }

            // A missing definition, or any other exception from here on, lands in the outer
            // handler, so the panel is simply not updated.
            StockSnapshot definition = QuoteCache.getInstance().getItem(futuresBook.book.symbol.market);

            // 更新盘口。
            panel.updateData(futuresBook, definition.limit, AndroidUtils.mapCodeToLevel(definition.status));
        } catch (Exception e) {
            Log2.debug("ChangeTaxisImpl", "初始化盘口信息异常，初始化失败。" + e);
        }
    }

}
