package com.zenretor.djs.model.quote.market;

/**
 * Type and ID together select one goods item.
 */
public class GoodsSequenceReq$Info
{
	//Type=0 表示该ID 是SubID,也就是交割品种ID；
    //Type=1 表示是虚拟ID：拼盘、累加（有特定的业务对应ID）；
    //Type=2 表示是拼盘ID
    public String Type;

    /**
     * How this ID is read depends on Type above.
     */
    public String ID;
}
