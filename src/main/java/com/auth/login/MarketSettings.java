/*
 * Holds the main market settings, backed by the market129 preferences file. The constructor sets
 * in-memory defaults. load replaces every field with its stored value, using its own per-key
 * fallback. save writes the fields back in one synchronous commit. load also pushes values into
 * shared statics: AppConfig.heartbeatSeconds, AppConfig.localHost when operationType is 2, and
 * Settings.landDrawerHeight, which save then reads back from that static. The key strings must
 * stay exactly as written, even where they differ from the field names, or values already stored
 * will no longer be found.
 */
package com.auth.login;

import android.content.SharedPreferences;

import com.app.stock.AppConfig;
import com.lorsaren.shared.Settings;

public final class MarketSettings {
	final SettingsHub owner;
	private String prefsName;
	/**
	 * Not set in the constructor, so it holds Java's default 0 until load runs.
	 */
	public int savaFont;
	/**
	 * Persisted under the key rmsBChangePW. It is the only boolean in this store.
	 */
	public boolean logoutPending;
	public int cmConnection;
	public int saveType;
	/**
	 * Defaults to 1 both here and in load when SerSel is missing, so a fresh install reads 1, not
	 * 0.
	 */
	public int serverMode;
	public int showGoUp;
	public String version;
	public String lastVersion;
	public int buttonCheck;
	public int saveEnterType;
	/**
	 * Starts at 0 here, but load falls back to 1 when SaveAuto is missing. After load on a fresh
	 * install it is therefore 1.
	 */
	public int autoLogin;
	/**
	 * Defaults to 30 here and in load. load is the only place in this class that copies it into
	 * AppConfig.heartbeatSeconds, so a new value reaches that static only through a later load.
	 */
	public int httpTimer;
	public int loadOperation;
	public int operationType;
	public int rowHeight;
	public int authServer;
	public int firstRun;
	public int firstCrash;
	public String notice;
	public int maxConnections;
	public int firstTime;
	public int saveCurView;
	/**
	 * load falls back to a fixed non-empty title, not the empty string set here.
	 */
	public String currentTitle;
	public int zhuliFlag;
	public int oldHqServer;
	/**
	 * Like autoLogin, it starts at 0 here but load falls back to 1 when its key is missing.
	 */
	public int intInfoHint;
	public int firstLogin;
	public String reserved;
	public int lastNetworkType;
	public int reservedD;
	public int reservedE;
	public int reservedF;
	public int reservedG;
	public int appVersionCode;
	/**
	 * This field and the four after it are not set in the constructor. They start at 0 and get
	 * stored values only from load.
	 */
	public int clearCredentials;
	public int retryCount;
	public int versionChecked;
	public int exitPending;
	public int tradeFlag;

	public MarketSettings(SettingsHub owner) {
		// Only sets defaults and reads nothing. SettingsHub's Context constructor calls load right
		// after building this object.
		this.owner = owner;
		this.prefsName = "market129";
		this.logoutPending = false;
		this.cmConnection = 0;
		this.saveType = 0;
		this.serverMode = 1;
		this.showGoUp = 0;
		this.version = "";
		this.lastVersion = "";
		this.buttonCheck = 0;
		this.saveEnterType = 0;
		this.autoLogin = 0;
		this.httpTimer = 30;
		this.loadOperation = 0;
		this.operationType = 0;
		this.rowHeight = 0;
		this.authServer = 0;
		this.firstRun = 0;
		this.firstCrash = 0;
		this.notice = "";
		this.maxConnections = 0;
		this.firstTime = 0;
		this.saveCurView = 0;
		this.currentTitle = "";
		this.zhuliFlag = 0;
		this.oldHqServer = 0;
		this.intInfoHint = 0;
		this.firstLogin = 0;
		this.reserved = "";
		this.lastNetworkType = 0;
		this.reservedD = 0;
		this.reservedE = 0;
		this.reservedF = 0;
		this.reservedG = 0;
		this.appVersionCode = 0;
	}

	public final void load() {
		// Mode 0 is Context.MODE_PRIVATE. Each getter's second argument is the value used when the
		// key has never been saved.
		SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
		this.firstTime = prefs.getInt("firsttime", 0);
		this.cmConnection = prefs.getInt("CmCon", 0);
		this.saveType = prefs.getInt("SaveType", 0);
		this.serverMode = prefs.getInt("SerSel", 1);
		this.showGoUp = prefs.getInt("showGoUp", 0);
		this.version = prefs.getString("strVer", "");
		this.lastVersion = prefs.getString("m_lastVer", "");
		this.saveEnterType = prefs.getInt("SaveEnterType", 0);
		this.savaFont = prefs.getInt("SavaFont", 0);
		this.autoLogin = prefs.getInt("SaveAuto", 1);
		this.httpTimer = prefs.getInt("HttpTimer", 30);
		this.loadOperation = prefs.getInt("LoadOpertion", 0);
		this.operationType = prefs.getInt("OperationType", 0);
		this.rowHeight = prefs.getInt("RowHeihg", 0);
		this.authServer = prefs.getInt("AuthServer", 0);
		// Runs after HttpTimer has been read, so the global heartbeat gets the stored value, or 30
		// when none is stored.
		AppConfig.heartbeatSeconds = this.httpTimer;
		this.firstRun = prefs.getInt("FirstRun", 0);
		this.firstCrash = prefs.getInt("FirstCrash", 0);
		this.notice = prefs.getString("notice", "");
		this.maxConnections = prefs.getInt("MaxConNumber", 0);
		this.buttonCheck = prefs.getInt("ButtonCheck", 0);
		this.saveCurView = prefs.getInt("SaveCurView", 0);
		this.currentTitle = prefs.getString("currentTitle", "默认");
		this.oldHqServer = prefs.getInt("iOldHQServer", 0);
		this.logoutPending = prefs.getBoolean("rmsBChangePW", false);
		this.intInfoHint = prefs.getInt("rmsIntInfoHint", 1);
		this.zhuliFlag = prefs.getInt("m_saveZhuli", 0);
		this.firstLogin = prefs.getInt("m_isFirstLogin", 0);
		this.lastNetworkType = prefs.getInt("iLastNT", 0);
		// Only operationType 2 changes AppConfig.localHost. Any other value leaves the static as
		// it already was.
		if (this.operationType == 2) {
			AppConfig.localHost = "10.0.0.200";
		}
		// The drawer height lives in a shared static rather than a field, and save reads it from
		// that static.
		Settings.landDrawerHeight = prefs.getInt("landdrawerheight", 0);
		this.clearCredentials = prefs.getInt("ClearCredentials", 0);
		this.retryCount = prefs.getInt("RetryCount", 0);
		this.versionChecked = prefs.getInt("VersionChecked", 0);
		this.exitPending = prefs.getInt("ExitPending", 0);
		this.tradeFlag = prefs.getInt("TradeFlag", 0);
	}

	/** 放弃未保存的修改，重新读取 */
	public final void reset() {
		load();
	}

	public final void save() {
		// A value round-trips only when the key written here matches the key load reads.
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefsName, 0).edit();
		editor.putInt("firsttime", this.firstTime);
		editor.putInt("CmCon", this.cmConnection);
		editor.putInt("SaveType", this.saveType);
		editor.putInt("SerSel", this.serverMode);
		editor.putInt("showGoUp", this.showGoUp);
		editor.putString("strVer", this.version);
		editor.putString("m_lastVer", this.lastVersion);
		editor.putInt("SaveEnterType", this.saveEnterType);
		editor.putInt("SavaFont", this.savaFont);
		editor.putInt("SaveAuto", this.autoLogin);
		editor.putInt("HttpTimer", this.httpTimer);
		editor.putInt("LoadOpertion", this.loadOperation);
		editor.putInt("OperationType", this.operationType);
		editor.putInt("RowHeihg", this.rowHeight);
		editor.putInt("AuthServer", this.authServer);
		editor.putInt("FirstRun", this.firstRun);
		editor.putInt("FirstCrash", this.firstCrash);
		editor.putString("notice", this.notice);
		editor.putInt("MaxConNumber", this.maxConnections);
		editor.putInt("landdrawerheight", Settings.landDrawerHeight);
		editor.putInt("ButtonCheck", this.buttonCheck);
		editor.putInt("SaveCurView", this.saveCurView);
		editor.putString("currentTitle", this.currentTitle);
		editor.putInt("iOldHQServer", this.oldHqServer);
		editor.putBoolean("rmsBChangePW", this.logoutPending);
		editor.putInt("rmsIntInfoHint", this.intInfoHint);
		editor.putInt("m_saveZhuli", this.zhuliFlag);
		editor.putInt("m_isFirstLogin", this.firstLogin);
		editor.putInt("iLastNT", this.lastNetworkType);
		editor.putInt("appVersionCode", this.appVersionCode);
		editor.putInt("ClearCredentials", this.clearCredentials);
		editor.putInt("RetryCount", this.retryCount);
		editor.putInt("VersionChecked", this.versionChecked);
		editor.putInt("ExitPending", this.exitPending);
		editor.putInt("TradeFlag", this.tradeFlag);
		// All keys are committed together in one synchronous write.
		editor.commit();
	}
}
