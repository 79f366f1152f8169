/*
 * Plain holder for one market's rights entry, looked up by market code in
 * UserLoginRetWrap.marketMap.
 */
package com.zenretor.djs.model.user;

public class MarketRightWrap {
	public String bigMarket;
	public String market;
	public String name;
	public String sid;
	public String bigMarketSort;
	public String right; /*权限控制*/
}
