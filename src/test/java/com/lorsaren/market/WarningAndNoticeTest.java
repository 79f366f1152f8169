/*
 * Robolectric tests that drive the app's warning and notice paths from end to end. A pushed
 * warning handed straight to the receiver shows a panel whose 更多 button opens the warning screen.
 * The settings list's toggle suppresses that panel. The notification tap activity sends the user
 * to login or to the message screen. Saved read ids are loaded on start, and a dispatched code
 * brings up a dialog whose exit returns to JMain. reset clears the static login state before each
 * test, and start and push then set up the screen and the message a test needs.
 */
package com.lorsaren.market;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.info.ArticleStore;
import app.info.InformationManager;
import app.prefs.ReadState;
import app.prefs.UserSettings;

import com.app.stock.AppConfig;
import com.auth.login.AppContext;
import com.b.database.InfoDbHelper;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.JMain;
import com.lorsaren.market.warning.QuoteEarlyWarning;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.system.CommentFeedbackActivity;
import com.lorsaren.system.SystemSettingActivity;
import com.lorsaren.xgapi.MessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A warning push on a classic screen and its setting, the notification trampoline, read state, the link-lost exit. */
@RunWith(RobolectricTestRunner.class)
public class WarningAndNoticeTest {

	private Application app;

	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reflection with setAccessible reaches the field whatever its access; null works as the
		// receiver only because the field is static, and setting it to null leaves each test with
		// no client.
		Field client = AppConfig.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		AppContext.instance = null;
		AppState.hasLoggedIn = false;
		AppState.hasEntered = false;
		// 请求间隔按本次测试的时钟重新算
		Field last = com.app.stock.ClickThrottle.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		// Zeroing the last time means a click in this test is measured against zero, not against a
		// time left by an earlier test.
		last.set(com.app.stock.ClickThrottle.instance, 0L);
	}

	/** The classic start (the guide entry), then a classic screen in front. */
	private void start() {
		// The launcher intent runs the guide activity as the app's start, the way the system would
		// launch it. The feedback screen set up after it is the classic screen in front when a
		// push arrives.
		Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		Robolectric.buildActivity(CommentFeedbackActivity.class).setup();
		// Clearing the queue drops whatever the two setups started, so later
		// getNextStartedActivity calls see only starts caused by the test's own actions.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Finds the views in the dialog's window whose text contains the given string, ignoring case,
	 * and clicks the first one. If nothing matches, get(0) throws and the test fails. Idling the
	 * main looper afterwards runs the work the click posted.
	 */
	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void warningPushShowsPanelThenWarningList() {
		start();
		// XG 透传消息：type 1 是预警（系统把清单里的接收器交给它）
		push("白银 最新价 4012 高于 4000");

		// The latest dialog is the panel the receiver showed; looking it up by the full pushed
		// text proves the content was put on it.
		Dialog panel = ShadowDialog.getLatestDialog();
		assertNotNull(panel);
		ArrayList<View> text = new ArrayList<View>();
		panel.getWindow().getDecorView().findViewsWithText(text, "白银 最新价 4012 高于 4000", View.FIND_VIEWS_WITH_TEXT);
		assertFalse(text.isEmpty());

		click(panel, "更多");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(QuoteEarlyWarning.class.getName(), next.getComponent().getClassName());
		// The extra is read with a default of 0, so if the extra were missing this assertion would
		// fail.
		assertEquals(5501, next.getIntExtra("iType", 0));
		QuoteEarlyWarning warnings = Robolectric.buildActivity(QuoteEarlyWarning.class, next).setup().get();
		// Idling 600 ms of looper time lets the screen's delayed work run before the test checks
		// that the My-list tab is the selected one.
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertTrue(((android.widget.RadioButton) warnings.findViewById(R.id.rbMylist)).isChecked());

		// 添加页：没有当前商品时不发送
		warnings.findViewById(R.id.rbAddWarn).performClick();
		shadowOf(getMainLooper()).idle();
		warnings.findViewById(R.id.btnSubmit).performClick();
		shadowOf(getMainLooper()).idle();
		// ShadowToast gives only the latest toast's text, so this message must be the last toast
		// shown before the check.
		assertEquals("当前没有预警商品，请重新选择商品再添加", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		warnings.findViewById(R.id.back_id).performClick();
		// back_id finishes the screen, which isFinishing shows, rather than opening another one.
		assertTrue(warnings.isFinishing());
	}

	/**
	 * Delivers a warning by calling MessageReceiver.onReceive directly with the push action intent
	 * instead of sending a broadcast. custom_content is a JSON object whose exd field is itself a
	 * JSON string, so its quotes are escaped twice. The idle lets the receiver's posted UI work,
	 * such as the panel, run before the caller looks.
	 */
	private static void push(String content) {
		new MessageReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("title", "预警").putExtra("content", content)
				.putExtra("custom_content", "{\"type\":1,\"id\":7,\"uid\":1,\"name\":\"AG\",\"exd\":\"{\\\"m\\\":\\\"1\\\",\\\"c\\\":\\\"AG\\\"}\"}"));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void systemSettingTurnsWarningPopupOff() {
		start();
		android.widget.ListView rows = (android.widget.ListView) Robolectric.buildActivity(SystemSettingActivity.class).setup().get()
				.findViewById(R.id.listview_id);
		// populateItems makes the ListView create its child rows, so that getChildAt can return
		// them.
		shadowOf(rows).populateItems();
		// 列表把第 2 行的分隔视图交回给设置行复用
		View reused = rows.getAdapter().getView(0, rows.getAdapter().getView(1, null, rows), rows);
		// Passing the second row's view as the convertView for row 0 checks that the adapter still
		// returns a settings row, with a name_id view, when it is handed a view of another kind.
		assertNotNull(reused.findViewById(R.id.name_id));
		// 第 3 行“预警弹窗提示”
		View toggle = rows.getChildAt(2).findViewById(R.id.checkbox_id);
		toggle.performClick();
		// The value is read back through a new UserSettings, so turning the box off must store 0
		// beyond the view itself.
		assertEquals(0, new UserSettings(app).warningDialogShown);

		push("白银 最新价 4012 高于 4000");
		// With the setting off, the same push as in the first test must show no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void notificationOpensMessagesOnceLoggedIn() {
		// The tap intent carries a message: iType 2, info_id "42" as a string, info_type "3", a
		// title and content. The same intent is reused for every build below.
		Intent tap = new Intent(app, JQuoteToMC.class).putExtra("iType", 2).putExtra("info_id", "42")
				.putExtra("info_type", "3").putExtra("titles", "通知").putExtra("content", "周五休市");
		// 还没登录：先去登录
		Robolectric.buildActivity(JQuoteToMC.class, tap).setup();
		// Before login the activity sends the user to the guide entry instead of showing the
		// message.
		assertEquals(GuideHelperActivityForFirstLogin.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		AppState.hasLoggedIn = true;
		// After login the activity is built twice with the same tap. Only one row for id 42 may
		// end up in the database, so handling the tap again adds no second row. The id travels as
		// the string "42" and is queried as the number 42.
		Robolectric.buildActivity(JQuoteToMC.class, tap).setup();
		Robolectric.buildActivity(JQuoteToMC.class, tap).setup();
		assertEquals(PushedMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, InfoDbHelper.getInstance(app).queryByField("info_id", 42).size());
	}

	@Test
	public void readMessagesStayReadAfterRestart() {
		// The store is cleared first so that only ids loaded at start are counted.
		ArticleStore store = InformationManager.getInstance().getArticleStore();
		store.clearAll();
		ReadState saved = new ReadState(app);
		saved.setReadIds(new int[] { 3, 0, 7 });
		saved.save();

		Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		assertTrue(store.containsId(3));
		assertTrue(store.containsId(7));
		// Of the saved ids 3, 0 and 7, the count of 2 shows that 0 is not put in the store while 3
		// and 7 are.
		assertEquals(2, store.idCount());
	}

	@Test
	public void linkLostExitReturnsToLogin() {
		start();
		// 行情连接断开后重连失败（QuoteConnection.onReconnect2）
		ActivityBridge.dispatchCode(81);
		shadowOf(getMainLooper()).idle();
		// The exit button of the dialog that the code brings up must start JMain.
		click(ShadowDialog.getLatestDialog(), "退出");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(JMain.class.getName(), next.getComponent().getClassName());
		// Reading keep_password with a default of false means a missing extra fails this check.
		assertTrue(next.getBooleanExtra("keep_password", false));
	}
}
