/*
 * Pairs a market ID with one MarketDataPool shared by every instance; toString reports that ID and
 * how many items the pool lists for it.
 */
package app.market.cache;

/**
 * <当前市场的商品信息>
 */
public final class MarketInfo {

    /**
     * <当前市场ＩＤ>
     */
	private int marketId;

    /**
     * <商品列表信息>
     */
	private static MarketDataPool goodsIndex = null;

	/**
	 * <默认构造函数>
	 *
	 */
	public MarketInfo() {
	}

	/**
	 * 返回商品列表信息
	 * 
	 * @return goodsIndex
	 */
	public final static MarketDataPool getGoodsIndex() {
		return goodsIndex;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public final String toString() {
		return "当前市场ID：" + marketId + "，商品数量：" + goodsIndex.getItems(marketId).size();
	}
}
