package com.lorsaren.market.pullrefresh;

/**
 * canRefresh is checked on every touch. stopSuspendService runs on ShowHeaderTask's background
 * thread.
 */
public abstract interface RefreshCallback
{
	/**
	 * Check whether it is allowed to refresh
	 * 
	 * @return whether it is allowed to refresh
	 */
	public abstract boolean canRefresh();
	
	/**
	 * 停止刷新服务
	 * 
	 */
	public abstract void stopSuspendService();
}
