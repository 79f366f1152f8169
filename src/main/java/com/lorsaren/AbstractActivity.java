/*
 * Base activity for the app's screens. It keeps a static list of live activities, routes UI work
 * through a per-instance Handler, and handles shared session actions such as logout, returning to
 * login and exit. The send methods store text in the message or pendingText field, then post a
 * Message whose arg1 code MessageHandler dispatches: 0 toasts the message field, 86 and 87 show or
 * hide the overlay progress bar, and codes it does not handle itself reach handleCommand and
 * onHandleMessage. Lifecycle callbacks keep ActivityBridge.activity pointing at the latest
 * constructed, resumed, restarted or re-intented screen, update the foreground flags and send
 * broadcasts whose actions are prefixed with the package name.
 */
package com.lorsaren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.prefs.IncomeInfo;
import app.prefs.LeftAppState;
import app.prefs.UserSettings;
import app.network.ConfigProvider;
import app.util.AndroidUtils;
import app.util.TextUtil;

import com.b.database.InfoDbHelper;
import com.auth.login.AppContext;
import com.auth.login.MarketTables;
import com.garsanex.protocol.Message2;
import com.brilaria.net.TradeSession;
import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.lorsaren.market.WarningPanel;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.SuspendService;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public abstract class AbstractActivity extends FragmentActivity {

	/**
	 * Each instance is added in onCreate and removed in onDestroy; logout and restartToLogin walk
	 * this list to finish every tracked screen at once.
	 */
	protected static final ArrayList<AbstractActivity> activityStack = new ArrayList<AbstractActivity>();

	private static final ConfigProvider appCallback = new AppConfigProvider();

	public String message = "";

	public String pendingText = "";

	/**
	 * Filled by checkPermission; when it is non-empty at onResume, a MessageQueueTask is scheduled
	 * every second.
	 */
	public LinkedList<PendingNotice> pendingNotices;

	ProgressBar progressBar = null;
	
	/**
	 * True from showProgress until hideProgress. showProgress sets it even when adding the window
	 * throws, and hideProgress clears it whatever happens.
	 */
	private boolean progressShowing = false;

	private int counter = 0;

	private boolean started = false;

	/**
	 * timer and timerTask are created together in onResume and cleared together by cancelTimer.
	 */
	public MessageQueueTask timerTask;

	public Timer timer;

	protected final Handler handler;

	public AbstractActivity() {
		super();
		// MessageHandler relies on Handler's no-argument constructor, so it binds to the looper of
		// the thread that constructs the activity, and handleMessage runs on that thread whoever
		// posts.
		this.handler = new MessageHandler(this);
		// The newest instance becomes the ActivityBridge target even before onCreate; onNewIntent,
		// onRestart and onResume set it again.
		ActivityBridge.activity = this;
		pendingNotices = new LinkedList<PendingNotice>();
	}

	private void stopSuspendService() {
		Intent intent = new Intent(this, SuspendService.class);
		stopService(intent);
	}

	/**
	 * arg1 carries the dispatch code and what carries the operation. The text is stored in a field
	 * before posting because MessageHandler toasts activity.message, not msg.obj, so the toast
	 * shows whatever the field holds when the message is handled. Code 49 writes pendingText
	 * instead and leaves message untouched.
	 */
	private void sendMessage(int code, int operation, String text) {
		Message msg = Message.obtain();
		msg.arg1 = code;
		msg.what = operation;
		msg.obj = text;
		if (code == 49) {
			pendingText = text;
		} else {
			message = text;
		}
		handler.sendMessage(msg);
	}

	/**
	 * AppContext is reset before the process is killed, since nothing after killProcess on the own
	 * pid can be relied on to run.
	 */
	public static void exitApp() {

		AppContext.getInstance().reset();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public static ConfigProvider getAppCallback() {
		return appCallback;
	}

	/**
	 * MessageHandler calls this for code 12345 before restartToLogin. It sets queryMode back to 0
	 * (LoginClickListener sets 1) and reloads the config, resets the trade session, shows progress
	 * on the AppContext activity if there is one, then resets AppContext.
	 */
	public static void resetSession() {
		AppConfig.getClient().config.queryMode = 0;
		AppConfig.getClient().config.reload();
		TradeSession.getInstance().resetState();
		final AppContext resetter = AppContext.getInstance();
		if (resetter.activity != null) {
			resetter.activity.showProgress();
		}
		resetter.reset();
	}

	/**
	 * MessageHandler calls this after handleCommand for every code it has no branch for; the base
	 * version does nothing.
	 */
	protected void onHandleMessage(Message message) {
	}

	/**
	 * Does nothing when no timer exists; afterwards both timer fields are null, so onResume can
	 * schedule a fresh one.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}

	/**
	 * applyDimension returns a float and the cast truncates: with density 1.5, 15 dp gives 22.5,
	 * returned as 22.
	 */
	public final int dpToPx(int dp) {
		android.util.DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}

	/**
	 * Shows the network dialog only when checkPermission returns false, that is, when
	 * isAppOnForeground2 reports true; otherwise checkPermission has already queued a
	 * PendingNotice.
	 */
	public void ensureNetwork(Context context, int type) {
		if (!checkPermission(type)) {
			DialogHelper.showNetworkDialog(context);
		}
	}

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * Only code 871 has an action here, opening a WarningPanel dialog. MessageHandler passes every
	 * code it does not handle itself to this public method, so subclasses can override it for
	 * their own codes.
	 */
	public void handleCommand(int type) {
		switch (type) {
		case 871:
			WarningPanel warning = new WarningPanel(this);
			warning.showDialog();
			break;
		default:
		}
	}

	/**
	 * The overlay is removed only when it is flagged as showing and exists, and the reference is
	 * dropped so the next showProgress inflates a new one; removal errors are printed and the flag
	 * is cleared anyway.
	 */
	public void hideProgress() {
		try {
			if(progressShowing){
				if(progressBar != null){
					WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					windowManager.removeView(progressBar);
					progressBar=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressShowing=false;

	}

	/**
	 * Reads started, which onStart and onPause set to true and onStop sets to false.
	 */
	public final boolean isForeground() {
		return started;
	}

	/**
	 * When pushOutline is 0, the stored info messages are deleted, pushSwitchOn is set to false
	 * and SuspendService is stopped. In every case the left-app state is saved as 1, a
	 * CANCEL_NOTICE broadcast is sent and the service stop is requested.
	 */
	public final void logout() {
		int usePush = new UserSettings(this).pushOutline;
		if (usePush == 0) {
			InfoDbHelper.getInstance(this).clearAll();
			SharedPreferences.Editor pushhEditor = getSharedPreferences("sharepreference", MODE_PRIVATE).edit();
			pushhEditor.putBoolean("pushSwitchOn", false);
			pushhEditor.commit();

			stopSuspendService();
		}

		updateSetting(1);
	
		// The AppContext activity may be null here, so any exception from hiding its progress is
		// ignored.
		try {
			AppContext.getInstance().activity.hideProgress();
		} catch (Exception e) {
		}
		Intent intent = new Intent(getPackageName() + ".action.CANCEL_NOTICE");
		sendBroadcast(intent);

		stopSuspendService();

		// Each session counter is added to its history total before accumulate is called with
		// zeros.
		if (AppConfig.getClient().pendingItems != null) {
			AppConfig.getClient().pendingItems.sendGprsHistory += AppConfig.getClient().pendingItems.sendGprsCount;
			AppConfig.getClient().pendingItems.receiveGprsHistory += AppConfig.getClient().pendingItems.receiveGprsCount;
			AppConfig.getClient().pendingItems.sendDataHistory += AppConfig.getClient().pendingItems.sendDataCount;
			AppConfig.getClient().pendingItems.receiveDataHistory += AppConfig.getClient().pendingItems.receiveDataCount;
			AppConfig.getClient().pendingItems.disconnectionHistory += AppConfig.getClient().pendingItems.disconnectionCount;

			long now = TextUtil.getCurrentTimeMillis();
			// Example: with onlineStartTime 1000 and now 61000, 60000 is added to
			// historyOnlineTime. A start of 0 makes the start now and adds nothing.
			long online = now - AppConfig.getClient().pendingItems.onlineStartTime;
			if (AppConfig.getClient().pendingItems.onlineStartTime == 0) {
				AppConfig.getClient().pendingItems.onlineStartTime = now;
				online = 0;
			}
			AppConfig.getClient().pendingItems.historyOnlineTime += online;

			AppConfig.getClient().pendingItems.accumulate(0, 0, 0, 0, 0, true);
		}

		// Finishes every tracked activity, including this one.
		Iterator<AbstractActivity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			AbstractActivity next = (AbstractActivity) iterator.next();
			next.finish();
		}

		// Posted rather than run inline, so ActivityRefreshRunnable runs on the handler's thread
		// after logout returns.
		Runnable runnable = new ActivityRefreshRunnable(this);
		handler.post(runnable);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activityStack.add(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityBridge.activity = this;
	}

	protected void onPause() {
		super.onPause();
		started = true;
		// Cleared here and set again in onResume, so AppState.foreground tracks the resumed state.
		AppState.foreground = false;
	}

	protected void onRestart() {
		super.onRestart();

		Intent intent = new Intent(getPackageName() + ".action.RESUNE_FRONT");
		sendBroadcast(intent);

		final UserSettings pushBoolean = new UserSettings(this);

		// The CLEAR_COUNT broadcast with iType 2 is sent when loginState is 0 or
		// warningDialogShown is 0.
		if (AppConfig.getClient().config.loginState == 0 || pushBoolean.warningDialogShown == 0) {
			intent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
			intent.putExtra("iType", 2);
			sendBroadcast(intent);
		}

		ActivityBridge.activity = this;
		List<?> messageList = InfoDbHelper.getInstance(this).queryAll();

		// A set MarketTables.flagA skips this check for one restart only, because the flag is
		// cleared below. Otherwise, if the latest stored message has type 2 and loginState is 1,
		// newMessageCount is saved as 1.
		if (messageList.size() > 0 && !MarketTables.flagA) {
			Message2 message = (Message2) InfoDbHelper.getInstance(this).queryLatest().get(0);
			if ((message.messageType == 2) && (AppConfig.getClient().config.loginState == 1)) {
				IncomeInfo pushSettings = new IncomeInfo(this);
				pushSettings.newMessageCount = 1;
				pushSettings.save();
			}

		}
		MarketTables.flagA = false;
	}

	protected void onResume() {
		super.onResume();
		ActivityBridge.activity = this;
		// packetTag falls back to the package name only while it is still empty.
		if (AppConfig.packetTag.equals("")) {
			AppConfig.packetTag = getApplicationInfo().packageName;
		}
		// Cancelling first keeps a single timer when onResume runs again; the task first runs
		// after 1000 ms and then every 1000 ms.
		if (pendingNotices.size() > 0) {
			cancelTimer();
			timer = new Timer();
			timerTask = new MessageQueueTask(this);
			timer.scheduleAtFixedRate(timerTask, 1000, 1000);
		}

		final ConfigProvider appCallback = getAppCallback();

		AppState.foreground = true;
	}

	protected void onStart() {
		super.onStart();
		started = true;
	}

	protected void onStop() {
		super.onStop();
		started = false;
		Intent intent = new Intent(getPackageName() + ".action.INTO_BACK");
		sendBroadcast(intent);
	}

	/**
	 * Returns true and queues a PendingNotice with this type and empty text when
	 * isAppOnForeground2 reports false; otherwise returns false and queues nothing. MessageHandler
	 * shows the kicked dialog for code 80 only on false.
	 */
	public final boolean checkPermission(int type) {
		boolean permitted = !AndroidUtils.isAppOnForeground2(this);
		if (permitted) {
			pendingNotices.add(new PendingNotice(this, type, ""));
		}
		return permitted;
	}

	/**
	 * JMain is started with FLAG_ACTIVITY_NEW_TASK and keep_password true, then every tracked
	 * activity, this one included, is finished.
	 */
	public final void restartToLogin() {
		Intent intent = new Intent(this, JMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("keep_password", true);
		startActivity(intent);
		Iterator<AbstractActivity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			AbstractActivity next = (AbstractActivity) iterator.next();
			next.finish();
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_none);
	}

	/**
	 * Adds the ring ProgressBar directly to the WindowManager as a small application window at
	 * offset 10,10, sized by progressbar_small_size. NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys
	 * and touches outside it reach the activity. A call while it is showing returns early, so only
	 * one overlay is added.
	 */
	public void showProgress() {
		try{
			if(progressBar == null){
				LayoutInflater mInflater = LayoutInflater.from(this);
				progressBar = (ProgressBar) mInflater.inflate(R.layout.progressbar_blue_ring, null);

				WindowManager mWdm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  

				int pbSize = (int)getResources().getDimension(R.dimen.progressbar_small_size);  
				WindowManager.LayoutParams para = new WindowManager.LayoutParams(  
						pbSize,  
						pbSize,  
						10,
						10,
						WindowManager.LayoutParams.TYPE_APPLICATION,  
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  
						PixelFormat.RGBA_8888);  
				mWdm.addView(progressBar, para); 
			}else{
				if(progressShowing)
					return;
				progressBar.setVisibility(View.VISIBLE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		progressShowing=true;

	}

	/**
	 * Re-posts the current message field with type as arg1, so MessageHandler dispatches on type;
	 * a type of 0 toasts it.
	 */
	public final void sendCurrentMessage(int type) {
		sendMessage(type, 0, message);
	}

	public void showMessage(String msg) {
		DialogHelper.showPlainMessageDialog(this, message);
	}

	public final void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * arg1 0 makes MessageHandler show this text as a toast.
	 */
	public final void sendMessageText(String text) {
		sendMessage(0, 0, text);
	}

	/**
	 * MessageHandler has no branch for 1560, so it goes to handleCommand, onHandleMessage and the
	 * current BaseActivity; the operation travels in what, and message is written back with its
	 * own value.
	 */
	public final void sendMessageWithCode(int message) {
		sendMessage(1560, message, this.message);
	}

	/**
	 * A type of 49 stores the text in pendingText instead of message.
	 */
	public final void sendMessageWithType(String text, int type) {
		sendMessage(type, 0, text);
	}

	public void startTipActivity(Class<?> cls, String title, String context, int iType) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		bundle.putInt("iType", iType);
		intent.putExtras(bundle);

		intent.setClass(this, cls);
		startActivity(intent);
	}

	public final void showExitDialog(final Context context) {
		final CustomDialog exitDialog = new CustomDialog(context);
		exitDialog.setTitleText(R.string.app_name).setContentText("您确定退出吗？")
				.setNegativeButton("取消", new CancelDialogListener(this))
				.setPositiveButton("确定", new ExitDialogListener(this))
				.setOnCancelListener(new PushRegisterOnCancelListener(this, context)).show();
	}

	/**
	 * Values outside 0 to 1 are stored as 0, so 5 or -1 become 0; logout stores 1.
	 */
	public final void updateSetting(int what) {
		if (what > 1 || what < 0)
			what = 0;
		LeftAppState state = new LeftAppState(AbstractActivity.this);
		state.setHasLeftApp(what);
		state.save();
	}
}
