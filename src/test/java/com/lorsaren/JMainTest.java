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
import android.widget.TextView;

import app.prefs.AccountStore;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.app.stock.AppConfig;
import com.auth.login.AppContext;

import com.lorsaren.market.guide.ScrollViewGroup;
import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.QuoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The classic start: the guide entry, JMain's login against the classic auth server, the hand-over. */
@RunWith(RobolectricTestRunner.class)
public class JMainTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startAll();
		app = RuntimeEnvironment.getApplication();
		// 每个测试是一次新安装：丢掉上一个测试进程级单例里的旧 Context
		Field client = AppConfig.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		AppContext.instance = null;
		AppConfig.isTrading = false;
	}

	/** The guide entry as a notification opens it; returns the login screen it hands over to. */
	private JMain open() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(app, GuideHelperActivityForFirstLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("isAppOnForeground", false);
		GuideHelperActivityForFirstLogin guide = Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class, intent)
				.setup().get();
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null) {
			// 首次运行：翻过引导页的最后一页
			ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
			for (int page = 1; page <= pages.getChildCount(); page++) {
				pages.scrollToPage(page);
			}
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(JMain.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(JMain.class, next).setup().get();
	}

	/** Runs the main looper while the login's threads work, until a screen is started (or 20 s). */
	private Intent awaitNextScreen() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Types the account into the login form and taps 登录. */
	private static void logIn(JMain main, String user, String password) {
		main.nameInput.setText(user);
		main.passwordInput.setText(password);
		main.loginButton.performClick();
	}

	@Test
	public void loginReachesQuoteScreen() throws Exception {
		logIn(open(), "10001", "123456");

		Intent next = awaitNextScreen();
		assertNotNull(next);
		assertEquals(QuoteActivity.class.getName(), next.getComponent().getClassName());
		// 登录带来的：行情服务器（存给行情部分）、交易权限、记住的账户
		assertEquals("127.0.0.1", AppConfig.mainAccount);
		assertEquals("8500", AppConfig.authPort);
		assertTrue(AppConfig.getClient().stockStore.localServers.contains("8500"));
		assertTrue(AppConfig.isTrading);
		assertEquals("10001", new AccountStore(app).getAccounts().get(0).getAccount());
	}

	@Test
	public void wrongPasswordShowsServersError() throws Exception {
		JMain main = open();
		logIn(main, "10001", "000000");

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
		dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(main.loginButton.isShown());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rememberedAccountLogsInByItself() throws Exception {
		logIn(open(), "10002", "654321");
		assertEquals(QuoteActivity.class.getName(), awaitNextScreen().getComponent().getClassName());

		// 下次启动：不点登录，用记住的账户自动登录
		JMain main = open();
		assertEquals("10002", main.nameInput.getText().toString());
		Intent next = awaitNextScreen();
		assertNotNull(next);
		assertEquals(QuoteActivity.class.getName(), next.getComponent().getClassName());
	}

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
