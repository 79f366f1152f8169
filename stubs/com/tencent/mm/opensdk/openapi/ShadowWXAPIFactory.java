package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the WeChat app on this host, which is not here, as the served WeChat SDK
 * (com.tencent.mm.opensdk) reaches it: a Robolectric shadow, named in robolectric.properties, of the
 * SDK's factory, whose IWXAPI is here the link to this WeChat. WeChat counts as installed and takes
 * the app's registration. A share (SendMessageToWX.Req) whose arguments are valid is taken as WeChat
 * takes it, and answered as once the user has sent it: WeChat starts the app's .wxapi.WXEntryActivity
 * with the answer (errCode 0, the request's transaction), which handleIntent reads back for the
 * app's handler. Other requests and invalid ones are refused (false).
 */
@Implements(WXAPIFactory.class)
public class ShadowWXAPIFactory {

	/** The share requests WeChat has taken, the last one last. */
	private static final List<SendMessageToWX.Req> taken = new ArrayList<SendMessageToWX.Req>();

	/** The last share WeChat took, or null. */
	public static synchronized SendMessageToWX.Req lastShare() {
		return taken.isEmpty() ? null : taken.get(taken.size() - 1);
	}

	@Implementation
	protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
		// checkSignature and launchMode are ignored here.
		return new WeChat(context, appId);
	}

	/** The app's end of its link to this WeChat. */
	private static final class WeChat implements IWXAPI {
		private final Context context;
		private String appId;

		WeChat(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.isEmpty()) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public boolean registerApp(String appId, long flags) {
			return registerApp(appId);
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true here, while the SDK reports whether WeChat is in fact installed on the
			// device.
			return true;
		}

		/** This WeChat's API level: the SDK's own, so every request of the SDK is supported. */
		@Override
		public int getWXAppSupportAPI() {
			return com.tencent.mm.opensdk.constants.Build.SDK_INT;
		}

		@Override
		public boolean openWXApp() {
			// Never opens anything here, unlike the SDK, which launches WeChat.
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (appId == null || !(req instanceof SendMessageToWX.Req) || !req.checkArgs()) {
				return false;
			}
			synchronized (ShadowWXAPIFactory.class) {
				taken.add((SendMessageToWX.Req) req);
			}
			// Unlike the SDK, nothing is handed to WeChat here: the answer comes at once and is
			// always errCode 0.
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = 0;
			resp.transaction = req.transaction;
			Bundle answer = new Bundle();
			resp.toBundle(answer);
			Intent intent = new Intent().setClassName(context.getPackageName(), entryActivity(context));
			intent.putExtras(answer);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean sendResp(BaseResp resp) {
			return false;
		}

		/** Reads the answer WeChat put in the intent and hands it to the app's handler. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			// Only a SendMessageToWX answer is read here, while the SDK dispatches the other
			// requests and answers as well.
			if (extras == null || extras.getInt("_wxapi_command_type") != new SendMessageToWX.Resp().getType()) {
				return false;
			}
			handler.onResp(new SendMessageToWX.Resp(extras));
			return true;
		}

		@Override
		public void detach() {
		}

		@Override
		public void setLogImpl(ILog log) {
		}
	}

	/** The app's activity that WeChat answers: the one named .wxapi.WXEntryActivity. */
	private static String entryActivity(Context context) {
		try {
			for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities) {
				if (a.name.endsWith(".wxapi.WXEntryActivity")) {
					return a.name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: falls back to the name WeChat builds from the package
		}
		return context.getPackageName() + ".wxapi.WXEntryActivity";
	}
}
