/*
 * Holds the fields of one option goods list query: iMarket, iType, iRe, iIndex, iBeginPos, iCount,
 * iPushFlag and bGetQuote, all strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class OptionGoodsListReq$OptionGoodsInfo extends JsonBean {
	public String iMarket;
	public String iType;
	public String iRe;
	public String iIndex;
	public String iBeginPos;
	public String iCount;
	public String iPushFlag;
	public String bGetQuote;
}
