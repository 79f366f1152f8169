/*
 * Plain holder for a block entry's bigMarket, market and maskCode strings.
 */
package com.zenretor.djs.model.user;

public class BlockMarketInfoWrap {
	public String bigMarket;
	public String market;
	public String maskCode;
}
