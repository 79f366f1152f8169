/*
 * Serializable quote snapshot for one commodity; caclDynamicsValue derives the change fields
 * zhangdie, zhangfu and lcloseStr from newPrice and a reference price. The reference is lavg when
 * the market found under marketCode in QuoteLoginRetWrap.marketCodeMap gives an active state of 1
 * from AndroidUtils.isActiveState; otherwise it is lclose. QuoteLoginRetWrap.extract must have
 * filled that map first, or every commodity uses lclose.
 */
package com.zenretor.djs.model.user;

import app.util.AndroidUtils;
import app.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommodityDetail implements Serializable {
	
	 public String code;
	 public String marketCode;
	 public String tcode;
	 public String name;
	public String type ; /*”商品类型”*/
	public float openPrice ; /*”开盘价”*/
	public float highPrice ; /*”最高价”*/
	public float lowPrice ; /*”最低价”*/
	public float newPrice ; /*”最新价”*/
	public float lclose ; /*”昨收”*/
	public int hold ; /*”今持仓”*/

	public int vol ; /*”今总成交(量)”*/
	public int amo ; /*”今总成交(金额)”*/
	public float buyVol ; /*”内盘”*/
	public float sellVol ; /*”外盘”*/
	public int cvol ; /*”现手”*/
	public float avgPrice ; /*”平均价”*/
	public String zhangdie ; /*”涨跌”*/
	public float zhangdieF; //涨跌
	public String zhangfu ; /*”涨幅”*/
	public float zhangfuF;//涨幅
	
	public int lhold ; /*”昨持仓”*/
	public float volRate ; /*”量比”*/
	public int chold ; /*”持仓变化”*/
	public float lavg;
	
	public int unit;
	
	public String tradeTimeId;
	
	public String lcloseStr;
	public List<CommodityDetail$BuyPrice>buyPrices  = new  ArrayList<CommodityDetail$BuyPrice>();
	public List<CommodityDetail$SalePrice>salePrices = new ArrayList<CommodityDetail$SalePrice>();


	public void caclDynamicsValue()
	{
		// A market missing from the map keeps opPosQuoteType at 0, so lclose is used.
		MarketInfoWrap mMarketInfo =  QuoteLoginRetWrap.marketCodeMap.get(marketCode);
		
		int opPosQuoteType = 0;
		if(mMarketInfo == null)
			opPosQuoteType = 0;
		else
			opPosQuoteType = AndroidUtils.isActiveState(mMarketInfo.symbolType);
		
		float isPriceValid1 = newPrice;
		float isPriceValid2 = lclose;
		float isPriceValid3 = lavg;
		// a missing close or average price falls back to the other one
		if(isPriceValid3<=0 && isPriceValid2>0)
			isPriceValid3 = isPriceValid2;
		if(isPriceValid2<=0 && isPriceValid3>0)
			isPriceValid2 = isPriceValid3;
		
		// A non-positive newPrice, or a non-positive reference for the chosen type, shows dashes;
		// zhangdieF keeps its previous value in that branch.
		if(isPriceValid1<=0 ||
		   (opPosQuoteType==1 && isPriceValid3<=0) ||
		   (opPosQuoteType==0 && isPriceValid2<=0)
		   )
		{
			zhangfuF = 0;
			zhangfu = "-";
			zhangdie = "-";
		}
		else
		{
			zhangdieF = 0;
			if(opPosQuoteType==1)
			{
				// Example: newPrice 10.5 and reference 10 give zhangdieF 0.5 and zhangfuF 0.05, so
				// 5.0 later goes to formatSignedDiff with 2 and gets a % suffix.
				zhangdieF = newPrice - isPriceValid3;
				zhangfuF = zhangdieF / isPriceValid3;
				// lcloseStr shows the reference price actually used, formatted with the
				// commodity's unit.
				this.lcloseStr = TextUtil.formatSignedDiff(isPriceValid3, isPriceValid3, unit);
			}
			else
			{
				zhangdieF = newPrice - isPriceValid2;
				zhangfuF = zhangdieF / isPriceValid2;
				this.lcloseStr = TextUtil.formatSignedDiff(isPriceValid2, isPriceValid2, unit);
			}
			
			zhangdie = TextUtil.formatSignedDiff(zhangdieF,zhangdieF, unit);
			float zhangfuF100 = zhangfuF * 100;
			// An exactly zero change skips formatting and shows the fixed text 0.00%.
			if( zhangfuF100 != 0 )
			{
				zhangfu = TextUtil.formatSignedDiff(zhangfuF100,zhangfuF100, 2)+"%";
			}else{
				zhangfu = "0.00%";
			}
		}
		
		
		
	}
	
	/**
	 * Joins name, code, marketCode and tcode with commas; a null field appears as the text null.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(",").append(code);
		sb.append(",").append(marketCode).append(",").append(tcode);
		
		
		return sb.toString();
		
	}
}
