/*
 * A Robolectric test that uses ClassicQuoteTest's statics to log in and load market 1. It selects
 * the first row through TempMarketDataManager and requests that row's trend. It then checks that
 * the trend data, and afterwards the realtime quote in AppState, refer to the same symbol. The
 * list is cached before select(0) picks from it, and setNeedRefresh is set before the trend
 * request.
 */
package com.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;

import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;

import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.shared.state.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classic trend (分时) of the chosen symbol after the classic login. */
@RunWith(RobolectricTestRunner.class)
public class ClassicTrendTest {

	@Test
	public void chosenSymbolsTrendIsLoadedFromTheQuoteServer() throws Exception {
		Application app = ClassicQuoteTest.freshInstall();

		ClassicQuoteTest.logIn(app, "10001", "123456");
		final AppContext quotes = AppContext.getInstance();
		assertTrue(ClassicQuoteTest.await(() -> quotes.getToken() != 0));
		quotes.setActiveView(0x7200);
		quotes.requestList(1, 0, (byte) 0);
		// Sort field 0 with order 0 keeps code order, so row 0 is the 白银 row asserted below.
		assertTrue(ClassicQuoteTest.await(() -> quotes.stockTable.getStocks().size() == 3));
		// 选中白银，要求重取走势（自选编辑后即如此）
		ArrayList<FuturesNowData> rows = quotes.stockTable.getStocks();
		TempMarketDataManager.getInstance().fillCache(rows);
		TempMarketDataManager.getInstance().select(0);
		final FuturesNowData silver = TempMarketDataManager.getInstance().getCurrent();
		assertEquals("白银", TextUtil.bytesToUnicodeString(silver.book.name).trim());
		quotes.setNeedRefresh(true);

		// The request is expected to return 0. After it, only the high byte of statusCode is
		// compared and the low byte is masked off.
		assertEquals(0, quotes.trend.requestTrendData2(silver));
		assertEquals(0x8400, quotes.statusCode & 0xFF00);
		final TrendManager trend = quotes.trend;
		assertTrue("trend", ClassicQuoteTest.await(() -> trend.trendData != null && trend.dataCount > 0));
		// The symbol is compared with sameAs, not by reference.
		assertTrue(trend.trendData.symbol.sameAs(silver.book.symbol));
		// 最后一个点在白银的价位上
		float last = trend.trendData.prices[trend.dataCount - 1];
		assertTrue(String.valueOf(last), last > 3700 && last < 4600);

		// 走势回包后订阅白银，实时报价（153）写入当前行情
		assertTrue("realtime", ClassicQuoteTest.await(() -> AppState.nowData != null));
		assertTrue(AppState.nowData.book.symbol.sameAs(silver.book.symbol));
		assertTrue(AppState.nowData.lastPrice > 3700 && AppState.nowData.lastPrice < 4600);
	}
}
