/*
 * Sends a form-encoded login report to a server whose URL comes from an app string resource,
 * together with the trade account read from the "TradeAccount" preferences. The static initializer
 * resolves the URL once, when the class loads, through BaseActivity.currentActivity, so that
 * activity must already be set before the class is first used. reportLogin builds the parameters,
 * postForm encodes and posts them, and readStream collects the response body, which is then
 * logged.
 */
package com.zenretor.djs.core.biz;

import android.content.SharedPreferences;
import android.util.Log;

import com.zenretor.djs.app.activity.BaseActivity;
import com.lorsaren.qingxidazong.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class LoginReporter
{
	private static String serverAddress = "";
	/**
	 * Stays null if the resource string is not a valid URL, and reportLogin posts only when it is
	 * non-null.
	 */
	private static URL serverUrl;

	static
	{
		try
		{
			serverAddress = BaseActivity.currentActivity.getResources().getString(R.string.request_ip_address_url);
			serverUrl = new URL(serverAddress);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1, then decodes all collected bytes in one
	 * step with the given charset. Returns null when input is null or a read fails; an unknown
	 * charset name also gives null, because UnsupportedEncodingException is an IOException.
	 */
	private static String readStream(InputStream input, String charsetName)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		if (input != null)
			try
			{
				while (true)
				{
					int count = input.read(buffer);
					if (count == -1)
						return new String(output.toByteArray(), charsetName);
					output.write(buffer, 0, count);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		return null;
	}

	/**
	 * Only values are URL-encoded, keys are appended as they are; {Function=addLoginInfo,
	 * Account=A1} becomes "Function=addLoginInfo&Account=A1" in HashMap iteration order. Returns
	 * "" for null or empty params, a non-200 response or an I/O failure, and the response body (or
	 * null from readStream) otherwise.
	 */
	private static String postForm(Map<String, String> params, String charsetName)
	{
		StringBuilder body = new StringBuilder();
		if (params != null && !params.isEmpty())
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				try
				{
					body.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charsetName))
							.append("&");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
			// drop the trailing "&"
			body.deleteCharAt(body.length() - 1);
			try
			{
				HttpURLConnection connection = (HttpURLConnection) serverUrl.openConnection();
				// Limits only the connection attempt, to 3000 ms.
				connection.setConnectTimeout(3000);
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// Content-Length is taken from this same byte array, which is written below, so
				// the header matches the body sent.
				byte[] bodyBytes = body.toString().getBytes();
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
				OutputStream output = connection.getOutputStream();
				output.write(bodyBytes, 0, bodyBytes.length);
				output.close();
				if (connection.getResponseCode() == 200)
					return readStream(connection.getInputStream(), charsetName);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}

	public static void reportLogin()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Mode 0 is Context.MODE_PRIVATE; a missing account yields "", which is still posted.
		SharedPreferences accountPrefs = BaseActivity.currentActivity.getSharedPreferences("TradeAccount", 0);
		String account = accountPrefs.getString("TradeAcc", "");
		params.put("Function", "addLoginInfo");
		params.put("Account", account);
		try
		{
			if ((serverUrl != null) && (!serverUrl.equals("")))
			{
				String response = postForm(params, "UTF-8");
				// String.valueOf turns a null response into the text "null" instead of throwing.
				Log.e("devtrace", new StringBuilder(String.valueOf(response)).toString());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
