/*
 * Shows the landscape trend chart. initLayout seeds the TrendView with the service's cached data
 * and requests fresh trend data. Replies with code 300 or 301 reach updateUI, which redraws with
 * any non-null MarketData. reload repeats the request, and automatic height is on only while the
 * page is resumed.
 */
package com.lorsaren.market;

import android.os.Message;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsanex.protocol.MarketData;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.TrendView;

/**
 * 横屏走势图页
 */
public class TrendLandscapeActivity extends LandscapeActivity {

	private TrendService trendService;
	private TrendView trendView = null;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.layout_trendview_land);

		trendView = (TrendView) findViewById(R.id.trend_land_id);

		// Must be assigned before getCommodityName runs below, because that method reads the
		// service.
		trendService = TrendService.getInstance(this);

		// The cached data is drawn at once, and the reply to the request below replaces it through
		// updateUI.
		trendView.setData(trendService.getStockRealData());
		trendService.reqTrendData(null);
		trendView.onReady();
		
		trendView.setValueListener(new LandscapeRefreshListener(this));
		
		((TextView) findViewById(R.id.title_id)).setText(getCommodityName());
		((ImageButton) findViewById(R.id.back_id)).setOnClickListener(new LandscapeRefreshClickListener(this));
	}

	@Override
	public void refresh(boolean noData) {
	}

	// 重新请求走势数据，回复经 updateUI 到达
	final void reload() {
		trendService.reqTrendData(null);
	}

	@Override
	public void updateUI(Message msg) {
		int actionCode = msg.what;
		switch (actionCode) {
		case 300:
			MarketData stockRealData = (MarketData) msg.obj;
			// A null payload is ignored, so the chart keeps its last data.
			if (stockRealData != null) {
				trendView.setData(stockRealData);
				trendView.onReady();
			}
			break;
		case 301:
			stockRealData = (MarketData) msg.obj;
			if (stockRealData != null) {
				trendView.setData(stockRealData);
				trendView.onReady();
			}
			break;
		}
	}

	@Override
	public final String getCommodityName() {
		return trendService.getCurrentCommodity().name;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Automatic height is switched on here and off in onPause, so it applies only while the
		// page is in the foreground.
		trendView.setAutoHeight(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		trendView.setAutoHeight(false);
	}

}
