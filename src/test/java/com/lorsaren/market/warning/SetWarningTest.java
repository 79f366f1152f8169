/*
 * Tests setting a price warning over the quote session that ClassicQuoteTest sets up. After login
 * the first symbol of the quote list is made current, and the warning screen's add form is filled
 * and submitted. The test then follows the outcome through the success dialog, the server's list
 * of warnings and clearing that list. It ends with the jump to the symbol's detail screen and the
 * return to login. submit spaces the submissions by advancing the looper clock before each tap.
 */
package com.lorsaren.market.warning;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;

import com.auth.login.AppContext;
import com.auth.login.ClassicQuoteTest;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.SymbolDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting a price warning on the current symbol over the classic quote session. */
@RunWith(RobolectricTestRunner.class)
public class SetWarningTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		app = ClassicQuoteTest.freshInstall();
	}

	/**
	 * Sets both bounds as text and taps submit; the form reads and checks the two fields only on
	 * that tap.
	 */
	private static void submit(SetEarlyWarning form, String upper, String lower) {
		form.priceUpperInput.setText(upper);
		form.priceLowerInput.setText(lower);
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // 两次提交之间的请求间隔
		form.rootView.findViewById(R.id.btnSubmit).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void warningIsCheckedThenSetAndLeadsToTheSymbol() throws Exception {
		ClassicQuoteTest.logIn(app, "10001", "123456");
		final AppContext quotes = AppContext.getInstance();
		// The session counts as logged in once its token is non-zero, and await waits for that.
		assertTrue("quote login", ClassicQuoteTest.await(() -> quotes.getToken() != 0));
		// 当前商品：行情列表的第一行，请求它的报价
		quotes.setActiveView(0x7200);
		quotes.requestList(1, 3, (byte) 2);
		assertTrue(ClassicQuoteTest.await(() -> quotes.stockTable.getStocks().size() > 0));
		FuturesNowData first = quotes.stockTable.getStocks().get(0);
		// fillCurrent makes the list's first row the current symbol, which the add form then shows
		// and submits for.
		TempMarketDataManager.getInstance().fillCurrent(first, "test: the symbol opened");

		QuoteEarlyWarning screen = Robolectric.buildActivity(QuoteEarlyWarning.class,
				new Intent(app, QuoteEarlyWarning.class)).setup().get();
		// The add form is found by its fragment tag, which the screen must have used when it added
		// the form on setup.
		SetEarlyWarning form = (SetEarlyWarning) screen.getSupportFragmentManager().findFragmentByTag("add_warning");
		assertNotNull(form);
		String name = ((TextView) form.rootView.findViewById(R.id.warnSetupTitle)).getText().toString();
		// The title must equal the symbol's name decoded from its byte form and trimmed.
		assertEquals(TextUtil.bytesToUnicodeString(first.book.name).trim(), name);

		// 下限不低于上限：不发送
		submit(form, "4000", "4000");
		// Equal bounds are refused, so the upper bound must be strictly greater than the lower
		// one.
		assertEquals("价格上限必须大于价格下限！", ShadowToast.getTextOfLatestToast());
		// 4500 over 3500 passes the check and is sent to the server.
		submit(form, "4500", "3500");
		// 服务器收下后：添加成功的提示
		Dialog added = null;
		ArrayList<View> ok = new ArrayList<View>();
		// The server's answer arrives asynchronously. The loop tries up to 200 times, 50 ms apart
		// (about ten seconds), each time idling the looper and searching the latest dialog for the
		// success text.
		for (int i = 0; i < 200 && ok.isEmpty(); i++) {
			shadowOf(getMainLooper()).idle();
			added = ShadowDialog.getLatestDialog();
			if (added != null) {
				added.getWindow().getDecorView().findViewsWithText(ok, app.getString(R.string.warning_addition_success), View.FIND_VIEWS_WITH_TEXT);
			}
			Thread.sleep(50);
		}
		assertTrue("warning added", !ok.isEmpty());

		// 我的预警：服务器保存的这条预警，未触发；清空后没有了
		screen.findViewById(R.id.rbMylist).performClick();
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // 列表页在 1 秒内查询
		ListView list = (ListView) screen.findViewById(R.id.warning_listview_id);
		// The list's count includes its header views, so it holds a warning once the count exceeds
		// them.
		assertTrue("listed", ClassicQuoteTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
		shadowOf(list).populateItems();
		// The first row after the headers is flattened to its texts. It must contain the symbol
		// name, 未触发 and both bounds.
		String row = texts(list.getChildAt(list.getHeaderViewsCount()));
		assertTrue(row, row.contains(name) && row.contains("未触发") && row.contains("4500") && row.contains("3500"));
		// Three more seconds of looper time pass the request interval before the clear button
		// sends its request.
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		screen.findViewById(R.id.submit_id).performClick();
		ArrayList<View> sure = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
		sure.get(0).performClick();
		assertTrue("cleared", ClassicQuoteTest.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount()));

		// The success dialog kept from earlier is still used: its OK button is what leads to the
		// symbol.
		ok.clear();
		added.getWindow().getDecorView().findViewsWithText(ok, app.getString(R.string.OK), View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Other screens may have been started first, so queued starts are skipped until
		// SymbolDetailActivity. The loop stops on null if that screen never started.
		while (next != null && !SymbolDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(next);
		// The market extra must be the symbol's market turned into a string.
		assertEquals(String.valueOf(first.book.symbol.market), next.getStringExtra("market"));

		// 回到登录（12345）：行情会话关闭
		com.lorsaren.shared.ActivityBridge.dispatchCode(12345);
		shadowOf(getMainLooper()).idle();
		// A token of 0 shows that the quote session was closed.
		assertEquals(0, quotes.getToken());
		assertEquals(com.lorsaren.JMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Collects the text of every TextView in the tree, depth first, with one line per view. The
	 * loop condition tests for a ViewGroup on each pass, so a plain view adds only its own text.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}
}
