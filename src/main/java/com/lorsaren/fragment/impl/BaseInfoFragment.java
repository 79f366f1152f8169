/*
 * Information fragment that inflates a placeholder news layout. When its activity provides gesture
 * listeners, it chains that listener into the layout. Its title comes from the current cached
 * market, and its commodity and market accessors are inert.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;
import com.zenretor.djs.app.widget.LinearLayout2;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.update.GestureListenerProvider;
import com.lorsaren.qingxidazong.R;

public class BaseInfoFragment extends BaseFragment {
	protected GestureListenerProvider updateCallback = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity that does not implement GestureListenerProvider throws ClassCastException
		// here; the exception is swallowed and updateCallback stays null.
		try {
			this.updateCallback = ((GestureListenerProvider) activity);
		} catch (Exception e) {
		}
	}

	/**
	 * 窗口类型
	 */
	@Override
	public int getViewType() {
		return 28928;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout2 layout = null;
		// If inflation or the cast to LinearLayout2 fails, the error is swallowed and null is
		// returned, so the fragment has no view.
		try {
			layout = (LinearLayout2) inflater.inflate(
					R.layout.layout_news_nothing, null);
			// Skipped when the activity is not a provider, so gestures are simply not forwarded.
			if (this.updateCallback != null)
				layout.setChainedListener(this.updateCallback.getGestureListener());
		} catch (Exception e) {

		}
		return layout;
	}

	@Override
	public String getTitle() {
		// Title is the current market's index code, decoded and then trimmed.
		return TextUtil.bytesToUnicodeString(TempMarketDataManager.getInstance()
				.getCurrent().book.name).trim();
	}

	/**
	 * 得到当前选中商品
	 */
	@Override
	public CommodityDetail getCurrentCommodity() {
		return null;
	}

	/**
	 * 设置当前选中股票
	 * 
	 * @param commodity
	 *            the new current
	 */
	@Override
	public void setCurrentCommodity(CommodityDetail commodity) {
	}

	@Override
	public MarketInfoWrap getCurrentMarket() {
		return null;
	}

	@Override
	public void setCurrentMarket(MarketInfoWrap m) {
	}
}
