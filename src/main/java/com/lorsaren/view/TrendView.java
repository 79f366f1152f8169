/*
 * Draws a session price chart as an Android view: an upper area with a price line, an average line
 * and a price scale centred on a reference price, and a lower area with either volume bars or
 * three indicator series. onReady and onSizeUpdated lead to updateLayout, which sizes the
 * rectangles and calls setupGrid to compute point x positions and row lines; setupGrid returns
 * early without data, so point positions appear only once setData has supplied it. onDraw copies
 * values from that data into fields, then draws the guide lines, trend, time range and lower area,
 * and, while a cursor is selected, a crosshair, a price label and an info panel. onTouchEvent
 * moves the cursor through moveCursor while one is shown. Otherwise it sorts moves into swipe
 * types, opens the landscape callback on wide horizontal swipes, and tells single from double taps
 * with a 200 ms delayed runnable guarded by a static lock.
 */
package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.app.stock.ChartRect;
import com.app.stock.ColorTheme;
import com.app.stock.FloatPoint;
import com.app.stock.TextDrawer;
import com.app.stock.TextMetrics;
import com.auth.login.ChartPainter;
import com.garsanex.protocol.MarketData;
import com.garsanex.protocol.MarketStatistics;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.TradeTimeInfoWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap$TTime;
import com.lorsaren.shared.state.AppState;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.TextUtil;

import java.util.ArrayList;

/**
 * Fields such as paint, selected, marker, lineType, longClicked, callback, valueListener,
 * longClickListener, clampedWidth and clampedHeight come from TechnicalLineView, and this class
 * reads and writes them directly.
 */
public class TrendView extends TechnicalLineView {
  /**
   * Static, so every TrendView instance uses the same monitor for its tap bookkeeping in
   * onTouchEvent.
   */
  static final Object  LOCK               = new Object();
  /**
   * Holds a start index, not a sum: data.priceStart while onDraw draws the trend, then
   * data.volStart from the time range step onwards, which is also what the cursor range
   * computation later reads.
   */
  private long         sumVolume;
  /**
   * Number of points to draw, copied from getPointCount() in onDraw; 0 skips the price lines, the
   * lower area and the bars.
   */
  private int          visibleCount;
  private float        lastPrice;
  private float        highPrice;
  private float        lowPrice;
  /**
   * Copied from data.maxVol in onDraw; the volume axis labels and the bar heights scale against
   * it.
   */
  private long         startVolume;
  /**
   * Read only by isCompact, where true makes it return false whatever the orientation.
   */
  private boolean      compact            = true;
  /**
   * Set in onTouchEvent while a shown cursor has moved more than 5 px from the touch start;
   * endTouch clears it.
   */
  boolean              dragging           = false;
  private MarketData   data;
  /**
   * Stays -1 until onReady copies marketInfo.symbolType; drawInfoPanel passes it to
   * AndroidUtils.isActiveState to choose the last two rows.
   */
  private byte         symbolType         = (byte) -1;
  private float        cursorY            = 0.0F;
  /**
   * Vertical cursor position as a fraction of the price area height. onDraw saves it, and
   * updateLayout uses it to restore cursorY after a resize; the initial 1.0 puts the line on the
   * bottom edge.
   */
  private float        cursorRatio        = 1.0F;
  /**
   * downX and downY are recorded on a down event only when no cursor is shown and are the origin
   * for the horizontal swipe distance; touchStartX and touchStartY are recorded on every down.
   */
  private float        downX              = 0.0F;
  private float        downY              = 0.0F;
  private float        touchStartX        = 0.0F;
  private float        touchStartY        = 0.0F;
  /**
   * lastX, lastY, offsetX and offsetY use 0 as not set: the first move event seeds them from the
   * pointer, and resetCursor puts all four back to 0.
   */
  float                lastX              = 0.0F;
  float                lastY              = 0.0F;
  float                offsetX            = 0.0F;
  float                offsetY            = 0.0F;
  private ChartRect    contentRect;
  /**
   * Built during field initialisation, which runs after the TechnicalLineView constructor has
   * returned; onDraw hands it the canvas and resets its cellHeight on each frame.
   */
  private TextDrawer   textDrawer         = new TextDrawer(null, getFontHeight());
  /**
   * Copy of the info panel bounds taken in drawInfoPanel before its insets. It is null until the
   * panel is first drawn; while it is null, moveCursor with a shown cursor keeps the current index
   * and endTouch only clears drag state.
   */
  ChartRect            infoRect;
  /**
   * Zero-height strips set by updateLayout: titleRect on the top edge, and bottomRect on the
   * bottom edge starting after the left axis column.
   */
  private ChartRect    titleRect          = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
  private ChartRect    bottomRect         = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
  /**
   * updateLayout gives priceGrid 4 levels and volumeGrid 2. In each grid, openValue is the
   * plotting rectangle, volumes holds the x of each point, and rowY holds the horizontal lines
   * from bottom to top.
   */
  private MarketStatistics priceGrid          = new MarketStatistics();
  private MarketStatistics volumeGrid         = new MarketStatistics();
  /**
   * Index into the per-point arrays for the crosshair and the info panel. moveCursor sets it
   * through ChartPainter.findSegment, and onDraw clamps it to the point range.
   */
  private int          cursorIndex;
  /**
   * Tap state read and written in onTouchEvent under LOCK. A first tap sets awaitingDoubleTap, and
   * a second tap before the runnable fires counts as a double tap. doubleTapPending set makes the
   * next tap count as a first tap again, and tapSuppressed stops single taps from being posted
   * until allowTaps clears it.
   */
  boolean              tapSuppressed      = false;
  boolean              awaitingDoubleTap  = false;
  boolean              doubleTapPending   = false;
  /**
   * Posted 200 ms after a first tap, and removed by a second tap or by cancelTapAndPost.
   */
  final TrendScrollRunnable   singleTapRunnable  = new TrendScrollRunnable(this, (byte) 0);
  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that builds
   * the view.
   */
  Handler              handler            = new Handler();
  /**
   * Set when a move is classified as a swipe or passes 30 px, and cleared on each down; while set,
   * it blocks long clicks and tap handling.
   */
  private boolean      gestureLocked      = false;

  public TrendView(Context context) {
    super(context);
  }

  public TrendView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TrendView(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  /**
   * Scans indices from start up to, but not including, end and returns the largest absolute
   * distance from center, or 0 when the range is empty. Example: values 98, 103 and 101 around 100
   * give 3. Indices are not checked against the array, so end must not exceed values.length.
   */
  private static float maxDeviation(float[] values, long start, int end, float center) {
    float maxDeviation = 0.0F;

    for (int i = (int) start; i < end; ++i) {
      if (Math.abs(values[i] - center) > maxDeviation) {
        maxDeviation = Math.abs(values[i] - center);
      }
    }

    return maxDeviation;
  }

  /**
   * Returns fallAltColor below the reference, raiseAltColor above it and accessoryTextColor when
   * equal; the info panel uses it to colour values against the previous close.
   */
  private static int trendColor(float price, float last) {
    int color = ColorTheme.accessoryTextColor;
    if (price < last) {
      color = ColorTheme.fallAltColor;
    } else if (price > last) {
      color = ColorTheme.raiseAltColor;
    }

    return color;
  }

  /**
   * Turns minutes into hours and minutes after adding 8 hours and wrapping into one day. Example:
   * 90 gives 1 h 30 m, then hour 9, so 09:30. For -30, integer division gives 0 h and -30 m; the
   * negative remainder lowers the hour to -1, which wraps to 7, and the minutes wrap to 30, giving
   * 07:30.
   */
  private static String formatTime(long minutes) {
    long hours = minutes / 60L;
    long mins = minutes % 60L;
    if (mins < 0L && mins != 0L) {
      --hours;
    }

    hours = (hours + 8L + 24L) % 24L;
    mins = (mins + 60L) % 60L;
    return new StringBuilder(String.valueOf(TextUtil.padTwoDigits(hours))).append(":")
        .append(TextUtil.padTwoDigits(mins)).toString();
  }

  /**
   * Draws the price axis labels and the price and average lines, both scaled into a range centred
   * on lastPrice. It reads the fields onDraw has just copied from data, with sumVolume then
   * holding data.priceStart.
   */
  private void drawTrend(Canvas canvas, Paint paint) {
    MarketData data = this.data;
    if (data != null) {
      float lastPrice = this.lastPrice;
      byte scale = getUnitScale();
      paint.setColor(-8618884);
      float[] prices = data.prices;
      float[] avePrices = data.avePrices;
      float maxPrice = Math.max(Math.max(this.highPrice, this.lowPrice), lastPrice);
      float minPrice = Math.min(Math.min(this.highPrice, this.lowPrice), lastPrice);
      float delta;
      // When high and low are equal, the range comes from how far the price and average series
      // stray from lastPrice over the visible points. Otherwise it is the larger of highPrice
      // minus lastPrice and lastPrice minus the lower of low and lastPrice.
      if (this.highPrice == this.lowPrice) {
        float maxDev = maxDeviation(prices, this.sumVolume, this.visibleCount, this.lastPrice);
        float aveDev = maxDeviation(avePrices, this.sumVolume, this.visibleCount, this.lastPrice);
        delta = Math.max(maxDev, aveDev);
      } else {
        delta = Math.max(this.highPrice - lastPrice, lastPrice - minPrice);
      }

      // A flat series gives 0, so the range falls back to 1 to keep the scale from collapsing.
      if (delta <= 0.0F) {
        delta = 1.0F;
      }

      // delta becomes the price step between two row lines, with half the levels on each side of
      // lastPrice. Example with 4 levels: lastPrice 100, high 104 and low 98 give a distance of 4,
      // a step of 2, a top of 104 and a bottom of 96.
      delta /= (float) (this.priceGrid.levelCount / 2);
      float topPrice = this.lastPrice + (float)
          (this.priceGrid.levelCount / 2) * delta;
      float bottomPrice = this.lastPrice - (float)
          (this.priceGrid.levelCount / 2) * delta;
      MarketStatistics grid = priceGrid;
      float middleValue = lastPrice;
      ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      // With 4 levels, midLine is 2. Labels 0 and 1 are drawn in fallAltColor, label 2 at
      // lastPrice in accessoryTextColor, and labels 3 and 4 in raiseAltColor.
      int midLine = (grid.levelCount + 1) / 2;
      paint.setColor(ColorTheme.fallAltColor);
      float oldSize = paint.getTextSize();
      paint.setTextSize(oldSize * 0.8F);
      int fontHeight;
      int half;
      String priceLabel;
      // Labels are skipped when lastPrice is not positive; otherwise they start two steps below
      // it, so in the example above they read 96, 98, 100, 102 and 104 from bottom to top.
      if (middleValue > 0.0F) {
        float value = middleValue - 2.0F * delta;

        for (int i = 0; i < grid.levelCount + 1; ++i) {
          if (i == midLine) {
            paint.setColor(ColorTheme.accessoryTextColor);
          } else if (i == midLine + 1) {
            paint.setColor(ColorTheme.raiseAltColor);
          }

          // Each label box spans the left axis column and is centred vertically on its row line.
          float lineY = grid.rowY[i];
          frame.left = contentRect.left + 1.0F;
          frame.right = grid.openValue.left - 1.0F;
          fontHeight = this.getFontHeight();
          half = fontHeight / 2;
          frame.bottom = lineY + (float) half;
          frame.top = lineY - (float) half;
          priceLabel = TextUtil.formatFloat(value, scale);
          // The size is always derived from oldSize, the size before the 0.8 reduction. Examples:
          // a five-character label without a point or minus sign gets 4 × 0.9 / 5 = 0.72 of it, an
          // eight-character plain label gets 5 × 0.8 / 8 = 0.5, and a four-character label gets
          // 0.75.
          int len = priceLabel.length();
          // shrink long labels so they fit the axis column
          if (len > 6 && (priceLabel.contains("\u4ebf") || priceLabel.contains("\u4e07"))) {
            paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
          } else if (len == 6 && (priceLabel.contains("\u4ebf") || priceLabel.contains("\u4e07"))) {
            paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
          } else if (len > 5) {
            paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
          } else if (len != 5 || priceLabel.contains(".") || priceLabel.contains("-")) {
            paint.setTextSize(oldSize * 0.75F);
          } else {
            paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
          }

          // The bottom label sits above its line and the top label, index 4, below its line, so
          // both stay inside the price area; the others are centred on their lines.
          if (i == 0) {
            frame.bottom = lineY;
            frame.top = lineY - (float) this.getFontHeight() - 1.0F;
            this.textDrawer.drawTextGuarded(priceLabel, frame, 33, paint);
          } else if (i == 4) {
            frame.bottom = (float) this.getFontHeight() + lineY + 1.0F;
            frame.top = lineY;
            this.textDrawer.drawTextGuarded(priceLabel, frame, 9, paint);
          } else {
            this.textDrawer.drawTextGuarded(priceLabel, frame, 17, paint);
          }

          value += delta;
        }
      }

      // The text size is restored before the early return, so the shared paint leaves this method
      // at its original size even when there are no points.
      paint.setTextSize(oldSize);
      if (visibleCount == 0) {
        return;
      }

      // A scale of 0 is raised to 1 only for the fraction digits given to ChartPainter; the labels
      // above already used the original scale.
      if (scale == 0) {
        scale = 1;
      }

      int avePriceColor = -3164869;
      // ChartPainter takes double arrays, so both float series are widened into new arrays on each
      // frame.
      double[] aveValues = new double[avePrices.length];
      double[] priceValues = new double[prices.length];

      for (int i = 0; i < avePrices.length; ++i) {
        aveValues[i] = avePrices[i];
      }

      for (int i = 0; i < prices.length; ++i) {
        priceValues[i] = prices[i];
      }

      int baseline = 0;
      int visiblePoints = visibleCount;
      int segment = 0;
      byte fractionDigits = scale;
      boolean drawFrame = true;
      // The price line is drawn filled against priceGrid from index 0 to visibleCount, then the
      // average line is drawn over it in a fixed colour; both map topPrice and bottomPrice onto
      // the grid.
      ChartPainter.drawFilledPolyline(canvas, paint, priceGrid, ColorTheme.trendPriceLineColor, priceValues,
          topPrice, bottomPrice, baseline, visiblePoints, segment, fractionDigits, drawFrame);
      ChartPainter.drawPolyline(canvas, paint, priceGrid, avePriceColor, aveValues,
          topPrice, bottomPrice, 0, visibleCount, 0, fractionDigits);
    }

  }

  /**
   * Draws one vertical line per point, from index highVol (the volume start index) up to
   * visibleCount, stopping early at the end of either array; points with zero volume get no line.
   */
  private static void drawBars(Canvas canvas, Paint paint, MarketStatistics grid, long[] dealVols,
    float[] prices, long maxVol, long highVol, int visibleCount, float lastClose) {
    int color = ColorTheme.raiseColor;
    paint.setColor(ColorTheme.raiseAltColor);

    for (int i = (int) highVol; i < visibleCount && i <= dealVols.length - 1
        && i <= prices.length - 1; ++i) {
      long deltaVol = dealVols[i] - 0L;
      if (deltaVol != 0L) {
        float prevClose;
        // Each bar is coloured by comparing its price with the previous point's price, or with
        // lastClose for the first point. An unchanged price keeps the previous bar's colour, which
        // is raiseColor before any bar.
        if (i > 0) {
          prevClose = prices[i - 1];
        } else {
          prevClose = lastClose;
        }

        float price = prices[i];
        if (price > prevClose) {
          paint.setColor(ColorTheme.raiseColor);
        } else if (price < prevClose) {
          paint.setColor(ColorTheme.fallColor);
        } else {
          paint.setColor(color);
        }

        color = paint.getColor();
        float top = grid.openValue.bottom;
        // Heights scale linearly against maxVol: with a 100 px area, maxVol 5000 and a volume of
        // 1250, top is 25 px above the bottom. A maxVol of 0 leaves top at the bottom, which the
        // next clamps move to 1 px above it.
        if (maxVol != 0L) {
          long deltaValue = dealVols[i] - 0L;
          long deltaMax = maxVol - 0L;
          top = grid.openValue.bottom - deltaValue * grid.openValue.height() / deltaMax;
        }

        // The clamps keep the bar top between 1 px below the area's top and 1 px above its bottom,
        // before the extra pixel added when the line is drawn.
        if (top <= grid.openValue.top) {
          top = grid.openValue.top + 1.0F;
        }

        if (top > grid.openValue.bottom - 1.0F) {
          top = grid.openValue.bottom - 1.0F;
        }

        canvas.drawLine(grid.volumes[i], grid.openValue.bottom, grid.volumes[i],
            (int) top - 1, paint);
      }
    }

  }

  /**
   * Fills the seven rows of the info panel for cursorIndex: time, price, average, change, change
   * ratio, then two amount rows whose content depends on the symbol type. It records infoRect for
   * moveCursor's hit test and lays out the rows according to isCompact.
   */
  private void drawInfoPanel(Paint panel) {
    ChartRect dst = getInfoRect();
    infoRect = new ChartRect(dst.left, dst.top, dst.left + dst.width(), dst.top + dst.height());
    // textRect is the same object as dst, so the 1 px insets on the left, right and bottom move
    // dst too; infoRect was copied before them.
    ChartRect textRect = dst;
    dst.left += 1.0F;
    textRect.right -= 1.0F;
    textRect.bottom -= 1.0F;
    String[] text = new String[7];
    MarketData data = this.data;
    float prevClose = data.prevClose;
    byte scale = getUnitScale();
    float[] prices = data.prices;
    float[] avePrices = data.avePrices;
    long[] dealVols = data.dealVols;
    double[] sumAmounts = data.sumAmounts;
    Integer[] extraList = data.extraList;
    isCompact();
    // extraList holds one minute value per point; a null entry leaves the time row empty.
    Integer extra = extraList[cursorIndex];
    if (extra != null) {
      // 480 minutes are added before splitting into hours and minutes, and floor keeps negative
      // totals correct. Example: 570 gives 1050, so 17:30; -500 gives -20, so hour -1 becomes 23
      // and minutes -20 become 40, giving 23:40.
      int minutes = extra + 480;
      int hours = (int) Math.floor(minutes / 60.0D);
      minutes %= 60;
      if (minutes < 0) {
        minutes += 60;
      }

      if (hours < 0) {
        do {
          hours += 24;
        } while (hours < 0);
      }

      if (hours >= 24) {
        hours -= 24;
      }

      if (hours < 10) {
        text[0] = "0" + hours;
      } else {
        text[0] = "" + hours;
      }

      text[0] = new StringBuilder(String.valueOf(text[0])).append(":").toString();
      if (minutes < 10) {
        String name = text[0];
        text[0] = new StringBuilder(String.valueOf(name)).append("0").append(minutes).toString();
      } else {
        String name = text[0];
        text[0] = new StringBuilder(String.valueOf(name)).append(minutes).toString();
      }
    } else {
      text[0] = "";
    }

    text[1] = TextUtil.formatFloat(prices[cursorIndex], scale);
    text[2] = TextUtil.formatFloat(avePrices[cursorIndex], scale);
    text[3] = TextUtil.formatFloat(prices[cursorIndex] - prevClose, scale);
    // Change as a percentage of prevClose: for example, 51 against 50 gives 2.0, which is written
    // with two decimals and a percent sign.
    float ratio = (prices[cursorIndex] - prevClose) * 100.0F / prevClose;
    String ratioText = TextUtil.formatNumber(ratio, 2);
    text[4] = new StringBuilder(String.valueOf(ratioText)).append("%").toString();
    // When isActiveState returns 1, both amount rows are whole numbers written with
    // String.valueOf. Otherwise volume goes through formatNumber with no decimals, and the last
    // row uses the unit scale. A zero in either row is shown as a dash.
    if (AndroidUtils.isActiveState(symbolType) == 1) {
      long vol = dealVols[cursorIndex];
      text[5] = vol == 0L ? "-" : String.valueOf(vol);
      long totalVol = (long) sumAmounts[cursorIndex];
      text[6] = totalVol == 0L ? "-" : String.valueOf(totalVol);
    } else {
      long vol = dealVols[cursorIndex];
      if (vol == 0L) {
        text[5] = "-";
      } else {
        int volumeUnit = this.data.marketInfo.showVolumeUnit;
        text[5] = TextUtil.formatNumber((double) vol, 0);
      }
      double amount = sumAmounts[cursorIndex];
      text[6] = amount == 0.0D ? "-" : TextUtil.formatNumber(amount,
          scale);
    }

    MarketData current = this.data;
    float ref = current.prevClose;
    float[] values = current.prices;
    float[] means = current.avePrices;
    byte type = symbolType;
    // The colours line up with the text rows: the time row and the last two rows use fixed
    // colours, and the others compare against prevClose through trendColor.
    int[] color = new int[] { ColorTheme.accessoryTextColor,
        trendColor(values[cursorIndex], ref),
        trendColor(means[cursorIndex], ref),
        trendColor(values[cursorIndex], ref),
        trendColor(values[cursorIndex], ref), ColorTheme.amountColor,
        ColorTheme.amountColor };
    String[] title;
    // Both title sets share their first six entries and differ only in the last row's title.
    if (AndroidUtils.isActiveState(symbolType) == 1) {
      title = new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
          "\u5747\u4ef7", "\u6da8\u8dcc", "\u6da8\u5e45",
          "\u5206\u91cf", "\u6301\u4ed3" };
    } else {
      title = new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
          "\u5747\u4ef7", "\u6da8\u8dcc", "\u6da8\u5e45",
          "\u5206\u91cf", "\u91d1\u989d" };
    }

    int fontHeight = getFontHeight();

    // Row 0 draws only its value. In compact mode each later row takes two font lines, title then
    // value; otherwise title and value share one line with different alignments. This matches the
    // heights getInfoRect allows: 1 + 6 × 2 = 13 lines compact, and 7 otherwise.
    for (int i = 0; i < 7; ++i) {
      if (i != 0) {
        dst.bottom = dst.top + (float) fontHeight;
        panel.setColor(ColorTheme.accessoryTextColor);
        textDrawer.drawTextAligned(title[i], dst, 17, panel);
        if (isCompact()) {
          dst.top += (float) fontHeight;
        }
      }

      dst.bottom = dst.top + (float) fontHeight;
      panel.setColor(color[i]);
      textDrawer.drawTextGuarded(text[i], dst, 20, panel);
      dst.top += (float) fontHeight;
    }

  }

  /**
   * Writes the session open and close times in the bottom strip with two alignments in the same
   * frame. It then labels the lower area MACD when hasBuySellMarket is true and VOL otherwise, and
   * restores the text size.
   */
  private void drawTimeRange(Paint paint, long openTime, long closeTime) {
    int fontHeight = getFontHeight();
    ChartRect frame = new ChartRect(bottomRect);
    frame.top = bottomRect.bottom - (float) fontHeight;
    String[] text = new String[] { formatTime(openTime), formatTime(closeTime) };
    float oldSize = paint.getTextSize();
    paint.setTextSize(oldSize * 0.8F);
    paint.setColor(ColorTheme.accessoryTextColor);
    textDrawer.drawTextGuarded(text[0], frame, 17, paint);
    textDrawer.drawTextGuarded(text[1], frame, 20, paint);
    frame.left = titleRect.left + 2.0F;
    textDrawer.drawTextGuarded(hasBuySellMarket() ? "MACD" : "VOL", frame, 17, paint);
    paint.setTextSize(oldSize);
  }

  /**
   * Writes the volume axis labels. With volumeGrid's 2 levels, the middle line shows value / 2,
   * the top line shows value, and a zero is written at the bottom; for example, 9000 gives 4500
   * and 9000. A value below the level count forces a step of 1, and a non-positive value writes 0
   * on both lines.
   */
  private void drawVolumeAxis(Paint paint, MarketStatistics grid, long value) {
    long step = value / this.volumeGrid.levelCount;
    if (value < this.volumeGrid.levelCount) {
      step = 1L;
    }

    if (grid.levelCount > 0) {
      float oldSize = paint.getTextSize();
      paint.setTextSize(oldSize * 0.85F);
      if (value > 0L) {
        long axis = step;

        for (int lineIndex = 1; lineIndex < 3; ++lineIndex) {
          int volumeUnit = data.marketInfo.showVolumeUnit;
          String label = TextUtil.formatNumber((double) axis, 0);
          int fontHeight = this.getFontHeight();
          int half = fontHeight / 2;
          if (axis >= 0L) {
            ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
            frame.left = contentRect.left + 1.0F;
            frame.right = grid.openValue.left - 1.0F;
            frame.bottom = grid.rowY[lineIndex] - (float) half;
            frame.top = frame.bottom + (float) fontHeight;
            int len = label.length();
            if (len > 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
              paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
            } else if (len == 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            } else if (len > 5) {
              paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
            } else if (len != 5 || label.contains(".") || label.contains("-")) {
              paint.setTextSize(oldSize * 0.75F);
            } else {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            }

            paint.setColor(-3164869);
            // The top label goes below the top row line so it stays inside the area; the middle
            // label uses the box built around its line.
            if (lineIndex == 2) {
              frame.top = grid.rowY[lineIndex];
              frame.bottom = (float) fontHeight + frame.top;
              textDrawer.drawTextGuarded(label, frame, 9, paint);
            } else {
              textDrawer.drawTextGuarded(label, frame, 17, paint);
            }
          }

          axis += step;
        }
      } else {
        for (int lineIndex = 1; lineIndex < 3; ++lineIndex) {
          int fontHeight = getFontHeight();
          int half = fontHeight / 2;
          if (0L >= 0L) {
            ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
            frame.left = contentRect.left + 1.0F;
            frame.right = grid.openValue.left - 1.0F;
            frame.bottom = grid.rowY[lineIndex] - (float) half;
            frame.top = frame.bottom + (float) fontHeight;
            int len = "0".length();
            if (len > 6 && ("0".contains("\u4ebf") || "0".contains("\u4e07"))) {
              paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
            } else if (len == 6 && ("0".contains("\u4ebf") || "0".contains("\u4e07"))) {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            } else if (len > 5) {
              paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
            } else if (len != 5 || "0".contains(".") || "0".contains("-")) {
              paint.setTextSize(oldSize * 0.75F);
            } else {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            }

            paint.setColor(-3164869);
            if (lineIndex == 2) {
              frame.top = grid.rowY[lineIndex];
              frame.bottom = (float) fontHeight + frame.top;
              textDrawer.drawTextGuarded("0", frame, 9, paint);
            } else {
              textDrawer.drawTextGuarded("0", frame, 17, paint);
            }
          }
        }
      }

      // The bottom label always formats 0 and sits just above the area's bottom edge.
      int fontHeight = getFontHeight();
      ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      frame.left = contentRect.left + 1.0F;
      frame.right = grid.openValue.left - 1.0F;
      frame.bottom = grid.openValue.bottom;
      frame.top = frame.bottom - (float) fontHeight;
      int volumeUnit = data.marketInfo.showVolumeUnit;
      String label = TextUtil.formatNumber(0.0D, 0);
      int len = label.length();
      if (len > 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
        paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
      } else if (len == 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
        paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
      } else if (len > 5) {
        paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
      } else if (len != 5 || label.contains(".") || label.contains("-")) {
        paint.setTextSize(oldSize * 0.75F);
      } else {
        paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
      }

      textDrawer.drawTextGuarded(label, frame, 33, paint);
      paint.setTextSize(oldSize);
    }

  }

  /**
   * Lays out one x per point across openValue, 3 column lines and levelCount + 1 row lines from
   * bottom to top. The arrays are reallocated only when they need to grow. Example: a width of 301
   * with 241 points gives a step of 300 / 240 = 1.25. With a single point only volumes[0] is used.
   */
  private void setupGrid(MarketStatistics grid, int levelCount) {
    if (grid != null) {
      // Without data or levels, the grid keeps its previous arrays and positions.
      if (levelCount <= 0 || this.data == null) {
        return;
      }

      grid.levelCount = levelCount;
      int valueCount = this.data.sessionIndex;
      // The capacity fields track allocated sizes, so a smaller session count reuses the larger
      // array, whose extra slots keep their old values.
      if (valueCount > grid.barXCapacity) {
        grid.volumes = new float[valueCount];
        grid.barXCapacity = valueCount;
      }

      if (grid.volumes == null) {
        return;
      }

      float step = (grid.openValue.width() - 1.0F) / (valueCount - 1);
      grid.volumes[0] = grid.openValue.left + 1.0F;

      for (int i = 1; i < valueCount; ++i) {
        grid.volumes[i] = grid.volumes[i - 1] + step;
      }

      // Three column lines: the left edge, one interior line and the right edge.
      grid.columnCount = 2;
      int columnLines = grid.columnCount + 1;
      if (columnLines > grid.columnCapacity) {
        grid.columnX = new float[columnLines];
        grid.columnCapacity = columnLines;
      }

      grid.columnX[0] = grid.openValue.left;
      // This uses the array length, which can exceed sessionIndex when a larger array is reused.
      // With 2 columns and 241 slots the middle line is at volumes[120].
      int pointsPerColumn = grid.volumes.length / grid.columnCount;

      for (int j = 1; j < grid.columnCount; ++j) {
        grid.columnX[j] = grid.volumes[j * pointsPerColumn];
      }

      grid.columnX[grid.columnCount] = grid.openValue.right;
      // rowHeight is truncated to whole pixels while rowY uses the exact float step; for example,
      // a 201 px area with 4 levels gives rowHeight 50 and steps of 50.25.
      grid.rowHeight = (int) (grid.openValue.height() / grid.levelCount);
      int rowLines = grid.levelCount + 1;
      if (rowLines > grid.rowCapacity) {
        grid.rowY = new float[rowLines];
        grid.rowCapacity = rowLines;
      }

      float rowStep = grid.openValue.height() / grid.levelCount;
      grid.rowY[0] = grid.openValue.bottom;

      for (int i = 1; i < grid.levelCount; ++i) {
        grid.rowY[i] = grid.rowY[i - 1] - rowStep;
      }

      // The top line is set directly from openValue.top rather than from the running subtraction,
      // so float rounding cannot shift it.
      grid.rowY[grid.levelCount] = grid.openValue.top;
    }

  }

  /**
   * Static entry that takes the view as an argument. A drag in progress or a missing info panel
   * only ends the drag and clears the last pointer position; otherwise the cursor is hidden, the
   * view is redrawn and both double-tap flags are cleared.
   */
  static void endTouch(TrendView view) {
    if (view.infoRect == null || view.dragging) {
      view.dragging = false;
      view.lastX = 0.0F;
      view.lastY = 0.0F;
      return;
    }

    view.resetCursor();
    view.refresh();
    view.awaitingDoubleTap = false;
    view.doubleTapPending = false;
  }

  /**
   * Static wrapper that forwards to moveCursor on the given view.
   */
  static void moveCursorTo(TrendView view, float eventX, float eventY) {
    view.moveCursor(eventX, eventY);
  }

  /**
   * Moves the crosshair to a touch strictly inside the price plotting area, and hides it for any
   * touch outside.
   */
  void moveCursor(float eventX, float eventY) {
    if (eventX > priceGrid.openValue.left && eventX < priceGrid.openValue.right && eventY > priceGrid.openValue.top
        && eventY < priceGrid.openValue.bottom) {
      if (!selected) {
        cursorIndex = ChartPainter.findSegment(eventX, priceGrid.volumes);
      } else if (infoRect != null) {
        ChartRect rect = infoRect;
        FloatPoint event = new FloatPoint(eventX, eventY);
        boolean handled = false;
        float minX = Math.min(rect.left, rect.right);
        float maxX = Math.max(rect.left, rect.right);
        if (!(event.x < minX) && !(event.x > maxX)) {
          float minY = Math.min(rect.top, rect.bottom);
          float maxY = Math.max(rect.top, rect.bottom);
          if (!(event.y < minY) && !(event.y > maxY)) {
            handled = true;
          }
        }

        // a touch inside the info panel keeps the current cursor position
        if (!handled) {
          cursorIndex = ChartPainter.findSegment(eventX, priceGrid.volumes);
        }
      }

      // The upper bound admits getPointCount() itself; onDraw clamps the index to the last point
      // before drawing.
      if (cursorIndex >= 0 && cursorIndex <= getPointCount()) {
        cursorY = eventY;
        // A touch at or below bottomRect.bottom hides the cursor instead of selecting it.
        if (eventY >= bottomRect.bottom) {
          resetCursor();
        } else {
          selected = true;
          refresh();
        }
      }
    } else {
      resetCursor();
    }

  }

  /**
   * Draws three indicator series in the lower area over one shared range, with axis labels only
   * when the volume start index is 0.
   */
  private void drawIndicators(Canvas canvas, Paint paint) {
    MarketData indicator = data;
    // Both bounds start at 0, so the range always includes zero: series spanning -3 to 5 give min
    // -3 and max 5, while an all-positive series keeps min 0. Values of 2147483647 or more are
    // left out of the range.
    double maxValue = 0.0D;
    double minValue = 0.0D;
    for (int i = 0; i < indicator.avePriceLevels.length; ++i) {
      for (int j = 0; j < indicator.avePriceLevels[i].length; ++j) {
        if (!(indicator.avePriceLevels[i][j] >= 2.147483647E9D)) {
          maxValue = Math.max(maxValue, indicator.avePriceLevels[i][j]);
          minValue = Math.min(minValue, indicator.avePriceLevels[i][j]);
        }
      }
    }

    // As for the volume bars, only the axis labels wait for a volume start index of 0.
    if (sumVolume == 0L) {
      MarketStatistics axis = volumeGrid;
      int unit = this.data.commodity.unit;
      int axisLabelColor = ColorTheme.raiseAltColor;
      // With volumeGrid's 2 levels, the middle and top lines show maxValue / 2 and maxValue with
      // two decimals and trailing zeros stripped, and the bottom label shows minValue. A
      // non-positive maxValue writes 0 on both lines.
      double axisStep = maxValue / volumeGrid.levelCount;
      if (axis.levelCount > 0) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(oldSize * 0.8F);
        if (maxValue > 0.0D) {
          double value = axisStep;

          for (int lineIndex = 1; lineIndex < 3; ++lineIndex) {
            int volumeUnit = this.data.marketInfo.showVolumeUnit;
            String label = TextUtil.stripTrailingZeros(TextUtil.formatNumber(value,
                2));
            int fontHeight = this.getFontHeight();
            int half = fontHeight / 2;
            if (value >= 0.0D) {
              ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
              frame.left = contentRect.left + 1.0F;
              frame.right = axis.openValue.left - 1.0F;
              frame.bottom = axis.rowY[lineIndex] - (float) half;
              frame.top = frame.bottom + (float) fontHeight;
              int len = label.length();
              if (len > 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
                paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
              } else if (len == 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
                paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
              } else if (len > 5) {
                paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
              } else if (len != 5 || label.contains(".") || label.contains("-")) {
                paint.setTextSize(oldSize * 0.75F);
              } else {
                paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
              }

              paint.setColor(ColorTheme.accessoryTextColor);
              if (lineIndex == 2) {
                frame.top = axis.rowY[lineIndex];
                frame.bottom = (float) fontHeight + frame.top;
                textDrawer.drawTextGuarded(label, frame, 9, paint);
              } else {
                textDrawer.drawTextGuarded(label, frame, 17, paint);
              }
            }

            value += axisStep;
          }
        } else {
          for (int lineIndex = 1; lineIndex < 3; ++lineIndex) {
            int fontHeight = this.getFontHeight();
            int half = fontHeight / 2;
            ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
            frame.left = contentRect.left + 1.0F;
            frame.right = axis.openValue.left - 1.0F;
            frame.bottom = axis.rowY[lineIndex] - (float) half;
            frame.top = frame.bottom + (float) fontHeight;
            int len = "0".length();
            if (len > 6 && ("0".contains("\u4ebf") || "0".contains("\u4e07"))) {
              paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
            } else if (len == 6 && ("0".contains("\u4ebf") || "0".contains("\u4e07"))) {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            } else if (len > 5) {
              paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
            } else if (len != 5 || "0".contains(".") || "0".contains("-")) {
              paint.setTextSize(oldSize * 0.75F);
            } else {
              paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
            }

            paint.setColor(-3164869);
            if (lineIndex == 2) {
              frame.top = axis.rowY[lineIndex];
              frame.bottom = (float) fontHeight + frame.top;
              textDrawer.drawTextGuarded("0", frame, 9, paint);
            } else {
              textDrawer.drawTextGuarded("0", frame, 17, paint);
            }
          }
        }

        int fontHeight = this.getFontHeight();
        ChartRect frame = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
        frame.left = contentRect.left + 1.0F;
        frame.right = axis.openValue.left - 1.0F;
        frame.bottom = axis.openValue.bottom;
        frame.top = frame.bottom - (float) fontHeight;
        int volumeUnit = this.data.marketInfo.showVolumeUnit;
        String label = TextUtil.stripTrailingZeros(TextUtil.formatNumber(minValue, 2));
        int len = label.length();
        if (len > 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
          paint.setTextSize(oldSize * 5.0F * 0.75F / (float) len);
        } else if (len == 6 && (label.contains("\u4ebf") || label.contains("\u4e07"))) {
          paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
        } else if (len > 5) {
          paint.setTextSize(oldSize * 5.0F * 0.8F / (float) len);
        } else if (len != 5 || label.contains(".") || label.contains("-")) {
          paint.setTextSize(oldSize * 0.75F);
        } else {
          paint.setTextSize(oldSize * 4.0F * 0.9F / (float) len);
        }

        textDrawer.drawTextGuarded(label, frame, 33, paint);
        paint.setTextSize(oldSize);
      }
    }

    int[] colors = new int[] { ColorTheme.index1Color, ColorTheme.index2Color,
        -246996, ColorTheme.fallColor, -16776961 };
    // Each series is drawn from index 0 to data.sessionCount with the paint field, mapped between
    // maxValue and minValue.
    int toIndex = data.sessionCount;

    // The first two series are drawn as polylines and the third through drawMacdHistogram.
    for (int i = 0; i < 3; ++i) {
      if (i <= 1) {
        ChartPainter.drawPolyline(canvas, this.paint, this.volumeGrid, colors[i],
            indicator.avePriceLevels[i], maxValue, minValue, 0, toIndex, 0, 1);
      } else {
        ChartPainter.drawMacdHistogram(canvas, this.paint, this.volumeGrid, colors[i],
            indicator.avePriceLevels[i], maxValue, minValue, 0, toIndex);
      }
    }

  }

  /**
   * Clears tapSuppressed, so onTouchEvent posts single taps again after cancelTapAndPost.
   */
  static void allowTaps(TrendView view) {
    view.tapSuppressed = false;
  }

  /**
   * Recomputes every rectangle from clampedWidth and clampedHeight, then lays out both grids;
   * without data setupGrid returns early, so point positions appear only once data is set.
   */
  void updateLayout() {
    if (contentRect == null) {
      contentRect = new ChartRect(0.0F, 0.0F, clampedWidth, clampedHeight);
    } else {
      contentRect.set(0.0F, 0.0F, clampedWidth, clampedHeight);
    }

    float xOffset = this.contentRect.left;
    // The right edge is inset 3 px, and the left axis column is as wide as the measured text 8888.
    float axisValueWidth = this.contentRect.right - 3.0F;
    float titleHeight = this.contentRect.top + 0.0F;
    float symbolCodeHeight = this.contentRect.bottom - 0.0F;
    float totalHeight = this.contentRect.height() - 0.0F - 0.0F;
    this.titleRect.set(xOffset, titleHeight, axisValueWidth, titleHeight);
    float fontHeight = getFontHeight();
    int leftAxisValueWidth = measureText("8888");
    this.bottomRect.set(leftAxisValueWidth + 1, symbolCodeHeight, axisValueWidth,
        symbolCodeHeight);
    float trendTop = 1.0F + titleHeight;
    // The price area takes two thirds of the height left after one font line, and the volume area
    // runs from there to one font line above the bottom. Example: height 300 and font height 20
    // give a price area from 1 to about 186.7, and a volume area from there to 280.
    float trendBottom = titleHeight + (totalHeight - fontHeight) * 2.0F / 3.0F;
    this.priceGrid.frameRect.set(xOffset, trendTop, axisValueWidth, trendBottom);
    this.priceGrid.openValue.set(leftAxisValueWidth, trendTop, axisValueWidth, trendBottom);
    this.priceGrid.axisRect.set(xOffset, trendTop, leftAxisValueWidth, trendBottom);
    this.setupGrid(this.priceGrid, 4);
    // Restores the horizontal cursor line at the same fraction of the price area after a size
    // change.
    this.cursorY = this.cursorRatio * (trendBottom - trendTop) + trendTop;
    float volumeBottom = symbolCodeHeight - fontHeight;
    this.volumeGrid.frameRect.set(xOffset, trendBottom, axisValueWidth, volumeBottom);
    this.volumeGrid.openValue.set(leftAxisValueWidth + 1, trendBottom, axisValueWidth, volumeBottom);
    this.volumeGrid.axisRect.set(xOffset, trendBottom, leftAxisValueWidth, volumeBottom);
    this.setupGrid(this.volumeGrid, 2);
  }

  /**
   * Returns isPortrait() only when compact is false; with compact true, the panel always uses the
   * side layout.
   */
  private boolean isCompact() {
    return !compact ? isPortrait() : false;
  }

  /**
   * True when the cursor's x lies in the right half of the content. getInfoRect then puts the
   * panel on the left, and onDraw keeps the price label at the right edge.
   */
  private boolean isPriceAboveCenter() {
    return getCursorX() > this.contentRect.width() / 2.0F;
  }

  /**
   * Reads the point's x from priceGrid.volumes, so cursorIndex must already be a valid index into
   * that array.
   */
  private float getCursorX() {
    return this.priceGrid.volumes[cursorIndex];
  }

  /**
   * The unit is narrowed to a byte; the catch also covers a null data or commodity reference.
   */
  private byte getUnitScale() {
    byte scale = 0;

    try {
      scale = (byte) data.commodity.unit;
    } catch (Exception e) {
      // without commodity details the scale stays 0
    }

    return scale;
  }

  /**
   * Compact mode gives a fixed 13-line panel in the left axis column. Otherwise a 7-line panel of
   * getLabelWidth() width sits on the side away from the cursor: on the left when the cursor is in
   * the right half, and on the right otherwise.
   */
  private ChartRect getInfoRect() {
    ChartRect rect;
    if (this.isCompact()) {
      rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      rect.left = 1.0F;
      rect.right = this.priceGrid.openValue.left - 1.0F;
      rect.top = this.titleRect.top + 1.0F;
      rect.bottom = rect.top + (float) (this.getFontHeight() * 13);
    } else {
      rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      if (isPriceAboveCenter()) {
        rect.left = 1.0F;
        rect.right = this.getLabelWidth();
      } else {
        rect.right = this.contentRect.right - 1.0F;
        rect.left = rect.right - (float) this.getLabelWidth();
      }

      rect.top = this.titleRect.top + 1.0F;
      rect.bottom = rect.top + (float) (this.getFontHeight() * 7);
    }

    return rect;
  }

  /**
   * Width of a two-character title, plus an eight-digit value, plus 4 px padding, all measured
   * with the view's paint.
   */
  private int getLabelWidth() {
    int padding = 4;
    return measureText("\u4ef7\u683c", this.paint)
        + measureText("99999999", this.paint) + padding;
  }

  /**
   * True when the commodity's marketCode equals an entry of the showBuySellMarket string array
   * resource; missing data or a missing commodity gives false.
   */
  private boolean hasBuySellMarket() {
    if (data != null && data.commodity != null) {
      CommodityDetail commodity = data.commodity;
      String[] markets = getContext().getResources()
          .getStringArray(com.lorsaren.qingxidazong.R.array.showBuySellMarket);
      int count = markets.length;

      for (int i = 0; i < count; ++i) {
        String item = markets[i];
        if (commodity.marketCode.equals(item)) {
          return true;
        }
      }

      return false;
    }

    return false;
  }

  /**
   * Clears pointer tracking and deselects the cursor without redrawing, so callers call refresh
   * themselves when needed.
   */
  final void resetCursor() {
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    this.lastX = 0.0F;
    this.lastY = 0.0F;
    this.selected = false;
  }

  /**
   * Falls back to 0 without data, which keeps moveCursor and the move handling from indexing into
   * absent arrays.
   */
  private int getPointCount() {
    return data != null ? data.sessionCount : 0;
  }

  /**
   * Hides the cursor, drops any pending single tap and suppresses new ones, then posts a
   * TrendResetRunnable after 200 ms, the same delay used for the single-tap runnable.
   */
  public final void cancelTapAndPost() {
    Log2.debug("TrendView", "trend--->disallowInterceptSingleTapUp()");
    this.resetCursor();
    this.refresh();
    this.handler.removeCallbacks(this.singleTapRunnable);
    this.tapSuppressed = true;
    TrendResetRunnable resetRunnable = new TrendResetRunnable(this);
    this.handler.postDelayed(resetRunnable, 200L);
  }

  /**
   * contentRect is set from the given size, but updateLayout immediately recomputes it from
   * clampedWidth and clampedHeight.
   */
  @Override
  protected final void onSizeUpdated(int width, int height) {
    if (contentRect == null) {
      contentRect = new ChartRect(0.0F, 0.0F, width, height);
    } else {
      contentRect.set(0.0F, 0.0F, width, height);
    }

    updateLayout();
  }

  public final void setData(MarketData data) {
    this.data = data;
  }

  /**
   * The return for missing data still runs the finally block, so the view is refreshed either way;
   * layout errors are printed without stopping the refresh.
   */
  @Override
  public final void onReady() {
    try {
      if (data == null) {
        return;
      }

      this.symbolType = (byte) this.data.marketInfo.symbolType;

      try {
        updateLayout();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.refresh();
    }

  }

  /**
   * Left empty and does not call super, so configuration changes do no work here; relayout comes
   * through onSizeUpdated.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }

  /**
   * Draws the frame, trend, lower area and cursor in that order; exceptions are logged, and
   * AppState.drawPending is cleared after every call because the outer catch is inside the method.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Paint paint = this.paint;

    try {
      textDrawer.setCanvas(canvas);
      textDrawer.cellHeight = getFontHeight();
      paint.setColor(ColorTheme.backgroundColor);
      // The background rectangle reaches 8 px below bottomRect, covering the strip where the time
      // labels are written.
      canvas.drawRect(0.0F, 0.0F, bottomRect.right, bottomRect.bottom + 8.0F, paint);
      int gridColor = ColorTheme.klineFrameColor;
      paint.setColor(gridColor);
      canvas.drawLine(priceGrid.openValue.left - 1.0F, priceGrid.frameRect.top,
          priceGrid.openValue.left - 1.0F, volumeGrid.openValue.bottom,
          paint);
      canvas.drawLine(contentRect.left - 2.0F, priceGrid.frameRect.bottom,
          contentRect.right + 2.0F, priceGrid.frameRect.bottom, paint);
      canvas.drawLine(contentRect.left - 2.0F, volumeGrid.frameRect.bottom,
          volumeGrid.openValue.right + 2.0F, volumeGrid.frameRect.bottom, paint);
      // Guide lines: three horizontal lines at the quarters of the price area, one vertical line
      // through the middle of both areas built from a zero-width rectangle, and one line at half
      // the volume area, all drawn from marker paths in stroke style.
      float trendHeight = priceGrid.frameRect.height();
      LineMarker marker = this.marker;
      Paint.Style style = paint.getStyle();
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(gridColor);
      Path px = marker.linePath(priceGrid.openValue.left,
          priceGrid.frameRect.top + trendHeight / 4.0F, contentRect.right,
          priceGrid.frameRect.top + trendHeight / 4.0F);
      canvas.drawPath(px, paint);
      px = marker.linePath(priceGrid.openValue.left,
          priceGrid.frameRect.top + trendHeight / 2.0F, contentRect.right,
          priceGrid.frameRect.top + trendHeight / 2.0F);
      canvas.drawPath(px, paint);
      px = marker.linePath(priceGrid.openValue.left,
          priceGrid.frameRect.top + 3.0F * trendHeight / 4.0F,
          contentRect.right,
          trendHeight * 3.0F / 4.0F + priceGrid.frameRect.top);
      canvas.drawPath(px, paint);
      float xColumn = priceGrid.openValue.width() / 2.0F;
      px = marker.rectPath(new RectF(priceGrid.openValue.left + xColumn,
          priceGrid.frameRect.top, xColumn + priceGrid.openValue.left,
          volumeGrid.frameRect.bottom));
      canvas.drawPath(px, paint);
      float volumeHeight = volumeGrid.frameRect.height();
      px = marker.linePath(volumeGrid.openValue.left,
          volumeGrid.frameRect.top + volumeHeight / 2.0F,
          contentRect.right,
          volumeHeight / 2.0F + volumeGrid.frameRect.top);
      canvas.drawPath(px, paint);
      paint.setStyle(style);
      // 1440 is only a default; it is replaced by getPointCount() when data exists, and it matters
      // only for the cursor check below.
      int pointCount = 1440;

      try {
        MarketData data = this.data;
        if (data != null) {
          pointCount = this.getPointCount();
          // These copies feed drawTrend. sumVolume gets priceStart now and volStart after the time
          // range, so drawTrend and drawBars see different start indices.
          this.sumVolume = data.priceStart;
          this.visibleCount = pointCount;
          this.lastPrice = data.refPrice;
          this.highPrice = data.maxPrice;
          this.lowPrice = data.minPrice;
          this.startVolume = data.maxVol;
        }
      } catch (Exception e) {
        Log.e("TrendView", "\u7ed8\u5236\u8d70\u52bf\u5f02\u5e38\uff1a" + e.getMessage());
      }

      this.drawTrend(canvas, paint);

      try {
        MarketData data = this.data;
        if (data != null) {
          // When trade time nodes exist for the commodity's tradeTimeId, the range runs from the
          // open of the first entry's first node to the close of the last entry's last node;
          // otherwise marketInfo supplies both times.
          String timeID = this.data.commodity.tradeTimeId;
          ArrayList timeList = TradeTimeInfoWrap.tradeTimeInfo.get(timeID);
          if (timeList == null || timeList.size() == 0) {
            long openTime = this.data.marketInfo.getOpenTime();
            long closeTime = this.data.marketInfo.getCloseTime();
            this.drawTimeRange(paint, openTime, closeTime);
          } else {
            long openTime = ((TradeTimeInfoWrap$TTime) timeList.get(0)).nodeTimeInfo.get(0).open;
            int lastList = timeList.size() - 1;
            int lastNode = ((TradeTimeInfoWrap$TTime) timeList.get(lastList)).nodeTimeInfo.size() - 1;
            long closeTime = ((TradeTimeInfoWrap$TTime) timeList.get(lastList)).nodeTimeInfo.get(lastNode).close;
            this.drawTimeRange(paint, openTime, closeTime);
          }

          this.sumVolume = data.volStart;
          if (this.visibleCount != 0) {
            long[] dealVols = data.dealVols;
            float[] prices = data.prices;
            // The lower area shows indicator series for markets found by hasBuySellMarket and
            // volume bars otherwise, and both are drawn only when there are points.
            if (this.hasBuySellMarket()) {
              this.drawIndicators(canvas, paint);
            } else {
              if (this.sumVolume == 0L) {
                MarketStatistics grid = this.volumeGrid;
                long maxVolume = this.startVolume;
                int axisColor = ColorTheme.raiseAltColor;
                this.drawVolumeAxis(paint, grid, maxVolume);
              }

              MarketStatistics barGrid = this.volumeGrid;
              long maxVolume = this.startVolume;
              long startIndex = this.sumVolume;
              int barCount = this.visibleCount;
              float lastClose = data.prevClose;
              drawBars(canvas, paint, barGrid, dealVols, prices, maxVolume, startIndex,
                  barCount, lastClose);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The cursor is drawn only while selected, after its index has been clamped into 0 to
      // pointCount - 1.
      if (selected && pointCount > 0) {
        if (cursorIndex < 0) {
          cursorIndex = 0;
        }

        if (cursorIndex >= pointCount) {
          cursorIndex = pointCount - 1;
        }

        MarketData data = this.data;
        if (data != null && cursorIndex >= 0 && cursorIndex < this.getPointCount()) {
          float x = this.getCursorX();
          paint.setColor(ColorTheme.crossLineColor);
          canvas.drawLine(x, priceGrid.openValue.top, x, priceGrid.openValue.bottom, paint);
          canvas.drawLine(x, volumeGrid.openValue.top, x, volumeGrid.openValue.bottom, paint);
          if (cursorY < priceGrid.openValue.top) {
            cursorY = priceGrid.openValue.top;
          }

          if (cursorY > priceGrid.openValue.bottom) {
            cursorY = priceGrid.openValue.bottom;
          }

          // The clamped cursorY is saved as a fraction of the price area for updateLayout.
          this.cursorRatio = (cursorY - priceGrid.openValue.top) / priceGrid.openValue.height();
          canvas.drawLine(priceGrid.openValue.left - 1.0F, cursorY,
              priceGrid.openValue.right, cursorY, paint);
          byte scale = getUnitScale();
          float[] prices = data.prices;
          float[] avePrices = data.avePrices;
          float minPrice = Math.min(Math.min(this.highPrice, this.lowPrice),
              this.lastPrice);
          float delta;
          // The range is recomputed the same way as in drawTrend, but sumVolume now holds
          // volStart.
          if (this.highPrice == this.lowPrice) {
            delta = Math.max(maxDeviation(prices, this.sumVolume, this.visibleCount, this.lastPrice),
                maxDeviation(avePrices, this.sumVolume, this.visibleCount, this.lastPrice));
          } else {
            delta = Math.max(this.highPrice - this.lastPrice, this.lastPrice - minPrice);
          }

          // Example: lastPrice 100, a step of 2, 4 levels, a 200 px area and cursorY 50 px below
          // its top give 104 - 2 × 4 / 200 × 50 = 102.
          float unitPrice = (delta <= 0.0F ? 1.0F : delta) / (priceGrid.levelCount / 2);
          // price at the cursor line, counted down from the top of the price grid
          String text = TextUtil.formatFloat(this.lastPrice + priceGrid.levelCount / 2 * unitPrice
              - unitPrice * priceGrid.levelCount / priceGrid.openValue.height()
              * (cursorY - priceGrid.openValue.top), scale);
          float labelY = cursorY;
          // 1 puts the label at the left edge of the plot, which happens only outside compact mode
          // with the cursor in the left half; 0 puts it against the right edge of the content.
          int labelOnLeft = this.isCompact() ? 0 : this.isPriceAboveCenter() ? 0 : 1;

          try {
            synchronized (this) {
              // A separate paint at 0.8 of the current size draws the label; textDrawer.cellHeight
              // is switched to its line height for this label and set back to the font height
              // afterwards.
              int labelTextSize = (int) (paint.getTextSize() * 0.8F);
              Paint labelPaint = new Paint();
              labelPaint.setAntiAlias(true);
              labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
                  0));
              labelPaint.setTextSize(labelTextSize);
              TextMetrics textMetrics = new TextMetrics(labelPaint.getTypeface(),
                  labelTextSize);
              TextMetrics.applyTo(textMetrics, labelPaint);
              textDrawer.cellHeight = textMetrics.getLineHeight();
              int labelWidth = TextMetrics.measureWidth("1.23456");
              float labelRight = this.contentRect.width();
              float labelHeight = textMetrics.getLineHeight() + 1;
              float labelLeft = labelRight - labelWidth - 2.0F;
              if (labelOnLeft != 0) {
                labelLeft = priceGrid.openValue.left - 1.0F;
                labelRight = labelWidth + labelLeft;
              }

              ChartRect textRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
              // A label that would overflow the bottom of the price area moves up by one line plus
              // 2 px, so it is drawn above the cursor line.
              if (labelY + labelHeight > priceGrid.openValue.bottom) {
                labelY = labelY - textMetrics.getLineHeight() - 2.0F;
              }

              paint.setColor(ColorTheme.tablePressedColor);
              RectF labelRectF = new RectF();
              labelRectF.set(labelLeft, 1.0F + labelY, TextMetrics.measureWidth("1.23456") + labelLeft + 2.0F,
                  textMetrics.getLineHeight() + labelY + 2.0F);
              canvas.drawRoundRect(labelRectF, 2.0F, 2.0F, paint);
              textRect.set(labelLeft, labelY, labelRight, labelY + labelHeight);
              labelPaint.setColor(-7);
              this.textDrawer.drawTextGuarded(text, textRect, 18, labelPaint);
              this.textDrawer.cellHeight = this.getFontHeight();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // The info panel gets a border, then a fill inset by 1 px at the top and left, then its
          // text.
          paint.setColor(ColorTheme.borderLineColor);
          paint.setStyle(Paint.Style.STROKE);
          ChartRect rect = this.getInfoRect();
          canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
          paint.setStyle(Paint.Style.FILL);
          paint.setColor(ColorTheme.tablePressedColor);
          canvas.drawRect(rect.left + 1.0F, rect.top + 1.0F, rect.right,
              rect.bottom, paint);
          this.drawInfoPanel(paint);
        }
      }
    } catch (Exception e) {
      Log.e("TrendView", "\u7ed8\u5236\u8d70\u52bf\u5f02\u5e38,top\uff1a" + e.getMessage());
    }

    AppState.drawPending = false;
  }

  /**
   * Locking on the class makes long clicks on all TrendView instances mutually exclusive. A long
   * click is refused while the cursor is shown, while a swipe has locked the gesture, or when
   * there is no listener; otherwise longClicked makes the following move and up events be ignored.
   */
  @Override
  public boolean onLongClick(View view) {
    synchronized (TrendView.class) {
      if (selected || longClickListener == null || gestureLocked) {
        return false;
      }

      longClicked = true;
      return longClickListener.onLongClick(view);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      float posX = event.getX();
      float posY = event.getY();
      // Action codes follow MotionEvent: 0 is down, 1 up, 2 move and 3 cancel.
      switch (event.getAction()) {
      case 0:
        // With the cursor shown, the parent is asked not to intercept so the drag stays with this
        // view; otherwise the down point becomes the swipe origin.
        if (selected) {
          this.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
          this.downX = posX;
          this.downY = posY;
        }

        this.touchStartX = posX;
        this.touchStartY = posY;
        this.lineType = 0;
        this.longClicked = false;
        this.gestureLocked = false;
        break;
      case 1:
      case 3:
        if (!this.longClicked) {
          // A tap without any move leaves the offsets at 0, so they take the release position.
          if (this.offsetX <= 0.0F) {
            this.offsetX = posX;
          }

          if (this.offsetY <= 0.0F) {
            this.offsetY = posY;
          }

          ViewCallback callback;
          // Without a shown cursor, both horizontal swipe types open the landscape view through
          // the callback, which is cast to LandscapeCallback; a failing cast lands in the catch
          // below and is logged.
          if (!this.selected) {
            switch (this.lineType) {
            case 256:
              if (this.callback != null) {
                callback = this.callback;
                float startX = this.downX;
                float startY = this.downY;
                ((LandscapeCallback) callback).openLandscape();
              }
              break;
            case 4096:
              if (this.callback != null) {
                callback = this.callback;
                float startX = this.downX;
                float startY = this.downY;
                ((LandscapeCallback) callback).openLandscape();
              }
              break;
            default:
              break;
            }
          }

          if (this.lineType == 0 && !this.gestureLocked) {
            synchronized (LOCK) {
              // A tap starts a new wait when none is pending or when doubleTapPending is set; the
              // break leaves the switch and goes on to refresh.
              if (!this.awaitingDoubleTap || this.doubleTapPending) {
                this.awaitingDoubleTap = true;
                this.doubleTapPending = false;
                if (!this.tapSuppressed) {
                  this.handler.postDelayed(this.singleTapRunnable, 200L);
                }
                break;
              }

              // second tap within the delay: cancel the single tap and report a double click
              this.handler.removeCallbacks(this.singleTapRunnable);
              this.awaitingDoubleTap = false;
              // valueListener.onRefresh is the call a double tap makes.
              if (this.valueListener != null) {
                this.valueListener.onRefresh();
              }

              Log.d("TrendView", "onDoubleClick()");
            }
          }
        }
        break;
      case 2:
        if (this.longClicked) {
          break;
        }

        // On the first move after a reset, the last and offset positions start at the pointer, so
        // the first delta is 0; later deltas accumulate into the offset.
        this.lastX = this.lastX == 0.0F ? posX : this.lastX;
        this.lastY = this.lastY == 0.0F ? posY : this.lastY;
        this.offsetX = this.offsetX == 0.0F ? posX : this.offsetX;
        this.offsetY = this.offsetY == 0.0F ? posY : this.offsetY;
        float distX = posX - this.lastX;
        float distY = posY - this.lastY;
        this.offsetX += distX;
        this.offsetY += distY;
        this.lastX = posX;
        this.lastY = posY;
        ChartRect rect = this.priceGrid.openValue;
        float[] columns = this.priceGrid.volumes;
        // The offset is kept left of the last point's x and inside the plotting area. While the
        // cursor is shown it stays 1 px inside the edges, so moveCursor's strict bounds still
        // accept it.
        if (columns != null && columns.length > 0) {
          float maxRight = 0.0F;
          if (this.getPointCount() > 0) {
            maxRight = columns[this.getPointCount() - 1];
          }

          if (this.offsetX > maxRight) {
            this.offsetX = maxRight;
          }

          if (this.offsetX > rect.right) {
            if (this.selected) {
              this.offsetX = rect.right - 1.0F;
            } else {
              this.offsetX = rect.right;
            }
          } else if (this.offsetX < rect.left) {
            if (this.selected) {
              this.offsetX = rect.left + 1.0F;
            } else {
              this.offsetX = rect.left;
            }
          }

          if (this.offsetY > rect.bottom) {
            if (this.selected) {
              this.offsetY = rect.bottom - 1.0F;
            } else {
              this.offsetY = rect.bottom;
            }
          } else if (this.offsetY < rect.top) {
            if (this.selected) {
              this.offsetY = rect.top + 1.0F;
            } else {
              this.offsetY = rect.top;
            }
          }
        }

        if (this.selected) {
          float changeX = Math.abs(posX - this.touchStartX);
          float changeY = Math.abs(posY - this.touchStartY);
          // Moves within 5 px of the touch start count as a tap rather than a drag and leave the
          // cursor where it is.
          this.dragging = changeX <= 5.0F && changeY <= 5.0F ? false : true;
          if (this.dragging) {
            this.moveCursor(this.offsetX, this.offsetY);
          }

          this.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
          float moveX = posX - this.touchStartX;
          float moveY = posY - this.touchStartY;
          // A move is horizontal when 1.5 × |dx| exceeds |dy|, and then the distance from the down
          // point must pass a quarter of the width. Example: a 400 px wide view needs 100 px, so
          // 120 px left with 10 px down becomes type 4096 and locks the gesture. Vertical moves
          // lock after 20 px.
          if (3.0F * Math.abs(moveX) / 2.0F > Math.abs(moveY)) {
            moveX = posX - this.downX;
            float threshold = this.clampedWidth / 4;
            if (moveX < -threshold) {
              this.lineType = 4096;
              this.gestureLocked = true;
            } else if (moveX > threshold) {
              this.lineType = 256;
              this.gestureLocked = true;
            } else {
              this.lineType = 0;
            }
          } else if (moveY > 20.0F) {
            this.lineType = 1;
            this.gestureLocked = true;
          } else if (moveY < -20.0F) {
            this.lineType = 16;
            this.gestureLocked = true;
          } else {
            this.lineType = 0;
          }

          // Any other move past 30 px in either axis also locks the gesture, so its release is not
          // taken as a tap.
          if (this.lineType == 0 && (Math.abs(moveX) > 30.0F || Math.abs(moveY) > 30.0F)) {
            this.gestureLocked = true;
          }
        }
        break;
      default:
        break;
      }

      // Every handled event redraws the view, and the event is then passed on to View's own
      // handling through super.
      this.refresh();
    } catch (Exception e) {
      Log2.error("TrendView", "\u8d70\u52bf\u7ec4\u4ef6\u89e6\u6478\u4e8b\u4ef6\u51fa\u73b0\u5f02\u5e38\uff0c\u539f\u56e0\u662f\uff1a"
          + e.getMessage(), e);
    }

    return super.onTouchEvent(event);
  }
}
