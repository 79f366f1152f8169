/*
 * Fragment showing the intraday trend chart for one commodity, with a header panel of quote values
 * and pull-to-refresh. The host sets the commodity and market first, and both are also passed to
 * TrendService. onCreateView then builds the chart from them, creates the MarketUpdater with its
 * header holder, and hooks up the refreshable frame. Results come back through
 * notifyDatasetChanged(id, info): trend results replace the commodity and redraw the chart, while
 * other ids reset the header or request the data again. The header labels switch between bid/ask
 * and previous settle/close, chosen from a resource list of markets and the market's symbol type.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.AndroidUtils;
import com.garsanex.protocol.ProtocolConfig;
import com.garsanex.protocol.MarketData;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.market.update.MarketUpdater;
import com.lorsaren.market.update.TrendKlineHeadHolder;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.TrendView;

/**
 * 分时图
 */
public class TrendFragment extends TechnicalLineFragment {

    /**
     * Set only when the layout root casts to RefreshableView2; otherwise it stays null, which
     * notifyDatasetChanged checks.
     */
    private RefreshableView2 refreshableView;

	private TrendService trendService;
	
	TrendView trendView = null;

    CommodityDetail currentCommodity ;
	private MarketInfoWrap currentMarket;

	private boolean needsDelayedRefresh = false;

	private BaseActivity activity;

    /**
     * Android re-creates fragments through the public no-arg constructor. This one takes
     * BaseActivity.currentActivity as it is at construction time.
     */
    public TrendFragment (){
        activity = BaseActivity.currentActivity;
        trendService = TrendService.getInstance(activity);
    }

	public TrendFragment(BaseActivity activity) {
		this.activity = activity;
		this.trendService = TrendService.getInstance(activity);
	}

    /**
     * Seeds chart data from the current commodity: the new, high, low and previous-close prices
     * are copied, and sessionIndex is the service's count of points per page. currentCommodity
     * must already be set, because it is dereferenced.
     */
    private MarketData createTrendData() {
    	MarketData data = new MarketData(ProtocolConfig.defaultSize);

        data.commodity = currentCommodity;
        data.marketInfo = currentMarket;
        data.sessionIndex = trendService.getDataNumberPerPage();
        data.newPrice = currentCommodity.newPrice;
        data.maxPrice = currentCommodity.highPrice;
        data.minPrice = currentCommodity.lowPrice;
        data.prevClose = currentCommodity.lclose;
        return data;
	}

	@Override
	public CommodityDetail getCurrentCommodity() {
		return currentCommodity;
	}

	@Override
	public MarketInfoWrap getCurrentMarket() {
		return currentMarket;
	}
	 
	@Override
	public int getNewGuideType() {
		return 2;
	}
	 
	@Override
	public int getViewType() {
		return 33792;
	}
	
	@Override
	public void notifyDatasetChanged() {
		// Before onCreateView trendView is null and this does nothing. Afterwards it redraws the
		// chart and rebinds the header to currentCommodity.
		if (trendView != null) {
			trendView.onReady();
			((TrendKlineHeadHolder)super.updater.getChild()).bindDetail(currentCommodity);
		}
	}

    @Override
    public void notifyDatasetChanged(int id, Object info) {
        // Ids 300 and 301 carry a MarketData result. A running pull refresh is closed, then the
        // commodity and header are updated. If sessionCount is 0, the chart keeps its old drawing
        // instead of taking the new data.
        if (id == 300 || id == 301) {
            if (refreshableView != null && refreshableView.isRefreshing()) {
                refreshableView.hideHeader();
            }
            MarketData trendData = (MarketData) info;
            if (trendData != null && trendView != null) {
                currentCommodity = trendData.commodity;
                ((TrendKlineHeadHolder) super.updater.getChild()).bindDetail(currentCommodity);
                if (trendData.sessionCount == 0)
                    return;
                trendView.setData(trendData);
                trendView.onReady();
            }
        }
        else if (id == 2499) {
            TrendKlineHeadHolder holder = (TrendKlineHeadHolder) super.updater.getChild();
            holder.resetValues();
            trendService.reqCommodityDetail();
            trendService.reqTrendData(currentCommodity);
            return;
        }
        else if (id == 4505) {
            TrendKlineHeadHolder holder = (TrendKlineHeadHolder) super.updater.getChild();
            holder.resetValues();
            return;
        }
        else if (id == 2505) {
            trendView.cancelTapAndPost();
        }
    }

    @Override
    public void notifyDrawerChanged() {
        // updater is created in onCreateView, so nothing is sent to the parent before the view
        // exists.
        if (parentCallback == null || updater == null) {
            return;
        }
        parentCallback.onUpdate(updater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TrendFragment", "onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("TrendFragment", "onAttach()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is Configuration.ORIENTATION_LANDSCAPE: the header panel hides in landscape and shows
        // in any other orientation.
        if (newConfig.orientation == 2)
            super.updater.hidePanel();
        else
            super.updater.showPanel();
        Log.d("TrendFragment", "onConfigurationChanged()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TrendFragment", "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View trendView_framelayout = inflater.inflate(R.layout.fragment_trend, null);
        trendView = (TrendView) trendView_framelayout.findViewById(R.id.trend_test_id);
        // createTrendData reads currentCommodity, so setCurrentCommodity must be called before the
        // view is created.
        trendView.setData(createTrendData());
        trendView.setValueListener(super.viewCallback);
    	trendView.setCallback(new TrendLandscapeOpener(this));

        View headFrame = inflater.inflate(R.layout.fragment_trend_head_taxis_table, null);
        ViewGroup fl = (ViewGroup) trendView_framelayout.findViewById(R.id.head_taxis_container);
        TrendKlineHeadHolder updaterHolder = new TrendKlineHeadHolder(headFrame, getActivity());
        updaterHolder.setListener(this.updateListener);
        // The updater is kept in the superclass field, and later code casts its child back to
        // TrendKlineHeadHolder.
        super.updater = new MarketUpdater(fl, getActivity());
        super.updater.setChild(updaterHolder);
        updaterHolder.bindDetail(currentCommodity);

        final String holdTextLable1 = "昨结";
        final String holdTextLable2 = "昨收";

		// The market's symbol type picks the hold label: 0 gives previous close, 1 gives previous
		// settle, and other values keep the layout's text. The market code must be present in
		// marketCodeMap.
		int holdType = AndroidUtils.isActiveState(QuoteLoginRetWrap.marketCodeMap
				.get(currentCommodity.marketCode).symbolType);
		if (holdType == 0) {
			updaterHolder.setHoldText(holdTextLable2);
		} else if (holdType == 1) {
			updaterHolder.setHoldText(holdTextLable1);
		}

		String[] setBuySell = this.getResources().getStringArray(
				R.array.showBuySellMarket);
		// Markets listed in showBuySellMarket override both labels with bid and ask.
		for (int i = 0; i < setBuySell.length; i++) {
			if (currentCommodity.marketCode.equals(setBuySell[i])) {
				updaterHolder.setTitleText("买价");
				updaterHolder.setHoldText("卖价");
				break;
			}
		}
		fl.setOnClickListener(new TrendNoOpClickListener(this));
		Log.d("TrendFragment", "onCreateView()");
		// 走势图下拉刷新控件设置
		try {
			PullHeaderView pullHeaderView = new PullHeaderView(getActivity());
			// If the root is not a RefreshableView2, this cast throws, refreshableView stays null
			// and the chart has no pull-to-refresh.
			RefreshableView2 refreshableView = (RefreshableView2) trendView_framelayout;
			this.refreshableView = refreshableView;
			refreshableView.setHeaderView(pullHeaderView.getHeaderView());
			refreshableView.setRefreshCallback(new TrendRefreshCallback(this));
			refreshableView.setStateListener(new TrendPullCallback(this, pullHeaderView));
		} catch (Exception e) {
			// 万一有异常，也不进行下拉刷新的处理
		}
		return trendView_framelayout;
    }
 
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TrendFragment", "onDestroy()");
    }
 
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TrendFragment", "onDestroyView()");
    }
 
    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("TrendFragment", "onDetach()");
    }
 
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.d("TrendFragment", "onHiddenChanged(" + hidden + ")");
    }
 
    @Override
    public void onPause() {
        super.onPause();
        // Auto height is off while paused and turned back on in onResume.
        trendView.setAutoHeight(false);
        Log.d("TrendFragment", "onPause()");
    }
 
    @Override
    public void onResume() {
        super.onResume();
        Log.d("TrendFragment", "onResume()");
        trendView.setAutoHeight(true);
        if (needsDelayedRefresh) {
            getHandler().postDelayed(new TrendDelayRefreshTask(this), 50L);
        }
    }
 
    @Override
    public void onStart() {
        super.onStart();
        Log.d("TrendFragment", "onStart()");
    }
 
    @Override
    public void onStop() {
        super.onStop();
        Log.d("TrendFragment", "onStop()");
    }

	@Override
	public boolean refresh() {
        createTrendData();
        // Requests detail before trend data; refreshOnTime uses the opposite order. Both return
        // true unconditionally.
        trendService.reqCommodityDetail();
	    trendService.reqTrendData(currentCommodity);
		return true;
	}

	@Override
	public boolean refreshOnTime() {
		createTrendData();
	    trendService.reqTrendData(currentCommodity);
        trendService.reqCommodityDetail();
		return true;
	}

	@Override
	public void setCurrentCommodity(CommodityDetail currentCommodity) {
		this.currentCommodity = currentCommodity;
        // The commodity is also passed to TrendService; setCurrentMarket does the same for the
        // market.
        trendService.setCurrentCommodity(currentCommodity);
	}

	@Override
	public void setCurrentMarket(MarketInfoWrap currentMarket) {
		this.currentMarket = currentMarket;
        trendService.setCurrentMarket(currentMarket);
	}
	

	@Override
	public void showBuySellMarket(CommodityDetail commodityDetail) {
		// Returns early for a null detail, and also when no header holder exists yet.
		if (commodityDetail == null)
			return;
		TrendKlineHeadHolder updaterHolder = (TrendKlineHeadHolder) super.updater
				.getChild();
		if (updaterHolder == null)
			return;

		final String holdTextLable1 = "昨结";
		final String holdTextLable2 = "昨收";
		String[] setBuySell = this.getResources().getStringArray(
				R.array.showBuySellMarket);
		// The commodity's market code must be present in marketCodeMap.
		int holdType = AndroidUtils.isActiveState(QuoteLoginRetWrap.marketCodeMap
				.get(commodityDetail.marketCode).symbolType);
		boolean isSet = false;
		for (int j = 0; j < setBuySell.length; j++) {
			if (commodityDetail.marketCode.equals(setBuySell[j])) {
				isSet = true;
				break;
			}
		}
		// Unlike onCreateView, markets not in the list get their title reset to today's open, so
		// switching away from a bid/ask market restores the usual labels. The hold label still
		// changes only for symbol types 0 and 1.
		if (isSet) {
			updaterHolder.setTitleText("买价");
			updaterHolder.setHoldText("卖价");
		} else {
			updaterHolder.setTitleText("今开");
			if (holdType == 0) {
				updaterHolder.setHoldText(holdTextLable2);
			} else if (holdType == 1) {
				updaterHolder.setHoldText(holdTextLable1);
			}
		}

	}

}
