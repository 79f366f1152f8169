/*
 * A single manual test that walks the app's start-up screen by screen and prints the screen where
 * it ends.
 */
package com.lorsaren.qingxidazong;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenretor.djs.core.launcher.StartActivity;

import standin.StandIns;

/**
 * Starts the program in its host: Robolectric launches a launcher activity of the manifest, the one
 * the property "entry" names (StartActivity when none), on a device with a phone's free memory (the
 * app's native libraries are the stand-ins of stubs/, named in robolectric.properties), runs the main
 * looper, follows every activity started until the screen that is reached, and prints that screen
 * and the texts on it. Its name keeps it out of `mvn test`; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartInHost {

	@Test
	public void start() throws Exception {
		// StandIns.startAll runs, and the memory info is set, before any activity can open a
		// connection.
		StandIns.startAll();
		Application app = RuntimeEnvironment.getApplication();
		givePhoneMemory(app);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, System.getProperty("entry", StartActivity.class.getName()));
		Activity screen = null;
		StringBuilder path = new StringBuilder();
		// Each pass builds the activity named by the last intent, runs its tasks and takes one
		// queued start. Further starts that a screen queued are taken on later passes. The loop
		// ends when nothing is queued, leaving screen as the last activity built.
		while (intent != null) {
			// asSubclass throws a ClassCastException if a started component is not an activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, intent).setup().get();
			// runToEndOfTasks also runs delayed tasks and advances the clock, so a screen's timed
			// hand-over happens within the same pass.
			shadowOf(getMainLooper()).runToEndOfTasks();
			// path grows as, for example, "StartActivity -> NextActivity", with a separator before
			// every name but the first.
			path.append(path.length() == 0 ? "" : " -> ").append(type.getSimpleName());
			intent = shadowOf(app).getNextStartedActivity();
		}
		System.out.println("Started: " + path);
		System.out.println("Screen:  " + screen.getClass().getName());
		printTexts(screen.getWindow().getDecorView());
	}

	/** A phone's free memory for the host device: the classic quote connection takes no packet above 60% of it. */
	public static void givePhoneMemory(Context context) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512L << 20 is 512 MiB; at the 60% rule above, the connection takes packets of up to
		// about 307 MiB.
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	private static void printTexts(View view) {
		// Hidden views and their children are skipped, so only what is on screen is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (text.getHint() != null && text.getHint().length() > 0) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
