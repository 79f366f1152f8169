/*
 * Handles every broadcast that SuspendService registers for, reading and writing the owning
 * service's package-qualified action names, flags and notification-ID list directly. An else-if
 * chain covers push messages, screen changes, foreground and background changes, and connectivity.
 * Separate if blocks after it handle the quote notification, the accessibility expand and collapse
 * signals, and notification deletion. Each new push notification gets an ID in
 * service.notificationIds, and the delete event cancels all of them. Shared state goes into
 * AppState flags for other code to read.
 */
package com.lorsaren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.auth.login.AppContext;
import com.auth.login.MarketTables;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.qingxidazong.R;

import android.app.PendingIntent;

import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.shared.ActivityBridge;

public class SuspendService$InComingReceiver extends BroadcastReceiver {
    /**
     * Owning service. Its packageName must already be set when a broadcast arrives, because every
     * custom action is compared against it.
     */
    final SuspendService service;

    public SuspendService$InComingReceiver( SuspendService servicePar) {
 super();
	     this.service = servicePar;
    }

	@Override
	public void onReceive(Context arg0, Intent intent) {
		String action = intent.getAction();
		if( action.equals(service.packageName+".action.NEWMESSAGE") ) {
			int iType=intent.getIntExtra("iType", 2);
			String content = intent.getStringExtra("content");
			String infoType = intent.getStringExtra("infoType");
			String strDate = intent.getStringExtra("mInfoTime");
			String iInfoid = intent.getStringExtra("iInfoPushID");
			String title = intent.getStringExtra("mInfoTitle");
			String market = intent.getStringExtra("market");
			String code = intent.getStringExtra("code");
			String pushId = intent.getStringExtra("context");
			boolean showAppName = intent.getBooleanExtra("showAppName", false);
			
			//封装一个bundle，原则上全部的操作都是类似的不需要在这里特殊处理。
			PushBundle bundle = new PushBundle();
			bundle.setType(iType);
			bundle.setContent(content);
			bundle.setInfoType(infoType);
			bundle.setCreateTime(strDate);
			bundle.setInfoId(iInfoid);
			bundle.setTitles(title);
			bundle.setShowAppName(showAppName);
			bundle.setMarket(market);
			bundle.setCode(code);
			bundle.setPushId(pushId);
			System.out.println("接收数据：");
			System.out.println(bundle.toString());
			System.out.println("showNotification(PushBundle)");
			// Sound, vibration and screen wake run before the type check, so a type 0 message
			// still alerts the user. A missing iType extra reads as 2.
			service.playAlertEffects();
			if (bundle.getType() != 0) {
				System.out.println("----" + bundle.isShowAppName());
				System.out.println("----" + bundle.getType());
				Intent notificationIntent = new Intent(SuspendService.instance, JQuoteToMC.class);
				// The click intent carries a copy flagged as started by the service, so the
				// original bundle's type stays intact for the checks below. Type 424 is passed on
				// as 2, and any other non-zero type as 1.
				PushBundle temp = new PushBundle(bundle);
				temp.setStartFlag("service");
				MarketTables.fromNotification = true;
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (bundle.getType() == 424) {
					temp.setType(2);
				} else {
					temp.setType(1);
				}
				notificationIntent.putExtras(temp.getBundle());
				// 普通消息、警报消息点击后的跳转
				if (bundle.isShowAppName() == false) {
					String titter = bundle.getTitles().trim();
					String ticker = bundle.getContent().trim();
					// The shared counter goes up before it is used, so the first message gets ID
					// 501. Each ID is recorded so the delete event can cancel it later.
					SuspendService.notificationId++;
					service.notificationIds.add(SuspendService.notificationId);
					
					
					Notification nItem = service.buildNotification(ticker);
					nItem.tickerText = titter + ":" + ticker;
					// Using the notification ID as the request code keeps a separate PendingIntent
					// for each notification. With one shared code, FLAG_UPDATE_CURRENT would
					// overwrite the extras of earlier notifications.
					nItem.contentIntent = PendingIntent.getActivity(SuspendService.instance, SuspendService.notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					nItem.icon = R.drawable.app_notification_logo_ldpi;
					nItem.iconLevel = 2;
					service.getNotificationManager().notify(SuspendService.notificationId, nItem);
				} else {
					// When showAppName is true, no notification is posted and only code 1504 is
					// sent to ActivityBridge.
					ActivityBridge.dispatchCode(1504);
				}
			}
			System.out.println("接收消息或预警信息");
		} else if( action.equals(service.packageName+".action.CANCEL_NOTICE")) {
			//接收清除前台通知的消息。
			service.cancelForegroundNotice();
		} else if (action.equals(service.packageName + ".action.CLEAR_COUNT")) {
			//清除订阅股票数量...
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			//亮屏的过程。
			AppState.screenOn = true;
			
			// On screen-on, the connection is resumed only while the app is in the foreground and
			// a current AppContext exists.
			if (service.isAppOnForeground()) {
				if (AppContext.current != null) {
					AppContext.current.connection.resume();
				}
			}
			
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			AppState.screenOn = false;
		}  else if (action.equals(this.service.packageName + ".action.RESUNE_FRONT")) {
			// 程序回到前台了是从后台拉回来的。
			if( AppContext.current != null && service.inBackground) {
				// Runs only if the service still records the app as backgrounded. inBackground is
				// reset below, so this check must come first.
				AppContext.current.connection.resume();
			}
			
			if (service.isNetworkOk()) {
				service.showNotice(service.getText(R.string.app_run_foreground));
			}
			
			service.inBackground = false;
		} else if (action.equals(this.service.packageName + ".action.INTO_BACK")) {
			//在进入后台的时候，只在网络在的情况下才显示后台模式，否则不显示后台模式。
			service.inBackground = !service.isAppOnForeground();
			
			// inBackground was just recomputed from the real foreground state, so an INTO_BACK
			// that arrives while the app is still visible shows nothing.
			if (service.isNetworkOk()) {
				if (service.inBackground) {
					service.showNotice(service.getText(R.string.app_run_background));
				}
			}
		} else  if( action.equals(this.service.packageName+".action.APP_RESTART") ) {
			//收到软件重启的消息
			
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi is checked first, then mobile. Any other kind of connected network leaves
			// networkConnected false.
			if (mWifi != null && mWifi.isConnected()) {
				AppState.networkConnected = true;
			} else if (mMobile != null && mMobile.isConnected()) {
				AppState.networkConnected = true;
			} else {
				AppState.networkConnected = false;
			}
		} else if (action.equals(this.service.packageName+".action.CANCEL_NOTICE")) {
			//接收清除前台通知的消息。
			service.cancelForegroundNotice();
		}
		
		// These are separate ifs rather than part of the chain, so they are tested for every
		// action after the chain has run.
		if( action.equals(service.packageName+".action.PUSHMESSAGE.SHOW")) {
			//显示消息
			System.out.println("SespendService receive "+service.packageName+".action.PUSHMESSAGE.SHOW");
		}
		
		if (action.equals(service.packageName + ".action.PUSHMESSAGE.SHOWSECOND")) {
			Log.e("ACTION_PUSHMESSAGE_SHOW_SECOND", "ACTION_PUSHMESSAGE_SHOW_SECOND");
		}
		
		if (action.equals(this.service.packageName + ".action.RESPONSE_QUOTE_NOTIFICATION")) {
			CharSequence iconText = service.getText(R.string.app_run_foreground);
			if (service.inBackground) {
				iconText = service.getText(R.string.app_run_background);
			}
			
			// On SDK 16 and later, offline mode overrides both wordings. Below that, the computed
			// text is never used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (service.offlineMode) {
					iconText = service.getText(R.string.app_run_offline);
				}
				StockNotifier.getInstance(service).updateContent(iconText);
			}
			
		}
		
		if (action.equals("com.zenretor.action.notification_expanded")) {
			AppState.notificationExpanded = true;
			AppState.accessibilityActive = true;
			// Expanding restarts StockNotifier, while the collapsed and close branches below only
			// change flags.
			StockNotifier.getInstance(service).restart();
		}
		
		if (action.equals("com.zenretor.action.refresh_once")) {
			if (service.isAppOnForeground()) {
				service.showNotice(service.getText(R.string.app_run_foreground));
			} else {
				service.showNotice(service.getText(R.string.app_run_background));
			}
		}
		
		if (action.equals("com.zenretor.action.change_notification")) {
			// The timer is stopped before showNotice, which can start StockNotifier again when the
			// always-on setting is enabled.
			StockNotifier.getInstance(arg0).stopTimer();
			service.showNotice(service.getText(R.string.app_run_foreground));
		}

		if (action.equals("com.zenretor.action.notification_collapsed")) {
			AppState.notificationExpanded = false;
			AppState.accessibilityActive = true;
		}

		if (action.equals("com.zenretor.action.close_accessiblity")) {
			AppState.notificationExpanded = false;
			AppState.accessibilityActive = false;
		}

		// This fires through the delete intent that buildNotification attaches to every
		// notification. Dismissing any one of them therefore clears every tracked ID; with 501 and
		// 502 posted, both are cancelled.
		if ("com.lorsaren.service.delete.event".equals(action)) {
			NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			int size = service.notificationIds.size();
			for ( int i = 0; i < size; ++i ) {
				final int nid = service.notificationIds.get(i);
				nm.cancel(nid);
			}
				
			service.notificationIds.clear();
				
			System.out.println(action + ": 通知被清除。");
			return;
		}
	}
}
