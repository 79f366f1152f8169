/*
 * Turns quote snapshots into display rows of text cells, one cell per column ID after the first
 * entry of the column array. Every public buildTable overload funnels into the private buildTable,
 * which calls buildRows over all symbols and wraps each cell array in a QuoteRow with a lead text.
 * buildRows keeps static state between calls. lastTexts lets a changed latest-price text be
 * highlighted on the next build, and baseDiffs holds each symbol's difference against a base
 * snapshot's price. After each buildRows call, turnIndex and trendUp describe the last point where
 * baseDiffs changes sign, so getTurnIndex and isTrendUp should be read after a build.
 */
package app.market.cache;

import app.util.TextUtil;
import com.app.stock.ColorTheme;
import com.app.stock.DosDateTime;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选表格行构建器：对每个品种按列 ID 填出一行单元格。
 */
public final class QuoteRowBuilder {

    /** 每行上次的最新价文本（用于判定是否高亮）。 */
    private static String[] lastTexts = null;
    /** 每行相对基准价的价差。 */
    private static float[] baseDiffs = null;
    /** 价差正负发生反转的位置。 */
    private static int turnIndex = -1;
    /** 最近一次反转是否为由正转为非正。 */
    private static boolean trendUp = true;

    /**
     * Returns the position set by the last sign change found in the most recent buildRows scan. It
     * is -1 until a scan finds a change, and it keeps its old value when a later scan finds none.
     */
    public static int getTurnIndex() {
        return turnIndex;
    }

    /**
     * Returns true when the last sign change found went from positive to zero or below, and false
     * when it went the other way. It stays true until a scan finds a change.
     */
    public static boolean isTrendUp() {
        return trendUp;
    }

    /**
     * 构建表格行。
     *
     * @param quotLast  基准品种快照（用于基准价差计算），可为 null
     * @param symbols   品种数组
     * @param columnIds 列 ID 数组（第 0 项不生成单元格）
     * @param start     起始行
     * @param end       结束行
     * @return 每行一个 SortColumn[]，与 columnIds 第 1 项起对齐；参数无效时为 null
     */
    private static ArrayList<SortColumn[]> buildRows(FuturesNowData quotLast, FuturesNowData[] symbols, byte[] columnIds, int start, int end) {
        // A null symbol or column array, or an empty symbol array, gives null rather than an empty
        // list. Callers such as buildTable check for null.
        if (symbols == null || columnIds == null || symbols.length <= 0) {
            return null;
        }
        // scratch 在本次调用内重用；copyFrom 把字段从真实快照拷贝入临时对象。
        FuturesNowData scratch = new FuturesNowData();
        // The static arrays are sized by the whole symbol array, not by the start..end range, so
        // index i addresses the same symbol in every call.
        int count = symbols.length;
        ArrayList<SortColumn[]> rows = new ArrayList<SortColumn[]>();

        // A new array holds only nulls, so after the symbol count changes no cell is highlighted
        // on the first build.
        if (lastTexts == null || lastTexts.length != count) {
            lastTexts = new String[count];
        }
        // A reallocated baseDiffs starts at 0 for every symbol. The sign-change scan at the end
        // then sees no positive entries until they are written.
        if (baseDiffs == null || baseDiffs.length != count) {
            baseDiffs = new float[count];
        }

        // baseQuote is the decimal count of the base snapshot, used only by column 32. basePrice
        // falls back to prevSettle when lastPrice is 0. Both stay 0 without a base snapshot, which
        // makes columns 34 to 37 show " -".
        byte baseQuote = 0;
        float basePrice = 0;
        if (quotLast != null) {
            baseQuote = quotLast.book.decimals;
            basePrice = quotLast.lastPrice;
            // With lastPrice 0 and prevSettle 10, basePrice becomes 10.
            if (basePrice == 0) {
                basePrice = quotLast.prevSettle;
            }
        }

        // Rows run from start through end inclusive, and stop early at the array end. With start
        // 0, end 9 and 5 symbols, only indexes 0 to 4 are visited.
        for (int i = start; i < end + 1 && i < count; ++i) {
            // All later reads in this iteration go through scratch, so the fields of symbols[i]
            // are only read here.
            scratch.copyFrom(symbols[i]);
            byte decimals = scratch.book.decimals;
            StockSnapshot tempQ = QuoteCache.getInstance()
                    .getItem(scratch.book.symbol.market);
            // A symbol whose market has no cache item gets no row. The returned list can then be
            // shorter than the range, and buildTable compensates with blank cells.
            if (tempQ == null) {
                continue;
            }
            AppContext.prepare();
            // dataType and module come from the same kindOf call on the same status, so they
            // always hold the same value. Volume columns test dataType, and the reference and
            // holding columns test module.
            int dataType = AppContext.kindOf(tempQ.status);
            int module = AppContext.kindOf(tempQ.status);
            float reference = 0;
            // For module 1 the reference prefers prevSettle and falls back to prevClose; other
            // modules prefer prevClose and fall back to prevSettle. Reference stays 0 when both
            // are 0, and columns 2, 15 and 18 then show " -".
            if (module == 1) {
                reference = scratch.prevSettle;
                if (reference == 0) {
                    reference = scratch.prevClose;
                }
            } else {
                reference = scratch.prevClose;
                if (reference == 0) {
                    reference = scratch.prevSettle;
                }
            }

            // 数量换算单位；0 按 1 换算，同排序比较器
            short ransValue = tempQ.limit == 0 ? 1 : tempQ.limit;

            int columnCount = columnIds.length;
            // Cell index is column position minus one. An empty columnIds makes the size -1, and
            // the allocation throws NegativeArraySizeException.
            SortColumn[] row = new SortColumn[columnCount - 1];

            // One builder is cleared at the start of each column, so no text leaks from one cell
            // into the next.
            StringBuilder temp = new StringBuilder();
            // The diff against the base price is written only when basePrice is positive.
            // Otherwise baseDiffs[i] keeps the value from an earlier call. With bidPermission 2, base
            // 10.5 and strike 10.0 give 0.5. With bidPermission 1 the same prices give -0.5, which is
            // clamped to 0.
            if (basePrice > 0) {
                if (scratch.bidPermission == 2) {
                    baseDiffs[i] = basePrice - scratch.changeRatio;
                } else if (scratch.bidPermission == 1) {
                    baseDiffs[i] = scratch.changeRatio - basePrice;
                }
                if (baseDiffs[i] < 0) {
                    baseDiffs[i] = 0;
                }
            }
            // This keeps the latest-price text of this row so that columns 29 and 30 can test
            // whether it is " -". It is set only when column 1 comes before them in columnIds.
            String tempLastText = null;

            // Position 0 of columnIds is never turned into a cell, so the row has one entry fewer
            // than the ID array.
            for (int j = 1; j < columnCount; j++) {
                int index = j - 1;
                temp.delete(0, temp.length());
                row[index] = new SortColumn();
                int col = (int) columnIds[j];
                // A case that ends with continue sets its own text and color. A case that ends
                // with break leaves the text to the shared setText after the switch.
                switch (col) {
                    case 0:
                        // 名称（只生成文本，不写入单元格）
                        temp.append(TextUtil.bytesToUnicodeString(scratch.book.name));
                        // The name text is built but the cell is left without text, because
                        // continue skips the shared setText.
                        continue;
                    case 1:
                        // 最新价；与上次不同时高亮
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.lastPrice,
                                reference,
                                decimals));
                        row[index].setText(temp.toString());
                        // Highlighting needs a previous text. A text that changes from "10.50" to
                        // "10.60" is selected, but the first text after a reset is not.
                        if (!(temp.toString().equals(lastTexts[i])) && lastTexts[i] != null) {
                            row[index].setSelected(true);
                        }
                        // Both are set after the comparison, so the next call compares against
                        // this call's text.
                        tempLastText = temp.toString();
                        lastTexts[i] = temp.toString();
                        continue;
                    case 2: {
                        // 涨跌（正 '+' 1 / 负 '-' 2 / 等 0）
                        float v = scratch.lastPrice - reference;
                        temp.append(TextUtil.formatFloat(v, decimals));
                        // lastPrice 10.5 against reference 10 gives v 0.5, a '+' prefix and sort
                        // order 1. A drop gives sort order 2, and no change gives 0.
                        if (v > 0) {
                            temp.insert(0, '+');
                            row[index].setSortOrder(1);
                        } else if (v < 0) {
                            temp.insert(0, '-');
                            row[index].setSortOrder(2);
                        } else {
                            temp.insert(0, ' ');
                            row[index].setSortOrder(0);
                        }
                        // This check runs after the sign step, so a missing reference or latest
                        // price overrides both the text and the sort order with " -" and 0.
                        if (reference == 0 || scratch.lastPrice == 0) {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                            row[index].setSortOrder(0);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    }
                    case 3:
                        // 买价
                        if (scratch.bidStructCount != 0) {
                            if (scratch.bidLevels[0] != null) {
                                temp.append(TextUtil.formatSignedDiff(
                                        scratch.bidLevels[0].price,
                                        reference,
                                        decimals));
                            } else {
                                temp.append(" -");
                            }
                        } else {
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 4:
                        // 卖价
                        if (scratch.askStructCount != 0) {
                            if (scratch.askLevels[0] != null) {
                                temp.append(TextUtil.formatSignedDiff(
                                        scratch.askLevels[0].price,
                                        reference,
                                        decimals));
                            } else {
                                temp.append(" -");
                            }
                        } else {
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 5: // 买量
                        // A missing level gives " -" together with color value -7 in both volume
                        // paths.
                        if (scratch.bidStructCount != 0) {
                            if (scratch.bidLevels[0] != null) {
                                // The cast binds to volume before the division, so the result is an
                                // integer division by ransValue. A volume of 1500 with ransValue
                                // 100 gives 15, which is then formatted with scale 1.
                                if (dataType == 0) {
                                    temp.append(TextUtil.formatNumberScaled((int) scratch.bidLevels[0].volume
                                            / ransValue, 0, true, 1));
                                } else {
                                    // For non-zero dataType the raw volume is shown without
                                    // scaling, and only a volume of 0 is replaced by " -".
                                    temp.append(String.valueOf(scratch.bidLevels[0].volume));
                                    if (scratch.bidLevels[0].volume == 0) {
                                        temp.delete(0, temp.length());
                                        temp.append(" -");
                                        row[index].setColorValue(-7);
                                    }
                                }
                            } else {
                                temp.append(" -");
                                row[index].setColorValue(-7);
                            }
                        } else {
                            temp.append(" -");
                            row[index].setColorValue(-7);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 6: // 卖量
                        if (scratch.askStructCount != 0) {
                            if (scratch.askLevels[0] != null) {
                                if (dataType == 0) {
                                    temp.append(TextUtil.formatNumberScaled(
                                            (int) scratch.askLevels[0].volume / ransValue, 0, true, 1));
                                } else {
                                    temp.append(String.valueOf(scratch.askLevels[0].volume));
                                    if (scratch.askLevels[0].volume == 0) {
                                        temp.delete(0, temp.length());
                                        temp.append(" -");
                                        row[index].setColorValue(-7);
                                    }
                                }
                            } else {
                                temp.append(" -");
                                row[index].setColorValue(-7);
                            }
                        } else {
                            temp.append(" -");
                            row[index].setColorValue(-7);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 7: // 现手
                        // Here ransValue is passed to formatNumberScaled as its last argument,
                        // rather than dividing first as columns 5, 6 and 14 do.
                        if (dataType == 0) {
                            temp.append(TextUtil.formatNumberScaled(scratch.totalVolume, 0, true, ransValue));
                        } else {
                            temp.append(String.valueOf(scratch.totalVolume));
                            if (scratch.totalVolume == 0) {
                                temp.delete(0, temp.length());
                                temp.append(" -");
                            }
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 8: // 持仓
                        temp.append(String.valueOf(scratch.totalHolding));
                        // A zero holding is blanked only for module 1. Other modules show the 0.
                        if (module == 1 && scratch.totalHolding == 0) {
                            temp.delete(0, temp.length());
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 9: // 均价
                        // Columns 9 to 13, like 31 and 45 to 47, format a price against the
                        // reference and end with break, so the shared setText writes the cell.
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.averagePrice,
                                reference,
                                decimals));
                        break;
                    case 10: // 开盘
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.openPrice,
                                reference,
                                decimals));
                        break;
                    case 11: // 最高
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.highPrice,
                                reference,
                                decimals));
                        break;
                    case 12: // 最低
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.lowPrice,
                                reference,
                                decimals));
                        break;
                    case 13:
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.prevSettle,
                                reference,
                                decimals));
                        break;
                    case 14:
                        if (dataType == 0) {
                            // Integer division by ransValue as in column 5: a sellVolume of 2500
                            // with ransValue 100 gives 25. Other data types append the value
                            // unscaled.
                            temp.append(TextUtil.formatNumberScaled(
                                    (int) scratch.sellVolume / ransValue, 0, true, 1));
                        } else {
                            temp.append(scratch.sellVolume);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 15: {
                        // 涨跌幅(%) = (current - prev) / prev * 100
                        float d = scratch.lastPrice - reference;
                        // Float division by a zero reference does not throw, and the result is
                        // replaced by " -" below. lastPrice 10.5 against reference 10 gives d
                        // 0.5 and percent 5.
                        float percent = d / reference * 100;
                        temp.append(TextUtil.formatFloat(percent, 2));
                        if (d > 0) {
                            temp.insert(0, '+');
                        } else if (d < 0) {
                            temp.insert(0, '-');
                        } else {
                            temp.insert(0, ' ');
                        }
                        if (scratch.lastPrice == 0 || reference == 0) {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                        } else {
                            temp.append("%");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    }
                    case 16:
                        // 交易所标识
                        temp.append(TextUtil.bytesToTrimmedString(scratch.book.symbol.code));
                        break;
                    case 17: {
                        // 时间
                        DosDateTime dos = new DosDateTime();
                        dos.unpack(scratch.updateTime);
                        temp.append(dos.getTimeText());
                        break;
                    }
                    case 18: // 振幅
                        // The color value is set before any text, so it stays even when the text
                        // is blanked.
                        row[index].setColorValue(-7);
                        // The amplitude is (highPrice - lowPrice) / reference * 100. highPrice 11, lowPrice 10 and
                        // reference 10 give 10. The value is blanked when highPrice or reference is 0.
                        temp.append(TextUtil.formatFloat(
                                (scratch.highPrice - scratch.lowPrice)
                                        / reference * 100, 2));
                        if (scratch.highPrice == 0 || reference == 0) {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 19:
                        row[index].setColorValue(-16588044);
                        temp.append(' ');
                        // The leading space stays in front of the scaled amount. For other data
                        // types the whole text, space included, becomes " -".
                        if (dataType == 0) {
                            temp.append(TextUtil.formatNumberScaled(
                                    scratch.totalAmount, decimals, false, ransValue));
                        } else {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 20: // 持仓增减
                        row[index].setColorValue(-7);
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            // The change is totalHolding minus prevHolding. It is blanked only when
                            // totalHolding and the change are both 0.
                            temp.append(String.valueOf(scratch.totalHolding - scratch.prevHolding));
                            if (scratch.totalHolding == 0
                                    && scratch.totalHolding - scratch.prevHolding == 0) {
                                temp.delete(0, temp.length());
                                temp.append(" -");
                            }
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 21:
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            temp.append(' ');
                            // totalVolume 100, totalHolding 500 and prevHolding 480 give a change
                            // of 20, so this column shows half of 120, which is 60.
                            temp.append(String.valueOf(
                                    (scratch.totalVolume
                                            + (scratch.totalHolding - scratch.prevHolding)) / 2));
                        }
                        row[index].setColorValue(-7);
                        break;
                    case 22:
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            temp.append(' ');
                            // With the same numbers, 100 minus the change of 20, halved, gives 40.
                            temp.append(String.valueOf(
                                    (scratch.totalVolume
                                            - (scratch.totalHolding - scratch.prevHolding)) / 2));
                        }
                        row[index].setColorValue(-7);
                        break;
                    case 23: {
                        // This is an integer half: sellVolume 9 and holdingIncrease 4 give 6. A result text
                        // of " 0" is shown as " -".
                        long value = (scratch.sellVolume + scratch.holdingIncrease) / 2;
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            temp.append(' ');
                            temp.append(String.valueOf(value));
                        }
                        // Only the exact text " 0" is replaced. For dataType 0 the text is already
                        // " -".
                        if (temp.toString().equals(" 0")) {
                            temp.delete(0, temp.length());
                            temp.append(" -");
                        }
                        row[index].setColorValue(-7);
                        break;
                    }
                    case 24: {
                        // sellVolume 9 and holdingIncrease 4 give 5 / 2, which is 2 in long
                        // division.
                        long value = (scratch.sellVolume - scratch.holdingIncrease) / 2;
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            temp.append(' ');
                            temp.append(String.valueOf(value));
                        }
                        if (temp.toString().equals(" 0")) {
                            temp.delete(0, temp.length());
                            temp.append(" -");
                        }
                        row[index].setColorValue(-7);
                        break;
                    }
                    case 25:
                        if (dataType == 0) {
                            temp.append(" -");
                        } else {
                            temp.append(' ');
                            temp.append(String.valueOf(scratch.holdingIncrease));
                        }
                        // A zero holdingIncrease shows " -", matching columns 23 and 24.
                        if (temp.toString().equals(" 0")) {
                            temp.delete(0, temp.length());
                            temp.append(" -");
                        }
                        row[index].setColorValue(-7);
                        break;
                    case 26:
                        // The sign prefix compares the ratio with 1, not 0. A ratio of 1.5 gives
                        // '+' before the two-decimal text, and exactly 1 gives a space.
                        if (scratch.volumeRatio > 1) {
                            temp.append("+");
                        } else if (scratch.volumeRatio == 1) {
                            temp.append(" ");
                        } else {
                            temp.append("-");
                        }
                        temp.append(TextUtil.formatFloat(scratch.volumeRatio, 2));
                        // A ratio below 1 whose two-decimal text is 0.00 ends up as "-0.00" and is
                        // blanked.
                        if (temp.toString().equals("-0.00")) {
                            temp.delete(0, temp.length());
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 27: // 内盘
                        // The color comes from ColorTheme.fallColor here and from raiseColor in
                        // column 28. Non-zero dataType shows the volume cast to long after the
                        // space.
                        row[index].setColorValue(ColorTheme.fallColor);
                        temp.append(' ');
                        if (dataType == 0) {
                            temp.append(TextUtil.formatNumberScaled(
                                    scratch.innerVolume, 0, true, ransValue));
                        } else {
                            temp.append((long) scratch.innerVolume);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 28: // 外盘
                        row[index].setColorValue(ColorTheme.raiseColor);
                        temp.append(' ');
                        if (dataType == 0) {
                            temp.append(TextUtil.formatNumberScaled(
                                    scratch.outerVolume, 0, true, ransValue));
                        } else {
                            temp.append((long) scratch.outerVolume);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 29: { // 委比(%) = (sum_bid - sum_ask) / total * 100
                        long bidSum = 0;
                        long askSum = 0;
                        if (scratch.bidStructCount != 0) {
                            // Null levels within the structure count are skipped, so they add
                            // nothing to the sum.
                            for (int w = 0; w < scratch.bidStructCount; ++w) {
                                if (scratch.bidLevels[w] != null) {
                                    bidSum += scratch.bidLevels[w].volume;
                                }
                            }
                            // The sums are divided by ransValue as longs, so the remainder is
                            // dropped: 350 with ransValue 100 gives 3.
                            bidSum = bidSum / ransValue;
                        }
                        if (scratch.askStructCount != 0) {
                            for (int w = 0; w < scratch.askStructCount; ++w) {
                                if (scratch.askLevels[w] != null) {
                                    askSum += scratch.askLevels[w].volume;
                                }
                            }
                            askSum = askSum / ransValue;
                        }
                        // The cell is blanked only when the column 1 text is " -" and both sides
                        // sum to 0. Otherwise a zero total still falls through to the else branch.
                        if (tempLastText.equals(" -") && bidSum == 0 && askSum == 0) {
                            temp.append(" -");
                        } else {
                            // bidSum 3 and askSum 1 give (3 - 1) / 4 = 0.5, shown as 50 with two
                            // decimals. The division runs in double, so a zero total does not
                            // throw, and its result is not used.
                            double v = (double) (bidSum - askSum)
                                    / (double) (bidSum + askSum);
                            if (bidSum + askSum != 0) {
                                temp.append(TextUtil.formatFloat((float) v * 100, 2));
                            } else {
                                temp.append(" -");
                            }
                        }
                        if (tempLastText.equals(" -") && bidSum == 0 && askSum == 0) {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                        } else if (((int) (bidSum - askSum)) > 0) {
                            temp.insert(0, '+');
                        } else if (((int) (bidSum - askSum)) < 0) {
                            temp.insert(0, '-');
                        } else {
                            temp.delete(0, temp.length());
                            temp.insert(0, " 0.00");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    }
                    case 30: { // 委差
                        long bidSum = 0;
                        long askSum = 0;
                        if (scratch.bidStructCount != 0) {
                            for (int w = 0; w < scratch.bidStructCount; ++w) {
                                if (scratch.bidLevels[w] != null) {
                                    bidSum += scratch.bidLevels[w].volume;
                                }
                            }
                            bidSum = bidSum / ransValue;
                        }
                        if (scratch.askStructCount != 0) {
                            for (int w = 0; w < scratch.askStructCount; ++w) {
                                if (scratch.askLevels[w] != null) {
                                    askSum += scratch.askLevels[w].volume;
                                }
                            }
                            askSum = askSum / ransValue;
                        }
                        if (tempLastText.equals(" -") && bidSum == 0 && askSum == 0) {
                            temp.append(" -");
                        } else {
                            // The difference of the scaled sums is shown as an int. bidSum 3 and
                            // askSum 1 give "2", and the '+' prefix below makes it "+2".
                            temp.append(Integer.toString((int) (bidSum - askSum)));
                        }
                        if (tempLastText.equals(" -") && bidSum == 0 && askSum == 0) {
                            temp.delete(0, temp.length());
                            temp.insert(0, " -");
                        } else if (((int) (bidSum - askSum)) > 0) {
                            temp.insert(0, '+');
                        } else if (((int) (bidSum - askSum)) < 0) {
                            temp.insert(0, '-');
                        } else {
                            temp.delete(0, temp.length());
                            temp.insert(0, " 0");
                        }
                        break;
                    }
                    case 31:
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.prevClose,
                                reference,
                                decimals));
                        break;
                    case 32:
                        // changeRatio is passed as both the value and the reference, with the
                        // decimal count of the base snapshot, which is 0 without one.
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.changeRatio,
                                scratch.changeRatio,
                                baseQuote));
                        row[index].setText(temp.toString());
                        row[index].setColorValue(-16711681);
                        continue;
                    case 33:
                        // Only bidPermission 2 and 1 produce text and a color. Any other value
                        // leaves an empty text with no color set.
                        if (scratch.bidPermission == 2) {
                            temp.append("购");
                            row[index].setColorValue(ColorTheme.raiseColor);
                        } else if (scratch.bidPermission == 1) {
                            temp.append("沽");
                            row[index].setColorValue(ColorTheme.fallColor);
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 34:
                        // This reads baseDiffs[i] as computed before the column loop. It falls
                        // back to prevSettle when lastPrice is 0. A result of 0 or below shows "
                        // -".
                        float f = (scratch.lastPrice - baseDiffs[i]);
                        if (scratch.lastPrice == 0) {
                            f = (scratch.prevSettle - baseDiffs[i]);
                        }
                        // With basePrice set, lastPrice 0.8 and baseDiffs[i] 0.5 give 0.3,
                        // formatted with the symbol's decimals.
                        if (basePrice == 0) {
                            temp.append(" -");
                        } else {
                            if (f > 0) {
                                temp.append(TextUtil.formatFloat(f, decimals));
                            } else {
                                temp.append(" -");
                            }
                        }
                        row[index].setText(temp.toString());
                        row[index].setColorValue(-7);
                        continue;
                    case 35:
                        if (basePrice == 0) {
                            temp.append(" -");
                            // Without a base price this resets the stored diff to 0. It runs only
                            // when column 35 is in columnIds, and it affects the sign-change scan
                            // after the loop.
                            baseDiffs[i] = 0;
                        } else {
                            temp.append(baseDiffs[i] > 0 ? TextUtil.formatFloat(baseDiffs[i], decimals) : " -");
                        }
                        row[index].setText(temp.toString());
                        row[index].setColorValue(-7);
                        continue;
                    case 36: {
                        float pv = scratch.lastPrice;
                        if (pv == 0) {
                            pv = scratch.prevSettle;
                        }
                        if (basePrice != 0 && pv != 0 && scratch.amplitude != 0) {
                            // basePrice / (pv * amplitude): base 10, pv 0.5 and amplitude 10 give 2. Any
                            // zero operand shows " -".
                            temp.append(TextUtil.formatFloat(basePrice / (pv * scratch.amplitude), 2));
                        } else {
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        row[index].setColorValue(-7);
                        continue;
                    }

                    case 37: {
                        float result = 0;
                        float pv = scratch.lastPrice;
                        if (pv == 0) {
                            pv = scratch.prevSettle;
                        }
                        // With bidPermission 2, strike 10, pv 0.5, amplitude 10 and base 10 give (10.05 /
                        // 10 - 1) * 100 = 0.5. With bidPermission 1 they give (1 - 9.95 / 10) * 100 =
                        // 0.5. Any other bidPermission formats 0.
                        if (basePrice != 0 && scratch.amplitude != 0) {
                            if (scratch.bidPermission == 2) {
                                result = ((scratch.changeRatio + pv / scratch.amplitude) / basePrice - 1) * 100;
                            } else if (scratch.bidPermission == 1) {
                                result = (1 - (scratch.changeRatio - pv / scratch.amplitude) / basePrice) * 100;
                            }
                            temp.append(TextUtil.formatFloat(result, 2));
                        } else {
                            temp.append(" -");
                        }
                        row[index].setText(temp.toString());
                        row[index].setColorValue(-7);
                        continue;
                    }
                    case 38:
                        // Columns 38, 39, 40 and 42 show the raw field after a space, joined by
                        // string concatenation, and are written by the shared setText.
                        temp.append(" " + scratch.bidCount);
                        break;
                    case 39:
                        temp.append(" " + scratch.askCount);
                        break;
                    case 40:
                        temp.append(" " + scratch.tradeCount);
                        break;
                    case 41: // 期权类型（美式/欧式）
                        // askPermission 1 and 2 choose between the two texts. Any other value
                        // gives an empty cell.
                        if (scratch.askPermission == 1) {
                            temp.append(" 美式期权");
                        } else if (scratch.askPermission == 2) {
                            temp.append(" 欧式期权");
                        }
                        row[index].setText(temp.toString());
                        continue;
                    case 42:
                        temp.append(" " + scratch.amplitude);
                        break;
                    case 43: // 买量/卖量
                        // Bid and ask volumes of the first level are joined by "/", so 12 and 8
                        // give "12/8". A missing side shows " -" in its place.
                        if (scratch.bidStructCount != 0 && scratch.bidLevels[0] != null) {
                            temp.append(String.valueOf(scratch.bidLevels[0].volume));
                        } else {
                            temp.append(" -");
                        }
                        temp.append("/");
                        if (scratch.askStructCount != 0 && scratch.askLevels[0] != null) {
                            temp.append(String.valueOf(scratch.askLevels[0].volume));
                        } else {
                            temp.append(" -");
                        }
                        row[index].setColorValue(-7);
                        break;
                    case 44: // 买价/卖价
                        if (scratch.bidStructCount != 0 && scratch.bidLevels[0] != null) {
                            // A first-level price of 0 counts as missing here, unlike columns 3
                            // and 4.
                            if (scratch.bidLevels[0].price == 0) {
                                temp.append(" -");
                            } else {
                                temp.append(TextUtil.formatFloat(scratch.bidLevels[0].price, decimals));
                            }
                        } else {
                            temp.append(" -");
                        }
                        temp.append("/");
                        if (scratch.askStructCount != 0 && scratch.askLevels[0] != null) {
                            if (scratch.askLevels[0].price == 0) {
                                temp.append(" -");
                            } else {
                                temp.append(TextUtil.formatFloat(scratch.askLevels[0].price, decimals));
                            }
                        } else {
                            temp.append(" -");
                        }
                        row[index].setColorValue(-7);
                        break;
                    case 45:
                        // Like the price columns, the bid, ask and mid base fields are formatted
                        // against the same reference and decimals.
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.bidBase,
                                reference,
                                decimals));
                        break;
                    case 46:
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.askBase,
                                reference,
                                decimals));
                        break;
                    case 47:
                        temp.append(TextUtil.formatSignedDiff(
                                scratch.midBase,
                                reference,
                                decimals));
                        break;
                    case 48: // 昨仓
                        temp.append(String.valueOf(scratch.prevHolding));
                        break;
                    case 49:
                        row[index].setColorValue(-16588044);
                        temp.append(' ');
                        // Matches column 19 for dataType 0. Other data types show the amount with
                        // 0 decimals and a unit of 1 instead of " -", with no leading space.
                        if (dataType == 0) {
                            temp.append(TextUtil.formatNumberScaled(
                                    scratch.totalAmount, decimals, false, ransValue));
                        } else {
                            temp.delete(0, temp.length());
                            temp.insert(0, TextUtil.formatNumberScaled(
                                    scratch.totalAmount, 0, false, 1));
                        }
                        row[index].setText(temp.toString());
                        continue;
                    default:
                        // Unknown column IDs leave the cell as an empty SortColumn with no text.
                        continue;
                }
                // This runs only for cases that ended with break.
                row[index].setText(temp.toString());
            }
            // Rows are added in symbol order, skipping symbols that had no cache item.
            rows.add(row);
        }

        // 记录价差正负发生反转的位置
        if (baseDiffs != null) {
            // The scan covers the whole array, so entries outside start..end keep their values
            // from earlier calls and still take part. The last sign change in array order wins.
            int len = baseDiffs.length;
            for (int i = 1; i < len; ++i) {
                // baseDiffs {0.5, 0, 0, 0.3} first sets turnIndex 0 with trendUp true, then at i 3
                // sets turnIndex 2 with trendUp false, which is the final state.
                if (baseDiffs[i] <= 0 && baseDiffs[i - 1] > 0) {
                    turnIndex = i - 1;
                    trendUp = true;
                } else if (baseDiffs[i] > 0 && baseDiffs[i - 1] <= 0) {
                    trendUp = false;
                    turnIndex = i - 1;
                }
            }
        }
        // The list can be empty when every symbol in range was skipped.
        return rows;
    }

    /**
     * Without a base snapshot basePrice stays 0, so columns 34 to 37 show " -" and column 32
     * formats with 0 decimals.
     */
    public static ArrayList<SortColumn[]> buildRows(FuturesNowData[] symbols, byte[] columnIds, int start, int end) {
        return buildRows(null, symbols, columnIds, start, end);
    }

    public static java.util.List<QuoteRow> buildTable(FuturesNowData quotLast,
                                                      java.util.List<FuturesNowData> symbols, byte[] columnIds) {
        // The list must not be null, since toArray is called on it directly.
        return buildTable(quotLast, symbols.toArray(new FuturesNowData[0]), columnIds);
    }

    private static java.util.List<QuoteRow> buildTable(FuturesNowData quotLast, FuturesNowData[] symbols,
                                                       byte[] columnIds) {
        // With no symbols, end becomes -1 and buildRows returns null, so the result is an empty
        // list.
        int symbolCount = 0;
        if (symbols != null && symbols.length > 0) {
            symbolCount = symbols.length;
        }
        // Every symbol is built, so the static arrays track the full list.
        java.util.ArrayList<SortColumn[]> rows = buildRows(quotLast, symbols, columnIds, 0,
                symbolCount - 1);
        java.util.List<QuoteRow> list = new java.util.ArrayList<QuoteRow>(symbolCount);
        if (rows != null) {
            int r = 0;
            for (int i = 0; i < symbolCount; ++i) {
                FuturesNowData sym = symbols[i];
                // With a base snapshot the lead text is the symbol's changeRatio as a string.
                // Otherwise it is the decoded name bytes.
                String leadText = (quotLast != null) ? new StringBuilder(String.valueOf(sym.changeRatio))
                        .toString() : TextUtil.bytesToUnicodeString(sym.book.name);
                QuoteRow line = new QuoteRow(leadText, "");
                line.setFlatColor(-2236963);
                // Rows are matched to symbols in order. A symbol that buildRows skipped gets blank
                // cells, so lines keep the symbols' positions.
                SortColumn[] array;
                // This repeats the cache lookup from buildRows, so r stays in step with the rows
                // list only while the cache gives the same answer for both lookups.
                if (QuoteCache.getInstance().getItem(sym.book.symbol.market) == null) {
                    array = new SortColumn[columnIds.length - 1];
                    for (int c = 0; c < array.length; c++) {
                        array[c] = new SortColumn();
                    }
                } else {
                    array = rows.get(r++);
                }
                line.setCells(array);
                list.add(line);
            }
        }
        // A null rows result, from null symbols or null columnIds, gives an empty list rather than
        // null.
        return list;
    }

    public static java.util.List<QuoteRow> buildTable(List<FuturesNowData> list,
                                                      byte[] columnIds) {
        // No base snapshot is used, so the lead text is each symbol's name.
        return buildTable(null, list.toArray(new FuturesNowData[0]), columnIds);
    }

    public static java.util.List<QuoteRow> buildTable(List<FuturesNowData> list,
                                                      byte[] columnIds, Object object) {
        // When a push object is given, ReceiverConverter.applyPush runs on the list before it is
        // copied into an array, so the rows reflect the pushed values.
        if (object != null) {
            new ReceiverConverter();
            ReceiverConverter.applyPush(list, object);
        }
        return buildTable(null, list.toArray(new FuturesNowData[0]), columnIds);
    }

    /**
     * Builds from the array returned by SelectionCache's toArray2, with no base snapshot.
     */
    public static java.util.List<QuoteRow> buildTable(byte[] columnIds) {
        return buildTable(null, SelectionCache.getInstance()
                .toArray2(), columnIds);
    }

    /**
     * A null or empty array yields an empty list through the private buildTable.
     */
    public static java.util.List<QuoteRow> buildTable(FuturesNowData[] symbols,
                                                      byte[] columnIds) {
        return buildTable(null, symbols, columnIds);
    }
}
