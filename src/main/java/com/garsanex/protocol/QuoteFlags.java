package com.garsanex.protocol;

/** 行情界面之间传递的状态标志 */
public final class QuoteFlags {
	/** 由推送启动 */
	public static boolean fromPushStart;
	/** 需要重新加载 */
	public static boolean needReload;
	/** 需要刷新 */
	public static boolean needRefresh;
}
