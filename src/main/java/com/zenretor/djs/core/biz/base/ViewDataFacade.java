/*
 * Facade for quote data: its type string makes sendData use the viewdata session when that session
 * reports the name viewdata.lib.
 */
package com.zenretor.djs.core.biz.base;

import com.zenretor.api.socket.SocketServer;

/**
 * @ClassName: ViewDataFacade
 * @Description:报价
 * 
 */
public class ViewDataFacade extends BaseNetFacade {

	public ViewDataFacade(SocketServer sm, DataUpdateListener bizListener) {
		super(sm, bizListener);
	}

	@Override
	public String getType() {
		return "viewdata.lib";
	}
}
