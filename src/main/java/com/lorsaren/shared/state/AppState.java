/*
 * Process-wide static state read and written directly by screens and services: quote connection
 * flags, system flags, screen state, dialog, drawing, watch list and order flags, plus references
 * to the current fragments. All booleans start false and openedPushType starts at 0, so code
 * reading them must treat those values as not yet set.
 */
package com.lorsaren.shared.state;

import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.impl.TechnicalLineFragment;

/**
 * 应用运行状态标志，各界面、服务直接读写
 */
public final class AppState {

	/** 当前合约的实时行情 */
	public static FuturesNowData nowData;

	/** 第三方（推送快照）行情 */
	public static FuturesNowData thirdPartyData;

	/** 行情连接 */
	public static boolean reconnectDisabled = false;
	public static boolean skipLockInForeground = false;
	public static boolean useSecondaryQuote = false;
	public static boolean primaryQuoteLoggedIn = false;
	public static boolean primaryQuoteReady = false;
	public static boolean secondaryQuoteReady = false;

	/** 系统状态（由广播接收者维护） */
	public static boolean networkConnected = false;
	public static boolean screenOn = false;
	public static boolean notificationExpanded = false;
	public static boolean accessibilityActive = false;

	/** 界面状态 */
	public static boolean foreground = false;
	public static boolean active = false;
	public static boolean isSuspended = false;
	public static boolean isLocked = false;
	public static boolean hasLoggedIn = false;
	public static boolean hasEntered = false;
	public static boolean openedByPush = false;
	/**
	 * Holds 0 until a push opens the app and sets a type.
	 */
	public static int openedPushType = 0;
	/**
	 * Static references keep these fragments reachable until they are overwritten or set to null.
	 */
	public static TechnicalLineFragment technicalFragment;
	public static BaseFragment currentFragment;

	/** 对话框 */
	public static boolean dialogShowing = false;
	public static boolean reconnectDialogShown = false;
	public static boolean isQuoteDialogShowing = false;

	/** 绘图 */
	public static boolean isDrawing = false;
	public static boolean drawPending = false;
	public static boolean restorePosition = false;

	/** 自选股 */
	public static boolean selfCleared = false;
	public static boolean selfUpdated = false;

	/** 交易 */
	public static boolean orderPrepared = false;

	/**
	 * Private constructor; only the static fields are used.
	 */
	private AppState() {
	}
}
