/*
 * Plain string holder for one server entry: identity, address and ports, type and grouping fields,
 * and maximum and current user counts.
 */
package com.zenretor.djs.model.user;

import com.app.stock.StockBase;

public class ServerInfoWrap extends StockBase{
	public String id;
	public String name;
	public String ip;
	public String port;
	public String httpPort;
	public String type;
	public String SID;
	public String group;
	public String tradeType;
	public String netType;
	public String maxUserCount;/*最大用户数量*/
	public String onlineUserCount; /*当前在线用户数量*/

}
