package com.zenretor.djs.model.quote.market;

/**
 * 
 * @Description:可以申请一个品种，也可以申请多个品种。申请品种以及推送方式必须一致
 * 
 */
public class GoodsSequenceReq$GoodsInfo {
		// 若为虚拟ID，则SType放拼盘内循环的品种序列；
		// 若为真实ID，则SType可以为空或者放真实ID；
		// 采集方式可以为实时采集（Type=1）或者序列采集（Type=2）；
		// SType与ID组成二元组，用来决定一个品种
		public String SType;

		// String 是否主动推送数据(1是，0否)
		// 若为实时采集方式，则PushFlag可以为是或者否；
		// 若为序列采集方式，则PushFlag只能为否；
		public String PushFlag;

		// String 是否立即获得报价(1是，0否)
		public String GetQuote;

		// Int32 序列号
		public String Pos;

		// String 序列采集方式（K0@2,D1@3表示采集K0线，每2分钟一次并推送；D1线，每3分钟一次并推送）
		// String 实时采集方式（0表示所有周期的价格都请求并推送）
		public String Desc;

		// BOMInof和ID组成二元组，用来决定一个品种;
		public GoodsSequenceReq$Info BOMInof;

		// Int32 购买份数，未启动采集时，若参数为0，则表示取消该品种采集；若为1，则表示申请该品种采集
		public String Count;
	}
