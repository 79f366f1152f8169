/*
 * Runnable that logs and asks the set page to request its data, logging instead of throwing any
 * exception; setPage must come first.
 */
package com.lorsaren.trade;

import app.log.Log2;
import com.lorsaren.fragment.AbstractInnerPage;

final class PageRefreshTask implements Runnable{
	private AbstractInnerPage page; 
	 
	
	public final void setPage(AbstractInnerPage page){
		this.page = page;
	}
	@Override
	public final void run() {
		try{
			Log2.debugLog.debug("TradeFragment", "页面刷新。");
			this.page.request();				
		}catch(Exception ex){
			Log2.debugLog.error("TradeFragment", "数据请求异常。", ex);
		}
	}
}
