package com.engine.quote;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.prefs.PrefStore;
import com.auth.login.LoginCredentials;
import com.auth.login.MarketSettings;
import com.auth.login.SettingsHub;
import com.auth.login.TradeAccountStore;
import com.auth.login.TradeServerConfig;
import com.auth.login.TrafficStats;

/**
 * 客户端的全部本地状态（AppConfig.getClient()）：SettingsHub 的各个存储，
 * 加上行情服务器列表、交易下单记忆、网络状态等。
 */
public final class ClientEngine {

	public final SettingsHub hub;
	public final MarketSettings marketSettings;
	/** 当前交易服务器 */
	public final TradeServerConfig marketTypes;
	/** 流量统计 */
	public final TrafficStats pendingItems;
	/** 交易账号 */
	public final LoginCredentials user;
	/** 交易登录成功后保存的账号 */
	public final TradeAccountStore isLoggedIn;
	public final SettingsHub.Config config;
	public final QuotePrefs prefs;
	public final ServerPrefs serverPrefs;
	public final CachedOrder cachedOrder;
	public final OrderTypes orderTypes;
	public final WatchPrefs watchList;
	public final RestartSettings settings;
	public final InfoClient infoClient;
	public final NetStatus netStatus = new NetStatus();
	public final Session session = new Session();

	public ClientEngine(Context context) {
		this.hub = new SettingsHub(context);
		this.marketSettings = hub.marketSettings;
		this.marketTypes = hub.cacheSettings;
		this.pendingItems = hub.trafficStats;
		this.user = hub.serverSettings;
		this.isLoggedIn = hub.accountSettings;
		this.config = hub.config;
		this.prefs = new QuotePrefs(context);
		this.serverPrefs = new ServerPrefs(context);
		this.cachedOrder = new CachedOrder(context);
		this.orderTypes = new OrderTypes(context);
		this.watchList = new WatchPrefs(context);
		this.settings = new RestartSettings(context);
		this.infoClient = new InfoClient(context);
	}

	/** 通知栏行情：自选报价 JSON、当前序号、服务器列表 JSON */
	public static final class QuotePrefs extends PrefStore {
		public String quoteList = "";
		public int quoteListIndex;
		public String serverList = "";

		QuotePrefs(Context context) {
			super(context, "QUOTELIST129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			quoteList = sp.getString("quoteList", "");
			quoteListIndex = sp.getInt("quoteListIndex", 0);
			serverList = sp.getString("serverList", "");
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			sp.edit().putString("quoteList", quoteList).putInt("quoteListIndex", quoteListIndex)
					.putString("serverList", serverList).commit();
		}
	}

	/** 认证得到的行情服务器：保存日期与服务器 JSON */
	public static final class ServerPrefs extends PrefStore {
		public String prefsName = "";
		public String owner = "";

		ServerPrefs(Context context) {
			super(context, "SERVERLIST129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			prefsName = sp.getString("date", "");
			owner = sp.getString("servers", "");
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			sp.edit().putString("date", prefsName).putString("servers", owner).commit();
		}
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
			sp.edit().putString("code", code).putString("quantity", quantity).putString("price", price)
					.putString("sideCode", sideCode).putInt("openCloseFlag", openCloseFlag).commit();
		}
	}

	/** 通知栏自选：股票 JSON 与市场状态 */
	public static final class WatchPrefs extends PrefStore {
		public String stockJson = "";
		public int marketStatus;

		WatchPrefs(Context context) {
			super(context, "WATCHLIST129");
			load();
		}

		@Override
		protected final void readPrefs(SharedPreferences sp) {
			stockJson = sp.getString("stockJson", "");
			marketStatus = sp.getInt("marketStatus", 0);
		}

		@Override
		protected final void writePrefs(SharedPreferences sp) {
			sp.edit().putString("stockJson", stockJson).putInt("marketStatus", marketStatus).commit();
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
