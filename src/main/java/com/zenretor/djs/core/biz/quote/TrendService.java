/*
 * Keeps the intraday price series of one selected commodity and builds it from server answers for
 * the trend chart screens. Callers choose the commodity and market with the setters, then send
 * requests through reqTrendData or reqCommodityDetail, and the answers come back through
 * onHandleReturnPacket. A trend answer goes through processTrendData, which either replaces the
 * stored series or splices a short update onto its tail; processIndex then fills the MACD lines,
 * and the series is posted to the activity handler with what 300. A quote answer updates the
 * shared CommodityDetail in place, may ask for the last three trend points, and posts what 301.
 * All state sits in one shared instance.
 */
package com.zenretor.djs.core.biz.quote;

import app.util.AndroidUtils;

import android.os.Message;

import com.app.stock.DosDateTime;
import com.auth.login.MarketTables;
import com.garsanex.protocol.MarketData;
import com.garsanex.protocol.Symbol;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.index.KlineIndexBean;
import com.zenretor.djs.model.index.KlineIndexBean.IndexLineData;
import com.zenretor.djs.model.quote.KLineInfoAns;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.TrendInfoAns.TreadInfo;
import com.zenretor.djs.model.quote.TrendInfoReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail$BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail$SalePrice;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.MarketInfoWrap$OCTime;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap$TTime;
import com.zenretor.djs.model.user.TradeTimeInfoWrap$NTime;
import com.lorsaren.fragment.impl.TrendFragment;
import com.lorsaren.market.TrendLandscapeActivity;

import java.util.ArrayList;

/**
 * @ClassName: TrendService
 * @Description: 分时数据获取服务
 */
public class TrendService extends BaseService {
	/**
	 * Single shared instance; getInstance creates it once and afterwards only swaps its activity.
	 */
	private static TrendService instance;
	/**
	 * Commodity whose series is kept; answers for any other market and code pair are ignored, and
	 * quote answers overwrite its fields in place. It must be set before any request or answer
	 * arrives, since most methods dereference it.
	 */
	private CommodityDetail currentCommodity;

	/**
	 * Market attached to each series built; its symbolType decides which reference price
	 * processTrendData uses.
	 */
	private MarketInfoWrap currentMarket;

	/**
	 * Series shown on screen: null until the first trend answer after setCurrentCommodity, then
	 * merged or replaced by each later answer.
	 */
	private MarketData stockRealData;
	private TrendService(BaseActivity baseActivity) {
		super(baseActivity);
	}
	/**
	 * Each call rebinds baseActivity to the caller, so handler messages go to the activity that
	 * called last, not to the one that created the instance; synchronized keeps two threads from
	 * creating two instances.
	 */
	public static synchronized TrendService getInstance(BaseActivity baseActivity) {
		if (instance == null) {
			instance = new TrendService(baseActivity);
		}
		instance.baseActivity = baseActivity;
		return instance;
	}
	/**
	 * @Description: 计算技术指标，结果写入当前分时数据
	 * @param indexName 指标名称(MA、MACD、KDJ)
	 */
	private void processIndex(String indexName) {
		// Needs stockRealData already built; with no points nothing is sent to the calculator and
		// the level arrays keep their previous contents.
		if (this.stockRealData.sessionCount == 0)
			return;
		ArrayList<KLineInfoAns.KLineInfo> kline = new ArrayList<KLineInfoAns.KLineInfo>();
		// 把指标需要的字段都添加到K线数据
		for (int i = 0; i < this.stockRealData.sessionCount; i++) {
			// Each point becomes one bar whose open and close are both the point's single price;
			// time, high and low are left empty.
			KLineInfoAns.KLineInfo klineFullData = new KLineInfoAns.KLineInfo();
			klineFullData.Close = this.stockRealData.prices[i] + "";
				klineFullData.Open = this.stockRealData.prices[i] + "";
				klineFullData.Amo = this.stockRealData.sumAmounts[i] + "";
				klineFullData.Vol = this.stockRealData.dealVols[i] + "";
				klineFullData.Time = "";
				klineFullData.High="";
				klineFullData.Low="";
				kline.add(klineFullData);
		}
		// 指标计算
		String jsonString = "{\"IndexName\":\""+ indexName+ "\",\"LType\":\"0\",  \"KLine\": "+ kline.toString() + "}";
		// The native calculator answers with JSON whose Lines each carry a name and a list of
		// point values.
		String jsonIndex = ViewDataLib.computeTechIndex(jsonString);
		KlineIndexBean klineIndex = new KlineIndexBean();
		klineIndex.fromJsonString(jsonIndex);
		ArrayList<KlineIndexBean.IndexLines> indexLines = klineIndex.Lines;
		ArrayList<Object> lstIndexs = new ArrayList<Object>();
		for (int i = 0; i < indexLines.size(); i++) {
			KlineIndexBean.IndexLines line = indexLines.get(i);
			// Unnamed lines are skipped, so the output index counts only named lines: lines [DIF,
			// "", DEA] fill slots 0 and 1.
			if (line.LName == null || line.LName.trim().length() == 0)
				continue;
			ArrayList<IndexLineData> data = indexLines.get(i).Data;
			double[] lines = new double[data.size()];
			// 循环填充该线的点值
			for (int j = 0; j < data.size(); j++) {
				IndexLineData lineData = data.get(j);
				double value = 0;
				// A Value1 that fails to parse leaves the point at 0, and values at or above
				// Integer.MAX_VALUE are clamped to it, so "1e12" becomes 2147483647.
				try {
					value = Double.parseDouble(lineData.Value1);
					if (value >= Integer.MAX_VALUE)
						value = Integer.MAX_VALUE;
				} catch (Exception e) {
				}
				lines[j] = value;
			}
			lstIndexs.add(lines);
		}
		// The target array follows the indicator name: MA to priceLevels, MACD to avePriceLevels,
		// KDJ to amountLevels; any other name is computed but stored nowhere. Each target array
		// needs a slot for every named line, or the assignment throws.
		for (int i = 0; i < lstIndexs.size(); i++) {
			if (indexName.equals("MA")) {
				this.stockRealData.priceLevels[i] = (double[]) lstIndexs.get(i);
			} else if (indexName.equals("MACD")) {
				this.stockRealData.avePriceLevels[i] = (double[]) lstIndexs.get(i);
			} else if (indexName.equals("KDJ")) {
				this.stockRealData.amountLevels[i] = (double[]) lstIndexs.get(i);
			}

		}
	}
	/**
	 * Builds a MarketData from one trend answer and stores it in stockRealData. Its capacity
	 * sessionIndex comes from the trade-time table for the commodity's tradeTimeId when present,
	 * otherwise from the market's open and close pairs, counting both ends: a session with open 10
	 * and close 19 gives 10 slots, two such sessions give 20.
	 */
	private void processTrendData(TrendInfoAns.TrendAns trendAns) {
		MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap.get(this.currentCommodity.marketCode);
		MarketData trendData = new MarketData(MarketTables.limit);
		int sessionIndex = 0;
		String tradeTimeId	= this.currentCommodity.tradeTimeId;
		ArrayList<TradeTimeInfoWrap$TTime> times = TradeTimeInfoWrap.tradeTimeInfo.get(tradeTimeId);
		if (times == null || times.size() == 0) {
			for (int i = 0; i < marketInfo.octime.size(); i++) {
				MarketInfoWrap$OCTime ocTime = marketInfo.octime.get(i);
				sessionIndex += ocTime.closeTime - ocTime.openTime + 1;
			}
		} else {
			for (int i = 0; i < times.size(); i++) {
				TradeTimeInfoWrap$TTime time = times.get(i);
				for (int j = 0; j < time.nodeTimeInfo.size(); j++) {
					TradeTimeInfoWrap$NTime ntime = time.nodeTimeInfo.get(j);
					// Same counting as the fallback, node by node across every period of the
					// trade-time entry.
					sessionIndex = (int) (ntime.close - ntime.open + sessionIndex) + 1;
				}
			}
		}


		trendData.sessionIndex = sessionIndex;
		trendData.commodity = this.currentCommodity;
		trendData.marketInfo = this.currentMarket;

		Symbol symbol=new Symbol();
		// If the code bytes or market number cannot be made, the exception is printed and the
		// series keeps no symbol, but building goes on.
		try {
			byte[] b=trendAns.Merch.Code.getBytes("UTF-8");
			symbol.code =b;
			symbol.market=(short) ApiCodeMapper.parseInt(trendAns.Merch.Market);
			trendData.symbol = symbol;
		} catch (Exception e) {

			e.printStackTrace();
		}

		trendData.dataType = 33792;
		// When isActiveState returns 1 for the market's symbolType, both reference price and
		// previous close use the commodity's lavg; otherwise both use lclose.
		if (AndroidUtils.isActiveState(this.currentMarket.symbolType) == 1) {
			trendData.refPrice = this.currentCommodity.lavg;
			trendData.prevClose = this.currentCommodity.lavg;
		} else {
			trendData.refPrice = this.currentCommodity.lclose;
			trendData.prevClose = this.currentCommodity.lclose;
		}
		// Statistics start at zero; the loop seeds the minimums from the first point, but maximums
		// grow from this 0, so maxPrice, maxVol and maxAmount never fall below 0.
		trendData.priceStart = 0L;
		trendData.volStart = 0L;
		trendData.totalVol = 0L;
		trendData.totalPrice = 0L;
		trendData.minPrice = 0.0f;
		trendData.maxPrice = 0.0f;
		trendData.maxVol = 0L;
		trendData.extraTotal = 0L;
		trendData.newPrice = 0.0f;
		trendData.maxAmount = 0.0;
		trendData.minAmount = 0.0;

		// All five per-point arrays share this length, so index j lines them up and extraList[j]
		// holds point j's time.
		trendData.sessionCount = trendAns.Tread.size(); // 本次返回了多少个分时数据
		trendData.avePrices = new float[trendData.sessionCount];
		trendData.sumAmounts = new double[trendData.sessionCount];
		trendData.prices = new float[trendData.sessionCount];
		trendData.dealVols = new long[trendData.sessionCount];
		trendData.extraList = new Integer[trendData.sessionCount];
		System.out.println(">>>>>>>分时返回数据个数：" + trendData.sessionCount);

		for (int j = 0; j < trendAns.Tread.size(); ++j) {
			TreadInfo tread = (TreadInfo) trendAns.Tread.get(j);
			int time = ApiCodeMapper.parseInt(tread.Time);
			trendData.extraList[j] = time;
			double amount = ApiCodeMapper.parseDouble(tread.Amo);
			float average = ApiCodeMapper.parseFloat(tread.Avg);
			float price = ApiCodeMapper.parseFloat(tread.Price);
			// Volume is parsed as a float and truncated, so "12.9" becomes 12.
			long dealVol = (long) ApiCodeMapper.parseFloat(tread.Vol);
			trendData.maxPrice = Math.max(trendData.maxPrice, price);
			trendData.newPrice = price;
			trendData.maxVol = Math.max(trendData.maxVol, dealVol);
			trendData.maxAmount = Math.max(trendData.maxAmount, amount);
			// The first point seeds the minimums; extraTotal holds the smallest volume seen, not a
			// sum.
			if (j == 0) {
				trendData.minPrice = price;
				trendData.minAmount = amount;
				trendData.extraTotal = dealVol;
			} else {
				trendData.minPrice = Math.min(price, trendData.minPrice);
				trendData.minAmount = Math.min(amount, trendData.minAmount);
				trendData.extraTotal = Math.min(dealVol, trendData.extraTotal);
			}
			trendData.avePrices[j] = average;
			trendData.sumAmounts[j] = amount;
			trendData.prices[j] = price;
			trendData.dealVols[j] = dealVol;
		}

		// When the answer has more points than the counted slots, capacity grows to fit: 245
		// points against 240 slots gives 245.
		if (trendData.sessionCount > trendData.sessionIndex) {
			trendData.sessionIndex = trendData.sessionCount;
		}
		
		// The first answer after setCurrentCommodity is always taken whole.
		if (this.stockRealData == null) {
			this.stockRealData = trendData;
		} else {
			// 少量推送数据：从相同时间点起接到已有数据之后
			if (trendData.extraList.length == 0) {
				// An empty answer keeps the stored points.
			} else if (trendData.extraList.length <= 3) {
				// Short answers, such as the three points asked for by reqTrendData(commodity, 3),
				// are spliced in: offset is where the first new time already appears, or the end
				// of the stored list. Stored times [930,931,932,933] with new [932,933] give
				// offset 2 and 4 points, rewriting the last two; new [934] gives offset 4 and 5
				// points.
				Integer currentTime = trendData.extraList[0];
				int offset = this.stockRealData.extraList.length;
				for (int i = 0; i < this.stockRealData.extraList.length; ++i) {
					if (currentTime.equals(this.stockRealData.extraList[i])) {
						offset = i;
						break;
					}
				}
				
				// Stored points from offset onward are dropped, so every point after the match is
				// replaced by the new ones.
				this.stockRealData.sessionCount = offset + trendData.extraList.length;
				float[] arrayOfFloat1 = new float[this.stockRealData.sessionCount];
				double[] arrayOfDouble1 = new double[this.stockRealData.sessionCount];
				float[] arrayOfFloat2 = new float[this.stockRealData.sessionCount];
				long[] arrayOfLong = new long[this.stockRealData.sessionCount];
				Integer[] arrayOfInteger = new Integer[this.stockRealData.sessionCount];
				int i;
				for (i = 0; i < offset; ++i) {
					arrayOfFloat1[i] = this.stockRealData.avePrices[i];
					arrayOfDouble1[i] = this.stockRealData.sumAmounts[i];
					arrayOfFloat2[i] = this.stockRealData.prices[i];
					arrayOfLong[i] = this.stockRealData.dealVols[i];
					arrayOfInteger[i] = this.stockRealData.extraList[i];
				}

				for (i = 0; i < trendData.extraList.length; ++i) {
					arrayOfFloat1[offset] = trendData.avePrices[i];
					arrayOfDouble1[offset] = trendData.sumAmounts[i];
					arrayOfFloat2[offset] = trendData.prices[i];
					arrayOfLong[offset] = trendData.dealVols[i];
					arrayOfInteger[offset] = trendData.extraList[i];
					// The merged statistics still cover the stored points that were overwritten;
					// each pass sets the same values because they come from trendData's totals.
					this.stockRealData.maxPrice = Math.max(trendData.maxPrice, this.stockRealData.maxPrice);
					this.stockRealData.newPrice = trendData.newPrice;
					this.stockRealData.maxVol = Math.max(trendData.maxVol, this.stockRealData.maxVol);
					this.stockRealData.maxAmount = Math.max(trendData.maxAmount, this.stockRealData.maxAmount);
					this.stockRealData.minPrice = Math.min(this.stockRealData.minPrice, trendData.minPrice);
					this.stockRealData.minAmount = Math.min(this.stockRealData.minAmount, trendData.minAmount);
					this.stockRealData.extraTotal = Math.min(this.stockRealData.extraTotal, trendData.extraTotal);

					++offset;
				}
				// Only the arrays and price statistics change; refPrice, symbol and the other
				// fields stay as set by the series built earlier.
				this.stockRealData.avePrices = arrayOfFloat1;
				this.stockRealData.sumAmounts = arrayOfDouble1;
				this.stockRealData.prices = arrayOfFloat2;
				this.stockRealData.dealVols = arrayOfLong;
				this.stockRealData.extraList = arrayOfInteger;

				if (this.stockRealData.sessionCount > this.stockRealData.sessionIndex) {
					this.stockRealData.sessionIndex = this.stockRealData.sessionCount;
				}
			} else {
				// Answers of more than three points replace the stored series, including its
				// capacity and reference price.
				this.stockRealData = trendData;
			}
		}
	}
	public CommodityDetail getCurrentCommodity() {
		return this.currentCommodity;
	}
	public MarketInfoWrap getCurrentMarket() {
		return this.currentMarket;
	}
	public int getDataNumber() {
		// Point count, 0 before the first trend answer.
		return this.stockRealData != null ? this.stockRealData.sessionCount : 0;
	}
	public int getDataNumberPerPage() {
		// Slots in a full day from the market's open and close pairs, counting both ends: sessions
		// 0–59 and 100–159 give 59+59+2 = 120. This ignores tradeTimeId, so it can differ from
		// sessionIndex when the trade-time table is used. Needs currentCommodity set and its
		// market present in marketCodeMap.
		MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap.get(this.currentCommodity.marketCode);
		int sessionCount = 0;
		for (int i = 0; i < marketInfo.octime.size(); i++) {
			MarketInfoWrap$OCTime ocTime = marketInfo.octime.get(i);
			sessionCount += (ocTime.closeTime - ocTime.openTime);
		}

		sessionCount += marketInfo.octime.size();
		return sessionCount;
	}
	public MarketData getStockRealData() {
		return this.stockRealData;
	}
	/**
	 * Answers are handled only while the detail screen shows its trend fragment or the landscape
	 * trend screen is current; otherwise every packet is ignored and neither the series nor the
	 * commodity changes.
	 */
	@Override
	protected void onHandleReturnPacket(ReturnPacketHead returnPacketHead) {
		BaseActivity activity = BaseActivity.currentActivity;
		boolean isjcfx = false;
		if (activity instanceof SymbolDetailActivity) {
			SymbolDetailActivity mainPageActivity = (SymbolDetailActivity) activity;
			if (mainPageActivity.getCurrentFragment() instanceof TrendFragment) {
				isjcfx = true;
			}

		} else if (activity instanceof TrendLandscapeActivity) {
			isjcfx = true;
		}
		if (isjcfx) {
			if (returnPacketHead instanceof TrendInfoAns) {
               
				TrendInfoAns trendInfoAns = (TrendInfoAns) returnPacketHead;
				// A failed or empty answer changes nothing; only the first answer entry is used.
				if (!trendInfoAns.publicHeader_SuccessAns.equals("Y")
						|| trendInfoAns.ansInfo.size() == 0) {
					return;
				}
				TrendInfoAns.TrendAns tred_ans = trendInfoAns.ansInfo.get(0);
				// Answers for another commodity, such as a late answer after switching, are
				// dropped.
				if (tred_ans.Merch.Market
						.equals(this.currentCommodity.marketCode)
						&& tred_ans.Merch.Code
								.equals(this.currentCommodity.code)) {
					// Order matters: processIndex reads the series just built, and the message
					// carries the merged series to the handler of the activity last passed to
					// getInstance.
					processTrendData(tred_ans);
					this.processIndex("MACD");
					Message budManageMessage = new Message();
					budManageMessage.what = 300;
					budManageMessage.obj = this.stockRealData;
					this.baseActivity.getHandler().sendMessage(budManageMessage);
				}

			} else if (returnPacketHead instanceof GoodsTaxisAns) {
				GoodsTaxisAns goodsTaxisAns = (GoodsTaxisAns) returnPacketHead;
				// Only "N" counts as failure; any other flag falls through.
				if (goodsTaxisAns.publicHeader_SuccessAns.equals("N")) {
					System.out.println("商品信息返回为N");
					return;
				}

				ArrayList<GoodsTaxisAns$GoodsTaxisInfo> ansInfos = goodsTaxisAns.reqInfo;
				for (int i = 0; i < ansInfos.size(); i++) {
					GoodsTaxisAns$GoodsTaxisInfo reqInfo = ansInfos.get(i);
					String code = reqInfo.Merch.Code;
					String market = reqInfo.Merch.Market;
					if (!code.equals(this.currentCommodity.code)
							|| !market.equals(this.currentCommodity.marketCode))
						continue;
					// Each field is overwritten only when the answer carries it, so a partial push
					// keeps earlier values; integer fields take intValue and drop fractions.
					this.currentCommodity.amo = reqInfo.Amo == null ? this.currentCommodity.amo
							: reqInfo.Amo.intValue();
					this.currentCommodity.avgPrice = reqInfo.AvgPrice == null ? ((Float) this.currentCommodity.avgPrice)
							.floatValue() : reqInfo.AvgPrice.floatValue();
					this.currentCommodity.buyVol = reqInfo.BuyVol == null ? ((Float) this.currentCommodity.buyVol)
							.floatValue() : reqInfo.BuyVol.floatValue();
					this.currentCommodity.chold = reqInfo.CHold == null ? this.currentCommodity.chold
							: reqInfo.CHold.intValue();
					this.currentCommodity.cvol = reqInfo.CVol == null ? this.currentCommodity.cvol
							: reqInfo.CVol.intValue();
					this.currentCommodity.highPrice = reqInfo.High == null ? ((Float) this.currentCommodity.highPrice)
							.floatValue() : reqInfo.High.floatValue();
					this.currentCommodity.hold = reqInfo.Hold == null ? this.currentCommodity.hold
							: reqInfo.Hold.intValue();
					this.currentCommodity.lavg = reqInfo.LAvg == null ? ((Float) this.currentCommodity.lavg)
							.floatValue() : reqInfo.LAvg.floatValue();
					this.currentCommodity.lclose = reqInfo.LClose == null ? ((Float) this.currentCommodity.lclose)
							.floatValue() : reqInfo.LClose.floatValue();
					this.currentCommodity.lhold = reqInfo.LHold == null ? this.currentCommodity.lhold
							: reqInfo.LHold.intValue();
					this.currentCommodity.lowPrice = reqInfo.Low == null ? ((Float) this.currentCommodity.lowPrice)
							.floatValue() : reqInfo.Low.floatValue();
					
					this.currentCommodity.newPrice = reqInfo.New == null ? ((Float) this.currentCommodity.newPrice)
							.floatValue() : reqInfo.New.floatValue();
					this.currentCommodity.openPrice = reqInfo.Open == null ? ((Float) this.currentCommodity.openPrice)
							.floatValue() : reqInfo.Open.floatValue();
					this.currentCommodity.sellVol = reqInfo.SellVol == null ? ((Float) this.currentCommodity.sellVol)
							.floatValue() : reqInfo.SellVol.floatValue();
					this.currentCommodity.tcode = reqInfo.Merch.TCode == null ? this.currentCommodity.tcode
							: reqInfo.Merch.TCode;
					this.currentCommodity.tradeTimeId = reqInfo.iTradeTimeID == null ? this.currentCommodity.tradeTimeId
							: reqInfo.iTradeTimeID;
					this.currentCommodity.unit = reqInfo.Merch.Unit == null ? this.currentCommodity.unit
							: reqInfo.Merch.Unit.intValue();
					this.currentCommodity.vol = reqInfo.Vol == null ? this.currentCommodity.vol
							: reqInfo.Vol.intValue();
					this.currentCommodity.volRate = reqInfo.VolRate == null ? ((Float) this.currentCommodity.volRate)
							.floatValue() : reqInfo.VolRate.floatValue();
					this.currentCommodity.name = reqInfo.Merch.Name == null ? ((String) this.currentCommodity.name)
							: reqInfo.Merch.Name;
					this.currentCommodity.marketCode = reqInfo.Merch.Market == null ? ((String) this.currentCommodity.marketCode)
							: reqInfo.Merch.Market;
					this.currentCommodity.code = reqInfo.Merch.Code == null ? ((String) this.currentCommodity.code)
							: reqInfo.Merch.Code;
					// Only the first buy level is kept; it replaces the whole list, and only when
					// it has a price.
					if (reqInfo.Buy != null && reqInfo.Buy.size() > 0) {
						CommodityDetail$BuyPrice bs1 = new CommodityDetail$BuyPrice();
						bs1.price = reqInfo.Buy.get(0).Price;// 商品买1价
						bs1.bvol = reqInfo.Buy.get(0).BVol;// 商品买1量
						if (bs1.price != null) {
							this.currentCommodity.buyPrices.clear();
							this.currentCommodity.buyPrices.add(bs1);

						}
					}
					if (reqInfo.Sale != null && reqInfo.Sale.size() > 0) {
						CommodityDetail$SalePrice ss1 = new CommodityDetail$SalePrice();
						ss1.price = reqInfo.Sale.get(0).Price;// 商品卖1价
						ss1.svol = reqInfo.Sale.get(0).SVol;// 商品卖1量
						if (ss1.price != null) {
							this.currentCommodity.salePrices.clear();
							this.currentCommodity.salePrices.add(ss1);

						}
					}

					// UpdateType "2" or "3" asks for the last three trend points, whose answer
					// takes the short splice path in processTrendData; that call also sends
					// another quote request.
					if (reqInfo.UpdateType != null && (reqInfo.UpdateType
							.equals("2") || reqInfo.UpdateType.equals("3")))
						reqTrendData(this.currentCommodity, 3);
					
					// what 301 carries the current series, which is null if no trend answer has
					// arrived yet; return stops after the first matching entry.
					Message budManageMessage = new Message();
					budManageMessage.what = 301;
					budManageMessage.obj = this.stockRealData;
					this.baseActivity.getHandler().sendMessage(budManageMessage);
					return;
				}
			}
		}

	}
	/**
	 * @Title: reqCommodityDetail
	 * @Description: 请求 当前商品详情信息
	 * @return void
	 */
	public void reqCommodityDetail() {
		// Asks for quote data of the current commodity with GetInfo and PushFlag set to "1"; the
		// answer arrives as GoodsTaxisAns in onHandleReturnPacket.
		GoodsTaxisReq goodsReq = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo reqInfo = new GoodsTaxisReq$GoodsTaxisInfo();
		reqInfo.GetInfo = "1";
		reqInfo.PushFlag = "1";
		GoodsTaxisReq$GoodsMerch m = new GoodsTaxisReq$GoodsMerch();
		m.Code = this.currentCommodity.code;
		m.Market = this.currentCommodity.marketCode;
		reqInfo.Merch.add(m);
		goodsReq.reqInfo.add(reqInfo);
		sendViewDataPacket(goodsReq);
	}
	/**
	 * Requests the whole day's trend with Day "0" and TType "0", ranging from the first session's
	 * open time to the last session's close time; a null commodity falls back to the current one.
	 * The market must be in marketCodeMap with at least one session, or the lookups throw.
	 */
	public void reqTrendData(CommodityDetail commodity) {
		if (commodity == null)
			commodity = this.currentCommodity;

		TrendInfoReq trendreq = new TrendInfoReq();
		TrendInfoReq.TrendInfo reqInfo = new TrendInfoReq.TrendInfo();
		TrendInfoReq.MerchInfo minfo = new TrendInfoReq.MerchInfo();
		minfo.Code = commodity.code;
		minfo.Market = commodity.marketCode;
		reqInfo.Merch = minfo;
		MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap.get(commodity.marketCode);
		reqInfo.Day = "0";
		reqInfo.LClose = commodity.lclose + "";
		reqInfo.TType = "0";
		int size = marketInfo.octime.size();
		reqInfo.iValue1 = marketInfo.octime.get(0).openTime + "";
		reqInfo.iValue2 = marketInfo.octime.get(size - 1).closeTime + "";
		trendreq.reqInfo.add(reqInfo);
		sendViewDataPacket(trendreq);
	}
	// 请求分时数据 参数 若传Null 取当前商品
	public void reqTrendData(CommodityDetail commodity, int nTimes) {
		// Requests a short update with TType "2", iValue1 the last session's close time, iValue2
		// the point count nTimes and Day the packed DosDateTime; an answer of three points or
		// fewer is spliced, a larger one replaces the series.
		if (commodity == null) {
			commodity = this.currentCommodity;
		}
		TrendInfoReq trendreq = new TrendInfoReq();
		TrendInfoReq.TrendInfo reqInfo = new TrendInfoReq.TrendInfo();
		TrendInfoReq.MerchInfo minfo = new TrendInfoReq.MerchInfo();
		minfo.Code = commodity.code;
		minfo.Market = commodity.marketCode;
		reqInfo.Merch = minfo;
		DosDateTime time = new DosDateTime();
		MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap.get(commodity.marketCode);
		reqInfo.Day = time.pack() + "";
		reqInfo.LClose = commodity.lclose + "";
		reqInfo.TType = "2";
		int size = marketInfo.octime.size();
		reqInfo.iValue1 = marketInfo.octime.get(size - 1).closeTime + "";
		reqInfo.iValue2 = nTimes + "";

		trendreq.reqInfo.add(reqInfo);
		sendViewDataPacket(trendreq);

		// Also sends the same quote request as reqCommodityDetail, but for the given commodity.
		GoodsTaxisReq goodsReq = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo reqInfo2 = new GoodsTaxisReq$GoodsTaxisInfo();
		reqInfo2.GetInfo = "1";
		reqInfo2.PushFlag = "1";
		GoodsTaxisReq$GoodsMerch m = new GoodsTaxisReq$GoodsMerch();
		m.Code = commodity.code;
		m.Market = commodity.marketCode;
		reqInfo2.Merch.add(m);
		goodsReq.reqInfo.add(reqInfo2);
		sendViewDataPacket(goodsReq);

	}

	public void setCurrentCommodity(CommodityDetail currentCommodity) {
		// Dropping the stored series makes the next trend answer be taken whole instead of spliced
		// onto another commodity's points; no request is sent here, so callers follow up with
		// reqTrendData.
		this.currentCommodity = currentCommodity;
		this.stockRealData = null;
	}
	

	public void setCurrentMarket(MarketInfoWrap marketInfo) {
		// Not reset by setCurrentCommodity, so it is set alongside the commodity; processTrendData
		// reads it while building each series.
		this.currentMarket = marketInfo;
	}
}
