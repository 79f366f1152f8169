/*
 * Code and market pair naming one variety in a GoodsTaxisReq entry.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsTaxisReq$GoodsMerch extends JsonBean
{
	public String Code;

    public String Market;
}
