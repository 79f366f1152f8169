/*
 * Compound LinearLayout that inflates button_trade_order into itself and holds its top text,
 * bottom text and divider. Styled attributes supply both texts, their sizes and the divider
 * background; without attributes both texts show "-". Afterwards the texts change through the
 * setters and getTopText.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.util.StyleAttrs;

public class TradeOrderButton extends LinearLayout
{
	private LinearLayout container;
	private TextView topText;
	private TextView bottomText;
	private View divider;

	public TradeOrderButton(Context context)
	{
		super(context);
		initViews(context, null);
	}

	public TradeOrderButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context, attrs);
	}

	public TradeOrderButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs)
	{
		// With this as root the layout is attached here and the returned view is this layout
		// itself, so the lookups search the inflated children.
		container = (LinearLayout) inflate(context, R.layout.button_trade_order, this);
		topText = (TextView) container.findViewById(R.id.order_top_text);
		bottomText = (TextView) container.findViewById(R.id.order_bottom_text);
		divider = container.findViewById(R.id.order_divider);
		if (attrs != null)
		{
			// Indices 3 and 4 are read as the texts, 5 and 6 as their sizes, and 8 as the divider
			// drawable.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.attrs);
			topText.setText(a.getString(3));
			bottomText.setText(a.getString(4));
			float d = getResources().getDisplayMetrics().density;
			// Defaults to 20 dp in pixels, so density 3 gives 60 px.
			float topTextSize = a.getDimension(5, 20 * d);
			// The size goes straight onto the text paint in pixels instead of through
			// TextView.setTextSize.
			topText.getPaint().setTextSize(topTextSize);
			float bottomTextSize = a.getDimension(6, 20 * d);
			bottomText.getPaint().setTextSize(bottomTextSize);
			Drawable dividerBg = a.getDrawable(8);
			// Without the attribute the divider keeps the background from the layout file.
			if (dividerBg != null) divider.setBackground(dividerBg);
			a.recycle();
		}
		else
		{
			topText.setText("-");
			bottomText.setText("-");
		}
	}

	public final String getTopText()
	{
		// Returns the current top text as a String.
		return topText.getText().toString();
	}

	public final void setTopText(String text)
	{
		topText.setText(text);
	}

	public final void setBottomText(String text)
	{
		bottomText.setText(text);
	}
}
