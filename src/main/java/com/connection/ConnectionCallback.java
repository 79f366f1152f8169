/*
 * Receives address-switch events from ConnectionRotator, which skips them unless isAvailable
 * returns true.
 */
package com.connection;

/**
 * 连接状态回调接口
 * 切换连接地址时通知调用方的事件接口。
 */
public interface ConnectionCallback {
	
	void connect(Endpoint netInfo);
	
	void onRetry();
	
	void onFailed();
	
	boolean isAvailable();
	
}
