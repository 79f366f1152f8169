/*
 * Opens a symbol's detail screen the way a user reaches it, then checks what it shows.
 * openTappedRow walks from StartActivity through login to the quote list, taps the list's last
 * row, and builds SymbolDetailActivity from the intent that tap started. It keeps that screen's
 * controller in the static detailScreen. Each test then works the screen through clicks, the
 * "more" popup menu, made-up touch events or captured canvas text, and polls with waitFor until
 * answers from the connection arrive. The call order is always: freshStart, openTappedRow, test
 * body, then closeDetail tears the screen down.
 */
package com.zenretor.djs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitFor;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitForNextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.prefs.KlineSettings;
import com.auth.login.KlineController;
import com.garsanex.protocol.ChartData;
import com.garsanex.protocol.QuoteData;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.market.KlineAveragePriceOffsetSettingActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;
import com.lorsaren.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.ShadowWXAPIFactory;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.user.CommodityDetail;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A symbol's detail, opened as a user opens it: logged in, a row of the quote list tapped. Its
 * charts, menu pages and tick list take their data over the local link from the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SymbolDetailActivityTest {

	@Before
	public void startServers() {
		// Uses the same setup as AuthActivityTest, so both test classes begin from one state.
		AuthActivityTest.freshStart();
	}

	/**
	 * Leaves the detail screen as the user does, so its timer and pushes stop, and lets the answers
	 * already under way arrive before the next test.
	 */
	@After
	public void closeDetail() throws Exception {
		// Null when openTappedRow was never reached, for instance when a test failed before it, so
		// there is nothing to end.
		if (detailScreen != null) {
			// Waits half a second through waitFor before tearing down, so callbacks already posted
			// reach a live screen rather than a destroyed one.
			idle(500);
			detailScreen.pause().stop().destroy();
			// Cleared so the next test's closeDetail does not end this controller a second time.
			detailScreen = null;
			idle(1000);
		}
	}

	/**
	 * Reuses waitFor as a timed pause: the condition turns true only once the wall clock passes
	 * millis from now, so whatever waitFor does between polls keeps running for that long. The
	 * deadline uses System.currentTimeMillis, so it measures real time, not the looper's clock.
	 */
	private static void idle(long millis) throws Exception {
		final long until = System.currentTimeMillis() + millis;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	@Test
	public void tappedRowShowsItsTrend() throws Exception {
		final SymbolDetailActivity detail = openTappedRow();
		// The view with id menu_layout_id must already be shown right after setup, before any data
		// has come.
		assertTrue(detail.findViewById(R.id.menu_layout_id).isShown());
		// The test reads the trend service's data rather than the chart views. The service is
		// looked up by the detail screen's context.
		final TrendService trend = TrendService.getInstance(detail);
		// Polls until the first trend answer has filled at least one point.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trend.getDataNumber() > 0;
			}
		});
		// The trend data must belong to the symbol the current fragment shows, which is the tapped
		// row's symbol.
		CommodityDetail shown = detail.getCurrentFragment().getCurrentCommodity();
		assertEquals(shown.code, trend.getStockRealData().commodity.code);
		// The filled count never exceeds one page's worth of points.
		assertTrue(trend.getDataNumber() <= trend.getDataNumberPerPage());
		final float[] prices = trend.getStockRealData().prices;
		// Checks the last filled point, at index getDataNumber() - 1. With 5 points that is
		// prices[4].
		assertTrue(prices[trend.getDataNumber() - 1] > 0);
		// 推送的成交使分时的最后几点重新取得
		waitFor(new Callable<Boolean>() {
			// Compares identity, not values: the wait ends only when the prices array itself has
			// been replaced by a new one.
			public Boolean call() {
				return trend.getStockRealData().prices != prices;
			}
		});
	}

	@Test
	public void nextSymbolItsWatchListEntryAndF10() throws Exception {
		final SymbolDetailActivity detail = openTappedRow();
		// Kept so the wait below can tell the next symbol's answer from the first one's.
		final String first = detail.getCurrentFragment().getCurrentCommodity().code;
		// right_id moves the detail to the next symbol.
		detail.findViewById(R.id.right_id).performClick();
		final TrendService trend = TrendService.getInstance(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both parts are needed: the first symbol's data may still sit in the service when
				// polling starts, so a non-zero count alone would pass too early.
				return trend.getDataNumber() > 0 && !trend.getStockRealData().commodity.code.equals(first);
			}
		});
		CommodityDetail next = detail.getCurrentFragment().getCurrentCommodity();
		// The title bar must show the new symbol's name.
		assertEquals(next.name, ((TextView) detail.findViewById(R.id.title_id)).getText().toString());

		// Menu position 1 must add the current symbol to the watch list. The loop then looks in
		// SelfStockCache for an entry whose code and marketCode both match.
		menu(detail, 1);
		boolean watched = false;
		for (java.util.HashMap<String, String> item : SelfStockCache.getList()) {
			watched |= item.get("code").equals(next.code) && item.get("marketCode").equals(next.marketCode);
		}
		assertTrue(watched);

		// Menu position 4 must start InfoContentActivity. Its Url extra is built from zixun_url,
		// the code lower-cased with Locale.CHINA, and the market code. For example, code AG01 in
		// market M gives zixun_url + "/NewF10/F10/?code=ag01&market=M".
		menu(detail, 4);
		Intent f10 = waitForNextScreen();
		assertEquals(InfoContentActivity.class.getName(), f10.getComponent().getClassName());
		assertEquals(detail.getString(R.string.zixun_url) + "/NewF10/F10/?code=" + next.code.toLowerCase(Locale.CHINA)
				+ "&market=" + next.marketCode, f10.getStringExtra("Url"));
	}

	@Test
	public void klineFollowsThePeriodAndTheZoom() throws Exception {
		SymbolDetailActivity detail = openTappedRow();
		// Swipes to the K-line page and waits until its bars are loaded.
		final KlineView chart = showKline(detail);
		detail.getCurrentFragment().getView().findViewById(R.id.weekKline).performClick();
		// Waits until the chart model holds the answer to the weekKline tap, whose data carries
		// periodType 11.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chart.chartModel.getData().periodType == 11;
			}
		});
		// shownText draws the chart into a bitmap and joins its drawn texts, so the first text
		// drawn must begin with the expected label.
		assertTrue(shownText(chart).startsWith("周线"));

		// Spreading two fingers from 100 to 200 pixels apart zooms in, so fewer bars fit on
		// screen. The view must still end at the newest bar, so lastIndex equals bars.length - 1.
		int shown = chart.chartModel.getVisibleCount();
		pinch(chart, 100, 200);
		assertTrue(chart.chartModel.getVisibleCount() < shown);
		assertEquals(chart.chartModel.getData().bars.length - 1, chart.chartModel.lastIndex);
	}

	@Test
	public void averageSettingsTakeEffect() throws Exception {
		SymbolDetailActivity detail = openTappedRow();
		KlineView chart = showKline(detail);
		// Menu position 3 starts the average-settings screen for a result. The intent is taken
		// from the detail's for-result list.
		menu(detail, 3);
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Pauses and stops the detail, as the system does when another screen covers it. Restart
		// and resume follow once the result is handed back.
		detailScreen.pause().stop();
		KlineAveragePriceOffsetSettingActivity settings = (KlineAveragePriceOffsetSettingActivity) open(open);
		View first = settings.findViewById(R.id.cell_layout_id_1);
		// One click on the first row's checkbox must leave drawKline1 at 0, as asserted below.
		first.findViewById(R.id.checkbox_id).performClick();
		View second = settings.findViewById(R.id.cell_layout_id_2);
		// One click on the second row's right_id must leave kline2 at 11.
		second.findViewById(R.id.right_id).performClick();
		// Going back must end the settings screen with RESULT_OK.
		settings.findViewById(R.id.back_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The result is delivered to the detail by hand, because the two activities were built
		// separately and nothing passes it between them.
		shadowOf(detail).receiveResult(open, Activity.RESULT_OK, null);
		detailScreen.restart().resume();
		assertEquals(0, KlineSettings.getInstance(detail).drawKline1);
		assertEquals(11, KlineSettings.getInstance(detail).kline2);

		// Kept so showKline waits for chart data that is a different object, meaning data loaded
		// after the settings changed.
		ChartData shown = chart.chartModel.getData();
		// Leaves the K-line page; showKline then swipes back to it and waits for fresh data.
		detail.contentPager.setCurrentItem(0);
		chart = showKline(detail, shown);
		// the legend: no MA5, the second average over 11 bars
		String legend = shownText(chart);
		assertTrue(legend, legend.contains("MA11:") && !legend.contains("MA5:"));
	}

	@Test
	public void shareGoesToWeChatAndItsAnswerIsShown() throws Exception {
		SymbolDetailActivity detail = openTappedRow();
		CommodityDetail shown = detail.getCurrentFragment().getCurrentCommodity();
		// Menu position 5 opens a popup whose weixin_friends_id entry sends the share request.
		menu(detail, 5);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.weixin_friends_id).performClick();
		// ShadowWXAPIFactory records the last share request, so its title and description can be
		// checked without a real client.
		SendMessageToWX.Req share = ShadowWXAPIFactory.lastShare();
		assertEquals(shown.name, share.message.title);
		assertTrue(share.message.description.startsWith("最新价："));

		// The answer comes back as a started WXEntryActivity, which is built from that intent
		// below.
		Intent answer = waitForNextScreen();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Only create is run. The entry screen must already be finishing at that point and must
		// have shown a toast.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		assertTrue(entry.isFinishing());
		assertNotEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void tickDetailsFollowTheTrades() throws Exception {
		SymbolDetailActivity detail = openTappedRow();
		// Menu position 2 starts the tick detail screen.
		menu(detail, 2);
		final TickDealDetailActivity ticks = (TickDealDetailActivity) open(waitForNextScreen());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the answer's list is published before it is filled (on the connection thread)
				return ticks.dealService.getAnsTickInfo() != null && ticks.dealService.getAnsTickInfo().size() == 20;
			}
		});
		// A full list holds 20 entries. The entry at index 19, the last one, is the newest.
		List<QuoteData> list = ticks.dealService.getAnsTickInfo();
		final long newest = list.get(19).timestamp;
		// Waits until a new trade has replaced the newest entry while the size stays at 20.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<QuoteData> shown = ticks.dealService.getAnsTickInfo();
				return shown.size() == 20 && shown.get(19).timestamp != newest;
			}
		});
		list = ticks.dealService.getAnsTickInfo();
		assertEquals(20, list.size());
		// After one new trade the list slides by one. The old newest moves from index 19 to index
		// 18; for example, ticks t1..t20 become t2..t21.
		assertEquals(newest, list.get(18).timestamp);
	}

	/** From the launcher to the quote list, logged in; then its last symbol's row is tapped. */
	public static SymbolDetailActivity openTappedRow() throws Exception {
		// Stored before the launcher starts, so StartActivity's setup already reads firstLogin as
		// false.
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Follows each screen the launcher starts, opening it in turn, until the login screen
		// appears.
		while (!(screen instanceof AuthActivity)) {
			screen = open(waitForNextScreen());
		}
		((EditText) screen.findViewById(R.id.loginName)).setText("10001");
		((EditText) screen.findViewById(R.id.loginPwd)).setText("123456");
		// The quote list is the next screen the login starts.
		screen.findViewById(R.id.btnLogin).performClick();
		final Activity quotes = open(waitForNextScreen());
		// A one-element array lets the anonymous Callable hand the list it found back out.
		final ListView[] rows = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Searches the whole view tree again on every poll, because the list appears or
				// fills only after answers arrive.
				rows[0] = shownList(quotes.getWindow().getDecorView());
				return rows[0] != null;
			}
		});
		// Calls the list's item-click listener directly with a null view instead of simulating a
		// touch. Position getCount() - 1 is the last row; with 10 rows that is position 9.
		AdapterView.OnItemClickListener tap = rows[0].getOnItemClickListener();
		tap.onItemClick(rows[0], null, rows[0].getCount() - 1, 0);
		// setup runs create, start and resume. The controller is kept in a static field so
		// closeDetail and the lifecycle-driving tests can reach it.
		detailScreen = Robolectric.buildActivity(SymbolDetailActivity.class, waitForNextScreen()).setup();
		return detailScreen.get();
	}

	/** The detail screen's lifecycle, as the system drives it when another screen covers it. */
	public static ActivityController<SymbolDetailActivity> detailScreen;

	/** The quote list on screen once it holds symbols. */
	private static ListView shownList(View view) {
		// Having more than 3 rows and an item-click listener tells the filled quote list apart
		// from other ListViews. The search is depth-first, and the first match wins.
		if (view instanceof ListView && view.isShown() && ((ListView) view).getOnItemClickListener() != null
				&& ((ListView) view).getCount() > 3) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = shownList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Swipes to the K-line page and waits for its bars (other than those shown before). */
	private static KlineView showKline(SymbolDetailActivity detail) throws Exception {
		// With null as the earlier data, any loaded data differs from it, so the first load is
		// enough.
		return showKline(detail, null);
	}

	private static KlineView showKline(SymbolDetailActivity detail, final ChartData before) throws Exception {
		// Page 1 of the content pager is the K-line fragment.
		detail.contentPager.setCurrentItem(1);
		final KLineFragment page = (KLineFragment) detail.getCurrentFragment();
		final KlineView chart = (KlineView) page.getView().findViewById(R.id.kline_test_id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				KlineController model = chart.chartModel;
				// Ready means a new data object with bars, whose first series already has one
				// value per bar.
				return model.getData() != before && model.getData().bars != null && model.getData().seriesQ[0] != null
						&& model.getData().seriesQ[0].length == model.getData().bars.length;
			}
		});
		return chart;
	}

	/** Taps the item at this position of the title bar's "more" menu. */
	private static void menu(SymbolDetailActivity detail, int position) {
		// The menu opens as a popup window. Robolectric's latest popup is the one just shown, and
		// its list's listener is called directly with the position.
		detail.findViewById(R.id.more_id).performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_id);
		items.getOnItemClickListener().onItemClick(items, null, position, 0);
	}

	/** Two fingers spread from the first distance to the second across the chart. */
	private static void pinch(View chart, float from, float to) {
		// The pinch is centred horizontally and a third of the way down. The two pointers sit
		// span/2 to either side: span 100 at cx 200 gives x 150 and x 250.
		float cx = chart.getWidth() / 2f, cy = chart.getHeight() / 3f;
		// All events share one timestamp, so the gesture has no real duration.
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx, cy, 1, 0));
		// The second pointer goes down with pointer index 1 shifted into the action's index bits,
		// starting at the "from" distance.
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, 2, from));
		// A small first move to from + 1 comes before the jump to the full "to" distance.
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx, cy, 2, from + 1));
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx, cy, 2, to));
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, 2, to));
		// The final up carries one pointer, which event places at cx - to/2.
		chart.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, cx, cy, 1, to));
	}

	/**
	 * Builds a MotionEvent with pointers fingers on a horizontal line at cy. Pointer 0 is at cx -
	 * span/2 and pointer 1 at cx + span/2. With one pointer and span 0, the single finger is at
	 * cx.
	 */
	private static MotionEvent event(long time, int action, float cx, float cy, int pointers, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = cy;
		}
		// The remaining arguments are metaState and buttonState 0, x and y precision 1, and
		// deviceId, edgeFlags, source and flags all 0.
		return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The texts the chart draws, in order. */
	private static String shownText(View chart) {
		// The chart must already be laid out, because its width and height size the bitmap, and
		// createBitmap rejects a size of zero.
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		StringBuilder texts = new StringBuilder();
		// Robolectric's canvas shadow records each text draw. They are joined here in drawing
		// order, one per line.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
		}
		return texts.toString();
	}

	static Activity open(Intent intent) throws Exception {
		// Builds whatever activity class the intent names, so one helper opens any screen. setup
		// takes it through to resumed. Screens opened here are not tracked or ended.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

}
