/*
 * Links the symbol list screen to the quote server in both directions. setRequestIndex fixes an
 * inclusive row range, and sendQuote turns those rows into one request sent by sendViewDataPacket.
 * onHandleReturnPacket turns each answered item into a QuoteRow with a CommodityDetail and hands
 * the list to the activity's handler. getTitleKeys picks the column keys for a market type, saved
 * ones first, and getTitleNamesByKey turns those keys into header text.
 */
package com.zenretor.djs.core.biz.quote;

import app.prefs.TaxisStore;
import app.prefs.TaxisType;

import android.os.Message;

import com.auth.login.MarketTables;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.WholeSymbolListActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.base.DataUpdateListener;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$BuyInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$SaleInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail$BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail$SalePrice;
import com.lorsaren.taxis.QuoteRow;

import java.util.ArrayList;
import java.util.List;

public class WholeSymbolService extends BaseService implements DataUpdateListener {
	
	private int startIndex; //查询起始位置
	private int endIndex; //查询结束位置（包含）
	
	public WholeSymbolService(WholeSymbolListActivity listActivity) {
		super(listActivity);
	}

	/**
	 * Fills an existing row from one answered item. The row's name takes the merchandise Code,
	 * which is the value sendQuote later sends back as Code. The row's code takes the merchandise
	 * Name.
	 */
	private void getMarketDatasetByProtocol(QuoteRow quoteRow, GoodsTaxisAns$GoodsTaxisInfo goodsTaxisInfo) {
		quoteRow.setMarketCode(goodsTaxisInfo.Merch.Market);
		quoteRow.setName(goodsTaxisInfo.Merch.Code);
		// A null or blank name is skipped, so the row keeps the code it already held, which is the
		// value given to its constructor in onHandleReturnPacket.
		if (goodsTaxisInfo.Merch.Name != null && goodsTaxisInfo.Merch.Name.trim().length() != 0) {
			quoteRow.setCode(goodsTaxisInfo.Merch.Name);
		}

		CommodityDetail detail = new CommodityDetail();
		// Each of these lines keeps CommodityDetail's own default when the answer leaves a field
		// null. Otherwise the boxed value is narrowed with intValue or floatValue to fit the
		// detail's field.
		detail.amo = (goodsTaxisInfo.Amo == null) ? detail.amo : goodsTaxisInfo.Amo.intValue();
		detail.avgPrice = (goodsTaxisInfo.AvgPrice == null) ? detail.avgPrice : goodsTaxisInfo.AvgPrice.floatValue();
		detail.buyVol = (goodsTaxisInfo.BuyVol == null) ? detail.buyVol : goodsTaxisInfo.BuyVol.floatValue();
		detail.chold = (goodsTaxisInfo.CHold == null) ? detail.chold : goodsTaxisInfo.CHold.intValue();
		detail.cvol = (goodsTaxisInfo.CVol == null) ? detail.cvol : goodsTaxisInfo.CVol.intValue();
		detail.highPrice = (goodsTaxisInfo.High == null) ? detail.highPrice : goodsTaxisInfo.High.floatValue();
		detail.hold = (goodsTaxisInfo.Hold == null) ? detail.hold : goodsTaxisInfo.Hold.intValue();
		detail.lavg = (goodsTaxisInfo.LAvg == null) ? detail.lavg : goodsTaxisInfo.LAvg.floatValue();
		detail.lclose = (goodsTaxisInfo.LClose == null) ? detail.lclose : goodsTaxisInfo.LClose.floatValue();
		detail.lhold = (goodsTaxisInfo.LHold == null) ? detail.lhold : goodsTaxisInfo.LHold.intValue();
		detail.lowPrice = (goodsTaxisInfo.Low == null) ? detail.lowPrice : goodsTaxisInfo.Low.floatValue();
		detail.newPrice = (goodsTaxisInfo.New == null) ? detail.newPrice : goodsTaxisInfo.New.floatValue();
		detail.openPrice = (goodsTaxisInfo.Open == null) ? detail.openPrice : goodsTaxisInfo.Open.floatValue();
		detail.sellVol = (goodsTaxisInfo.SellVol == null) ? detail.sellVol : goodsTaxisInfo.SellVol.floatValue();
		detail.tcode = (goodsTaxisInfo.Merch.TCode == null) ? detail.tcode : goodsTaxisInfo.Merch.TCode;
		detail.tradeTimeId = (goodsTaxisInfo.iTradeTimeID == null) ? detail.tradeTimeId : goodsTaxisInfo.iTradeTimeID;
		detail.unit = (goodsTaxisInfo.Merch.Unit == null) ? detail.unit : goodsTaxisInfo.Merch.Unit.intValue();
		detail.vol = (goodsTaxisInfo.Vol == null) ? detail.vol : goodsTaxisInfo.Vol.intValue();
		detail.volRate = (goodsTaxisInfo.VolRate == null) ? detail.volRate : goodsTaxisInfo.VolRate.floatValue();
		detail.name = (goodsTaxisInfo.Merch.Name == null) ? detail.name : goodsTaxisInfo.Merch.Name;
		detail.marketCode = (goodsTaxisInfo.Merch.Market == null) ? detail.marketCode : goodsTaxisInfo.Merch.Market;
		detail.code = (goodsTaxisInfo.Merch.Code == null) ? detail.code : goodsTaxisInfo.Merch.Code;

		// Depth levels are copied in the order the answer lists them, one BuyPrice per BuyInfo
		// and, below, one SalePrice per SaleInfo.
		for (int i = 0; i < goodsTaxisInfo.Buy.size(); ++i) {
			GoodsTaxisAns$BuyInfo buyInfo = goodsTaxisInfo.Buy.get(i);
			CommodityDetail$BuyPrice buyPrice = new CommodityDetail$BuyPrice();
			buyPrice.price = buyInfo.Price;
			buyPrice.bvol = buyInfo.BVol;
			detail.buyPrices.add(buyPrice);
		}
		for (int i = 0; i < goodsTaxisInfo.Sale.size(); ++i) {
			GoodsTaxisAns$SaleInfo saleInfo = goodsTaxisInfo.Sale.get(i);
			CommodityDetail$SalePrice salePrice = new CommodityDetail$SalePrice();
			salePrice.price = saleInfo.Price;
			salePrice.svol = saleInfo.SVol;
			detail.salePrices.add(salePrice);
		}
		quoteRow.setDetail(detail);
	}
	
	/**
	 * Chooses the stored column keys for a market type and falls back to a built-in default when
	 * none are saved. For example, types 0, 5, 8, 9 and 11 read the futures store and use
	 * shortColumnMap1 when it is empty. 8888 reads the select store with mediumColumnMap. Any
	 * unlisted type is treated like type 0.
	 */
	public byte[] getTitleKeys(int taxisType) {
		// 缓存已经保存的排序属性
		byte[] focu = null;
		BaseActivity wholeSymbolWidget = baseActivity;

		switch (taxisType) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			TaxisStore futures = new TaxisStore(wholeSymbolWidget, TaxisType.FUTURES);
			focu = futures.getFocu() != null ? futures.getFocu() : MarketTables.shortColumnMap1();
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			TaxisStore stock = new TaxisStore(wholeSymbolWidget, TaxisType.STOCK);
			focu = stock.getFocu() != null ? stock.getFocu() : MarketTables.shortColumnMap2();
			break;
		case 2:
			TaxisStore foreign = new TaxisStore(wholeSymbolWidget, TaxisType.FOREIGN);
			focu = foreign.getFocu() != null ? foreign.getFocu() : MarketTables.shortColumnMap4();
			break;
		case 3:
		case 10:
			TaxisStore export = new TaxisStore(wholeSymbolWidget, TaxisType.EXPORT);
			focu = export.getFocu() != null ? export.getFocu() : MarketTables.shortColumnMap3();
			break;
		case 8888:
			TaxisStore select = new TaxisStore(wholeSymbolWidget, TaxisType.SELECT);
			focu = select.getFocu() != null ? select.getFocu() : MarketTables.mediumColumnMap();
			break;
		default:
			TaxisStore futures2 = new TaxisStore(wholeSymbolWidget, TaxisType.FUTURES);
			focu = futures2.getFocu() != null ? futures2.getFocu() : MarketTables.shortColumnMap1();
			break;
		}
		return focu;
	}

	//获取标题名称
	public final String[] getTitleNamesByKey(byte[] tkeysArray) {
		// Looks up each key as an index into MarketTables.columnNames and keeps the caller's
		// order. A key at or beyond the table length gives an empty title. For example, with 20
		// names the keys {3, 25} give {columnNames[3], ""}. A null or empty key array yields an
		// empty array.
		String[] ss;
		if (tkeysArray != null && tkeysArray.length != 0) {
			int size = tkeysArray.length;
			int mapsize = MarketTables.columnNames.length;
			ss = new String[size];
			for (int i = 0; i < size; i++) {
				if(tkeysArray[i] >= mapsize){
					ss[i] = "";
				}else{
					ss[i] = MarketTables.columnNames[tkeysArray[i]];
				}
			}
		} else {
			// 初始化
			ss = new String[0];
		}
		return ss;
	}
	
	@Override
	public void onHandleReturnPacket(ReturnPacketHead packetHead) {
		Message msg = new Message();
		// Answers of any other packet type are ignored, and the Message created above is then
		// never sent.
		if (!(packetHead instanceof GoodsTaxisAns)) {
			return;
		}
		// Any SuccessAns value other than "N" is handled as a success. "N" only logs the header's
		// error fields and posts nothing.
		if (!packetHead.publicHeader_SuccessAns.equals("N")) {
			ArrayList<GoodsTaxisAns$GoodsTaxisInfo> reqInfo = ((GoodsTaxisAns) packetHead).reqInfo;
			List<QuoteRow> quoteRowList = new ArrayList<QuoteRow>();
			for (int i = 0; i < reqInfo.size(); i++) {
				GoodsTaxisAns$GoodsTaxisInfo goodsTaxisInfo = reqInfo.get(i);
				QuoteRow quoteRow = new QuoteRow("", "", "");
				getMarketDatasetByProtocol(quoteRow, goodsTaxisInfo);
				quoteRowList.add(quoteRow);
			}
			// arg1 carries the packet's function number, so the header's fun value must parse as
			// an int. what = 40 is the code the activity's handler receives together with the row
			// list in obj.
			msg.arg1 = Integer.parseInt(packetHead.publicHeader_fun);
			msg.what = 40;
			msg.obj = quoteRowList;
			baseActivity.getHandler().sendMessage(msg);
		} else {
			System.err.println(this.getClass().getName() + "--" + "行情返回包错误: successAns=" + packetHead.publicHeader_SuccessAns + ", errorNo=" + packetHead.publicHeader_ErrorNo + 
			", errorMsg=" + packetHead.publicHeader_ErrorMsg);
		}
	}
	
	/**
	 * Sends one request holding a merch for every row from startIndex to endIndex, both inclusive,
	 * so both must be valid indexes into the list. After setRequestIndex(2, 4), rows 2, 3 and 4
	 * give three merches. A null or empty list sends nothing.
	 */
	public void sendQuote(List<QuoteRow> quoteRowList) {
		if (quoteRowList == null || quoteRowList.size() == 0) {
			return;
		}
		GoodsTaxisReq req = new GoodsTaxisReq();
		GoodsTaxisReq$GoodsTaxisInfo reqInfo = new GoodsTaxisReq$GoodsTaxisInfo();
		reqInfo.GetInfo = "1";
		reqInfo.PushFlag = "17";
		for (int i = startIndex; i <= endIndex; i++) {
			QuoteRow quoteRow = quoteRowList.get(i);
			GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
			merch.Code = quoteRow.getName();
			merch.Market = quoteRow.getMarketCode();
			reqInfo.Merch.add(merch);
		}
		req.reqInfo.add(reqInfo);

		sendViewDataPacket(req);
	}
	
	/**
	 * Must be called before sendQuote for the intended range. Until then both bounds are 0, so
	 * only the first row is requested.
	 */
	public void setRequestIndex(int start, int end) {
		startIndex = start;
		endIndex = end;
	}
	
	public void showTrend(int j) {
		
	}

}
