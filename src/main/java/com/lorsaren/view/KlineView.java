/*
 * Draws a candlestick chart with a main price panel (candles plus up to five moving-average lines)
 * and a sub panel for the indicator chosen by the global QuoteSettings.version. It also draws axis
 * labels, a header, start and end times and a crosshair detail box. layoutCharts turns the view
 * size into panel rectangles and, through calculateAxisScalePos, into bar x positions and
 * scale-line y positions; onDraw then reads chartModel's data and paints in a fixed order.
 * onTouchEvent turns taps, long presses, drags and pinches into crosshair moves, window shifts and
 * visible-count changes. chartModel must be set before layout or drawing, and the static fields
 * are shared by all instances.
 */
package com.lorsaren.view;

import app.log.Log2;
import app.prefs.SortOrderStore;
import app.prefs.KlineSettings;
import app.util.AndroidUtils;
import app.util.TextUtil;
import com.auth.login.ChartPainter;
import com.auth.login.KlineController;
import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.KLineBar;
import com.garsanex.protocol.MarketStatistics;
import com.garsanex.protocol.QuoteSettings;
import com.app.stock.ChartRect;
import com.app.stock.ColorTheme;
import com.app.stock.DosDateTime;
import com.app.stock.TextDrawer;
import com.app.stock.TextMetrics;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.shared.Settings;
import com.lorsaren.shared.state.AppState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The fields selected, longClicked, lineType, paint, marker, fontHeight, clampedWidth,
 * clampedHeight, callback, valueListener and longClickListener, and the methods refresh,
 * isPortrait, measureText and getFontHeight, are inherited from TechnicalLineView or its
 * ancestors, so their setup happens there.
 */
public class KlineView extends TechnicalLineView {
	
	/**
	 * Static monitor shared by every KlineView; handleTap holds it so the tap and double-tap flags
	 * are read and written as one step.
	 */
	static final Object lock = new Object();
	/**
	 * Created during class initialisation with the no-argument constructor, so it posts to the
	 * looper of the thread that first loads this class; it runs both the click task and the
	 * long-press task.
	 */
	private static final Handler uiHandler = new Handler();
	/**
	 * Crosshair height as a fraction of the main plot height, 0 at the top and 1 at the bottom.
	 * onDraw stores it and layoutCharts uses it to put crosshairY back after a relayout; the
	 * default 1.0 places it on the bottom edge.
	 */
	private static float crosshairRatio = 1.0F;
	public static final int[] periodTypes = {1, 4, 2, 101, 5, 102, 6, 3, 103, 104, 105, 10, 11, 20, 9, 12};
	/**
	 * Order matters: onDraw shows indicatorNames[i] for the i whose entry equals
	 * QuoteSettings.version, and the array is also stored as the default load order on first draw.
	 */
	public static final int[] indicatorTypes = {442, 444, 441, 443, 440};
	/**
	 * Cycle order for switchIndicator; onDraw replaces it with the stored focus order, or the same
	 * five defaults, the first time it loads indicatorNames.
	 */
	public static int[] selectedIndicators = {442, 444, 441, 443, 440};
	/**
	 * One tracker for all instances. Its tapCount field caches the scaled maximum fling velocity,
	 * and its start and end points feed compareAngle in handleDrag.
	 */
	private static final TouchTracker velocityTracker = new TouchTracker();
	/**
	 * Re-read from chartModel.getData() in every layoutCharts and every onDraw, so it always
	 * reflects the model's latest data object.
	 */
	ChartData kLineData;
	/**
	 * Created lazily by layoutCharts or onSizeUpdated; drawTagLabel, drawIndicatorHeader and the
	 * detail box read its width before either has run only at their own risk of a null value.
	 */
	private ChartRect viewBounds;
	/**
	 * Absolute data index of the bar under the crosshair, computed as the segment found in
	 * mainPanel.volumes plus chartModel.firstIndex; onDraw clamps it into the visible window
	 * before use.
	 */
	int cursorIndex;
	/**
	 * When true, onDraw skips the main-panel axis labels and drawPriceSeries skips candles and MA
	 * lines, though it still widens the price range.
	 */
	private boolean drawingDisabled;
	private int volumeUnit;
	/**
	 * Rebuilt every time a detail box is drawn, holding that box's bounds.
	 */
	ChartRect selectionRect;
	private float currentX;
	private float currentY;
	/**
	 * Press position, recorded only when no crosshair is shown; onTouchEvent uses it for the 30 px
	 * tap tolerance and handleDrag for the portrait swipe distance.
	 */
	private float downX;
	private float downY;
	private String[] indicatorNames;
	private KLineFragment klineFragment;
	/**
	 * Reused for every tap; handleTap sets its coordinates and posts it either at once or after
	 * 200 ms.
	 */
	private final KlineTouchRunnable clickTask = new KlineTouchRunnable(this, (byte) 0);
	/**
	 * Posted 350 ms after a press that starts without a crosshair; any pinch, release or lock
	 * removes it first.
	 */
	private final LongClickRunnable longPressTask = new LongClickRunnable(this, (byte) 0);
	/**
	 * Half the main plot width in pixels, set by layoutCharts; pinch-out grows the visible count
	 * through adjustBarWidth only while the count is below this.
	 */
	private int defaultBarCount = 0;
	/**
	 * Main plot width divided by 16 and truncated; calculateAxisScalePos caps barWidth in pixels
	 * at this value, and pinch-in stops once barWidth reaches it.
	 */
	private int maxBarCount = 0;
	/**
	 * Time of the last vertical scroll gesture; handleDrag ignores further vertical scrolls for
	 * 600 ms after it.
	 */
	long lastMoveTime = 0L;
	/**
	 * Supplies the data, the visible window firstIndex and lastIndex, the visible count, the zoom
	 * scale and the fit sizes; almost every method dereferences it without a null check.
	 */
	public KlineController chartModel = null;
	/**
	 * Zero-height rectangle at the top of the main panel; both detail boxes hang from its top plus
	 * one pixel.
	 */
	private ChartRect headerRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * Strip one font height tall at the very bottom, holding the start time, end time and
	 * indicator name; switchIndicator invalidates down to its bottom.
	 */
	ChartRect bottomBand = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * Each panel holds frameRect (full area), openValue (plot area), axisRect (label column),
	 * volumes (bar x positions) and rowY (scale-line y positions).
	 */
	MarketStatistics mainPanel = new MarketStatistics();
	MarketStatistics subPanel = new MarketStatistics();
	/**
	 * Pixel width per bar; gapBefore and gapAfter are each half the drawn candle body, so a body
	 * spans the bar centre plus and minus that half.
	 */
	private float barWidth = 8.0F;
	private float gapBefore = 1.0F;
	private float gapAfter = 1.0F;
	/**
	 * Position at the last accepted scroll step; handleDrag only moves it after the finger travels
	 * more than 16 px vertically or 20 px horizontally.
	 */
	float lastTouchX = 0.0F;
	float lastTouchY = 0.0F;
	/**
	 * Previous touch point for incremental crosshair moves; 0 means no drag has started yet, which
	 * is why clearCrosshair zeroes it.
	 */
	float dragStartX = 0.0F;
	float dragStartY = 0.0F;
	/**
	 * Current crosshair position in view pixels; 0 means unset, and hitMainPanel keeps a non-zero
	 * value so a tap after a drag keeps the crosshair where it was.
	 */
	float dragX = 0.0F;
	float dragY = 0.0F;
	boolean isMoving = false;
	private TextDrawer textDrawer = new TextDrawer(null, Settings.defaultPaint);
	/**
	 * True when the press landed inside the sub plot; handleTap then posts the click at once, so
	 * taps there never wait for a double tap.
	 */
	boolean pressedOnSubPanel = false;
	/**
	 * Set by configuration changes and requestRelayout and cleared at the start of onDraw; while
	 * set, calculateAxisScalePos sizes bars from the fit count instead of the visible count.
	 */
	private boolean needsRelayout = false;
	/**
	 * Colours for MA1 to MA5 in the same order as the rows of seriesQ, used by both the header and
	 * the MA lines.
	 */
	private int[] lineColors = {ColorTheme.index1Color, ColorTheme.index2Color, ColorTheme.index3Color,
			ColorTheme.index4Color, ColorTheme.index5Color, ColorTheme.index6Color};
	/**
	 * Crosshair y in view pixels; onDraw clamps it into the main plot before drawing the
	 * horizontal line and the price tag.
	 */
	float crosshairY = 0.0F;
	/**
	 * With the default true, onDraw always uses the floating detail box that moves to the side
	 * away from the crosshair; only false in portrait selects the left-column layout.
	 */
	private boolean useAltDetail = true;
	/**
	 * 0 idle, 1 one finger down, 2 pinching (second finger down with a span over 10 px), 3 after a
	 * finger lifted mid-pinch, which blocks further moves and tap handling until the next press.
	 */
	private int touchMode = 0;
	/**
	 * Finger span when the second finger went down; move events divide the current span by it to
	 * get the pinch ratio.
	 */
	private float initialPinchSpan = 1.0F;
	/**
	 * Ratio at the last applied zoom step, 0 before the first step; small changes do not update
	 * it, so they add up until one step passes 0.05.
	 */
	private float lastPinchScale = 0.0F;
	/**
	 * Set once a tap has been handled; a second tap while it is still set and doubleTapPending is
	 * false counts as a double tap.
	 */
	private boolean waitingDoubleTap = false;
	/**
	 * Set through markDoubleTapPending; while true, the next tap is treated as a first tap again.
	 */
	boolean doubleTapPending = false;
	/**
	 * Border image scaled to borderRect and cached across draws; recycleBorderBitmap drops both so
	 * the next long-press draw rebuilds them at the current layout.
	 */
	private Bitmap borderBitmap = null;
	private RectF borderRect = null;
	/**
	 * Reloaded at the start of every onDraw; its drawKline1 to drawKline5 flags choose which MA
	 * values the header shows and which MA lines are drawn.
	 */
	private KlineSettings maParams = null;
	/**
	 * Told onToggle(true) when a long-press gesture ends and onToggle(false) after any other
	 * release; interactionLocked only takes effect while this is set.
	 */
	private ToggleListener gestureListener = null;
	private boolean interactionLocked = false;
	/**
	 * Cleared by disableMovement; afterwards a long press neither drags the chart nor shows the
	 * movement border.
	 */
	private boolean movementEnabled = true;
	/**
	 * When true, a first tap outside the sub plot is recorded but its click task is never posted.
	 */
	private boolean skipDelayedClick = false;
	
	public KlineView(Context context) {
		super(context);
	}
	
	public KlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns the straight-line distance between pointers 0 and 1, so it must only be called while
	 * two pointers are down. Example: (0, 0) and (30, 40) give 50.
	 */
	private static float getPinchSpan(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((dx * dx + dy * dy));
	}
	
	/**
	 * Compares a price with the reference price: equal gives the neutral text colour, lower the
	 * fall colour, higher the rise colour. The detail box passes the previous bar's close, or the
	 * bar's own open for the first bar.
	 */
	private static int priceColor(float afterPrice, float prePrice) {
		return afterPrice == prePrice ? ColorTheme.accessoryTextColor : afterPrice < prePrice ? ColorTheme.fallAltColor : ColorTheme.raiseAltColor;
	}
	
	// 十字线所在纵坐标对应的价格
	private String formatPrice(double highPrice, double lowPrice, int unit) {
		// Linear interpolation between the price range and the plot height. Example: high 110, low
		// 100, plot top 50, height 200, crosshairY 150 gives 110 - 10 / 200 * 100 = 105, formatted
		// with unit decimals.
		return TextUtil.formatFloat((float) (highPrice - (highPrice - lowPrice) / mainPanel.openValue.height()
				* (crosshairY - mainPanel.openValue.top)), unit);
	}
	
	private static String formatTimeLabel(DosDateTime dateTime, int periodType) {
		// Periods 0-4 and 8 show a short date-time with its first three characters dropped.
		// Periods 5, 6, 7 and 9 use format(true). Any other period gives an empty label.
		String time = "";
		switch (periodType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
				// substring(3) throws if the formatted text is shorter than three characters,
				// which onDraw's catch would swallow, ending that frame's drawing.
				time = TextUtil.formatShortDateTime(TextUtil.normalizeDateTime(dateTime.toString())).substring(3);
				break;
			case 5:
			case 6:
			case 7:
			case 9:
				time = dateTime.format(true);
				break;
			default:
				break;
		}
		return time;
	}
	
	/**
	 * 长按拖动时绘制的边框
	 */
	private void drawMovementBorder(final Canvas canvas, final Paint uPaint) {
		// Only shown while the press is a long press and dragging is enabled.
		if (longClicked && this.movementEnabled) {
			float left_x = mainPanel.frameRect.left;
			float left_y = mainPanel.frameRect.top;
			float right_x = subPanel.frameRect.right;
			float right_y = subPanel.frameRect.bottom + 1.0F;
			// The rectangle is captured once from the current frames and reused until
			// recycleBorderBitmap clears it, so a relayout needs that call for the border to
			// follow the new size.
			if (this.borderRect == null) {
				borderRect = new RectF(left_x, left_y, right_x, right_y);
			}
			try {
				// Decoding and scaling happen only on the first draw after a recycle; later draws
				// reuse the cached image.
				if (borderBitmap == null) {
					Bitmap src = BitmapFactory.decodeResource(this.getResources(),
							com.lorsaren.qingxidazong.R.drawable.kline_movement_border);
					borderBitmap = Bitmap.createScaledBitmap(src, (int) borderRect.width(), (int) borderRect.height(),
							true);
					if (!src.isRecycled()) {
						src.recycle();
					}
				}
				canvas.drawBitmap(borderBitmap, left_x, left_y, uPaint);
			} catch (Exception e) {
				// If the image cannot be built or drawn, a red outline of borderRect is drawn
				// instead, and the paint's style and colour are put back so later drawing is not
				// affected.
				Paint.Style uStyle = uPaint.getStyle();
				int uColor = uPaint.getColor();
				uPaint.setStyle(Paint.Style.STROKE);
				uPaint.setColor(Color.RED);
				canvas.drawRect(this.borderRect, uPaint);
				uPaint.setStyle(uStyle);
				uPaint.setColor(uColor);
				Log2.error("KlineView", e.toString());
			}
		}
	}
	
	private void drawAxisLabels(Canvas canvas, Paint uPaint, double lastValue, int tmpUnit,
								int flags, boolean mainFlag) {
		// Nothing is drawn when the model has no market info, because the symbol type and volume
		// unit come from it.
		MarketInfoWrap marketInfo = this.chartModel.getMarketInfo();
		if (marketInfo != null) {
			int symbolType = AndroidUtils.isActiveState(marketInfo.symbolType);
			double subLow = this.kLineData.low;
			MarketStatistics sData;
			if (mainFlag) {
				sData = this.mainPanel;
			} else {
				sData = this.subPanel;
				// For the volume indicator (version 440), sub labels use 0 decimals, and for
				// symbol type 0 the low and the row step are divided by showVolumeUnit, with 0 or
				// less taken as 1. Example: unit 100, step 5000 gives 50.
				if (QuoteSettings.version == 440) {
					tmpUnit = 0;
				}
				if (symbolType == 0 && QuoteSettings.version == 440) {
					int showVolumeUnit = marketInfo.showVolumeUnit;
					if (showVolumeUnit <= 0) {
						showVolumeUnit = 1;
					}
					subLow /= (double) showVolumeUnit;
					lastValue /= (double) showVolumeUnit;
				}
			}
			
			if (sData != null && sData.rowY != null) {
				uPaint.setColor(-8618884);
				double min;
				double value;
				// Main labels start at priceMin and climb by lastValue each row, so with
				// levelCount 2 they read priceMin, priceMin + step, priceMin + 2 * step. Sub
				// labels start at low; row 0 gets its own branch and the others start at low +
				// step.
				if (mainFlag) {
					value = this.kLineData.priceMin;
					min = value;
				} else {
					min = subLow;
					value = lastValue + min;
				}
				ChartRect labelRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
				
				textDrawer.setCanvas(canvas);
				
				uPaint.setColor(ColorTheme.accessoryTextColor);
				final float fontSize = uPaint.getTextSize();
				uPaint.setTextSize(fontSize * 0.8F);
				for (int i = 0; i <= sData.levelCount; i++) {
					// The sub panel's bottom label gets its own rectangle on the plot bottom; for
					// version 440 it is always the literal "0".
					if (!mainFlag && i == 0) {
						ChartRect maxZoomRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
						
						maxZoomRect.left = sData.axisRect.left + 1.0F;
						maxZoomRect.right = sData.axisRect.right - 1.0F;
						maxZoomRect.bottom = sData.openValue.bottom;
						maxZoomRect.top = maxZoomRect.bottom - this.fontHeight;
						String daxiao;
						if (QuoteSettings.version != 440) {
							daxiao = TextUtil.formatFloat((float) min, 2);
						} else {
							TextUtil.formatNumberScaled(min, tmpUnit, true, volumeUnit);
							daxiao = "0";
						}
						daxiao = TextUtil.stripTrailingZeros(daxiao);
						int strLen = daxiao.length();
						// Longer texts get a smaller size so they fit the label column. Example: a
						// 7-character text with no unit character gives fontSize * 5 * 0.8 / 7,
						// about 0.57 of the base size.
						if (strLen > 6 && (daxiao.contains("亿") || daxiao.contains("万"))) {
							uPaint.setTextSize(fontSize * 5.0F * 0.75F / strLen);
						} else if (strLen == 6 && (daxiao.contains("亿") || daxiao.contains("万"))) {
							uPaint.setTextSize(fontSize * 4.0F * 0.9F / strLen);
						} else if (strLen > 5) {
							uPaint.setTextSize(fontSize * 5.0F * 0.8F / strLen);
						} else if (strLen == 5 && !daxiao.contains(".") && !daxiao.contains("-")) {
							uPaint.setTextSize(fontSize * 4.0F * 0.9F / strLen);
						} else {
							uPaint.setTextSize(fontSize * 0.75F);
						}
						textDrawer.drawTextAligned(daxiao, maxZoomRect, 33, uPaint);
					} else {
						String daxiao;
						if (mainFlag) {
							daxiao = TextUtil.formatFloat((float) value, tmpUnit);
						} else {
							// For version 440, row 1 shows (value + lastValue) / 2, which with
							// value = low + step works out to low / 2 + step.
							daxiao = TextUtil.stripTrailingZeros(QuoteSettings.version != 440
									? TextUtil.formatNumberScaled(value, 2, true, volumeUnit)
									: (i == 1 ? TextUtil.formatNumberScaled((value + lastValue) / 2.0, tmpUnit, true, volumeUnit)
									: TextUtil.formatNumberScaled(value, tmpUnit, true, volumeUnit)));
						}
						// A leading plus sign from the formatter is dropped so labels show bare
						// numbers.
						if (daxiao.charAt(0) == '+') {
							daxiao = daxiao.substring(1, daxiao.length());
						}
						// Values equal to either of these two constants are drawn as an empty
						// label.
						if (value == -1.879048193E09 || value == 1.34217727E08) {
							daxiao = "";
						}
						// The step is added after formatting, so the next row shows the next level
						// up.
						value += lastValue;
						
						// 绘制坐标点
						if ((i != 1 || (flags & 8) != 0) && (i != sData.levelCount - 1 || (flags & 0x10) != 0)) {
							// The default label rectangle is one font height tall and centred on
							// the scale line.
							int tmHeight = (int) (fontHeight / 2.0F);
							labelRect.left = sData.axisRect.left + 1.0F;
							labelRect.right = sData.axisRect.right - 1.0F;
							labelRect.bottom = tmHeight + sData.rowY[i];
							labelRect.top = labelRect.bottom - this.fontHeight;
							// When the data's low equals Integer.MAX_VALUE, sub labels read "0".
							if (this.kLineData.low == 2.147483647E09 && !mainFlag) {
								daxiao = "0";
							}
							
							int strLen = daxiao.length();
							if (strLen > 6 && (daxiao.contains("亿") || daxiao.contains("万"))) {
								uPaint.setTextSize(fontSize * 5.0F * 0.75F / strLen);
							} else if (strLen == 6 && (daxiao.contains("亿") || daxiao.contains("万"))) {
								uPaint.setTextSize(fontSize * 4.0F * 0.9F / strLen);
							} else if (strLen > 5) {
								uPaint.setTextSize(fontSize * 5.0F * 0.8F / strLen);
							} else if (strLen == 5 && !daxiao.contains(".") && !daxiao.contains("-")) {
								uPaint.setTextSize(fontSize * 4.0F * 0.9F / strLen);
							} else {
								uPaint.setTextSize(fontSize * 0.75F);
							}
							// The bottom row label sits just above the bottom line, the top row of
							// the main panel sits just below the top line, and other rows stay
							// centred on their line.
							if (i == 0) {
								labelRect.bottom = sData.rowY[i];
								labelRect.top = sData.rowY[i] - this.fontHeight - 1.0F;
								textDrawer.drawTextAligned(daxiao, labelRect, 33, uPaint);
							} else if (i == 2) {
								if (mainFlag) {
									labelRect.bottom = sData.rowY[i] + this.fontHeight + 1.0F;
									labelRect.top = sData.rowY[i];
								}
								textDrawer.drawTextAligned(daxiao, labelRect, 9, uPaint);
							} else {
								textDrawer.drawTextAligned(daxiao, labelRect, 17, uPaint);
							}
						}
					}
				}
				uPaint.setTextSize(fontSize);
			}
		}
	}
	
	// 画标签
	private void drawTagLabel(Canvas canvas, Paint uPaint, String tagValue, float crossingY, boolean positionLeft) {
		// Failures are printed and ignored, so a bad tag never stops the rest of onDraw.
		try {
			synchronized (this) {
				final int fontSize = (int) (uPaint.getTextSize() * 0.8F);
				this.textDrawer.setCanvas(canvas);
				Paint tagPaint = new Paint();
				tagPaint.setAntiAlias(true);
				tagPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				tagPaint.setTextSize(fontSize);
				TextMetrics metrics = new TextMetrics(tagPaint.getTypeface(), fontSize);
				TextMetrics.applyTo(metrics, tagPaint);
				this.textDrawer.cellHeight = metrics.getLineHeight();
				float right_int = viewBounds.width();
				float tagHeight = metrics.getLineHeight() + 1;
				// The tag is as wide as the sample text "1.23456" and by default ends at the
				// view's right edge; when positionLeft is true it starts one pixel left of the
				// main plot instead.
				float left_int = right_int - TextMetrics.measureWidth("1.23456") - 2.0F;
				if (positionLeft) {
					left_int = this.mainPanel.openValue.left - 1.0F;
					right_int = TextMetrics.measureWidth("1.23456") + left_int;
				}
				ChartRect titleRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
				// A tag that would cross the main plot bottom is moved up by one line plus 2 px so
				// it stays inside the plot.
				if (crossingY + tagHeight > this.mainPanel.openValue.bottom) {
					crossingY = crossingY - metrics.getLineHeight() - 2.0F;
				}
				// The rounded background uses the caller's paint and leaves it in the
				// pressed-table colour, while the text uses the separate tag paint.
				uPaint.setColor(ColorTheme.tablePressedColor);
				RectF rect = new RectF();
				rect.set(left_int, 1.0F + crossingY, TextMetrics.measureWidth("1.23456") + left_int + 2.0F,
						metrics.getLineHeight() + crossingY + 2.0F);
				canvas.drawRoundRect(rect, 2.0F, 2.0F, uPaint);
				
				titleRect.set(left_int, crossingY, right_int, crossingY + tagHeight);
				tagPaint.setColor(-7);
				this.textDrawer.drawTextAligned(tagValue, titleRect, 18, tagPaint);
				this.textDrawer.cellHeight = (int) this.fontHeight;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 绘制图表顶部的周期和MA值
	private void drawIndicatorHeader(Paint measurePaint) {
		// Holds this view's monitor while it shares textDrawer state with drawTagLabel and
		// drawIndicatorValues.
		synchronized (this) {
			final Paint labelPaint = createLabelPaint();
			final TextMetrics textMetrics = new TextMetrics(labelPaint.getTypeface(), (int) labelPaint.getTextSize());
			TextMetrics.applyTo(textMetrics, labelPaint);
			textDrawer.cellHeight = textMetrics.getLineHeight();
			float right = viewBounds.width();
			float lineHeight = textMetrics.getLineHeight();
			float bottom = lineHeight + 0.0F;
			StringBuffer sbContent = new StringBuffer();
			ChartRect titleRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
			
			// 第一行左边显示周期
			String timeString = "日线";
			// Maps the global QuoteSettings.tabMode to a period label; unknown modes keep the
			// default daily label, and modes 9 and 12 prefix QuoteSettings.subType.
			switch (QuoteSettings.tabMode) {
				case 1:
					timeString = "1分钟";
					break;
				case 2:
					timeString = "5分钟";
					break;
				case 3:
					timeString = "60分钟";
					break;
				case 4:
					timeString = "3分钟";
					break;
				case 5:
					timeString = "15分钟";
					break;
				case 6:
					timeString = "30分钟";
					break;
				case 9:
					timeString = QuoteSettings.subType + "分钟";
					break;
				case 10:
					timeString = "日线";
					break;
				case 11:
					timeString = "周线";
					break;
				case 12:
					timeString = QuoteSettings.subType + "日线";
					break;
				case 20:
					timeString = "月线";
					break;
				case 101:
					timeString = "10分钟";
					break;
				case 102:
					timeString = "20分钟";
					break;
				case 103:
					timeString = "2小时";
					break;
				case 104:
					timeString = "3小时";
					break;
				case 105:
					timeString = "4小时";
					break;
				default:
					break;
			}
			
			sbContent.append(timeString);
			// The period label is centred in a two-line-tall strip across the whole width, and the
			// MA values start after its width plus the width of "a.".
			titleRect.set(0.0F, 0.0F, right, 2.0F * lineHeight);
			labelPaint.setColor(ColorTheme.accessoryTextColor);
			textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);//绘制左侧时间
			
			float dotWidth = this.measureText("a.", labelPaint);
			float left = 0.0F + this.measureText(sbContent.toString(), labelPaint) + dotWidth;
			
			float kdj_k = 0.0F;
			float kdj_d = 0.0F;
			float kdj_j = 0.0F;
			float dma = 0.0F;
			float ama;
			int n = 0;
			try {
				// Decimal count is the commodity unit raised to at least 2.
				n = this.chartModel.getCommodity().unit;
				if (n <= 2) {
					n = 2;
				}
				int _nCurColumnIndexNo;
				// With the crosshair shown, values come from the cursor bar clamped into 0 to
				// barCount - 1; otherwise from the last bar.
				if (selected) {
					_nCurColumnIndexNo = cursorIndex;
					if (_nCurColumnIndexNo < 0) {
						_nCurColumnIndexNo = 0;
					}
					if (_nCurColumnIndexNo > (kLineData.barCount - 1)) {
						_nCurColumnIndexNo = (kLineData.barCount - 1);
					}
				} else {
					_nCurColumnIndexNo = (kLineData.barCount - 1);
				}
				
				// seriesQ rows 0 to 4 feed MA1 to MA5 in that order. A missing row or any
				// exception leaves the value 0.
				if (kLineData.seriesQ[0] != null) {
					kdj_k = (float) kLineData.seriesQ[0][_nCurColumnIndexNo];
				}
				if (kLineData.seriesQ[1] != null) {
					kdj_d = (float) kLineData.seriesQ[1][_nCurColumnIndexNo];
				}
				if (kLineData.seriesQ[2] != null) {
					kdj_j = (float) kLineData.seriesQ[2][_nCurColumnIndexNo];
				}
				if (kLineData.seriesQ[3] != null) {
					dma = (float) kLineData.seriesQ[3][_nCurColumnIndexNo];
				}
				if (kLineData.seriesQ[4] != null) {
					ama = (float) kLineData.seriesQ[4][_nCurColumnIndexNo];
				} else {
					ama = 0.0F;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ama = 0.0F;
			}
			
			// A stored Integer.MAX_VALUE is shown as zero.
			if (kdj_k == 2.147483647E09) {
				kdj_k = 0.0F;
			}
			if (kdj_d == 2.147483647E09) {
				kdj_d = 0.0F;
			}
			if (kdj_j == 2.147483647E09) {
				kdj_j = 0.0F;
			}
			if (dma == 2.147483647E09) {
				dma = 0.0F;
			}
			if (ama == 2.147483647E09) {
				ama = 0.0F;
			}
			String strKDJ_K = TextUtil.formatFloat(kdj_k, n);
			String strKDJ_D = TextUtil.formatFloat(kdj_d, n);
			String strKDJ_J = TextUtil.formatFloat(kdj_j, n);
			String strDMA = TextUtil.formatFloat(dma, n);
			String strAMA = TextUtil.formatFloat(ama, n);
			strKDJ_K = (int) kdj_k == 2.147483647E09 ? "-" : strKDJ_K;
			strKDJ_D = (int) kdj_d == 2.147483647E09 ? "-" : strKDJ_D;
			strKDJ_J = (int) kdj_j == 2.147483647E09 ? "-" : strKDJ_J;
			strDMA = (int) dma == 2.147483647E09 ? "-" : strDMA;
			strAMA = (int) ama == 2.147483647E09 ? "-" : strAMA;
			
			labelPaint.setColor(lineColors[0]);
			KlineSettings maSeting = this.maParams;
			
			// Counts the enabled MA lines, 0 to 5.
			int enabledCount = (maSeting.drawKline1 == 1 ? 1 : 0) + 0 + (maSeting.drawKline2 == 1 ? 1 : 0)
					+ (maSeting.drawKline3 == 1 ? 1 : 0) + (maSeting.drawKline4 == 1 ? 1 : 0)
					+ (maSeting.drawKline5 == 1 ? 1 : 0);
			int orientationValue = this.getResources().getConfiguration().orientation;
			
			float columnWidth;
			// Three or fewer enabled lines get a two-line-tall rectangle, so they are vertically
			// centred like the period label. In landscape with exactly four, each value gets a
			// quarter of the remaining width.
			if (enabledCount > 6) {
				columnWidth = (right - left) / 4.0F;
			} else {
				if (enabledCount <= 3) {
					bottom = 2.0F * lineHeight;
				}
				columnWidth = (right - left) / 3.0F;
				//支持横屏的每行显示
				if (orientationValue == Configuration.ORIENTATION_LANDSCAPE && enabledCount == 4) {
					bottom = 2.0F * lineHeight;
					columnWidth = (right - left) / 4.0F;
				}
			}
			
			int colorIndex = 0;
			sbContent.delete(0, sbContent.length());
			sbContent.append("MA");
			// MA1 to MA3 are placed one after another using the measured width of the previous
			// text, each adding its two leading spaces.
			if (maSeting.drawKline1 == 1) {
				sbContent.append(String.valueOf(KlineSettings.klineValues[0]));
				sbContent.append(":");
				sbContent.append(strKDJ_K);
				titleRect.set(left, 0.0F, right, bottom);
				textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);
				colorIndex = 1;
			}
			float textLeft;
			if (maSeting.drawKline2 == 1) {
				if (colorIndex > 0) {
					textLeft = measureText(sbContent.toString(), labelPaint) + left;
					sbContent.delete(0, sbContent.length());
				} else {
					textLeft = left;
				}
				sbContent.append("  MA");
				sbContent.append(String.valueOf(KlineSettings.klineValues[1]));
				sbContent.append(":");
				sbContent.append(strKDJ_D);
				titleRect.set(textLeft, 0.0F, right, bottom);
				labelPaint.setColor(lineColors[1]);
				textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);
				colorIndex += 1;
			} else {
				textLeft = left;
			}
			if (maSeting.drawKline3 == 1) {
				if (colorIndex > 0) {
					textLeft += (float) measureText(sbContent.toString(), labelPaint);
					sbContent.delete(0, sbContent.length());
				}
				sbContent.append("  MA");
				sbContent.append(String.valueOf(KlineSettings.klineValues[2]));
				sbContent.append(":");
				sbContent.append(strKDJ_J);
				titleRect.set(textLeft, 0.0F, right, bottom);
				labelPaint.setColor(lineColors[2]);
				textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);
				colorIndex += 1;
			}
			
			// MA4 and MA5 step by a fixed column width instead. When three lines are already
			// drawn, and not in landscape with exactly four, the value restarts at the left edge
			// on a two-line-tall rectangle.
			if (maSeting.drawKline4 == 1) {
				if (colorIndex > 0) {
					textLeft += columnWidth;
					sbContent.delete(0, sbContent.length());
				}
				sbContent.append("MA");
				sbContent.append(String.valueOf(KlineSettings.klineValues[3]));
				sbContent.append(":");
				sbContent.append(strDMA);
				if (enabledCount <= 6) {
					if (colorIndex == 3 && (orientationValue != Configuration.ORIENTATION_LANDSCAPE || enabledCount != 4)) {
						bottom = this.getFontHeight() * 2;
						textLeft = left;
					}
				} else if (colorIndex == 4) {
					bottom = this.getFontHeight() * 2;
					textLeft = left;
				}
				titleRect.set(textLeft, 0.0F, right, bottom);
				labelPaint.setColor(lineColors[3]);
				textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);
				colorIndex += 1;
			}
			if (maSeting.drawKline5 == 1) {
				if (colorIndex > 0) {
					textLeft += columnWidth;
					sbContent.delete(0, sbContent.length());
				}
				sbContent.append(String.valueOf(KlineSettings.klineValues[4]));
				sbContent.append(":");
				sbContent.append(strAMA);
				if (enabledCount <= 6) {
					if (colorIndex == 3 && (orientationValue != Configuration.ORIENTATION_LANDSCAPE || enabledCount != 4)) {
						bottom = this.getFontHeight() * 2;
						textLeft = left;
					}
				} else if (colorIndex == 4) {
					bottom = this.getFontHeight() * 2;
					textLeft = left;
				}
				titleRect.set(textLeft, 0.0F, right, bottom);
				labelPaint.setColor(lineColors[4]);
				textDrawer.drawTextCentered(sbContent.toString(), titleRect, labelPaint);
			}
			
			// Restores the drawer's cell height after using the smaller label font.
			textDrawer.cellHeight = (int) getFontHeight();
		}
		// Points TextMetrics.measurePaint back at the paint onDraw set before the call.
		TextMetrics.measurePaint = measurePaint;
	}
	
	// 计算K线横向各柱位置和纵向刻度位置
	private void calculateAxisScalePos(MarketStatistics panel) {
		// Fills barWidth, gapBefore/gapAfter, panel.volumes and panel.rowY. levelCount is always 2,
		// which gives three horizontal scale lines.
		int i = 1;
		float candleWidth = 1.0F;
		if (panel != null) {
			panel.levelCount = 2;
			// Manual mode: with no visible count yet, bars are 8 px, the scale resets and the
			// count becomes width / 8 (400 px gives 50); otherwise width / count (400 / 80 = 5
			// px).
			if (!needsRelayout && !chartModel.autoFit) {
				if (chartModel.getVisibleCount() <= 0) {
					barWidth = 8.0F;
					chartModel.setScale(0.0F);
					chartModel.setVisibleCount((int) panel.openValue.width() / 8);
				} else {
					barWidth = panel.openValue.width() / chartModel.getVisibleCount();
				}
				if (barWidth < 1.0F) {
					barWidth = 1.0F;
				}
				panel.barCount = chartModel.getVisibleCount();
			} else {
				// In fit mode (autoFit, or a pending relayout) the fit count drives the width.
				// With a fit count of 0 the method returns early, leaving volumes and rowY from the
				// last layout.
				panel.barCount = chartModel.getScreenSize();
				if (panel.barCount == 0) {
					return;
				}
				barWidth = panel.openValue.width() / panel.barCount;
				barWidth = barWidth < 1.0F ? 1.0F : barWidth;
				chartModel.setVisibleCount(chartModel.getScreenSize());
			}
			// With fewer than 10 bars the width is fixed at a sixteenth of the plot, then capped
			// by maxBarCount, which layoutCharts also sets to width / 16.
			if (panel.barCount < 10 || chartModel.getVisibleCount() < 10) {
				barWidth = panel.openValue.width() / 16.0F;
			}
			if (barWidth >= maxBarCount) {
				barWidth = maxBarCount;
			}
			if (panel.barCount > 0) {
				if (barWidth > 1.0F) {
					int size = panel.barCount + 1;
					// The position array only grows; a larger existing array is reused, and the
					// extra slot holds the right edge.
					if (size > panel.barXCapacity) {
						panel.volumes = null;
						panel.volumes = new float[size];
						panel.barXCapacity = size;
					}
					float width = barWidth;
					float bodyWidth;
					// Candle bodies are 0.618 of the bar up to 8 px and 0.8 above. Any body under
					// 3 px falls back to 1 px. Example: barWidth 4 gives 2.47, so candleWidth is 1
					// and each gap is 0.5.
					if (width <= 8.0F) {
						bodyWidth = barWidth * 0.618F;
					} else {
						bodyWidth = barWidth * 0.8F;
					}
					if (!(bodyWidth < 3.0F)) {
						candleWidth = bodyWidth;
					}
					gapAfter = candleWidth / 2.0F;
					gapBefore = candleWidth / 2.0F;
					// The first bar centre is half a bar from the plot's left edge, each next one
					// barWidth further, and slot barCount holds the plot's right edge.
					panel.volumes[0] = panel.openValue.left + width / 2.0F;
					for (int k = 1; k < panel.barCount; k++) {
						panel.volumes[k] = panel.volumes[k - 1] + barWidth;
					}
					panel.volumes[panel.barCount] = panel.openValue.right;
				} else {
					// Bars of 1 px or less: the screen load is raised to at least barCount + 1,
					// and points are spread evenly from left + 1, with any point reaching the
					// right edge pulled back to right - 1.
					if (chartModel.getScreenLoad() < panel.barCount) {
						chartModel.setScreenLoad(panel.barCount + 1);
						Log2.debug("JQuoteDataKLine", "KlineView.calculateKLineAxisScalePos() >" + (panel.barCount + 1));
					}
					int size = chartModel.getScreenLoad() + 1;
					if (size > panel.barXCapacity) {
						panel.volumes = null;
						panel.volumes = new float[size];
						panel.barXCapacity = size;
					}
					float step = (panel.openValue.width() - 2.0F) / (chartModel.getScreenLoad() - 1);
					panel.volumes[0] = panel.openValue.left + 1.0F;
					for (int k = 1; k < chartModel.getScreenLoad(); k++) {
						panel.volumes[k] = panel.volumes[k - 1] + step;
						if (panel.volumes[k] >= panel.openValue.right) {
							panel.volumes[k] = panel.openValue.right - 1.0F;
						}
					}
				}
				// Scale lines sit at bottom, middle and top. Example: bottom 300 and top 100 give
				// rowY = {300, 200, 100}.
				panel.rowHeight = (int) (panel.openValue.height() / panel.levelCount);
				if (3 > panel.rowCapacity) {
					panel.rowY = null;
					panel.rowY = new float[3];
					panel.rowCapacity = 3;
				}
				float scaleHeight = panel.openValue.height() / panel.levelCount;
				panel.rowY[0] = panel.openValue.bottom;
				for (; i < panel.levelCount; i++) {
					panel.rowY[i] = panel.rowY[i - 1] - scaleHeight;
				}
				panel.rowY[panel.levelCount] = panel.openValue.top;
			}
		}
	}
	
	static void markDoubleTapPending(KlineView klineView) {
		// Lets code outside this class make the next tap count as a first tap.
		klineView.doubleTapPending = true;
	}
	
	// 点击副图时切换到下一个指标
	static void switchIndicator(KlineView klineView, float x, float y) {
		// Acts only for a tap strictly inside the sub plot and when the list does not hold exactly
		// one indicator; the index wraps to 0 past the end.
		if (selectedIndicators.length != 1 && x > klineView.subPanel.openValue.left
				&& x < klineView.subPanel.openValue.right && y > klineView.subPanel.openValue.top
				&& y < klineView.subPanel.openValue.bottom) {
			klineView.chartModel.indicatorIndex++;
			if (klineView.chartModel.indicatorIndex >= selectedIndicators.length) {
				klineView.chartModel.indicatorIndex = 0;
			}
			// The choice is written to the global QuoteSettings.version, which every panel drawing
			// method reads, and then the model recomputes its range, the view relays out and the
			// model refreshes for the new type.
			QuoteSettings.version = selectedIndicators[klineView.chartModel.indicatorIndex];
			klineView.chartModel.updateRange();
			klineView.layoutCharts();
			klineView.chartModel.refreshByType(QuoteSettings.version);
			ChartRect frame = klineView.subPanel.frameRect;
			ChartRect band = klineView.bottomBand;
			// Only the area from the sub panel's frame down to the bottom band is invalidated, as
			// the main panel does not change.
			klineView.invalidate((int) frame.left, (int) frame.top, (int) band.right, (int) band.bottom);
		}
	}
	
	/**
	 * 得到指定指标的指定位置数据
	 *
	 * @param array 数据
	 * @param row   所求数据在数组中的索引位置
	 * @param cols  该指标的列数
	 * @return 所求数据
	 */
	private static float[] toFloatColumn(double[][] array, int row, int cols) {
		// Reads column row from each of the first cols rows. Example: with 3 rows where row 2
		// holds 4 values, row 5 gives a real value from rows 0 and 1 and NaN from row 2, and a
		// null or short array gives all NaN.
		float[] result = new float[cols];
		// 若当前指标无此行数据，则对应位置数值为NaN
		if (array == null || array.length < cols) {
			for (int i = 0; i < cols; i++) {
				result[i] = Float.NaN;
			}
			return result;
		}
		for (int i = 0; i < cols; i++) {
			// 若当前指标无此行数据，则对应位置数值为NaN
			if (array[i] == null || row + 1 > array[i].length) {
				result[i] = Float.NaN;
			} else {
				result[i] = (float) array[i][row];
			}
		}
		return result;
	}
	
	/**
	 * 详细数据的标题
	 *
	 * @param klineTypeId
	 * @return
	 */
	private static String[] getDetailLabels(int klineTypeId) {
		String[] values = null;
		// Both detail layouts index this array: the left-column layout reads title[i - 1] and the
		// floating box reads title[i].
		if (klineTypeId == 1) {
			values = new String[]{"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "持仓"};
		} else {
			values = new String[]{"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "金额"};
		}
		return values;
	}
	
	private int adjustBarWidth(int zoomInTmp) {
		// A zero scale is first seeded with the given count. Each call then multiplies the scale
		// by 1.15 and returns it truncated, so 100 becomes 115 and then 132.
		if (chartModel.getScale() == 0.0F) {
			chartModel.setScale((float) zoomInTmp);
		}
		float v1 = (chartModel.getScale() * 1.15F);
		chartModel.setScale(v1);
		zoomInTmp = (int) chartModel.getScale();
		return zoomInTmp;
	}
	
	void handleTap(float x, float y) {
		// Three cases: a press on the sub plot posts the click at once; a first tap schedules it
		// after 200 ms; a second tap within that window cancels it and reports a double tap.
		synchronized (KlineView.lock) {
			if (this.pressedOnSubPanel) {
				this.clickTask.setTouchX(x);
				this.clickTask.setTouchY(y);
				this.waitingDoubleTap = true;
				uiHandler.post(this.clickTask);
			} else if (!this.waitingDoubleTap || this.doubleTapPending) {
				this.clickTask.setTouchX(x);
				this.clickTask.setTouchY(y);
				this.waitingDoubleTap = true;
				this.doubleTapPending = false;
				if (!this.skipDelayedClick) {
					uiHandler.postDelayed(this.clickTask, 200L);
				}
			} else {
				// Double tap: the pending single click is dropped and valueListener.onAction runs.
				// With the crosshair shown, the click also runs at once at the new point.
				uiHandler.removeCallbacks(this.clickTask);
				if (this.valueListener != null) {
					this.valueListener.onAction();
					Log.d("KlineView", "onDoubleClick()");
				}
				if (selected) {
					this.clickTask.setTouchX(x);
					this.clickTask.setTouchY(y);
					uiHandler.post(this.clickTask);
					this.waitingDoubleTap = false;
					this.doubleTapPending = false;
				}
				this.waitingDoubleTap = false;
			}
		}
	}
	
	private void drawPriceSeries(Canvas canvas, Paint uPaint) {
		try {
			KlineSettings maSetting = this.maParams;
			int showMa1 = maSetting.drawKline1;
			int showMa2 = maSetting.drawKline2;
			int showMa3 = maSetting.drawKline3;
			int showMa4 = maSetting.drawKline4;
			int showMa5 = maSetting.drawKline5;
			// The window is firstIndex to lastIndex inclusive, so end is exclusive.
			int begin = this.chartModel.firstIndex;
			int end = this.chartModel.lastIndex + 1;
			if (kLineData.bars == null) {
				Log2.debug("drawKLinePriceView", "kldKLineData.m_acsStockCompDayData == null");
			} else {
				//获取每个坐标点的最值
				for (int i = begin; i < end && i < kLineData.bars.length; ++i) {
					if (kLineData.bars[i] == null) {
						Log2.debug("drawKLinePriceView", "kldKLineData.m_acsStockCompDayData[i] == null");
						break;
					} else {
						kLineData.priceMax = (Math.max(kLineData.bars[i].high, kLineData.priceMax));
						kLineData.priceMin = (Math.min(kLineData.bars[i].low, kLineData.priceMin));
					}
				}
				if (!drawingDisabled) {
					//画k线
					ChartPainter.drawCandles(canvas, uPaint, begin, end, kLineData, barWidth,
							gapBefore, gapAfter, mainPanel);
					// n13 is 10 to the power of the commodity unit. Example: unit 2 gives 100,
					// passed to drawPolyline with each MA row.
					int n13 = 1;
					for (int i = 0; i < this.chartModel.getCommodity().unit; i++) {
						n13 *= 10;
					}
					final float fPriceMaxValue = (float) kLineData.priceMax;
					final float fPriceMinValue = (float) kLineData.priceMin;
					//画均线
					for (int i = 0; i < kLineData.maCount; i++) {
						if ((i == 0 && showMa1 == 1) || (i == 1 && showMa2 == 1) || (i == 2 && showMa3 == 1)
								|| (i == 3 && showMa4 == 1) || (i == 4 && showMa5 == 1)) {
							ChartPainter.drawPolyline(canvas, uPaint, this.mainPanel, lineColors[i], kLineData.seriesQ[i],
									fPriceMaxValue, fPriceMinValue, begin, end, KlineSettings.removeCounts[i], n13);
						}
					}
				}
			}
		} catch (Exception e) {
			Log2.error("KlineView", "drawKLinePriceView()\u51fa\u95ee\u9898\u4e86\u3002", e);
		}
	}
	
	// 绘制副图顶部的指标值
	private void drawIndicatorValues(Paint measurePaint) {
		int[] pp = {
				ColorTheme.index1Color, ColorTheme.index2Color,
				ColorTheme.index3Color, ColorTheme.index4Color,
				ColorTheme.index5Color, ColorTheme.index6Color};
		try {
			// Without data nothing is drawn, but measurePaint is still restored after the try.
			if (kLineData == null) {
				Log2.error("KlineView", "\u6682\u65f6\u6ca1\u6709K\u7ebf\u6570\u636e\uff0c\u4e0d\u7ed8\u5236\u6307\u6807\u4fe1\u606f\u3002");
				return;
			}
			synchronized (this) {
				final Paint labelPaint = createLabelPaint();
				final TextMetrics textMetrics = new TextMetrics(labelPaint.getTypeface(), (int) labelPaint.getTextSize());
				TextMetrics.applyTo(textMetrics, labelPaint);
				textDrawer.cellHeight = textMetrics.getLineHeight();
				StringBuffer sbContent = new StringBuffer();
				ChartRect titleRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
				final int interval = this.measureText("a", labelPaint);
				float left = 0.0F + measureText(sbContent.toString(), labelPaint);
				MarketInfoWrap info = this.chartModel.getMarketInfo();
				int n = this.chartModel.getCommodity().unit;
				// Decimal count is 2 unless the commodity unit is 4 or more.
				if (n < 4) {
					n = 2;
				}
				final int unit = info.showVolumeUnit;
				int index = 0;
				int col;
				// The column is the cursor bar clamped into range when the crosshair is shown,
				// else the last bar; with no bars it is 0.
				if (selected) {
					index = cursorIndex;
					if (index < 0) {
						index = 0;
					}
					if (index > kLineData.barCount - 1) {
						col = kLineData.barCount - 1;
					} else {
						col = index;
					}
				} else if (kLineData.barCount > 0) {
					col = kLineData.barCount - 1;
				} else {
					col = index;
				}
				float volume = Float.NaN;
				float firstValue;
				boolean scaled;
				int digits;
				float thirdValue;
				float secondValue;
				String firstLabel;
				String secondLabel;
				String thirdLabel;
				// Each indicator picks its series and up to three labels; a missing third value is
				// NaN and later prints as an empty string. scaled is true only for volume (440)
				// and OBV (454), which passes unit scaling to the formatter.
				switch (QuoteSettings.version) {
					case 440: {
						if (kLineData.bars != null) {
							// For volume the first value is the bar's own volume, followed by its
							// two moving averages from seriesU.
							volume = (float) kLineData.bars[col].volume;
						}
						float[] values = toFloatColumn(kLineData.seriesU, col, 2);
						float ma1 = values[0];
						float ma2 = values[1];
						if (AndroidUtils.isActiveState(info.symbolType) == 1) {
							String position = "";
							if (kLineData.positionValues != null) {
								try {
									position = TextUtil.formatNumberScaled(kLineData.positionValues[0][col], 2, false, unit);
								} catch (Exception e) {
									position = "0";
								}
							}
							if (!position.equals("NaN")) {
								position.equals("");
							}
						}
						String maLabel1 = "MA" + String.valueOf(KlineSettings.klineValues[0]) + ":";
						String maLabel2 = "MA" + String.valueOf(KlineSettings.klineValues[1]) + ":";
						firstValue = volume;
						scaled = true;
						digits = 0;
						thirdValue = ma2;
						secondValue = ma1;
						firstLabel = "VOL:";
						secondLabel = maLabel1;
						thirdLabel = maLabel2;
						break;
					}
					case 441: {
						float[] values = toFloatColumn(kLineData.seriesI, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "DIF:";
						secondLabel = "DEA:";
						thirdLabel = "MACD:";
						break;
					}
					case 442: {
						float[] values = toFloatColumn(kLineData.seriesL, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "K:";
						secondLabel = "D:";
						thirdLabel = "J:";
						break;
					}
					case 443: {
						float[] values = toFloatColumn(kLineData.seriesG, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "DIF:";
						secondLabel = "AMA:";
						thirdLabel = "";
						break;
					}
					case 444: {
						float[] values = toFloatColumn(kLineData.seriesV, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "RSI1:";
						secondLabel = "RSI2:";
						thirdLabel = "RSI3:";
						break;
					}
					case 445: {
						float[] values = toFloatColumn(kLineData.seriesX, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "ASI:";
						secondLabel = "MA6:";
						thirdLabel = "";
						break;
					}
					case 446: {
						float[] values = toFloatColumn(kLineData.seriesK, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "(6,12,24)B1:";
						secondLabel = "B2:";
						thirdLabel = "B3:";
						break;
					}
					case 447: {
						float[] values = toFloatColumn(kLineData.seriesJ, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "BOLL (20) M:";
						secondLabel = "T:";
						thirdLabel = "B:";
						break;
					}
					case 448: {
						float[] values = toFloatColumn(kLineData.seriesZ, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(26)BR:";
						secondLabel = "AR:";
						thirdLabel = "";
						break;
					}
					case 449:
						firstValue = toFloatColumn(kLineData.seriesR, col, 1)[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = Float.NaN;
						firstLabel = "(14)CCI:";
						secondLabel = "";
						thirdLabel = "";
						break;
					case 450: {
						float[] values = toFloatColumn(kLineData.seriesP, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "(26,10,20,40,62)CR:";
						secondLabel = "M1:";
						thirdLabel = "M2:";
						break;
					}
					case 451: {
						float[] values = toFloatColumn(kLineData.seriesO, col, 3);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = values[2];
						secondValue = values[1];
						firstLabel = "(14,6)+DI:";
						secondLabel = "-DI:";
						thirdLabel = "ADX:";
						break;
					}
					case 452: {
						float[] values = toFloatColumn(kLineData.seriesB, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(14,9)EMV:";
						secondLabel = "MAEMV:";
						thirdLabel = "";
						break;
					}
					case 453: {
						float[] values = toFloatColumn(kLineData.seriesY, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(12,6)MTM:";
						secondLabel = "MAMTM:";
						thirdLabel = "";
						break;
					}
					case 454: {
						float[] values = toFloatColumn(kLineData.seriesA, col, 2);
						firstValue = values[0];
						scaled = true;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(30)OBV:";
						secondLabel = "MAOBV:";
						thirdLabel = "";
						break;
					}
					case 455: {
						float[] values = toFloatColumn(kLineData.seriesC, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(12,6)PSY:";
						secondLabel = "MAPSY:";
						thirdLabel = "";
						break;
					}
					case 456: {
						float[] values = toFloatColumn(kLineData.seriesW, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(12,6)ROC:";
						secondLabel = "MAROC:";
						thirdLabel = "";
						break;
					}
					case 457:
						// SAR shows only the third row of seriesM.
						firstValue = toFloatColumn(kLineData.seriesM, col, 3)[2];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = Float.NaN;
						firstLabel = "(10,4,20)SAR";
						secondLabel = "";
						thirdLabel = "";
						break;
					case 458: {
						float[] values = toFloatColumn(kLineData.seriesD, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(12,9)TRIX:";
						secondLabel = "MATRIX:";
						thirdLabel = "";
						break;
					}
					case 459: {
						float[] values = toFloatColumn(kLineData.seriesE, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(26,6)VR:";
						secondLabel = "MAVR:";
						thirdLabel = "";
						break;
					}
					case 460: {
						float[] values = toFloatColumn(kLineData.seriesF, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "(10,6)WR1:";
						secondLabel = "WR2:";
						thirdLabel = "";
						break;
					}
					case 471: {
						float[] values = toFloatColumn(kLineData.seriesQ2, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "EMA:";
						secondLabel = "MA6:";
						thirdLabel = "";
						break;
					}
					case 472: {
						float[] values = toFloatColumn(kLineData.seriesR2, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "SMA:";
						secondLabel = "MA6:";
						thirdLabel = "";
						break;
					}
					case 473: {
						float[] values = toFloatColumn(kLineData.seriesS, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "PBX:";
						secondLabel = "MA6:";
						thirdLabel = "";
						break;
					}
					case 474: {
						float[] values = toFloatColumn(kLineData.seriesT2, col, 2);
						firstValue = values[0];
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = values[1];
						firstLabel = "MIKE:";
						secondLabel = "MA6:";
						thirdLabel = "";
						break;
					}
					default:
						firstValue = Float.NaN;
						scaled = false;
						digits = n;
						thirdValue = Float.NaN;
						secondValue = Float.NaN;
						firstLabel = "";
						secondLabel = "";
						thirdLabel = "";
						break;
				}
				String firstText = "";
				String secondText = "";
				String thirdText = "";
				if (!Float.isNaN(firstValue)) {
					firstText = TextUtil.formatNumberScaled(firstValue, digits, scaled, unit);
				}
				if (!Float.isNaN(secondValue)) {
					secondText = TextUtil.formatNumberScaled(secondValue, digits, scaled, unit);
				}
				if (!Float.isNaN(thirdValue)) {
					thirdText = TextUtil.formatNumberScaled(thirdValue, digits, scaled, unit);
				}
				// For symbol type 3 with OBV past the first bar, only an exact Integer.MAX_VALUE
				// prints "-". Elsewhere the value is cast to int first, and since the cast
				// saturates, any value at or above 2^31 - 1 prints "-".
				if (info.symbolType == 3 && QuoteSettings.version == 454 && col > 0) {
					if (firstValue == 2.147483647E09) {
						firstText = "-";
					}
					if (secondValue == 2.147483647E09) {
						secondText = "-";
					}
					if (thirdValue == 2.147483647E09) {
						thirdText = "-";
					}
				} else {
					if ((int) firstValue == 2.147483647E09) {
						firstText = "-";
					}
					if ((int) secondValue == 2.147483647E09) {
						secondText = "-";
					}
					if ((int) thirdValue == 2.147483647E09) {
						thirdText = "-";
					}
				}
				float heightInt = getFontHeight();
				
				sbContent.delete(0, sbContent.length());
				sbContent.append(firstLabel);
				sbContent.append(firstText);
				// The three label-value pairs sit in a row across the top of the sub panel, each
				// after the previous text's width plus the width of "a", in colours 0 to 2.
				titleRect.set(this.subPanel.openValue.left + left, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
						this.subPanel.frameRect.top + heightInt - 2.0F);
				labelPaint.setColor(pp[0]);
				textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
				float secondLeft = this.measureText(sbContent.toString(), labelPaint) + left + interval;
				sbContent.delete(0, sbContent.length());
				sbContent.append(secondLabel);
				sbContent.append(secondText);
				titleRect.set(this.subPanel.openValue.left + secondLeft, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
						this.subPanel.frameRect.top + heightInt - 2.0F);
				labelPaint.setColor(pp[1]);
				textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
				float thirdLeft = this.measureText(sbContent.toString(), labelPaint) + secondLeft + interval;
				sbContent.delete(0, sbContent.length());
				sbContent.append(thirdLabel);
				sbContent.append(thirdText);
				titleRect.set(this.subPanel.openValue.left + thirdLeft, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
						this.subPanel.frameRect.top + heightInt - 2.0F);
				labelPaint.setColor(pp[2]);
				textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
				// CR (450) adds M3 and M4 from rows 3 and 4 of seriesP, and DMI (451) adds ADXR
				// from row 3 of seriesO, both reading those rows directly at col.
				switch (QuoteSettings.version) {
					case 450: {
						float m3Left = interval + (this.measureText(sbContent.toString(), labelPaint) + thirdLeft);
						sbContent.delete(0, sbContent.length());
						double m3 = kLineData.seriesP[3][col];
						sbContent.append("M3:"
								+ (m3 != 2.147483647E09 ? TextUtil.formatNumberScaled((float) m3, digits, scaled, unit) : "-"));
						titleRect.set(this.subPanel.openValue.left + m3Left, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
								this.subPanel.frameRect.top + heightInt - 2.0F);
						labelPaint.setColor(pp[3]);
						textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
						float m4Left = interval + (this.measureText(sbContent.toString(), labelPaint) + m3Left);
						sbContent.delete(0, sbContent.length());
						double m4 = kLineData.seriesP[4][col];
						sbContent.append("M4:"
								+ (m4 != 2.147483647E09 ? TextUtil.formatNumberScaled((float) m4, digits, scaled, unit) : "-"));
						titleRect.set(this.subPanel.openValue.left + m4Left, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
								this.subPanel.frameRect.top + heightInt - 2.0F);
						labelPaint.setColor(pp[4]);
						textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
						break;
					}
					case 451: {
						float adxrLeft = interval + (this.measureText(sbContent.toString(), labelPaint) + thirdLeft);
						sbContent.delete(0, sbContent.length());
						double adxr = kLineData.seriesO[3][col];
						sbContent.append("ADXR:"
								+ (adxr != 2.147483647E09 ? TextUtil.formatNumberScaled((float) adxr, digits, scaled, unit) : "-"));
						titleRect.set(this.subPanel.openValue.left + adxrLeft, this.subPanel.frameRect.top - 2.0F, viewBounds.right,
								this.subPanel.frameRect.top + heightInt - 2.0F);
						labelPaint.setColor(pp[3]);
						textDrawer.drawTextAligned(sbContent.toString(), titleRect, 17, labelPaint);
						break;
					}
					default:
						break;
				}
				
				// Puts the drawer's cell height back to the view's font height after using the
				// smaller label font.
				this.textDrawer.cellHeight = (int) this.fontHeight;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextMetrics.measurePaint = measurePaint;
	}
	
	// 判断点击位置是否在主图内，在则显示十字线
	static boolean hitMainPanel(final KlineView klineView, final float x, final float y) {
		// Does nothing while the model is loading or for touches at or below the bottom band.
		if (y < klineView.bottomBand.bottom && !klineView.chartModel.isLoading()) {
			if (x > klineView.mainPanel.openValue.left && x < klineView.mainPanel.openValue.right
					&& y > klineView.mainPanel.openValue.top && y < klineView.mainPanel.openValue.bottom) {
				klineView.selected = true;
				// An existing drag position takes priority over the touch point, so reopening the
				// crosshair keeps its old place; only unset (zero) coordinates are replaced.
				klineView.crosshairY = klineView.dragY <= 0.0F ? y : klineView.dragY;
				klineView.dragY = klineView.dragY == 0.0F ? klineView.crosshairY : klineView.dragY;
				klineView.dragX = klineView.dragX != 0.0F ? klineView.dragX : x;
				klineView.dragStartX = 0.0F;
				klineView.dragStartY = 0.0F;
				klineView.cursorIndex = ChartPainter.findSegment(klineView.dragX, klineView.mainPanel.volumes)
						+ klineView.chartModel.firstIndex;
			} else if (!klineView.selected) {
				klineView.clearCrosshair();
			}
			if (klineView.cursorIndex >= 0 && klineView.cursorIndex <= klineView.kLineData.barCount
					&& y >= klineView.bottomBand.bottom) {
				return false;
			}
		}
		return true;
	}
	
	void handleDrag(float touchX, float touchY) {
		if (kLineData != null) {
			// Zero means no previous point, so the first move uses the touch itself and produces
			// no offset.
			this.dragStartX = this.dragStartX == 0.0F ? touchX : this.dragStartX;
			this.dragStartY = this.dragStartY == 0.0F ? touchY : this.dragStartY;
			
			this.dragX = this.dragX == 0.0F ? touchX : this.dragX;
			this.dragY = this.dragY == 0.0F ? touchY : this.dragY;
			
			// The crosshair moves by the finger's movement since the last event, not to the
			// finger, so it can be steered from anywhere on the chart.
			float xOffset = touchX - this.dragStartX;
			float yOffset = touchY - this.dragStartY;
			this.dragX = xOffset + this.dragX;
			this.dragY += yOffset;
			
			this.dragStartX = touchX;
			this.dragStartY = touchY;
			ChartRect rect = mainPanel.openValue;
			
			// The position is held inside the main plot, one pixel inside the edges while the
			// crosshair is shown.
			if (dragX > (rect.right)) {
				dragX = selected ? (rect.right - 1.0F) : (rect.right);
			} else if (dragX < (rect.left)) {
				dragX = selected ? (rect.left + 1.0F) : (rect.left);
			}
			if (dragY > (rect.bottom)) {
				dragY = selected ? (rect.bottom - 1.0F) : (rect.bottom);
			} else if (dragY < (rect.top)) {
				dragY = selected ? (rect.top + 1.0F) : (rect.top);
			}
			
			this.currentX = touchX;
			this.currentY = touchY;
			
			float dx = this.currentX - lastTouchX;
			float dy = this.currentY - lastTouchY;
			// Crosshair mode: only the cursor bar and line move. The parent is told not to
			// intercept so it does not steal the drag.
			if (this.selected) {
				this.crosshairY = this.dragY;
				this.cursorIndex = ChartPainter.findSegment(dragX, this.mainPanel.volumes) + this.chartModel.firstIndex;
				if (this.cursorIndex >= 0 && this.cursorIndex <= this.kLineData.barCount && !(touchY >= bottomBand.bottom)) {
					refresh();
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else if (Math.abs(dy) > 16.0F || Math.abs(dx) > 20.0F) {
				if (!this.longClicked) {
					this.cancelLongPressTask();
				}
				this.isMoving = true;
				float moveX = this.currentX - lastTouchX;
				float moveY = this.currentY - lastTouchY;
				final TouchTracker touchTracker = velocityTracker;
				touchTracker.startX = this.lastTouchX;
				touchTracker.startY = this.lastTouchY;
				touchTracker.endX = this.currentX;
				touchTracker.endY = this.currentY;
				this.lastTouchX = this.currentX;
				this.lastTouchY = this.currentY;
				this.chartModel.autoFit = false;
				// Mostly-horizontal moves (1.5 * |dx| > |dy|) with compareAngle(30.0) of -1 or 0
				// count as horizontal.
				if (3.0F * Math.abs(moveX) / 2.0F > Math.abs(moveY) && !this.selected) {
					final int angleRelation = touchTracker.compareAngle(30.0);
					if (angleRelation == -1 || angleRelation == 0) {
						// In portrait without an active long-press drag, the chart does not
						// scroll. A swipe of more than a quarter of the width from the press only
						// sets lineType: 4096 left, 256 right, else 0.
						if (isPortrait() && (!this.longClicked || !movementEnabled)) {
							float swipe = this.currentX - this.downX;
							int threshold = clampedWidth / 4;
							if (swipe < -threshold) {
								this.lineType = 4096;
							} else if (swipe > threshold) {
								this.lineType = 256;
							} else {
								this.lineType = 0;
							}
						} else if (moveX < -20.0F) {
							// Moving left shows later bars: the window advances by |moveX| /
							// barWidth + 1 bars. Example: moveX -45 with 10 px bars advances 5.
							int sub = (int) Math.abs(moveX / barWidth) + 1;
							if (this.chartModel.lastIndex < this.kLineData.barCount + this.chartModel.getOffset() - 1) {
								int nRow_New = chartModel.getDataCount();
								if (this.chartModel.lastIndex < nRow_New - 1) {
									this.chartModel.firstIndex += sub;
									this.chartModel.lastIndex = sub + this.chartModel.lastIndex;
									// Example: 100 rows and lastIndex ending at 102 gives over =
									// 3, so both ends move back 3.
									if (this.chartModel.lastIndex >= nRow_New - 1) { // 右移后超过最后一条数据
										int over = Math.abs(this.chartModel.lastIndex - nRow_New + 1);
										this.chartModel.firstIndex -= over;
										this.chartModel.lastIndex -= over;
										if (this.chartModel.firstIndex < 0) {
											this.chartModel.firstIndex = 0;
										}
									}
									this.cursorIndex = this.chartModel.lastIndex;
									this.chartModel.refresh();
									this.refresh();
								}
							}
							this.lineType = 4096;
						} else if (moveX > 20.0F) {
							final int sub = (int) Math.abs(moveX / barWidth) + 1;
							// Moving right shows earlier bars, clamped so firstIndex stops at 0
							// with the window size kept.
							if (this.chartModel.firstIndex > 0) {
								if (this.chartModel.firstIndex > 0) {
									this.chartModel.firstIndex -= sub;
									this.chartModel.lastIndex -= sub;
									if (this.chartModel.firstIndex < 0) {
										final int n3 = Math.abs(this.chartModel.firstIndex);
										this.chartModel.firstIndex += n3;
										this.chartModel.lastIndex = n3 + this.chartModel.lastIndex;
									}
									this.cursorIndex = this.chartModel.firstIndex;
									this.chartModel.refresh();
									int c = QuoteSettings.version;
									refresh();
								}
							} else {
								// 到达头部时请求更早的数据
								KlineController klineController = this.chartModel;
								// At the start of the data, fewer than 800 bars lets the fragment
								// load older bars before the current first bar's time, then the
								// view relays out and redraws.
								if (klineController.getDataCount() < 800) {
									int firstID = klineController.getData().bars[0].time;
									this.klineFragment.moveKlineData(firstID);
									layoutCharts();
									klineController.refresh();
									this.refresh();
								}
							}
							this.lineType = 256;
						}
					}
				} else {
					// Vertical scrolls need compareAngle(60.0) of 1 or 0 and at least 600 ms since
					// the last one. They set lineType to 1 for a downward move over 16 px and 16
					// for an upward one.
					final long currentTimeMillis = System.currentTimeMillis();
					final int angleRelation2 = touchTracker.compareAngle(60.0);
					if (currentTimeMillis - this.lastMoveTime >= 600L
							&& (angleRelation2 == 1 || angleRelation2 == 0)) {
						if (moveY > 16.0F) {
							this.lineType = 1;
							this.lastMoveTime = currentTimeMillis;
						} else if (moveY < -16.0F) {
							this.lineType = 16;
							this.lastMoveTime = currentTimeMillis;
						}
					}
				}
			}
		}
	}
	
	static void resetDragAxisX(KlineView klineView) {
		klineView.isMoving = false;
	}
	
	static void resetDragStartX(KlineView klineView) {
		klineView.dragStartX = 0.0F;
	}
	
	static void resetDragStartY(KlineView klineView) {
		klineView.dragStartY = 0.0F;
	}
	
	public static void placeholder() {
	}
	
	void recycleBorderBitmap() {
		// borderRect is cleared together with the image so the next long-press draw captures the
		// current panel bounds.
		if (borderBitmap != null) {
			if (!borderBitmap.isRecycled()) {
				borderBitmap.recycle();
			}
			borderBitmap = null;
			borderRect = null;
		}
	}
	
	private int getLabelWidth() {
		// Width of the escaped label text plus eight digits plus 4 px, used as the floating detail
		// box's width.
		return measureText("\u4ef7\u683c", this.paint) + measureText("99999999", this.paint) + 4;
	}
	
	/**
	 * 创建指标文字画笔
	 */
	private Paint createLabelPaint() {
		// A fresh paint at 80% of the view's text size, so header and indicator labels never
		// change this.paint.
		final int fontSize = (int) (this.paint.getTextSize() * 0.8F);
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		labelPaint.setTextSize(fontSize);
		return labelPaint;
	}
	
	/**
	 * 清除交叉线状态并将控制变量复原
	 */
	final void clearCrosshair() {
		// Zero marks the drag fields as unset, which hitMainPanel and handleDrag rely on.
		this.dragX = 0.0F;
		this.dragY = 0.0F;
		this.dragStartX = 0.0F;
		this.dragStartY = 0.0F;
		selected = false;
	}
	
	private void cancelLongPressTask() {
		uiHandler.removeCallbacks(this.longPressTask);
	}
	
	public final void layoutCharts() {
		if (viewBounds == null) {
			// Uses the clamped size; onSizeUpdated sets the same bounds from the raw size.
			viewBounds = new ChartRect(0.0F, 0.0F, clampedWidth, clampedHeight);
			this.textDrawer.cellHeight = (int) fontHeight;
			Log2.info("Land", "1->width:" + clampedWidth + ", height:" + clampedHeight);
		} else {
			viewBounds.set(0.0F, 0.0F, clampedWidth, clampedHeight);
			Log2.error("Land", "2->width:" + clampedWidth + ", height:" + clampedHeight);
		}
		// Top strip of 1.4 font heights for the header; the rest is split between panels.
		final float xfontHeight = 1.4F * getFontHeight();
		final float left = viewBounds.left;
		final float right = viewBounds.right;
		final float main_top = viewBounds.top + xfontHeight;
		final float bottom = viewBounds.bottom;
		final float usableHeight = viewBounds.height() - xfontHeight;
		
		kLineData = chartModel.getData();
		
		// The label column is as wide as "8888", and the plot areas stop 18 px short of the right
		// edge.
		int labelWidth = this.measureText("8888");
		int buttomBandHeight = getFontHeight();
		
		headerRect.set(left, main_top, right, main_top);
		this.bottomBand.set(left, bottom - buttomBandHeight, right, bottom);
		float mainPanelTop = main_top + 1.0F;
		// The main panel gets two thirds of the height left after the header and two font-height
		// bands. Example: height 600, font 20 gives main_top 28 and bottom (572 - 40) * 2 / 3 +
		// 28, about 382.7.
		float mainPanelBottom = (usableHeight - buttomBandHeight * 2) * 2.0F / 3.0F + main_top;
		mainPanel.frameRect.set(left, mainPanelTop, right, mainPanelBottom);
		mainPanel.openValue.set(labelWidth + 1, mainPanelTop, right - 18.0F, mainPanelBottom);
		mainPanel.axisRect.set(left, mainPanelTop, labelWidth, mainPanelBottom);
		
		// The fit counts are half the plot width in pixels, about one bar per 2 px; 400 px gives
		// 200.
		final int viewCellWidth = (int) (mainPanel.openValue.width() / 2.0F);
		chartModel.setScreenLoad(viewCellWidth);
		chartModel.setScreenSize(viewCellWidth);
		defaultBarCount = viewCellWidth;
		
		// Width / 16 in pixels; calculateAxisScalePos caps barWidth with it, so it must be set
		// before that call.
		maxBarCount = (int) (mainPanel.openValue.width() / 16.0F);
		calculateAxisScalePos(mainPanel);
		// Restores the crosshair height from the stored ratio, so it keeps its relative place
		// across size changes.
		this.crosshairY = crosshairRatio * mainPanel.openValue.height() + mainPanel.openValue.top;
		float subPanelTop = mainPanelBottom + 3.0F;
		float subPanelBottom = bottom - buttomBandHeight - 1.0F;
		subPanel.frameRect.set(left, subPanelTop, right, subPanelBottom);
		// The sub plot starts one font height below its frame to leave room for the indicator
		// value row.
		subPanel.openValue.set(labelWidth + 1, buttomBandHeight + subPanelTop, right - 18.0F, subPanelBottom);
		subPanel.axisRect.set(left, subPanelTop, labelWidth, subPanelBottom);
		
		calculateAxisScalePos(subPanel);
		subPanel.volumes = mainPanel.volumes;//副图与主图的x轴坐标是一致的，这样才能做到对齐
		
		// Called last, after the visible counts above are set.
		chartModel.checkPosition();
	}
	
	@Override
	protected final void onSizeUpdated(int width, int height) {
		if (viewBounds == null) {
			viewBounds = new ChartRect(0.0F, 0.0F, width, height);
			this.textDrawer.cellHeight = (int) fontHeight;
			Log2.info("Land", "1->width:" + width + ", height:" + height);
		} else {
			viewBounds.set(0.0F, 0.0F, width, height);
			Log2.error("Land", "2->width:" + width + ", height:" + height);
		}
		// Exceptions are swallowed, so a size change before setChartModel, where layoutCharts
		// fails on the null model, leaves the view unlaid out without crashing.
		try {
			KlineController klineController = this.chartModel;
			if (klineController != null) {
				boolean autoFit = klineController.autoFit;
			}
			layoutCharts();
			recycleBorderBitmap();
		} catch (Exception e) {
		}
	}
	
	public final void setChartModel(KlineController klcm) {
		this.chartModel = klcm;
	}
	
	public final void setKlineFragment(KLineFragment fragment) {
		this.klineFragment = fragment;
	}
	
	public final void setGestureListener(ToggleListener listener) {
		this.gestureListener = listener;
	}
	
	public final void setInteractionLocked(boolean interactionLocked) {
		this.interactionLocked = interactionLocked;
		// Locking cancels any pending long press and drops the crosshair and all gesture flags at
		// once.
		if (interactionLocked) {
			cancelLongPressTask();
			resetState();
		}
	}
	
	@Override
	public final void onReady() {
		// A failed layout is logged, and refresh runs in the finally block, so a redraw is always
		// requested.
		try {
			layoutCharts();
			recycleBorderBitmap();
		} catch (Exception e) {
			Log2.error("KlineView", ".notifyDatasetChanged() \u66f4\u65b0K\u7ebf\u754c\u9762\u5f02\u5e38\u3002", e);
		} finally {
			refresh();
		}
	}
	
	public final void resetState() {
		// Clears every gesture flag and the crosshair, leaving the view as after a fresh press.
		longClicked = false;
		isMoving = false;
		this.waitingDoubleTap = false;
		this.doubleTapPending = false;
		this.touchMode = 0;
		lineType = 0;
		clearCrosshair();
	}
	
	public final void requestRelayout() {
		// Stays set until the next onDraw, so any layoutCharts before then sizes bars from the fit
		// count.
		this.needsRelayout = true;
	}
	
	public final boolean isZooming() {
		return this.touchMode == 2 || this.touchMode == 3;
	}
	
	public final void disableMovement() {
		this.movementEnabled = false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Bars are refitted on the next layout, and the border image is dropped because the panel
		// size may change.
		this.needsRelayout = true;
		recycleBorderBitmap();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cleared first, so only a layout run between a relayout request and this draw uses fit
		// mode.
		this.needsRelayout = false;
		final Paint uPaint = this.paint;
		try {
			//初始化MA的参数
			maParams = KlineSettings.getInstance(getContext());
			kLineData = this.chartModel.getData();
			// Nothing is painted without data or with a negative window start; AppState.isDrawing
			// is still cleared at the end.
			if (kLineData != null && chartModel.firstIndex >= 0) {
				textDrawer.setCanvas(canvas);
				textDrawer.cellHeight = (int) getFontHeight();
				TextMetrics.measurePaint = uPaint;
				uPaint.setColor(ColorTheme.backgroundColor);
				// Clears the chart area, from the top-left corner to 8 px below the bottom band,
				// with the background colour.
				canvas.drawRect(0.0F, 0.0F, this.bottomBand.right, 8.0F + this.bottomBand.bottom, uPaint);
				drawIndicatorHeader(uPaint);//绘制MA值
				
				/**
				 * 绘制边框
				 */
				int c = ColorTheme.klineFrameColor;
				uPaint.setColor(c);
				//左侧竖线
				canvas.drawLine(this.mainPanel.openValue.left - 1.0F, this.mainPanel.frameRect.top,
						this.mainPanel.openValue.left - 1.0F, this.subPanel.openValue.bottom, uPaint);
				
				//顶部横线
				canvas.drawLine(this.viewBounds.left - 2.0F, this.mainPanel.frameRect.top, 2.0F + this.viewBounds.right,
						this.mainPanel.frameRect.top, uPaint);
				
				float mainPanelH = this.mainPanel.frameRect.height();
				//主图底部横线
				canvas.drawLine(this.viewBounds.left, this.mainPanel.frameRect.bottom, 2.0F + this.viewBounds.right,
						this.mainPanel.frameRect.bottom, uPaint);
				
				float subPanelH = this.subPanel.frameRect.height();
				
				float subTitleHeight = this.getFontHeight();
				//副图标题下的横线
				canvas.drawLine(this.subPanel.openValue.left, this.subPanel.frameRect.top + subTitleHeight,
						2.0F + this.viewBounds.right, this.subPanel.frameRect.top + subTitleHeight, uPaint);
				
				Paint.Style acivePaintStyle = uPaint.getStyle();
				int activePaintColor = uPaint.getColor();
				uPaint.setStyle(Paint.Style.STROKE);
				// Dashed grid lines at a quarter, half and three quarters of the main frame, plus
				// one in the sub panel lowered by half its title row so it sits mid-plot.
				uPaint.setColor(c);
				//主图中间的分隔线
				canvas.drawPath(this.marker.linePath(this.mainPanel.openValue.left,
						this.mainPanel.frameRect.top + mainPanelH / 2.0F, this.viewBounds.right + 2.0F,
						this.mainPanel.frameRect.top + mainPanelH / 2.0F), uPaint);
				canvas.drawPath(this.marker.linePath(this.mainPanel.openValue.left,
						this.mainPanel.frameRect.top + mainPanelH / 4.0F, this.viewBounds.right + 2.0F,
						this.mainPanel.frameRect.top + mainPanelH / 4.0F), uPaint);
				canvas.drawPath(this.marker.linePath(this.mainPanel.openValue.left,
						this.mainPanel.frameRect.top + 3.0F * mainPanelH / 4.0F, this.viewBounds.right + 2.0F,
						mainPanelH * 3.0F / 4.0F + this.mainPanel.frameRect.top), uPaint);
				
				//副图中间的分隔线
				float movedFramePathY = this.subPanel.frameRect.top + subPanelH / 2.0F + subTitleHeight / 2.0F;
				canvas.drawPath(this.marker.linePath(this.subPanel.openValue.left, movedFramePathY,
						this.viewBounds.right + 2.0F, movedFramePathY), uPaint);
				
				uPaint.setStyle(acivePaintStyle);
				uPaint.setColor(activePaintColor);
				//副图底部横线
				canvas.drawLine(this.viewBounds.left, this.subPanel.frameRect.bottom, 18.0F + this.subPanel.openValue.right,
						this.subPanel.frameRect.bottom, uPaint);
				this.drawMovementBorder(canvas, uPaint);
				
				//绘制主图
				int n = this.chartModel.getCommodity().unit;
				// An Integer.MAX_VALUE minimum is taken as 0 before computing the step.
				if (kLineData.priceMin == 2.147483647E09) {
					kLineData.priceMin = 0.0;
				}
				// Price step per scale row. Example: max 110, min 100, levelCount 2 gives 5, so
				// labels read 100, 105, 110.
				final double priceSpread = (kLineData.priceMax - kLineData.priceMin) / this.mainPanel.levelCount;
				
				//先画左侧标尺
				if (kLineData.mainScaleMode == 0.0 && !this.drawingDisabled) {
					// Labels use the range as it is before drawPriceSeries, which runs next and
					// may widen priceMax and priceMin from the visible bars.
					this.drawAxisLabels(canvas, uPaint, priceSpread, n, 25, true);
				}
				drawPriceSeries(canvas, uPaint);
				
				drawIndicatorValues(uPaint);//根据指标类型绘制副图的指标值
				
				int[] colors = {ColorTheme.index1Color, ColorTheme.index2Color, ColorTheme.index3Color,
						ColorTheme.index4Color, ColorTheme.index5Color, ColorTheme.index6Color};
				/**
				 * 底部的起止时间
				 */
				if (kLineData.barCount > 0) {
					int startIndex = this.chartModel.firstIndex;
					int endIndex = this.chartModel.lastIndex;
					// The end time comes from the last visible bar, clamped to the last existing
					// one.
					if (endIndex >= kLineData.barCount) {
						endIndex = kLineData.barCount - 1;
					}
					//防止数组越界
					if (startIndex >= 0 && startIndex < kLineData.barCount && endIndex >= 0 && endIndex < kLineData.barCount) {
						ChartRect temp = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
						//底部显示区域的控制
						temp.left = this.subPanel.openValue.left + 1.0F;
						temp.right = this.subPanel.openValue.right - 1.0F;
						temp.bottom = this.bottomBand.bottom;
						temp.top = temp.bottom - this.getFontHeight();
						//获取开始和结束的时间
						DosDateTime dateTime = new DosDateTime();
						dateTime.unpack(kLineData.bars[startIndex].time);
						String firstTime = formatTimeLabel(dateTime, kLineData.periodType);
						dateTime.unpack(kLineData.bars[endIndex].time);
						String lastTime = formatTimeLabel(dateTime, kLineData.periodType);
						
						float textSize = uPaint.getTextSize();
						uPaint.setTextSize(0.8F * textSize);
						uPaint.setColor(ColorTheme.accessoryTextColor);
						
						textDrawer.setCanvas(canvas);
						//左侧时间
						textDrawer.drawTextAligned(firstTime, temp, 17, uPaint);
						//右侧时间
						textDrawer.drawTextAligned(lastTime, temp, 20, uPaint);
						
						uPaint.setAntiAlias(true);
						temp.left = 1.0F;
						
						// Runs only once per view, while the names are still null: it stores the
						// default load order if none exists, loads or stores the focus order, and
						// saves.
						if (indicatorNames == null) {
							indicatorNames = this.getResources().getStringArray(com.lorsaren.qingxidazong.R.array.Norm);
							SortOrderStore reader = new SortOrderStore(this.getContext());
							//首次启动时指标列表尚未存到本地
							if (reader.getLoadSort() == null || reader.getLoadSort().length == 0) {
								reader.setLoadSort(indicatorTypes);
							}
							if (reader.getFocusSort() != null && reader.getFocusSort().length != 0) {
								selectedIndicators = reader.getFocusSort();
							} else {
								selectedIndicators = new int[]{442, 444, 441, 443, 440};
								reader.setFocusSort(selectedIndicators);
							}
							reader.save();
						}
						
						//绘制选中的指标名
						int currentType = QuoteSettings.version;
						int nameIndex = 0;
						// A version not in indicatorTypes shows the first name.
						for (int i = 0; i < indicatorTypes.length; i++) {
							if (indicatorTypes[i] == currentType) {
								nameIndex = i;
								break;
							}
						}
						textDrawer.drawTextAligned(indicatorNames[nameIndex], temp, 17, uPaint);
						
						uPaint.setAntiAlias(false);
						uPaint.setTextSize(textSize);
					}
				}
				
				//绘制副图
				if (kLineData == null) {
					kLineData = this.chartModel.getData();
				}
				// The sub panel's range runs from kLineData.low up to kLineData.close, so this is
				// the step per scale row. Example: close 80, low 20 gives 30.
				double lastValue = (kLineData.close - kLineData.low) / this.subPanel.levelCount;
				int subUnit = this.chartModel.getCommodity().unit;
				if (QuoteSettings.version != 440) {
					int v0 = QuoteSettings.version;
				}
				if (QuoteSettings.version != 470) {
					//绘制副图上的刻度
					this.drawAxisLabels(canvas, uPaint, lastValue, subUnit, 26, false);
				}
				
				int nKeShu = this.chartModel.firstIndex;
				int nColShu = this.chartModel.lastIndex + 1;
				
				uPaint.setColor(-8618884);
				
				final MarketInfoWrap marketInfo = this.chartModel.getMarketInfo();
				if (marketInfo != null) {
					int symbolType = AndroidUtils.isActiveState(marketInfo.symbolType);
					switch (QuoteSettings.version) {
						case 440: { //vol
							double[][] positionData = kLineData.positionValues;
							// Volume bars, then up to volumeMaCount average lines scaled from 0 to
							// close, and for symbol type 1 an extra line from positionValues[0].
							ChartPainter.drawVolumeBars(canvas, uPaint, nKeShu, nColShu, kLineData, barWidth, gapBefore,
									gapAfter, this.subPanel);
							int[] volumeColors = {ColorTheme.index2Color, ColorTheme.index3Color, ColorTheme.index4Color,
									ColorTheme.index5Color, ColorTheme.index6Color};
							for (int i = 0; i < kLineData.volumeMaCount; i++) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, volumeColors[i], kLineData.seriesU[i],
										kLineData.close, 0.0, nKeShu, nColShu, KlineSettings.removeCounts[i], 1);
							}
							if (symbolType == 1) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, -246996, kLineData.positionValues[0],
										kLineData.close, 0.0, nKeShu, nColShu, KlineSettings.removeCounts[0], 1);
							}
							break;
						}
						case 441: // macd
							// MACD: rows 0 and 1 as lines and row 2 as a histogram.
							for (int i = 0; i < 3; ++i) {
								if (i <= 1) {
									ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesI[i],
											kLineData.close, kLineData.low, nKeShu, nColShu, KlineSettings.removeCounts[i], 1);
								} else {
									ChartPainter.drawMacdHistogram(canvas, uPaint, this.subPanel, colors[2], kLineData.seriesI[2],
											kLineData.close, kLineData.low, nKeShu, nColShu);
								}
							}
							break;
						case 442: // KDJ
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesL[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 443: // DMA
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesG[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 444: // RSI
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesV[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 445: // ASI
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesX[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 446: // BIAS
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesK[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 447: // BOLL
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesJ[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 448: // BR AR
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesZ[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 449: // CCI
							ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[0], kLineData.seriesR[0],
									kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							break;
						case 450: // CR
							for (int i = 0; i < 5; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesP[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 451: // DMI
							for (int i = 0; i < 4; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesO[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 452: // EMV
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesB[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 453: // MTM
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesY[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 454: // OBV
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesA[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 455: // PSY
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesC[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 456: // ROC
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesW[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 457: { // SAR
							final int[] styles = {ColorTheme.raiseColor, ColorTheme.fallColor};
							// SAR shares one range, the union of the sub range and the price
							// range, so the OHLC bars and both dot rows line up.
							double lastRangeMax = Math.max(kLineData.close, kLineData.priceMax);
							double lastRangeMin = Math.min(kLineData.low, kLineData.priceMin);
							ChartPainter.drawOhlcBars(canvas, uPaint, this.subPanel, nKeShu, nColShu, lastRangeMax, lastRangeMin,
									this.barWidth, this.gapBefore, this.gapAfter, kLineData);
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawDotSeries(canvas, uPaint, this.subPanel, styles[i], kLineData.seriesM[i],
										lastRangeMax, lastRangeMin, nKeShu, nColShu, this.barWidth);
							}
							break;
						}
						case 458: // TRIX
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesD[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 459: // VR
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesE[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 460: // WR
							for (int i = 0; i < 2; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesF[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 471: // ema
							for (int i = 0; i < 2; ++i) {
								// EMA is scaled to the price range rather than the sub range.
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesQ2[i],
										kLineData.priceMax, kLineData.priceMin, nKeShu, nColShu, 0, 1);
							}
							break;
						case 472: // sma
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesR2[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 473: // PBX
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesS[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						case 474: // mike
							for (int i = 0; i < 3; ++i) {
								ChartPainter.drawPolyline(canvas, uPaint, this.subPanel, colors[i], kLineData.seriesT2[i],
										kLineData.close, kLineData.low, nKeShu, nColShu, 0, 1);
							}
							break;
						default:
							break;
					}
				}
				
				/**
				 * 手指按下的时候显示十字线和详细数据
				 */
				if (selected) {
					if (kLineData.barCount > 0) {
						// The cursor is pulled into the visible window before it indexes volumes
						// relative to firstIndex.
						if (cursorIndex < this.chartModel.firstIndex) {
							cursorIndex = this.chartModel.firstIndex;
						}
						if (cursorIndex > this.chartModel.lastIndex) {
							cursorIndex = this.chartModel.lastIndex;
						}
						
						int orientation = this.getResources().getConfiguration().orientation;
						
						// The left-column detail layout runs only when useAltDetail is false and
						// the screen is not landscape; otherwise the floating box is used.
						if (!this.useAltDetail && orientation != Configuration.ORIENTATION_LANDSCAPE) {
							if (kLineData != null && cursorIndex >= this.chartModel.firstIndex
									&& cursorIndex <= this.chartModel.lastIndex) {
								textDrawer.setCanvas(canvas);
								final int typeN = AndroidUtils.isActiveState(this.chartModel.getMarketInfo().symbolType);
								final String[] title = getDetailLabels(typeN);
								KLineBar[] bars = this.kLineData.bars;
								
								final ChartRect titleRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
								final String[] detailValues = new String[11]; // 显示的内容
								final int[] detailColors = new int[11]; // 内容中每部分的颜色
								uPaint.setColor(ColorTheme.klineFrameColor);
								final int paintTxtSize = (int) (this.fontHeight - 4.0F);
								//十字线位置
								float lineX_AXIS = this.mainPanel.volumes[cursorIndex - chartModel.firstIndex];
								if (this.barWidth > 3.0F) {
									lineX_AXIS -= 1.0F;
								}
								
								//绘制经过k线中心的竖线
								uPaint.setColor(ColorTheme.crossLineColor);
								canvas.drawLine(lineX_AXIS, this.mainPanel.openValue.top, lineX_AXIS,
										this.mainPanel.openValue.bottom, uPaint); //主图
								canvas.drawLine(lineX_AXIS, this.subPanel.openValue.top, lineX_AXIS,
										this.subPanel.openValue.bottom, uPaint);//副图
								
								//将坐标值调整到k线边框内
								if (crosshairY < this.mainPanel.openValue.top) {
									crosshairY = this.mainPanel.openValue.top;
								}
								if (crosshairY > this.mainPanel.openValue.bottom) {
									crosshairY = this.mainPanel.openValue.bottom;
								}
								//记录当前十字线的纵坐标与主图高度的比例
								crosshairRatio = (crosshairY - mainPanel.openValue.top) / this.mainPanel.openValue.height();
								canvas.drawLine(this.mainPanel.openValue.left - 1.0F, crosshairY,
										18.0F + mainPanel.openValue.right, crosshairY, uPaint);
								if (cursorIndex < kLineData.barCount) {
									titleRect.left = 1.0F;
									titleRect.right = this.mainPanel.openValue.left - 1.0F;
									titleRect.top = this.headerRect.top + 1.0F;
									// The column is 16 text rows tall, with rows 2 pixels shorter
									// than the font height.
									titleRect.bottom = titleRect.top + paintTxtSize * 16;
									
									final int nKeyIndex = bars[cursorIndex].time; // 时间
									DosDateTime dateTime = new DosDateTime();
									final DosDateTime time_secondView = new DosDateTime();
									time_secondView.unpack(nKeyIndex);
									
									// Period types 10, 11, 12 and 20 keep only the date, split
									// into year text and format(false); others split the full
									// date-time into short date and time.
									if (this.kLineData.periodType != 10 && this.kLineData.periodType != 11
											&& this.kLineData.periodType != 20 && this.kLineData.periodType != 12) {
										final String dateTimeText = TextUtil.normalizeDateTime(time_secondView.toString());
										detailValues[0] = TextUtil.formatShortDate(dateTimeText);
										detailValues[1] = TextUtil.formatTime(dateTimeText);
									} else {
										dateTime.year = time_secondView.year;
										dateTime.month = time_secondView.month;
										dateTime.day = time_secondView.day;
										detailValues[0] = dateTime.getYearText();
										detailValues[1] = dateTime.format(false);
									}
									
									final int priceUnit = this.chartModel.getCommodity().unit;
									//收盘值
									detailValues[2] = TextUtil.formatFloat((float) bars[cursorIndex].close, priceUnit);
									//涨跌
									if (cursorIndex > 0) {
										KLineBar bar = bars[cursorIndex];
										KLineBar preBar = bars[cursorIndex - 1];
										detailValues[3] = TextUtil.formatFloat((float) (bar.close - preBar.close), priceUnit);
									} else {
										KLineBar bar = bars[cursorIndex];
										detailValues[3] = TextUtil.formatFloat((float) (bar.close - bar.open), priceUnit);
									}
									//开盘
									detailValues[4] = TextUtil.formatFloat((float) bars[cursorIndex].open, priceUnit);
									//最低
									detailValues[5] = TextUtil.formatFloat((float) bars[cursorIndex].low, priceUnit);
									//最高
									detailValues[6] = TextUtil.formatFloat((float) bars[cursorIndex].high, priceUnit);
									//成交量
									if (typeN == 1) {
										long volume = (long) bars[cursorIndex].volume;
										detailValues[7] = volume == 0L ? "-" : String.valueOf(volume);
									} else {
										MarketInfoWrap info = this.chartModel.getMarketInfo();
										if (info != null) {
											double volume = bars[cursorIndex].volume;
											detailValues[7] = volume == 0.0 ? "-"
													: TextUtil.formatNumberScaled(volume, 0, true, info.showVolumeUnit);
										}
									}
									//持仓量或金额
									if (typeN == 1) {
										long amount = bars[cursorIndex].amount;
										detailValues[8] = amount == 0L ? "-" : String.valueOf(amount);
									} else {
										long amount = bars[cursorIndex].amount;
										detailValues[8] = amount == 0L ? "-" : TextUtil.formatNumberScaled(amount, priceUnit, true, 1);
									}
									
									detailValues[9] = "";
									detailValues[10] = "";
									
									detailColors[0] = -3872769;
									detailColors[1] = -3872769;
									float prePrice;
									// The reference price for all row colours is the previous
									// close, or the bar's open for the first bar.
									if (cursorIndex > 0) {
										prePrice = (float) bars[cursorIndex - 1].close;
									} else {
										prePrice = (float) bars[cursorIndex].open;
									}
									
									detailColors[2] = priceColor((float) bars[cursorIndex].close, prePrice); // 收盘
									detailColors[3] = detailColors[2];
									detailColors[4] = priceColor((float) bars[cursorIndex].open, prePrice); // 开盘
									detailColors[5] = priceColor((float) bars[cursorIndex].low, prePrice); // 最低
									detailColors[6] = priceColor((float) bars[cursorIndex].high, prePrice); // 最高
									
									detailColors[7] = Color.YELLOW;
									detailColors[8] = typeN == 1 ? Color.YELLOW : -16588044;
									detailColors[9] = Color.YELLOW;
									detailColors[10] = Color.YELLOW;
									
									// 十字线位置的价格
									this.drawTagLabel(canvas, uPaint, formatPrice(kLineData.priceMax, kLineData.priceMin, priceUnit),
											crosshairY, false);
									
									uPaint.setColor(ColorTheme.klineFrameColor);
									uPaint.setStyle(Paint.Style.FILL);
									// The full rectangle in the frame colour, then a fill inset
									// one pixel on the left and top, leaves a 1 px border on those
									// two sides.
									canvas.drawRect(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom, uPaint);
									uPaint.setStyle(Paint.Style.FILL);
									uPaint.setColor(-7);
									canvas.drawRect(1.0F + titleRect.left, 1.0F + titleRect.top, titleRect.right, titleRect.bottom, uPaint);
									selectionRect = new ChartRect(titleRect.left, titleRect.top, titleRect.left + titleRect.width(),
											titleRect.top + titleRect.height());
									// 逐行画出详细内容
									for (int i = 0; i < 9; i++) {
										if (i > 1) {
											titleRect.bottom = titleRect.top + paintTxtSize;
											uPaint.setColor(ColorTheme.klineFrameColor);
											textDrawer.drawTextInCell(title[i - 1], titleRect, 17, uPaint);
											titleRect.top += (float) paintTxtSize;
										}
										titleRect.bottom = titleRect.top + paintTxtSize;
										uPaint.setColor(detailColors[i]);
										textDrawer.drawTextAligned(detailValues[i], titleRect, 20, uPaint);
										titleRect.top += (float) paintTxtSize;
									}
								}
							}
						} else if (kLineData != null && cursorIndex >= this.chartModel.firstIndex
								&& cursorIndex <= this.chartModel.lastIndex) {
							textDrawer.setCanvas(canvas);
							final int typeN = AndroidUtils.isActiveState(this.chartModel.getMarketInfo().symbolType);
							final String[] title = getDetailLabels(typeN);
							KLineBar[] bars = this.kLineData.bars;
							
							final ChartRect titleRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
							final String[] detailValues = new String[10]; // 显示的内容
							final int[] detailColors = new int[10]; // 内容中每部分的颜色
							uPaint.setColor(ColorTheme.crossLineColor);
							final int paintTxtSize = this.getFontHeight();
							//十字线位置
							float lineX_AXIS = this.mainPanel.volumes[cursorIndex - chartModel.firstIndex];
							if (this.barWidth > 3.0F) {
								lineX_AXIS -= 1.0F;
							}
							
							//绘制经过k线中心的竖线
							uPaint.setColor(ColorTheme.crossLineColor);
							canvas.drawLine(lineX_AXIS, this.mainPanel.openValue.top, lineX_AXIS,
									this.mainPanel.openValue.bottom, uPaint); //主图
							canvas.drawLine(lineX_AXIS, this.subPanel.openValue.top, lineX_AXIS,
									this.subPanel.openValue.bottom, uPaint);//副图
							
							//将坐标值调整到k线边框内
							if (crosshairY < this.mainPanel.openValue.top) {
								crosshairY = this.mainPanel.openValue.top;
							}
							if (crosshairY > this.mainPanel.openValue.bottom) {
								crosshairY = this.mainPanel.openValue.bottom;
							}
							//记录当前十字线的纵坐标与主图高度的比例
							crosshairRatio = (crosshairY - mainPanel.openValue.top) / this.mainPanel.openValue.height();
							canvas.drawLine(this.mainPanel.openValue.left - 1.0F, crosshairY,
									mainPanel.openValue.right + 18.0F, crosshairY, uPaint);
							if (cursorIndex < kLineData.barCount) {
								boolean isrightSide;
								// The box goes on the side away from the crosshair: right of
								// centre puts it at the left edge. isrightSide then sends the
								// price tag to the opposite side.
								if (lineX_AXIS > viewBounds.width() / 2.0F) {
									titleRect.left = 1.0F;
									titleRect.right = this.getLabelWidth();
									isrightSide = false;
								} else {
									titleRect.right = viewBounds.right - 1.0F;
									titleRect.left = titleRect.right - this.getLabelWidth();
									isrightSide = true;
								}
								titleRect.top = this.headerRect.top + 1.0F;
								// Eight rows, each holding a title cell and a right-aligned value
								// in the same row, except row 0, which holds only the date.
								titleRect.bottom = titleRect.top + paintTxtSize * 8;
								
								final int nKeyIndex = bars[cursorIndex].time; // 时间
								DosDateTime dateTime = new DosDateTime();
								final DosDateTime time_secondView = new DosDateTime();
								time_secondView.unpack(nKeyIndex);
								
								// Period types 5, 6, 7 and 9 show only the date via format(true);
								// others show the short date-time.
								if (this.kLineData.periodType != 5 && this.kLineData.periodType != 6
										&& this.kLineData.periodType != 7 && this.kLineData.periodType != 9) {
									detailValues[0] = TextUtil.formatShortDateTime(
											TextUtil.normalizeDateTime(time_secondView.toString()));
								} else {
									dateTime.year = time_secondView.year;
									dateTime.month = time_secondView.month;
									dateTime.day = time_secondView.day;
									detailValues[0] = dateTime.format(true);
								}
								
								final int priceUnit = this.chartModel.getCommodity().unit;
								//收盘值
								detailValues[1] = TextUtil.formatFloat((float) bars[cursorIndex].close, priceUnit);
								//涨跌
								if (cursorIndex > 0) {
									detailValues[2] = TextUtil.formatFloat(
											(float) (bars[cursorIndex].close - bars[cursorIndex - 1].close), priceUnit);
								} else {
									detailValues[2] = TextUtil.formatFloat(
											(float) (bars[cursorIndex].close - bars[cursorIndex].open), priceUnit);
								}
								//开盘
								detailValues[3] = TextUtil.formatFloat((float) bars[cursorIndex].open, priceUnit);
								//最低
								detailValues[4] = TextUtil.formatFloat((float) bars[cursorIndex].low, priceUnit);
								//最高
								detailValues[5] = TextUtil.formatFloat((float) bars[cursorIndex].high, priceUnit);
								//成交量
								if (typeN == 1) {
									long volume = (long) bars[cursorIndex].volume;
									detailValues[6] = volume == 0L ? "-" : String.valueOf(volume);
								} else {
									MarketInfoWrap info = this.chartModel.getMarketInfo();
									if (info != null) {
										double volume = bars[cursorIndex].volume;
										detailValues[6] = volume == 0.0 ? "-"
												: TextUtil.formatNumberScaled(volume, 0, true, info.showVolumeUnit);
									}
								}
								//持仓量或金额
								if (typeN == 1) {
									long amount = bars[cursorIndex].amount;
									detailValues[7] = amount == 0L ? "-" : String.valueOf(amount);
								} else {
									long amount = bars[cursorIndex].amount;
									detailValues[7] = amount == 0L ? "-" : TextUtil.formatNumberScaled(amount, priceUnit, true, 1);
								}
								
								detailValues[8] = "";
								detailValues[9] = "";
								
								detailColors[0] = ColorTheme.accessoryTextColor;
								float prePrice;
								if (cursorIndex > 0) {
									prePrice = (float) bars[cursorIndex - 1].close;
								} else {
									prePrice = (float) bars[cursorIndex].open;
								}
								
								detailColors[1] = priceColor((float) bars[cursorIndex].close, prePrice); // 收盘
								detailColors[2] = detailColors[1];
								detailColors[3] = priceColor((float) bars[cursorIndex].open, prePrice); // 开盘
								detailColors[4] = priceColor((float) bars[cursorIndex].low, prePrice); // 最低
								detailColors[5] = priceColor((float) bars[cursorIndex].high, prePrice); // 最高
								
								detailColors[6] = ColorTheme.amountColor;
								detailColors[7] = ColorTheme.amountColor;
								detailColors[8] = -3164869;
								detailColors[9] = -3164869;
								
								// 十字线位置的价格
								this.drawTagLabel(canvas, uPaint, formatPrice(kLineData.priceMax, kLineData.priceMin, priceUnit),
										crosshairY, isrightSide);
								
								//画矩形边框
								uPaint.setColor(ColorTheme.borderLineColor);
								uPaint.setStyle(Paint.Style.STROKE);
								canvas.drawRect(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom, uPaint);
								//背景色
								uPaint.setStyle(Paint.Style.FILL);
								uPaint.setColor(ColorTheme.tablePressedColor);
								canvas.drawRect(1.0F + titleRect.left, 1.0F + titleRect.top, titleRect.right, titleRect.bottom, uPaint);
								selectionRect = new ChartRect(titleRect.left, titleRect.top, titleRect.left + titleRect.width(),
										titleRect.top + titleRect.height());
								// 逐行画出详细内容
								for (int i = 0; i < 8; i++) {
									if (i != 0) {
										titleRect.bottom = titleRect.top + paintTxtSize;
										uPaint.setColor(ColorTheme.accessoryTextColor);
										textDrawer.drawTextInCell(title[i], titleRect, 17, uPaint);
									}
									titleRect.bottom = titleRect.top + paintTxtSize;
									uPaint.setColor(detailColors[i]);
									textDrawer.drawTextAligned(detailValues[i], titleRect, 20, uPaint);
									titleRect.top += (float) paintTxtSize;
								}
							}
						}
					} else {
						// With no bars the crosshair is dropped.
						this.selected = false;
					}
				}
			}
		} catch (Exception e) {
			Log2.error("KlineView", "\u7ed8\u5236K\u7ebf\u5f02\u5e38\uff0c\u539f\u56e0\u662f\uff1a" + e.toString(), e);
		}
		
		//绘制结束后置为false
		AppState.isDrawing = false;
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		try {
			// A long press is refused during a pinch, while the crosshair is shown, or once
			// scrolling has started.
			if (touchMode == 2 || selected || isMoving) {
				Log2.debug("KlineView", "mode:2,isShowingDetailData:" + selected + ",klineMove:" + isMoving);
				return false;
			}
			this.longClicked = true;
			// Accepted long presses keep the parent from intercepting, so the following drag
			// reaches handleDrag.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			if (this.longClickListener == null) {
				return false;
			}
			return this.longClickListener.onLongClick(view);
		} finally {
			// The finally block always requests a redraw so the movement border appears or
			// disappears.
			float pressX = this.downX;
			float pressY = this.downY;
			refresh();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// While locked with a listener, every event clears gesture state and goes straight to the
		// superclass.
		if (this.gestureListener != null && this.interactionLocked) {
			this.cancelLongPressTask();
			this.resetState();
			return super.onTouchEvent(event);
		}
		
		float x = event.getX();
		float y = event.getY();
		// The scaled maximum fling velocity is fetched once and cached in the shared tracker's
		// tapCount.
		if (velocityTracker.tapCount == 0) {
			ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
			velocityTracker.tapCount = configuration.getScaledMaximumFlingVelocity();
		}
		final int scaledMaximumFlingVelocity = velocityTracker.tapCount;
		final TouchTracker velocityTrack = velocityTracker;
		if (event != null) {
			final float x1 = event.getX();
			final float y1 = event.getY();
			final int action = event.getAction();
			// A press resets the shared tracker to the press point; every other action updates its
			// end point and stores the raw action value in pointerCount.
			switch (action) {
				case 0: {
					velocityTrack.startX = 0.0F;
					velocityTrack.startY = 0.0F;
					velocityTrack.endX = 0.0F;
					velocityTrack.endY = 0.0F;
					velocityTrack.pointerCount = 0;
					velocityTrack.startX = x1;
					velocityTrack.startY = y1;
					break;
				}
				default: {
					velocityTrack.endX = x1;
					velocityTrack.endY = y1;
					velocityTrack.pointerCount = action;
					break;
				}
			}
		}
		
		velocityTracker.getVelocityTracker().addMovement(event);
		// Masking with 0xff gives the MotionEvent action: 0 down, 1 up, 2 move, 3 cancel, 5 second
		// pointer down, 6 pointer up.
		switch (event.getAction() & 0xff) {
			case 0: {
				touchMode = 1;
				longClicked = false;
				// Without a crosshair, a press records its start, notes whether it is on the sub
				// plot, and schedules a long press after 350 ms. With a crosshair it only claims
				// the gesture from the parent.
				if (!this.selected) {
					this.downX = x;
					this.downY = y;
					this.pressedOnSubPanel = (x > this.subPanel.openValue.left && x < this.subPanel.openValue.right
							&& y > this.subPanel.openValue.top && y < this.subPanel.openValue.bottom);
					this.cancelLongPressTask();
					uiHandler.postDelayed(this.longPressTask, 350L);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
				this.lastTouchX = x;
				this.lastTouchY = y;
				lineType = 0;
				break;
			}
			case 1:
			case 3: {
				// Ending a long press reports onToggle(true), whether or not anything moved.
				if (longClicked && gestureListener != null) {
					gestureListener.onToggle(true);
				}
				if (!this.longClicked && touchMode != 3) {
					// Any swipe or scroll direction recorded in lineType hides the crosshair on
					// release. A page swipe (portrait) opens the landscape chart.
					switch (lineType) {
						case 1:
						case 16:
							this.clearCrosshair();
							break;
						case 256:
							this.clearCrosshair();
							if (callback != null && isPortrait()) ((LandscapeCallback) callback).openLandscape();
							break;
						case 4096:
							this.clearCrosshair();
							if (callback != null && isPortrait()) ((LandscapeCallback) callback).openLandscape();
							break;
						default:
							break;
					}
					// Only presses that did not become a recorded swipe or scroll reach tap
					// handling. Without a crosshair, the release must be within 30 px of the press
					// on both axes; with one, any release taps.
					switch (lineType) {
						case 1:
						case 16:
						case 256:
						case 4096:
							break;
						default:
							lineType = 0;
							if (Math.abs(x - this.downX) <= 30.0F && Math.abs(y - this.downY) <= 30.0F
									&& !this.selected) {
								this.handleTap(x, y);
								break;
							}
							if (this.selected) {
								this.handleTap(x, y);
							}
							break;
					}
					if (gestureListener != null) {
						gestureListener.onToggle(false);
					}
				}
				// Cleanup runs for every release or cancel, including long presses and the state
				// left after a pinch.
				this.cancelLongPressTask();
				this.longClicked = false;
				this.isMoving = false;
				this.touchMode = 0;
				velocityTracker.recycleVelocityTracker();
				break;
			}
			case 2: {
				// During a long press only movement-enabled drags move the chart. With movement
				// disabled, the break still ends handling of the move.
				synchronized (KlineView.velocityTracker) {
					if (this.longClicked && this.touchMode == 1) {
						if (this.movementEnabled) {
							this.handleDrag(x, y);
						}
						break;
					}
				}
				if (this.touchMode == 1) {
					this.handleDrag(x, y);
					break;
				}
				if (this.touchMode == 2 && !this.selected) {
					final float pinchSpan = getPinchSpan(event);
					// Spans of 10 px or less are ignored. The ratio is against the span at the
					// second finger's press, and the first move only records it.
					if (pinchSpan > 10.0F) {
						final float n6 = pinchSpan / this.initialPinchSpan;
						if (this.lastPinchScale != 0.0F) {
							final float pinchDelta = n6 - this.lastPinchScale;
							// A step needs more than a 0.05 change since the last applied ratio;
							// smaller changes leave lastPinchScale untouched, so they add up.
							if (Math.abs(pinchDelta) > 0.05) {
								//放大K线
								if (pinchDelta > 0.0F) {
									KlineController klineController = chartModel;
									klineController.autoFit = false;
									int firstIndexTmp = klineController.firstIndex;
									int cursorIndexTmp = klineController.lastIndex;
									int zoomInTmp = klineController.getVisibleCount();
									
									if (this.chartModel.getScale() == 0.0F) {
										this.chartModel.setScale((float) zoomInTmp);
									}
									// Spreading the fingers shrinks the scale by 15%, showing
									// fewer, wider bars. Example: scale 100 gives 85. The change
									// applies only at 16 or more bars and while barWidth is below
									// maxBarCount.
									float zoomCount = this.chartModel.getScale() * 0.85F;
									if (zoomCount >= 16.0F) {
										this.chartModel.setScale(zoomCount);
									}
									int visibleCount = (int) zoomCount;
									if (visibleCount >= 16 && !(barWidth >= maxBarCount)) {
										klineController.setVisibleCount(visibleCount);
										
										// If the window did not end on the last bar, it keeps its
										// start; otherwise it stays pinned to the end of the data.
										if (cursorIndexTmp != klineController.getDataCount() - 1) {
											klineController.firstIndex = firstIndexTmp;
											klineController.lastIndex = klineController.firstIndex + visibleCount - 1;
										} else {
											klineController.firstIndex = klineController.getDataCount() - visibleCount;
											if (klineController.firstIndex < 0) {
												klineController.firstIndex = 0;
											}
											klineController.lastIndex = klineController.firstIndex + visibleCount - 1;
											if (klineController.lastIndex >= klineController.getDataCount()) {
												klineController.lastIndex = klineController.getDataCount() - 1;
											}
											if (klineController.lastIndex >= klineController.getOffset() + visibleCount) {
												klineController.lastIndex = klineController.getDataCount() + klineController.getOffset() - 1;
												klineController.firstIndex = klineController.lastIndex - (visibleCount - 1);
												if (klineController.firstIndex < 0) {
													klineController.firstIndex = 0;
												}
											}
										}
										layoutCharts();
										klineController.refresh();
										int v9 = QuoteSettings.version;
										refresh();
									}
									this.lastPinchScale = n6;
									break;
								}
								//缩小K线
								if (pinchDelta < 0.0F) {
									Log.e("DEVUSER", "缩小K线");
									KlineController klineController = chartModel;
									shrink:
									{
										if (klineController.getData().bars != null) {
											klineController.autoFit = false;
											int firstIndexTmp = klineController.firstIndex;
											int cursorIndexTmp = klineController.lastIndex;
											int zoomInTmp = klineController.getVisibleCount();
											// 可显示数量超过已有数据时请求更早的数据
											if (zoomInTmp > klineController.getDataCount()) {
												if (klineController.getDataCount() >= 800) {
													break shrink;
												}
												int firstID = klineController.getData().bars[0].time;
												klineFragment.reduceKlineData(firstID);
											}
											
											// Below the default count the visible count grows by
											// 15% through adjustBarWidth, keeping the window start
											// or staying pinned to the end as when zooming in.
											if (zoomInTmp < defaultBarCount) {
												int newCount = this.adjustBarWidth(zoomInTmp);
												klineController.setVisibleCount(newCount);
												
												if (cursorIndexTmp != klineController.getDataCount() - 1) {
													klineController.firstIndex = firstIndexTmp;
													klineController.lastIndex = klineController.firstIndex + newCount - 1;
													if (klineController.lastIndex > klineController.getDataCount() - 1) {
														klineController.lastIndex = klineController.getDataCount() + klineController.getOffset() - 1;
														klineController.firstIndex = klineController.lastIndex - (newCount - 1);
														if (klineController.firstIndex < 0) {
															klineController.firstIndex = 0;
														}
													}
												} else {
													klineController.firstIndex = klineController.getDataCount() - newCount;
													if (klineController.firstIndex < 0) {
														klineController.firstIndex = 0;
													}
													klineController.lastIndex = klineController.firstIndex + newCount - 1;
													if (klineController.lastIndex >= klineController.getDataCount()) {
														klineController.lastIndex = klineController.getDataCount() - 1;
													}
													if (klineController.lastIndex >= klineController.getOffset() + newCount) {
														klineController.lastIndex = klineController.getDataCount() + klineController.getOffset() - 1;
														klineController.firstIndex = klineController.lastIndex - (newCount - 1);
														if (klineController.firstIndex < 0) {
															klineController.firstIndex = 0;
														}
													}
												}
												this.layoutCharts();
												klineController.getDataCount();
												klineController.getVisibleCount();
												this.chartModel.refresh();
												int v9 = QuoteSettings.version;
												refresh();
											} else if (klineController.getVisibleCount() <= klineController.getDataCount() + 2) {
												barWidth = 1.0F;
												int newCount = this.adjustBarWidth(klineController.getVisibleCount());
												klineController.setVisibleCount(newCount);
												if (klineController.getDataCount() >= newCount) {
													if (cursorIndexTmp != klineController.getDataCount() - 1) {
														klineController.firstIndex = firstIndexTmp;
														klineController.lastIndex = klineController.firstIndex + newCount - 1;
														if (klineController.lastIndex - klineController.firstIndex >= klineController.getDataCount() - 1) {
															klineController.lastIndex = klineController.getDataCount() + klineController.getOffset() - 1;
															klineController.firstIndex = klineController.lastIndex - (newCount - 1);
															if (klineController.firstIndex < 0) {
																klineController.firstIndex = 0;
															}
														}
													} else {
														klineController.showLast(newCount);
													}
													this.layoutCharts();
													klineController.refresh();
													refresh();
												}
											}
										}
									}
									this.lastPinchScale = n6;
								}
							}
							break;
						}
						// Reached only on the first move of a pinch, which records the ratio
						// without zooming.
						this.lastPinchScale = n6;
					}
				}
				break;
			}
			case 5: {
				this.getParent().requestDisallowInterceptTouchEvent(true);
				// A second finger cancels any long press. Pinch mode starts only if the fingers
				// are more than 10 px apart.
				this.initialPinchSpan = getPinchSpan(event);
				this.lastPinchScale = 0.0F;
				this.longClicked = false;
				this.cancelLongPressTask();
				if (this.initialPinchSpan > 10.0F) {
					this.touchMode = 2;
				}
				break;
			}
			case 6: {
				// Lifting a finger mid-pinch moves to mode 3, so later moves do nothing and the
				// final release skips tap handling; isZooming stays true until that release.
				this.initialPinchSpan = 1.0F;
				this.lastPinchScale = 0.0F;
				this.touchMode = 3;
				break;
			}
			default: {
				break;
			}
		}
		
		// Every touch event requests a redraw before the superclass sees it.
		refresh();
		return super.onTouchEvent(event);
	}
}
