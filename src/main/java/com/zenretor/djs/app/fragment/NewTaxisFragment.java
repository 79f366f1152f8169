/*
 * Shows one quote list tab per market, followed by a final "我的自选" tab built as a
 * MyselfTaxisFrontPageView. getCategories takes market names from QuoteLoginRetWrap and keeps only
 * those found in the saved order from MarketOrderCache, or in the defualt_stock array when nothing
 * is saved, in that order. onCreateCategoryContentView creates the tab views and keeps them by
 * name in categoryViews. Page changes, resume, refresh and data notifications go to the view of
 * the current tab. onResumeCategoryContentView drops views whose names have disappeared and
 * returns the index of the last selected category.
 */
package com.zenretor.djs.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.app.view.MyselfTaxisFrontPageView;
import com.zenretor.djs.app.view.TaxisFrontPageView;
import com.zenretor.djs.core.biz.quote.QuoteService;
import com.zenretor.djs.core.cache.MarketOrderCache;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情-分类页面
 */
public class NewTaxisFragment extends ViewPagerBarFragment{
	
	private BaseActivity activity;
	/**
	 * Keyed by category name; creating a category again replaces its view.
	 */
	private HashMap<String,QuoteFrontPageView> categoryViews = new HashMap<String,QuoteFrontPageView>();
	private QuoteService quoteService;
	private boolean loaded = false;
	/**
	 * Name of the last selected tab, used to find its index again after categories are reloaded;
	 * empty maps to index 0.
	 */
	private String currentCategory="";
	
	public NewTaxisFragment(){
		super();
		quoteService = QuoteService.getInstance(activity);
    }
	
	public NewTaxisFragment(BaseActivity activity){
		super();
		this.activity = activity;
		quoteService = QuoteService.getInstance(activity);
    }
	
	/**
	 * Returns 0 for a null, empty or unknown name, and also when getCategories throws, so callers
	 * fall back to the first tab.
	 */
	private int indexOfCategory(String marketCode) {
		int index = 0;
		try {
			if (marketCode == null || marketCode.equals("")) {
				return index;
			}
			String[] categories = getCategories();
			
			int len = categories.length;
			for (int i = 0; i < len; i++) {
				if (categories[i].equals(marketCode)) {
					return i;
				}
			}
		} catch (Exception e) {

		}
		return index;
	}
    
	/**
	 * Finds the cached view for the tab at index by name; returns null if the index is out of
	 * range or no view was created for that name.
	 */
	private QuoteFrontPageView getCategoryView(int index){
		QuoteFrontPageView interestedView = null;
		try {
			String category = getCategories()[index];
			for (String c:categoryViews.keySet()) {
				if(category.equals(c)){
					interestedView = categoryViews.get(c);
					break;
				}
			}
		} catch (Exception e) {

		}
		
		return  interestedView;
	}

	public int getViewType(){
		return getCategoryView(getCurrentItem()).getViewType();
	}
	
	public String getTitle(){
		return getActivity().getResources().getString(R.string.taxis);
	}
	
	@Override
	public void notifyDatasetChanged(int dataType, Object data) {
		switch(dataType){
		// Data type 1501 rebuilds the tab bar and redraws; any non-null data is then passed to the
		// current tab's view whatever its type.
		case 1501:
			setUpViewPagerBar();
			showRightEdge();
			getView().invalidate();
			break;
		}
		
		if(data!=null){
			getCategoryView(getCurrentItem()).notifyDatasetChanged(dataType,data);
		}
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showRightEdge();
		refresh();
	}
	
	@Override
	public View onCreateCategoryContentView(String category , int pos) {
		TaxisFrontPageView view =null;
		if(!category.equals("我的自选")){
			view = new TaxisFrontPageView(getActivity(),category,quoteService);
		} else {
			view = new MyselfTaxisFrontPageView(getActivity(),category,quoteService);
		}
		 categoryViews.put(category,view);
		 if(pos==0){
			 // The first tab's view is registered with quoteService as the current view before any
			 // page change happens.
			 quoteService.setCurrentView(view.getMarketName());
		 }
		 return view;
	}

	@Override
	public View onCreateConditionContentView(String category , int pos) {
		return null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			refresh();
		}
	}

	@Override
	public void onPageSelected(int pageIndex) {
		super.onPageSelected(pageIndex);
		if (BaseActivity.currentActivity instanceof QuoteActivity)
			((com.zenretor.djs.app.activity.QuoteActivity) BaseActivity.currentActivity).hideTitleBar();
		// Stored by name rather than index so the selection survives a reordering of categories.
		currentCategory = getCategories()[pageIndex];
		getCategoryView(getCurrentItem()).onRefresh();
	}

	public void onResume() {
		super.onResume();
		getCategoryView(getCurrentItem()).onRefresh();
	}

	@Override
	public int onResumeCategoryContentView(String[] categories) {
		try {
			int len = categories.length;
			
			List<String> lstRemove = new ArrayList<String>();
			// Names are collected first and removed afterwards, because removing from keySet
			// during this loop would throw ConcurrentModificationException.
			for (String c:categoryViews.keySet()) {
				boolean isFind = false;
				for (int i = 0; i < len; i++) {
					if (c.equals(categories[i])) {
						isFind = true;
						break;
					}
				}

				if (!isFind) {
					lstRemove.add(c);
				}
			}
			
			for (String cs:lstRemove) {
				categoryViews.remove(cs);
			}
		} catch (Exception e) {

		}
		return indexOfCategory(currentCategory);
	}
	
	@Override
	public boolean refresh(){
		getCategoryView(getCurrentItem()).onRefresh();
		return true;
	}
	
	/**
	 * Returns the names of brief that appear in detail, in detail's order, and leaves out the
	 * rest. It also rewrites brief in place: matched names first, then the others in their old
	 * order. Example: brief {A,B,C} and detail {C,X,A} return {C,A}, and brief becomes {C,A,B}.
	 */
	private static String[] reorderMarkets(String[] brief, String[] detail) {

		List<String> result = new ArrayList<String>();
		List<String> left = new ArrayList<String>();
		
		for (int i = 0; i < brief.length; i++) {
			left.add(brief[i]);
		}
		
		for (int i = 0; i < detail.length; i++) {
			for (String br : brief) {
				if (br.equals(detail[i])) {
					result.add(detail[i]);
					left.remove(br);
					break;
				}
			}
		}
		
		// Copied before left is appended, so the returned array holds only matched names.
		String[] newResults = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			newResults[i] = result.get(i);
		}
		
		
		result.addAll(left);
		for (int i = 0; i < result.size(); i++) {
			brief[i] = result.get(i);
		}
		
		return newResults;
	}
	
	@Override
	protected final String[] getCategories() {
		int size =  QuoteLoginRetWrap.marketInfoWrapList.size();
		String[] temp =  new String[size];
		for(int i=0;i<size;i++){
			temp[i] = QuoteLoginRetWrap.marketInfoWrapList.get(i).marketName;
		}
		
		String[] orders = null;
		MarketOrderCache cache = new MarketOrderCache(getActivity());
		// A count of zero means no saved order, so the defualt_stock resource array decides which
		// markets appear and in what order.
		if (cache.allMarketCount == 0) {
			orders = reorderMarkets(temp, getResources().getStringArray(R.array.defualt_stock));
		} else {
			orders = reorderMarkets(temp, cache.userMarketNames);
		}
		
		String[] newResult = new String[orders.length + 1];
		for (int i = 0; i < orders.length; i++)
			newResult[i] = orders[i];
		
		// Always the last tab; this exact name makes onCreateCategoryContentView build a
		// MyselfTaxisFrontPageView.
		newResult[newResult.length - 1] = "我的自选";
		return newResult;
	}
	
	@Override
	public int getNewGuideType() {
		return 7;
	}

}
