/*
 * A base page view for one quote market that holds a market name and a QuoteService and leaves its
 * hooks empty for subclasses to fill in. Every constructor ends by calling init, and request
 * simply forwards to onRefresh.
 */
package com.zenretor.djs.app.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.app.widget.OnRefreshListener;
import com.zenretor.djs.core.biz.quote.QuoteService;
import com.lorsaren.fragment.AbstractInnerPage;

public class QuoteFrontPageView extends AbstractInnerPage implements
		AdapterView.OnItemClickListener, OnRefreshListener {
	public QuoteService quoteService;
	protected String marketName;

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public QuoteFrontPageView(Context context) {
		super(context);
		init(context);
	}

	public QuoteFrontPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuoteFrontPageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Sets marketName and quoteService before calling init, so an overriding init can already read
	 * both; the other constructors leave them null.
	 */
	public QuoteFrontPageView(Context context, String marketName, QuoteService quoteService) {
		super(context);
		this.marketName = marketName;
		this.quoteService = quoteService;
		init(context);
	}

	public void onRestart(){}

	public int getViewType() {
		return 0;
	}

	/**
	 * Triggers onRefresh and always reports false to the caller.
	 */
	@Override
	public boolean request() {
		onRefresh();
		return false;
	}

	/**
	 * Empty hook run by each constructor; subclasses override it to inflate and wire their views.
	 */
	public void init(Context context) {

	}

	public void onAction(int actionCode) {}
	
	@Override
	public void notifyDatasetChanged(int actionCode, Object result) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {}

	@Override
	public void onRefresh() {}
}
