/*
 * Holds one row of a quote list: its codes, name, remark, colours, sort data and a CommodityDetail
 * snapshot, and turns that snapshot into an array of SortColumn cells. Callers set the detail and
 * market code, then call buildCells with a byte array that picks each cell's content, and read the
 * result back through getCells. buildCells looks up the row's MarketInfoWrap in the static
 * QuoteLoginRetWrap.marketCodeMap, so the market code must be a key there before it runs. Each
 * cell gets text and, depending on the column, a sort order (1 when a value is above its
 * reference, 2 when below, 0 otherwise) or a ColorTheme colour.
 */
package com.lorsaren.taxis;

import com.app.stock.ColorTheme;
import com.app.stock.DosDateTime;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;

import app.util.TextUtil;

import java.io.Serializable;

// Raw data object for quote prices showing

public final class QuoteRow implements Serializable
{
    /**
     * Key that buildCells uses to look up market settings in QuoteLoginRetWrap.marketCodeMap; the
     * two-argument constructor leaves it null until setMarketCode is called.
     */
    private String marketCode;
    private String code;
    private String name;
    private String remark;
    /**
     * Snapshot that buildCells reads; while it is null, buildCells returns at once and leaves
     * cells as they were.
     */
    private CommodityDetail detail;
    /**
     * Output of buildCells, replaced by a new array on each run that gets past the null-detail
     * check; stays null until built or set through setCells.
     */
    private SortColumn[] cells;
    private float priceRatio;
    private float changeRate;
    /**
     * flatColor and dimColor start at the same value and change only through their setters; this
     * class only stores and returns them.
     */
    private int flatColor = 0xFF353535;
    private int dimColor = 0xFF353535;
    private int position;
    
    /**
     * Leaves marketCode null, so setMarketCode has to be called before buildCells can find market
     * settings.
     */
    public QuoteRow(String code, String name)
    {
        this.code = code;
        this.name = name;
    }
    
    public QuoteRow(String marketCode, String code, String name)
    {
        this.marketCode = marketCode;
        this.code = code;
        this.name = name;
    }
    
    /**
     * A zero price is shown as "-". Any other value is passed to TextUtil.formatSignedDiff as both
     * of its first two arguments, together with the unit. Cases 1, 9, 11, 12 and 13 format through
     * this method.
     */
    private static final String formatPrice(float num, int unit)
    {
        if(num == 0)
        {
            return "-";
        }
        else
        {
            return TextUtil.formatSignedDiff(num, num, unit);
        }
    }

    public final float getChangeRate()
    {
        return changeRate;
    }

    public final void setChangeRate(float changeRate)
    {
        this.changeRate = changeRate;
    }
    
    public final void setFlatColor(int flatColor)
    {
        this.flatColor = flatColor;
    }  

    public final void setDetail(CommodityDetail detail)
    {
        this.detail = detail;
    }
    
    public final void setMarketCode(String marketCode)
    {
        this.marketCode = marketCode;
    }
    
    // columns[0] is skipped; each following byte selects the content of one cell
    public final void buildCells(byte[] columns)
    {        
        // Without a snapshot there is nothing to show. The method returns before allocating, so
        // any cells from an earlier call are kept.
        if(detail == null)
        {
            return;
        }

        // The result feeds symbolType and, in cases 19 and 27 to 30, showVolumeUnit. The shown
        // code does not check it for null before it is dereferenced.
        MarketInfoWrap mi = QuoteLoginRetWrap.marketCodeMap.get(marketCode);

        // Runs on the snapshot before lclose, lavg and zhangdieF are read, so the values captured
        // below are the ones present after this call.
        detail.caclDynamicsValue();
        float lclose = detail.lclose;
        float av_close = detail.lavg;
        float fzhangdie = detail.zhangdieF;

        // Only the values 1 and 0 of this result are tested. Several columns below print "-" when
        // it is 0, and av_close depends on whether it is 1.
        int symbolType = app.util.AndroidUtils.isActiveState(mi.symbolType);
        // av_close is the reference price used for the sort orders in cases 3, 4, 10, 11 and 12
        // and as the divisor in case 18. It stays lavg only when symbolType is 1; otherwise it
        // becomes lclose.
        if (symbolType != 1)
        {
            av_close = lclose;
        }

        // Sign of zhangdieF mapped to a sort order: 1 for positive, 2 for negative and 0 for zero,
        // for example -0.5 gives 2. Cases 1, 2 and 15 share it.
        int chageType = 0;
        if (fzhangdie > 0)
        {
            chageType = 1;
        }
        else if (fzhangdie < 0)
        {
            chageType = 2;
        }

        // One cell per selector after the first, so {0, 1, 3} gives two cells. An empty array
        // would make the size -1, and Java throws NegativeArraySizeException, so callers must pass
        // at least one byte.
        cells = new SortColumn[columns.length - 1];
        int unit = detail.unit;

        // Every slot gets a fresh SortColumn before the switch. Selectors that set nothing, such
        // as 45 and 46, still leave a non-null cell.
        for (int i = 0; i < cells.length; i++)
        {
            cells[i] = new SortColumn();
            // Cell i is driven by columns[i + 1]. That offset is how the first byte is skipped.
            switch (columns[i + 1])
            {
                // Latest price; its sort order follows the sign of the change rather than a
                // comparison with av_close.
                case 1:
                {
                    cells[i].setText(formatPrice(detail.newPrice, unit));
                    cells[i].setSortOrder(chageType);
                    break;
                }

                // Shows the snapshot's zhangdie string unchanged, so whatever formatting that
                // string already has is what the cell displays.
                case 2:
                    cells[i].setText(detail.zhangdie);
                    cells[i].setSortOrder(chageType);
                    break;

                // Best bid, taken from the first entry of buyPrices. An empty list, a blank string
                // or a price that parses to 0 all give "-" with sort order 0.
                case 3:
                {
                    if ((detail.buyPrices.size() > 0))
                    {
                        String buyPrice = (detail.buyPrices.get(0)).price;
                        System.out.println(">>>>>>>buyPrice=" + buyPrice);

                        if (buyPrice == null || buyPrice.trim().length() == 0)
                        {
                            cells[i].setText("-");
                            cells[i].setSortOrder(0);
                        }
                        else
                        {
                            // A non-zero bid is formatted and ranked against av_close. For
                            // example, a bid of 10.5 against av_close 10.0 gives sort order 1.
                            float fbuyPrice = ApiCodeMapper.parseFloat(buyPrice);

                            if (fbuyPrice != 0)
                            {
                                String sbuyPrice = TextUtil.formatSignedDiff(fbuyPrice, fbuyPrice, unit);

                                cells[i].setText(sbuyPrice);
                                if (fbuyPrice > av_close)
                                {
                                    cells[i].setSortOrder(1);
                                }
                                else if (fbuyPrice < av_close)
                                {
                                    cells[i].setSortOrder(2);
                                }
                                else
                                {
                                    cells[i].setSortOrder(0);
                                }
                            }
                            else
                            {
                                cells[i].setText("-");
                                cells[i].setSortOrder(0);
                            }
                        }
                    }
                    else
                    {
                        cells[i].setText("-");
                        cells[i].setSortOrder(0);
                    }
                    break;
                }

                // Same steps as case 3, applied to the first entry of salePrices and its price.
                case 4:
                {
                    if ((detail.salePrices.size() > 0))
                    {
                        String sellPrice = (detail.salePrices.get(0)).price;

                        if (sellPrice == null || sellPrice.trim().length() == 0)
                        {
                            cells[i].setText("-");
                            cells[i].setSortOrder(0);
                        }
                        else
                        {
                            float fsellPrice = ApiCodeMapper.parseFloat(sellPrice);

                            if (fsellPrice != 0)
                            {
                                String ssellPrice = TextUtil.formatSignedDiff(fsellPrice, fsellPrice, unit);

                                cells[i].setText(ssellPrice);
                                if (fsellPrice > av_close)
                                {
                                    cells[i].setSortOrder(1);
                                }
                                else if (fsellPrice < av_close)
                                {
                                    cells[i].setSortOrder(2);
                                }
                                else
                                {
                                    cells[i].setSortOrder(0);
                                }
                            }
                            else
                            {
                                cells[i].setText("-");
                                cells[i].setSortOrder(0);
                            }
                        }
                    }
                    else
                    {
                        cells[i].setText("-");
                        cells[i].setSortOrder(0);
                    }
                    break;
                }

                // Volume at the best bid. When the list is not empty the sort order is left at the
                // SortColumn's own default. The colour is set on every path.
                case 5:
                {
                    if (detail.buyPrices.size() > 0)
                    {
                        String buyVol = (detail.buyPrices.get(0)).bvol;
                        if (buyVol != null)
                        {
                            // Trailing zeros are stripped before display; a null volume shows "-"
                            // instead.
                            buyVol = TextUtil.stripTrailingZeros(buyVol);
                            cells[i].setText(buyVol);
                        }
                        else
                        {
                            cells[i].setText("-");
                        }
                    }
                    else
                    {
                        cells[i].setText("-");
                        cells[i].setSortOrder(0);
                    }
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }

                // Same steps as case 5, using the first entry of salePrices and its svol.
                case 6:
                {
                    if (detail.salePrices.size() > 0)
                    {
                        String sellVol = (detail.salePrices.get(0)).svol;
                        if (sellVol != null)
                        {
                            sellVol = TextUtil.stripTrailingZeros(sellVol);
                            cells[i].setText(sellVol);
                        }
                        else
                        {
                            cells[i].setText("-");
                        }
                    }
                    else
                    {
                        cells[i].setText("-");
                        cells[i].setSortOrder(0);
                    }
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }

                // Concatenation with "" turns the number into plain decimal text with no unit
                // scaling.
                case 7:
                {
                    cells[i].setText(detail.vol + "");
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }

                case 8:
                {
                    cells[i].setText(detail.hold + "");
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }

                // avgPrice is shown through formatPrice, so 0 prints "-". This cell gets a colour
                // but no sort order.
                case 9:
                {
                    cells[i].setText(formatPrice(detail.avgPrice, unit));
                    cells[i].setColorValue(ColorTheme.yesterdayCloseColor);
                    break;
                }

                // The text is formatted first and the order is set against av_close. The check at
                // the end overrides both when there is no open price.
                case 10:
                    cells[i].setText(TextUtil.formatFloat(detail.openPrice, unit));

                    if (detail.openPrice > av_close)
                    {
                        cells[i].setSortOrder(1);
                    }
                    else if (detail.openPrice < av_close)
                    {
                        cells[i].setSortOrder(2);
                    }
                    else
                    {
                        cells[i].setSortOrder(0);
                    }

                    // An open price of 0 replaces the text and order set above. Because this runs
                    // last, a zero open price always shows "-" with order 0.
                    if (detail.openPrice == 0)
                    {
                        cells[i].setText("-");
                        cells[i].setSortOrder(0);
                    }
                    break;

                // The high price is ranked against av_close only when it is non-zero, and
                // formatPrice then prints "-" for 0. For example, a high of 12 against av_close 11
                // gives order 1.
                case 11:
                    if (detail.highPrice != 0)
                    {
                        if (detail.highPrice > av_close)
                        {
                            cells[i].setSortOrder(1);
                        }
                        else if (detail.highPrice < av_close)
                        {
                            cells[i].setSortOrder(2);
                        }
                        else
                        {
                            cells[i].setSortOrder(0);
                        }
                    }
                    else
                    {
                        cells[i].setSortOrder(0);
                    }

                    cells[i].setText(formatPrice(detail.highPrice, unit));
                    break;

                // Mirror of case 11 for lowPrice.
                case 12:
                {
                    if (detail.lowPrice != 0)
                    {
                        if (detail.lowPrice > av_close)
                        {
                            cells[i].setSortOrder(1);
                        }
                        else if (detail.lowPrice < av_close)
                        {
                            cells[i].setSortOrder(2);
                        }
                        else
                        {
                            cells[i].setSortOrder(0);
                        }
                    }
                    else
                    {
                        cells[i].setSortOrder(0);
                    }

                    cells[i].setText(formatPrice(detail.lowPrice, unit));
                    break;
                }

                // Always shows lavg, even for rows where av_close was switched to lclose.
                case 13:
                {
                    cells[i].setText(formatPrice(detail.lavg, unit));
                    cells[i].setColorValue(ColorTheme.yesterdayCloseColor);
                    break;
                }

                case 14:
                {
                    cells[i].setText(detail.cvol + "");
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }

                // Shows the zhangfu string unchanged and shares the change-sign order computed
                // before the loop.
                case 15:
                {
                    cells[i].setText(detail.zhangfu);
                    cells[i].setSortOrder(chageType);
                    break;
                }

                case 16:
                {
                    cells[i].setText(detail.code);
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // Shows the current time from a new DosDateTime rather than anything in the
                // snapshot, so the text depends on when buildCells runs.
                case 17:
                    DosDateTime dateTime = new DosDateTime();
                    // Shifts the hour by 8 and wraps it into 0 to 23. Adding 24 before the modulo
                    // keeps the result non-negative; for example, hour 20 gives (20 + 8 + 24) % 24
                    // = 4, shown as " 04:mm:ss" after the leading space.
                    int hour = (dateTime.hour + 8 + 24) % 24;

                    StringBuilder builder = new StringBuilder(" ");
                    builder.append(TextUtil.padTwoDigits(hour)).append(":");
                    builder.append(TextUtil.padTwoDigits(dateTime.minute)).append(":");
                    builder.append(TextUtil.padTwoDigits(dateTime.second));

                    String time = builder.toString();
                    cells[i].setText(time);
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;

                // Percentage range of high minus low over av_close. With high 105, low 95 and
                // av_close 100, (10 / 100) * 100 = 10 is passed to formatFloat with 2.
                case 18:
                {
                    float diff = detail.highPrice - detail.lowPrice;
                    cells[i].setText(TextUtil.formatFloat((diff / av_close) * 100, 2));
                    // Overrides the text computed above when the high is 0 or av_close is 0. In
                    // float arithmetic, dividing by zero yields Infinity or NaN rather than
                    // throwing, so the earlier line does not fail first.
                    if ((detail.highPrice == 0) || (av_close == 0))
                    {
                        cells[i].setText("-");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // amo is scaled with unit and the market's showVolumeUnit only when symbolType is
                // 0; otherwise the cell shows "-".
                case 19:
                    if(symbolType==0){
                        cells[i].setText(TextUtil.formatNumberScaled(detail.amo,unit,false,mi.showVolumeUnit));
                    }else{
                        cells[i].setText("-");
                    }
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;

                // Change in hold against lhold. For example, hold 500 and lhold 460 show 40. The
                // cell shows "-" when symbolType is 0, or when hold and the change are both 0.
                case 20:
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        int holdchage = detail.hold - detail.lhold;
                        if ((detail.hold != 0) || (holdchage != 0))
                        {
                            cells[i].setText(holdchage + "");
                        }
                        else
                        {
                            cells[i].setText("-");
                        }
                    }
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;

                // Integer average of vol and the hold change. With vol 100, hold 500 and lhold
                // 460, (100 + 40) / 2 = 70. Odd sums are truncated toward zero.
                case 21:
                {
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        int spric1;
                        spric1 = (detail.vol + (detail.hold - detail.lhold)) / 2;
                        cells[i].setText(spric1 + "");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // Same inputs as case 21 with the change subtracted: (100 - 40) / 2 = 30 for the
                // numbers above.
                case 22:
                {
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        int bpric1;
                        bpric1 = (detail.vol - (detail.hold - detail.lhold)) / 2;
                        cells[i].setText(bpric1 + "");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // Half the sum of cvol and chold, for example (30 + 10) / 2 = 20. It is computed
                // even when symbolType 0 replaces it with "-".
                case 23:
                {
                    long cprice1 = (detail.cvol + detail.chold) / 2;
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        cells[i].setText(cprice1 + "");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // Half the difference, (30 - 10) / 2 = 10 for the same inputs, also with "-" when
                // symbolType is 0.
                case 24:
                {
                    long bprice1 = (detail.cvol - detail.chold) / 2;
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        cells[i].setText(bprice1 + "");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                case 25:
                {
                    if(symbolType==0){
                        cells[i].setText("-");
                    }else{
                        cells[i].setText(detail.chold + "");
                    }
                    cells[i].setColorValue(ColorTheme.mainTextColor);
                    break;
                }

                // volRate is ranked against 1: above gives 1 and exactly 1 gives 0. Anything else
                // gives 2, including NaN, because both comparisons are false for it.
                case 26:
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (detail.volRate > 1)
                    {
                        cells[i].setSortOrder(1);
                    }
                    else if (detail.volRate == 1)
                    {
                        cells[i].setSortOrder(0);
                    }
                    else
                    {
                        cells[i].setSortOrder(2);
                    }
                    stringBuilder.append(TextUtil.formatFloat(detail.volRate, 2));
                    cells[i].setText(stringBuilder.toString());
                    break;
                }

                // Uses scaled formatting with the market's showVolumeUnit when symbolType is 0.
                // Otherwise it shows the raw number as a string with trailing zeros stripped.
                case 27:
                {
                    if(symbolType==0){
                        cells[i].setText(TextUtil.formatNumberScaled(detail.buyVol, 0, true, mi.showVolumeUnit));
                    }else{
                        cells[i].setText(TextUtil.stripTrailingZeros(detail.buyVol + ""));
                    }
                    cells[i].setColorValue(ColorTheme.fallColor);
                    break;
                }

                // The formatPrice text is always replaced by one of the two branches below, so
                // only the symbolType test decides what is shown.
                case 28:
                {
                    cells[i].setText(formatPrice(detail.sellVol, unit));

                    if(symbolType==0){
                        cells[i].setText(TextUtil.formatNumberScaled(detail.sellVol, 0,true,mi.showVolumeUnit));
                    }else{
                        cells[i].setText(TextUtil.stripTrailingZeros(detail.sellVol + ""));
                    }
                    cells[i].setColorValue(ColorTheme.raiseColor);
                    break;
                }

                // Bid-versus-ask imbalance over every level of buyPrices and salePrices, shown as
                // a percentage and coloured by which side is larger.
                case 29:
                {
                    StringBuilder temp2 = new StringBuilder();
                    long saleVolTotalNum = 0;
                    long buyVolTotalNum = 0;
                    // Each level's volume string is parsed and cast to long, which drops any
                    // fraction before summing.
                    if (detail.buyPrices.size() != 0)
                    {
                        for (int j = 0; j < detail.buyPrices.size(); j++)
                        {
                            if (detail.buyPrices.get(0) != null)
                            {
                                buyVolTotalNum += (long) ApiCodeMapper.parseFloat((detail.buyPrices.get(j)).bvol);
                            }
                        }
                        // Integer division by showVolumeUnit. For example, bids of 300 and 200 sum
                        // to 500, and with a unit of 100 give 5; a side totalling 50 becomes 0.
                        buyVolTotalNum = buyVolTotalNum / mi.showVolumeUnit;
                    }
                    if (detail.salePrices.size() != 0)
                    {
                        for (int k = 0; k < detail.salePrices.size(); k++)
                        {
                            if (detail.salePrices.get(0) != null)
                            {
                                saleVolTotalNum += (long) ApiCodeMapper.parseFloat((detail.salePrices.get(k)).svol);
                            }
                        }
                        saleVolTotalNum = saleVolTotalNum / mi.showVolumeUnit;
                    }
                    if ((detail.newPrice == 0) && (buyVolTotalNum == 0) && (saleVolTotalNum == 0))
                    {
                        temp2.append(" -");
                    }
                    else
                    {
                        // With 5 on the bid side and 1 on the ask side, (5 - 1) / (5 + 1) is about
                        // 0.667, and 66.67 is passed on. When both sides are 0 the division gives
                        // NaN, and the sum check below prints " -" instead.
                        double rate = (double) (buyVolTotalNum - saleVolTotalNum) / (double) (buyVolTotalNum + saleVolTotalNum);
                        if (0 != (double) (buyVolTotalNum + saleVolTotalNum))
                        {
                            temp2.append(TextUtil.formatFloat((float) rate * 100, 2));
                        }
                        else
                        {
                            temp2.append(" -");
                        }
                    }
                    // This block decides the final text and colour. With a non-zero newPrice but
                    // both sides 0, the " -" from above is replaced by " 0.00" in the equal
                    // branch.
                    if ((detail.newPrice == 0) && (buyVolTotalNum == 0) && (saleVolTotalNum == 0))
                    {
                        temp2.delete(0, temp2.length());
                        temp2.insert(0, " -");
                    }
                    else
                    {
                        int distance = (int) (buyVolTotalNum - saleVolTotalNum);
                        if (distance > 0)
                        {
                            cells[i].setColorValue(ColorTheme.raiseAltColor);
                        }
                        else if (distance < 0)
                        {
                            cells[i].setColorValue(ColorTheme.fallColor);
                        }
                        else
                        {
                            // When the two sides are equal, the text is forced to " 0.00" whatever
                            // the rate step wrote, and the colour is mainTextColor.
                            temp2.delete(0, temp2.length());
                            temp2.insert(0, " 0.00");
                            cells[i].setColorValue(ColorTheme.mainTextColor);
                        }
                    }
                    cells[i].setText(temp2.toString());
                    break;
                }

                // Same totals as case 29, but the cell shows the raw difference of bid and ask,
                // cast to int, instead of a percentage.
                case 30:
                {
                    StringBuilder temp2 = new StringBuilder();
                    long saleVolTotalNum = 0;
                    long buyVolTotalNum = 0;
                    if (detail.buyPrices.size() != 0)
                    {
                        for (int j = 0; j < detail.buyPrices.size(); j++)
                        {
                            if (detail.buyPrices.get(0) != null)
                            {
                                buyVolTotalNum += (long) ApiCodeMapper.parseFloat((detail.buyPrices.get(j)).bvol);
                            }
                        }
                        buyVolTotalNum = buyVolTotalNum / mi.showVolumeUnit;
                    }
                    if (detail.salePrices.size() != 0)
                    {
                        for (int k = 0; k < detail.salePrices.size(); k++)
                        {
                            if (detail.salePrices.get(0) != null)
                            {
                                saleVolTotalNum += (long) ApiCodeMapper.parseFloat((detail.salePrices.get(k)).svol);
                            }
                        }
                        saleVolTotalNum = saleVolTotalNum / mi.showVolumeUnit;
                    }
                    if ((detail.newPrice == 0) && (buyVolTotalNum == 0) && (saleVolTotalNum == 0))
                    {
                        temp2.append(" -");
                    }
                    else
                    {
                        // For 5 against 1 this appends "4". The equal case below rewrites the text
                        // to " 0".
                        temp2.append(Integer.toString((int) (buyVolTotalNum - saleVolTotalNum)));
                    }
                    if ((detail.newPrice == 0) && (buyVolTotalNum == 0) && (saleVolTotalNum == 0))
                    {
                        temp2.delete(0, temp2.length());
                        temp2.insert(0, " -");
                    }
                    else
                    {
                        int distance = (int) (buyVolTotalNum - saleVolTotalNum);
                        if (distance > 0)
                        {
                            cells[i].setColorValue(ColorTheme.raiseAltColor);
                        }
                        else if (distance < 0)
                        {
                            cells[i].setColorValue(ColorTheme.fallColor);
                        }
                        else
                        {
                            temp2.delete(0, temp2.length());
                            temp2.insert(0, " 0");
                            cells[i].setColorValue(ColorTheme.mainTextColor);
                        }
                    }
                    cells[i].setText(temp2.toString());
                    break;
                }

                // Shows the lcloseStr string, or "-" when it is null or empty.
                case 31:
                {
                    String lcloseStr = detail.lcloseStr;
                    if (lcloseStr==null||lcloseStr.equals("")) {
                        cells[i].setText("-");
                    }else{
                        cells[i].setText(detail.lcloseStr);
                    }
                    cells[i].setColorValue(ColorTheme.yesterdayCloseColor);
                    break;
                }

                // These selectors leave the new SortColumn untouched, with no text, order or
                // colour set here.
                case 45:
                case 46:
                    break;

                // Shows lhold as plain decimal text.
                case 48:
                {
                    cells[i].setText(detail.lhold + "");
                    cells[i].setColorValue(ColorTheme.amountAltColor);
                    break;
                }


                // Any selector not listed above gives "-" with order 0, so an unknown byte never
                // leaves a cell without text.
                default:
                {
                    cells[i].setText("-");
                    cells[i].setSortOrder(0);
                    break;
                }
            }
        }
    
    }

    /**
     * Replaces the array reference as given. A later buildCells call with a non-null detail
     * overwrites it.
     */
    public final void setCells(SortColumn[] cells)
    {
        this.cells = cells;
    }

    public final String getMarketCode()
    {
        return marketCode;
    }

    public final void setPriceRatio(float priceRatio)
    {
        this.priceRatio = priceRatio;
    }

    public final void setDimColor(int dimColor)
    {
        this.dimColor = dimColor;
    }

    public final void setCode(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    public final void setPosition(int position)
    {
        this.position = position;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }
    
    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * Returns the same array that buildCells or setCells stored, not a copy, so changes made to it
     * by the caller are seen here.
     */
    public final SortColumn[] getCells()
    {
        return cells;
    }

    public final int getFlatColor()
    {
        return flatColor;
    }

    public final int getDimColor()
    {
        return dimColor;
    }

    public final CommodityDetail getDetail()
    {
        return detail;
    }
    
    public final String getRemark()
    {
        return remark;
    }

    public final float getPriceRatio()
    {
        return priceRatio;
    }

    public final int getPosition()
    {
        return position;
    }
}
