/*
 * Handles callbacks from the Tencent XG push service. Tag, register and unregister results are
 * only logged. A clicked notification opens PushedMessageActivity with fields read from its custom
 * JSON. A text message is parsed by PushTextMessage and updates unread counters in IncomeInfo.
 * Then, depending on whether the app is in the foreground, it either dispatches an in-app code or
 * stores the message through InfoDbHelper, and is finally broadcast under the package's
 * action.NEWMESSAGE.
 */
package com.lorsaren.xgapi;

import app.log.Log2;
import app.prefs.IncomeInfo;
import app.prefs.UserSettings;
import app.util.AndroidUtils;
import com.auth.login.AppContext;
import com.b.database.InfoDbHelper;
import com.garsanex.protocol.Message2;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.lorsaren.market.PushedMessageActivity;
import com.lorsaren.shared.ActivityBridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息推送
 */
public class MessageReceiver extends XGPushBaseReceiver {
	
	/**
	 * 删除标签事件
	 */
	@Override
	public void onDeleteTagResult(final Context context, final int errorCode, final String tagName) {
		// A null context ends the call silently, with no log line.
		if (context == null) {
			return;
		}

		String text = "";
		// Success and failure are both logged at error level.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log2.debugLog.error("MessageReceiver", text);
	}
	/**
	 * 点击了通知
	 */
	@Override
	public void onNotifactionClickedResult(final Context context, final XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		
		String text = "";
		String type = "";
		String id = "";
		String name = "";
		
		// Keys are read in the order type, id, name. A missing one throws and leaves it and the
		// later ones empty; for example, JSON holding only type gives an empty id and name.
		String customParam = message.getCustomContent();
		if(customParam !=null && customParam.length() !=0){
			try {
				JSONObject customJson = new JSONObject(customParam);
				// The optional key is only logged. isNull is also true for an absent key, so this
				// check never throws.
				if(!customJson.isNull("key")){
					Log2.debugLog.info("MessageReceiver", "key:" + customJson.getString("key"));
				}
				type = customJson.getString("type");
				id = customJson.getString("id");
				name = customJson.getString("name");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 点击的是通知
		if (message.getActionType() == 0L) {
			text = "通知被打开 :" + message;
			
			Intent intent = new Intent(context, PushedMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("startflag", "service");
		    bundle.putString("infotype", type);// 消息类型
		    bundle.putString("infoid", id);// id
			bundle.putString("infotypename", name);
			bundle.putString("createtime", "");
			bundle.putString("titles", message.getTitle());
			bundle.putString("content", message.getContent());
			intent.putExtras(bundle);
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		
		Log2.debugLog.info("MessageReceiver", text);
	}
	
	/**
	 * 通知到达时
	 */
	@Override
	public void onNotifactionShowedResult(final Context context, final XGPushShowedResult message) {
	}
	
	/**
	 * 初始化，注册
	 */
	@Override
	public void onRegisterResult(final Context context, final int errorCode, final XGPushRegisterResult message) {
		Log2.debugLog.info("MessageReceiver", ".onRegisterResult()");
		
		if (context == null || message == null) {
			Log2.debugLog.error("MessageReceiver", "register push error. null");
			return;
		}
		
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			Log2.debugLog.debug("MessageReceiver", "register push success.");
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log2.debugLog.error("MessageReceiver", "register result："+text);
	}
	
	
	@Override
	public void onSetTagResult(final Context context, final int errorCode, final String tagName) {
		if (context == null) {
			return;
		}
		
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log2.debugLog.error("MessageReceiver", text);
	}
	
	
	/**
	 * 收到消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Every later field comes from this wrapper. Its time is the moment of receipt, not a
		// value carried by the push.
		PushTextMessage ztextMsg = new PushTextMessage(message);
		Log2.debugLog.info("MessageReceiver", "收到消息:" + ztextMsg.toString());
		
		// This flag decides between an in-app notice and a database record. It is also sent in the
		// broadcast as showAppName.
		boolean iaAppOnForeground = AndroidUtils.isAppOnForeground2(context);
		Log2.debugLog.info("MessageReceiver", "iaAppOnForeground:" + iaAppOnForeground);
		
		IncomeInfo information = new IncomeInfo(context);
		AppContext appContext = AppContext.getInstance();
		// iType ends as 2 for type 1 messages and as 424 for all others. It is stored in
		// AppContext.intentType and sent as the iType extra.
		int iType = 0;
		// A message whose custom JSON lacked type keeps type 0, so it takes the other-message
		// branch.
		if (1 == ztextMsg.getType()) {
			//收到预警消息
			information.newWarningCount = 1;
			information.save();
			if (iaAppOnForeground) {
				UserSettings setting = new UserSettings(context);
				// When warningDialogShown is 1, title and content are queued in warningItems
				// before 871 is dispatched; otherwise 880 is dispatched and nothing is queued.
				if (setting.warningDialogShown == 1) {
					appContext.warningItems.add(
								new String[] {ztextMsg.getTitle(), ztextMsg.getContent()});
					ActivityBridge.dispatchCode(871);
					
					iType = 2;
				} else {
					ActivityBridge.dispatchCode(880);
					
					iType = 2;
				}
			} else {
				// A background warning is stored as a Message2 whose first two arguments are 1 and
				// 88. The other branch passes 2 and the push id.
				Message2 minfo = new Message2(1, 88,
						ztextMsg.getTitle(),ztextMsg.getContent(), ztextMsg.getTime(),"",ztextMsg.getMarket(),ztextMsg.getCode());
				InfoDbHelper.getInstance(context).insertInfo(minfo);
				//icon标识显示
				iType = 2;
			}
		} else {
			//收到其他类型消息
			String type = String.valueOf(ztextMsg.getType());
			appContext.mLastPushType = type;
			int pushid = ztextMsg.getId();
			// commit writes the push id synchronously, so it is saved before the counters and the
			// broadcast below.
			SharedPreferences sp = context.getSharedPreferences("strPushInfoType", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("pushid", pushid);
			editor.commit();
			AppContext.setLastPushType(type);
			
			information.newMessageCount = 1;
			information.save();
			
			// In the foreground nothing is stored; only the broadcast carries the message.
			if(!iaAppOnForeground){
				Message2 minfo = new Message2(2, pushid, ztextMsg.getTitle(),
						ztextMsg.getContent(), ztextMsg.getTime(), String.valueOf(ztextMsg.getType()),ztextMsg.getMarket(),ztextMsg.getCode());
				InfoDbHelper.getInstance(context).insertInfo(minfo);
			}
			
			iType = 424;
		}
		
		AppContext.getInstance().intentType = iType;
		
		//发送一个广播给主程序
		String actionPush = context.getPackageName()+".action.NEWMESSAGE";
		Intent broadcastIntent = new Intent(actionPush);
		broadcastIntent.putExtra("showAppName", iaAppOnForeground);
		//消息类型
		broadcastIntent.putExtra("infoType",String.valueOf(ztextMsg.getType()));
		//消息状态，用于判断小铃铛状态显示
		broadcastIntent.putExtra("iType", iType);
		
		broadcastIntent.putExtra("content", ztextMsg.getContent());
		broadcastIntent.putExtra("mInfoTitle", ztextMsg.getTitle());
		// The push id is sent twice, as iInfoPushID and as context, both as strings.
		broadcastIntent.putExtra("iInfoPushID", String.valueOf(ztextMsg.getId()));
		broadcastIntent.putExtra("mInfoTime", ztextMsg.getTime());
		broadcastIntent.putExtra("market", ztextMsg.getMarket());
		broadcastIntent.putExtra("code", ztextMsg.getCode());
		broadcastIntent.putExtra("context", String.valueOf(ztextMsg.getId()));
		//发广播
		context.sendBroadcast(broadcastIntent);
	}
	
	
	/**
	 * 反注册
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		Log2.debugLog.error("MessageReceiver", ".onUnregisterResult()");
		
		// Unlike the other callbacks, the entry log above runs even when context is null.
		if (context == null) {
			return;
		}
		
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log2.debugLog.error("MessageReceiver", text);
	}
	
}
