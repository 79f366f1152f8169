/*
 * Keeps one process-wide table of network facades keyed by id and passes each incoming packet to
 * every registered facade whose type equals the packet's function number.
 */
package com.zenretor.djs.core.launcher;

import com.zenretor.api.socket.ReceiveListener;
import com.zenretor.djs.core.biz.base.BaseNetFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现应答结果分发到各个访问dao层
 *
 */
public class BizSocketResp implements ReceiveListener {

	private static BizSocketResp socketResp= new BizSocketResp();
	private ConcurrentHashMap<String, BaseNetFacade> bizFacadeMap = new ConcurrentHashMap<String, BaseNetFacade>();

	public static BizSocketResp getInstance() {
		return socketResp;
	}
	
	/**
	 * Registering an id that is already present replaces the earlier facade.
	 */
	public void addNetFacade(String id, BaseNetFacade netFacade){
		bizFacadeMap.put(id, netFacade);
	}
	
	/**
	 * Returns a new list, so changing it does not change the registrations.
	 */
	public List<BaseNetFacade> getAllNetFacade(){
		List<BaseNetFacade> facadeList=new ArrayList<BaseNetFacade>();
		facadeList.addAll(bizFacadeMap.values());
		return facadeList;
	}

	/**
	 * 接收回调数据
	 */
	@Override
	public void onReceiver(String packet, String publicHeader_fun) {
		// Several facades may share a type and all receive the packet. If no facade matches, the
		// packet is dropped.
		for (BaseNetFacade dao : bizFacadeMap.values()) {
			if(dao.getType().equals(publicHeader_fun)){
				dao.onReceiver(packet);
			}
		}
	}
	
	/**
	 * 移除所有已注册的dao
	 */
	public void removeAllNetFacades(){
		bizFacadeMap.clear();
	}
	
	/**
	 * 移除某个dao
	 */
	public BaseNetFacade removeNetFacade(String id){
		return bizFacadeMap.remove(id);
	}

}
