/*
 * Runs a symbol search as the user types and fetches quotes for the matches. startTask delays
 * input through a Timer and SearchTask, which calls sendKeyInfo once the delay passes. The
 * KeyBoardInfoAns reply, handled in onHandleReturnPacket, replaces ansKeyInfo and notifies the
 * activity's handler. getCheckStock and addQuoteSel read the first entry of that reply, and
 * reqSelfInitTaxixs asks for quotes on a slice of it. The function-57 GoodsTaxisAns reply rebuilds
 * allMarketData, which showTrend indexes relative to the stored firstpos to open the detail
 * screen.
 */
package com.zenretor.djs.core.biz.quote;

import android.content.Intent;
import android.os.Message;

import com.zenretor.djs.app.activity.SearchActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.core.biz.base.BaseNetFacade;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.base.DataUpdateListener;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.KeyBoardInfoAns;
import com.zenretor.djs.model.quote.KeyBoardInfoAns$KeyBoardInfo;
import com.zenretor.djs.model.quote.KeyBoardInfoReq;
import com.zenretor.djs.model.quote.KeyBoardInfoReq$KeyBoardInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 *查询业务service的具体实现
 *
 * 
 */
public class SearchService extends BaseService implements  DataUpdateListener{
	/**
	 * Static, so each new SearchService overwrites it; the constructor obtains it through
	 * SelfStockCache.getInstance with the activity.
	 */
	public static SelfStockCache selfCache;
	/**
	 * Delay in milliseconds that Timer.schedule waits in startTask before the search is sent.
	 */
	private final int I_MIN_INTERVAL = 800;
	/**
	 * Package-visible so SearchTask, running on the Timer thread, can read the latest text; it is
	 * written under the lock in startTask.
	 */
	String mSearchText;
	private SearchTask mTask;
	private Timer mTimer;
	/**
	 * Quote rows from the latest successful function-57 reply, in reply order; showTrend treats
	 * index 0 as the row at firstpos.
	 */
	private ArrayList<QuoteRow> allMarketData;
	private QuoteRow currentMarketData;
	/**
	 * Window of search-result positions last requested by reqSelfInitTaxixs, inclusive at both
	 * ends.
	 */
	private int firstpos, lastpos;
	private BaseNetFacade viewDataAdapter;
	private boolean isSelfChanged=false;
	/**
	 * Latest search reply; only element 0 is read, and its RInfo order defines the positions used
	 * by getCheckStock, addQuoteSel and reqSelfInitTaxixs.
	 */
	private ArrayList<KeyBoardInfoAns$KeyBoardInfo>ansKeyInfo=new ArrayList<KeyBoardInfoAns$KeyBoardInfo>();
	public SearchService(SearchActivity view) {
		
		super(view);
		
		selfCache = SelfStockCache.getInstance(view);
		allMarketData = new ArrayList<QuoteRow>();
	}
/**
 * 添加进自选
 */
public boolean addQuoteSel(int pos) {
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();
	// With no search reply yet there is nothing at pos to save, so the caller gets false.
	if (ansKeyInfo.isEmpty()) {
		return false;
	}
	// pos indexes the same RInfo list that getCheckStock turns into rows, so a list position maps
	// to the same symbol here.
	map.put("marketCode", ansKeyInfo.get(0).RInfo.get(pos).Market);
	map.put("code",ansKeyInfo.get(0).RInfo.get(pos).Code);
	map.put("name",ansKeyInfo.get(0).RInfo.get(pos).Name);
	list.add(map);
	// A one-entry list is handed to the cache with the same three keys that getCheckStock uses.
	selfCache.saveList(list);
	isSelfChanged=true;
	return true;
}
	/**
	 * 结束线程
	 */
	private void endTask() {
		// Shares the monitor with startTask, which calls this while already holding it; Java locks
		// are reentrant, so the call does not block.
		synchronized (this) {
			if (mTimer != null) {
				// Cancelling the Timer drops a task that has not fired yet, so older text is not
				// sent; both fields are nulled because a cancelled Timer cannot schedule again and
				// startTask builds new ones.
				mTimer.cancel();
				mTimer = null;
				mTask = null;
			}
		}
	}
	
	private void getMarketDatasetByProtocol(QuoteRow quoteRow, GoodsTaxisAns$GoodsTaxisInfo ansInfo)
	{
	    quoteRow.setMarketCode(ansInfo.Merch.Market);
		// 与行情列表相同：行的 name 存合约代码，code 存名称（合约详情按此读取）
		quoteRow.setName(ansInfo.Merch.Code);
		// A null or blank name keeps the row's existing code slot.
		if(ansInfo.Merch.Name!=null&&ansInfo.Merch.Name.trim().length()!=0)
			quoteRow.setCode(ansInfo.Merch.Name);
		// Each field below is copied only when the reply carries it; a null leaves the value a new
		// CommodityDetail starts with.
		CommodityDetail detail = new CommodityDetail();
		detail.amo = ansInfo.Amo==null?detail.amo: ansInfo.Amo.intValue();
		detail.avgPrice = ansInfo.AvgPrice==null?detail.avgPrice:ansInfo.AvgPrice.floatValue();
		detail.buyVol = ansInfo.BuyVol==null?detail.buyVol:ansInfo.BuyVol.floatValue();
		detail.chold = ansInfo.CHold==null?detail.chold:ansInfo.CHold.intValue();
		detail.cvol = ansInfo.CVol==null?detail.cvol:ansInfo.CVol.intValue();
		detail.highPrice = ansInfo.High==null?detail.highPrice:ansInfo.High.floatValue();
		detail.hold = ansInfo.Hold==null?detail.hold:ansInfo.Hold.intValue();
		detail.lavg = ansInfo.LAvg==null?detail.lavg:ansInfo.LAvg.floatValue();
		detail.lclose = ansInfo.LClose==null?detail.lclose:ansInfo.LClose.floatValue();
		detail.lhold = ansInfo.LHold==null?detail.lhold:ansInfo.LHold.intValue();
		detail.lowPrice = ansInfo.Low==null?detail.lowPrice:ansInfo.Low.floatValue();
		detail.newPrice = ansInfo.New==null?detail.newPrice:ansInfo.New.floatValue();
		detail.openPrice = ansInfo.Open==null?detail.openPrice:ansInfo.Open.floatValue();
		detail.sellVol = ansInfo.SellVol==null?detail.sellVol:ansInfo.SellVol.floatValue();
		detail.tcode = ansInfo.Merch.TCode==null?detail.tcode:ansInfo.Merch.TCode;
		detail.tradeTimeId = ansInfo.iTradeTimeID==null?detail.tradeTimeId:ansInfo.iTradeTimeID;
		detail.unit = ansInfo.Merch.Unit==null?detail.unit:ansInfo.Merch.Unit.intValue();
		detail.vol = ansInfo.Vol==null?detail.vol:ansInfo.Vol.intValue();
		detail.volRate = ansInfo.VolRate==null?detail.volRate:ansInfo.VolRate.floatValue();
		
		detail.name = ansInfo.Merch.Name==null?detail.name:ansInfo.Merch.Name;
		detail.marketCode = ansInfo.Merch.Market==null?detail.marketCode:ansInfo.Merch.Market;
		detail.code = ansInfo.Merch.Code==null?detail.code:ansInfo.Merch.Code;
		quoteRow.setDetail(detail);
	}
/**
 * 获取缓存即选自选
 */
	public ArrayList<HashMap<String, String>> getArrayListCacle() {
		 // Reads the list through the static SelfStockCache.getList rather than through the
		 // selfCache field.
		 return SelfStockCache.getList();
	}
	/**
	 * 获取查询到的商品
	 * @return 查询结果列表
	 */
	public ArrayList<HashMap<String, String>> getCheckStock() {
		ArrayList<HashMap<String, String>> list= new ArrayList<HashMap<String, String>>();
		// Returns an empty list, not null, when no search reply has arrived, so callers can test
		// the size.
		if (ansKeyInfo.isEmpty()) {
			return list;
		}
		// Each row gets the keys marketCode, code and name in RInfo order; for example, three
		// matches give rows 0 to 2, and list position 1 is RInfo index 1.
		for(int i=0;i<ansKeyInfo.get(0).RInfo.size();i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			String code= ansKeyInfo.get(0).RInfo.get(i).Code;
			String name=ansKeyInfo.get(0).RInfo.get(i).Name;
			map.put("marketCode", ansKeyInfo.get(0).RInfo.get(i).Market);
			map.put("code",code);
			map.put("name",name);
			list.add(map);
		}
		return list;
	}
/**
 * 字体颜色
 */
	public int getGrayTextColor() {
		return baseActivity.getResources().getColor(R.color.grayText);
	}
	@Override
	public void onHandleReturnPacket(ReturnPacketHead p) {
		// One Message is created per packet, but it is sent only for a search reply; quote replies
		// just refresh allMarketData.
		Message msg = new Message();
		if (p instanceof KeyBoardInfoAns) {//搜索返回包
			// Replaces the previous result as a whole, so positions from an older search no longer
			// apply.
			ansKeyInfo=((KeyBoardInfoAns) p).keyBoardInfo;
			// The function code string becomes msg.what, so it must be numeric; Integer.valueOf
			// throws NumberFormatException otherwise.
			msg.what = Integer.valueOf(p.publicHeader_fun);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("publicHeader_SuccessAns", p.publicHeader_SuccessAns);
			map.put("publicHeader_ErrorMsg", p.publicHeader_ErrorMsg);
			msg.obj = map;
			baseActivity.getHandler().sendMessage(msg);
		}
		if (p instanceof GoodsTaxisAns) {
		
			// Only function-57 replies are taken; other GoodsTaxisAns packets are ignored.
			if (p.publicHeader_fun.equals("57")) {
				// On a failed reply the old rows stay in allMarketData and only a log line is
				// written.
				if (p.publicHeader_SuccessAns.equals("N")) {
					System.err.println(getClass().getName() + "--"
							+ "行情返回包错误: successAns="
							+ p.publicHeader_SuccessAns + ", errorNo="
							+ p.publicHeader_ErrorNo + ", errorMsg="
							+ p.publicHeader_ErrorMsg);
				} else {
					// Cleared before refilling so the list mirrors exactly this reply; an empty
					// reqInfo leaves it empty.
					allMarketData.clear();
					ArrayList<GoodsTaxisAns$GoodsTaxisInfo> reqInfo = ((GoodsTaxisAns) p).reqInfo;
					GoodsTaxisAns$GoodsTaxisInfo taxisInfo;
					QuoteRow allMarketCommodity;
					for (int i = 0; i < reqInfo.size(); i++) {
						taxisInfo = reqInfo.get(i);
						// Starts with empty strings; getMarketDatasetByProtocol then fills in the
						// market, name, code and detail.
						allMarketCommodity = new QuoteRow("", "", "");
						getMarketDatasetByProtocol(allMarketCommodity, taxisInfo);
						allMarketData.add(allMarketCommodity);
					}
				}
			}
		}
}
	/**
	 * 得到行情
	 * @param firstpos第一个
	 * @param lastpos最后一个
	 */
		public void reqSelfInitTaxixs(int firstpos, int lastpos) {
			// Stored so showTrend can later turn an absolute position into an index into
			// allMarketData.
			this.firstpos = firstpos;
			this.lastpos = lastpos;
			stopPush();//停止之前的推送
			new ArrayList<HashMap<String, String>>();
			// Rebuilt from the current search reply, so the method returns early when no search
			// has answered or the search matched nothing.
			ArrayList<HashMap<String, String>> listString = getCheckStock();
			if (listString == null||listString.size()==0) {
				return;
			}
			GoodsTaxisReq req = new GoodsTaxisReq();
			GoodsTaxisReq$GoodsTaxisInfo reqInfo = new GoodsTaxisReq$GoodsTaxisInfo();
			reqInfo.GetInfo =  "1";
			reqInfo.PushFlag = "0";
			// Both ends are inclusive: firstpos 2 and lastpos 5 put four symbols, rows 2 to 5,
			// into one request.
			for (int i = firstpos; i <= lastpos; i++)
			{
				GoodsTaxisReq$GoodsMerch commodityInfo = new GoodsTaxisReq$GoodsMerch();
				commodityInfo.Code = listString.get(i).get("code");
				commodityInfo.Market = listString.get(i).get("marketCode");
				reqInfo.Merch.add(commodityInfo);
			}
			// All symbols go into a single GoodsTaxisInfo, so one reply fills allMarketData for
			// the whole window.
			req.reqInfo.add(reqInfo);
			sendViewDataPacket(req);
		}
		public void sendKeyInfo(String s) 
		{
			stopPush();
			KeyBoardInfoReq Req=new KeyBoardInfoReq();
			KeyBoardInfoReq$KeyBoardInfo Info=new KeyBoardInfoReq$KeyBoardInfo();
			// The typed text goes in the Code field of a single-entry request; the reply arrives
			// as a KeyBoardInfoAns in onHandleReturnPacket.
			Info.Code=s;
			Req.RInfo.add(Info);
			sendViewDataPacket(Req);
			
		}
		public void showTrend(int pos) 
		{
		    Intent mIntent = new Intent(baseActivity, SymbolDetailActivity.class);
			// Example: with firstpos 10, tapping position 12 gives s = 2, the third row of
			// allMarketData; positions outside the loaded window open nothing.
			int s=pos-firstpos;//在当前行情列表中的位置
			
			// 跳转走势图，同时将请求行情所需的信息传递过去
			if(s<allMarketData.size()&&s>=0) {
				if (allMarketData.isEmpty()) {
					return;
				}
				ArrayList<QuoteRow> lis=new ArrayList<QuoteRow>();
				// The detail screen gets the same row both as a one-item list and as the current
				// quote.
				lis.add(allMarketData.get(s));
				// 商品列表
				mIntent.putExtra("commodityList", lis);

				// 当前的行情
				mIntent.putExtra("current_data", allMarketData.get(s));
				// Request code 1508 marks this launch when the result returns to the activity's
				// onActivityResult.
				baseActivity.startActivityForResult(mIntent,1508);
			}

		}
		//延时搜索，间隔内的新输入会取消上一次任务
		public void startTask(String text) {
			synchronized (this) {
				// Storing the text, cancelling the old task and scheduling the new one all happen
				// under one lock; a fresh Timer is built each time because endTask cancels the old
				// one.
				mSearchText = text;
				endTask();
				mTimer = new Timer();
				mTask = new SearchTask(this);
				mTimer.schedule(mTask, I_MIN_INTERVAL);

			}
		}
}
