package com.zenretor.djs.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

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

/**
 * The More and Info tabs of the quote screen, reached by logging in from the launcher's
 * StartActivity; the server stand-ins (standin.link, standin.http) answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAndInfoTabsTest {

	@Before
	public void startServers() {
		StandIns.startAll();
		UserLoginRetWrap.clear();
		UserLoginRetWrap.hasLogined = false;
		QuoteLoginRetWrap.clear();
	}

	@Test
	public void disclaimer() throws Exception {
		QuoteActivity quote = logIn("10001", "123456");
		Activity screen = open(moreRow(quote, "免责声明"));
		assertEquals(screen.getString(R.string.mianze_content),
				((TextView) screen.findViewById(R.id.mianze_content_id)).getText().toString());
	}

	@Test
	public void changeQuotePasswordThenLogOutAndInWithIt() throws Exception {
		QuoteActivity quote = logIn("10002", "654321");
		try {
			Activity change = open(moreRow(quote, "修改密码"));
			type(change, R.id.old_password_id, "654321");
			type(change, R.id.new_password_id, "abc123");
			type(change, R.id.confirm_new_password_id, "abc123");
			change.findViewById(R.id.submit_id).performClick();
			waitFor(() -> change.isFinishing());
			assertEquals("密码修改成功", toastText());

			tapMoreRow(quote, "退出登录");
			clickDialogButton(R.id.dialog_submit_id);
			Activity login = open(nextScreen());
			assertTrue(login instanceof AuthActivity);
			assertTrue(quote.isFinishing());
			assertEquals(null, UserLoginRetWrap.userName);

			logIn((AuthActivity) login, "10002", "654321");
			waitFor(() -> login.findViewById(R.id.layoutLogin).getVisibility() == View.VISIBLE);
			logIn((AuthActivity) login, "10002", "abc123");
			assertEquals(QuoteActivity.class.getName(), nextScreen().getComponent().getClassName());
		} finally {
			StandInData.account("10002").put("password", "654321");
		}
	}

	/** Logs in from the launcher's start, as a user does, and opens the quote screen it leads to. */
	private static QuoteActivity logIn(String user, String password) throws Exception {
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		while (!(screen instanceof AuthActivity)) {
			screen = open(nextScreen());
		}
		logIn((AuthActivity) screen, user, password);
		return (QuoteActivity) open(nextScreen());
	}

	private static void logIn(AuthActivity login, String user, String password) {
		type(login, R.id.loginName, user);
		type(login, R.id.loginPwd, password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static void clickDialogButton(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.register_success)).getText().toString();
	}

	/** Taps the More tab, then its row of that name; answers the screen the row starts. */
	private static Intent moreRow(QuoteActivity quote, String name) throws Exception {
		tapMoreRow(quote, name);
		return nextScreen();
	}

	private static void tapMoreRow(QuoteActivity quote, String name) {
		quote.findViewById(R.id.more_id).performClick();
		idle();
		ListView rows = (ListView) quote.findViewById(R.id.listview_id);
		for (int i = 0; i < rows.getCount(); i++) {
			if (name.equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("name"))) {
				rows.performItemClick(rows.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent nextScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app's main looper while its link and HTTP threads work, until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
