package com.brilaria.net;

import com.app.stock.DosDateTime;
import com.zenretor.djs.core.biz.position.quote.FeeCalcFactory;
import com.zenretor.djs.core.biz.position.quote.FeeCalcFactoryImpl;
import com.zenretor.djs.core.biz.position.quote.FeeCalculator;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$MerchInfo;
import com.zenretor.djs.model.trade.TradeGoodsInfoAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns$TradeHQInfoAns;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds one instrument's quote and trading rules as decimal strings. Prices carry merchInfo.Unit
 * decimal places, while maxPriceOffset, minPriceOffset and defaultPriceOffset are whole numbers.
 */
public final class TradeQuote
  implements Cloneable
{
  public String code = "";
  public String name = "";
  public String highPrice = "";
  public String lowPrice = "";
  public String newPrice = "";
  public String buyPrice = "";
  public String sellPrice = "";
  public String quoteTime = "";
  public String volume = "";
  public String openPrice = "";
  public String settlePrice = "";
  public String lastSettle = "";
  public String note = "";
  /**
   * reset() never touches maxOrderQty and minOrderQty, so clone() keeps them.
   */
  public String maxOrderQty = "1";
  public String minOrderQty = "1";
  public String maxHoldQty = "0";
  public String maxPriceOffset = "50";
  public String minPriceOffset = "1";
  public String defaultPriceOffset = "1";
  public String stopProfitOffset = "0";
  public String stopLossOffset = "0";
  public String openBuyOffset = "0";
  public String openSellOffset = "0";
  public String buyOffset = "0";
  public String sellOffset = "0";
  public String tradeUnit = "";
  public String priceMinChange = "";
  public String bailType = "";
  public String marginRatio = "";
  public String chargeConType = "";
  public String chargeRatio = "";
  public String chargeTraType = "";
  public String delayType = "";
  public String delayRatio = "";
  public String stepStart = "";
  public String stepEnd = "";
  public String status = "";
  public String lastClose = "";
  public String quoteRate = "";
  public String stockUnit = "";
  public String buyProfitOpenPrice = "";
  public String buyLossOpenPrice = "";
  public String sellProfitOpenPrice = "";
  public String sellLossOpenPrice = "";
  public String buyProfitClosePrice = "";
  public String buyLossClosePrice = "";
  public String sellProfitClosePrice = "";
  public String sellLossClosePrice = "";
  /**
   * Stays null until updateFromGoodsInfo, or a TradeHQInfoAns passed to copyFrom, creates it.
   * getBuyValue, getSellValue and updateFromTaxis need it set.
   */
  public GoodsTaxisAns$MerchInfo merchInfo;
  public int mode = 0;
  public int buyOpenPlan = 1;
  public int sellOpenPlan = 1;
  public int buyLossPlan = 1;
  public int sellLossPlan = 1;
  public int buyCancelOpenPlan = 1;
  public int sellCancelOpenPlan = 1;
  public int buyStopLossPlan = 1;
  public int sellStopLossPlan = 1;
  public int buyStopProfitPlan = 1;
  public int sellStopProfitPlan = 1;
  public int wdTakeProfit = 1;
  public int wdStopLoss = 1;
  public int wdStopProfitPlan = 1;
  public String quoteType = "";
  public String priceMode = "";
  private FeeCalculator quoteSource;
  private final FeeCalcFactory quoteFactory;

  public TradeQuote()
  {
    this(null);
  }

  /**
   * A null factory falls back to FeeCalcFactoryImpl, and the calculator is created for this
   * instance before reset() runs.
   */
  public TradeQuote(FeeCalcFactory paramFeeCalcFactory)
  {
    if (paramFeeCalcFactory == null)
      paramFeeCalcFactory = new FeeCalcFactoryImpl();
    this.quoteSource = paramFeeCalcFactory.createCalc(this);
    this.quoteFactory = paramFeeCalcFactory;
    reset();
  }

  /**
   * BigDecimal(float) keeps the exact binary value before HALF_UP rounding (mode 4). 3.145f is
   * really 3.14499998…, so two places give "3.14".
   */
  private static String formatFloat(float paramFloat, int paramInt)
  {
    return new BigDecimal(paramFloat).setScale(paramInt, 4).toString();
  }

  /**
   * Returns the HH:mm:ss part of a "yyyy-MM-dd HH:mm:ss" string. A string that fails to parse
   * yields the current time instead.
   */
  private static String formatTime(String paramString)
  {
    SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    Date localDate = new Date();
    try
    {
      localDate = localSimpleDateFormat1.parse(paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localSimpleDateFormat2.format(localDate);
  }

  /**
   * Rounds an exact decimal HALF_UP: ("1.005", 2) gives "1.01" and ("1.5", 0) gives "2". An empty
   * or non-numeric string throws NumberFormatException.
   */
  private static String formatDecimal(String paramString, int paramInt)
  {
    return new BigDecimal(paramString).setScale(paramInt, 4).toString();
  }

  /**
   * Drops zeros after the point, and the point itself when nothing remains. "12.500" gives "12.5",
   * "10.00" gives "10", and "100" is unchanged.
   */
  private static String trimTrailingZeros(String paramString)
  {
    if (paramString.contains("."))
    {
      int i = paramString.indexOf(".");
      String str = paramString.substring(i + 1);
      int j = str.length();
      int k = 0;
      for (int m = 0; m < j; m++)
        if (str.charAt(m) != '0')
          k = m + 1;
      if (k == 0)
        return paramString.substring(0, i);
      return paramString.substring(0, k + (i + 1));
    }
    return paramString;
  }

  /**
   * Returns the position of the last nonzero digit after the point. "0.01" gives 2, "0.50" gives
   * 1, and "5" and "" give 0.
   */
  private static int countDecimals(String paramString)
  {
    int i = 0;
    if (paramString.contains("."))
    {
      String str = paramString.substring(paramString.indexOf(".") + 1);
      int j = str.length();
      for (int k = 0; k < j; k++)
        if (str.charAt(k) != '0')
          i = k + 1;
    }
    return i;
  }

  // the copy keeps merchInfo and the calculators but starts with most quote fields reset
  private TradeQuote copy()
  {
    TradeQuote localTradeQuote;
    try
    {
      // Object.clone is shallow, so the copy shares merchInfo with the original and gets its own
      // quoteSource. Changing merchInfo.Unit on one changes both.
      localTradeQuote = (TradeQuote)super.clone();
      localTradeQuote.quoteSource = this.quoteFactory.createCalc(localTradeQuote);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localTradeQuote = null;
    }
    if (localTradeQuote == null)
      localTradeQuote = new TradeQuote(this.quoteFactory);
    localTradeQuote.reset();
    return localTradeQuote;
  }

  /**
   * Leaves maxOrderQty, minOrderQty, quoteType, priceMode, merchInfo and the eight profit and loss
   * open and close prices as they are.
   */
  private void reset()
  {
    this.code = "";
    this.name = "";
    this.highPrice = "";
    this.lowPrice = "";
    this.newPrice = "";
    this.buyPrice = "";
    this.sellPrice = "";
    this.quoteTime = "";
    this.volume = "";
    this.openPrice = "";
    this.settlePrice = "";
    this.lastSettle = "";
    this.note = "";
    this.maxPriceOffset = "50";
    this.minPriceOffset = "1";
    this.defaultPriceOffset = "1";
    this.stopProfitOffset = "0";
    this.stopLossOffset = "0";
    this.openBuyOffset = "0";
    this.openSellOffset = "0";
    this.buyOffset = "0";
    this.sellOffset = "0";
    this.maxHoldQty = "0";
    this.tradeUnit = "";
    this.priceMinChange = "";
    this.bailType = "";
    this.marginRatio = "";
    this.chargeConType = "";
    this.chargeRatio = "";
    this.chargeTraType = "";
    this.delayType = "";
    this.delayRatio = "";
    this.stepStart = "";
    this.stepEnd = "";
    this.status = "";
    this.lastClose = "";
    this.quoteRate = "";
    this.stockUnit = "";
    this.mode = 0;
    this.buyLossPlan = 1;
    this.buyOpenPlan = 1;
    this.sellOpenPlan = 1;
    this.buyStopLossPlan = 1;
    this.buyStopProfitPlan = 1;
    this.buyCancelOpenPlan = 1;
    this.sellCancelOpenPlan = 1;
    this.sellLossPlan = 1;
    this.sellStopLossPlan = 1;
    this.sellStopProfitPlan = 1;
    this.wdTakeProfit = 1;
    this.wdStopLoss = 1;
    this.wdStopProfitPlan = 1;
  }

  /**
   * Gives sellPrice minus openSellOffset ticks at Unit decimals. sellPrice "100.50",
   * openSellOffset "2" and priceMinChange "0.05" give "100.40". An empty priceMinChange throws.
   */
  public final String getSellValue()
  {
    // Unit is derived from the tick size once and cached in merchInfo for every later call.
    if (this.merchInfo.Unit == null)
      this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
    int i = this.merchInfo.Unit.intValue();
    BigDecimal localBigDecimal = new BigDecimal(this.priceMinChange);
    return new BigDecimal(this.sellPrice).subtract(new BigDecimal(this.openSellOffset).multiply(localBigDecimal)).setScale(i, 4).toString();
  }

  public final void updateFromTaxis(GoodsTaxisAns$GoodsTaxisInfo paramGoodsTaxisInfo)
  {
    // This quote takes over the identity only when it has no code yet, or when merchInfo.Code is
    // empty and the codes already match.
    if ((this.code.equals("")) || ((this.merchInfo.Code.equals("")) && (this.code.equals(paramGoodsTaxisInfo.Merch.Code))))
    {
      this.merchInfo.Code = paramGoodsTaxisInfo.Merch.Code;
      this.code = paramGoodsTaxisInfo.Merch.Code;
      this.merchInfo.Market = paramGoodsTaxisInfo.Merch.Market;
      if (paramGoodsTaxisInfo.Merch.Name != null)
      {
        this.merchInfo.Name = paramGoodsTaxisInfo.Merch.Name;
        this.name = paramGoodsTaxisInfo.Merch.Name;
      }
      if (paramGoodsTaxisInfo.Merch.TCode != null)
        this.merchInfo.TCode = paramGoodsTaxisInfo.Merch.TCode;
      if (paramGoodsTaxisInfo.Merch.Unit != null)
        this.merchInfo.Unit = paramGoodsTaxisInfo.Merch.Unit;
    }
    // Prices change only for the matching code. A record for another code still re-scales the
    // offsets below.
    if (this.merchInfo.Code.equals(paramGoodsTaxisInfo.Merch.Code))
    {
      DosDateTime localDosDateTime = new DosDateTime();
      localDosDateTime.unpack(paramGoodsTaxisInfo.Time.longValue());
      this.quoteTime = localDosDateTime.getTimeText();
      if (this.merchInfo.Unit == null)
        this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
      if (paramGoodsTaxisInfo.New != null)
        this.newPrice = formatFloat(paramGoodsTaxisInfo.New.floatValue(), this.merchInfo.Unit.intValue());
      if (paramGoodsTaxisInfo.LClose != null)
        this.lastClose = formatFloat(paramGoodsTaxisInfo.LClose.floatValue(), this.merchInfo.Unit.intValue());
      if (paramGoodsTaxisInfo.High != null)
        this.highPrice = formatFloat(paramGoodsTaxisInfo.High.floatValue(), this.merchInfo.Unit.intValue());
      if (paramGoodsTaxisInfo.Low != null)
        this.lowPrice = formatFloat(paramGoodsTaxisInfo.Low.floatValue(), this.merchInfo.Unit.intValue());
      // Only the first buy and sell levels are used, and missing or empty lists leave the previous
      // prices.
      if ((paramGoodsTaxisInfo.Buy != null) && (paramGoodsTaxisInfo.Buy.size() > 0))
        this.buyPrice = formatFloat(Float.parseFloat(paramGoodsTaxisInfo.Buy.get(0).Price), this.merchInfo.Unit.intValue());
      if ((paramGoodsTaxisInfo.Sale != null) && (paramGoodsTaxisInfo.Sale.size() > 0))
        this.sellPrice = formatFloat(Float.parseFloat(paramGoodsTaxisInfo.Sale.get(0).Price), this.merchInfo.Unit.intValue());
    }
    // Offsets follow the price scale. The three price offsets become whole numbers, so "50.0"
    // turns into "50".
    if (this.merchInfo.Unit != null)
    {
      int i = this.merchInfo.Unit.intValue();
      this.stopProfitOffset = formatDecimal(this.stopProfitOffset, i);
      this.stopLossOffset = formatDecimal(this.stopLossOffset, i);
      this.openBuyOffset = formatDecimal(this.openBuyOffset, i);
      this.openSellOffset = formatDecimal(this.openSellOffset, i);
      this.buyOffset = formatDecimal(this.buyOffset, i);
      this.sellOffset = formatDecimal(this.sellOffset, i);
    }
    this.maxPriceOffset = formatDecimal(this.maxPriceOffset, 0);
    this.minPriceOffset = formatDecimal(this.minPriceOffset, 0);
    this.defaultPriceOffset = formatDecimal(this.defaultPriceOffset, 0);
  }

  /**
   * Unit is always recomputed from price_minchange, so "0.01" gives 2. It must be set before the
   * price fields below are scaled.
   */
  public final void updateFromGoodsInfo(TradeGoodsInfoAns.GoodsInfoAns paramGoodsInfoAns)
  {
    if (this.merchInfo == null)
      this.merchInfo = new GoodsTaxisAns$MerchInfo();
    this.merchInfo.Unit = Integer.valueOf(countDecimals(paramGoodsInfoAns.price_minchange));
    this.merchInfo.Code = paramGoodsInfoAns.stock_code;
    this.code = paramGoodsInfoAns.stock_code;
    this.tradeUnit = paramGoodsInfoAns.trade_unit;
    this.priceMinChange = paramGoodsInfoAns.price_minchange;
    this.name = paramGoodsInfoAns.stock_name;
    this.bailType = paramGoodsInfoAns.bail_type;
    this.marginRatio = paramGoodsInfoAns.margin_ratio;
    this.chargeConType = paramGoodsInfoAns.charge_con_type;
    this.chargeRatio = paramGoodsInfoAns.charge_ratio;
    this.chargeTraType = paramGoodsInfoAns.charge_tra_type;
    this.delayType = paramGoodsInfoAns.delay_type;
    this.delayRatio = paramGoodsInfoAns.delay_ratio;
    this.status = paramGoodsInfoAns.status;
    // Quantities lose trailing zeros, so "10.00" becomes "10".
    this.maxOrderQty = trimTrailingZeros(paramGoodsInfoAns.max_entrust_amount);
    this.minOrderQty = trimTrailingZeros(paramGoodsInfoAns.min_entrust_amount);
    this.maxHoldQty = paramGoodsInfoAns.max_hold_amount;
    this.stepStart = paramGoodsInfoAns.step_start;
    this.stepEnd = paramGoodsInfoAns.step_end;
    // formatDecimal throws on an empty value, after the fields above it were already overwritten.
    this.lastClose = formatDecimal(paramGoodsInfoAns.last_close, this.merchInfo.Unit.intValue());
    this.buyOffset = paramGoodsInfoAns.buy_pdd;
    this.sellOffset = paramGoodsInfoAns.sell_pdd;
    this.stopLossOffset = paramGoodsInfoAns.stop_loss_pdd;
    this.stopProfitOffset = paramGoodsInfoAns.stop_profit_pdd;
    this.openBuyOffset = paramGoodsInfoAns.open_buy_pdd;
    this.openSellOffset = paramGoodsInfoAns.open_sell_pdd;
    this.minPriceOffset = formatDecimal(paramGoodsInfoAns.min_pdd, 0);
    this.maxPriceOffset = formatDecimal(paramGoodsInfoAns.max_pdd, 0);
    this.defaultPriceOffset = formatDecimal(paramGoodsInfoAns.default_pdd, 0);
    this.quoteRate = paramGoodsInfoAns.quote_rate;
    this.stockUnit = paramGoodsInfoAns.stock_unit;
    this.newPrice = formatDecimal(paramGoodsInfoAns.last_price, this.merchInfo.Unit.intValue());
    this.buyPrice = formatDecimal(paramGoodsInfoAns.buy_price, this.merchInfo.Unit.intValue());
    this.sellPrice = formatDecimal(paramGoodsInfoAns.sell_price, this.merchInfo.Unit.intValue());
    this.highPrice = formatDecimal(paramGoodsInfoAns.up_price, this.merchInfo.Unit.intValue());
    this.lowPrice = formatDecimal(paramGoodsInfoAns.down_price, this.merchInfo.Unit.intValue());
    this.quoteType = paramGoodsInfoAns.quote_type;
    this.priceMode = paramGoodsInfoAns.price_mode;
    this.buyProfitOpenPrice = paramGoodsInfoAns.buy_profit_open_price;
    this.buyLossOpenPrice = paramGoodsInfoAns.buy_loss_open_price;
    this.sellProfitOpenPrice = paramGoodsInfoAns.sell_profit_open_price;
    this.sellLossOpenPrice = paramGoodsInfoAns.sell_loss_open_price;
    this.buyProfitClosePrice = paramGoodsInfoAns.buy_profit_close_price;
    this.buyLossClosePrice = paramGoodsInfoAns.buy_loss_close_price;
    this.sellProfitClosePrice = paramGoodsInfoAns.sell_profit_close_price;
    this.sellLossClosePrice = paramGoodsInfoAns.sell_loss_close_price;
    // The plan flags go through Integer.valueOf, so each must be an integer string such as "1";
    // "1.0" throws.
    this.wdTakeProfit = Integer.valueOf(paramGoodsInfoAns.w_d_t_p).intValue();
    this.wdStopLoss = Integer.valueOf(paramGoodsInfoAns.w_d_s_l_p).intValue();
    this.wdStopProfitPlan = Integer.valueOf(paramGoodsInfoAns.w_d_s_p_p).intValue();
    this.buyOpenPlan = Integer.valueOf(paramGoodsInfoAns.b_o_p).intValue();
    this.buyLossPlan = Integer.valueOf(paramGoodsInfoAns.b_l_p).intValue();
    this.buyCancelOpenPlan = Integer.valueOf(paramGoodsInfoAns.b_x_o_p).intValue();
    this.buyStopLossPlan = Integer.valueOf(paramGoodsInfoAns.b_s_l).intValue();
    this.buyStopProfitPlan = Integer.valueOf(paramGoodsInfoAns.b_s_p).intValue();
    this.sellOpenPlan = Integer.valueOf(paramGoodsInfoAns.s_o_p).intValue();
    this.sellLossPlan = Integer.valueOf(paramGoodsInfoAns.s_l_p).intValue();
    this.sellCancelOpenPlan = Integer.valueOf(paramGoodsInfoAns.s_x_o_p).intValue();
    this.sellStopLossPlan = Integer.valueOf(paramGoodsInfoAns.s_s_l).intValue();
    this.sellStopProfitPlan = Integer.valueOf(paramGoodsInfoAns.s_s_p).intValue();
  }

  public final void copyFrom(Object paramObject)
  {
    // Another TradeQuote supplies every field except merchInfo, quoteType and priceMode. Null or
    // any other type leaves this object unchanged.
    if ((paramObject != null) && ((paramObject instanceof TradeQuote)))
    {
      TradeQuote localTradeQuote = (TradeQuote)paramObject;
      this.code = localTradeQuote.code;
      this.name = localTradeQuote.name;
      this.highPrice = localTradeQuote.highPrice;
      this.lowPrice = localTradeQuote.lowPrice;
      this.newPrice = localTradeQuote.newPrice;
      this.buyPrice = localTradeQuote.buyPrice;
      this.sellPrice = localTradeQuote.sellPrice;
      this.quoteTime = localTradeQuote.quoteTime;
      this.volume = localTradeQuote.volume;
      this.openPrice = localTradeQuote.openPrice;
      this.settlePrice = localTradeQuote.settlePrice;
      this.lastSettle = localTradeQuote.lastSettle;
      this.note = localTradeQuote.note;
      // The price offsets are re-rounded to whole numbers while copying, and the other offsets are
      // copied as they are.
      this.maxPriceOffset = formatDecimal(localTradeQuote.maxPriceOffset, 0);
      this.minPriceOffset = formatDecimal(localTradeQuote.minPriceOffset, 0);
      this.defaultPriceOffset = formatDecimal(localTradeQuote.defaultPriceOffset, 0);
      this.stopProfitOffset = localTradeQuote.stopProfitOffset;
      this.stopLossOffset = localTradeQuote.stopLossOffset;
      this.openBuyOffset = localTradeQuote.openBuyOffset;
      this.openSellOffset = localTradeQuote.openSellOffset;
      this.buyOffset = localTradeQuote.buyOffset;
      this.sellOffset = localTradeQuote.sellOffset;
      this.maxOrderQty = localTradeQuote.maxOrderQty;
      this.minOrderQty = localTradeQuote.minOrderQty;
      this.maxHoldQty = localTradeQuote.maxHoldQty;
      this.tradeUnit = localTradeQuote.tradeUnit;
      this.priceMinChange = localTradeQuote.priceMinChange;
      this.bailType = localTradeQuote.bailType;
      this.marginRatio = localTradeQuote.marginRatio;
      this.chargeConType = localTradeQuote.chargeConType;
      this.chargeRatio = localTradeQuote.chargeRatio;
      this.chargeTraType = localTradeQuote.chargeTraType;
      this.delayType = localTradeQuote.delayType;
      this.delayRatio = localTradeQuote.delayRatio;
      this.stepStart = localTradeQuote.stepStart;
      this.stepEnd = localTradeQuote.stepEnd;
      this.status = localTradeQuote.status;
      this.lastClose = localTradeQuote.lastClose;
      this.quoteRate = localTradeQuote.quoteRate;
      this.stockUnit = localTradeQuote.stockUnit;
      this.mode = localTradeQuote.mode;
      this.buyProfitOpenPrice = localTradeQuote.buyProfitOpenPrice;
      this.buyLossOpenPrice = localTradeQuote.buyLossOpenPrice;
      this.sellProfitOpenPrice = localTradeQuote.sellProfitOpenPrice;
      this.sellLossOpenPrice = localTradeQuote.sellLossOpenPrice;
      this.buyProfitClosePrice = localTradeQuote.buyProfitClosePrice;
      this.buyLossClosePrice = localTradeQuote.buyLossClosePrice;
      this.sellProfitClosePrice = localTradeQuote.sellProfitClosePrice;
      this.sellLossClosePrice = localTradeQuote.sellLossClosePrice;
      this.buyCancelOpenPlan = localTradeQuote.buyCancelOpenPlan;
      this.buyLossPlan = localTradeQuote.buyLossPlan;
      this.buyOpenPlan = localTradeQuote.buyOpenPlan;
      this.buyStopLossPlan = localTradeQuote.buyStopLossPlan;
      this.buyStopProfitPlan = localTradeQuote.buyStopProfitPlan;
      this.sellCancelOpenPlan = localTradeQuote.sellCancelOpenPlan;
      this.sellLossPlan = localTradeQuote.sellLossPlan;
      this.sellOpenPlan = localTradeQuote.sellOpenPlan;
      this.sellStopLossPlan = localTradeQuote.sellStopLossPlan;
      this.sellStopProfitPlan = localTradeQuote.sellStopProfitPlan;
      this.wdTakeProfit = localTradeQuote.wdTakeProfit;
      this.wdStopLoss = localTradeQuote.wdStopLoss;
      this.wdStopProfitPlan = localTradeQuote.wdStopProfitPlan;
    }
    else if ((paramObject != null) && ((paramObject instanceof TradeHQInfoSelectingAns$TradeHQInfoAns)))
    {
      if (this.merchInfo == null)
        this.merchInfo = new GoodsTaxisAns$MerchInfo();
      // Without a Unit, the tick size decides. An empty priceMinChange gives 0 places, so prices
      // round to integers.
      if (this.merchInfo.Unit == null)
        this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
      int i = this.merchInfo.Unit.intValue();
      TradeHQInfoSelectingAns$TradeHQInfoAns localTradeHQInfoAns = (TradeHQInfoSelectingAns$TradeHQInfoAns)paramObject;
      this.code = localTradeHQInfoAns.stock_code;
      this.highPrice = formatDecimal(localTradeHQInfoAns.up_price, i);
      this.lowPrice = formatDecimal(localTradeHQInfoAns.down_price, i);
      this.newPrice = formatDecimal(localTradeHQInfoAns.last_price, i);
      this.quoteTime = formatTime(localTradeHQInfoAns.quote_time);
      // The raw bid and ask are stored first and then replaced by the calculator's results: the
      // first fee for buy, the second for sell.
      this.buyPrice = localTradeHQInfoAns.buy_price;
      this.sellPrice = localTradeHQInfoAns.sell_price;
      double d = this.quoteSource.getSecondFee();
      // String.valueOf(double) may give exponent form such as "1.0E-4", which BigDecimal accepts.
      this.buyPrice = formatDecimal(String.valueOf(this.quoteSource.getFirstFee()), i);
      this.sellPrice = formatDecimal(String.valueOf(d), i);
      this.maxPriceOffset = formatDecimal(this.maxPriceOffset, 0);
      this.minPriceOffset = formatDecimal(this.minPriceOffset, 0);
      this.defaultPriceOffset = formatDecimal(this.defaultPriceOffset, 0);
      this.stopProfitOffset = formatDecimal(this.stopProfitOffset, i);
      this.stopLossOffset = formatDecimal(this.stopLossOffset, i);
      this.openBuyOffset = formatDecimal(this.openBuyOffset, i);
      this.openSellOffset = formatDecimal(this.openSellOffset, i);
      this.buyOffset = formatDecimal(this.buyOffset, i);
      this.sellOffset = formatDecimal(this.sellOffset, i);
    }
  }

  /**
   * Gives buyPrice plus openSellOffset ticks at Unit decimals. buyPrice "100.50", openSellOffset
   * "2" and priceMinChange "0.05" give "100.60".
   */
  public final String getBuyValue()
  {
    if (this.merchInfo.Unit == null)
      this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
    int i = this.merchInfo.Unit.intValue();
    BigDecimal localBigDecimal = new BigDecimal(this.priceMinChange);
    return new BigDecimal(this.buyPrice).add(new BigDecimal(this.openSellOffset).multiply(localBigDecimal)).setScale(i, 4).toString();
  }

  @Override
  public final Object clone()
  {
    // Returns copy(), so a clone has most quote fields reset rather than duplicated.
    return copy();
  }
}
