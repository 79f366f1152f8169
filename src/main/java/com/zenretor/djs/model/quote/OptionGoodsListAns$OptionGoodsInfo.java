/*
 * Holds one body element of an option goods list answer: paging and market strings, plus the HQ
 * list of quote records, which starts empty.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class OptionGoodsListAns$OptionGoodsInfo extends JsonBean {
	public String iRe;
	public String iIndex;
	public String iTotalCount;
	public String iCount;
	public String iBeginPos;
	public String iMarket;
	public String iType;
	public ArrayList<OptionGoodsListAns$HQInfo> HQ = new ArrayList<OptionGoodsListAns$HQInfo>();
}
