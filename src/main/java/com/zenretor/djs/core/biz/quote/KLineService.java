/*
 * Requests chart data and quotes for one selected commodity and turns the answers into chart
 * controllers that are posted to the current activity's handler. Each request method stores the
 * caller's label in seriroNum under the packet serial number, and onHandleReturnPacket reads it
 * back and removes it when the matching answer arrives. Answers are handled only while the
 * foreground screen is a SymbolDetailActivity showing a KLineFragment, or a
 * KlineLandscapeActivity. Bar answers are copied into ChartData, and then twelve technical indices
 * are computed natively and stored in the controller's series arrays. Quote answers are merged
 * into currentCommodity, so setCurrentCommodity must be called before any request or answer that
 * reads it.
 */
package com.zenretor.djs.core.biz.quote;

import app.log.Log2;

import android.os.Message;

import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.KLineBar;
import com.auth.login.KlineController;
import com.app.stock.DosDateTime;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.index.KlineIndexBean;
import com.zenretor.djs.model.quote.KLineInfoAns;
import com.zenretor.djs.model.quote.KLineInfoReq;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoAns;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoAns$KLineInfo;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoReq;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoReq$KLineInfo;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoReq$SymbolInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail$BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail$SalePrice;
import com.zenretor.djs.model.user.KLineDataWrap;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.market.KlineLandscapeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * k线服务
 *
 */
public class KLineService extends BaseService{
	
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static KLineService service;
	private CommodityDetail currentCommodity;//当前商品
	/**
	 * Period code for requests; "8" and "9" go through the time/daily packet and every other value
	 * goes through the normal k-line packet, and it is also sent as LType to the index calculator.
	 */
	private String ktype = "5";
	/**
	 * Maps a request's serial number to the label given by the caller; each entry is removed when
	 * its answer is handled, so a label reaches the UI once, and an answer with no entry gets a
	 * null label.
	 */
	public Map<String,String> seriroNum = new HashMap<String,String>();
	public int dfaultKLineNum = 200;
	private KLineFragment fragment;
	
	
	private MarketInfoWrap currentMarket;
	/**
	 * Sent as uTypeCount after concatenation with an empty string, so a value that was never set
	 * is sent as the text "null".
	 */
	private String typeCount;
	
	/**
	 * Exposed only through its getter and setter; the answer handlers build fresh controllers
	 * through getKlineData instead.
	 */
	private KlineController landKlineDataKLine = new KlineController((byte) 0);
	
	
	public KlineController getLandKlineDataKLine() {
		return landKlineDataKLine;
	}

	public void setLandKlineDataKLine(KlineController landKlineDataKLine) {
		this.landKlineDataKLine = landKlineDataKLine;
	}

	public void clear(){
		
	}

	public KLineService(BaseActivity activity) {
		super(activity);
	}

	
	/**
	 * The activity is reassigned on every call, even when the instance already exists, so answers
	 * are posted to the handler of the most recent caller.
	 */
	public static synchronized KLineService getInstance(BaseActivity activity){
		if(service==null){
			service = new KLineService(activity);
		}
		service.baseActivity = activity;
		return service;
	}

	
	public CommodityDetail getCurrentCommodity() {
		return currentCommodity;
	}

	/**
	 * Also restores the default period "5" and the bar count 200 if they were cleared, so a later
	 * request has usable values.
	 */
	public void setCurrentCommodity(CommodityDetail currentCommodity) {
		this.currentCommodity = currentCommodity;
		if(ktype == null){
			ktype = "5";
		}
		if(this.dfaultKLineNum == 0){
			this.dfaultKLineNum = 200;
		}
	}
	
	public String getKtype() {
		return ktype;
	}

	public void setKtype(String ktype) {
		this.ktype = ktype;
	}

	
	
	public MarketInfoWrap getCurrentMarket() {
		return currentMarket;
	}

	public void setCurrentMarket(MarketInfoWrap currentMarket) {
		this.currentMarket = currentMarket;
	}

/**
	 * 返回包处理
	 */
	@Override
	protected void onHandleReturnPacket(ReturnPacketHead packet) {
		// Answers are dropped unless the screen in front can show a chart; any other activity
		// leaves isUpdate false and the method returns at once.
		boolean isUpdate = false;//刷新ui
		if(BaseActivity.currentActivity instanceof SymbolDetailActivity){
			
			if(((SymbolDetailActivity)BaseActivity.currentActivity).getCurrentFragment() instanceof KLineFragment){
				isUpdate = true;
			}else{
				isUpdate = false;
			}
		}else if(BaseActivity.currentActivity instanceof KlineLandscapeActivity){
			isUpdate = true;
		}
		if(!isUpdate){
			return ;
		}
		// One ChartData per packet; whichever branch matches fills it and attaches it to its own
		// controller.
		ChartData chartData = null;
		chartData = new ChartData();
		//分时或日K线
		if(packet instanceof TimeOrDataKLineInfoAns){
			//请求失败了
			if(packet.publicHeader_SuccessAns.equals("N")){
				return;
			}
			Log2.debugLog.debug("drawKLinePriceView", "onHandleReturnPacket->new KLineData()");
			// A new controller is built for each answer, so controllers already posted to the
			// handler are not changed by later packets.
			KlineController kdata = this.getKlineData();
			chartData.detail = currentCommodity;
			kdata.setKlineData(chartData);
			kdata.setCommodity(this.currentCommodity);
			kdata.setMarketInfo(this.currentMarket);
			TimeOrDataKLineInfoAns ans = (TimeOrDataKLineInfoAns)packet;
			TimeOrDataKLineInfoAns$KLineInfo klineInfo = null;
			KLineDataWrap[] kdw = null;
			// Only the first answer entry is used; an empty answer drops its label and posts
			// nothing.
			if(ans.ansInfo.size()>0){
				 klineInfo = ans.ansInfo.get(0);
				 kdw = KLineDataWrap.covertAnsPacket(klineInfo);
			}else{
				seriroNum.remove(ans.publicHeader_SerialNo);
				return;
			}
			// The raw KLine text is passed along as well, because the index calculator needs the
			// bars in their original text form.
			createKLineSource(kdata, kdw,chartData, klineInfo.KLine.toString());
			// The controller's code carries bMinute here and LType in the normal k-line branch, so
			// receivers can tell which period arrived.
			kdata.setCode(klineInfo.bMinute);
			kdata.setLabel(seriroNum.get(ans.publicHeader_SerialNo));
			seriroNum.remove(ans.publicHeader_SerialNo);
			Message msg = new Message();
			// The message id is the packet's function number, parsed with Integer.valueOf; text
			// that is not a number throws NumberFormatException.
			msg.what = Integer.valueOf(packet.publicHeader_fun);
			msg.obj = kdata;
			this.baseActivity.getHandler().sendMessage(msg);
			
		}
		//k线
		if(packet instanceof KLineInfoAns){
			//请求失败了
			if(packet.publicHeader_SuccessAns.equals("N")){
				return;
			}
			Log2.debugLog.debug("drawKLinePriceView", "onHandleReturnPacket->new KLineData()");
			KlineController kdata = this.getKlineData();
			chartData.detail = currentCommodity;
			kdata.setKlineData(chartData);
			kdata.setCommodity(this.currentCommodity);
			kdata.setMarketInfo(this.currentMarket);
			KLineInfoAns ans = (KLineInfoAns)packet;
			KLineInfoAns.KLineAns klineInfo = null;
			KLineDataWrap[] kdw = null;
			if(ans.ansInfo.size()>0){
				 klineInfo = ans.ansInfo.get(0);
				 kdw = KLineDataWrap.covertAnsPacket(klineInfo);
			}else{
				seriroNum.remove(ans.publicHeader_SerialNo);
				return;
			}
			createKLineSource(kdata, kdw,chartData, klineInfo.KLine.toString());
			kdata.setCode(klineInfo.LType);
			kdata.setLabel(seriroNum.get(ans.publicHeader_SerialNo));
			seriroNum.remove(ans.publicHeader_SerialNo);
			Message msg = new Message();
			msg.what = Integer.valueOf(packet.publicHeader_fun);
			msg.obj = kdata;
			this.baseActivity.getHandler().sendMessage(msg);
			
		}
		
		// Only the entry whose code and market equal currentCommodity's is merged, and the loop
		// stops after the first match.
		if(packet instanceof GoodsTaxisAns){
			GoodsTaxisAns res = (GoodsTaxisAns)packet;
			if(res.publicHeader_SuccessAns.equals("N")){
				System.out.println("商品信息返回为N");
				return;
			}
			ArrayList<GoodsTaxisAns$GoodsTaxisInfo> reqInfo = res.reqInfo;
			for(int i=0;i<reqInfo.size();i++){
				GoodsTaxisAns$GoodsTaxisInfo info = reqInfo.get(i);
				String code = info.Merch.Code;
				String marketCode = info.Merch.Market;
				if(code.equals(currentCommodity.code) && marketCode.equals(this.currentCommodity.marketCode)){
					// Each field keeps its old value when the answer's field is null, so a partial
					// push updates only what it carries.
					currentCommodity.amo = info.Amo==null?currentCommodity.amo:info.Amo.intValue();
					currentCommodity.avgPrice = info.AvgPrice==null?currentCommodity.avgPrice:info.AvgPrice.floatValue();
					currentCommodity.buyVol = info.BuyVol==null?currentCommodity.buyVol:info.BuyVol.floatValue();
					currentCommodity.chold = info.CHold==null?currentCommodity.chold:info.CHold.intValue();
					currentCommodity.cvol = info.CVol==null?currentCommodity.cvol:info.CVol.intValue();
					currentCommodity.highPrice = info.High==null?currentCommodity.highPrice:info.High.floatValue();
					currentCommodity.hold = info.Hold==null?currentCommodity.hold:info.Hold.intValue();
					currentCommodity.lavg = info.LAvg==null?currentCommodity.lavg:info.LAvg.floatValue();
					currentCommodity.lclose = info.LClose==null?currentCommodity.lclose:info.LClose.floatValue();
					currentCommodity.lhold = info.LHold==null?currentCommodity.lhold:info.LHold.intValue();
					currentCommodity.lowPrice = info.Low==null?currentCommodity.lowPrice:info.Low.floatValue();
					currentCommodity.newPrice = info.New==null?currentCommodity.newPrice:info.New.floatValue();
					currentCommodity.openPrice = info.Open==null?currentCommodity.openPrice:info.Open.floatValue();
					currentCommodity.sellVol = info.SellVol==null?currentCommodity.sellVol:info.SellVol.floatValue();
					currentCommodity.tcode = info.Merch.TCode==null?currentCommodity.tcode:info.Merch.TCode;
					currentCommodity.tradeTimeId = info.iTradeTimeID==null?currentCommodity.tradeTimeId:info.iTradeTimeID;
					currentCommodity.unit = info.Merch.Unit==null?currentCommodity.unit:info.Merch.Unit.intValue();
					currentCommodity.vol = info.Vol==null?currentCommodity.vol:info.Vol.intValue();
					currentCommodity.volRate = info.VolRate==null?currentCommodity.volRate:info.VolRate.floatValue();
					currentCommodity.name = info.Merch.Name==null? currentCommodity.name:info.Merch.Name;
					currentCommodity.marketCode = info.Merch.Market==null? currentCommodity.marketCode:info.Merch.Market;
					currentCommodity.code = info.Merch.Code==null? currentCommodity.code:info.Merch.Code;
					// Only the first buy level is kept, and the stored list is replaced only when
					// that level has a price; the sell side below works the same way.
					if(info.Buy!=null&&info.Buy.size()>0){
						CommodityDetail$BuyPrice buyPrice = new CommodityDetail$BuyPrice();
						buyPrice.price = info.Buy.get(0).Price;
						buyPrice.bvol = info.Buy.get(0).BVol;
						if(buyPrice.price!=null){
							currentCommodity.buyPrices.clear();
							currentCommodity.buyPrices.add(buyPrice);
						}
					}
					if(info.Sale!=null&&info.Sale.size()>0){
						CommodityDetail$SalePrice salePrice = new CommodityDetail$SalePrice();
						salePrice.price = info.Sale.get(0).Price;
						salePrice.svol = info.Sale.get(0).SVol;
						if(salePrice.price!=null){
							currentCommodity.salePrices.clear();
							currentCommodity.salePrices.add(salePrice);
						}
					}
					
					// The controller gets the same ChartData that was created at the top, which
					// this branch leaves without bars.
					KlineController kdata = this.getKlineData();
					chartData.detail = currentCommodity;
					kdata.setKlineData(chartData);
					kdata.setCommodity(this.currentCommodity);
					kdata.setMarketInfo(this.currentMarket);
					// Update type "1" or "3" asks for the three latest bars under the label
					// "push"; those bars come back later through the k-line branches, and the
					// quote controller is still posted now.
					if(info.UpdateType.equals("1")||info.UpdateType.equals("3")){//推送要求刷新K线数据
						reqKlineData(this.ktype,3,"push");
					}
					Message msg = new Message();
					msg.what = Integer.valueOf(packet.publicHeader_fun);
					msg.obj = kdata;
					this.baseActivity.getHandler().sendMessage(msg);
					break;
				}
			}
		}
		
	}
	
	
	/**
	 * Builds the JSON request for one index, runs it through the native calculator, parses the
	 * reply and stores its lines via processMA.
	 */
	private void processIndexName(KlineController klineData, String indexName, String kline) {
		String json = creatIndexJson(indexName, this.ktype, kline);
		String res = ViewDataLib.computeTechIndex(json);
		KlineIndexBean indexBean = new KlineIndexBean();
		indexBean.fromJsonString(res);
		processMA(klineData, indexBean, indexName);
		
	}
	/**
	 * Turns each returned line into a double array and puts the i-th line into slot i of the
	 * series array chosen by indexName; for example, MA with three lines fills seriesQ[0],
	 * seriesQ[1] and seriesQ[2].
	 */
	private void processMA(KlineController klineData, KlineIndexBean indexBean,
			String indexName) {
		
		ArrayList<KlineIndexBean.IndexLines> lines = indexBean.Lines;
		ArrayList<double[]> maList = new ArrayList<double[]>();
		for(int i=0;i<lines.size();i++){
			KlineIndexBean.IndexLines ol = lines.get(i);
			// For VOL, lines with LType "1" are skipped, so the next kept line moves down one slot
			// in seriesU.
			if(indexName.equals("VOL")&&ol.LType.equals("1")){
				continue;
			}
			ArrayList<KlineIndexBean.IndexLineData> ld = ol.Data;
			double[] data = new double[ld.size()];
			for(int n=0;n<ld.size();n++){
				KlineIndexBean.IndexLineData da = ld.get(n);
				// Starts at 0, so a Value1 that cannot be parsed, including null, which makes
				// parseDouble throw, leaves 0 in the series.
				double value = 0;
				try{
					value = Double.parseDouble(da.Value1);
					// Values are capped so that "3e9" becomes 2147483647; the SAR merge below
					// looks for exactly this value.
					if (value>=Integer.MAX_VALUE){
						value = Integer.MAX_VALUE;
					}
				}catch(Exception e){
					
				}
				data[n]=value;
			}
			maList.add(data);
		}
		for(int i=0;i<maList.size();i++){
			if(indexName.equals("MA")){
				klineData.getData().seriesQ[i]= maList.get(i);
			}else if(indexName.equals("MACD")){
				klineData.getData().seriesI[i]= maList.get(i);
			}else if(indexName.equals("VOL")){
				klineData.getData().seriesU[i]= maList.get(i);
			}else if(indexName.equals("KDJ")){
				klineData.getData().seriesL[i]= maList.get(i);
			}else if(indexName.equals("DMA")){
				klineData.getData().seriesG[i]= maList.get(i);
			}else if(indexName.equals("RSI")){
				klineData.getData().seriesV[i]= maList.get(i);
			}else if(indexName.equals("BOLL")){
				klineData.getData().seriesJ[i]= maList.get(i);
			}else if(indexName.equals("EMA")){
				klineData.getData().seriesQ2[i]= maList.get(i);
			}else if(indexName.equals("SMA")){
				klineData.getData().seriesR2[i]= maList.get(i);
			}else if(indexName.equals("PBX")){
				klineData.getData().seriesS[i]= maList.get(i);
			}else if(indexName.equals("MIKE")){
				klineData.getData().seriesT2[i]= maList.get(i);
			}else if(indexName.equals("SAR")){
				klineData.getData().seriesM[i]= maList.get(i);
			}
		}
		//计算sar平滑的数据
		if(indexName.equals("SAR")){
			// Needs at least two SAR lines, with the second at least as long as the first. For
			// each point the result takes the second value when the first equals
			// Integer.MAX_VALUE, and otherwise the first value when the second equals it. When
			// neither does, the point stays 0: (MAX, 12.5) gives 12.5, (11.0, MAX) gives 11.0 and
			// (11.0, 12.5) gives 0. The result is written to slot 2 and replaces any third line.
			double[] first = klineData.getData().seriesM[0];
			double[] second = klineData.getData().seriesM[1];
			double[] result = new double[first.length];//最终用的结果
			for(int i=0;i<first.length;i++){
				double f = first[i];
				double s = second[i];
				boolean fb = false;
				boolean sb = false;
				if(f == Integer.MAX_VALUE){
					fb = true;
				}
				if(s == Integer.MAX_VALUE){
					sb = true;
				}
				if(fb){
					result[i] = second[i];
				}else if(sb){
					result[i] = first[i];
				}
			}
			
			klineData.getData().seriesM[2]=result;
		}
		
	}
	
	//创建kline index json data
	public String creatIndexJson(String indexName,String ktype,String kline){
		// For "MA" and "5" this builds {"IndexName":"MA","LType":"5",  "KLine": <kline>}; kline is
		// inserted as it stands, so it must already be valid JSON, and the two names are not
		// escaped.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"IndexName\":\"").append(indexName).append("\",");
	    sb.append("\"LType\":\"").append(ktype).append("\",");
	    sb.append(" ").append(" \"KLine\": ").append(kline);
		    
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * 把k线返回的数据变成资源
	 * @param klineData
	 * @param kdw
	 */
	public void createKLineSource(KlineController klineData, KLineDataWrap[] kdw,ChartData chartData,String kline) {
		// A null array is only logged, and the check below then skips all filling.
		if(kdw==null){
			Log2.debugLog.debug("drawKLinePriceView", "onHandleReturnPacket->kdw == null");
		}
		// An empty array also leaves chartData without bars and skips the index computation.
		if(kdw!=null&&kdw.length>0){
			chartData.bars = new KLineBar[kdw.length];
			chartData.periodType = kdw[0].ktype;
			chartData.period = 0;
			chartData.mainScaleMode = 0;
			chartData.barCount = kdw.length;
			//参数一定的
			for(int i=0;i<kdw.length;i++){
				KLineBar bar = new KLineBar();
				bar.amount = kdw[i].amo;
				bar.close = kdw[i].close;
				bar.time = (int)kdw[i].time;
				bar.high = kdw[i].high;
				bar.low = kdw[i].low;
				bar.open = kdw[i].open;
				bar.volume = kdw[i].vol;
				chartData.bars[i] = bar;
				//系统计算的
				if(chartData.priceMin<=0){
					chartData.priceMin = bar.low;
				}
				chartData.priceMin =Math.min(bar.low, chartData.priceMin);
				if(chartData.priceMax<=0){
					chartData.priceMax = bar.high;
				}
				chartData.priceMax =Math.max(bar.high, chartData.priceMax);
				// These fields hold volume and amount ranges: low is the smallest volume and close
				// the largest, and volume is the smallest amount and amount the largest; with
				// volumes 10, 4 and 7, low ends at 4 and close at 10.
				if(chartData.low<=0){
					chartData.low = bar.volume;
				}
				chartData.low =Math.min(bar.volume, chartData.low);
				if(chartData.close<=0){
					chartData.close = bar.volume;
				}
				chartData.close =Math.max(bar.volume, chartData.close);
				if(chartData.volume<=0){
					chartData.volume= bar.amount;
				}
				chartData.volume =Math.min(bar.amount, chartData.volume);
				if(chartData.amount<=0){
					chartData.amount= bar.amount;
				}
				chartData.amount =Math.max(bar.amount, chartData.amount);
				// Overwritten on each bar, so these end as the last bar's volume and close.
				chartData.upperLimit = bar.volume;
				chartData.lowerLimit = kdw[i].close;
			}
			// The chart data must be set on the controller before this loop, because processMA
			// writes into the series through klineData.getData().
			String[] indexArray = {"MA","MACD","VOL","KDJ","DMA","RSI","BOLL","EMA","SMA","PBX","MIKE","SAR"};
			klineData.setKlineData(chartData);
			klineData.setDataCount(kdw.length);
			for(int i=0;i<indexArray.length;i++){
				processIndexName(klineData, indexArray[i], kline);
			}
		}
	}
	
	
	

	/**
	 * 获取定制请求
	 * @param count
	 * @param seriralStr
	 */
	public void reqSpecialKlineData(int count,String seriralStr,int startIndex){
		// Routes on the stored period, not on a parameter, so setKtype or an earlier reqKlineData
		// decides which packet is sent.
		if(this.ktype.equals("8")||this.ktype.equals("9")){//分时或日K线
			reqSpecialKlineTimeOrData(count,seriralStr,startIndex);
		}else{//k线
			reqSpecialKlineDataNormal(count,seriralStr,startIndex);
		}
		
	}
	
	//请求normal类型特殊
	public void reqSpecialKlineDataNormal(int count,String seriralStr,int startIndex){
		// Asks for count bars starting at startIndex (iValue1 and iValue2 with TType "2") for
		// currentCommodity, which must be set.
		KLineInfoReq kreq = new KLineInfoReq();
		
		KLineInfoReq.KLineReq req = new KLineInfoReq.KLineReq();
		req.iGetDataWay = "2";
		//保存包标志
		seriroNum.put(kreq.publicHeader_SerialNo, seriralStr);
		req.PushFlag = "1";
		req.LType = this.ktype;
		req.TType = "2";
		req.iValue1 = startIndex+"";
		req.iValue2 = count+"";
		kreq.reqInfo.add(req);
		KLineInfoReq.MerchInfo merch = new KLineInfoReq.MerchInfo();
		merch.Code = this.currentCommodity.code;
		merch.Market = this.currentCommodity.marketCode;
		req.Merch = merch;
		this.sendViewDataPacket(kreq);
	}
	//请求分时或日K线特殊
	public void reqSpecialKlineTimeOrData(int count,String seriralStr,int startIndex){
		// Same paging as the normal request, sent through the time/daily fields and using the
		// stored typeCount.
		TimeOrDataKLineInfoReq kreq = new TimeOrDataKLineInfoReq();
		TimeOrDataKLineInfoReq$KLineInfo req = new TimeOrDataKLineInfoReq$KLineInfo();
		//保存包标志
		seriroNum.put(kreq.publicHeader_SerialNo, seriralStr);
		req.iGetDataWay = "2";
		TimeOrDataKLineInfoReq$SymbolInfo merch = new TimeOrDataKLineInfoReq$SymbolInfo();
		merch.uMarket = this.currentCommodity.marketCode;
		merch.aCode = this.currentCommodity.code;
		req.stSymbol =merch;
		req.uPushFlag = "1";
		req.bMinute = ktype;
		req.uTypeCount = this.typeCount+"";
		req.uWeight = "";
		req.uTimeType = "2";
		req.uTimeValue1 = startIndex+"";
		req.uTimeValue2 = count+"";
		kreq.reqInfo.add(req);
		this.sendViewDataPacket(kreq);
	}
	
	/**
	 * 请求K线数据
	 * @param commodity
	 * @param ktype
	 * @param dataCount
	 */
	public void reqKlineData(CommodityDetail commodity,String ktype,int dataCount,String seriralStr){
		// Always starts at index 0 and asks for dataCount bars for the given commodity, not for
		// currentCommodity.
		KLineInfoReq kreq = new KLineInfoReq();
		KLineInfoReq.KLineReq k = new KLineInfoReq.KLineReq();
		k.iGetDataWay = "2";
		//保存包标志
		seriroNum.put(kreq.publicHeader_SerialNo, seriralStr);
		k.PushFlag = "1";
		k.LType = ktype;
		k.TType = "2";
		new DosDateTime();
		k.iValue1 = "0";
		k.iValue2 = dataCount+"";
		kreq.reqInfo.add(k);
		
		KLineInfoReq.MerchInfo merch = new KLineInfoReq.MerchInfo();
		merch.Code = commodity.code;
		merch.Market = commodity.marketCode;
		k.Merch =merch;
		
		this.sendViewDataPacket(kreq);
	}
	
	/**
	 * 请求k线数据,使用当前设置的商品信息
	 * @param ktype
	 * @param dataCount
	 */
	public void reqKlineData(String ktype,int dataCount,String seriralStr){
		// Does nothing when no commodity is set; otherwise it sends and only then stores ktype, so
		// later paging requests use this period.
		if(currentCommodity!=null){
			// The time/daily path uses the stored typeCount, so setKtypeCount must come first.
			if(ktype.equals("8")||ktype.equals("9")){//分时或日k线
				this.reqKlineTimeOrData(currentCommodity, ktype,this.typeCount, dataCount,seriralStr);
			}else{//其他k线
				this.reqKlineData(currentCommodity, ktype, dataCount,seriralStr);
			}
			this.ktype = ktype;
		}
	}
	
	/**
	 * 请求分时或日k数据
	 * @param commodity
	 * @param ktype
	 * @param typeCount
	 * @param dataCount
	 */
	public void reqKlineTimeOrData(CommodityDetail commodity,String ktype,String typeCount,int dataCount,String seriralStr){//请求分时或日k线数据
		// Requests dataCount bars from the current position for the given commodity, without price
		// adjustment.
		TimeOrDataKLineInfoReq kreq = new TimeOrDataKLineInfoReq();
		TimeOrDataKLineInfoReq$KLineInfo k = new TimeOrDataKLineInfoReq$KLineInfo();
		//保存包标志
		seriroNum.put(kreq.publicHeader_SerialNo, seriralStr);
		k.iGetDataWay = "2";
		TimeOrDataKLineInfoReq$SymbolInfo merch = new TimeOrDataKLineInfoReq$SymbolInfo();
		merch.uMarket = commodity.marketCode;
		merch.aCode = commodity.code;
		
		k.stSymbol = merch;
		k.uPushFlag = "1";
		k.bMinute = ktype;
		k.uTypeCount = typeCount+"";
		k.uWeight = "";//表示不复权
		k.uTimeType = "2";
		new DosDateTime();
		k.uTimeValue1 = "0";//初始为0,请求当前数据
		k.uTimeValue2 = dataCount+"";
		kreq.reqInfo.add(k);
		
		this.sendViewDataPacket(kreq);
	}
	
	
	/**
	 * 使用当前设置的数据，请求分时或日K线
	 * @param ktype
	 * @param typeCount
	 * @param dataCount
	 */
	public void reqKlineTimeOrData(String ktype,String typeCount,int dataCount,String seriralStr){
		// Does nothing when no commodity is set.
		if(this.currentCommodity!=null){
			this.reqKlineTimeOrData(currentCommodity, ktype, typeCount, dataCount,seriralStr);
		}
	}

	/**
	 * 请求商品信息
	 */
	public void reqCommodityDetail(){
		// Requests a quote for currentCommodity with GetInfo and PushFlag set to "1"; the answer
		// is merged by the GoodsTaxisAns branch of onHandleReturnPacket.
		GoodsTaxisReq req = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo info = new GoodsTaxisReq$GoodsTaxisInfo();
		info.GetInfo = "1";
		info.PushFlag = "1";
		
		GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
		merch.Code = this.currentCommodity.code;
		merch.Market = this.currentCommodity.marketCode;
		info.Merch.add(merch);
		
		req.reqInfo.add(info);
		this.sendViewDataPacket(req);
	}

	public String getKtypeCount() {
		return typeCount;
	}

	public void setKtypeCount(String typeCount) {
		this.typeCount = typeCount;
	}

	/**
	 * Each call returns a new controller that holds the current commodity and market; the handlers
	 * attach chart data to it afterwards.
	 */
	public KlineController getKlineData() {
		KlineController kdata = new KlineController((byte) 0);
		kdata.setCommodity(this.currentCommodity);
		kdata.setMarketInfo(this.currentMarket);
		return kdata;
	}
	
	
	public KLineFragment getFragment() {
		return fragment;
	}
	
	public void setFragment(KLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void release() {
		// No state of this class is cleared here; the singleton and its maps remain.
		super.release();
	}
	
	
}
