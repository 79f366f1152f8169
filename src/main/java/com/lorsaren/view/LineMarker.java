/*
 * Reuses one Path for every line or rectangle it builds, so it allocates nothing per call.
 */
package com.lorsaren.view;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the paths of the chart's grid lines. The same Path is reset and handed back on every
 * call, so it must be drawn before the next call.
 */
final class LineMarker
{
	private final Path path = new Path();

	/**
	 * The byte argument is ignored.
	 */
	LineMarker(byte unused)
	{
	}

	final Path linePath(float startX, float startY, float endX, float endY)
	{
		// Reset drops the previous shape, so the result holds only this segment.
		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		return path;
	}

	final Path rectPath(RectF rect)
	{
		path.reset();
		// Also reset first, so the path contains this rectangle alone.
		path.addRect(rect, Path.Direction.CW);
		return path;
	}
}
