/*
 * Runnable that handles a touch on a KlineView at coordinates set through setTouchX and setTouchY
 * before it runs. It resets the view's state under KlineView.lock, then either drags on the sub
 * panel, clears the crosshair for a near-stationary touch on a selection, handles a tap, or stops
 * movement, and in the last two cases recycles the border bitmap and requests relayout.
 */
package com.lorsaren.view;

final class KlineTouchRunnable implements Runnable
{
	final KlineView view;
	private float touchX;
	private float touchY;

	private KlineTouchRunnable(final KlineView view)
	{
		this.view = view;
	}

	KlineTouchRunnable(final KlineView view, byte unused)
	{
		this(view);
	}

	public final void setTouchX(float x)
	{
		touchX = x;
	}

	public final void setTouchY(float y)
	{
		touchY = y;
	}

	@Override
	public final void run()
	{
		synchronized (KlineView.lock)
		{
			view.resetState();
		}

		if (view.pressedOnSubPanel && !view.isMoving)
		{
			view.handleDrag(touchX, touchY);
		}
		else if (view.kLineData != null)
		{
			int xc = (int) Math.abs(touchX - view.lastTouchX);
			int yc = (int) Math.abs(touchY - view.lastTouchY);

			// Under 5 px of travel on both axes counts as no movement.
			if (view.selectionRect != null && view.selected && xc < 5 && yc < 5)
			{
				view.clearCrosshair();
				view.refresh();
			}
			else
			{
				if (!view.isMoving)
				{
					view.handleTap(touchX, touchY);
					view.refresh();
				}
				else
				{
					view.disableMovement();
				}

				view.recycleBorderBitmap();
				view.requestRelayout();
			}
		}
	}
}
