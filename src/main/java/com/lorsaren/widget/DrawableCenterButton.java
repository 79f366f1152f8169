/*
 * Centres a left drawable and its text as one block by shifting the canvas before the normal
 * button drawing.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose left drawable and text are centred together.
 */
public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 is the left compound drawable; without one, drawing is unchanged.
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// The pair is drawn from the left edge and shifted by half the free width.
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			// E.g. width 200, text 60, icon 24 and padding 8 give a body of 92 and a shift of 54.
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
