/*
 * Robolectric tests that walk the app as a user would: start the launcher screen, step to the
 * login screen and log in, then use QuoteActivity's Info tab and rows of its More tab. No screen
 * is created by itself here. Each test passes the intent that waitForNextScreen returns to open(),
 * which builds that activity and records its controller in opened, so closeScreens can end it
 * after the test. Tests that change StandInData (the client version or an account password) put
 * the old value back in a finally block, so later tests see the data unchanged.
 */
package com.zenretor.djs.app.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitFor;
import static com.zenretor.djs.app.activity.AuthActivityTest.waitForNextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.auth.login.MarketTables;
import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.AuthActivityTest;
import com.mobeta.android.dslv.DragSortListView;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.GuideHelperActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;

/**
 * The More and Info tabs of the quote screen, reached by logging in from the launcher's
 * StartActivity; the server stand-ins (standin.link, standin.http) answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAndInfoTabsTest {

	/**
	 * Static because the static helpers add to it; it is cleared after every test, so it holds
	 * only the current test's screens.
	 */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServers() {
		AuthActivityTest.freshStart();
	}

	/** Ends the screens a test opened, so that none of them takes the link's answers in the next. */
	@After
	public void closeScreens() {
		// Walks backwards so the newest screen ends before the screens that started it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			// setup() left each screen resumed, and ActivityController expects the lifecycle steps
			// in this order.
			opened.get(i).pause().stop().destroy();
		}
		opened.clear();
	}

	@Test
	public void newsTabOpensTheArticleOfALink() throws Exception {
		QuoteActivity quote = logIn("10001", "123456");
		quote.findViewById(R.id.info_id).performClick();
		// Runs the tab switch's posted work so the news WebView has loaded a page before its URL
		// is read.
		idle();
		WebView news = (WebView) quote.findViewById(R.id.layout_webviw_zixun);
		// Robolectric's WebView runs no page: the test loads it and calls the tab's script interface
		// as its link does (the WebView lets a page call only the methods marked @JavascriptInterface).
		Matcher link = Pattern.compile("Android\\.clickOnAndroid\\('([^']*)','([^']*)'\\)").matcher(fetch(shadowOf(news).getLastLoadedUrl()));
		// The page must hold at least one such call, and only the first is used: group 1 is the
		// article URL and group 2 its title, so clickOnAndroid('u','t') gives "u" and "t".
		assertTrue(link.find());
		Object android = shadowOf(news).getJavascriptInterface("Android");
		// getMethod finds only public methods, so this also checks that a page could reach the
		// method.
		Method click = android.getClass().getMethod("clickOnAndroid", String.class, String.class);
		assertTrue(click.isAnnotationPresent(JavascriptInterface.class));
		// The interface object may belong to a non-public class, and reflection refuses to invoke
		// even a public method through such a class unless access is opened.
		click.setAccessible(true);
		click.invoke(android, link.group(1), link.group(2));

		Activity article = open(waitForNextScreen());
		assertEquals(link.group(2), ((TextView) article.findViewById(R.id.title_id)).getText().toString());
		String url = shadowOf((WebView) article.findViewById(R.id.webviw_account_dz)).getLastLoadedUrl();
		assertEquals(link.group(1), url);
		// Fetching the same URL shows that the served article carries the title as its heading.
		assertTrue(fetch(url).contains("<h3>" + link.group(2) + "</h3>"));
	}

	@Test
	public void openAccountOnlineShowsTheAccountOpeningPage() throws Exception {
		QuoteActivity quote = logIn("10001", "123456");
		Activity page = open(moreRow(quote, "在线开户"));
		assertEquals("在线开户", ((TextView) page.findViewById(R.id.title_id)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.webviw_account_dz)).getLastLoadedUrl();
		// The page comes from the dianzheng_url string resource; the fetch checks that the server
		// answers it with a form.
		assertEquals(page.getString(R.string.dianzheng_url), url);
		assertTrue(fetch(url).contains("<form"));
	}

	@Test
	public void aboutOpensHelpAndDownloadsTheNewerClient() throws Exception {
		// The servers offer a newer client than this one.
		JSONObject client = StandInData.get().optJSONObject("client");
		// Kept for the finally block: optJSONObject hands out the object held in the data, so put
		// changes what the servers answer in every later test.
		String version = client.getString("version");
		client.put("version", "9.0.0");
		try {
			QuoteActivity quote = logIn("10001", "123456");
			// offered at the start
			Dialog prompt = ShadowDialog.getLatestDialog();
			// The update offer appears right after login, before any More row is tapped.
			assertTrue(prompt.isShowing());
			assertEquals(String.format(quote.getString(R.string.about_find_new_verstion), "9.0.0"),
					((TextView) prompt.findViewById(R.id.dialog_title_id)).getText().toString());
			Activity about = open(moreRow(quote, "关于我们"));
			about.findViewById(R.id.about_help_id).performClick();
			Activity guide = open(waitForNextScreen());
			assertTrue(guide instanceof GuideHelperActivity);
			assertFalse(guide.isFinishing());

			// About shows its new-version tip because 9.0.0 is newer than the running client.
			assertEquals(View.VISIBLE, about.findViewById(R.id.about_new_version_tip_id).getVisibility());
			assertTrue(((TextView) about.findViewById(R.id.about_new_version_tip_id)).getText().length() > 0);
			about.findViewById(R.id.about_check_version_id).performClick();
			prompt = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) prompt.findViewById(R.id.dialog_title_id)).getText().toString().endsWith("9.0.0"));
			assertEquals(client.getString("updateMsg"), ((TextView) prompt.findViewById(R.id.dialog_content_tv_id)).getText().toString());
			// Confirming starts the download, and the next started intent installs the saved file.
			clickDialogButton(R.id.dialog_submit_id);
			Intent install = waitForNextScreen();
			assertEquals("application/vnd.android.package-archive", install.getType());
			byte[] served = fetchBytes(UserLoginRetWrap.updateAddr);
			// The saved file must match, byte for byte, what the server serves at
			// UserLoginRetWrap.updateAddr.
			assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			client.put("version", version);
		}
	}

	@Test
	public void changeQuotePasswordThenLogOutAndInWithIt() throws Exception {
		QuoteActivity quote = logIn("10002", "654321");
		try {
			Activity change = open(moreRow(quote, "修改密码"));
			// The first attempt gives a wrong old password, which must be refused while the screen
			// stays open.
			type(change, R.id.old_password_id, "111111");
			type(change, R.id.new_password_id, "abc123");
			type(change, R.id.confirm_new_password_id, "abc123");
			change.findViewById(R.id.submit_id).performClick();
			// The answer comes later, so the test waits until the submit button is visible again
			// before it reads the toast.
			waitFor(() -> change.findViewById(R.id.submit_id).getVisibility() == View.VISIBLE);
			assertEquals("原密码错误", toastText());
			assertFalse(change.isFinishing());

			type(change, R.id.old_password_id, "654321");
			change.findViewById(R.id.submit_id).performClick();
			// On success the screen finishes itself, which is what this wait detects.
			waitFor(() -> change.isFinishing());
			assertEquals("密码修改成功", toastText());

			tapMoreRow(quote, "退出登录");
			clickDialogButton(R.id.dialog_submit_id);
			Activity login = open(waitForNextScreen());
			assertTrue(login instanceof AuthActivity);
			assertTrue(quote.isFinishing());
			// Logging out clears the static user name.
			assertEquals(null, UserLoginRetWrap.userName);

			// The old password must now fail: the login form stays visible and no screen starts.
			logIn((AuthActivity) login, "10002", "654321");
			waitFor(() -> login.findViewById(R.id.layoutLogin).getVisibility() == View.VISIBLE);
			logIn((AuthActivity) login, "10002", "abc123");
			assertEquals(QuoteActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		} finally {
			// Puts the password back even when an assertion failed, so other tests can still log
			// in as 10002 with 654321.
			StandInData.account("10002").put("password", "654321");
		}
	}

	@Test
	public void columnSettingsShowInTheQuoteList() throws Exception {
		QuoteActivity quote = logIn("10001", "123456");
		// The quote list's header has to exist first, because its tvItemRight is tapped below.
		waitFor(() -> quote.findViewById(R.id.tvItemRight) != null);
		Activity settings = open(moreRow(quote, "行情设置"));
		// The futures tab: drag 卖价 below 现价, and untick 涨幅%.
		DragSortListView columns = (DragSortListView) settings.findViewById(R.id.listview_id);
		// Moves the row at position 1 to position 3 of the futures list.
		columns.moveItem(1, 3);
		// Only rows laid out as children are searched, and the 涨幅% checkbox is clicked once to
		// untick it.
		for (int i = 0; i < columns.getChildCount(); i++) {
			CheckBox column = (CheckBox) columns.getChildAt(i).findViewById(R.id.indexName);
			if (column.getText().toString().equals("涨幅%")) {
				column.performClick();
			}
		}
		settings.findViewById(R.id.back_id).performClick();

		// The app lets one query through every 3 s (ClickThrottle, static, on the clock Robolectric
		// starts again in each test): tap until it lets this one through.
		View more = quote.findViewById(R.id.tvItemRight);
		// Each pass taps and then moves the clock 1 s, so a 3 s throttle lets one tap through
		// within about four passes. peekNextStartedActivity leaves the intent for
		// waitForNextScreen, and the 300 passes bound the loop.
		for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			more.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		List<String> titles = new ArrayList<String>();
		collectTitles(open(waitForNextScreen()).getWindow().getDecorView(), titles);
		// View-tree order: 卖价 now follows 现价, and 涨幅% is gone.
		assertEquals(Arrays.asList("名称", "买价", "现价", "卖价", "涨跌", "开盘", "最高", "最低", "昨收"), titles);
	}

	private static String fetch(String url) throws Exception {
		return new String(fetchBytes(url), "UTF-8");
	}

	private static byte[] fetchBytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void collectTitles(View view, List<String> titles) {
		// Depth-first: a TextView whose text is one of MarketTables.columnNames is recorded, any
		// other ViewGroup is searched, and all other views are skipped. A name shown twice is
		// recorded twice.
		if (view instanceof TextView && Arrays.asList(MarketTables.columnNames).contains(((TextView) view).getText().toString())) {
			titles.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTitles(((ViewGroup) view).getChildAt(i), titles);
			}
		}
	}

	/** Logs in from the launcher's start, as a user does, and opens the quote screen it leads to. */
	private static QuoteActivity logIn(String user, String password) throws Exception {
		// With firstLogin false, StartActivity leads to the login screen rather than the guide.
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
				.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Opens each screen the launcher starts, in turn, until the login screen comes up.
		while (!(screen instanceof AuthActivity)) {
			screen = open(waitForNextScreen());
		}
		logIn((AuthActivity) screen, user, password);
		// The cast throws if the screen started after login is not the quote screen.
		return (QuoteActivity) open(waitForNextScreen());
	}

	/**
	 * Does not wait; callers wait for the next screen or for the form's state themselves.
	 */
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
		// Runs the work the click posted before the caller checks for the next screen.
		idle();
	}

	private static String toastText() {
		// The app's toasts use a custom view, and its register_success text holds the message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.register_success)).getText().toString();
	}

	/** Taps the More tab, then its row of that name; answers the screen the row starts. */
	private static Intent moreRow(QuoteActivity quote, String name) throws Exception {
		tapMoreRow(quote, name);
		return waitForNextScreen();
	}

	private static void tapMoreRow(QuoteActivity quote, String name) {
		quote.findViewById(R.id.more_id).performClick();
		idle();
		// Each row's item is a Map whose "name" entry is the label matched below.
		ListView rows = (ListView) quote.findViewById(R.id.listview_id);
		for (int i = 0; i < rows.getCount(); i++) {
			if (name.equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("name"))) {
				// getChildAt(i) matches position i only while the list is not scrolled, so the row
				// must be among the first shown.
				rows.performItemClick(rows.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent must name its component explicitly, because the class is loaded from that
		// name.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	private static void idle() {
		// Runs every main-looper task that is due now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
