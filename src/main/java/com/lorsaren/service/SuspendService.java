/*
 * Runs a long-lived Android service that keeps a resident status notice, listens on one broadcast
 * receiver for connectivity, screen and app-specific actions, and keeps itself alive with a
 * repeating alarm. onCreate fills empty AppConfig fields and registers the receiver. It then
 * either replays the newest stored push message as a notification, when a reboot flag in shared
 * preferences is set, or shows the resident notice; after that it clears the flag and arms the
 * restart alarm. offlineMode is set by scheduleServiceRestart and cleared by showNotice, and
 * onStart reads it to decide whether to start an offline notice.
 */
package com.lorsaren.service;

import app.prefs.LeftAppState;
import app.prefs.UserSettings;
import app.util.AndroidUtils;
import com.app.stock.AppConfig;
import com.auth.login.MarketTables;
import com.garsanex.protocol.Message2;
import com.b.database.InfoDbHelper;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.qingxidazong.R;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SuspendService extends Service {
	String packageName;
	boolean inBackground = false;//插件状态，在前台还是后台
	public static NotificationManager notificationManager;
	/**
	 * Receives this service so its handlers can call back into it; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private SuspendService$InComingReceiver incomingReceiver = new SuspendService$InComingReceiver(this);
	/**
	 * Kept so onDestroy can cancel the repeating restart alarm; replaced each time
	 * scheduleServiceRestart runs.
	 */
	private PendingIntent restartIntent = null;//重新启动后，需要取消命令;
	/**
	 * Set to true by scheduleServiceRestart and back to false by showNotice; onStart starts the
	 * offline notice only while it is true.
	 */
	boolean offlineMode = false;
	
	/**
	 * Assigned in onCreate and again on every onStart, so the static reference follows the running
	 * service.
	 */
	public static SuspendService instance = null;

	final void showNotice(CharSequence text) {
		offlineMode = false;
		// Short-circuits below API 16, where isAlwaysOnEnabled is not read and started is false.
		final boolean started = (Build.VERSION.SDK_INT >= 16 && this.isAlwaysOnEnabled()) ? StockNotifier.getInstance(this).start(text) : false;

		// Fallback path, taken when StockNotifier was not used or its start returned false.
		if ((Build.VERSION.SDK_INT < 16 || !started)) {

			Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setClass(this, GuideHelperActivityForFirstLogin.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Records foreground state when the notice is built; with request code 0 and
			// FLAG_UPDATE_CURRENT, a later call replaces these extras in the same PendingIntent.
			notificationIntent.putExtra("isAppOnForeground", AndroidUtils.isAppOnForeground2(this));
			// The PendingIntent to launch our activity if the user selects this notification
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// An empty title makes buildNotification pick the foreground or background text
			// itself.
			Notification notification = this.buildNotification("");
			// Plain assignment drops the auto-cancel and light flags set in buildNotification,
			// leaving only the ongoing flag.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = contentIntent;
			notification.icon = R.drawable.app_notification_logo_ldpi;
			notification.iconLevel = 2;

			NotificationManager nm = getNotificationManager();
			// The fixed id 1112 means repeated calls update one notification, and
			// cancelForegroundNotice removes it by the same id.
			nm.notify(1112, notification);
		}
	}
	
	final Notification buildNotification(CharSequence title) {
		
		Notification.Builder notificationBuilder = new Notification.Builder(this);
		
		CharSequence text = title;
		// title must not be null, since equals is called on it; an empty title is swapped for a
		// text chosen by foreground state.
		if (title.equals("")) {
			if (AndroidUtils.isAppOnForeground2(this)) {
				text = getText(R.string.app_run_foreground).toString();
			} else {
				text = getText(R.string.app_run_background).toString();
			}
		}
		
		CharSequence contentTitle = getText(R.string.local_service_started).toString();
		notificationBuilder.setSmallIcon(R.drawable.app_notification_logo)
		.setWhen(System.currentTimeMillis())
		.setContentTitle(contentTitle)
		.setContentText(text)
		.setTicker(title)
		.setOnlyAlertOnce(true);
		
		// Create our Notification.
		Notification notification = notificationBuilder.build();
		
		// Assignment then |= yields auto-cancel plus lights; callers such as showNotice may
		// overwrite these flags afterwards.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Green LED blinking 300 ms on and 1000 ms off.
		notification.ledARGB = 0xFF00FF00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		// The dismiss broadcast uses an action that onCreate also adds to the receiver's filter,
		// so swiping the notification away reaches incomingReceiver.
		notification.deleteIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.lorsaren.service.delete.event"), 0);
		
		return notification;
	}
	
	private boolean isAlwaysOnEnabled() {
		UserSettings s = new UserSettings(this);
		// Reads UserSettings fresh on each call; only the value 1 counts as enabled.
		return (s.notificationQuoteShown == 1);
	}
	
	private void scheduleServiceRestart() {
		System.out.println("SuspendService.repeatStartingService()");
		offlineMode = true;
		
		Intent restartService = new Intent(this.getApplicationContext(), SuspendService.class);
		
		AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this service, so only one
		// restart alarm stays armed.
		restartIntent = PendingIntent.getService(this, 0, restartService, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC does not wake the device; the first firing comes 5 s from now, then every 30 s, and
		// each firing delivers a start request that reaches onStart.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 5000, 30000, restartIntent);
		
	}

	/**
	 * An array of Class objects that represents the startForeground method call parameter types of [ integer, Notification ]
	 */
	private static final Class<?>[] startForegroundTypes = new Class[] {
			int.class, Notification.class
	};

	/**
	 * An array of Class objects that represents the stopForeground method call parameter types of [ boolean ]
	 */
	private static final Class<?>[] stopForegroundTypes = new Class[] {
			boolean.class
	};
	
	/**
	 * An array of Class objects that represents the setForeground method call parameter types of [ boolean ]
	 */
	private static final Class<?>[] setForegroundTypes = new Class[] {
			boolean.class
	};

	/**
	 * Looked up by reflection in onCreate; the start and stop methods are set to null together if
	 * either lookup fails.
	 */
	protected Method startForegroundMethod;
	protected Method stopForegroundMethod;
	protected Method setForegroundMethod;

	protected Object[] setForegroundArgs = new Object[1];
	protected Object[] startForegroundArgs = new Object[2];
	protected Object[] stopForegroundArgs = new Object[1];
	
	/**
	 * Cancels the resident notice and its notification.
	 */
	final void cancelForegroundNotice() {
		// Cancels both the notifier's notice and the fallback notification with id 1112, covering
		// whichever path showNotice took.
		StockNotifier.getInstance(this).cancel2();
		getNotificationManager().cancel(1112);
	}
	final NotificationManager getNotificationManager() {
		return (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	final void playAlertEffects() {
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		// The timed acquire releases the wake lock by itself after 5000 ms, lighting the screen
		// for the alert.
		WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
		wl.acquire(5000);
		
		Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(500);
		
		MediaPlayer mp = new MediaPlayer();
		mp.reset();
		// A failed setDataSource is only printed; prepare then fails with an exception that the
		// next block catches, so no sound plays.
		try {
			mp.setDataSource(this.getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			mp.prepare();
			mp.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final boolean isNetworkOk() {
		// Returns true only when the LeftAppState value is 0.
		return (new LeftAppState(this).getHasLeftApp() == 0);
	}
	
	public final boolean isAppOnForeground() {
		return AndroidUtils.isAppOnForeground2(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("SuspendService.onCreate()");

		instance = this;

		try {
			// getMethod also finds public inherited methods, so these resolve to the Service
			// methods when the platform provides them.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundTypes);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
		}

		try {
			setForegroundMethod = getClass().getMethod("setForeground", setForegroundTypes);
		} catch (NoSuchMethodException e) {
			// Throws only when neither startForeground nor setForeground can be found.
			if (startForegroundMethod == null) throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
		}
		this.packageName = this.getPackageName();

		// Config values are filled from resources only when empty, so values already set elsewhere
		// are kept.
		if (AppConfig.userName.equals("")) {
			AppConfig.userName = this.getString(R.string.pushServiceIP);
		}
		if (AppConfig.password.equals("")) {
			AppConfig.password = this.getString(R.string.pushServicePort);
		}

		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);// 获得TelephonyManager
		if (AppConfig.userNotice.equals("")) {
			// Uses the telephony device id and falls back to the Wi-Fi MAC address when that id is
			// null.
			if (tm.getDeviceId() != null) {
				AppConfig.userNotice = tm.getDeviceId();
			} else {
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				AppConfig.userNotice = wifi.getConnectionInfo().getMacAddress();
			}
		}
		notificationManager = getNotificationManager();
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(this.packageName + ".action.STARTPUSHMESSAGE");//启动推送过程...
		filter.addAction(this.packageName + ".action.STARANANOTHERTPUSHMESSAGE");
		filter.addAction(this.packageName + ".action.DELETENUMBER");
		filter.addAction(this.packageName + ".action.PUSHMESSAGE.SHOW");//显示消息。
		filter.addAction(this.packageName + ".action.PUSHMESSAGE.SHOWSECOND");
		
		filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕灭屏的广播。
		filter.addAction(Intent.ACTION_SCREEN_ON);//屏幕亮屏的广播。
		filter.addAction(this.packageName + ".action.CLEAR_COUNT");//清除订阅股票数量...
		filter.addAction(this.packageName+".action.CANCEL_NOTICE");//取消常驻提醒
		filter.addAction(this.packageName + ".action.NEWMESSAGE");
		filter.addAction(this.packageName+".action.RESUNE_FRONT");//恢复软件前台状态，或者说载载入前台状态。
		filter.addAction(this.packageName+".action.INTO_BACK");//程序进入后台状态；
		
		filter.addAction(this.packageName+".action.APP_RESTART");//软件重启
		filter.addAction(this.packageName + ".action.RESPONSE_QUOTE_NOTIFICATION");
		filter.addAction("com.zenretor.action.notification_expanded");
		filter.addAction("com.zenretor.action.notification_collapsed");
		filter.addAction("com.zenretor.action.close_accessiblity");//退出无障碍服务，退出app
		filter.addAction("com.zenretor.action.refresh_once");
		filter.addAction("com.zenretor.action.change_notification");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.lorsaren.service.delete.event");

		// Only senders holding the app's signature permission (this app and the system) reach it.
		this.registerReceiver(this.incomingReceiver, filter, this.packageName + ".permission.INTERNAL_BROADCAST", null);

		SharedPreferences deviceReboot = getSharedPreferences("sharepreference", 0);
		// Defaults to false when unset; it is cleared after the branch below, so a replay happens
		// at most once per time the flag is set.
		boolean isDeviceReboot = deviceReboot.getBoolean("DeviceReboot", false);

		List<Message2> items = InfoDbHelper.getInstance(this).queryAll();
		// The replay needs both stored messages and the reboot flag; otherwise the resident notice
		// may be shown instead.
		if (items.size() > 0 && isDeviceReboot) {

			List<Message2> tempItems = InfoDbHelper.getInstance(this).queryLatest();
			// Takes the first entry returned by queryLatest as the message to replay.
			Message2 item = tempItems.get(0);

			PushBundle bundle = new PushBundle();
			bundle.setContent(item.content);
			bundle.setInfoId(item.messageId + "");
			bundle.setInfoType(item.typeName);
			bundle.setCreateTime(item.createTime);
			bundle.setTitles(item.title);
			bundle.setMarket(item.extra1);
			bundle.setCode(item.extra2);
			
			System.out.println("showNotification(PushBundle, boolean)");
			
			// The static counter starts at 500, so the first replayed notification gets id 501,
			// and later ones get distinct ids and PendingIntent request codes.
			SuspendService.notificationId++;
			notificationIds.add(notificationId);
			playAlertEffects();
			
			String infoType = bundle.getInfoType();
			// Defaults to type 1 when infoType does not parse: "abc" gives 1, and "2" gives 2.
			int type = 1;
			try {
				type = Integer.parseInt(infoType);
			} catch (Exception e) {

			}
			MarketTables.fromNotification = true;
			Intent notificationIntent = new Intent(this.getApplicationContext(), QuoteActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			bundle.setType(type);
			bundle.setStartFlag("service");
			notificationIntent.putExtras(bundle.getBundle());
			//普通消息、警报消息点击后的跳转
			notificationIntent.setAction("com.lorsaren.service.delete.event");
			// Using notificationId as the request code keeps each message's PendingIntent
			// separate, so FLAG_UPDATE_CURRENT does not overwrite an older message's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			String ticker = bundle.getContent();
			String title = bundle.getTitles();
			String id = bundle.getInfoId();
			String time = bundle.getCreateTime();
			Notification nItem = this.buildNotification(ticker);
			// Replaces the ticker set by buildNotification with "title:content".
			nItem.tickerText = title + ":" + ticker;
			nItem.icon = R.drawable.app_notification_logo_ldpi;
			nItem.contentIntent = contentIntent;
			nItem.iconLevel = 2;
			getNotificationManager().notify(notificationId, nItem);
			
			Message2 databaseBean = null;
			// The first constructor argument is 1 for type 1 and 2 for every other type.
			if (type == 1) {
				// id comes from messageId + "", so it is a decimal string that parseInt accepts.
				databaseBean = new Message2(1, Integer.parseInt(id), title, ticker, time, infoType, bundle.getMarket(), bundle.getCode());
			} else {
				databaseBean = new Message2(2, Integer.parseInt(id), title, ticker, time, infoType, bundle.getMarket(), bundle.getCode());
			}
			
			if (!isDeviceReboot) {
				InfoDbHelper.getInstance(this).insertInfo(databaseBean);
			}
		} else if (this.isNetworkOk()) {
			// Reached only when no replay happened and the LeftAppState value is 0.
			this.showNotice(this.getText(R.string.app_run_foreground));
		}
		deviceReboot = getSharedPreferences("sharepreference", 0);
		SharedPreferences.Editor et = deviceReboot.edit();
		// commit writes synchronously, so the cleared flag is stored before the restart alarm is
		// armed.
		et.putBoolean("DeviceReboot", false);
		et.commit();
		
		// Runs on every creation, which sets offlineMode and arms the 30 s restart alarm.
		this.scheduleServiceRestart();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("SuspendService.onDestory()");

		// A failed unregister is only printed; the finally block still cancels notices and alarms.
		try {
			this.unregisterReceiver(this.incomingReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.cancelForegroundNotice();
			((AlarmManager)this.getSystemService(ALARM_SERVICE)).cancel(this.restartIntent);
			// On API 16 and above the alarm is always re-armed; below that, only when the
			// always-on setting is 1.
			if (this.isAlwaysOnEnabled() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				this.scheduleServiceRestart();
			}
		}
	}
	
	private int startCount = 0;
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Logs only every 25th start, at counts 0, 25, 50 and so on, because each alarm firing
		// lands here.
		if (startCount % 25 == 0) {
			System.out.println("SuspendService.onStart()");
		}
		
		startCount++;
		// Re-initialises the config when no client exists, for example after the process was
		// restarted by the alarm.
		if( AppConfig.getClient() == null ) {
			AppConfig.init(getApplicationContext());
		}
		
		instance = this;
		
		// Starts the offline notice only after a restart alarm was armed, the setting is on, the
		// API is 16 or above and the notifier is not already running.
		if (this.isAlwaysOnEnabled() && this.offlineMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !StockNotifier.getInstance(this).isStarted()) {
			StockNotifier.getInstance(this).start(this.getText(R.string.app_run_offline));
		}
	}
	
	/**
	 * Static, so ids keep rising across service instances within one process.
	 */
	static int notificationId = 500;
	final ArrayList<Integer> notificationIds = new ArrayList<Integer>();
	
	private final IBinder binder = new ServiceBinder(this);
}
