package standin.quote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the messages the product's push server has sent, which its classic quote server
 * lists again for the message screen (com.lorsaren.market.PushedMessageActivity). Each message the
 * XG push stand-in is asked to push is kept with the type, id and tag name of its custom_content
 * (a message without a type is of type 2, the type the message screen takes for a push without one).
 * The table requests (type 1002) are answered from them with the XML the client's readers take in
 * the Content field and the asked key as InfoIndex: 4012 the tags (GetState: a Type per message
 * type), 4013 a tag's messages, newest first, at most Limit, from MaxPK (Order 1: ids below it,
 * Order 0: ids above it; MaxPK 0: from the newest), with AllCount all the tag's messages
 * (QueryInfoList), 4014 one message (QueryInfoCon, with its text; the latest of that id).
 */
public final class PushedMessages {

	/** type, id, tag name, title, content, time */
	private static final List<String[]> messages = new ArrayList<String[]>();

	/** Keeps a message as the push server sends it. */
	public static void record(String title, String content, String custom) {
		JSONObject fields;
		try {
			fields = new JSONObject(custom == null ? "{}" : custom);
		} catch (JSONException e) {
			fields = new JSONObject();
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		synchronized (messages) {
			messages.add(new String[] { fields.optString("type", "2"), fields.optString("id", "0"),
					fields.optString("name"), title == null ? "" : title, content == null ? "" : content, time });
		}
	}

	/** The InfoIndex and Content of the answer to the asked command (4012, 4013 or 4014). */
	static String[] answer(int command, Map<String, String> asked) {
		StringBuilder xml = new StringBuilder();
		synchronized (messages) {
			if (command == 4012) {
				Map<String, String> tags = new LinkedHashMap<String, String>();
				for (String[] m : messages) {
					tags.put(m[0], m[2]);
				}
				xml.append("<GetState UserID=\"").append(escape(asked.get("UserID"))).append("\">");
				for (Map.Entry<String, String> tag : tags.entrySet()) {
					xml.append("<Type InfoType=\"").append(escape(tag.getKey())).append("\" Name=\"")
							.append(escape(tag.getValue())).append("\"/>");
				}
				return new String[] { asked.get("UserID"), xml.append("</GetState>").toString() };
			}
			if (command == 4013) {
				String type = asked.get("InfoType");
				int limit = ClassicQuoteServer.parse(String.valueOf(asked.get("Limit")), 20);
				int from = ClassicQuoteServer.parse(String.valueOf(asked.get("MaxPK")), 0);
				boolean newer = "0".equals(asked.get("Order"));
				StringBuilder rows = new StringBuilder();
				int count = 0;
				int all = 0;
				for (int i = messages.size() - 1; i >= 0; i--) {
					String[] m = messages.get(i);
					int id = ClassicQuoteServer.parse(m[1], 0);
					all += m[0].equals(type) ? 1 : 0;
					if (m[0].equals(type) && count < limit && (from == 0 || (newer ? id > from : id < from))) {
						count++;
						rows.append("<Info InfoID=\"").append(escape(m[1])).append("\" Time=\"").append(m[5])
								.append("\" ConLen=\"").append(m[4].length()).append("\"><Title>").append(escape(m[3]))
								.append("</Title></Info>");
					}
				}
				xml.append("<QueryInfoList InfoType=\"").append(escape(type)).append("\" Count=\"").append(count)
						.append("\" AllCount=\"").append(all).append("\">").append(rows).append("</QueryInfoList>");
				return new String[] { type, xml.toString() };
			}
			String id = asked.get("InfoID");
			for (int i = messages.size() - 1; i >= 0 && xml.length() == 0; i--) {
				String[] m = messages.get(i);
				if (m[1].equals(id)) {
					xml.append("<QueryInfoCon InfoID=\"").append(escape(id)).append("\" Time=\"").append(m[5])
							.append("\" ConLen=\"").append(m[4].length()).append("\"><Title>").append(escape(m[3]))
							.append("</Title><Content>").append(escape(m[4])).append("</Content></QueryInfoCon>");
				}
			}
			return new String[] { id, xml.toString() };
		}
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private PushedMessages() {
	}
}
