package com.zenretor.djs.model.user;

import com.app.stock.AppConfig;
import com.zenretor.djs.model.trade.TradeAccountInfoAns;

public class TradeAccountInfoWrap {
	public static boolean isQuoteDataOffer = false;
	public static TradeAccountInfoAns.AccountInfoAns mAccountInfo;//交易后的 ,账户信息
	public static String mTradeAccount = ""; //交易后的 ,交易账户
	public static String mMidCode = ""; //交易后的 ,会员号
	public static String mOtherID = ""; //交易后的 ,股东账户号
	public static String[] mTradeMarket;//交易后的，交易品种

	
	/**
	 * Resets the post-trade account state and also sets AppConfig.isQuoteReady to false. Strings
	 * go back to empty, while mTradeMarket and mAccountInfo become null.
	 */
	public static void clear()
	{
		AppConfig.isQuoteReady = false;
		
		mTradeAccount = ""; //交易后的 ,交易账户
		mMidCode = ""; //交易后的 ,会员号
		mOtherID = ""; //交易后的 ,股东账户号
		isQuoteDataOffer = false;
		mTradeMarket = null;
		mAccountInfo = null;
	}
}
