/*
 * Process-wide configuration and session state kept in public static fields, which any class can
 * read and write without locking. init stores the application context and creates one SettingsHub,
 * which getClient then hands out; before init runs, getClient returns null. loadHoldNames fills
 * the hold and withdraw column-name arrays from string-array resources. getTradeWarning builds the
 * fixed notice about skipping the confirmation step before an order is sent.
 */
package com.app.stock;

import android.content.Context;

import com.auth.login.SettingsHub;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

public final  class AppConfig {
    public static String dbFileName = "example_androidpns.db";
    public static String dbIdFileName = "example_androidpnsid.db";
    public static int sessionState = 0;
    public static boolean isLoggedIn = false;
    public static String[] holdTypes = null;
    /**
     * This array and holdDataNames stay null until loadHoldNames reads them from resources.
     */
    public static String[] withDrawDataNames;
    public static String[] holdDataNames;
    public static String[] marketTypes = null;
    public static String[] orderTypes = null;
    public static String[] tradeTypes = null;
    public static int timeoutMs = 10000;
    public static String protocolVersion = "1";
    public static String clientVersion = "1";
    public static boolean autoConnect = true;
    public static String userNotice = "";
    public static String serverHost = "203.0.113.10";
    public static String serverPort = "29001";
    public static String userName = "";
    public static String password = "";
    public static String session = "";
    public static String accountId = "";
    public static boolean isOnline = false;
    public static boolean isTrading = false;
    public static boolean isReconnecting = false;
    public static String sessionToken = "";
    public static String loginId = "";
    public static String ipAddress = "";
    public static boolean isDebug = false;
    public static String platformName = "Android";
    public static String deviceId = "";
    public static int heartbeatSeconds = 30;
    public static int selectedIndex = -1;
    public static int pendingCount = 0;
    public    static String optionName;
    public   static  String mainAccount;
    private    static Context appContext; //初始化时传入的上下文
    public static String queryTag;
    public static String queryPort;
    public static String[] sectionNames = null;
    public static String[] typeNames = null;
    public static String[] ruleNames = null;
    public static String authCode;
    public static String authPort = "8005";
    public static String hqPort = "8500";
    public static boolean useSsl = true;
    public static String localHost = "10.0.0.172";
    public static boolean  isNetworkOk=false;
    public static boolean  isLoginPending=false;
    public static boolean  isQuoteReady=false;
    public static  boolean  isTradeReady=false;
    public  static int  loginMode=1;
    public static boolean tradeLoggedIn = false;
    public static boolean loginForTrade = false;
    public static  String lastMessage="";
    public  static  int errorCount=0;
    public static   boolean isBusy=false;
    public static boolean  isVisible=true;
    public static  boolean  isSubscribed=false;
    /**
     * Never assigned in this class, so it stays null until some other class sets it.
     */
    public static  ArrayList<Company> pendingItems;
    /**
     * Synchronized read of client that returns null until init has run and the same instance after
     * that.
     */
    public static synchronized SettingsHub getClient(){
        return client;
    }
    public static  int  connectState;
    public static int bindCount = 0;
    public static int cacheCount = 0;
    public static int dataCount = 0;
    /**
     * Created once by init and shared by every getClient caller.
     */
    private static SettingsHub client = null;
    public static void init(Context appContext) {
        AppConfig.appContext = appContext;
        // The null check keeps the first SettingsHub: a second init call replaces appContext, but
        // the client stays bound to the context given first.
        if (client == null) {
            client = new SettingsHub(AppConfig.appContext);
        }
    }
    public static int lastEvent = 0;
    public static short packetFlag=0;
    public static short packetVersion = 2;

    public static String packetTag = "";
    public static String orderNote = "";
    public static String pendingOrderId = null;
    public static String pendingTradeId= null;
    public static boolean isDialogShowing = false;
    public static boolean isKicked = false;
    public static boolean isAccountLocked = false;
    public static  String  getTradeWarning() {
        // A new String is assembled on every call, although the text never changes.
        return new StringBuffer()
                .append("尊敬的客户：\n")
                .append("　　如果取消“下单前确认”，则按下“提交”按钮时")
                .append("，委托将直接发出，不再需要确认。\n")
                .append("警告：如果发生误操作，所有的责任由本人承担。")
                .toString();
    }
    public static void loadHoldNames(final Context context) {
        // Reads both arrays from the resources of the given context and replaces both fields on
        // every call.
        AppConfig.holdDataNames = context.getResources().getStringArray(R.array.holdDataName);
        AppConfig.withDrawDataNames = context.getResources().getStringArray(R.array.withDrawDataName);
    }
}
