/*
 * Turns quote protocol packets into QuoteRow lists for a quote list screen and builds the requests
 * that feed it. Callers send a market commodity-list request (reqCommodityInfoByMark, usually
 * through setCurrentView), a detail request for rows (sendQuote) or a watchlist detail request
 * (reqSelfInitTaxixs), and each of these except sendQuote calls stopPush first. Replies come back
 * through onHandleReturnPacket, which builds rows, caches them in marketGoodsList or
 * marketGoodsDetailQueue, and posts them to the bound activity's Handler. The single instance
 * keeps the last activity passed to getInstance, so replies go to whichever activity bound it most
 * recently.
 */
package com.zenretor.djs.core.biz.quote;

import android.os.Message;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.app.fragment.NewTaxisFragment;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.market.GoodsListAns;
import com.zenretor.djs.model.quote.market.GoodsListAns.GoodsListInfo;
import com.zenretor.djs.model.quote.market.GoodsListAns.GoodsRInfo;
import com.zenretor.djs.model.quote.market.GoodsListReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 行情视图业务服务类 
 * Singleton单例模式，获取实例的时候，需要传入Activity，而且要在Activity更新后重新注入
 */
public class QuoteService extends BaseService {
	
	/**
	 * Singleton 单例模式
	 */
	public synchronized static QuoteService getInstance(BaseActivity baseActivity){
		// Created once; every later call only rebinds baseActivity, which onHandleReturnPacket
		// uses to reach the Handler.
		if(instance==null)
			instance=new QuoteService(baseActivity);
		instance.baseActivity=baseActivity;
		return instance;
	}
	
	//单例模式
	private static QuoteService instance;
	
	//key为市场名称（marketName），value为该市场的行情行列表
	public HashMap<String,List<QuoteRow>> marketGoodsList = new HashMap<String,List<QuoteRow>>();	
	/**
	 * Written to by the GoodsListAns branch of onHandleReturnPacket, replacing the previous rows
	 * for the same market name.
	 */
	public HashMap<String,List<QuoteRow>> marketGoodsDetailList = new HashMap<String,List<QuoteRow>>();	
	/**
	 * Concurrent queue because the detail rows are offered from the packet callback; this class
	 * only offers to it, once per GoodsTaxisAns reply.
	 */
	public Queue<List<QuoteRow>> marketGoodsDetailQueue = new ConcurrentLinkedQueue<List<QuoteRow>>();
	
	/* 下面3个属性暂时无效 */ 
	private HashMap<String,List<String[]>> reqGoodsInfo = new HashMap<String,List<String[]>>();
	private String[] marketCodes;
	private String[] codes;
	
	// 颜色块的最小数目
	private static final int MIN_COLOR_BLOCK_SIZE = 3;
	
	private QuoteService(BaseActivity baseActivity) {
		super(baseActivity);
		// Only reads the static market-name map; the returned value is not kept.
		getUserMarkInfo();
	}

	/**
	 * 获取热门板块的数据（从内存）
	 * @param blockName
	 * @return
	 */
	public List<QuoteRow> getHotBlockInfo(String blockName) {
		List<QuoteRow> List = new ArrayList<QuoteRow>();
		// A null name or the watchlist label is not a market block, so an empty list comes back.
		if(blockName==null||blockName.equals("我的自选"))
			return List;//不是板块排行都直接返回

		MarketInfoWrap info = QuoteLoginRetWrap.marketNameMap.get(blockName);
		if(info==null){
			return List;
		}
		// Goes from block name to market id, then to that market's commodity list; a missing step
		// at either level yields an empty list.
		ArrayList<CommodityDetail> codes = UserLoginRetWrap.stockMarketCodes.get(info.market);
		
		//只有3个及以上的数据才处理，否则返回空列表
		if(codes==null||codes.isEmpty()){
			// A list with one or two commodities falls through both branches and also returns
			// empty; for example 2 codes give 0 rows and 3 codes give 3 rows.
			return List;
		}else if(codes.size()>=MIN_COLOR_BLOCK_SIZE){
			
			//处理数据，fragment上页面更新需要
			int size = codes.size();
			for (int i = 0; i < size; i++) {
				CommodityDetail cd = codes.get(i);
				// Rows carry "-" as the middle constructor argument and take the cached
				// CommodityDetail as their detail.
				QuoteRow quoteRow = new QuoteRow(cd.marketCode, "-", cd.code);
				quoteRow.setDetail(cd);
				List.add(quoteRow);
			}
		}
		return List;
	}
	/**
	 * 获取用户的市场信息，key为市场名称
	 * @return
	 */
	public Map<String,MarketInfoWrap> getUserMarkInfo(){
		// Returns the shared static map itself, so changes made by callers show up in every other
		// user of it.
		return  QuoteLoginRetWrap.marketNameMap;
	}
	
	/**
	 * 获取市场名称，最后一项为自选列表项
	 * @return
	 */
	public String[] getUserMarketNames(){
		//获取market相关信息
		String[] marketNames = new String[QuoteLoginRetWrap.marketNameMap.size()+1];
		// Fills slots 0..n-1 in the map's key iteration order; with 4 markets the array has length
		// 5 and index 4 holds the watchlist label.
		Iterator<String> ite = QuoteLoginRetWrap.marketNameMap.keySet().iterator();
		int j=0;
		while (ite.hasNext()) {
			marketNames[j++]=ite.next();
		}
		marketNames[j]="我的自选";
		return marketNames;
	}
	
	/**
	 * 当接受到网络返回包时调用
	 */
	@Override
	public void onHandleReturnPacket(ReturnPacketHead reponse) {
		// 是否是行情视图
		boolean isCurrentView = false;
		//当前的activity是否是QuoteActivity，且当前fragment是否是NewTaxisFragment
		if (BaseActivity.currentActivity instanceof QuoteActivity) {
			// Replies are handled only while the quote activity is showing the NewTaxisFragment
			// list; in any other state the packet is dropped without logging.
			if (((QuoteActivity) BaseActivity.currentActivity)
					.getCurrentFragment() instanceof NewTaxisFragment) {
				isCurrentView = true;
			}
		}
		
		//2个数据请求的返回包处理部分: 行情排序以及行情商品列表详细数据 
		if (isCurrentView) {
			
			if (reponse instanceof GoodsListAns) {
				// A failed reply is logged and skipped, so no message reaches the screen and the
				// cache keeps its earlier rows.
				if (reponse.publicHeader_SuccessAns.equals("N")) {
	    			System.err.println(this.getClass().getName()+"--"+""
	    					+ "商品返回包错误: successAns="+reponse.publicHeader_SuccessAns
	    					+ ", errorNo="+reponse.publicHeader_ErrorNo+", errorMsg="+reponse.publicHeader_ErrorMsg);
	    			return;
	    		}
				// 商品列表返回
				GoodsListAns goodsListAns = (GoodsListAns) reponse;
				//取返回包的商品数据
				List<GoodsListInfo> reqInfoList = goodsListAns.ReqInfo;
				if(reqInfoList.size()==0)
					return;
				// Only the first request block of the reply is read; any further blocks are
				// ignored.
				GoodsListInfo reqInfo = reqInfoList.get(0);
				
				//处理数据，fragment上页面更新需要
				List<QuoteRow> rows = new ArrayList<QuoteRow>(); 
				for (int i = 0; i < reqInfo.RInfo.size(); i++) {
					GoodsRInfo goodsRInfo = reqInfo.RInfo.get(i);// 取返回包的商品返回数据
					QuoteRow quoteRow = new QuoteRow(goodsRInfo.Market, goodsRInfo.Name, goodsRInfo.Code);
					
					// Each row gets five placeholder cells, each with sort order 0 and text "-",
					// which stand until detail data arrives.
					SortColumn sortColumnA = new SortColumn();
					sortColumnA.setSortOrder(0);
					SortColumn sortColumnB = new SortColumn();
					sortColumnB.setSortOrder(0);
					SortColumn sortColumnC = new SortColumn();
					sortColumnC.setSortOrder(0);
					SortColumn sortColumnD = new SortColumn();
					sortColumnD.setSortOrder(0);
					SortColumn sortColumnE = new SortColumn();
					sortColumnE.setSortOrder(0);
					sortColumnA.setText("-");
					sortColumnB.setText("-");
					sortColumnC.setText("-");
					sortColumnD.setText("-");
					sortColumnE.setText("-");
							
					quoteRow.setCells(new SortColumn[] {sortColumnA, sortColumnB, sortColumnC, sortColumnD, sortColumnE});
					
					CommodityDetail detail = new CommodityDetail();
					// The row's getName value is stored as the detail code and getCode as the
					// detail name, matching the way getMarketDatasetByProtocol fills rows with
					// setName(Code) and setCode(Name).
					detail.marketCode = quoteRow.getMarketCode();
					detail.code = quoteRow.getName();
					detail.name = quoteRow.getCode();
					quoteRow.setDetail(detail);
					
					rows.add(quoteRow);
				}
				
				//用当前装载的行情右侧列表数据
				if(rows.size()>0){
					// The cache key is the market name found through the first row's market code,
					// so the reply is assumed to cover a single market.
					String marketcode = rows.get(0).getMarketCode();
					MarketInfoWrap info = QuoteLoginRetWrap.marketCodeMap.get(marketcode);
					String cname = info.marketName;
					marketGoodsList.put(cname,rows);
				}
				Message msg = new Message();
				// The message id is derived from the reply's function header, so the Handler can
				// tell list replies from detail replies.
				msg.what = ApiCodeMapper.getCode(reponse.publicHeader_fun);
											
				msg.obj = rows;
				// Posts to the activity bound by the latest getInstance call, so the rows are
				// handled on that Handler's thread.
				baseActivity.getHandler().sendMessage(msg);

			}
			if (reponse instanceof GoodsTaxisAns) {
				if (reponse.publicHeader_SuccessAns.equals("N")) {
	    			System.err.println(this.getClass().getName()+"--"
	    					+ "行情返回包错误: successAns="+reponse.publicHeader_SuccessAns
	    					+ ", errorNo="+reponse.publicHeader_ErrorNo+", errorMsg="+reponse.publicHeader_ErrorMsg);
	    			return;
	    		}
				// 行情详细数据返回
				if (BaseActivity.currentActivity instanceof QuoteActivity) {
					GoodsTaxisAns taxisDataAns = (GoodsTaxisAns) reponse;
					ArrayList<GoodsTaxisAns$GoodsTaxisInfo> reqStockTaxisInfoList = taxisDataAns.reqInfo;
					
					List<QuoteRow> rows = new ArrayList<QuoteRow>(); 
					for (int m = 0; m < reqStockTaxisInfoList.size(); m++) {
						GoodsTaxisAns$GoodsTaxisInfo stockTaxisInfo = reqStockTaxisInfoList.get(m);//单个商品
						// Starts with empty strings; the protocol mapping below fills in the
						// market, code and name.
						QuoteRow quoteRow = new QuoteRow("", "", "");
						
						//protocal 市场数据包的处理
						getMarketDatasetByProtocol(quoteRow, stockTaxisInfo);
						rows.add(quoteRow);
					}
					// The same list object is queued and sent in the message below, so changes
					// made by one consumer are seen by the other.
					marketGoodsDetailQueue.offer(rows);
					
					Thread t = Thread.currentThread();
					
					String str = "Thread: id="+t.getId() + ", name="+t.getName();
					str +="......行情详情更新了adapter，发送了UI更新请求";
					System.out.println(str);
					
					Message msg = new Message();
					msg.what = ApiCodeMapper.getCode(reponse.publicHeader_fun);
					msg.obj = rows;
					baseActivity.getHandler().sendMessage(msg);
				}
			}

			return;
		}

	}

	/**
	 * 重新设置新的行情归类架构
	 * @param marketCodes	如上海A股、沪深B股等市场代码
	 */
	public void reqCommodityInfoByMark(String[] marketCodes,int fromPos,int len) {
		// Only the first market code is used; an empty array throws ArrayIndexOutOfBoundsException
		// right here, before anything is sent.
		System.out.println("---------------reqCommodityInfoByMark市场信息被请求+ "+marketCodes[0]+"---------------");
		stopPush();
		GoodsListReq goodsListReq = new GoodsListReq();
		GoodsListReq.GoodsInfo info = new GoodsListReq.GoodsInfo();
		
		// Paging values go into the request as decimal strings; setCurrentView passes fromPos 0
		// and len 1000, giving Pos "0" and Count "1000".
		info.Count = len+"";
		info.Pos = fromPos+"";
		info.GetQuote = "0";

		
		GoodsListReq.BlockOrMarketInfo block_or_market_param = new GoodsListReq.BlockOrMarketInfo();
		// The market id is placed in the block-or-market slot, with Type "1" and GetQuote "0" sent
		// as fixed values.
		block_or_market_param.ID = marketCodes[0];
		block_or_market_param.Type = "1";
		info.BOMInfo = block_or_market_param;
		
		goodsListReq.goodsInfo.add(info);
		
		sendViewDataPacket(goodsListReq);

	}

	/**
	 * 请求自选商品的行情数据（最多15个）
	 */
	public void reqSelfInitTaxixs() {
		stopPush();
		// The instance is fetched and discarded; the list is then read through the static getList.
		SelfStockCache.getInstance(baseActivity);
		ArrayList<HashMap<String,String>> sets = SelfStockCache.getList();
		if(sets.size()==0)
			return;
		
		int taxisSize = sets.size();//市场最多显示的填充项目个数
		// At most the first 15 watchlist entries are requested; with 20 entries only indexes 0 to
		// 14 become Merch items.
		if(sets.size()>15){
			taxisSize=15;
		}else
			taxisSize = sets.size();
		
		//开始拼装数据包
		GoodsTaxisReq req = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo reqInfo = new GoodsTaxisReq$GoodsTaxisInfo();
		reqInfo.GetInfo = "1";
		// Uses the same GetInfo and PushFlag values as sendQuote, so both requests differ only in
		// their Merch lists.
		reqInfo.PushFlag = "17";
		
		//如果自选中的股票代码有i个，那么对应Merch就有i个
		for (int i = 0; i <taxisSize; i++) {
			GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
			// Each cache entry is a map read by the "code" and "marketCode" keys; an entry without
			// them gives a null field in the request.
			merch.Code = sets.get(i).get("code");
			merch.Market = sets.get(i).get("marketCode");
			reqInfo.Merch.add(merch);
		}
		
		req.reqInfo.add(reqInfo);
		//发送数据请求包
		sendViewDataPacket(req);
	}

	/**
	 * 发送行情详细列表的请求包
	 */
	public void sendQuote(List<QuoteRow> quoteRowS) {
		// Null or empty input sends nothing. Unlike the other request builders, this one does not
		// call stopPush first.
		if(quoteRowS==null)
			return;
		System.out.println("################sendQuote商品信息被请求:  "+quoteRowS.size()+"################");
		if(quoteRowS.size()==0)
			return;
		GoodsTaxisReq req = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo reqInfo = new GoodsTaxisReq$GoodsTaxisInfo();
		reqInfo.GetInfo = "1";
		reqInfo.PushFlag = "17";

		for (int i = 0; i < quoteRowS.size(); i++) {
			QuoteRow rowBean = quoteRowS.get(i);
			GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
			// The commodity code is read from the row's getName value, matching how
			// getMarketDatasetByProtocol stores Merch.Code.
			merch.Code = rowBean.getName();
			merch.Market = rowBean.getMarketCode();
			reqInfo.Merch.add(merch);

		}
		req.reqInfo.add(reqInfo);
		
		//发送请求包
		sendViewDataPacket(req);

	}

	/**
	 * 设置当前视图：停止推送后，在新的线程中请求该市场的商品列表
	 */

	public void setCurrentView(final String marketName) {
		
		// Push is stopped on the caller's thread before the request starts; reqCommodityInfoByMark
		// calls stopPush a second time on the new thread.
		stopPush();
		
		Thread t = new Thread(){
			@Override
			public void run() {
				MarketInfoWrap marketInfoWrap = QuoteLoginRetWrap.marketNameMap.get(marketName);
				// An unknown market name makes the thread end without sending any request.
				if(marketInfoWrap!=null){
					String[] market ={ marketInfoWrap.market };
					reqCommodityInfoByMark(market,0,1000);
				}
			}
		};
		
		t.start();
	}
	
	//-----------------按照协议的市场数据包更新
	
	private void getMarketDatasetByProtocol(QuoteRow quoteRow,
			GoodsTaxisAns$GoodsTaxisInfo stockTaxisInfo) {
		// Merch must be non-null, because every field below reads through it.
		quoteRow.setMarketCode(stockTaxisInfo.Merch.Market);
		quoteRow.setName(stockTaxisInfo.Merch.Code);
		//名称非空时才设置
		if(stockTaxisInfo.Merch.Name!=null&&stockTaxisInfo.Merch.Name.trim().length()!=0)
			quoteRow.setCode(stockTaxisInfo.Merch.Name);
		
		CommodityDetail detail = new CommodityDetail();
		
		//字段为空时保留CommodityDetail的默认值
		detail.amo = stockTaxisInfo.Amo==null?detail.amo:stockTaxisInfo.Amo.intValue();
		detail.avgPrice = stockTaxisInfo.AvgPrice==null?detail.avgPrice:stockTaxisInfo.AvgPrice.floatValue();
		detail.buyVol=stockTaxisInfo.BuyVol==null?detail.buyVol:stockTaxisInfo.BuyVol.floatValue();
		detail.chold = stockTaxisInfo.CHold==null?detail.chold:stockTaxisInfo.CHold.intValue();
		detail.cvol = stockTaxisInfo.CVol==null?detail.cvol:stockTaxisInfo.CVol.intValue();
		detail.highPrice = stockTaxisInfo.High==null?detail.highPrice:stockTaxisInfo.High.floatValue();
		detail.hold = stockTaxisInfo.Hold==null?detail.hold:stockTaxisInfo.Hold.intValue();
		detail.lavg = stockTaxisInfo.LAvg==null?detail.lavg:stockTaxisInfo.LAvg.floatValue();
		detail.lclose = stockTaxisInfo.LClose==null?detail.lclose:stockTaxisInfo.LClose.floatValue();
		detail.lhold = stockTaxisInfo.LHold==null?detail.lhold:stockTaxisInfo.LHold.intValue();
		
		detail.lowPrice = stockTaxisInfo.Low==null?detail.lowPrice:stockTaxisInfo.Low.floatValue();
		detail.newPrice = stockTaxisInfo.New==null?detail.newPrice:stockTaxisInfo.New.floatValue();
		detail.openPrice = stockTaxisInfo.Open==null?detail.openPrice:stockTaxisInfo.Open.floatValue();
		detail.sellVol = stockTaxisInfo.SellVol==null?detail.sellVol:stockTaxisInfo.SellVol.floatValue();
		detail.tcode = stockTaxisInfo.Merch.TCode==null?detail.tcode:stockTaxisInfo.Merch.TCode;
		// tcode and tradeTimeId are copied as they are, with no number conversion.
		detail.tradeTimeId = stockTaxisInfo.iTradeTimeID==null?detail.tradeTimeId:stockTaxisInfo.iTradeTimeID;
		detail.unit = stockTaxisInfo.Merch.Unit==null?detail.unit:stockTaxisInfo.Merch.Unit.intValue();
		detail.vol = stockTaxisInfo.Vol==null?detail.vol:stockTaxisInfo.Vol.intValue();
		detail.volRate = stockTaxisInfo.VolRate==null?detail.volRate:stockTaxisInfo.VolRate.floatValue();
		detail.name = stockTaxisInfo.Merch.Name==null?detail.name:stockTaxisInfo.Merch.Name;
		detail.marketCode = stockTaxisInfo.Merch.Market==null?detail.marketCode:stockTaxisInfo.Merch.Market;
		detail.code = stockTaxisInfo.Merch.Code==null?detail.code:stockTaxisInfo.Merch.Code;
		
		quoteRow.setDetail(detail);
		
	}
	
	
}
