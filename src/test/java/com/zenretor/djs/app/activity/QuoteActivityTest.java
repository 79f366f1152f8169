/*
 * Drives the app with Robolectric from the launcher screen to the quote screen, and checks its
 * market tabs, row lists, pull and button refresh, long-press quick menu, market picker,
 * whole-list screen and search. Each test calls logIn, which walks the started screens until the
 * login screen, fills it in and opens the quote activity. Every screen is built through open,
 * which records its controller in the static opened list so closeScreens can end it after the
 * test. The helpers tab, tabs, page and rowsOf reach into NewTaxisFragment's pager bar to find a
 * market's tab cell, page view and adapter; rowsOf also waits until that adapter's last row has a
 * positive price. The watch list is read straight from SelfStockCache, whose static instance setup
 * sets to null before each test.
 */
package com.zenretor.djs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitFor;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitForNextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.taxis.QuoteRow;
import com.zenretor.djs.app.adapter.TaxisListAdapter;
import com.zenretor.djs.app.fragment.NewTaxisFragment;
import com.zenretor.djs.app.fragment.QuoteFrontPageView;
import com.zenretor.djs.app.widget.RTPullListView;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The quote screens as login reaches them (StartActivity → AuthActivity → QuoteActivity): the
 * lists come over the local link from the library stand-in, whose servers (standin.link) answer
 * from the shared data and move the prices.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

	@Before
	public void startServers() {
		// Shared setup with the login tests; SelfStockCache's static instance is dropped after it
		// so no earlier test's cache object is reused.
		AuthActivityTest.freshStart();
		SelfStockCache.instance = null;
	}

	/** The screens opened, newest first: closed after each test, so that none of them takes the next test's answers. */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	@After
	public void closeScreens() {
		// Controllers sit newest first because open inserts at index 0, so the latest screen is
		// paused, stopped and destroyed before the ones beneath it.
		for (ActivityController<? extends Activity> screen : opened) {
			screen.pause().stop().destroy();
		}
		// The list is static, so without this clear the next test would hold this test's
		// controllers.
		opened.clear();
	}

	@Test
	public void marketTabsListTheSymbolsWithMovingPrices() throws Exception {
		QuoteActivity quotes = logIn();
		// The fourth tab is the watch list, listed after the three markets.
		assertEquals(Arrays.asList("贵金属", "有色金属", "能源化工", "我的自选"), tabs(quotes));

		final TaxisListAdapter metals = rowsOf(quotes, "贵金属");
		// names collects getCode values, which for these rows are the shown labels, so this checks
		// both the regular rows and the hot-zone rows.
		assertEquals(Arrays.asList("白银", "黄金", "铂金"), names(metals.getItems()));
		assertEquals(Arrays.asList("白银", "黄金", "铂金"), names(metals.getHotZoneItems()));
		// Silver's first quoted price; the wait below passes only once a pushed quote changes it.
		final float first = metals.getItems().get(0).getDetail().newPrice;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return metals.getItems().get(0).getDetail().newPrice != first;
			}
		});

		// Adapter position 2 gives the second item because the hot-zone row takes a position ahead
		// of the items; the loop then checks every view from the name up to, but not including,
		// the row root is visible.
		View row = metals.getView(2, null, null);
		TextView name = (TextView) row.findViewById(R.id.name_id);
		assertEquals("黄金", name.getText().toString());
		for (View v = name; v != row; v = (View) v.getParent()) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		// Tapping the rise/fall cell switches the sort to type 1; a new adapter built with no list
		// also reports 1, so the choice is kept outside this adapter instance.
		metals.getView(1, null, null).findViewById(R.id.rise_fall_item_id).performClick();
		assertEquals(1, metals.getSortType());
		assertEquals(1, new TaxisListAdapter(quotes, null).getSortType());

		tab(quotes, "有色金属").performClick();
		assertEquals(Arrays.asList("铜", "铝", "镍"), names(rowsOf(quotes, "有色金属").getItems()));

		// The pull is faked with raw touches at x 10: down at y 0, a move to y 1000 after 50 ms,
		// and up at 100 ms. That is far enough for the header to refresh, so its progress bar
		// shows until the reload ends.
		RTPullListView list = (RTPullListView) page(quotes, "有色金属").findViewById(R.id.lvTaxis);
		final View spinner = list.findViewById(R.id.head_progressBar);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1000, 0));
		assertTrue(spinner.isShown());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !spinner.isShown();
			}
		});

		// The refresh button uses a separate indicator, pb_loading on the activity, which must
		// show at once and hide when the reload completes.
		quotes.findViewById(R.id.refresh_id).performClick();
		final View loading = quotes.findViewById(R.id.pb_loading);
		assertTrue(loading.isShown());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShown();
			}
		});
	}

	@Test
	public void longPressAddsToTheWatchListRemovesAndBuys() throws Exception {
		QuoteActivity quotes = logIn();
		// Called only to wait for the list to load, because the long-press helper needs loaded
		// rows.
		rowsOf(quotes, "贵金属");
		quickMenu(quotes, "贵金属", 1, "添加自选").performClick();
		// watchList joins entries as marketCode:code:name, so the one added gold row gives exactly
		// this string.
		assertEquals("1:AU01:黄金", watchList());

		tab(quotes, "我的自选").performClick();
		final TaxisListAdapter mine = rowsOf(quotes, "我的自选");
		assertEquals(Arrays.asList("黄金"), names(mine.getItems()));

		quickMenu(quotes, "我的自选", 0, "删除自选").performClick();
		assertEquals("", watchList());
		// Removing from the watch list changes the cache at once, but the open watch-list page
		// keeps its rows until a refresh runs and the looper is idled.
		quotes.onRefreshClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, mine.getItems().size());

		// The quick-sell button sits in the same popup as the watch-list button, so it is found
		// from that button's root view; it must start the trade screen with entrust_bs 1.
		quickMenu(quotes, "贵金属", 0, "添加自选").getRootView().findViewById(R.id.fBtnQuickSell).performClick();
		Intent trade = waitForNextScreen();
		assertEquals("com.lorsaren.trade.TradeActivity", trade.getComponent().getClassName());
		assertEquals(1, trade.getIntExtra("entrust_bs", -1));
	}

	@Test
	public void chosenMarketsShowInTheirOrder() throws Exception {
		QuoteActivity quotes = logIn();
		quotes.findViewById(R.id.right_edge).performClick();
		// The right-edge button starts the market picker for a result; its intent is taken from
		// the quote shadow and opened by hand.
		Intent intent = shadowOf(quotes).getNextStartedActivityForResult().intent;
		ActivityController<? extends Activity> behind = opened.get(0);
		// The quote screen is paused and stopped while the picker is in front, as Android does
		// when another activity covers it.
		behind.pause().stop();
		MarketSelectingActivity choose = (MarketSelectingActivity) open(intent);
		DragSortListView list = (DragSortListView) choose.findViewById(R.id.listview_id);
		((MarketListAdapter) list.getInputAdapter()).drop(2, 0);
		shadowOf(list).populateItems();
		list.getChildAt(2).findViewById(R.id.checkbox_id).performClick();
		choose.findViewById(R.id.finish_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		// The picker is taken off opened at index 0, the newest, and destroyed. The quote screen
		// then restarts, gets the result and resumes, matching the order in which Android delivers
		// a result before onResume.
		opened.remove(0).pause().stop().destroy();
		behind.restart();
		shadowOf(quotes).receiveResult(intent, Activity.RESULT_OK, null);
		behind.resume();
		assertEquals(Arrays.asList("能源化工", "贵金属", "我的自选"), tabs(quotes));
		// The moved market's page must load its own rows once it leads the tabs.
		assertEquals(Arrays.asList("原油", "聚丙烯"), names(rowsOf(quotes, "能源化工").getItems()));
	}

	@Test
	public void moreOpensTheWholeListWithQuotes() throws Exception {
		QuoteActivity quotes = logIn();
		TaxisListAdapter metals = rowsOf(quotes, "贵金属");
		// Adapter position 1 holds the right-hand text showing the more label, the same row whose
		// rise/fall cell the first test taps.
		TextView more = (TextView) metals.getView(1, null, null).findViewById(R.id.tvItemRight);
		assertEquals(quotes.getString(R.string.more), more.getText().toString());
		// The app lets one query through every 3 s (ClickThrottle, static, on the clock Robolectric
		// starts again in each test): tap until it lets this one through.
		for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			more.performClick();
			// Each round moves the main looper's clock by one second, so the throttle window
			// passes after about three taps; 300 rounds bound the loop.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The loop only peeked, so waitForNextScreen still finds the queued intent, and open
		// builds the whole-list activity from it.
		final WholeSymbolListActivity whole = (WholeSymbolListActivity) open(waitForNextScreen());
		assertEquals("贵金属", ((TextView) whole.findViewById(R.id.title_id)).getText().toString());
		// A positive price on the third symbol means the list has been filled and quoted.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return whole.symbols.get(2).getDetail().newPrice > 0;
			}
		});
		assertEquals(Arrays.asList("白银", "黄金", "铂金"), names(whole.symbols));
	}

	@Test
	public void aDayVolumeAboveFloatPrecisionKeepsEveryDigit() throws Exception {
		GoodsTaxisAns$GoodsTaxisInfo info = new GoodsTaxisAns$GoodsTaxisInfo();
		// 16777217 is 2^24 + 1, the smallest positive integer a float cannot hold (it rounds to
		// 16777216), so intValue must return every digit of the JSON string.
		info.fromJsonString(new JSONObject("{\"Vol\":\"16777217\",\"Amo\":\"123456789\"}"));
		assertEquals(16777217, info.Vol.intValue());
		assertEquals(123456789, info.Amo.intValue());
	}

	@Test
	public void searchByCodeOrInitialsAddsToWatchListAndOpensDetail() throws Exception {
		QuoteActivity quotes = logIn();
		quotes.findViewById(R.id.search_id).performClick();
		final SearchActivity search = (SearchActivity) open(waitForNextScreen());
		((EditText) search.findViewById(R.id.etSearchText)).setText("hj");
		// hj must match only 黄金, listed as label(code).
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.arrayList.equals(Arrays.asList("黄金(AU01)"));
			}
		});

		ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		shadowOf(results).populateItems();
		// The add button inside the first result row writes to the same SelfStockCache the quote
		// screen uses.
		results.getChildAt(0).findViewById(R.id.ivAddSelf).performClick();
		assertEquals("1:AU01:黄金", watchList());

		final ListView tapped = results;
		// The item tap is repeated on each polling round until a started activity is queued.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(tapped).performItemClick(0);
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent detail = waitForNextScreen();
		assertEquals(SymbolDetailActivity.class.getName(), detail.getComponent().getClassName());
		QuoteRow symbol = (QuoteRow) detail.getSerializableExtra("current_data");
		// getMarketCode, getName and getCode give 1, AU01 and 黄金, the same triple that watchList
		// shows.
		assertEquals(Arrays.asList("1", "AU01", "黄金"), Arrays.asList(symbol.getMarketCode(), symbol.getName(), symbol.getCode()));

		((EditText) search.findViewById(R.id.etSearchText)).setText("a");
		// A single letter widens the match to several symbols; for the equality to hold, the old
		// results must be replaced, not appended to.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.arrayList.equals(Arrays.asList("白银(AG01)", "黄金(AU01)", "铝(AL01)"));
			}
		});
	}

	/** Long-presses row `index` of a page, checks the quick menu's watch-list label and returns that button. */
	private static View quickMenu(QuoteActivity quotes, String page, int index, String label) {
		RTPullListView list = (RTPullListView) page(quotes, page).findViewById(R.id.lvTaxis);
		TaxisListAdapter rows = (TaxisListAdapter) list.getRefreshAdapter();
		// Adapter positions run one past the items when the hot-zone row leads, and list positions
		// run one past adapter positions. For example, index 1 with hot-zone rows gives list
		// position 3 and adapter view 2.
		int position = index + 1 + (rows.getHotZoneItems().isEmpty() ? 0 : 1);
		View row = rows.getView(position - 1, null, list);
		// The long-press listener is called directly with the row view, and the popup it shows is
		// the application's latest popup window.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView button = (TextView) menu.getContentView().findViewById(R.id.fBtnAddDelSel);
		assertEquals(label, button.getText().toString());
		return button;
	}

	private static String watchList() {
		StringBuilder sb = new StringBuilder();
		// Entries print in the cache's list order, comma-separated; an empty cache gives "".
		for (HashMap<String, String> item : SelfStockCache.getList()) {
			sb.append(sb.length() == 0 ? "" : ",").append(item.get("marketCode")).append(':').append(item.get("code"))
					.append(':').append(item.get("name"));
		}
		return sb.toString();
	}

	private static List<String> tabs(QuoteActivity quotes) {
		List<String> names = new ArrayList<String>();
		// The pager bar's first child holds a nested group whose own first child holds one
		// TextView per tab, in tab order.
		ViewGroup bar = (ViewGroup) ((NewTaxisFragment) quotes.getCurrentFragment()).getViewPagerBar().getChildAt(0);
		ViewGroup cells = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < cells.getChildCount(); i++) {
			names.add(((TextView) cells.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private static View tab(QuoteActivity quotes, String name) {
		ViewGroup bar = (ViewGroup) ((NewTaxisFragment) quotes.getCurrentFragment()).getViewPagerBar().getChildAt(0);
		ViewGroup cells = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		// Uses the index from tabs; an unknown name gives -1, for which getChildAt returns null.
		return cells.getChildAt(tabs(quotes).indexOf(name));
	}

	private static QuoteFrontPageView page(QuoteActivity quotes, String name) {
		// Pages are matched by getMarketName rather than by pager index, so a page is still found
		// after the markets are reordered.
		ViewGroup pager = ((NewTaxisFragment) quotes.getCurrentFragment()).getViewPagerBar().getViewPager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			QuoteFrontPageView page = (QuoteFrontPageView) pager.getChildAt(i);
			if (page.getMarketName().equals(name)) {
				return page;
			}
		}
		// Only pages the pager has created as children can be found.
		throw new AssertionError("no page " + name);
	}

	/** The rows of a page, once its list has come and its prices have been quoted. */
	private static TaxisListAdapter rowsOf(final QuoteActivity quotes, final String name) throws Exception {
		// The adapter is looked up afresh each round. A positive price on the last row means
		// quotes have reached the end of the list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TaxisListAdapter rows = (TaxisListAdapter) ((RTPullListView) page(quotes, name).findViewById(R.id.lvTaxis)).getRefreshAdapter();
				List<QuoteRow> items = rows.getItems();
				return items.size() > 0 && items.get(items.size() - 1).getDetail().newPrice > 0;
			}
		});
		return (TaxisListAdapter) ((RTPullListView) page(quotes, name).findViewById(R.id.lvTaxis)).getRefreshAdapter();
	}

	private static List<String> names(List<QuoteRow> rows) {
		List<String> names = new ArrayList<String>();
		for (QuoteRow row : rows) {
			// In these lists getCode gives the label shown for a row, for example 黄金 for AU01.
			names.add(row.getCode());
		}
		return names;
	}

	/** Launches the app as the launcher does and logs in as an account holder. */
	private static QuoteActivity logIn() throws Exception {
		// Sets the firstLogin preference to false before the launcher activity is created.
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
		// Each screen the launcher chain starts is opened in turn until the login activity comes
		// up.
		while (!(screen instanceof AuthActivity)) {
			screen = open(waitForNextScreen());
		}
		((EditText) screen.findViewById(R.id.loginName)).setText("10001");
		((EditText) screen.findViewById(R.id.loginPwd)).setText("123456");
		screen.findViewById(R.id.btnLogin).performClick();
		// Logging in starts QuoteActivity, which is opened from the queued intent; a non-null
		// current fragment shows it has set up its first tab.
		QuoteActivity quotes = (QuoteActivity) open(waitForNextScreen());
		assertNotNull(quotes.getCurrentFragment());
		return quotes;
	}

	private static Activity open(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so any started screen can be built
		// with that same intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		// Inserting at index 0 keeps opened newest first, which closeScreens and the picker test
		// rely on.
		opened.add(0, screen);
		return screen.get();
	}

}
