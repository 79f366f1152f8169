/*
 * Base for panels fed with FuturesNowData. It keeps an optional child panel whose view goes inside
 * container, plus a panelType set by each subclass. It also provides shared helpers for sign
 * coloring and precision lookup.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.stock.ColorTheme;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;

public abstract class QuotePanel extends PanelBase implements QuoteUpdateListener {
	protected QuotePanel child = null;
	protected ViewGroup container = null;
	protected int panelType = 1;
	
	public QuotePanel(View view, Activity activity) {
		super(view, activity);
	}

	/**
	 * Precision defaults to 1 when QuoteCache has no snapshot for the item's market; otherwise
	 * AppContext.toLevel maps the snapshot's status.
	 */
	public static int getPrecision(FuturesNowData item) {
		int precision = 1;
		
		StockSnapshot snapshot = QuoteCache.getInstance()
			.getItem(item.book.symbol.market);
		
		if (snapshot != null) {
			AppContext ctx = AppContext.getInstance();
			precision = ctx.toLevel(snapshot.status);
		}
		
		return precision;
	}
		
	// Colors the view by the leading sign of num and returns num without a '+' or '-' prefix.
	public static String applySignColor(TextView view, String num) {
		String result = null;
		
		// Empty input returns null without changing the view's color.
		if (num.length() == 0) {
			return null;
		}

		switch (num.charAt(0)) {
		case '+':
			view.setTextColor(ColorTheme.raiseColor);
			result = num.substring(1);
			
			break;
		
		case '-':
			view.setTextColor(ColorTheme.fallColor);
			result = num.substring(1);
			
			break;
			
		// Text without a leading sign keeps its content and gets the neutral color.
		default:
			result = num;
			view.setTextColor(-7);
			
			break;
		}
		
		return result;
	}
	
	public final QuotePanel getChild() {
		return this.child;
	}
	
	/**
	 * A null panel is ignored and returns false. Otherwise the child becomes the update target and
	 * its view replaces all views in container; that view must not already have a parent, or
	 * addView throws.
	 */
	public boolean setChild(QuotePanel panel) {
		boolean reset = false;
		
		if (panel != null) {
			this.child = panel;

			if (this.container != null) {
				this.container.removeAllViews();
				
				View view = panel.getView();
				
				this.container.addView(view);
			}

			reset = true;
		}
		
		return reset;
	}
}
