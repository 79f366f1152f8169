/*
 * Loads and keeps a rolling list of trade ticks for one commodity. sendTickInfo looks up the
 * market, stores it in marketInfo and requests ticks. The TickInfoAns reply is flattened into
 * arrListTickInfo, and later TickPushInfoAns packets slide that list forward one tick at a time.
 * Each of these two packet types notifies the activity's handler with the function code and
 * status, after which getAnsTickInfo and getClosePrice read the stored data. getClosePrice needs
 * sendTickInfo and a TickInfoAns to come first, since it reads marketInfo and the first reply
 * entry.
 */
package com.zenretor.djs.core.biz.quote;

import app.util.TextUtil;

import android.os.Message;

import com.garsanex.protocol.QuoteData;
import com.app.stock.DosDateTime;
import com.zenretor.djs.app.activity.TickDealDetailActivity;
import com.zenretor.djs.core.biz.base.BaseNetFacade;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.base.DataUpdateListener;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.push.TickPushInfoAns;
import com.zenretor.djs.model.quote.TickInfoAns;
import com.zenretor.djs.model.quote.TickInfoAns$TickInfo;
import com.zenretor.djs.model.quote.TickInfoAns$TrendAns;
import com.zenretor.djs.model.quote.TickInfoReq;
import com.zenretor.djs.model.quote.TickInfoReq$MerchInfo;
import com.zenretor.djs.model.quote.TickInfoReq$TickInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成交明细
 */
public class TickDealService extends BaseService implements DataUpdateListener{
	/**
	 * Set by sendTickInfo; getClosePrice reads its symbolType.
	 */
	private MarketInfoWrap marketInfo;//查询的市场
	/**
	 * Raw reply entries; getClosePrice reads only element 0.
	 */
	private ArrayList<TickInfoAns$TrendAns> ansTickInfo;
	/**
	 * Ticks in reply order; null until the first TickInfoAns arrives.
	 */
	private ArrayList<QuoteData> arrListTickInfo;
	private BaseNetFacade viewDataAdapter;
	private int iStock=1;//1为股票0为期货
	private float iClose=0;

	

	public TickDealService(TickDealDetailActivity activity) {
		super(activity);
	}
	public ArrayList<QuoteData> getAnsTickInfo() {
		return arrListTickInfo;
	}


	/**
	 * Chooses which reference price to try first: for symbol types mapped to 1 it is LAvg, with
	 * LClose as the fallback when LAvg parses to 0; other types use the reverse order. Example:
	 * symbolType 20 maps to 1, so an LAvg of "0" falls back to LClose. Both values must be numeric
	 * strings for Float.parseFloat.
	 */
	public float getClosePrice() {
		iStock=getStockOrFutures(marketInfo.symbolType);
		if(iStock==1){
		iClose=Float.parseFloat(ansTickInfo.get(0).LAvg);
		if(iClose==0){
			iClose=Float.parseFloat(ansTickInfo.get(0).LClose);
		}
		}else{
		iClose=Float.parseFloat(ansTickInfo.get(0).LClose);
		if(iClose==0){
			iClose=Float.parseFloat(ansTickInfo.get(0).LAvg);
		}
		}
		return iClose;
	}
	/**
	 * Maps symbol types 0 and 20 to 1 and every other type to 0.
	 */
	private int getStockOrFutures(int type){
		int flag=0;
		switch(type){
			case 0:flag=1;break;
			case 20:flag=1;break;
		}
		return flag;
	}
	
	@Override
	public void onHandleReturnPacket(ReturnPacketHead p) {
		Message msg = new Message();
		 if (p instanceof TickInfoAns) {
			 TickInfoAns tickInfo = (TickInfoAns) p;
			 // A fresh list is built for each reply, so ticks from an earlier request are dropped.
			 arrListTickInfo=new ArrayList<QuoteData>();
			 ansTickInfo=tickInfo.ansInfo;
			 // Ticks from all reply entries are joined into one list, entry by entry.
			 for(int i=0;i<ansTickInfo.size();i++){
				 for(int j=0;j<ansTickInfo.get(i).Tick.size();j++){
					 QuoteData quoteListdata=new QuoteData();
					 TickInfoAns$TickInfo tick=new TickInfoAns$TickInfo();
					 tick=ansTickInfo.get(i).Tick.get(j);
					 quoteListdata.timestamp=TextUtil.parseLongOrZero(tick.Time);
					 // MSecond and Flag are narrowed by cast to short and byte, which keeps only
					 // the low bits of the parsed int.
					 quoteListdata.shortValue=(short) TextUtil.parseIntOrZero(tick.MSecond);
					 // Price goes straight to Float.parseFloat, so it must be a numeric string;
					 // the other fields go through TextUtil helpers.
					 quoteListdata.price=Float.parseFloat(tick.Price);
					 quoteListdata.volume=TextUtil.parseLongOrZero(tick.Vol);
					 quoteListdata.amount=TextUtil.parseLongOrZero(tick.Amo);
					 quoteListdata.flag=(byte) TextUtil.parseIntOrZero(tick.Flag);
					 arrListTickInfo.add(quoteListdata);
				 }
			 }
			 // Integer.valueOf needs a numeric function code, or it throws NumberFormatException.
			 msg.what = Integer.valueOf(p.publicHeader_fun);
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("publicHeader_SuccessAns", p.publicHeader_SuccessAns);
			 map.put("publicHeader_ErrorMsg", p.publicHeader_ErrorMsg);
			 msg.obj = map;
			 baseActivity.getHandler().sendMessage(msg);
		 }
		 if (p instanceof TickPushInfoAns) {
			 TickPushInfoAns tickPushInfoAns=(TickPushInfoAns) p;//推送包
				for(int i=0;i<tickPushInfoAns.tickPushInfoAns.size();i++){
					 for(int j=0;j<tickPushInfoAns.tickPushInfoAns.get(i).TickPush.size();j++){
						 // For each pushed tick, the oldest element (index 0) is removed, if any,
						 // before the new tick is appended, so the list length stays the same. This
						 // needs a prior TickInfoAns to have filled the list.
						 if(!arrListTickInfo.isEmpty()){
							 arrListTickInfo.remove(0);
						 }
						 QuoteData quoteListdata=new QuoteData();
						 TickPushInfoAns.TickInfo tick=new TickPushInfoAns.TickInfo();
						 tick=tickPushInfoAns.tickPushInfoAns.get(i).TickPush.get(j);
					     quoteListdata.timestamp=TextUtil.parseLongOrZero(tick.Time);
						 quoteListdata.shortValue=(short) TextUtil.parseIntOrZero(tick.MSecond);
						 quoteListdata.price=Float.parseFloat(tick.Price);
						 quoteListdata.volume=TextUtil.parseLongOrZero(tick.Vol);
						 quoteListdata.amount=TextUtil.parseLongOrZero(tick.Amo);
						 quoteListdata.flag=(byte) TextUtil.parseIntOrZero(tick.Flag);
						 arrListTickInfo.add(quoteListdata);
						 }
				}
				// One notification is sent after every pushed tick in the packet has been applied,
				// not one per tick.
				msg.what = Integer.valueOf(p.publicHeader_fun);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("publicHeader_SuccessAns", p.publicHeader_SuccessAns);
				map.put("publicHeader_ErrorMsg", p.publicHeader_ErrorMsg);
				msg.obj = map;
				baseActivity.getHandler().sendMessage(msg);
				return;
		  }
	}
	
	public void sendTickInfo(CommodityDetail detail) {
		TickInfoReq req = new TickInfoReq();
		TickInfoReq$TickInfo tickinfo=new TickInfoReq$TickInfo();
		tickinfo.iGetDataWay ="2";
		tickinfo.PushFlag = "1";
		tickinfo.TType ="2";
		new DosDateTime();
		tickinfo.Day  ="0";
		// Kept in the field so that getClosePrice can later read this market's symbolType.
		marketInfo=QuoteLoginRetWrap.marketCodeMap.get(detail.marketCode);
		//以市场最后一个交易时段的收盘时间作为查询参数
		int iTimeSize=marketInfo.octime.size();
		// Needs at least one trading period; the closeTime of the last entry is sent as text.
		tickinfo.iValue1=marketInfo.octime.get(iTimeSize-1).closeTime+"";
		tickinfo.iValue2="20";
		TickInfoReq$MerchInfo merch = new TickInfoReq$MerchInfo();
		// The commodity is identified by the market code and code from the detail that is passed
		// in.
		merch.Market = detail.marketCode;
		merch.Code = detail.code;
		tickinfo.Merch=merch;
		req.reqInfo.add(tickinfo);
		sendViewDataPacket(req);
	}



}
