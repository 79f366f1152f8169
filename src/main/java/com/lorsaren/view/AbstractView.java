/*
 * Base custom view that fills in screen metrics and styled sizes at construction, sets up a shared
 * Paint whose text size follows screen density, and keeps size fields that measuring and layout
 * update. Each constructor runs initView. onMeasure raises the measured size to at least viewWidth
 * by viewHeight. onSizeChanged clamps the new size to the screen, may enlarge viewWidth and
 * viewHeight, and calls the onSizeUpdated hook before passing the clamped size to View. Long
 * clicks go through this view's own onLongClick, which sets longClicked and then forwards to the
 * stored listener; the two ViewCallback fields are only stored here.
 */
package com.lorsaren.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.log.Log2.AppLog;
import com.lorsaren.util.StyleAttrs;

@SuppressLint("NewApi")
public abstract class AbstractView extends View implements View.OnLongClickListener
{
	protected float density = 1.5f;// 获取屏幕密度
	protected float textSize = 15f;// 设置文字大小
	protected int clampedHeight = 240; //剪切后高度
	protected boolean autoHeight = true;// 是否自适应高度
	protected int screenWidth = 320;// 屏幕宽度
	protected int screenHeight = 240;// 屏幕高度
	protected int viewWidth = 320;// 控件宽度
	protected boolean longClicked = false;// 是否长按
	protected OnLongClickListener longClickListener = null;// 长按事件监听器

	public AbstractView(Context context)
	{
		super(context);
		initView(context, null);
	}

	public AbstractView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	public AbstractView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Sums the per-character widths from getTextWidths and truncates the total, so widths 7.4, 7.4
	 * and 7.4 give 22.2 and return 22. Null or empty text returns 0 without touching the paint.
	 */
	public static int measureText(final String text, Paint paint)
	{
		if (text == null || text.equals("")) return 0;
		int length = text.length();
		float width = 0;
		float[] widths = new float[length];
		paint.getTextWidths(text, 0, length, widths);
		for (int i = 0; i < length; i++)
			width += widths[i];
		return (int) width;
	}

	private void initView(Context context, AttributeSet attrs)
	{
		setLongClickable(true);
		// setLayerType exists only from API 11, so older devices skip the software layer.
		if (Build.VERSION.SDK_INT >= 11) setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速

		paint = new Paint();
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		/* 获取屏幕分辨率 */
		try
		{
			// A context that is not an Activity throws here; the catch logs it and density and the
			// screen size keep their defaults of 1.5 and 320 by 240.
			Activity act = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		catch (Exception e)
		{
			AppLog.error("AbstractView", "获取密度值失败，原因是：" + e.getMessage(), e);
		}
		finally
		{
			// In finally so text size and font height are set even when reading the display
			// metrics failed.
			if (attrs != null)
			{
				// Index 0 is read as text size, 1 as width and 2 as height; the text size default
				// scales with density, so density 2 gives 30 px.
				TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.attrs);
				// 获取宽度
				viewWidth = (int) typedArray.getDimension(1, 320f);
				viewHeight = (int) typedArray.getDimension(2, 240f);
				textSize = typedArray.getDimension(0, 15 * density);
				typedArray.recycle();
			}
			else
			{
				textSize = 15 * density;
			}
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Full line height from the lowest to the highest glyph extent, returned truncated by
			// getFontHeight.
			fontHeight = fm.bottom - fm.top;
			AppLog.debug("AbstractView", "density:" + density + ", font-height:" + fontHeight + ", font-size:" + textSize + ", screen width:" + screenWidth
					+ ", screen height:" + screenHeight);
		}
		setClickable(true);
	}

	public final int measureText(String text)
	{
		return measureText(text, paint);
	}

	/**
	 * Hook for subclasses, called from onSizeChanged with the screen-clamped size before View sees
	 * it.
	 */
	protected void onSizeUpdated(int clampedWidth, int clampedHeight)
	{

	}

	public final void setValueListener(ViewCallback listener)
	{
		valueListener = listener;
	}

	public final void setCallback(ViewCallback callback)
	{
		this.callback = callback;
	}

	public final void setAutoHeight(boolean autoHeight)
	{
		this.autoHeight = autoHeight;
	}

	protected void refresh()
	{
		this.invalidate();
	}

	public final float getTextSize()
	{
		return textSize;
	}

	public final int getFontHeight()
	{
		return (int) fontHeight;
	}

	protected float fontHeight = 15 * 1.5f;// 文字高度
	protected int viewHeight = 240;// 视图高度
	protected int clampedWidth = 320;// 剪切后宽度
	/**
	 * TechnicalLineView treats the values 4096 and 256 as line styles.
	 */
	protected int lineType = 0;
	protected android.graphics.Paint paint = null;// 画笔

	protected ViewCallback callback = null;// 回调函数
	protected ViewCallback valueListener = null;// 刷新回调函数

	public final boolean isPortrait()
	{
		int oritentation = getResources().getConfiguration().orientation;
		return oritentation == Configuration.ORIENTATION_PORTRAIT;
	}

	public void onReady()
	{

	}

	public final boolean isLongClicked()
	{
		return longClicked;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}

	@Override
	public boolean onLongClick(View v)
	{
		// Set on every long click; nothing in this class sets it back to false.
		longClicked = true;
		if (longClickListener != null)
			return longClickListener.onLongClick(v);
		else
			return false;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Only the spec sizes are used, never the modes; a spec width of 300 with viewWidth 320
		// measures as 320.
		measuredWidth = measuredWidth < viewWidth ? viewWidth : measuredWidth;
		measuredHeight = measuredHeight < viewHeight ? viewHeight : measuredHeight;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// A 1080 px width on a 720 px wide screen becomes 720.
		this.clampedWidth = w > screenWidth ? screenWidth : w;
		this.clampedHeight = h > screenHeight ? screenHeight : h;
		if (clampedWidth > viewWidth) viewWidth = clampedWidth;
		// viewWidth always grows to the clamped width, viewHeight only while autoHeight is true.
		if (clampedHeight > viewHeight && autoHeight) viewHeight = clampedHeight;
		onSizeUpdated(clampedWidth, clampedHeight);
		// View receives the clamped size, not the raw w and h.
		super.onSizeChanged(clampedWidth, clampedHeight, oldw, oldh);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l)
	{
		// Registers this view as View's listener so onLongClick runs first and sets longClicked,
		// then calls l from there.
		super.setOnLongClickListener(this);
		this.longClickListener = l;
	}
}
