/*
 * Request entry for one variety in the function 58 quote request. The variety is fixed by the
 * BOMInof pair, and every field is a string.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsOneSequenceReq$GoodsInfo extends JsonBean
{
	public String SType;

        public String PushFlag;

        public String GetQuote;

        public String Pos;

        public String Desc;

        // BOMInof和ID组成二元组，用来决定一个品种;
        public GoodsOneSequenceReq$Info   BOMInof;

        public String Count;
}
