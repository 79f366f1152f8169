/*
 * Drives the app under Robolectric from a classic login to a push that arrives while the app is in
 * the background, then checks the notification it posts and the message list that tapping the
 * notification opens. openListFromPush logs in through the ClassicQuoteTest helpers and runs
 * SuspendService by hand. It uses inForeground to change the process importance the app sees, and
 * push to deliver each message. push starts XGPushService with the message extras, then hands the
 * broadcasts it records to the manifest receivers itself. Both tests share the Application from
 * freshInstall and start with the static InformationManager field cleared, so no tags or lists
 * from an earlier test remain.
 */
package com.lorsaren.xgapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.info.InformationManager;

import com.auth.login.AppContext;
import com.auth.login.ClassicQuoteTest;
import com.lorsaren.JMain;
import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.market.PushedMessageActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.SuspendService;
import com.tencent.android.tpush.service.XGPushService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Pushes as the XG service hands them to the app after a classic login: a text in the background
 * becomes a notification that opens the pushed-message list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	private Application app;

	@Before
	public void freshInstall() throws Exception {
		// Every helper reads this field, so it must be set before any test step runs.
		app = ClassicQuoteTest.freshInstall();
		// 新安装没有留下的消息标签与列表
		Field notices = InformationManager.class.getDeclaredField("instance");
		// The field is private, so setAccessible is needed before it can be written.
		notices.setAccessible(true);
		// A null target is right for a static field, and null drops whatever object an earlier
		// test left there.
		notices.set(null, null);
		// 设备上的通知提示音
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void textPushedInBackgroundShowsInTheMessageList() throws Exception {
		ActivityController<PushedMessageActivity> list = openListFromPush();

		// 回桌面；又来一条消息；回到消息页：显示这条消息
		list.pause().stop();
		// Reporting the process as cached makes this second push arrive as the first one did in
		// openListFromPush, with the app in the background.
		inForeground(false);
		// The id and title differ from the first message (301, 公告), so the screen asserting this
		// title proves it shows the newer message and not the one that opened it.
		push("交割提醒", "AU1 明日交割", "{\"type\":2,\"id\":302,\"uid\":1,\"name\":\"公告\",\"exd\":\"\"}");
		inForeground(true);
		// restart/start/resume returns to the same activity instance instead of building a new
		// one, and the idle below runs work posted to the main thread before the views are read.
		list.restart().start().resume();
		shadowOf(getMainLooper()).idle();
		PushedMessageActivity screen = list.get();
		assertEquals("交割提醒", ((TextView) screen.findViewById(R.id.tvContentTitle)).getText().toString());
		assertEquals("AU1 明日交割", ((TextView) screen.findViewById(R.id.tvInfoContent)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutInfoContent).getVisibility());
	}

	@Test
	public void pushedMessageIsListedUnderItsTagAndOpens() throws Exception {
		PushedMessageActivity screen = openListFromPush().get();
		// 标签与列表：行情服务器保存的推送消息
		ListView list = (ListView) screen.findViewById(R.id.lvInfoTitle);
		View[] tag = { null };
		// A one-element array is used because a lambda can only capture effectively final locals;
		// find searches the whole decor view for a RadioButton labelled 公告.
		assertTrue("tag", ClassicQuoteTest.await(() -> (tag[0] = find(screen.getWindow().getDecorView(), "公告")) != null));
		// 标签出现时已请求它的列表；回包在连接线程到达，列表被告知（主线程）之前适配器的条数不变
		int before = list.getAdapter().getCount();
		// Only a sleep, not an idle: the main looper does not run, so any change in the count here
		// could only have come from another thread.
		Thread.sleep(1000);
		assertEquals(before, list.getAdapter().getCount());
		tag[0].performClick();
		int[] row = { -1 };
		assertTrue("list", ClassicQuoteTest.await(() -> {
			// populateItems lays out the rows so getChildAt returns them; it is rerun on every
			// poll because rows can arrive between polls, and footer rows are left out of the
			// scan.
			shadowOf(list).populateItems();
			for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if ("公告".equals(((TextView) list.getChildAt(i).findViewById(R.id.tvinfotitlecontent)).getText().toString())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		}));

		// 点开：消息的正文；返回：回到列表
		list.performItemClick(list.getChildAt(row[0]), row[0], row[0]);
		TextView text = (TextView) screen.findViewById(R.id.tvInfoContent);
		assertTrue("detail", ClassicQuoteTest.await(() -> text.getText().toString().contains("周五休市")));
		// Back is sent straight to the activity's onKeyDown, as the hardware key would deliver it,
		// and must hide the detail and show the list again.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layoutInfoContent).getVisibility());
	}

	/**
	 * Classic start and login, then, with the app in the background, a pushed text whose
	 * notification the user taps: returns the message list it opens.
	 */
	private ActivityController<PushedMessageActivity> openListFromPush() throws Exception {
		JMain main = ClassicQuoteTest.openLogin(app);
		// Robolectric records started services without running them, so the test takes the intent
		// the login screen sent and runs SuspendService itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SuspendService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(SuspendService.class, service).create().startCommand(0, 1);
		((EditText) main.findViewById(R.id.loginName)).setText("10001");
		((EditText) main.findViewById(R.id.loginPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		assertNotNull(ClassicQuoteTest.awaitStarted(app, null));
		// The test treats a non-zero token as the sign that the quote login has finished.
		assertTrue("quote login", ClassicQuoteTest.await(() -> AppContext.getInstance().getToken() != 0));

		inForeground(false);
		push("公告", "周五休市", "{\"type\":2,\"id\":301,\"uid\":1,\"name\":\"公告\",\"exd\":\"\"}");
		Notification notification = null;
		// The ticker is matched as title, colon, content, for example 公告 and 周五休市 give 公告:周五休市; if
		// several match, the last one wins.
		for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
			if ("公告:周五休市".equals(String.valueOf(posted.getNotification().tickerText))) {
				notification = posted.getNotification();
			}
		}
		assertNotNull(notification);
		// Firing the PendingIntent is recorded as a started activity, not launched, so each hop is
		// built by hand: JQuoteToMC first, then the PushedMessageActivity it starts.
		notification.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(JQuoteToMC.class.getName(), tapped.getComponent().getClassName());
		Robolectric.buildActivity(JQuoteToMC.class, tapped).setup();
		Intent listIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(PushedMessageActivity.class.getName(), listIntent.getComponent().getClassName());
		// The app is reported as foreground again before the list is shown, as it would be after
		// the user's tap.
		inForeground(true);
		return Robolectric.buildActivity(PushedMessageActivity.class, listIntent).setup();
	}

	/** A message from the push server, as the XG service hands it to the app. */
	private void push(String title, String content, String custom) throws Exception {
		Intent message = new Intent(app, XGPushService.class).putExtra("title", title).putExtra("content", content)
				.putExtra("custom_content", custom);
		// The service gets a single start command with startId 1 and is then destroyed, so each
		// push is one full service lifecycle.
		Robolectric.buildService(XGPushService.class, message).create().startCommand(0, 1).destroy();
		// 系统把广播交给清单里接收它的接收者（动态注册的由 Robolectric 自己交付）
		for (int round = 0; round < 3; round++) {
			// Three rounds also serve receivers that broadcast again, up to two further hops;
			// broadcasts sent during the third round stay recorded and unhandled.
			shadowOf(getMainLooper()).idle();
			// The list is copied before it is cleared, so the loop walks a snapshot while the
			// receivers record new broadcasts.
			List<Intent> sent = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
			shadowOf(app).clearBroadcastIntents();
			for (Intent intent : sent) {
				// Only manifest receivers are resolved here; each one is built fresh through its
				// no-argument constructor and called on the main thread.
				for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
					((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
				}
			}
		}
		// Runs work posted by the last round's receivers, such as posting the notification, before
		// the caller looks at the results.
		shadowOf(getMainLooper()).idle();
	}

	private void inForeground(boolean foreground) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// The process list is replaced, not added to, so only this one entry with the new
		// importance is reported.
		shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
	}

	/** The tab (radio button) that shows this text. */
	private static View find(View view, String text) {
		// The search is depth-first and pre-order and returns the first match; for a view that is
		// not a ViewGroup, the loop below never runs.
		if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

}
