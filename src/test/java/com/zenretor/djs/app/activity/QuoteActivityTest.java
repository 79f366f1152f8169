package com.zenretor.djs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

	@Before
	public void startServers() {
		StandIns.startAll();
		UserLoginRetWrap.clear();
		UserLoginRetWrap.hasLogined = false;
		QuoteLoginRetWrap.clear();
	}

	@Test
	public void explore() throws Exception {
		QuoteActivity quotes = logIn();
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		dump(quotes.getWindow().getDecorView(), "");
	}

	static void dump(View v, String ind) {
		String s = ind + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : "") + (v.isShown() ? "" : " (hidden)");
		if (v instanceof android.widget.TextView) s += " '" + ((android.widget.TextView) v).getText() + "'";
		System.out.println(s);
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
		}
	}

	static QuoteActivity logIn() throws Exception {
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		while (!(screen instanceof AuthActivity)) {
			screen = open(waitForNextScreen());
		}
		((EditText) screen.findViewById(R.id.loginName)).setText("10001");
		((EditText) screen.findViewById(R.id.loginPwd)).setText("123456");
		screen.findViewById(R.id.btnLogin).performClick();
		return (QuoteActivity) open(waitForNextScreen());
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent waitForNextScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
