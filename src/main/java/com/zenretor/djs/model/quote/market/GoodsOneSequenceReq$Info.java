package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

/**
 * Pairs Type with ID to select one goods item.
 */
public class GoodsOneSequenceReq$Info extends JsonBean
{
	// Type=0 表示该ID 是SubID,也就是交割品种ID；
        // Type=1 表示是虚拟ID：拼盘、累加（有特定的业务对应ID）；
        // Type=2 表示是拼盘ID
        public String Type;

        /**
         * How this ID is read depends on Type above.
         */
        public String ID;
}
