/*
 * Lets UI code obtain the current authentication session through getTradeSession.
 */
package app.network;

/**
 * 界面取得认证会话的入口。
 */
public interface ConfigProvider {

	TradeSession getTradeSession();
}
