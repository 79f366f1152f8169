/*
 * Robolectric tests of which screen StartActivity opens next. start() builds StartActivity, runs
 * its delayed start and returns the started intent, which each test compares by class name. A run
 * with nothing set goes to the guide; once firstLogin is set false it goes to the login screen,
 * whose fields are then checked as shown.
 */
package com.zenretor.djs.core.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.GuideHelperActivity;
import com.zenretor.djs.core.cache.PreferencesBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void startStandIns() {
		StandIns.startAll();
	}

	/** Starts StartActivity, runs its delayed start of the next screen and returns that screen's intent. */
	private Intent start() {
		Robolectric.buildActivity(StartActivity.class).setup();
		// Moves the looper clock past every posted task, so the delayed start runs without real
		// waiting.
		shadowOf(getMainLooper()).runToEndOfTasks();
		// getNextStartedActivity also removes the intent, so each call of start sees only its own
		// screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensGuide() {
		// This test sets no firstLogin preference before starting.
		assertEquals(GuideHelperActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void laterRunOpensLogin() {
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Intent next = start();
		assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());

		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
		assertTrue(auth.findViewById(R.id.loginName).isShown());
		assertTrue(auth.findViewById(R.id.loginPwd).isShown());
		assertTrue(auth.findViewById(R.id.btnLogin).isShown());
	}
}
