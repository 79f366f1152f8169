/*
 * Callbacks for the six title-bar buttons of QuoteTitleView, one method per button.
 */
package com.zenretor.djs.app.view;

/**
 * QuoteTitleView 标题栏按钮的点击回调。
 */
public interface QuoteMenuListener {

	void onBackClick();

	void onEditClick();

	void onRefreshClick();

	void onSearchClick();

	void onSettingClick();

	void onTitleClick();
}
