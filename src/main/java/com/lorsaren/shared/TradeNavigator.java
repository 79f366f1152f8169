/*
 * Opens the trade screen for the entrust currently held by AppContext, through a lazily created
 * singleton. startTrade stores the entrust in TradeSession and checks that a trade server is set
 * and that the code has at least three characters. It then records the code and market type and
 * opens TradeActivity when quotes are ready, or TradeLoginActivity otherwise. startPage sends code
 * 87 before launching and passes title, context, tag and iType as extras.
 */
package com.lorsaren.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.auth.login.AppContext;
import com.brilaria.net.EntrustInfo;
import com.brilaria.net.TradeSession;
import com.app.stock.AppConfig;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.trade.TradePreferences;

/**
 * 该类为交易账号的单例模式导航工具类
 *
 */
public final class TradeNavigator
{

    private static void startPage(
            final Context context,
            final Class<?> cls,
            final String title,
            final String context1,
            final String datatag,
            final int iType)
    {

        Intent intent = null;
        Bundle bundle = null;
        ActivityBridge.dispatchCode(87);
        intent = new Intent();
        bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context1);
        bundle.putString("tag", datatag);
        bundle.putInt("iType", iType);
        intent.putExtras(bundle);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public final void startTrade(final Context context, final String isF10)
    {

        EntrustInfo entrust = tradeService.getCurrentEntrust();

        int iType = -1;

        // Without an entrust nothing happens and no message is shown.
        if (entrust != null) {
            TradeSession.getInstance().setEntrust(entrust);
            final String HsCode = entrust.code;

            if (tradeService.tradeServer == null) {
                ActivityBridge.showMessage("未配置交易服务器！");
            }
            else if (HsCode.length() < 3) {
                ActivityBridge.showMessage("" + entrust.name + "不能进行交易!");
            }
            else {
                tradeService.tradeCodes = new String[] {
                    HsCode
                };

                TradeSession.getInstance().marketType = String.valueOf(TradePreferences.create(context).entrustNumber);
                // A page opens only when cacheCount is nonzero and either bindCount is nonzero or
                // quotes are ready. Otherwise prepareTrade is not called and the method returns
                // without a message.
                if (((AppConfig.bindCount != 0) || AppConfig.isQuoteReady) && AppConfig.cacheCount != 0) {
                    tradeService.prepareTrade();
                    if (AppConfig.isQuoteReady) {
                        // TradeActivity gets iType -1 and the login page gets 0; isF10 travels as
                        // the tag extra.
                        startPage(context, TradeActivity.class, "", "", isF10, iType);
                        return;
                    }

                    startPage(context, TradeLoginActivity.class, "", "", isF10, 0);
                    return;
                }

            }

        }

    }

    /**
     * 唯一单例
     */
    public static TradeNavigator getInstance()
    {

        // Created on the first call; the constructor captures AppContext.getInstance() once.
        if (instance == null) {
            instance = new TradeNavigator();
        }

        return instance;
    }

    /**
     * 私有构造函数
     */
    private TradeNavigator()
    {

        tradeService = AppContext.getInstance();
    }

    public static TradeNavigator instance;
    private AppContext tradeService;
}
