/*
 * A RectF holding chart bounds in pixels; the second constructor copies another rect's edges.
 */
package com.app.stock;

import android.graphics.RectF;

/**
 * 图表区域：左、上、右、下四条边（像素）
 */
public final class ChartRect extends RectF {

	public ChartRect(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public ChartRect(ChartRect rect) {
		super(rect);
	}
}
