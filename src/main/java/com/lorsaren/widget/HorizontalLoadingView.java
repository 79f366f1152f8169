package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

/**
 * Draws circleCount dots. Each onDraw schedules the next frame frameDelay ms later.
 */
public class HorizontalLoadingView extends View
{
	String tag = "HorizontalLoadingView";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int circleCount = 3;
	LoadingDot[] circles;
	private int frameDelay = 15; // the delay in millis for each frame;
	private int spacing = 15; // px
	private int offsetX = 0;
	private static int cycle = 350; // the whole cycle of the animation in millis

	/**
	 * These are static, so every instance's initCircles overwrites the values for all instances.
	 */
	static float minSpacing; // the min size of spacing between the circles
	static float circleRadius; // the radius of each circle
	static float step; // the amount of pixel every step forward or backward.

	public HorizontalLoadingView(Context context)
	{
		super(context);
		initCircles();
	}

	public HorizontalLoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initCircles();
	}

	private float dpToPx(float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * At density 1 the radius is 5 and minSpacing is -1. step = 6 / (350 / 15) = 6 / 23 in
	 * integer-division frames, about 0.26 px.
	 */
	private void initCircles()
	{
		// initialize min-spacing and radius to dp
		circleRadius = dpToPx(5);
		// Negative, so at the minimum the dots overlap by 1 dp.
		minSpacing = dpToPx(-1);

		// calculate step according to the radius, the min spacing and cycle
		// cycle/frameDelay = how many frames required to complete a cycle.
		// it needs to be calculated once because the radius size will not
		// change during the animation cycles.
		step = (circleRadius - minSpacing) / (cycle / frameDelay);

		// initialize the position of all circles
		// we need circle count > 0
		LoadingDot[] tempCircles = new LoadingDot[circleCount];

		// calculate how many times we need to play with the position of the
		// centeral circle.
		int timesForCenteral = (circleCount - 1) * 2;

		// using an arrayList which will grow size when needed.
		ArrayList<Integer> list = new ArrayList<Integer>();

		// line-up all the step required in the arrayList
		int currentSpacingSteps = (int) minSpacing;
		int direction = 0;
		// At density 1 the list becomes 1, 0, -1, 0, 1, 2. The values after the first two bounce
		// between (int) minSpacing and the radius.
		list.add(1);
		list.add(0);
		for (int i = 0; i < timesForCenteral; i++)
		{
			if (direction == 0)
			{
				list.add(currentSpacingSteps);
				// grow the spacing until it reaches the radius
				if (currentSpacingSteps >= circleRadius)
				{
					currentSpacingSteps--;
					direction = 1;
				}
				else
				{
					currentSpacingSteps++;
				}

			}
			else
			{
				list.add(currentSpacingSteps);
				if (currentSpacingSteps <= minSpacing)
				{
					currentSpacingSteps++;
					direction = 0;
				}
				else
				{
					currentSpacingSteps--;
				}
			}
		}

		// The list always holds 2 + (circleCount - 1) * 2 = 2 * circleCount entries, so every
		// circle gets a pair.
		int maxIndex = list.size();
		for (int i = 0; i < circleCount; i++)
		{
			Integer posForThis[] = new Integer[2];

			if ((i * 2) < maxIndex && (i * 2 + 1) < maxIndex)
			{
				posForThis[0] = list.get(i * 2);
				posForThis[1] = list.get(i * 2 + 1);
			}

			// The second value is the starting position. The flag is true when the first value is
			// larger. In the example, circle 0 gets (0, true), circle 1 gets (0, false) and circle
			// 2 gets (2, false).
			tempCircles[i] = new LoadingDot(this, posForThis[1], posForThis[0] > posForThis[1]);
		}

		circles = tempCircles;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		/* 设置画笔 */
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.orangeText));
		paint.setAntiAlias(true);

		// calculate the width and draw the circles within the width center in h

		int diameter = (int) (circleRadius * 2);
		// A radius of 5 gives diameter 10, so 3 * 10 + 15 * 2 = 60 px.
		int width = diameter * circleCount + spacing * (circleCount - 1 > 0 ? circleCount - 1 : 0);

		// Centers the row horizontally. The offset goes negative when the view is narrower than
		// the row.
		offsetX = (getWidth() - width) / 2;
		for (int i = 0; i < circleCount; i++)
		{
			// With offset 20 the x positions are 20, 45 and 70. y equals the radius, so the dots
			// touch the top edge.
			float currentX = (spacing + diameter) * i + offsetX;
			float currentY = circleRadius;
			float currentR = circles[i].getPosition();
			canvas.drawCircle(currentX, currentY, currentR, paint);
		}

		// schedule the next frame
		Handler handler = new Handler();
		// A new Handler on the current thread's looper is created each frame.
		LoadingAnimationRunnable runnable = new LoadingAnimationRunnable(this);
		handler.postDelayed(runnable, frameDelay);
	}
}
