/*
 * Wraps an XG text message. It copies title and content, stamps the local time of construction,
 * and parses the custom JSON into type, id, uid, name and exd. exd is then parsed as JSON holding
 * the market under "m" and the code under "c".
 */
package com.lorsaren.xgapi;

import app.log.Log2;

import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送类
 */
public final class PushTextMessage {
	private String title;
	private String content;
	private String customContent;
	private int type;
	private String name;
	private int id;
	private String market = "";
	private String code = "";
	private int uid;
	private String exd;
	private String time;
	
	public PushTextMessage(final XGPushTextMessage message) {
		super();
		title = message.getTitle();
		content = message.getContent();
		customContent = message.getCustomContent();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date time = new Date();
		this.time = sdf.format(time);
			
		String json = customContent;
		if ( json != null && json.length() != 0) {
			try {
				JSONObject customJson = new JSONObject(json);
				// Keys are read in this order. A missing or non-integer key throws and leaves it
				// and every later field at its default; for example, no uid leaves name and exd
				// null.
				type = customJson.getInt("type");
				id = customJson.getInt("id");
				uid = customJson.getInt("uid");
				name = customJson.getString("name");
				exd = customJson.getString("exd");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If exd is null, is not valid JSON or lacks "m" or "c", the catch resets market and code
		// to empty strings, so neither is ever null.
		json = exd;
		try {
			JSONObject exdJson = new JSONObject(json);
			market = exdJson.getString("m");
			code = exdJson.getString("c");
		} catch (Exception e) {
			Log2.debugLog.error("获取市场和代码失败。", e);
			market = "";
			code = "";
		}
	}
	
	
	public String getName() {
		return name;
	}


	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getMarket() {
		return market;
	}

	public String getCode() {
		return code;
	}
	
	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ZSCFPushTextMessage ");
		builder.append("[title=").append(title).append(", content=").append(content);
		builder.append(", customContent=").append(customContent);
		return builder.toString();
	}
	
}
