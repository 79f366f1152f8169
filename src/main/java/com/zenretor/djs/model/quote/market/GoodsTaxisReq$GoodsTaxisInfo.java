/*
 * One entry of the function 57 request: push and info flags plus the Merch varieties they apply
 * to.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class GoodsTaxisReq$GoodsTaxisInfo extends JsonBean
{
	public String               PushFlag;

    public String               GetInfo;

    public ArrayList<GoodsTaxisReq$GoodsMerch> Merch = new ArrayList<GoodsTaxisReq$GoodsMerch>();
}
