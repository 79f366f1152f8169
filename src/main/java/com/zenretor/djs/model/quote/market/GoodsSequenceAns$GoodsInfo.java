/*
 * One variety group in the function 56 answer. GoodsSequenceAns fills it through the inherited
 * fromJsonString, and RInfo lists the varieties it holds.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class GoodsSequenceAns$GoodsInfo extends JsonBean
{
	 public ArrayList<GoodsSequenceAns$Info> RInfo    = new ArrayList<GoodsSequenceAns$Info>();

     public String          SType;

     public String          PushFlag;

     public String          GetQuote;

     public String          Pos;

     public String          Desc;

     public String          TCount;
}
