/*
 * Draws stock chart layers onto an Android Canvas: candlesticks, OHLC bars, volume bars, a MACD
 * histogram, dot series and polylines. Each drawing method maps values linearly into the vertical
 * band view.openValue, with the bottom as the minimum and the top as the maximum. It takes each
 * bar's x center from view.volumes, indexed relative to the start index. The methods change the
 * caller's shared Paint color, and some change its style, without restoring them. In indicator
 * arrays, Integer.MAX_VALUE marks a missing value that breaks lines and is never drawn.
 */
package com.auth.login;

import app.log.Log2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;

import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.MarketStatistics;
import com.app.stock.ChartRect;
import com.app.stock.ColorTheme;

/**
 * K線圖、量圖與指標繪製。
 */
public final class ChartPainter
{
    /**
     * Draw filter that turns on bitmap filtering and antialiasing and clears no flags. The
     * histogram and polyline methods install it on the canvas before drawing segments and leave it
     * installed.
     */
    static PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * Maps a price linearly into the openValue band, with theMin at the bottom and theMax at
     * the top. The result is kept strictly inside the band at top+1 or bottom-1. A flat range
     * returns bottom-1 so it never divides by zero. Example: top=0, bottom=100, min 10, max 20: price 15
     * gives 50, and price 25 gives -50, clamped to 1.
     */
    private static float priceToY(MarketStatistics view, float price, float theMin, float theMax) {
        float result;
        if (theMax == theMin) {
            result = (view.openValue.bottom - 1);
        } else {
            final float offset = view.openValue.height() * (price - theMin) / (theMax - theMin);
            result = view.openValue.bottom - offset;
            if (result <= view.openValue.top) {
                result = view.openValue.top + 1;
            } else if (result >= view.openValue.bottom) {
                result = view.openValue.bottom - 1;
            }
        }

        return result;
    }

    /**
     * Uses the same linear mapping and clamping as priceToY, but for long volumes. Example: height
     * 100, min 0, max 2000 and volume 500 give an offset of 25, so y is bottom-25.
     */
    private static float volumeToY(MarketStatistics view, long volume, long theMin, long theMax) {
        float result;
        if (theMax == theMin) {
            result = (view.openValue.bottom - 1);
        } else {
            final float offset = view.openValue.height() * (volume - theMin) / (theMax - theMin);
            result = view.openValue.bottom - offset;
            if (result <= view.openValue.top) {
                result = view.openValue.top + 1;
            } else if (result >= view.openValue.bottom) {
                result = view.openValue.bottom - 1;
            }
        }
        return result;
    }

    /**
     * 找出x座標落在哪一個區段
     *
     * @param firKLine  x座標
     * @param secKLines 各區段的x座標
     * @return 區段index，找不到時為 -1
     */
    public static int findSegment(float firKLine, float[] secKLines) {
        if (secKLines != null) {
            int segLen = secKLines.length;
            // segEnd becomes the first nonzero boundary among all entries except the last, and
            // stays 0 if they are all zero.
            float segEnd = 0;
            for (int i = 1; i < segLen; i++) {
                if (secKLines[i - 1] != 0) {
                    segEnd = secKLines[i - 1];
                    break;
                }
            }
            for (int i = 1; i < segLen; i++) {
                // Any x left of that first nonzero boundary lies in no segment.
                if (firKLine < segEnd) return -1;
                // Matches the half-open interval [secKLines[i-1], secKLines[i]). Example:
                // boundaries {10,20,30} with x 25 return 2.
                if (secKLines[i - 1] <= firKLine && firKLine < secKLines[i])
                    return i;
            }

            // An x at or past the last boundary falls in the open-ended final segment, so x 35
            // returns 2 for {10,20,30}. The array needs at least one entry here.
            return (firKLine >= secKLines[segLen - 1]) ? segLen - 1 : -1;
        }
        return -1;
    }

    /**
     * 畫K線圖
     *
     * @param canvas 畫布
     * @param mPaint 畫筆
     * @param iStart 資料開始點
     * @param iEnd   資料結束點
     */
    public static void drawCandles(Canvas canvas, Paint mPaint,
                                   int iStart, int iEnd,
                                   ChartData chartData,
                                   float aBarWidthPt,
                                   float aLeftMargin,
                                   float aRightMargin,
                                   MarketStatistics view) {
        // An empty range or a negative start draws nothing; iEnd is exclusive.
        if ((iStart >= iEnd) || (iStart < 0)) {
            return;
        }
        //繪製顏色
        int color = ColorTheme.raiseAltColor;

        //繪製區域最小值和最大值
        float theMin = (float) chartData.priceMin;
        // The vertical scale uses chartData.priceMin as the minimum and chartData.priceMax as the maximum.
        float theMax = (float) chartData.priceMax;

        //繪製一個K線
        ChartRect rect = new ChartRect(0, 0, 0, 0);
        mPaint.setColor(ColorTheme.raiseAltColor);
        // The loop stops when view.volumes runs out, because slot i-iStart gives data index i its
        // screen x.
        for (int i = iStart; i < iEnd && (i - iStart) < view.volumes.length; ++i) {
            // Wide bars extend by the given margins around the x center. At width 1 or less the
            // rect is centered with width aBarWidthPt, so center 50 and width 1 give 49.5 to 50.5.
            if (aBarWidthPt > 1) {
                rect.left = view.volumes[i - iStart] - aLeftMargin;
                rect.right = view.volumes[i - iStart] + aRightMargin;
            } else {
                rect.left = view.volumes[i - iStart] - aBarWidthPt / 2;
                rect.right = rect.left + aBarWidthPt;
            }

            // Only indices below chartData.barCount have bar data. The remaining slots are left
            // blank.
            if (i < chartData.barCount) {
                float y2 = priceToY(view, (float) chartData.bars[i].high, theMin, theMax);
                // The low end of the wick is moved one pixel down.
                float y3 = priceToY(view, (float) chartData.bars[i].low, theMin, theMax) + 1;
                rect.top = priceToY(view, (float) chartData.bars[i].open, theMin, theMax);
                rect.bottom = priceToY(view, (float) chartData.bars[i].close, theMin, theMax);
                // Open and close can map in either vertical order, so the rect is sorted before
                // the equality check.
                rect.sort();
                // When open and close map to the same y, the body gets one pixel of height so it
                // still shows.
                if (rect.bottom == rect.top) {
                    rect.bottom--;
                }
                // Rising bars get raiseAltColor, unchanged bars normalTextColor, and falling bars
                // fallColor.
                int cColor = (chartData.bars[i].open < chartData.bars[i].close) ? ColorTheme.raiseAltColor
                        : ((chartData.bars[i].open == chartData.bars[i].close) ? ColorTheme.normalTextColor : ColorTheme.fallColor);
                mPaint.setColor(cColor);
                // The wick runs from high to low at the center x. It is drawn before the body, so
                // the body covers it.
                canvas.drawLine(view.volumes[i - iStart], y2, view.volumes[i - iStart], y3, mPaint);

                // pixel <= 2: just paint the line
                if ((rect.right - rect.left) <= (float) 2) {
                    mPaint.setColor(cColor);
                    canvas.drawLine(view.volumes[i - iStart], rect.top, view.volumes[i - iStart], rect.bottom, mPaint);
                }
                // pixel > 2: paint the K
                else {
                    // Rising bodies are filled and then stroked in the same color. The style is
                    // then reset to FILL for later draws with this Paint.
                    if (cColor == ColorTheme.raiseAltColor) {
                        mPaint.setColor(ColorTheme.raiseAltColor);
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
                        mPaint.setColor(ColorTheme.raiseAltColor);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
                        mPaint.setStyle(Paint.Style.FILL);
                    } else {
                        mPaint.setColor(cColor);
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the same bars as drawCandles in OHLC style, scaled to the given yMin..yMax instead of
     * chartData's price range.
     */
    public static void drawOhlcBars(Canvas canvas, Paint mPaint, MarketStatistics view, int iStart, int iEnd, double yMax,
                                    double yMin,

                                    float aBarWidthPt,
                                    float aLeftMargin,
                                    float aRightMargin, ChartData chartData) {
        if ((iStart >= iEnd) || (iStart < 0)) {
            return;
        }
        //繪製顏色
        int color = ColorTheme.raiseAltColor;
        //繪製區域最小值和最大值
        float theMin = (float) yMin;
        float theMax = (float) yMax;
        //繪製一個K線
        ChartRect rect = new ChartRect(0, 0, 0, 0);
        mPaint.setColor(ColorTheme.raiseAltColor);
        for (int i = iStart; i < iEnd && (i - iStart) < view.volumes.length; ++i) {
            if (aBarWidthPt > 1) {
                rect.left = view.volumes[i - iStart] - aLeftMargin;
                rect.right = view.volumes[i - iStart] + aRightMargin;
            } else {
                rect.left = view.volumes[i - iStart] - aBarWidthPt / 2;
                rect.right = rect.left + aBarWidthPt;
            }
            if (i < chartData.barCount) {
                float y2 = priceToY(view, (float) chartData.bars[i].high, theMin, theMax);
                float y3 = priceToY(view, (float) chartData.bars[i].low, theMin, theMax) + 1;
                float openY = priceToY(view, (float) chartData.bars[i].open, theMin, theMax);
                rect.top = openY;
                float closeY = priceToY(view, (float) chartData.bars[i].close, theMin, theMax);
                rect.bottom = closeY;
                rect.sort();
                if (rect.bottom == rect.top) rect.bottom--;
                // Unchanged bars use the literal -7, which is passed to setColor as it is.
                int cColor = (chartData.bars[i].open < chartData.bars[i].close) ?
                        ColorTheme.raiseAltColor :
                        ((chartData.bars[i].open == chartData.bars[i].close) ?
                                -7 :
                                ColorTheme.fallColor);
                mPaint.setColor(cColor);

                // Bars 2 px wide or less get only the high-low line; the open and close ticks are
                // left out.
                if ((rect.right - rect.left) <= (float) 2) {
                    mPaint.setColor(cColor);
                    canvas.drawLine(view.volumes[i - iStart], y2, view.volumes[i - iStart], y3, mPaint);
                } else {
                    // 開盤價畫在左側，收盤價畫在右側
                    float isOpen = view.volumes[i - iStart];
                    // The open tick runs from the left edge to the center x at openY. The close
                    // tick runs from the center to the right edge at closeY.
                    canvas.drawLine(rect.left, openY, isOpen, openY, mPaint);
                    float isClose = view.volumes[i - iStart];
                    canvas.drawLine(isClose, closeY, rect.right, closeY, mPaint);
                    canvas.drawLine(view.volumes[i - iStart], y2, view.volumes[i - iStart], y3, mPaint);
                }
            }
        }
    }

    /**
     * 畫MACD柱狀圖
     *
     * @param iStartIndex 開始繪製點
     */
    public static void drawMacdHistogram(Canvas canvas, Paint mPaint, MarketStatistics view, int color,
                                         double[] yValues,
                                         double yMax,
                                         double yMin,
                                         int iStartIndex,
                                         int iEndIndex) {
        // A flat range returns before anything is drawn, so the divisions below never see zero.
        if ((yMax - yMin) == 0) {
            return;
        }
        mPaint.setColor(color);
        if (yValues == null) {
            return;
        }
        double prev_ty = -1;
        // i indexes yValues directly, while i-iStartIndex indexes view.volumes.
        for (int i = iStartIndex; i < iEndIndex && i <= yValues.length - 1; i++) {
            // A missing value resets prev_ty and draws nothing.
            if (yValues[i] == Integer.MAX_VALUE) {
                prev_ty = -1;
                continue;
            }
            double ty;
            double tyM0;
            int factor = 1;
            // Ranges over 1E7 divide both numerator and denominator by 1000, which keeps the
            // ratio. For example, value 5E6 in 0..2E7 still gives 0.25 of the height.
            if (yMax - yMin > 1E7) factor = 1000;
            ty = view.openValue.bottom - view.openValue.height() *
                    ((yValues[i] - yMin) / factor) / ((yMax - yMin) / factor);
            // tyM0 is the y of value zero, where each histogram line starts. Example: range
            // -10..10 with height 100 gives bottom-50.
            if (yMax < 0) {
                tyM0 = view.openValue.bottom - view.openValue.height() *
                        ((0 - yMin) / factor) / (Math.abs(yMax - yMin) / factor);
            } else {
                tyM0 = view.openValue.bottom - view.openValue.height() *
                        ((0 - yMin) / factor) / ((yMax - yMin) / factor);
            }
            // Both y values are clamped to top+1..bottom-1, so a zero line outside the range sits
            // at the band edge.
            if (tyM0 <= view.openValue.top) {
                tyM0 = view.openValue.top + 1;
            }
            if (tyM0 >= view.openValue.bottom) {
                tyM0 = view.openValue.bottom - 1;
            }
            if (ty <= view.openValue.top) {
                ty = view.openValue.top + 1;
            }
            if (ty >= view.openValue.bottom) {
                ty = view.openValue.bottom - 1;
            }

            // A line is drawn only from the second index on, and only when the previous value
            // exists. The first index and the index right after a gap stay blank.
            if (i > iStartIndex && yValues[i - 1] != Integer.MAX_VALUE) {
                if (prev_ty < 0) {
                    prev_ty = view.openValue.bottom - view.openValue.height() *
                            ((yValues[i - 1] - yMin) / factor) / ((yMax - yMin) / factor);
                    if (prev_ty <= view.openValue.top) {
                        prev_ty = view.openValue.top + 1;
                    }
                    if (prev_ty >= view.openValue.bottom) {
                        prev_ty = view.openValue.bottom;
                    }
                }
                // Positive values draw in raiseAltColor and negative values in fallColor. Zero
                // keeps the color of the previous line.
                if (yValues[i] > 0) mPaint.setColor(ColorTheme.raiseAltColor);
                else if (yValues[i] < 0) mPaint.setColor(ColorTheme.fallColor);

                canvas.setDrawFilter(pfdf);

                try {
                    // Skips slots past the last x position.
                    if (i - iStartIndex < view.volumes.length)
                        canvas.drawLine(view.volumes[i - iStartIndex], (float) tyM0, view.volumes[i - iStartIndex], (float) ty, mPaint);

                } catch (Exception e) {
                    Log2.debugLog.debug("JQuoteDraw", "绘制MACD线异常，原因是：" + e.getMessage());
                }
            }

            prev_ty = ty;
        }
    }

    /**
     * 畫指標點
     *
     * @param iStartIndex 開始繪製點
     */
    public static void drawDotSeries(Canvas canvas, Paint mPaint, MarketStatistics view, int color,
                                     double[] yValues,
                                     double yMax,
                                     double yMin,
                                     int iStartIndex,
                                     int iEndIndex,
                                     float radius) {
        try {
            // Dots map into openValue. When radius is above 6, that band is shrunk by half the dot
            // radius at the top and the bottom.
            ChartRect openValue = new ChartRect(view.openValue);
            if ((yMax - yMin) == 0) {
                return;
            }
            //繪製顏色
            mPaint.setColor(color);

            double ty = -1;
            // A negative start is clamped to 0, and slot i-step gives each dot its x.
            int step = iStartIndex >= 0 ? iStartIndex : 0;
            // The dot radius is 1 unless radius is above 6, in which case it is 2.5.
            float dotRadius = 1;
            if (radius > 6) {
                dotRadius = (float) 2.5;
                openValue.top += dotRadius / 2;
                openValue.bottom -= dotRadius / 2;
            }

            for (int i = step; i < iEndIndex; ++i) {
                int mIndex = i + 0;

                if (mIndex < 0) {
                    continue;
                }

                if (mIndex >= yValues.length) {
                    break;
                }
                if (yValues[mIndex] == Integer.MAX_VALUE) {
                    continue;
                }

                // Both differences pass through abs. Example: range 0..10, value 5 and height 100
                // give bottom-50.
                ty = openValue.bottom - openValue.height() *
                        Math.abs((yValues[mIndex] - yMin)) / Math.abs((yMax - yMin));
                if (ty <= openValue.top) {
                    ty = openValue.top + 1;
                }
                // Points mapped below the bottom edge are skipped. Points above the top were
                // already clamped to top+1.
                if (ty >= openValue.bottom + 1 || yValues[mIndex] == Integer.MAX_VALUE) {
                    continue;
                }

                if (yValues[mIndex] != Integer.MAX_VALUE) {
                    canvas.drawCircle(
                            view.volumes[i - step],
                            (float) ty, dotRadius, mPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param canvas
     * @param mPaint
     * @param view
     * @param color
     * @param yValues
     * @param fixedYMax
     * @param fixedYMin
     * @param iStartIndex
     * @param iEndIndex
     * @param dxCount     資料index相對繪製index的位移
     */
    public static void drawPolyline(Canvas canvas, Paint mPaint, MarketStatistics view, int color,
                                    double[] yValues,
                                    double fixedYMax,
                                    double fixedYMin,
                                    int iStartIndex,
                                    int iEndIndex,
                                    int dxCount,
                                    int alpha) {
        // Same as drawFilledPolyline with the shaded area turned off.
        drawFilledPolyline(canvas, mPaint, view, color, yValues, fixedYMax, fixedYMin,
                iStartIndex, iEndIndex, dxCount, alpha, false);
    }

    /**
     * 畫折線圖，可選擇填滿折線下方區域
     *
     * @param iStartIndex  開始繪製點
     * @param iEndIndex    結束繪製點
     * @param isShowShadow 是否填滿折線下方區域
     */
    public static void drawFilledPolyline(Canvas canvas, Paint mPaint, MarketStatistics view, int color,
                                          double[] yValues,
                                          double yMax,
                                          double yMin,
                                          int iStartIndex,
                                          int iEndIndex,
                                          int dxCount,
                                          int alpha,
                                          boolean isShowShadow) {
        try {
            if (null == yValues) {
                return;
            }
            ChartRect openValue = new ChartRect(view.openValue);
            if (yMax == yMin) {
                return;
            }

            mPaint.setColor(color);
            double prevTy = -1;
            int step = iStartIndex >= 0 ? iStartIndex : 0;
            Path mPath = new Path();
            boolean isFirPoint = false;
            float mFillToHeight = 0;

            for (int i = step; i < iEndIndex; ++i) {

                // dxCount shifts data against draw slots: slot i shows yValues[i-dxCount], and
                // slots whose data index would be negative are skipped.
                int mIndex = i - dxCount;

                if (mIndex < 0) {
                    continue;
                }

                if (mIndex >= yValues.length) {
                    break;
                }

                // A missing value resets prevTy, so no segment joins across the gap.
                if (yValues[mIndex] == Integer.MAX_VALUE) {
                    prevTy = -1;
                    continue;
                }

                // Uses the same abs-based linear mapping as drawDotSeries.
                double ty = openValue.bottom - openValue.height() *
                        Math.abs((yValues[mIndex] - yMin)) / Math.abs((yMax - yMin));

                if (ty <= openValue.top) {
                    ty = openValue.top + 1;
                }
                // Points more than one pixel below the bottom are skipped without updating prevTy.
                if (ty >= openValue.bottom + 1) {
                    continue;
                }

                // A segment runs from the previous point to this one only when both values exist.
                // prevTy is recomputed from the previous value after a reset.
                if (i > step && mIndex > 0 && yValues[mIndex - 1] != Integer.MAX_VALUE) {
                    if (prevTy < 0) {
                        prevTy = openValue.bottom - openValue.height() *
                                (yValues[mIndex - 1] - yMin) / (yMax - yMin) / alpha;
                        if (prevTy <= openValue.top) {
                            prevTy = openValue.top + 1;
                        }
                        if (prevTy >= openValue.bottom) {
                            prevTy = openValue.bottom - 1;
                        }
                    }

                    canvas.setDrawFilter(pfdf);

                    int lineWidth = 1;
                    // index counts draw slots from step. It is at least 1 here because i > step,
                    // so index-1 is the previous point's x.
                    int index = i - step;
                    if (index < view.volumes.length) {
                        canvas.drawLine(view.volumes[index - 1], (float) prevTy, view.volumes[index], (float) ty, mPaint);

                        // The shade path follows the line shifted down by lineWidth. moveTo starts
                        // it on the first segment.
                        if (isFirPoint == false) {
                            mPath.moveTo(view.volumes[index - 1], (float) (prevTy + lineWidth));
                            mPath.lineTo(view.volumes[index], (float) (ty + lineWidth));
                            isFirPoint = true;
                        } else {

                            mPath.lineTo(view.volumes[index - 1], (float) (prevTy + lineWidth));

                            mPath.lineTo(view.volumes[index], (float) (ty + lineWidth));
                            // Records the x of the latest point, where the shade later drops to
                            // the bottom.
                            mFillToHeight = view.volumes[index];
                        }
                    }
                }
                prevTy = ty;
            }

            // Closes the path down to the bottom at mFillToHeight and back to view.volumes[0]. It
            // is then filled with trendShadowColor using a separate Paint, leaving mPaint
            // unchanged.
            if (isShowShadow && isFirPoint != false) {
                mPath.lineTo(mFillToHeight, view.openValue.bottom);
                mPath.lineTo(view.volumes[0], view.openValue.bottom);
                mPath.close();

                Paint paint = new Paint();
                paint.setColor(ColorTheme.trendShadowColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(mPath, paint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 畫成量圖上的成交量柱
     *
     * @param canvas
     * @param mPaint
     * @param iStartIndex
     * @param iEndIndex
     * @param chartData
     */
    public static void drawVolumeBars(Canvas canvas, Paint mPaint,
                                      int iStartIndex, int iEndIndex,
                                      ChartData chartData,
                                      float aBarWidthPt,
                                      float aLeftMargin,
                                      float aRightMargin,
                                      MarketStatistics view) {
        ChartRect rect = new ChartRect(0, 0, 0, 0);
        boolean isRaising = true;
        //成交量最小值和最大值
        double theMin = chartData.low, theMax = chartData.close;
        mPaint.setColor(ColorTheme.raiseAltColor);
        for (int i = iStartIndex; i < iEndIndex; i++) {
            // Indices with no bar or no x slot are skipped, and a null bar ends the whole drawing.
            if (!(i < chartData.barCount && (i - iStartIndex) < view.volumes.length))
                continue;
            if (chartData.bars[i] == null)
                return;
            if (aBarWidthPt > 1) {
                rect.left = view.volumes[i - iStartIndex] - aLeftMargin;
                rect.right = view.volumes[i - iStartIndex] + aRightMargin;
            } else {
                rect.left = view.volumes[i - iStartIndex] - aBarWidthPt / 2;
                rect.right = rect.left + aBarWidthPt;
            }
            // The top maps the volume against a 0 minimum; the bottom maps 0 against theMin. Both
            // use theMax as the scale's top.
            rect.top = volumeToY(view, (long) chartData.bars[i].volume, 0, (long) theMax);
            rect.bottom = volumeToY(view, 0, (long) theMin, (long) theMax) + 1;
            // isRaising tracks direction, with open <= close counting as rising. The Color.CYAN
            // set here for falling bars is replaced by the color set in the branches below.
            if (chartData.bars[i].open <= chartData.bars[i].close) {
                if (isRaising == false) {
                    mPaint.setColor(ColorTheme.raiseAltColor);
                    isRaising = true;
                }
            } else {
                if (isRaising == true) {
                    mPaint.setColor(Color.CYAN);
                    isRaising = false;
                }
            }
            // Bars 2 px wide or less become a line at the right edge, in fallAltColor when
            // falling. Wider rising bars stop one pixel above the bottom, and falling bars use
            // fallColor.
            if ((rect.right - rect.left) <= (float) 2) {
                if (isRaising) {
                    mPaint.setColor(ColorTheme.raiseAltColor);
                } else {
                    mPaint.setColor(ColorTheme.fallAltColor);
                }
                canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, mPaint);
            } else {
                if (isRaising) {
                    mPaint.setColor(ColorTheme.raiseAltColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - 1, mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                } else {
                    mPaint.setColor(ColorTheme.fallColor);
                    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
                }
            }
        }
    }

}
