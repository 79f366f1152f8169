/*
 * Asks a registration server to send a verification code or to register a user, and hands the
 * server's reply to the screen that started the request. Each of the two request methods builds a
 * GET URL from the base address read in the constructor, stores it in currentUrl and passes it to
 * sendHttpRequest. That method runs on a worker thread, parses the JSON reply and posts its code,
 * msg and function_id as a map to the activity's handler. If the request or the parsing fails, a
 * toast is shown on the UI thread instead.
 */
package com.zenretor.djs.core.biz.auth;

import android.os.Message;
import android.util.Log;

import com.app.stock.DialogHelper;
import com.zenretor.djs.app.activity.system.SendMessageActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.lorsaren.qingxidazong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SendMessageService extends BaseService
{
	private String httpUrl = "";
	String currentUrl = "";

	public SendMessageService(SendMessageActivity sendMessageActivity)
	{
		super(sendMessageActivity);
		httpUrl = sendMessageActivity.getResources().getString(
				R.string.register_url);
	}

	public void getHttpYanZhengNum(String phoneNum)
	{
		// Escape the number so it cannot alter the command in the query
		String encodedPhone;
		try
		{
			// String.valueOf turns a null number into the text "null", and encoding escapes
			// reserved characters; for example, "+86 138" becomes "%2B86+138".
			encodedPhone = URLEncoder.encode(String.valueOf(phoneNum), "utf8");
		} catch (UnsupportedEncodingException e)
		{
			encodedPhone = String.valueOf(phoneNum);
		}
		// %7b and %7d are the escaped braces, so the server receives {code:101,mobeil:<number>}.
		currentUrl = httpUrl + "?cmd=%7bcode:101,mobeil:" + encodedPhone + "%7d";
		Log.e("RegisterLog", currentUrl);
		sendHttpRequest(currentUrl);
	}

	public void registerHttpUser(String from, String vaildCode, String phone,
			String psw)
	{
		// A null from throws here. "0" sends command 102, which includes fixed name and orgid
		// values; any other value sends 103, which has no name field.
		if (from.equals("0"))
		{
			JSONObject obj = new JSONObject();
			try
			{
				obj.put("code", "102");
				obj.put("vailde", vaildCode);
				obj.put("mobeil", phone);
				obj.put("pwd", psw);
				obj.put("name", "1");
				obj.put("orgid", "1");
				String infoStr = obj.toString();
				// The whole JSON text is percent-encoded, so quotes and braces survive in the
				// query.
				currentUrl = httpUrl + "?cmd="
						+ URLEncoder.encode(infoStr, "utf8");
				
			} catch (Exception e)
			{
				DialogHelper.showToastMessage(baseActivity, "系统原因，注册失败");
				e.printStackTrace();
			}
		} else
		{
			JSONObject obj = new JSONObject();
			try
			{
				obj.put("code", "103");
				obj.put("vailde", vaildCode);
				obj.put("mobeil", phone);
				obj.put("pwd", psw);
				obj.put("orgid", "1");

				String infoStr = obj.toString();
				currentUrl = httpUrl + "?cmd="
						+ URLEncoder.encode(infoStr, "utf8");
			} catch (Exception e)
			{
				DialogHelper.showToastMessage(baseActivity, "系统原因，修改行情密码失败");
				e.printStackTrace();
			}
		}
		sendHttpRequest(currentUrl);
	}

	@Override
	public void onDataUpdate(ReturnPacketHead packetHead)
	{

	}

	public void sendHttpRequest(final String url)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				HttpClient httpClient = new DefaultHttpClient();
				try
				{
					HttpGet httpGet = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					String retSrc = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");

					// A body that is not JSON throws here, which leads to the failure toast;
					// optString returns "" for absent keys.
					JSONObject jObject = new JSONObject(retSrc);
					String msg = jObject.optString("msg");
					String code = jObject.optString("code");
					String funId = jObject.optString("function_id");

					Log.e("RegisterLog", retSrc);
					Log.e("RegisterMsg", msg);
					Message msg2 = new Message();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("message", msg);
					map.put("funId", funId);
					msg2.obj = map;
					// The Message carries no what code, so the handler tells replies apart only by
					// the map's code and funId.
					baseActivity.getHandler().sendMessage(msg2);
				} catch (Exception e)
				{
					e.printStackTrace();
					// Toasts must be shown on the UI thread, not on this worker thread.
					baseActivity.runOnUiThread(() -> DialogHelper.showToastMessage(baseActivity, "网络原因，请求失败"));
				}
			}
		}.start();
	}
}
