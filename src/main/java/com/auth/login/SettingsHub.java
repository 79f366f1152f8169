package com.auth.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.AppConfig;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradePreferences;

public final class SettingsHub {
	Context context;
	public ScreenParams screenParams;
	public MarketSettings marketSettings;
	public LoginCredentials serverSettings;
	public TradeAccountStore accountSettings;
	public TrafficStats trafficStats;
	public IncomeInfoStore incomeInfo;
	public TradeServerConfig cacheSettings;
	public OrderSettings moreSettings;
	public LocalStockStore stockStore;
	public final Config config = new Config();

	/** 登录状态与查询方式（CONFIG129 首选项） */
	public final class Config {
		/** 1 表示行情已登录 */
		public int loginState;
		/** 1 表示以查询方式登录 */
		public int queryMode;
		public int flagA;

		Config() {
		}

		private void load() {
			SharedPreferences sp = context.getSharedPreferences("CONFIG129", 0);
			this.loginState = sp.getInt("loginState", 0);
			this.queryMode = sp.getInt("queryMode", 0);
			this.flagA = sp.getInt("flagA", 0);
		}

		/** 使当前设置生效并保存 */
		public final void reload() {
			context.getSharedPreferences("CONFIG129", 0).edit().putInt("loginState", this.loginState)
					.putInt("queryMode", this.queryMode).putInt("flagA", this.flagA).commit();
		}
	}

	public SettingsHub() {
		this.context = null;
		this.screenParams = null;
		this.marketSettings = null;
		this.serverSettings = null;
		this.accountSettings = null;
		this.trafficStats = null;
		this.incomeInfo = null;
		this.cacheSettings = null;
		this.moreSettings = null;
		this.stockStore = null;
		this.screenParams = new ScreenParams(this);
		this.marketSettings = new MarketSettings(this);
		this.serverSettings = new LoginCredentials(this);
		this.accountSettings = new TradeAccountStore(this);
		this.trafficStats = new TrafficStats(this);
		this.cacheSettings = new TradeServerConfig(this);
		this.moreSettings = new OrderSettings(this);
	}

	public SettingsHub(Context context) {
		this.context = null;
		this.screenParams = null;
		this.marketSettings = null;
		this.serverSettings = null;
		this.accountSettings = null;
		this.trafficStats = null;
		this.incomeInfo = null;
		this.cacheSettings = null;
		this.moreSettings = null;
		this.stockStore = null;
		this.context = context;
		this.screenParams = new ScreenParams(this);
		MarketSettings marketSettings = this.marketSettings = new MarketSettings(this);
		marketSettings.load();
		LoginCredentials LoginCredentials = this.serverSettings = new LoginCredentials(this);
		LoginCredentials.load();
		TradeAccountStore TradeAccount = this.accountSettings = new TradeAccountStore(this);
		TradeAccount.load();
		TrafficStats up = this.trafficStats = new TrafficStats(this);
		SharedPreferences sp = up.owner.context.getSharedPreferences("GPRS129", 0);
		up.sendGprsCount = sp.getInt("cmnetSendGprsCount ", 0);
		up.receiveGprsCount = sp.getInt("cmnetReceiveGprsCount", 0);
		up.sendDataCount = sp.getInt("cmnetSendDataCount", 0);
		up.receiveDataCount = sp.getInt("cmnetReceiveDataCount", 0);
		up.disconnectionCount = sp.getInt("cmnetDisconnectionCount", 0);
		up.sendGprsHistory = sp.getInt("cmnetSendGprsHistroy", 0);
		up.receiveGprsHistory = sp.getInt("cmnetReceiveGprsHistroy", 0);
		up.sendDataHistory = sp.getInt("cmnetSendDataCountHistroy", 0);
		up.receiveDataHistory = sp.getInt("cmnetReceiveDataCountHistroy", 0);
		up.disconnectionHistory = sp.getInt("cmnetDisconnectionCountHistroy", 0);
		up.sendGprsCount = 0;
		up.receiveGprsCount = 0;
		up.sendDataCount = 0;
		up.receiveDataCount = 0;
		up.disconnectionCount = 0;
		up.historyStartTime = sp.getLong("iHistorySatrt", 0L);
		up.historyOnlineTime = sp.getLong("iHistoryOnlineTime", 0L);
		this.incomeInfo = new IncomeInfoStore(this);
		IncomeInfoStore IncomeInfo = this.incomeInfo;
		TradeServerConfig cacheSettings = this.cacheSettings = new TradeServerConfig(this);
		OrderSettings moreSettings = this.moreSettings = new OrderSettings(this);
		moreSettings.load();
		LocalStockStore localStockStore = this.stockStore = new LocalStockStore(this);
		localStockStore.load();
		(new TradePreferences(this.context)).load();
		AppConfig.orderNote = this.context.getText(R.string.riskHint)+"";
		this.config.load();
	}
}
