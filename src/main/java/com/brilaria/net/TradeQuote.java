/*
 * Holds one instrument's quote and trading parameters as display strings, plus plan flags and a
 * merchInfo record whose Unit is the decimal scale for prices. updateFromGoodsInfo fills
 * everything and derives Unit from priceMinChange; updateFromTaxis and the TradeHQInfoAns branch
 * of copyFrom then refresh prices for the same code. Prices are rounded half up with BigDecimal at
 * Unit scale, while the max, min and default offsets are rounded to whole numbers. In HQ updates a
 * FeeCalculator from the factory supplies the bid and ask. getBuyValue and getSellValue move the
 * bid and ask by offset ticks, and clone returns a reset copy that shares merchInfo.
 */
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

public final class TradeQuote
  implements Cloneable
{
  /**
   * Prices and amounts are decimal strings. An empty string means not yet set, and BigDecimal
   * throws NumberFormatException if such a field reaches a price method.
   */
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
   * reset leaves the two order-quantity limits alone, so clones keep them.
   */
  public String maxOrderQty = "1";
  public String minOrderQty = "1";
  public String maxHoldQty = "0";
  /**
   * Offsets count ticks of priceMinChange, as getBuyValue and getSellValue use them.
   */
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
  /**
   * These eight prices are copied as received and, like quoteType and priceMode, are left alone by
   * reset.
   */
  public String buyProfitOpenPrice = "";
  public String buyLossOpenPrice = "";
  public String sellProfitOpenPrice = "";
  public String sellLossOpenPrice = "";
  public String buyProfitClosePrice = "";
  public String buyLossClosePrice = "";
  public String sellProfitClosePrice = "";
  public String sellLossClosePrice = "";
  /**
   * Shared by reference with clones. Neither constructor sets it, yet getBuyValue, getSellValue
   * and updateFromTaxis dereference it, so updateFromGoodsInfo or the HQ branch of copyFrom must
   * create it first.
   */
  public GoodsTaxisAns$MerchInfo merchInfo;
  /**
   * Plan flags default to 1 and are replaced by integers parsed from the goods-info answer.
   */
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
  /**
   * Made by the factory for this very instance; copy builds a new one for each clone instead of
   * sharing it.
   */
  private FeeCalculator quoteSource;
  private final FeeCalcFactory quoteFactory;

  public TradeQuote()
  {
    this(null);
  }

  /**
   * A null factory falls back to FeeCalcFactoryImpl; createCalc gets this instance before reset
   * restores the field defaults.
   */
  public TradeQuote(FeeCalcFactory factory)
  {
    if (factory == null)
      factory = new FeeCalcFactoryImpl();
    this.quoteSource = factory.createCalc(this);
    this.quoteFactory = factory;
    reset();
  }

  /**
   * Rounds the float's exact binary value half up (mode 4) to scale digits, so 12.5f at scale 2
   * gives 12.50.
   */
  private static String formatFloat(float value, int scale)
  {
    return new BigDecimal(value).setScale(scale, 4).toString();
  }

  /**
   * Keeps only the HH:mm:ss part of a yyyy-MM-dd HH:mm:ss string; for an unparsable string the
   * error is printed and the current time of day comes back instead.
   */
  private static String formatTime(String dateTime)
  {
    SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    Date date = new Date();
    try
    {
      date = fullFormat.parse(dateTime);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return timeFormat.format(date);
  }

  /**
   * Rounds a decimal string half up: 1.005 at scale 2 gives 1.01, and 50 at scale 0 stays 50. An
   * empty string throws NumberFormatException.
   */
  private static String formatDecimal(String value, int scale)
  {
    return new BigDecimal(value).setScale(scale, 4).toString();
  }

  /**
   * Drops the zeros after the last non-zero fraction digit, and the point too if no digits remain:
   * k ends one past that digit, so 10.500 gives 10.5, 10.000 gives 10, and 10 stays 10.
   */
  private static String trimTrailingZeros(String value)
  {
    if (value.contains("."))
    {
      int i = value.indexOf(".");
      String fraction = value.substring(i + 1);
      int j = fraction.length();
      int k = 0;
      for (int m = 0; m < j; m++)
        if (fraction.charAt(m) != '0')
          k = m + 1;
      if (k == 0)
        return value.substring(0, i);
      return value.substring(0, k + (i + 1));
    }
    return value;
  }

  /**
   * Counts fraction digits up to the last non-zero one: 0.050 gives 2, while 1.000 and 5 give 0.
   * Used as the price scale, so a tick of 0.05 means two decimals.
   */
  private static int countDecimals(String value)
  {
    int i = 0;
    if (value.contains("."))
    {
      String fraction = value.substring(value.indexOf(".") + 1);
      int j = fraction.length();
      for (int k = 0; k < j; k++)
        if (fraction.charAt(k) != '0')
          i = k + 1;
    }
    return i;
  }

  // the copy keeps merchInfo and the calculators but starts with most quote fields reset
  private TradeQuote copy()
  {
    TradeQuote quote;
    try
    {
      // Object.clone is shallow, so the copy shares merchInfo with the original and gets its own
      // quoteSource. Changing merchInfo.Unit on one changes both.
      quote = (TradeQuote)super.clone();
      quote.quoteSource = this.quoteFactory.createCalc(quote);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      quote = null;
    }
    // If cloning fails, a fresh quote from the same factory is used instead, and that one has no
    // merchInfo.
    if (quote == null)
      quote = new TradeQuote(this.quoteFactory);
    quote.reset();
    return quote;
  }

  /**
   * Restores the constructor defaults for the quote, offset and plan fields. merchInfo, the two
   * order-quantity limits, the eight open and close prices, quoteType and priceMode keep their
   * values.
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
   * The ask side of getBuyValue: sellPrice minus openSellOffset ticks. sellPrice 100.50,
   * openSellOffset 2 and priceMinChange 0.05 give 100.50 - 0.10 = 100.40, at a Unit of 2 derived
   * from 0.05 when it is unset.
   */
  public final String getSellValue()
  {
    if (this.merchInfo.Unit == null)
      this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
    int scale = this.merchInfo.Unit.intValue();
    BigDecimal tick = new BigDecimal(this.priceMinChange);
    return new BigDecimal(this.sellPrice).subtract(new BigDecimal(this.openSellOffset).multiply(tick)).setScale(scale, 4).toString();
  }

  /**
   * Identity fields are taken from the record only when this quote has no code yet, or when its
   * code equals the record's while merchInfo.Code is still empty. A null name, TCode or Unit keeps
   * the current value.
   */
  public final void updateFromTaxis(GoodsTaxisAns$GoodsTaxisInfo info)
  {
    if ((this.code.equals("")) || ((this.merchInfo.Code.equals("")) && (this.code.equals(info.Merch.Code))))
    {
      this.merchInfo.Code = info.Merch.Code;
      this.code = info.Merch.Code;
      this.merchInfo.Market = info.Merch.Market;
      if (info.Merch.Name != null)
      {
        this.merchInfo.Name = info.Merch.Name;
        this.name = info.Merch.Name;
      }
      if (info.Merch.TCode != null)
        this.merchInfo.TCode = info.Merch.TCode;
      if (info.Merch.Unit != null)
        this.merchInfo.Unit = info.Merch.Unit;
    }
    // Prices change only for a matching code. Each present field is rounded to Unit decimals, a
    // null one keeps its old value, and only the first buy and sale entries are read.
    if (this.merchInfo.Code.equals(info.Merch.Code))
    {
      DosDateTime dosTime = new DosDateTime();
      dosTime.unpack(info.Time.longValue());
      this.quoteTime = dosTime.getTimeText();
      if (this.merchInfo.Unit == null)
        this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
      if (info.New != null)
        this.newPrice = formatFloat(info.New.floatValue(), this.merchInfo.Unit.intValue());
      if (info.LClose != null)
        this.lastClose = formatFloat(info.LClose.floatValue(), this.merchInfo.Unit.intValue());
      if (info.High != null)
        this.highPrice = formatFloat(info.High.floatValue(), this.merchInfo.Unit.intValue());
      if (info.Low != null)
        this.lowPrice = formatFloat(info.Low.floatValue(), this.merchInfo.Unit.intValue());
      if ((info.Buy != null) && (info.Buy.size() > 0))
        this.buyPrice = formatFloat(Float.parseFloat(info.Buy.get(0).Price), this.merchInfo.Unit.intValue());
      if ((info.Sale != null) && (info.Sale.size() > 0))
        this.sellPrice = formatFloat(Float.parseFloat(info.Sale.get(0).Price), this.merchInfo.Unit.intValue());
    }
    // Offsets are reformatted even without a price match, but they stay as they are while Unit is
    // still null.
    if (this.merchInfo.Unit != null)
    {
      int scale = this.merchInfo.Unit.intValue();
      this.stopProfitOffset = formatDecimal(this.stopProfitOffset, scale);
      this.stopLossOffset = formatDecimal(this.stopLossOffset, scale);
      this.openBuyOffset = formatDecimal(this.openBuyOffset, scale);
      this.openSellOffset = formatDecimal(this.openSellOffset, scale);
      this.buyOffset = formatDecimal(this.buyOffset, scale);
      this.sellOffset = formatDecimal(this.sellOffset, scale);
    }
    // These three are whole numbers: 1.5 becomes 2 and 50.0 becomes 50.
    this.maxPriceOffset = formatDecimal(this.maxPriceOffset, 0);
    this.minPriceOffset = formatDecimal(this.minPriceOffset, 0);
    this.defaultPriceOffset = formatDecimal(this.defaultPriceOffset, 0);
  }

  public final void updateFromGoodsInfo(TradeGoodsInfoAns.GoodsInfoAns info)
  {
    // merchInfo is created here when missing, so this method can run on a fresh quote.
    if (this.merchInfo == null)
      this.merchInfo = new GoodsTaxisAns$MerchInfo();
    // Unit is recomputed before any price is formatted, so a price_minchange of 0.01 makes a
    // last_close of 3.5 come out as 3.50.
    this.merchInfo.Unit = Integer.valueOf(countDecimals(info.price_minchange));
    this.merchInfo.Code = info.stock_code;
    this.code = info.stock_code;
    this.tradeUnit = info.trade_unit;
    this.priceMinChange = info.price_minchange;
    this.name = info.stock_name;
    this.bailType = info.bail_type;
    this.marginRatio = info.margin_ratio;
    this.chargeConType = info.charge_con_type;
    this.chargeRatio = info.charge_ratio;
    this.chargeTraType = info.charge_tra_type;
    this.delayType = info.delay_type;
    this.delayRatio = info.delay_ratio;
    this.status = info.status;
    // Order limits lose trailing zeros, so 100.00 becomes 100, while max_hold_amount is stored
    // untouched.
    this.maxOrderQty = trimTrailingZeros(info.max_entrust_amount);
    this.minOrderQty = trimTrailingZeros(info.min_entrust_amount);
    this.maxHoldQty = info.max_hold_amount;
    this.stepStart = info.step_start;
    this.stepEnd = info.step_end;
    this.lastClose = formatDecimal(info.last_close, this.merchInfo.Unit.intValue());
    // The six tick offsets are stored raw and are only rounded to Unit by a later updateFromTaxis
    // or HQ copyFrom.
    this.buyOffset = info.buy_pdd;
    this.sellOffset = info.sell_pdd;
    this.stopLossOffset = info.stop_loss_pdd;
    this.stopProfitOffset = info.stop_profit_pdd;
    this.openBuyOffset = info.open_buy_pdd;
    this.openSellOffset = info.open_sell_pdd;
    this.minPriceOffset = formatDecimal(info.min_pdd, 0);
    this.maxPriceOffset = formatDecimal(info.max_pdd, 0);
    this.defaultPriceOffset = formatDecimal(info.default_pdd, 0);
    this.quoteRate = info.quote_rate;
    this.stockUnit = info.stock_unit;
    this.newPrice = formatDecimal(info.last_price, this.merchInfo.Unit.intValue());
    this.buyPrice = formatDecimal(info.buy_price, this.merchInfo.Unit.intValue());
    this.sellPrice = formatDecimal(info.sell_price, this.merchInfo.Unit.intValue());
    this.highPrice = formatDecimal(info.up_price, this.merchInfo.Unit.intValue());
    this.lowPrice = formatDecimal(info.down_price, this.merchInfo.Unit.intValue());
    this.quoteType = info.quote_type;
    this.priceMode = info.price_mode;
    this.buyProfitOpenPrice = info.buy_profit_open_price;
    this.buyLossOpenPrice = info.buy_loss_open_price;
    this.sellProfitOpenPrice = info.sell_profit_open_price;
    this.sellLossOpenPrice = info.sell_loss_open_price;
    this.buyProfitClosePrice = info.buy_profit_close_price;
    this.buyLossClosePrice = info.buy_loss_close_price;
    this.sellProfitClosePrice = info.sell_profit_close_price;
    this.sellLossClosePrice = info.sell_loss_close_price;
    // Each flag must parse as an int. A null or non-numeric string throws, which leaves the flags
    // below unchanged while the fields above are already set.
    this.wdTakeProfit = Integer.valueOf(info.w_d_t_p).intValue();
    this.wdStopLoss = Integer.valueOf(info.w_d_s_l_p).intValue();
    this.wdStopProfitPlan = Integer.valueOf(info.w_d_s_p_p).intValue();
    this.buyOpenPlan = Integer.valueOf(info.b_o_p).intValue();
    this.buyLossPlan = Integer.valueOf(info.b_l_p).intValue();
    this.buyCancelOpenPlan = Integer.valueOf(info.b_x_o_p).intValue();
    this.buyStopLossPlan = Integer.valueOf(info.b_s_l).intValue();
    this.buyStopProfitPlan = Integer.valueOf(info.b_s_p).intValue();
    this.sellOpenPlan = Integer.valueOf(info.s_o_p).intValue();
    this.sellLossPlan = Integer.valueOf(info.s_l_p).intValue();
    this.sellCancelOpenPlan = Integer.valueOf(info.s_x_o_p).intValue();
    this.sellStopLossPlan = Integer.valueOf(info.s_s_l).intValue();
    this.sellStopProfitPlan = Integer.valueOf(info.s_s_p).intValue();
  }

  public final void copyFrom(Object source)
  {
    // A TradeQuote source is copied field by field, except for merchInfo, quoteType and priceMode,
    // and its three range offsets are re-rounded to whole numbers. Null or any other type is
    // ignored.
    if ((source != null) && ((source instanceof TradeQuote)))
    {
      TradeQuote other = (TradeQuote)source;
      this.code = other.code;
      this.name = other.name;
      this.highPrice = other.highPrice;
      this.lowPrice = other.lowPrice;
      this.newPrice = other.newPrice;
      this.buyPrice = other.buyPrice;
      this.sellPrice = other.sellPrice;
      this.quoteTime = other.quoteTime;
      this.volume = other.volume;
      this.openPrice = other.openPrice;
      this.settlePrice = other.settlePrice;
      this.lastSettle = other.lastSettle;
      this.note = other.note;
      this.maxPriceOffset = formatDecimal(other.maxPriceOffset, 0);
      this.minPriceOffset = formatDecimal(other.minPriceOffset, 0);
      this.defaultPriceOffset = formatDecimal(other.defaultPriceOffset, 0);
      this.stopProfitOffset = other.stopProfitOffset;
      this.stopLossOffset = other.stopLossOffset;
      this.openBuyOffset = other.openBuyOffset;
      this.openSellOffset = other.openSellOffset;
      this.buyOffset = other.buyOffset;
      this.sellOffset = other.sellOffset;
      this.maxOrderQty = other.maxOrderQty;
      this.minOrderQty = other.minOrderQty;
      this.maxHoldQty = other.maxHoldQty;
      this.tradeUnit = other.tradeUnit;
      this.priceMinChange = other.priceMinChange;
      this.bailType = other.bailType;
      this.marginRatio = other.marginRatio;
      this.chargeConType = other.chargeConType;
      this.chargeRatio = other.chargeRatio;
      this.chargeTraType = other.chargeTraType;
      this.delayType = other.delayType;
      this.delayRatio = other.delayRatio;
      this.stepStart = other.stepStart;
      this.stepEnd = other.stepEnd;
      this.status = other.status;
      this.lastClose = other.lastClose;
      this.quoteRate = other.quoteRate;
      this.stockUnit = other.stockUnit;
      this.mode = other.mode;
      this.buyProfitOpenPrice = other.buyProfitOpenPrice;
      this.buyLossOpenPrice = other.buyLossOpenPrice;
      this.sellProfitOpenPrice = other.sellProfitOpenPrice;
      this.sellLossOpenPrice = other.sellLossOpenPrice;
      this.buyProfitClosePrice = other.buyProfitClosePrice;
      this.buyLossClosePrice = other.buyLossClosePrice;
      this.sellProfitClosePrice = other.sellProfitClosePrice;
      this.sellLossClosePrice = other.sellLossClosePrice;
      this.buyCancelOpenPlan = other.buyCancelOpenPlan;
      this.buyLossPlan = other.buyLossPlan;
      this.buyOpenPlan = other.buyOpenPlan;
      this.buyStopLossPlan = other.buyStopLossPlan;
      this.buyStopProfitPlan = other.buyStopProfitPlan;
      this.sellCancelOpenPlan = other.sellCancelOpenPlan;
      this.sellLossPlan = other.sellLossPlan;
      this.sellOpenPlan = other.sellOpenPlan;
      this.sellStopLossPlan = other.sellStopLossPlan;
      this.sellStopProfitPlan = other.sellStopProfitPlan;
      this.wdTakeProfit = other.wdTakeProfit;
      this.wdStopLoss = other.wdStopLoss;
      this.wdStopProfitPlan = other.wdStopProfitPlan;
    }
    else if ((source != null) && ((source instanceof TradeHQInfoSelectingAns$TradeHQInfoAns)))
    {
      // merchInfo is created when missing. While priceMinChange is still empty, countDecimals
      // gives scale 0 and prices come out as integers.
      if (this.merchInfo == null)
        this.merchInfo = new GoodsTaxisAns$MerchInfo();
      if (this.merchInfo.Unit == null)
        this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
      int scale = this.merchInfo.Unit.intValue();
      TradeHQInfoSelectingAns$TradeHQInfoAns hq = (TradeHQInfoSelectingAns$TradeHQInfoAns)source;
      this.code = hq.stock_code;
      this.highPrice = formatDecimal(hq.up_price, scale);
      this.lowPrice = formatDecimal(hq.down_price, scale);
      this.newPrice = formatDecimal(hq.last_price, scale);
      this.quoteTime = formatTime(hq.quote_time);
      // The raw buy and sell prices are written first; the calculator's first and second results
      // then overwrite them at Unit scale.
      this.buyPrice = hq.buy_price;
      this.sellPrice = hq.sell_price;
      double secondFee = this.quoteSource.getSecondFee();
      this.buyPrice = formatDecimal(String.valueOf(this.quoteSource.getFirstFee()), scale);
      this.sellPrice = formatDecimal(String.valueOf(secondFee), scale);
      // Offsets are re-rounded as in updateFromTaxis: the range ones to whole numbers and the tick
      // ones to Unit.
      this.maxPriceOffset = formatDecimal(this.maxPriceOffset, 0);
      this.minPriceOffset = formatDecimal(this.minPriceOffset, 0);
      this.defaultPriceOffset = formatDecimal(this.defaultPriceOffset, 0);
      this.stopProfitOffset = formatDecimal(this.stopProfitOffset, scale);
      this.stopLossOffset = formatDecimal(this.stopLossOffset, scale);
      this.openBuyOffset = formatDecimal(this.openBuyOffset, scale);
      this.openSellOffset = formatDecimal(this.openSellOffset, scale);
      this.buyOffset = formatDecimal(this.buyOffset, scale);
      this.sellOffset = formatDecimal(this.sellOffset, scale);
    }
  }

  /**
   * Gives buyPrice plus openBuyOffset ticks at Unit decimals. buyPrice "100.50", openBuyOffset
   * "2" and priceMinChange "0.05" give "100.60".
   */
  public final String getBuyValue()
  {
    if (this.merchInfo.Unit == null)
      this.merchInfo.Unit = Integer.valueOf(countDecimals(this.priceMinChange));
    int scale = this.merchInfo.Unit.intValue();
    BigDecimal tick = new BigDecimal(this.priceMinChange);
    // BigDecimal keeps the sum exact; only the final setScale rounds, half up.
    return new BigDecimal(this.buyPrice).add(new BigDecimal(this.openBuyOffset).multiply(tick)).setScale(scale, 4).toString();
  }

  /**
   * Hides CloneNotSupportedException and returns copy(), a reset quote rather than a
   * field-for-field duplicate.
   */
  @Override
  public final Object clone()
  {
    return copy();
  }
}
