/*
 * Robolectric tests that drive the classic app from its launcher entry through login into the
 * quote session, then poll for what the network threads deliver. freshInstall, openLogin, logIn,
 * awaitStarted and await are public statics that the other test classes reuse. Callers run
 * freshInstall first so the process-wide singletons start empty. Every wait idles the main looper
 * between checks, because work posted to the paused looper only runs when a test idles it.
 */
package com.auth.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.info.InfoMenu;
import app.info.InformationManager;
import app.util.TextUtil;

import com.app.stock.AppConfig;
import com.app.stock.ClickThrottle;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.JMain;
import com.lorsaren.market.guide.ScrollViewGroup;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.qingxidazong.StartInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The classic quote session after the classic login: quote login, sorted lists, realtime pushes. */
@RunWith(RobolectricTestRunner.class)
public class ClassicQuoteTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		app = freshInstall();
	}

	/**
	 * Each test a fresh install on a phone: the stand-ins started, the process singletons an earlier
	 * test left dropped, the order throttle's clock reset, a phone's free memory.
	 */
	public static Application freshInstall() throws Exception {
		StandIns.startAll();
		Application app = RuntimeEnvironment.getApplication();
		// Drops the private static client by reflection, so an instance built in an earlier test
		// is not reused.
		Field client = AppConfig.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		// Cleared so the quote context of an earlier test is not handed out again.
		AppContext.instance = null;
		AppConfig.isTrading = false;
		// Setting the throttle's last time to 0 means the first tap in this test is not counted as
		// coming too soon after a tap from an earlier test.
		Field last = ClickThrottle.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		last.set(ClickThrottle.instance, 0L);
		StartInHost.givePhoneMemory(app);
		return app;
	}

	/** The classic start as a user takes it: the guide entry (its pages turned on a first run), then the login screen it hands over to. */
	public static JMain openLogin(Application app) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, GuideHelperActivityForFirstLogin.class);
		GuideHelperActivityForFirstLogin guide = Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class, intent)
				.setup().get();
		// On a repeat run the guide hands over at once, so a started screen is already queued. A
		// null result means the guide is showing its pages.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null) {
			ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
			// Scrolls to every page index from 1 through the child count. The hand-over to the
			// login screen is expected once the last page is reached.
			for (int page = 1; page <= pages.getChildCount(); page++) {
				pages.scrollToPage(page);
			}
			next = shadowOf(app).getNextStartedActivity();
		}
		// Fails unless the guide started JMain. If no screen started at all, next is still null
		// and this line throws.
		assertEquals(JMain.class.getName(), next.getComponent().getClassName());
		// Builds the login screen from the guide's own intent, so it sees whatever extras the
		// guide put in.
		return Robolectric.buildActivity(JMain.class, next).setup().get();
	}

	/** The classic start, then 登录 with the account. */
	public static void logIn(Application app, String user, String password) throws Exception {
		JMain main = openLogin(app);
		((EditText) main.findViewById(R.id.loginName)).setText(user);
		((EditText) main.findViewById(R.id.loginPwd)).setText(password);
		// Only taps login. Callers wait for the outcome themselves with await or awaitStarted.
		main.findViewById(R.id.btnLogin).performClick();
	}

	/** Runs the main looper while the network threads work, until a screen (of this class, if given) is started; null after 20 s. */
	public static Intent awaitStarted(Application app, Class<?> screen) throws Exception {
		// A one-element array lets the lambda keep the intent it read, because a lambda cannot
		// assign a local variable.
		Intent[] next = { null };
		// getNextStartedActivity removes the intent it returns. A screen of another class is
		// therefore consumed and skipped, not seen again on the next round.
		return await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& (screen == null || screen.getName().equals(next[0].getComponent().getClassName()))) ? next[0] : null;
	}

	/** Runs the main looper while the quote threads work, until the condition holds (or 20 s). */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 400 rounds with a 50 ms sleep give the 20 s limit. Idling before each check lets the
		// condition see tasks posted since the last round.
		for (int i = 0; i < 400; i++) {
			shadowOf(getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static String name(FuturesNowData row) {
		// The name is held as bytes; trim drops the whitespace around the decoded text.
		return TextUtil.bytesToUnicodeString(row.book.name).trim();
	}

	@Test
	public void quoteSessionListsSortedMarketAndPushesPrices() throws Exception {
		logIn(app, "10001", "123456");
		final AppContext quotes = AppContext.getInstance();
		// Waits until getToken is non-zero, which is the sign used throughout these tests that the
		// quote login has finished.
		assertTrue("quote login", await(() -> quotes.getToken() != 0));
		// 行情登录带来的市场快照：市场 1（贵金属）两位小数
		assertNotNull(QuoteCache.getInstance().getItem(1));
		assertEquals(2, quotes.toLevel(QuoteCache.getInstance().getItem(1).status));

		// 市场 1 按最新价（字段 3）降序
		quotes.setActiveView(0x7200);
		assertTrue(quotes.requestList(1, 3, (byte) 2));
		// The rows appear only after the wait; requestList returning true is checked separately.
		assertTrue(await(() -> quotes.stockTable.getStocks().size() > 0));
		ArrayList<FuturesNowData> rows = quotes.stockTable.getStocks();
		assertEquals(3, rows.size());
		// Each adjacent pair must be non-increasing, so equal prices are allowed.
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).lastPrice >= rows.get(i).lastPrice);
		}
		assertEquals("白银", name(rows.get(0)));
		assertTrue(rows.get(0).lastPrice > 3700 && rows.get(0).lastPrice < 4600);

		// 列表回包后自动订阅，推送（250）改写同一行的成交量
		final FuturesNowData silver = rows.get(0);
		// The volume is copied before the wait, so any later change to row 0 satisfies the
		// condition.
		final long volume = silver.totalVolume;
		// Reads row 0 again on every round, so the wait also passes if the list is replaced by one
		// whose first row has a different volume.
		assertTrue("push", await(() -> quotes.stockTable.getStocks().get(0).totalVolume != volume));

		// 资讯栏目 7 的列表（4001）：最新的在前
		assertTrue(quotes.requestItems(7, 0, 20, 4001));
		// findMenu stays null until the news reply has been stored.
		assertTrue("news", await(() -> InformationManager.getInstance().findMenu(7) != null));
		InfoMenu news = InformationManager.getInstance().findMenu(7);
		assertEquals(4, news.getItems().size());
		assertEquals("黄金白银同步上涨", news.getItems().get(0).title);
	}
}
