/*
 * Runnable that switches the pager from its list to the detail view and fills the detail with the
 * item's title.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.info.InfoItem;

/**
 * Shows a news detail in the pager: the detail item's title holds the text. The list is hidden
 * until showList.
 */
final class InfoPagerNewsTask implements Runnable {
	final InfoPagerView view;
	/**
	 * Item captured at construction; only its title field is shown.
	 */
	private final InfoItem news;

	InfoPagerNewsTask(InfoPagerView view, InfoItem news) {
		this.view = view;
		this.news = news;
	}

	@Override
	public final void run() {
		view.listContainer.setVisibility(View.GONE);
		view.contentView.setVisibility(View.VISIBLE);
		view.contentView.setContent(news.title);
	}
}
