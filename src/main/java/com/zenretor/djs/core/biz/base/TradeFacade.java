/*
 * Facade for trade traffic: sendData uses the trade session when that session's name equals
 * trade.lib.
 */
package com.zenretor.djs.core.biz.base;

import com.zenretor.api.socket.SocketServer;

public class TradeFacade extends BaseNetFacade {

	public TradeFacade(SocketServer sm, DataUpdateListener bizListener) {
		super(sm, bizListener);
	}

	@Override
	public String getType() {
		return "trade.lib";
	}
}
