/*
 * Button that draws its content shifted up by its text size and picks a text size from the text
 * length on each setText.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.TextView;

public class ImageTextButton extends Button
{

	@Override
	protected void onDraw(Canvas canvas)
	{
		int textSize = (int) this.getTextSize();
		// Shifts by the size in pixels, so a 48 px text size draws 48 px higher.
		canvas.translate(0, -textSize);
		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type)
	{
		super.setText(text, type);
		final int length = text.length();
		// Length 9 gives size 20 and length 5 gives 24.
		if (length > 8)
			setTextSize(20);
		else if (length > 10)
			setTextSize(18);
		else 
			setTextSize(24);
	}

	protected ImageTextButton(Context context)
	{
		super(context);
	}

}
