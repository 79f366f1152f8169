/*
 * Exercises login end to end. Each test launches StartActivity as the launcher does, follows the
 * recorded intents to AuthActivity, fills in the form and waits for the screen the app starts
 * next. Requests go to servers started by StandIns.startAll; LinkServers and WebServer let tests
 * cut the quote server, inject a login from another device, or read the SMS code sent. Robolectric
 * only records started activities, so waitForNextScreen polls for one while waitFor advances the
 * main looper, letting replies from the link and HTTP threads reach the UI. freshStart, waitFor
 * and waitForNextScreen are public because QuoteActivityTest reuses them.
 */
package com.zenretor.djs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.system.SendMessageActivity;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;
import standin.StandIns;
import standin.http.WebServer;
import standin.link.LinkServers;

/**
 * Logging in, from the launcher's StartActivity on: the login screen sends its requests over the
 * local link to the library stand-in, whose server stand-ins (standin.link, standin.http) answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	@Before
	public void startServers() {
		freshStart();
	}

	/** Each test starts the app anew: the stand-ins started, the login state a new process starts without (it lives in statics) dropped. */
	public static void freshStart() {
		// The servers are started before the static login state is cleared, so the app finds them
		// up as soon as a test opens a screen.
		StandIns.startAll();
		UserLoginRetWrap.clear();
		UserLoginRetWrap.hasLogined = false;
		QuoteLoginRetWrap.clear();
		// The outage test asserts that this flag goes back to false, so it must not start true
		// from an earlier test.
		BaseActivity.netNoticeDialogisShowing = false;
	}

	@Test
	public void accountLoginOpensQuotesWithTheServersMarkets() throws Exception {
		AuthActivity login = openLoginScreen();
		logIn(login, "10001", "123456");
		assertEquals(QuoteActivity.class.getName(), waitForNextScreen().getComponent().getClassName());

		// The expected names come from StandInData in server order, and List.equals compares order
		// too, so the markets must be held in the order the server sent them.
		List<String> expected = new ArrayList<String>();
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			expected.add(markets.getJSONObject(i).getString("name"));
		}
		List<String> held = new ArrayList<String>();
		for (MarketInfoWrap market : QuoteLoginRetWrap.marketInfoWrapList) {
			held.add(market.marketName);
		}
		assertEquals(expected, held);
		// A successful login saves the account name under UserNamePwd/userName; the empty default
		// makes a missing entry fail the comparison.
		assertEquals("10001", login.getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE).getString("userName", ""));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		final AuthActivity login = openLoginScreen();
		logIn(login, "10001", "000000");
		// The login form becomes visible again once the refusal has been handled, and the test
		// waits for that before checking the toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.layoutLogin).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity returns null here because a refused login started no screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(false, UserLoginRetWrap.hasLogined);
	}

	@Test
	public void guestLogin() throws Exception {
		AuthActivity login = openLoginScreen();
		login.findViewById(R.id.btn_youke).performClick();
		assertEquals(QuoteActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertEquals("guest", UserLoginRetWrap.userName);
		// Guest login stores youke as lastUser, while the session's user name is guest.
		assertEquals("youke", login.getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE).getString("lastUser", ""));
	}

	@Test
	public void registerByPhoneThenLogIn() throws Exception {
		AuthActivity login = openLoginScreen();
		login.findViewById(R.id.regeist).performClick();
		final SendMessageActivity register = (SendMessageActivity) open(waitForNextScreen());

		String phone = "13912345678";
		type(register, R.id.register_your_phone_id, phone);
		View getCode = register.findViewById(R.id.register_yanzhen);
		// The get-code button must already be clickable once a phone number has been typed.
		assertTrue(getCode.isClickable());
		getCode.performClick();
		// waitForSms polls WebServer until a message for this number arrives; the first run of
		// four digits in it is taken as the code.
		Matcher code = Pattern.compile("\\d{4}").matcher(waitForSms(phone));
		assertTrue(code.find());

		type(register, R.id.register_your_yanzheng, code.group());
		type(register, R.id.register_reset_psw, "pass1234");
		View submit = register.findViewById(R.id.register_button_id);
		// Submit is only asserted enabled after phone, code and password have all been filled in.
		assertTrue(submit.isEnabled());
		submit.performClick();
		Intent back = waitForNextScreen();
		assertEquals(AuthActivity.class.getName(), back.getComponent().getClassName());

		// Registration ends by starting AuthActivity again, so a fresh login screen is built from
		// that intent and the new credentials are used there.
		AuthActivity again = (AuthActivity) open(back);
		logIn(again, phone, "pass1234");
		assertEquals(QuoteActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertEquals(phone, UserLoginRetWrap.userName);
	}

	@Test
	public void quoteServerOutageAsksToReconnectAndReconnects() throws Exception {
		AuthActivity login = openLoginScreen();
		logIn(login, "10002", "654321");
		open(waitForNextScreen());

		// Cutting the quote server after login must make the app offer to reconnect.
		LinkServers.dropQuoteServer();
		Dialog reconnect = waitForDialog();
		assertEquals("　当前网络环境不佳，是否尝试重新连接？",
				((TextView) reconnect.findViewById(R.id.dialog_content_tv_id)).getText().toString());
		reconnect.findViewById(R.id.dialog_submit_id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "重连成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After a successful reconnect, the static flag saying a network dialog is showing must be
		// false again.
		assertEquals(false, BaseActivity.netNoticeDialogisShowing);
	}

	@Test
	public void sameAccountLoggingInElsewhereKicksThisSession() throws Exception {
		AuthActivity login = openLoginScreen();
		logIn(login, "10001", "123456");
		Activity quote = open(waitForNextScreen());

		// another device's library logs the same account in over its own link
		LinkServers.receive(new JSONObject().put("publicHeader_fun", "41").put("publicHeader_SerialNo", "1")
				.put("publicBody_Data", new JSONArray().put(new JSONObject().put("Na", "10001").put("Pa", "123456")))
				.toString(), reply -> { });
		// The reply callback ignores the answer, since only the dialog shown to this session
		// matters.
		Dialog kicked = waitForDialog();
		assertEquals("您目前已被踢线，请重新登录！",
				((TextView) kicked.findViewById(R.id.dialog_content_tv_id)).getText().toString());
		kicked.findViewById(R.id.dialog_submit_id).performClick();
		assertEquals(AuthActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		// Confirming the kick both starts the login screen and finishes the quote screen.
		assertTrue(quote.isFinishing());
	}

	@Test
	public void exitOnTheReconnectDialogLogsOut() throws Exception {
		AuthActivity login = openLoginScreen();
		logIn(login, "10002", "654321");
		Activity quote = open(waitForNextScreen());

		LinkServers.dropQuoteServer();
		Button exit = (Button) waitForDialog().findViewById(R.id.dialog_cancel_id);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		assertEquals(AuthActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertTrue(quote.isFinishing());
		// Choosing exit on the reconnect dialog logs out, which clears the user name to null.
		assertEquals(null, UserLoginRetWrap.userName);
	}

	private static Dialog waitForDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog must exist and be showing; the latest dialog is returned, so an older
				// one is never picked up.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Launches the app as the launcher does, once its guide has been seen, and follows it to the login screen. */
	private static AuthActivity openLoginScreen() throws Exception {
		// firstLogin set to false lets StartActivity skip the guide.
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Follows each started screen until AuthActivity appears, however many screens lie
		// between; if it never does, waitForNextScreen fails after 15 s.
		while (!(screen instanceof AuthActivity)) {
			screen = open(waitForNextScreen());
		}
		return (AuthActivity) screen;
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the activity through create, start and resume, so its views are ready to use.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void logIn(AuthActivity login, String user, String password) {
		type(login, R.id.loginName, user);
		type(login, R.id.loginPwd, password);
		View button = login.findViewById(R.id.btnLogin);
		// The button must be enabled once both fields are filled, so a disabled button fails here
		// instead of being clicked with no effect.
		assertTrue(button.isEnabled());
		button.performClick();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** The screen the app starts next, once it does. */
	public static Intent waitForNextScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the getNextStartedActivity below consumes it;
				// each started intent is returned only once.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String waitForSms(final String phone) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WebServer.smsTo(phone) != null;
			}
		});
		return WebServer.smsTo(phone);
	}

	/** Runs the app's main looper while its link and HTTP threads work, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Conditions get 15 000 ms of real time; the assertion fails on the first check after the
		// deadline.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// A real 20 ms sleep gives the background threads time to work, and idleFor then moves
			// the paused main looper clock 20 ms, running the tasks they posted. A condition that
			// is already true returns without sleeping.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
