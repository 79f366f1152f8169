/*
 * Holds the chart data of one instrument and tracks which slice of its bars is on screen. Callers
 * first set the counts through the setters (dataCount, screenSize, screenLoad, offset).
 * adjustPosition, checkPosition and showLast then place firstIndex and lastIndex, and refresh
 * fills gaps in the shown bars and recomputes the price, volume and amount ranges for that slice.
 * updateRange and refreshByType read the static QuoteSettings.version to pick which indicator
 * series of klineData sets the close/low bounds, each through computeRange. scheduleRefresh raises
 * refreshPending, and a ResetRefreshTask run by a Timer clears it ten seconds after the latest
 * call.
 */
package com.auth.login;

import app.log.Log2;

import com.app.stock.AppConfig;
import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.KLineBar;
import com.garsanex.protocol.QuoteSettings;
import com.garsanex.protocol.TradingCalendar;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.shared.state.AppState;

import java.util.Timer;

/**
 * Keeps the visible window of K-line bars, from firstIndex to lastIndex inclusive, and derives the
 * vertical ranges drawn for it. klineData.priceMax/priceMin hold the price range. klineData.close/low
 * are reused as the upper and lower bound of the series selected by QuoteSettings.version, and
 * highValue/lowValue mirror them.
 */
public final class KlineController {
    /**
     * Shared with callers through getData and replaced by setKlineData; refresh writes filled-in
     * prices back into its bars, and the range results are stored in its fields.
     */
    private ChartData klineData = null;
    private String code;
    private String name;
    private CommodityDetail commodity;
    private MarketInfoWrap marketInfo;
    private String label = "";
    public boolean autoFit = false;
    private boolean stale = false;
    /**
     * Bars per load: refresh rebuilds an empty or inverted window as this many bars before
     * lastIndex, and adjustPosition compares dataCount with it to choose how to place the window.
     */
    private int screenLoad = 0;
    /**
     * How far showLast lets lastIndex run past the last data bar.
     */
    private int offset = 0;
    public int indicatorIndex = 0;
    /**
     * Total bars known; checkPosition and showLast measure the window back from dataCount - 1.
     */
    private int dataCount;
    /**
     * Added to indexes in adjustPosition; nothing in this class assigns it, so it stays 0 here.
     */
    private int cacheBase = 0;
    /**
     * Width that adjustPosition gives the window, and the fallback width in checkPosition when
     * visibleCount is not positive.
     */
    private int screenSize;
    /**
     * Set by refresh to lastIndex + 1 - firstIndex; checkPosition uses it ahead of screenSize, so
     * a changed width survives a jump to the newest bars.
     */
    private int visibleCount;
    public int firstIndex = 0;
    /**
     * Starts at -1 so the first refresh treats the end as missing and picks a default.
     */
    public int lastIndex = -1;
    /**
     * Copied from the window by refresh while AppState.restorePosition is false and copied back
     * while it is true; a savedLast of 0 counts as nothing saved.
     */
    private int savedFirst;
    private int savedLast;
    private double highValue = 0.0D;
    private double lowValue = 0.0D;
    /**
     * adjustPosition does nothing once this is true; no method here sets it.
     */
    public boolean positioned = false;
    private boolean ready = false;
    /**
     * Package-visible so ResetRefreshTask can clear it from the Timer's thread.
     */
    boolean refreshPending = false;
    private boolean loading = false;
    private TradingCalendar model = null;
    private int pendingCount = 0;
    private float scale = 0.0F;
    /**
     * At most one pending Timer from scheduleRefresh; each call cancels the previous one before
     * replacing it.
     */
    private Timer timer = null;
    private int barLimit = 650;
    private boolean paused = false;

    /**
     * Starts with an empty ChartData so the range methods have an object to write into before
     * setKlineData is called.
     */
    public KlineController() {
        this.klineData = new ChartData();
        this.indicatorIndex = 0;
    }

    /**
     * Behaves like the no-argument constructor; the byte argument is not read.
     */
    public KlineController(byte unused) {
        this.klineData = new ChartData();
        this.indicatorIndex = 0;
    }

    /**
     * Stores a {max, min} pair from computeRange as the selected-series bounds in close/low and
     * copies it into highValue/lowValue.
     */
    private void applyRange(double[] range) {
        this.klineData.close = range[0];
        this.klineData.low = range[1];
        this.highValue = this.klineData.close;
        this.lowValue = this.klineData.low;
    }

    // Returns {max, min} over the visible bars of the first rowCount rows;
    // 2.147483647E9 marks a missing value and also seeds the minimum.
    private double[] computeRange(double[][] series, int rowCount) {
        // A large negative seed that the first accepted value normally replaces.
        double initialMax = -1.879048193E9D;
        double missing = 2.147483647E9D;
        double[] range = new double[]{initialMax, missing};
        // A null series or a null first row returns the seeds, so max stays negative and min stays
        // at the missing marker.
        if (series != null && series[0] != null) {
            int length = series.length;
            int start = this.firstIndex;
            int end = this.lastIndex + 1;
            // Example: firstIndex 5 and lastIndex 4 give start 5 and end 5, an empty window, so
            // the seeds come back unchanged; the same happens when the window runs past the first
            // row.
            if (start >= end || start < 0 || end > series[0].length) {
                return range;
            }

            // Rows scanned are capped by both rowCount and series.length, so rowCount 3 on a
            // two-row series reads only two rows.
            for(int row = 0; row < rowCount && row < length; ++row) {
                for(int index = start; index < end; ++index) {
                    // Zero is skipped like the missing marker. Example: window values 5, 0, 7 give
                    // {7, 5}.
                    if (series[row][index] != missing && series[row][index] != 0.0D) {
                        if (range[0] < series[row][index]) {
                            range[0] = series[row][index];
                        }

                        if (range[1] > series[row][index]) {
                            range[1] = series[row][index];
                        }
                    }
                }
            }
        }

        return range;
    }

    /**
     * Recomputes the window's ranges from klineData.bars after saving or restoring the window and
     * forcing it into a usable shape. priceMax/priceMin end as the bar high/low range widened by
     * the first three seriesQ rows; close/low end as the volume range or the selected series range
     * from updateRange; amount/volume hold the largest and smallest bar amount.
     */
    public final void refresh() {
        int start;
        // With restorePosition on, a saved window overrides the current one, including one just
        // set by checkPosition.
        if (!AppState.restorePosition) {
            this.savedFirst = this.firstIndex;
            this.savedLast = this.lastIndex;
        } else if (this.savedLast != 0) {
            this.firstIndex = this.savedFirst;
            this.lastIndex = this.savedLast;
        }

        // An empty or inverted window is rebuilt to end at lastIndex: lastIndex 99 with screenLoad
        // 40 gives firstIndex 59.
        if (this.firstIndex >= this.lastIndex) {
            this.firstIndex = this.lastIndex - this.screenLoad;
        }

        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }

        // A missing end shows at most the first 40 bars: dataCount 100 gives lastIndex 40, and
        // dataCount 25 gives 24.
        if (this.lastIndex <= 0) {
            if (this.dataCount > 40) {
                this.lastIndex = 40;
            } else {
                this.lastIndex = this.dataCount - 1;
            }
        }

        start = this.firstIndex;
        this.visibleCount = this.lastIndex + 1 - this.firstIndex;
        // The loop indexes bars up to barCount - 1, so bars must hold at least klineData.barCount
        // entries.
        KLineBar[] bars = this.klineData.bars;
        // Seeding the maxima with 0 and the minima with 2.147483647E9 lets the first bar replace
        // both. A window with no index below klineData.barCount leaves them at the seeds.
        this.klineData.priceMax = 0.0D;
        this.klineData.priceMin = 2.147483647E9D;
        this.klineData.close = 0.0D;
        this.klineData.low = 2.147483647E9D;
        this.highValue = this.klineData.close;
        this.lowValue = this.klineData.low;
        // amount/volume are seeded the same way so they can hold the largest and smallest bar
        // amount.
        this.klineData.amount = 0.0D;
        this.klineData.volume = 2.147483647E9D;

        for(int index = start; index < this.lastIndex + 1; ++index) {
            // Only indexes below klineData.barCount are read. The filled prices are written back
            // into the shared bars, so later readers see them too.
            if (index < this.klineData.barCount) {
                // fill missing prices from the neighbouring values
                if (bars[index].open <= 0.0D) {
                    // The first bar has no previous close to borrow, so a missing open stays 0.
                    if (index == 0) {
                        bars[index].open = 0.0D;
                    } else {
                        // Example: bar 7 with open 0 after a close of 12.5 gets open 12.5; a
                        // missing high, low and close then follow from it in turn.
                        bars[index].open = bars[index - 1].close;
                    }
                }

                if (bars[index].high <= 0.0D) {
                    bars[index].high = bars[index].open;
                }

                if (bars[index].low <= 0.0D) {
                    bars[index].low = bars[index].high;
                }

                if (bars[index].close <= 0.0D) {
                    bars[index].close = bars[index].open;
                }

                bars[index].volume = bars[index].volume;
                // Negative volume becomes 0 before it feeds the volume minimum below.
                if (bars[index].volume < 0.0D) {
                    bars[index].volume = 0.0D;
                }

                // Prices use the filled values, so a bar with every price missing but a previous
                // close still counts at that close.
                this.klineData.priceMax = Math.max(bars[index].high, this.klineData.priceMax);
                this.klineData.priceMin = Math.min(bars[index].low, this.klineData.priceMin);
                // The volume range lands in close/low here and may be replaced by updateRange()
                // for the selected series. Bar amount feeds amount/volume.
                this.klineData.close = Math.max(bars[index].volume, this.klineData.close);
                this.klineData.low = Math.min(bars[index].volume, this.klineData.low);
                this.klineData.amount = Math.max(bars[index].amount, this.klineData.amount);
                this.klineData.volume = Math.min(bars[index].amount, this.klineData.volume);
            }
        }

        // This must run after the loop, which has just reset close/low from the bars, and before
        // the seriesQ merge, which widens only priceMax/priceMin.
        this.updateRange();
        // Only the first three seriesQ rows widen the price range, and only through values that
        // are neither zero nor missing.
        double[] priceRange = this.computeRange(this.klineData.seriesQ, 3);
        double rangeMax = priceRange[0];
        double rangeMin = priceRange[1];
        // The seriesQ bounds can only widen the bar range; an empty result leaves it unchanged
        // because its seeds lose both comparisons.
        this.klineData.priceMax = Math.max(rangeMax, this.klineData.priceMax);
        this.klineData.priceMin = Math.min(rangeMin, this.klineData.priceMin);
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Places the window once, while positioned is false, from counts set earlier through the
     * setters. When dataCount <= screenLoad, a window near the end, unset or of the wrong width
     * moves to the last screenSize of the loadedCount bars after cacheBase; otherwise a
     * wrong-width window or one past the data moves to the last screenSize bars. Example with
     * AppConfig.isTrading false: dataCount 100, screenLoad 80, screenSize 40 and window 10..30
     * give 60..99.
     */
    public final void adjustPosition(int loadedCount) {
        if (!this.positioned) {
            Log2.debugLog.debug("JQuoteDataKLine", "initCanvasPos(), Number: " + this.dataCount + ", ScreenLoad: " + this.screenLoad + ", CurrentScreen: " + this.screenSize);
            int first = this.firstIndex;
            int last = this.lastIndex;
            if (this.dataCount <= this.screenLoad) {
                Log2.debugLog.debug("JQuoteDataKLine", "[Before assignment] -Cache Or Less Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
                // nearEnd allows a five-bar margin: with dataCount 50, any lastIndex of 45 or more
                // counts as at the end.
                boolean nearEnd = last + 5 >= this.dataCount;
                boolean unset = first <= 0 && last <= 0;
                boolean sizeMismatch = last - first + 1 != this.screenSize;
                if (nearEnd || unset || sizeMismatch) {
                    // Example: cacheBase 0, loadedCount 30 and screenSize 40 give lastIndex 29 and
                    // firstIndex -10, which the clamp below raises to 0.
                    this.lastIndex = this.cacheBase + loadedCount - 1;
                    this.firstIndex = this.cacheBase + loadedCount - this.screenSize;
                }

                Log2.debugLog.debug("JQuoteDataKLine", "-Cache Or Less Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
            } else {
                Log2.debugLog.debug("JQuoteDataKLine", "[Before assignment] -More Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
                if (last - first + 1 != this.screenSize || last >= this.dataCount) {
                    // With no data the window keeps its old indexes instead of going to -1 and
                    // -screenSize.
                    if (this.dataCount > 0) {
                        this.lastIndex = this.dataCount - 1;
                        this.firstIndex = this.dataCount - this.screenSize;
                    }
                }

                Log2.debugLog.debug("JQuoteDataKLine", "-More Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
            }

            if (this.firstIndex < 0) {
                this.firstIndex = 0;
            }

            // While trading, a window ending at or beyond screenLoad + cacheBase is pinned to the
            // newest screenLoad bars. Example: dataCount 100, screenLoad 80, cacheBase 0 and
            // lastIndex 99 give 20..99.
            if (AppConfig.isTrading) {
                if (this.lastIndex < 0) {
                    // Any negative lastIndex becomes -1, which refresh treats as a missing end.
                    this.lastIndex = -1;
                }

                if (this.lastIndex >= this.screenLoad + this.cacheBase) {
                    this.lastIndex = this.dataCount + this.cacheBase - 1;
                    this.firstIndex = this.lastIndex - (this.screenLoad - 1);
                    if (this.firstIndex < 0) {
                        this.firstIndex = 0;
                    }
                }
            }
        }

    }

    public final void setKlineData(ChartData klineData) {
        this.klineData = klineData;
    }

    public final void setCommodity(CommodityDetail commodity) {
        this.commodity = commodity;
    }

    public final void setMarketInfo(MarketInfoWrap marketInfo) {
        this.marketInfo = marketInfo;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    /**
     * Moves the window to the newest bars, as many as are visible (the zoom; screenSize before
     * any). The first guess, dataCount - size - 1, spans size + 1 bars, so whenever dataCount >
     * size the correction below runs. Example: dataCount 100 and size 40 give 59..99, then 60..99.
     */
    public final void checkPosition() {
        int size = this.visibleCount > 0 ? this.visibleCount : this.screenSize;
        this.firstIndex = this.dataCount - size - 1;
        this.lastIndex = this.dataCount - 1;
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }

        int first = this.firstIndex;
        int last = this.lastIndex;
        int count = this.dataCount;
        // Nothing is corrected while there is no data or no known width.
        if (count > 0 && size > 0) {
            int span = last - first + 1;
            // When dataCount < size, firstIndex goes negative here; for example, dataCount
            // 30 and size 40 give -10. refresh() then clamps it to 0, unless it restores a
            // saved window first.
            if (span > 0 && size != span) {
                this.firstIndex = last - size + 1;
                // refresh recomputes visibleCount and the ranges for the corrected window.
                this.refresh();
                Log2.debugLog.warn("JQuoteDataKLine", "checkKlinePosition()\r\nK线起始位置和结束位置的差值与一屏能显示的数据不符");
            }
        }

    }

    /**
     * Makes type the global QuoteSettings.version and recomputes only that series' bounds through
     * applyRange; 440 reruns the full refresh instead, and codes without a case only change the
     * version. Unlike updateRange, a null series still goes into computeRange, so close/low and
     * highValue/lowValue receive its seeds. Exceptions are printed and swallowed.
     */
    public final void refreshByType(int type) {
        try {
            // Set before the switch, so the new version stays in place even when the recomputation
            // throws.
            QuoteSettings.version = type;
            switch(type) {
                case 440:
                    this.refresh();
                    break;
                case 441:
                    // The second argument is how many leading rows of the series count; here the
                    // first three rows of seriesI.
                    this.applyRange(this.computeRange(this.klineData.seriesI, 3));
                    break;
                case 442:
                    this.applyRange(this.computeRange(this.klineData.seriesL, 3));
                    break;
                case 443:
                    this.applyRange(this.computeRange(this.klineData.seriesG, 2));
                    break;
                case 444:
                    this.applyRange(this.computeRange(this.klineData.seriesV, 2));
                    break;
                case 445:
                    this.applyRange(this.computeRange(this.klineData.seriesX, 2));
                    break;
                case 446:
                    this.applyRange(this.computeRange(this.klineData.seriesK, 3));
                    break;
                case 447:
                    this.applyRange(this.computeRange(this.klineData.seriesJ, 3));
                    break;
                case 448:
                    this.applyRange(this.computeRange(this.klineData.seriesZ, 2));
                    break;
                case 449:
                    this.applyRange(this.computeRange(this.klineData.seriesR, 1));
                    break;
                case 450:
                    this.applyRange(this.computeRange(this.klineData.seriesP, 5));
                    break;
                case 451:
                    this.applyRange(this.computeRange(this.klineData.seriesO, 4));
                    break;
                case 452:
                    this.applyRange(this.computeRange(this.klineData.seriesB, 2));
                    break;
                case 453:
                    this.applyRange(this.computeRange(this.klineData.seriesY, 2));
                    break;
                case 454:
                    this.applyRange(this.computeRange(this.klineData.seriesA, 2));
                    break;
                case 455:
                    this.applyRange(this.computeRange(this.klineData.seriesC, 2));
                    break;
                case 456:
                    this.applyRange(this.computeRange(this.klineData.seriesW, 2));
                    break;
                case 457:
                    this.applyRange(this.computeRange(this.klineData.seriesM, 3));
                    break;
                case 458:
                    this.applyRange(this.computeRange(this.klineData.seriesD, 2));
                    break;
                case 459:
                    this.applyRange(this.computeRange(this.klineData.seriesE, 2));
                    break;
                case 460:
                    this.applyRange(this.computeRange(this.klineData.seriesF, 2));
                    break;
                case 471:
                    this.applyRange(this.computeRange(this.klineData.seriesQ2, 3));
                    break;
                case 472:
                    this.applyRange(this.computeRange(this.klineData.seriesR2, 3));
                    break;
                case 473:
                    this.applyRange(this.computeRange(this.klineData.seriesS, 3));
                    break;
                case 474:
                    this.applyRange(this.computeRange(this.klineData.seriesT2, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the close/low bounds for the current QuoteSettings.version over the current window.
     * refresh calls it straight after its bar loop, so close/low hold the volume range on entry.
     * For a listed code whose series is null, close/low and highValue/lowValue all keep their
     * earlier values; codes without a case only copy close/low into highValue/lowValue.
     */
    public final void updateRange() {
        switch(QuoteSettings.version) {
            // 440 widens the volume range with the first two seriesU rows, then falls into default
            // to copy the result; volume 800..5000 with seriesU 1200..6400 gives 800..6400.
            case 440:
                double[] indicatorRange = this.computeRange(this.klineData.seriesU, 2);
                double indicatorMax = indicatorRange[0];
                double indicatorMin = indicatorRange[1];
                this.klineData.close = Math.max(indicatorMax, this.klineData.close);
                this.klineData.low = Math.min(indicatorMin, this.klineData.low);
            default:
                this.highValue = this.klineData.close;
                this.lowValue = this.klineData.low;
                break;
            case 441:
                if (this.klineData.seriesI != null) {
                    double[] range = this.computeRange(this.klineData.seriesI, 3);
                    // The selected series replaces the volume range outright rather than widening
                    // it.
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 442:
                if (this.klineData.seriesL != null) {
                    double[] range = this.computeRange(this.klineData.seriesL, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 443:
                if (this.klineData.seriesG != null) {
                    double[] range = this.computeRange(this.klineData.seriesG, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 444:
                if (this.klineData.seriesV != null) {
                    double[] range = this.computeRange(this.klineData.seriesV, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 445:
                if (this.klineData.seriesX != null) {
                    double[] range = this.computeRange(this.klineData.seriesX, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 446:
                if (this.klineData.seriesK != null) {
                    double[] range = this.computeRange(this.klineData.seriesK, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 447:
                if (this.klineData.seriesJ != null) {
                    double[] range = this.computeRange(this.klineData.seriesJ, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 448:
                if (this.klineData.seriesZ != null) {
                    double[] range = this.computeRange(this.klineData.seriesZ, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 449:
                if (this.klineData.seriesR != null) {
                    double[] range = this.computeRange(this.klineData.seriesR, 1);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 450:
                if (this.klineData.seriesP != null) {
                    double[] range = this.computeRange(this.klineData.seriesP, 5);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 451:
                if (this.klineData.seriesO != null) {
                    double[] range = this.computeRange(this.klineData.seriesO, 4);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 452:
                if (this.klineData.seriesB != null) {
                    double[] range = this.computeRange(this.klineData.seriesB, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 453:
                if (this.klineData.seriesY != null) {
                    double[] range = this.computeRange(this.klineData.seriesY, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 454:
                if (this.klineData.seriesA != null) {
                    double[] range = this.computeRange(this.klineData.seriesA, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 455:
                if (this.klineData.seriesC != null) {
                    double[] range = this.computeRange(this.klineData.seriesC, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 456:
                if (this.klineData.seriesW != null) {
                    double[] range = this.computeRange(this.klineData.seriesW, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 457:
                if (this.klineData.seriesM != null) {
                    double[] range = this.computeRange(this.klineData.seriesM, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                    // close is stretched up to priceMax after highValue has been taken, so
                    // highValue keeps the bound of seriesM alone.
                    this.klineData.close = Math.max(this.klineData.close, this.klineData.priceMax);
                    // low likewise reaches down to priceMin, while lowValue keeps the minimum of
                    // seriesM alone.
                    this.klineData.low = Math.min(this.klineData.low, this.klineData.priceMin);
                }
                break;
            case 458:
                if (this.klineData.seriesD != null) {
                    double[] range = this.computeRange(this.klineData.seriesD, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 459:
                if (this.klineData.seriesE != null) {
                    double[] range = this.computeRange(this.klineData.seriesE, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 460:
                if (this.klineData.seriesF != null) {
                    double[] range = this.computeRange(this.klineData.seriesF, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 471:
                if (this.klineData.seriesQ2 != null) {
                    double[] range = this.computeRange(this.klineData.seriesQ2, 2);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 472:
                if (this.klineData.seriesR2 != null) {
                    double[] range = this.computeRange(this.klineData.seriesR2, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 473:
                if (this.klineData.seriesS != null) {
                    double[] range = this.computeRange(this.klineData.seriesS, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
                break;
            case 474:
                if (this.klineData.seriesT2 != null) {
                    double[] range = this.computeRange(this.klineData.seriesT2, 3);
                    this.highValue = range[0];
                    this.lowValue = range[1];
                    this.klineData.close = this.highValue;
                    this.klineData.low = this.lowValue;
                }
        }

    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setScreenLoad(int screenLoad) {
        this.screenLoad = screenLoad;
    }

    /**
     * Returns the live ChartData rather than a copy, so callers see the prices refresh fills in.
     */
    public final ChartData getData() {
        return this.klineData;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getScreenLoad() {
        return this.screenLoad;
    }

    public final void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public final int getDataCount() {
        return this.dataCount;
    }

    protected final void resetDataCount() {
        this.dataCount = 0;
    }

    public final int getCacheBase() {
        return this.cacheBase;
    }

    public final int getScreenSize() {
        return this.screenSize;
    }

    public final int getVisibleCount() {
        return this.visibleCount;
    }

    public final void setVisibleCount(int visibleCount) {
        // checkPosition uses a positive value here as the window width; refresh overwrites it from
        // the window.
        this.visibleCount = visibleCount;
    }

    // shows the last count bars, ending offset bars past the data
    public final void showLast(int count) {
        // Example: dataCount 100, offset 5 and count 40 give 65..104.
        this.lastIndex = this.dataCount + this.offset - 1;
        // A count of 0 or less puts firstIndex past lastIndex, which refresh treats as an empty
        // window.
        this.firstIndex = this.lastIndex - (count - 1);
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final float getScale() {
        return this.scale;
    }

    // marks a refresh as pending and clears the mark after 10 seconds
    public final void scheduleRefresh() {
        this.refreshPending = true;
        if (this.timer != null) {
            this.timer.cancel();
        }

        // Each call restarts the ten-second wait: the cancelled Timer drops its task and a new
        // Timer thread runs the new one.
        this.timer = new Timer();
        // The task keeps this controller and only clears refreshPending.
        this.timer.schedule(new ResetRefreshTask(this), 10000L);
    }

    public final CommodityDetail getCommodity() {
        return this.commodity;
    }

    public final MarketInfoWrap getMarketInfo() {
        return this.marketInfo;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }
}
