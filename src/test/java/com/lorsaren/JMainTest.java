/*
 * Robolectric tests of the classic start end to end. ClassicQuoteTest opens the guide and JMain,
 * the form is filled through JMain's fields, and the tests wait for QuoteActivity or for an error
 * dialog. freshInstall runs before each test. The remembered-account test launches twice within
 * one test, so its second launch sees the account that the first login stored.
 */
package com.lorsaren;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.AccountStore;

import java.util.ArrayList;

import com.app.stock.AppConfig;
import com.auth.login.ClassicQuoteTest;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradeFragment;

import com.zenretor.djs.app.activity.QuoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.link.TradeServer;

/** The classic start: the guide entry, JMain's login against the classic auth server, the hand-over. */
@RunWith(RobolectricTestRunner.class)
public class JMainTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		app = ClassicQuoteTest.freshInstall();
	}

	/** Types the account into the login form and taps 登录. */
	private static void logIn(JMain main, String user, String password) {
		// Uses JMain's fields directly, unlike ClassicQuoteTest.logIn, which looks the views up by
		// id.
		main.nameInput.setText(user);
		main.passwordInput.setText(password);
		main.loginButton.performClick();
	}

	@Test
	public void loginReachesQuoteScreen() throws Exception {
		logIn(ClassicQuoteTest.openLogin(app), "10001", "123456");

		// Passing null accepts whichever screen starts first; its class is asserted next.
		Intent next = ClassicQuoteTest.awaitStarted(app, null);
		assertNotNull(next);
		assertEquals(QuoteActivity.class.getName(), next.getComponent().getClassName());
		// 登录带来的：行情服务器（存给行情部分）、交易权限、记住的账户
		assertEquals("127.0.0.1", AppConfig.mainAccount);
		assertEquals("8500", AppConfig.authPort);
		// The port from the auth reply is expected among the client's local servers.
		assertTrue(AppConfig.getClient().stockStore.localServers.contains("8500"));
		assertTrue(AppConfig.isTrading);
		assertEquals("10001", new AccountStore(app).getAccounts().get(0).getAccount());

		// 交易：认证回包的交易服务器上的交易登录
		final QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class, next).setup().get();
		// 行情界面用同一账户登录 djs 行情，列出该用户的市场
		assertTrue(ClassicQuoteTest.await(() -> texts(quote.getWindow().getDecorView()).contains("贵金属")));
		// The trade tab is tapped only after the market names appear in the view tree.
		quote.findViewById(R.id.trade_id).performClick();
		// isShown is true only when the view and all its ancestors are visible, so this waits
		// until the verify form is actually displayed.
		assertTrue(ClassicQuoteTest.await(() -> quote.findViewById(R.id.layout_verify).isShown()));
		((EditText) quote.findViewById(R.id.loginName)).setText("10001");
		((EditText) quote.findViewById(R.id.loginPwd)).setText("123456");
		((EditText) quote.findViewById(R.id.et_verifycode)).setText(TradeServer.shownCode());
		// The already-read box is ticked before login. The verification code typed above is the
		// one TradeServer reports as shown.
		quote.findViewById(R.id.cb_already_read).performClick();
		quote.findViewById(R.id.btnLogin).performClick();
		assertTrue(ClassicQuoteTest.await(() -> quote.getCurrentFragment() instanceof TradeFragment));
	}

	@Test
	public void wrongPasswordShowsServersError() throws Exception {
		JMain main = ClassicQuoteTest.openLogin(app);
		logIn(main, "10001", "000000");

		// Polls for the newest dialog instead of using await, since the outcome is a dialog and
		// not a started screen. 400 rounds of 50 ms give 20 s.
		Dialog dialog = null;
		for (int i = 0; i < 400 && dialog == null; i++) {
			shadowOf(getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
			Thread.sleep(50);
		}
		assertNotNull(dialog);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("用户名或密码错误"));
		// 确定：回到可以再登录的表单
		ArrayList<View> ok = new ArrayList<View>();
		// The OK button is found by its text, because the dialog's views are not looked up by id
		// here.
		dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		shadowOf(getMainLooper()).idle();
		// After OK, the login button is showing again and nothing has been started, so a failed
		// login leaves the user on JMain.
		assertTrue(main.loginButton.isShown());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rememberedAccountLogsInByItself() throws Exception {
		// This first login stores 10002, which the second launch below reads back.
		logIn(ClassicQuoteTest.openLogin(app), "10002", "654321");
		assertEquals(QuoteActivity.class.getName(), ClassicQuoteTest.awaitStarted(app, null).getComponent().getClassName());

		// 下次启动：不点登录，用记住的账户自动登录
		JMain main = ClassicQuoteTest.openLogin(app);
		assertEquals("10002", main.nameInput.getText().toString());
		// No tap is made here, so a started QuoteActivity shows the login ran from the remembered
		// account.
		Intent next = ClassicQuoteTest.awaitStarted(app, null);
		assertNotNull(next);
		assertEquals(QuoteActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Collects the text of every TextView under the view, depth first and one per line, so a test
	 * can search a screen for a string without knowing ids.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
