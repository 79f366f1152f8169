/*
 * One variety inside a GoodsSequenceAns$GoodsInfo, given by code, market, name and unit.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsSequenceAns$Info extends JsonBean
{
	 public String Code;

     public String Market;

     public String Name;

     public String TCode;

     public String Unit;
}
