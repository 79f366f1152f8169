/*
 * Robolectric tests of the watch-list screens. Setup logs in through ClassicQuoteTest, loads
 * market 1 in code order and fills SelectionCache with 黄金, 白银, 铂金 in that order. Each test then
 * treats that order as the original. The tests drive the editor, the whole list's header and a row
 * tap leading to the tick screen, and check the results through SelectionCache, the list's rows
 * and TempMarketDataManager.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.market.cache.SelectionCache;
import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;

import com.auth.login.AppContext;
import com.auth.login.ClassicQuoteTest;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteData;
import com.lorsaren.qingxidazong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The watch-list screens on the classic quote session: the editor's order, the whole list's header sort. */
@RunWith(RobolectricTestRunner.class)
public class SelfListScreensTest {

	private Application app;

	@Before
	public void logInAndWatchMarket() throws Exception {
		app = ClassicQuoteTest.freshInstall();

		ClassicQuoteTest.logIn(app, "10001", "123456");
		final AppContext quotes = AppContext.getInstance();
		assertTrue(ClassicQuoteTest.await(() -> quotes.getToken() != 0));
		// 贵金属按代码顺序（不排序）的行情：依次把黄金、白银、铂金加入自选
		quotes.setActiveView(0x7200);
		quotes.requestList(1, 0, (byte) 0);
		assertTrue(ClassicQuoteTest.await(() -> quotes.stockTable.getStocks().size() == 3));
		List<FuturesNowData> rows = quotes.stockTable.getStocks();
		// Cleared before adding, since SelectionCache is a process singleton that freshInstall
		// does not reset.
		SelectionCache.getInstance().clear();
		// The list comes back as 白银, 黄金, 铂金. Adding rows 1, 0, 2 gives the cache a different
		// order, so the later order checks cannot pass by copying the list order.
		SelectionCache.getInstance().addItems(Arrays.asList(rows.get(1), rows.get(0), rows.get(2)));
		assertEquals(Arrays.asList("黄金", "白银", "铂金"), SelectionCache.getInstance().getNames());
	}

	private static List<String> names(List<FuturesNowData> rows) {
		List<String> names = new ArrayList<String>();
		for (FuturesNowData row : rows) {
			names.add(TextUtil.bytesToUnicodeString(row.book.name).trim());
		}
		return names;
	}

	@Test
	public void editorKeepsTheDraggedOrder() throws Exception {
		SelfEditorActivity editor = Robolectric.buildActivity(SelfEditorActivity.class).setup().get();
		// 把第三行拖到最上面，返回
		editor.editAdapter.drop(2, 0);
		// The back key, not a plain finish, is what saves the order and sets the result checked
		// below.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(Arrays.asList("铂金", "黄金", "白银"), SelectionCache.getInstance().getNames());
		// Checks both getNames and copyItems, so the names and the items must stay in the same
		// order.
		assertEquals(Arrays.asList("铂金", "黄金", "白银"), names(SelectionCache.getInstance().copyItems()));
		ShadowActivity shadow = shadowOf(editor);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(shadow.getResultIntent().getBooleanExtra("isChanged", false));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void headerTapsSortByPriceDownUpAndBack() throws Exception {
		final WholeSelfListActivity list = Robolectric.buildActivity(WholeSelfListActivity.class).setup().get();
		assertTrue(ClassicQuoteTest.await(() -> list.taxisHeader != null));
		// 表头第二列（第一个可滚动列）是现价
		assertEquals("现价", list.labels[1]);
		// The price header is the first child of the arrow layout's first child, so a change to
		// the header layout moves it.
		View price = ((ViewGroup) list.taxisHeader.getArrowLayout().getChildAt(0)).getChildAt(0);

		price.performClick();
		// The first tap gives 白银, 黄金, 铂金 by falling price, and the second tap reverses that.
		assertEquals(Arrays.asList("白银", "黄金", "铂金"), names(list.selfStocks));
		List<FuturesNowData> down = list.selfStocks;
		assertTrue(down.get(0).lastPrice >= down.get(1).lastPrice && down.get(1).lastPrice >= down.get(2).lastPrice);

		price.performClick();
		assertEquals(Arrays.asList("铂金", "黄金", "白银"), names(list.selfStocks));

		// 第三次点击：回到自选的原顺序
		price.performClick();
		assertEquals(Arrays.asList("黄金", "白银", "铂金"), names(list.selfStocks));
	}

	@Test
	public void tappedRowsTicksListLatestTrades() throws Exception {
		final WholeSelfListActivity list = Robolectric.buildActivity(WholeSelfListActivity.class).setup().get();
		assertTrue(ClassicQuoteTest.await(() -> list.adapter != null));
		// 点第二行（白银）：选中并打开详情
		shadowOf(Looper.getMainLooper()).idle();
		// ListView children cover only the visible rows, so the first visible position is
		// subtracted. Header views count as positions, so adding 1 selects the second data row.
		View row = list.listView.getChildAt(list.listView.getHeaderViewsCount() + 1 - list.listView.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at x 60, 50 ms apart, at the row's vertical middle, make a tap on that
		// row.
		list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, y, 0));
		list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 60, y, 0));
		assertEquals("白银", TextUtil.bytesToUnicodeString(TempMarketDataManager.getInstance().getCurrent().book.name).trim());

		// Built without an intent, after the tap has set the current item.
		final TickDealDetailActivity ticks = Robolectric.buildActivity(TickDealDetailActivity.class).setup().get();
		final ListView rows = (ListView) ticks.findViewById(R.id.listview_id);
		assertTrue("ticks", ClassicQuoteTest.await(() -> rows.getAdapter().getCount() > 0));
		// 白银的成交：价格在它的价位上
		float price = ((QuoteData) rows.getAdapter().getItem(0)).price;
		assertTrue(price > 3700 && price < 4600);
	}
}
