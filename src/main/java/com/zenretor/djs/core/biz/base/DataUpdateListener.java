/*
 * Callback that receives each reply packet decoded by BaseNetFacade.onReceiver.
 */
package com.zenretor.djs.core.biz.base;

import com.zenretor.djs.model.base.ReturnPacketHead;

public interface DataUpdateListener {

	public void onDataUpdate(ReturnPacketHead h);

}
