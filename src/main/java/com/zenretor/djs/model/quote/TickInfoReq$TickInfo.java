/*
 * Holds one tick request entry: a nested Merch pair plus the Day, iGetDataWay, PushFlag, iValue1,
 * iValue2 and TType strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TickInfoReq$TickInfo extends JsonBean {
	public TickInfoReq$MerchInfo Merch;
	public String Day;
	public String iGetDataWay;
	public String PushFlag;
	public String iValue1;
	public String iValue2;
	public String TType;
}
