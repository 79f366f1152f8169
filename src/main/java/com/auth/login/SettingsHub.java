/*
 * Central holder of the app's preference-backed settings objects. Each one gets a back reference
 * to this hub so it can reach the shared Context. The no-argument constructor builds only some of
 * them and leaves context null. The Context constructor builds everything, loads each store from
 * its own preferences file, reads the traffic counters inline, and copies a resource string into
 * AppConfig.orderNote. config, netStatus and session are created with the hub itself and are never
 * replaced.
 */
package com.auth.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.prefs.PrefStore;

import com.app.stock.AppConfig;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradePreferences;

public final class SettingsHub {
	/**
	 * Package-visible so the store classes can reach it as owner.context. It is null after the
	 * no-argument constructor, so their load and save calls need the Context constructor.
	 */
	Context context;
	public ScreenParams screenParams;
	public MarketSettings marketSettings;
	public LoginCredentials serverSettings;
	public TradeAccountStore accountSettings;
	public TrafficStats pendingItems;
	public IncomeInfoStore incomeInfo;
	public TradeServerConfig marketTypes;
	public OrderSettings moreSettings;
	public LocalStockStore stockStore;
	/**
	 * Initialized at its declaration, before either constructor body runs, so it exists even on a
	 * hub without a Context.
	 */
	public final Config config = new Config();
	public CachedOrder cachedOrder;
	public OrderTypes orderTypes;
	public RestartSettings settings;
	public InfoClient infoClient;
	public final NetStatus netStatus = new NetStatus();
	public final Session session = new Session();

	/** 登录状态与查询方式（CONFIG129 首选项） */
	public final class Config {
		/** 1 表示行情已登录 */
		public int loginState;
		/** 1 表示以查询方式登录 */
		public int queryMode;
		public int flagA;

		Config() {
		}

		/**
		 * Only the Context constructor calls this. Missing keys read as 0.
		 */
		private void load() {
			SharedPreferences sp = context.getSharedPreferences("CONFIG129", 0);
			this.loginState = sp.getInt("loginState", 0);
			this.queryMode = sp.getInt("queryMode", 0);
			this.flagA = sp.getInt("flagA", 0);
		}

		/** 使当前设置生效并保存 */
		public final void reload() {
			// Writes the three fields to CONFIG129 in one chained, synchronous commit and reads
			// nothing back.
			context.getSharedPreferences("CONFIG129", 0).edit().putInt("loginState", this.loginState)
					.putInt("queryMode", this.queryMode).putInt("flagA", this.flagA).commit();
		}
	}

	/**
	 * Leaves context, incomeInfo, stockStore, cachedOrder, orderTypes, settings and infoClient
	 * null and loads nothing. Only the seven stores built here exist.
	 */
	public SettingsHub() {
		this.context = null;
		this.screenParams = null;
		this.marketSettings = null;
		this.serverSettings = null;
		this.accountSettings = null;
		this.pendingItems = null;
		this.incomeInfo = null;
		this.marketTypes = null;
		this.moreSettings = null;
		this.stockStore = null;
		this.screenParams = new ScreenParams(this);
		this.marketSettings = new MarketSettings(this);
		this.serverSettings = new LoginCredentials(this);
		this.accountSettings = new TradeAccountStore(this);
		this.pendingItems = new TrafficStats(this);
		this.marketTypes = new TradeServerConfig(this);
		this.moreSettings = new OrderSettings(this);
	}

	public SettingsHub(Context context) {
		this.context = null;
		this.screenParams = null;
		this.marketSettings = null;
		this.serverSettings = null;
		this.accountSettings = null;
		this.pendingItems = null;
		this.incomeInfo = null;
		this.marketTypes = null;
		this.moreSettings = null;
		this.stockStore = null;
		// context must be set before any store is built and loaded, because each load reads
		// owner.context.
		this.context = context;
		this.screenParams = new ScreenParams(this);
		// MarketSettings loads first, so its shared statics are already set when the later stores
		// load.
		MarketSettings marketSettings = this.marketSettings = new MarketSettings(this);
		marketSettings.load();
		LoginCredentials LoginCredentials = this.serverSettings = new LoginCredentials(this);
		LoginCredentials.load();
		TradeAccountStore TradeAccount = this.accountSettings = new TradeAccountStore(this);
		TradeAccount.load();
		TrafficStats up = this.pendingItems = new TrafficStats(this);
		// The traffic counters are read here directly from GPRS129, not through a TrafficStats
		// method.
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
		// The current-session counters are zeroed right after being read, so only history totals
		// and times survive a restart. For example, a stored send count of 50 still becomes 0.
		up.sendGprsCount = 0;
		up.receiveGprsCount = 0;
		up.sendDataCount = 0;
		up.receiveDataCount = 0;
		up.disconnectionCount = 0;
		up.historyStartTime = sp.getLong("iHistorySatrt", 0L);
		up.historyOnlineTime = sp.getLong("iHistoryOnlineTime", 0L);
		this.incomeInfo = new IncomeInfoStore(this);
		IncomeInfoStore IncomeInfo = this.incomeInfo;
		TradeServerConfig marketTypes = this.marketTypes = new TradeServerConfig(this);
		OrderSettings moreSettings = this.moreSettings = new OrderSettings(this);
		moreSettings.load();
		LocalStockStore localStockStore = this.stockStore = new LocalStockStore(this);
		localStockStore.load();
		(new TradePreferences(this.context)).load();
		// Concatenating with an empty string turns the resource CharSequence into a String.
		AppConfig.orderNote = this.context.getText(R.string.riskHint)+"";
		// Must run here, after context is set, because load reads context.
		this.config.load();
		// These four PrefStore subclasses call load in their own constructors, so they are ready
		// as soon as they are assigned.
		this.cachedOrder = new CachedOrder(context);
		this.orderTypes = new OrderTypes(context);
		this.settings = new RestartSettings(context);
		this.infoClient = new InfoClient(context);
	}

	/** 闪电下单上次的合约、数量、价格 */
	public static final class CachedOrder extends PrefStore {
		public String stockCode = "";
		public String amount = "";
		public String price = "";

		CachedOrder(Context context) {
			super(context, "FASTORDER129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			stockCode = sp.getString("stockCode", "");
			amount = sp.getString("amount", "");
			price = sp.getString("price", "");
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			// Writes all three values in one chained commit.
			sp.edit().putString("stockCode", stockCode).putString("amount", amount).putString("price", price).commit();
		}
	}

	/** 委托页上次的合约、数量、价格、买卖与开平 */
	public static final class OrderTypes extends PrefStore {
		public String code = "";
		public String quantity = "";
		public String price = "";
		public String sideCode = "";
		public int openCloseFlag;

		OrderTypes(Context context) {
			super(context, "ORDERTYPE129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			code = sp.getString("code", "");
			quantity = sp.getString("quantity", "");
			price = sp.getString("price", "");
			sideCode = sp.getString("sideCode", "");
			openCloseFlag = sp.getInt("openCloseFlag", 0);
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			// Writes all five values in one chained commit.
			sp.edit().putString("code", code).putString("quantity", quantity).putString("price", price)
					.putString("sideCode", sideCode).putInt("openCloseFlag", openCloseFlag).commit();
		}
	}

	/** 重启标志与会话模式 */
	public static final class RestartSettings extends PrefStore {
		public int restartFlag;
		public short sessionMode;

		RestartSettings(Context context) {
			super(context, "RESTART129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			restartFlag = sp.getInt("restartFlag", 0);
			// Stored as an int and narrowed to short when read, so an out-of-range value wraps.
			// For example, 40000 reads back as -25536.
			sessionMode = (short) sp.getInt("sessionMode", 0);
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			sp.edit().putInt("restartFlag", restartFlag).putInt("sessionMode", sessionMode).commit();
		}
	}

	/**
	 * 资讯连接状态：timer 为当前网络（0 无网络，1 WIFI，2 移动网络），
	 * mode 为连接方式（0 加密端口，1 备用端口），passwordChanged 为密码已修改。
	 */
	public static final class InfoClient extends PrefStore {
		private final Context context;
		/**
		 * Not persisted, because readPrefs and writePrefs cover only mode and passwordChanged. It
		 * stays 0 until refresh runs.
		 */
		public int timer;
		public int mode;
		public boolean passwordChanged;

		InfoClient(Context context) {
			super(context, "INFOCLIENT129");
			this.context = context;
			load();
		}

		/** 重新取得当前网络类型 */
		public final void refresh() {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing ConnectivityManager and a missing or disconnected network both give 0. Any
			// connected type other than Wi-Fi gives 2.
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info == null || !info.isConnected()) {
				timer = 0;
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				timer = 1;
			} else {
				timer = 2;
			}
		}

		/** 记下连接方式与密码修改状态 */
		public final void checkPosition() {
			save();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			mode = sp.getInt("mode", 0);
			passwordChanged = sp.getBoolean("passwordChanged", false);
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			sp.edit().putInt("mode", mode).putBoolean("passwordChanged", passwordChanged).commit();
		}
	}

	/** 通知栏行情连接的最近状态 */
	public static final class NetStatus {
		public String host;
		public String port;
		public String name;
		public int sendCount;
		public int receiveCount;
		public boolean closed;

		/**
		 * Overwrites all six fields in one call. Nothing here persists them.
		 */
		public final void update(String host, String port, String name, int sendCount, int receiveCount, boolean closed) {
			this.host = host;
			this.port = port;
			this.name = name;
			this.sendCount = sendCount;
			this.receiveCount = receiveCount;
			this.closed = closed;
		}
	}

	/** 行情会话号（行情登录成功后由 AppContext 写入） */
	public static final class Session {
		public int sessionToken;
	}
}
