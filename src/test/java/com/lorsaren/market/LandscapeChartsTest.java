/*
 * Robolectric tests that open a symbol's detail through SymbolDetailActivityTest and wait for its
 * trend or K-line to load. Each test then swipes the chart and builds the landscape screen from
 * the intent that was started, checking that it shows the same commodity. The detail screen's
 * controller is shared through SymbolDetailActivityTest's static field. Teardown closes both
 * screens through their lifecycle so their timers and pushes stop before the next test. waitFor
 * and waitForNextScreen come from AuthActivityTest.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitFor;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitForNextScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.MarketData;
import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.AuthActivityTest;
import com.lorsaren.view.KlineView;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivityTest;
import com.zenretor.djs.core.biz.quote.TrendService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The landscape trend and K-line, opened as a user opens them: a symbol's detail shown from the
 * quote list, then a sideways swipe across its chart. They show the symbol's data from the link.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeChartsTest {

	/**
	 * Set by each test once its landscape screen is built; it stays null if a test fails before
	 * that.
	 */
	private ActivityController<? extends Activity> landScreen;

	@Before
	public void startServers() {
		AuthActivityTest.freshStart();
	}

	/** Leaves both screens as the user does, so their timers and pushes stop. */
	@After
	public void closeScreens() throws Exception {
		// A short idle before teardown lets pending replies land. The longer idle after destroy
		// gives the screens' stopping work time to run.
		idle(500);
		if (landScreen != null) {
			landScreen.pause().stop().destroy();
		}
		if (SymbolDetailActivityTest.detailScreen != null) {
			SymbolDetailActivityTest.detailScreen.pause().stop().destroy();
			// Cleared so a later test does not try to close a screen that is already destroyed.
			SymbolDetailActivityTest.detailScreen = null;
		}
		idle(1000);
	}

	@Test
	public void swipeOnTheTrendOpensTheLandscapeTrend() throws Exception {
		SymbolDetailActivity detail = SymbolDetailActivityTest.openTappedRow();
		final TrendService trend = TrendService.getInstance(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trend.getDataNumber() > 0;
			}
		});
		// The code is read before the swipe so the landscape screen can be checked against what
		// the detail screen showed.
		String code = detail.getCurrentFragment().getCurrentCommodity().code;
		swipe(detail.getCurrentFragment().getView().findViewById(R.id.trend_test_id));

		Intent open = waitForNextScreen();
		assertEquals(TrendLandscapeActivity.class.getName(), open.getComponent().getClassName());
		landScreen = Robolectric.buildActivity(TrendLandscapeActivity.class, open).setup();
		// The current object is kept so the wait below passes only once a new object replaces it.
		// Comparison is by reference: a fresh reply means a different MarketData, even if its
		// content is the same.
		final MarketData shown = trend.getStockRealData();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trend.getStockRealData() != shown && trend.getDataNumber() > 0;
			}
		});
		assertEquals(code, trend.getStockRealData().commodity.code);
		assertTrue(trend.getStockRealData().prices[trend.getDataNumber() - 1] > 0);
		assertEquals(trend.getStockRealData().commodity.name,
				((TextView) landScreen.get().findViewById(R.id.title_id)).getText().toString());
	}

	@Test
	public void swipeOnTheKlineOpensTheLandscapeKline() throws Exception {
		SymbolDetailActivity detail = SymbolDetailActivityTest.openTappedRow();
		((ViewPager) detail.findViewById(R.id.container_layout_id)).setCurrentItem(1);
		final KlineView chart = (KlineView) detail.getCurrentFragment().getView().findViewById(R.id.kline_test_id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ChartData data = chart.chartModel.getData();
				return data.bars != null && data.bars.length > 0;
			}
		});
		String code = detail.getCurrentFragment().getCurrentCommodity().code;
		swipe(chart);

		Intent open = waitForNextScreen();
		assertEquals(KlineLandscapeActivity.class.getName(), open.getComponent().getClassName());
		landScreen = Robolectric.buildActivity(KlineLandscapeActivity.class, open).setup();
		final KlineView land = ((KlineLandscapeActivity) landScreen.get()).klineView;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ChartData data = land.chartModel.getData();
				// The wait also requires seriesQ[0] to be filled and as long as bars, so it covers
				// the derived series and not just the bars.
				return data.bars != null && data.bars.length > 0 && data.seriesQ[0] != null
						&& data.seriesQ[0].length == data.bars.length;
			}
		});
		assertEquals(code, land.chartModel.getCommodity().code);

		// 横屏上换周期：新周期的K线经链路到达横屏图
		RadioButton week = (RadioButton) landScreen.get().findViewById(R.id.weekKline);
		// The expected period depends on which button is not checked. If week is checked, day is
		// tapped and 10 is expected; otherwise week is tapped and 11 is expected.
		final int period = week.isChecked() ? 10 : 11;
		landScreen.get().findViewById(week.isChecked() ? R.id.dayKline : R.id.weekKline).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Passes only when the data arriving on the landscape chart carries the new
				// period.
				return land.chartModel.getData().periodType == period;
			}
		});
		assertEquals(code, land.chartModel.getCommodity().code);
	}

	/**
	 * A finger drawn from right to left across most of the chart's width, given to the chart itself:
	 * sent through the window, the detail screen's ViewPager takes a sideways move past its touch slop
	 * (the chart gets ACTION_CANCEL) before the chart classifies the swipe.
	 */
	private static void swipe(View chart) {
		// With a width of 500 the finger starts at x 450 and moves 50 px per step, reaching 50
		// after eight steps. UP is also sent at 50, so the finger covers 80% of the width in 100
		// ms.
		float y = chart.getHeight() / 3f, from = chart.getWidth() * 0.9f;
		// All events share down time t and are 10 ms apart, so the gesture reads as a fast fling.
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 8; step++) {
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
					from - step * chart.getWidth() * 0.1f, y, 0));
		}
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, chart.getWidth() * 0.1f, y, 0));
	}

	private static void idle(long millis) throws Exception {
		// Passes time through waitFor with a condition that turns true once the deadline is past,
		// so the pause runs through the same loop as the other waits.
		final long until = System.currentTimeMillis() + millis;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

}
