package com.lorsaren.view;

import android.view.VelocityTracker;

import java.text.DecimalFormat;

public final class TouchTracker
{
	public float startX = 0.0f;
	public float startY = 0.0f;
	public float endX = 0.0f;
	public float endY = 0.0f;
	public int pointerCount = 0;
	public int tapCount = 0;

	private static String formatDegrees(double degrees)
	{
		DecimalFormat format = new DecimalFormat("#0.00");
		format.setGroupingUsed(false);
		return format.format(degrees);
	}

	/**
	 * The angle is measured from the horizontal, in the range 0 to 90 degrees. dx 3 and dy 4 give
	 * asin(0.8), about 53.13. It stays 0 for a horizontal or vertical line, or when endX or endY
	 * is 0. Both values are rounded to two decimals and compared numerically, returning -1,
	 * 0 or 1.
	 */
	public final int compareAngle(double standard)
	{
		double angle = 0.0;
		if (startX != endX
				&& startY != endY
				&& endX != 0.0
				&& endY != 0.0)
		{
			final float xc = Math.abs(endX - startX);
			final float yc = Math.abs(endY - startY);
			final float length = (float) Math.sqrt(xc * xc + yc * yc);
			angle = 180 * Math.asin(yc / length) / Math.PI;
		}

		int ret = Double.compare(Math.rint(angle * 100.0), Math.rint(standard * 100.0));
		if (ret < 0) return -1;
		if (ret > 0) return 1;
		return 0;
	}

	private VelocityTracker velocityTracker = null;

	public final VelocityTracker getVelocityTracker()
	{
		// Obtained lazily. After recycleVelocityTracker, the next call obtains a fresh tracker.
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		return velocityTracker;
	}

	public final void recycleVelocityTracker()
	{
		if (velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
