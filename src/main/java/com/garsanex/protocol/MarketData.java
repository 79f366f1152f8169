/*
 * Holds per-point price, average price, volume and amount series for one symbol, along with their
 * extremes, reference prices and linked commodity and market info. toString dumps the scalars and
 * the four series as CRLF-separated text.
 */
package com.garsanex.protocol;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;

public final class MarketData
{
	public Symbol symbol;  // 品种
	public float[] prices; // 各个点上的价格列表
	public float[] avePrices; // 均价列表
	public long[] dealVols; // 各个点上的数量
	public double[] sumAmounts; // 成交金额列表
	public int version; // 当前版本
	public double[][] priceLevels;
	public double[][] avePriceLevels;
	public double[][] amountLevels;
	public float maxPrice; // 最高价
	public float minPrice; // 最低价
	public long maxVol; // 最大数量
	public long totalVol; // 总数量
	public float refPrice; // 参考价
	public float prevClose; // 昨收
	public long totalPrice;
	public float newPrice; // 最新价
	public long priceStart;
	public long volStart;
	public double maxAmount; // 最大额
	public double minAmount; // 最小额
	public int dataType; // 数据类型标志

	
	public Integer[] extraList;
	public int sessionIndex; // 时段索引
	public int sessionCount; // 时段总数
	public long extraTotal;

	
	public CommodityDetail commodity;
	public MarketInfoWrap marketInfo;
	

	/**
	 * All four series get the same size, so index i means the same point in each; size 0 gives
	 * empty arrays and a negative size throws NegativeArraySizeException. The three level tables
	 * get three rows whose inner arrays stay null until assigned.
	 */
	public MarketData(int size)
	{
		 symbol = new Symbol();
		 version = 2;
		 priceLevels = new double[3][];
		 avePriceLevels = new double[3][];
		 amountLevels = new double[3][];
		 prices = null;
		 avePrices = null;
		 dealVols = null;
		 sumAmounts = null;
		 dataType = 33792;
		 
		 prices = new float[size];
		 avePrices = new float[size];
		 dealVols = new long[size];
		 sumAmounts = new double[size];
	}
	
	/**
	 * Any series set to null after construction makes this throw NullPointerException when its
	 * length is read.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(symbol.toString()).append("\r\n");
		sb.append("m_nDataType:").append(dataType).append("\r\n");
		sb.append("m_nMaxPrice:").append(maxPrice).append("\r\n");
		sb.append("m_nMinPrice:").append(minPrice).append("\r\n");
		sb.append("m_nMaxVol:").append(maxVol).append("\r\n");
		sb.append("m_nTotalVol:").append(totalVol).append("\r\n");
		sb.append("m_nRefPrice:").append(refPrice).append("\r\n");
		sb.append("m_nPrevClose:").append(prevClose).append("\r\n");
		sb.append("m_lTotalPrice:").append(totalPrice).append("\r\n");
		sb.append("m_nNewPrice:").append(newPrice).append("\r\n");
		sb.append("f_nPriceStart:").append(priceStart).append("\r\n");
		sb.append("f_nVolStart:").append(volStart).append("\r\n");
		sb.append("m_nMaxAmount:").append(maxAmount).append("\r\n");
		sb.append("m_nMinAmount:").append(minAmount).append("\r\n");
		
		// Each series prints comma-separated with a length tag and CRLF after the last value, e.g.
		// prices {1.5, 2.0} gives "m_anPriceValues:1.5,2.0【length:2】". An empty series prints only
		// its label with no line break, so the next label follows on the same line.
		sb.append("m_anPriceValues:");
		for(int i = 0; i < prices.length; i++) {
			sb.append(prices[i]);
			if(i != prices.length - 1) {
				sb.append(",");
			} else {
				sb.append("【length:").append(prices.length).append("】");
				sb.append("\r\n");
			}
		}
		
		sb.append("m_anAvePriceValues:");
		for(int i = 0; i < avePrices.length; i++) {
			sb.append(avePrices[i]);
			if(i != avePrices.length - 1) {
				sb.append(",");
			} else {
				sb.append("【length:").append(avePrices.length).append("】");
				sb.append("\r\n");
			}
		}
		
		sb.append("m_anDealVols:");
		for(int i = 0; i < dealVols.length; i++) {
			sb.append(dealVols[i]);
			if(i != dealVols.length - 1) {
				sb.append(",");
			} else {
				sb.append("【length:").append(dealVols.length).append("】");
				sb.append("\r\n");
			}
		}

		sb.append("m_anSumAmount:");
		for(int i = 0; i < sumAmounts.length; i++) {
			sb.append(sumAmounts[i]);
			if(i != sumAmounts.length - 1) {
				sb.append(",");
			} else {
				sb.append("【length:").append(sumAmounts.length).append("】");
				sb.append("\r\n");
			}
		}
		
		return sb.toString();
	}
}
