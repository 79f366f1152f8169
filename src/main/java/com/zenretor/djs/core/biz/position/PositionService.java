/*
 * Builds trade and quote request packets from the shared TradeAccountInfoWrap fields and from
 * caller-supplied string arrays, then hands them to BaseService.sendViewDataPacket. Answers arrive
 * in onHandleReturnPacket, which becomes a Message for the handler of the current activity. One
 * instance is shared through getInstance, which rebinds it to the activity passed last, so answers
 * go to that screen. Some answers also update shared state before the message is sent: hold
 * details and goods info fill PositionStore, and a "404" answer writes mMidCode and mAccountInfo,
 * which most requests here then read.
 */
package com.zenretor.djs.core.biz.position;

import android.os.Message;
import android.util.Log;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.position.quote.FeeCalcFactoryImpl;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.trade.TradeAccountInfoAns;
import com.zenretor.djs.model.trade.TradeAccountInfoReq;
import com.zenretor.djs.model.trade.TradeCancleHoldChangePriceAns;
import com.zenretor.djs.model.trade.TradeCancleHoldChangePriceReq;
import com.zenretor.djs.model.trade.TradeEntrustBuySellAns;
import com.zenretor.djs.model.trade.TradeEntrustBuySellReq;
import com.zenretor.djs.model.trade.TradeEntrustCheDanAns;
import com.zenretor.djs.model.trade.TradeEntrustCheDanReq;
import com.zenretor.djs.model.trade.TradeGoodsInfoAns;
import com.zenretor.djs.model.trade.TradeGoodsInfoReq;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns$TradeHQInfoAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingReq;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingReq$TradeHQInfoReq;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns$TradeHoldInfoAns;
import com.zenretor.djs.model.trade.TradeHoldDetailInfoReq;
import com.zenretor.djs.model.trade.TradeHoldDetailInfoReq$TradeHoldInfoReq;
import com.zenretor.djs.model.trade.TradeSetHoldChangePriceAns;
import com.zenretor.djs.model.trade.TradeSetHoldChangePriceReq;
import com.zenretor.djs.model.trade.TradeSetHoldChangePriceReq$HoldPriceInfoReq;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PositionService extends BaseService
{
  private static PositionService instance;
  /**
   * Log tag for every Log.e call in onHandleReturnPacket.
   */
  private String TAG = "OpenPositionService";

  public PositionService(BaseActivity activity)
  {
    super(activity);
  }

  /**
   * Creates the instance on the first call only, but overwrites baseActivity on every call, so
   * replies go to the handler of the activity passed most recently; synchronized keeps two callers
   * from each creating an instance.
   */
  public static synchronized PositionService getInstance(BaseActivity activity)
  {
    if (instance == null)
      instance = new PositionService(activity);
    instance.baseActivity = activity;
    return instance;
  }

  public final void cancelEntrust(String entrustNo)
  {
    TradeEntrustCheDanReq request = new TradeEntrustCheDanReq();
    TradeEntrustCheDanReq.EntrustInfoReq entrustInfo = new TradeEntrustCheDanReq.EntrustInfoReq();
    entrustInfo.account = TradeAccountInfoWrap.mTradeAccount;
    entrustInfo.entrust_no = entrustNo;
    request.reqInfo.add(entrustInfo);
    sendViewDataPacket(request);
  }

  /**
   * Expects fields as [0] stock code, [1] hold id, [2] cancel type, [3] stop loss, [4] stop profit
   * and an optional [5] entrust number; fewer than five elements throws
   * ArrayIndexOutOfBoundsException.
   */
  public final void cancelHoldChangePrice(String[] fields)
  {
    TradeCancleHoldChangePriceReq request = new TradeCancleHoldChangePriceReq();
    TradeCancleHoldChangePriceReq.CancleHoldPriceInfoReq priceInfo = new TradeCancleHoldChangePriceReq.CancleHoldPriceInfoReq();
    priceInfo.account = TradeAccountInfoWrap.mTradeAccount;
    priceInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    priceInfo.stock_code = fields[0];
    priceInfo.hold_id = fields[1];
    priceInfo.cancel_profitloss_type = fields[2];
    priceInfo.stop_loss = fields[3];
    priceInfo.stop_profit = fields[4];
    if (fields.length > 5)
      priceInfo.entrust_no = fields[5];
    request.reqInfo.add(priceInfo);
    sendViewDataPacket(request);
  }

  public final void placeOrder(String[] fields)
  {
    // An empty serial leaves the packet's default serial number in place.
    placeOrderWithSerial(fields, "");
  }

  /**
   * Needs at least nine fields: [0] code, [1] price, [2] amount, [3] buy/sell, [4] eo_flag, [5]
   * entrust type, [6] stop loss, [7] stop profit, [8] dot_diff. Index 9 is never read, [10]
   * hold_id is taken from eleven elements up and [11] back_amount from twelve up. A non-empty
   * serial replaces the header serial; an answer carrying serial "9876" comes back with
   * message.arg1 = 9876.
   */
  public final void placeOrderWithSerial(String[] fields, String serialNo)
  {
    TradeEntrustBuySellReq request = new TradeEntrustBuySellReq();
    if ((serialNo != null) && (!serialNo.equals("")))
      request.publicHeader_SerialNo = serialNo;
    TradeEntrustBuySellReq.EntrustInfoReq entrustInfo = new TradeEntrustBuySellReq.EntrustInfoReq();
    entrustInfo.account = TradeAccountInfoWrap.mTradeAccount;
    entrustInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    entrustInfo.stock_code = fields[0];
    entrustInfo.entrust_price = fields[1];
    entrustInfo.entrust_amount = fields[2];
    entrustInfo.entrust_bs = fields[3];
    entrustInfo.entrust_prop = "0";
    entrustInfo.eo_flag = fields[4];
    entrustInfo.entrust_type = fields[5];
    entrustInfo.stop_loss = fields[6];
    entrustInfo.stop_profit = fields[7];
    entrustInfo.dot_diff = fields[8];
    entrustInfo.other_id = TradeAccountInfoWrap.mOtherID;
    if (fields.length > 10)
      entrustInfo.hold_id = fields[10];
    if (fields.length > 11)
      entrustInfo.back_amount = fields[11];
    request.reqInfo.add(entrustInfo);
    sendViewDataPacket(request);
  }

  @Override
  public final void release()
  {
    super.release();
    // Clearing the static reference makes the next getInstance build a fresh service.
    instance = null;
  }

  public final void requestAccountInfo()
  {
    TradeAccountInfoReq request = new TradeAccountInfoReq();
    // Same function code as the branch in onHandleReturnPacket that stores mid_code and the
    // account info.
    request.publicHeader_fun = "404";
    TradeAccountInfoReq.AccountInfoReq accountInfo = new TradeAccountInfoReq.AccountInfoReq();
    accountInfo.account = TradeAccountInfoWrap.mTradeAccount;
    request.reqInfo.add(accountInfo);
    sendViewDataPacket(request);
  }

  public final void requestGoodsInfo()
  {
    TradeGoodsInfoReq request = new TradeGoodsInfoReq();
    TradeGoodsInfoReq.GoodsInfoReq goodsInfo = new TradeGoodsInfoReq.GoodsInfoReq();
    goodsInfo.account = TradeAccountInfoWrap.mTradeAccount;
    goodsInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    // An empty stock code is sent instead of a specific one; each entry of a TradeGoodsInfoAns is
    // added to PositionStore as a new TradeQuote.
    goodsInfo.stock_code = "";
    request.reqInfo.add(goodsInfo);
    sendViewDataPacket(request);
  }

  /**
   * Same GetInfo and PushFlag values as requestMarketQuotes, but for one code only, always in the
   * first trade market; a GoodsTaxisAns answer is applied to PositionStore in the "57"/"78"
   * branch.
   */
  public final void requestGoodsInfoAtQuote(String code)
  {
    Log.d("Error", "%%%%%%requestInfoAtQuote:-->" + code);
    GoodsTaxisReq request = new GoodsTaxisReq();
    GoodsTaxisReq$GoodsTaxisInfo taxisInfo = new GoodsTaxisReq$GoodsTaxisInfo();
    taxisInfo.GetInfo = "1";
    taxisInfo.PushFlag = "17";
    GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
    merch.Code = code;
    merch.Market = TradeAccountInfoWrap.mTradeMarket[0];
    taxisInfo.Merch.add(merch);
    request.reqInfo.add(taxisInfo);
    sendViewDataPacket(request);
  }

  public final void requestHoldDetails()
  {
    TradeHoldDetailInfoReq request = new TradeHoldDetailInfoReq();
    // Matches the "412" branch, which replaces the holdings in PositionStore.
    request.publicHeader_fun = "412";
    TradeHoldDetailInfoReq$TradeHoldInfoReq holdInfo = new TradeHoldDetailInfoReq$TradeHoldInfoReq();
    holdInfo.account = TradeAccountInfoWrap.mTradeAccount;
    holdInfo.query_direction = "0";
    holdInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    request.reqInfo.add(holdInfo);
    sendViewDataPacket(request);
  }

  /**
   * Adds one merchandise entry per stock currently in PositionStore, all in mTradeMarket[0]; with
   * an empty store the request carries no entries.
   */
  public final void requestMarketQuotes()
  {
    GoodsTaxisReq request = new GoodsTaxisReq();
    GoodsTaxisReq$GoodsTaxisInfo taxisInfo = new GoodsTaxisReq$GoodsTaxisInfo();
    taxisInfo.GetInfo = "1";
    taxisInfo.PushFlag = "17";
    ArrayList<TradeQuote> stocks = PositionStore.getInstance().getStockList();
    int count = stocks.size();
    for (int j = 0; j < count; j++)
    {
      TradeQuote quote = stocks.get(j);
      GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
      merch.Code = quote.merchInfo.Code;
      merch.Market = TradeAccountInfoWrap.mTradeMarket[0];
      taxisInfo.Merch.add(merch);
    }
    request.reqInfo.add(taxisInfo);
    sendViewDataPacket(request);
  }

  public final void requestQuoteInfo(String stockCode)
  {
    TradeHQInfoSelectingReq request = new TradeHQInfoSelectingReq();
    TradeHQInfoSelectingReq$TradeHQInfoReq quoteInfo = new TradeHQInfoSelectingReq$TradeHQInfoReq();
    quoteInfo.account = TradeAccountInfoWrap.mTradeAccount;
    quoteInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    quoteInfo.stock_code = stockCode;
    request.reqInfo.add(quoteInfo);
    sendViewDataPacket(request);
  }

  /**
   * Expects [0] code, [1] hold id, [2] buy/sell, [3] stop loss and [4] stop profit. Price and
   * trade flag are read only when there are seven or more elements; with exactly six, fields[5] is
   * ignored and trade_flag becomes "2".
   */
  public final void setHoldChangePrice(String[] fields)
  {
    TradeSetHoldChangePriceReq request = new TradeSetHoldChangePriceReq();
    TradeSetHoldChangePriceReq$HoldPriceInfoReq priceInfo = new TradeSetHoldChangePriceReq$HoldPriceInfoReq();
    priceInfo.account = TradeAccountInfoWrap.mTradeAccount;
    priceInfo.stock_code = fields[0];
    priceInfo.hold_id = fields[1];
    priceInfo.entrust_bs = fields[2];
    priceInfo.stop_loss = fields[3];
    priceInfo.stop_profit = fields[4];
    if (fields.length > 6)
    {
      priceInfo.entrust_price = fields[5];
      priceInfo.trade_flag = fields[6];
    }
    else
      priceInfo.trade_flag = "2";
    priceInfo.mid_code = TradeAccountInfoWrap.mMidCode;
    request.reqInfo.add(priceInfo);
    sendViewDataPacket(request);
  }

  @Override
  protected final void onHandleReturnPacket(ReturnPacketHead packet)
  {
    Message message = new Message();
    String funId = packet.publicHeader_fun;
    // The function code must be numeric, or Integer.valueOf throws NumberFormatException before
    // any branch runs.
    int funNo = Integer.valueOf(packet.publicHeader_fun);
    if (packet.publicHeader_SuccessAns.equals("Y"))
    {
      String info = "";
      if (funId.equals("406"))
      {
        if (packet instanceof TradeEntrustBuySellAns)
        {
          // The branches that read ansInfo.get(0) assume at least one answer entry.
          info = ((TradeEntrustBuySellAns)packet).ansInfo.get(0).info;
          if (packet.publicHeader_SerialNo.equals("9876"))
            message.arg1 = 9876;
        }
      }
      else if (funId.equals("413"))
      {
        if (packet instanceof TradeSetHoldChangePriceAns)
        {
          info = ((TradeSetHoldChangePriceAns)packet).ansInfo.get(0).info;
          Log.e(this.TAG, "返回" + funNo + "：info->" + info);
        }
      }
      else if (funId.equals("414"))
      {
        if (packet instanceof TradeCancleHoldChangePriceAns)
        {
          info = ((TradeCancleHoldChangePriceAns)packet).ansInfo.get(0).info;
          Log.e(this.TAG, "返回" + funNo + "：info->" + info);
        }
      }
      else if (funId.equals("412"))
      {
        if (packet instanceof TradeHoldDeatilInfoAns)
        {
          Log.e(this.TAG, "持仓明细返回&&&");
          TradeHoldDeatilInfoAns holdAns = (TradeHoldDeatilInfoAns)packet;
          // Cleared first, so the store holds only the holdings of this answer.
          PositionStore.getInstance().clearHoldings();
          for (TradeHoldDeatilInfoAns$TradeHoldInfoAns holdInfo : holdAns.ansInfo)
          {
            // Skips entries whose amount is empty or parses to zero; a non-numeric amount makes
            // parseFloat throw.
            if ((!holdInfo.hold_amount.equals("")) && (Float.parseFloat(holdInfo.hold_amount) != 0.0F))
            {
              JSONObject holdJson = holdInfo.toJsonObj();
              PositionStore.getInstance().addHolding(holdJson);
            }
          }
        }
      }
      else if (funId.equals("407"))
      {
        if (packet instanceof TradeEntrustCheDanAns)
        {
          info = ((TradeEntrustCheDanAns)packet).ansInfo.get(0).info;
          Log.e(this.TAG, "返回" + funNo + "：info->" + info);
        }
      }
      else if (funId.equals("405"))
      {
        if (packet instanceof TradeGoodsInfoAns)
        {
          for (TradeGoodsInfoAns.GoodsInfoAns goodsInfo : ((TradeGoodsInfoAns)packet).ansInfo)
          {
            TradeQuote quote = new TradeQuote(new FeeCalcFactoryImpl());
            quote.updateFromGoodsInfo(goodsInfo);
            PositionStore.getInstance().addStock(quote);
          }
        }
      }
      else if (funId.equals("404"))
      {
        if (packet instanceof TradeAccountInfoAns)
        {
          TradeAccountInfoAns accountAns = (TradeAccountInfoAns)packet;
          TradeAccountInfoWrap.mMidCode = accountAns.ansInfo.get(0).mid_code;
          TradeAccountInfoWrap.mAccountInfo = accountAns.ansInfo.get(0);
        }
      }
      else if ((!funId.equals("57")) && (!funId.equals("78")))
      {
        // The enclosing branch takes every code other than 57 and 78, but acts only on a "416"
        // quote answer, so the GoodsTaxisAns branch below runs only for codes 57 and 78.
        if ((funId.equals("416")) && (packet instanceof TradeHQInfoSelectingAns))
        {
          for (TradeHQInfoSelectingAns$TradeHQInfoAns quoteInfo : ((TradeHQInfoSelectingAns)packet).ansInfo)
            PositionStore.getInstance().updateTradeInfo(quoteInfo);
        }
      }
      else if (packet instanceof GoodsTaxisAns)
      {
        for (GoodsTaxisAns$GoodsTaxisInfo taxisInfo : ((GoodsTaxisAns)packet).reqInfo)
          PositionStore.getInstance().updateTaxisInfo(taxisInfo);
      }
      // info stays "" for branches that do not set it, such as 404, 405 and 416.
      message.what = funNo;
      // the hold detail screen gets the whole answer, the others only the info text
      if (funId.equals("412"))
        message.obj = packet;
      else
        message.obj = info;
    }
    else
    {
      // All failures share what = 500; the failing function code moves to arg1 below.
      message.what = 500;
      // Logged before the filter, so dropped errors still reach the log. For example, error number
      // "8" on function 404 is dropped, while the same error on 406 is forwarded.
      Log.e(this.TAG, "funId:" + funNo + ", ErrorNo:" + packet.publicHeader_ErrorNo + ", ErrorMsg:" + packet.publicHeader_ErrorMsg);
      // some errors are not passed on to the screen
      if ((packet.publicHeader_ErrorMsg.equals("你已经登录")) || (funId.equals("57")) || (funId.equals("78"))
          || ((packet.publicHeader_ErrorMsg.equals("网络请求超时")) && (packet.publicHeader_ErrorNo.equals("-1")))
          || ((packet.publicHeader_ErrorNo.equals("8")) && (!funId.equals("406")) && (!funId.equals("407"))
              && (!funId.equals("413")) && (!funId.equals("414"))))
        return;
      message.arg1 = funNo;
      // The error number must be numeric here, or Integer.valueOf throws.
      message.arg2 = Integer.valueOf(packet.publicHeader_ErrorNo);
      message.obj = packet.publicHeader_ErrorMsg;
    }
    // Goes to the activity bound by the latest getInstance call, not necessarily the one that sent
    // the request.
    this.baseActivity.getHandler().sendMessage(message);
  }
}
