/*
 * Tests SuspendService as the classic start launches it. One test checks that destroying the
 * service leaves a 30-second repeating alarm whose pending intent starts it again. The other logs
 * in and drives the service's watch-list notification through a field switch, paging and closing.
 * Each test starts from freshInstall with StockNotifier's static instance cleared, so the notifier
 * is made anew. deliverBroadcasts hands the recorded broadcasts to the manifest's receivers, and
 * the view is re-read from the posted notification after each step.
 */
package com.lorsaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.auth.login.ClassicQuoteTest;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.qingxidazong.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The keep-alive service as the classic start runs it: its restart alarm and its watch-list notification. */
@RunWith(RobolectricTestRunner.class)
public class SuspendServiceTest {

	private Application app;

	@Before
	public void freshInstall() throws Exception {
		app = ClassicQuoteTest.freshInstall();
		Field notifier = StockNotifier.class.getDeclaredField("instance");
		notifier.setAccessible(true);
		// Setting the static instance to null through reflection means the next use creates a
		// fresh notifier for this test.
		notifier.set(null, null);
	}

	/** Opens the classic start and runs the service it starts. */
	private ServiceController<SuspendService> startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, GuideHelperActivityForFirstLogin.class);
		Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class, launch).setup();
		// The first service the start launches must be SuspendService; its intent is reused so
		// that the service runs with what the start passed to it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SuspendService.class.getName(), started.getComponent().getClassName());
		// 之后启动的推送服务（随本地连接一起起，SystemInitService）不在此列
		shadowOf(app).clearStartedServices();
		// create and then startCommand with flags 0 and start id 1, as for a first start.
		return Robolectric.buildService(SuspendService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void stoppedServiceArmsTheAlarmThatStartsItAgain() throws Exception {
		ServiceController<SuspendService> service = startApp();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		// Starting the service arms exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		// 退出登录时停止服务：服务重新定好每 30 秒一次的闹钟
		service.destroy();
		// After destroy there is still one alarm, so stopping the service does not add a second
		// one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(30000L, alarm.getIntervalMs());
		// Sending the alarm's operation does what the system would do when the alarm fires, and it
		// must start SuspendService.
		alarm.operation.send();
		Intent restarted = shadowOf(app).getNextStartedService();
		assertEquals(SuspendService.class.getName(), restarted.getComponent().getClassName());
	}

	@Test
	public void notificationRowsPageSwitchFieldAndClose() throws Exception {
		// 登录后，通知栏连接向登录保存的行情服务器取前 20 条报价列表（共 8 个商品，每页 5 行）
		ClassicQuoteTest.logIn(app, "10001", "123456");
		Intent started = shadowOf(app).getNextStartedService();
		// Logging in starts the service again, and it is built from that new intent.
		Robolectric.buildService(SuspendService.class, started).create().startCommand(0, 1);
		// await waits until the big view exists and holds a full first page of 5 of the 8 rows.
		assertTrue("rows", ClassicQuoteTest.await(() -> notification() != null && notification().bigContentView != null && rows(shown()).getChildCount() == 5));
		assertEquals("白银", ((TextView) rows(shown()).getChildAt(0).findViewById(R.id.row_col_1)).getText().toString());

		// 行右侧的字段按钮：涨跌 → 涨幅，通知重画
		View field = rows(shown()).getChildAt(0).findViewById(R.id.row_col_3);
		Notification before = notification();
		field.performClick();
		deliverBroadcasts();
		// The field tap must post a new Notification object; comparing references shows that the
		// notification was rebuilt.
		assertTrue(notification() != before);

		// 下一页：余下的 3 行
		app.sendBroadcast(new Intent("com.zenretor.action.show_next").setPackage(app.getPackageName()));
		deliverBroadcasts();
		// 8 symbols at 5 per page leave 3 rows on the second page.
		assertEquals(3, rows(shown()).getChildCount());
		// 翻页时向行情会话要这一页的报价：行情登录之后，这一页的行有价格
		assertTrue("page prices", ClassicQuoteTest.await(() -> ((TextView) rows(shown()).getChildAt(0).findViewById(R.id.row_col_2)).getText().length() > 0));

		// 关闭：通知消失，记下是用户关的
		shown().findViewById(R.id.closeNoti).performClick();
		deliverBroadcasts();
		assertNull(notification());
		// manualCloseNoti in the "sharepreference" file records that the user, rather than the
		// app, closed it.
		assertTrue(app.getSharedPreferences("sharepreference", 0).getBoolean("manualCloseNoti", false));
	}

	/** Hands the broadcasts sent so far to the manifest's receivers that take them, as the system does. */
	private void deliverBroadcasts() throws Exception {
		// The first idle lets posted work send its broadcasts; the idle at the end runs what the
		// receivers posted.
		shadowOf(Looper.getMainLooper()).idle();
		// A copy: the quote session's thread can send a broadcast meanwhile
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			// queryBroadcastReceivers resolves each intent against the manifest. A fresh receiver
			// is made by reflection for every delivery, much as the system makes a new manifest
			// receiver per broadcast.
			for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
			}
		}
		// Clearing the recorded list stops the same broadcast from being handed out again on the
		// next call.
		shadowOf(app).clearBroadcastIntents();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification() {
		// Returns null when no notification is showing under 1112, which is the id the service's
		// notification is read under.
		return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1112);
	}

	/** The notification's big view as the shade shows it. */
	private View shown() {
		Notification notification = notification();
		assertNotNull(notification);
		// Applying the RemoteViews to a new parent inflates a new tree on each call, so a tree
		// from an earlier call does not show later changes.
		return notification.bigContentView.apply(app, new FrameLayout(app));
	}

	private static ViewGroup rows(View shown) {
		return (ViewGroup) shown.findViewById(R.id.item_parent);
	}
}
