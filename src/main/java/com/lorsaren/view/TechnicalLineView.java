/*
 * AbstractView subclass adding a selected flag and a LineMarker that every constructor creates.
 * isLineStyle is true only for lineType 4096 or 256, and isLineSelected reports the flag.
 */
package com.lorsaren.view;

import android.content.Context;
import android.util.AttributeSet;

public class TechnicalLineView extends AbstractView
{
	protected boolean selected;
	protected LineMarker marker;

	public TechnicalLineView(Context context)
	{
		super(context);
		marker = new LineMarker((byte) 0);
	}

	public TechnicalLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		marker = new LineMarker((byte) 0);
	}

	public TechnicalLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		marker = new LineMarker((byte) 0);
	}

	public final boolean isLineStyle()
	{
		return this.lineType == 4096 || this.lineType == 256;
	}

	public final boolean isLineSelected()
	{
		return selected;
	}
}
