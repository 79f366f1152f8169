/*
 * Holds one K-line request entry: uTimeType, iGetDataWay, uTimeValue1, uTimeValue2 and other
 * string settings, plus the stSymbol object that names market and code.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TimeOrDataKLineInfoReq$KLineInfo extends JsonBean {
	public String uTimeType;
	public String iGetDataWay;
	public String uTimeValue1;
	public String uTimeValue2;
	public String uPushFlag;
	public String bMinute;
	public String uWeight;
	public String uTypeCount;
	public TimeOrDataKLineInfoReq$SymbolInfo stSymbol;		
}
