/*
 * Supplies one tab per name in the header_setting_name string array, each showing a
 * HeaderSettingView that is built on first request and then kept in a per-category cache. The tab
 * position picks the view's mode from settingTypes. The market and commodity accessors keep no
 * state.
 */
package com.zenretor.djs.app.fragment;

import android.view.View;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.impl.HeaderSettingView;
import com.lorsaren.qingxidazong.R;

import java.util.HashMap;

/**
 * 页面配置-头部设置
 */
public class HeaderSettingFragment extends ViewPagerBarFragment {
	/**
	 * Mode for each tab position: position 0 gets mode 1, position 1 gets mode 3, and so on, so
	 * positions must stay below four.
	 */
	private  static final int[] settingTypes = {1,3,4,5};
	private HashMap<String,HeaderSettingView> viewCache = new HashMap<String,HeaderSettingView>();
	
	@Override
	protected final String[] getCategories() {
		return getResources().getStringArray(R.array.header_setting_name);
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public View onCreateCategoryContentView(String category , int pos) {
		// Keyed by category name, so a later call for the same name returns the cached view and
		// ignores pos.
		HeaderSettingView view = viewCache.get(category);
		if (view == null) {
			view = new HeaderSettingView(getActivity());
			view.setMode(settingTypes[pos]);
			viewCache.put(category, view);
		}
		return view;
	}

	@Override
	public View onCreateConditionContentView(String category , int pos) {
		return null;
	}

	@Override
	public int onResumeCategoryContentView(String[] categories) {
		hideRightEdge();
		return 0;
	}

	@Override
	public void setCurrentMarket(MarketInfoWrap market) {
		
	}

	@Override
	public MarketInfoWrap getCurrentMarket() {
		return null;
	}

	@Override
	public void setCurrentCommodity(CommodityDetail commodity) {
		
	}

	@Override
	public CommodityDetail getCurrentCommodity() {
		return null;
	}
	
	
}
