package standin.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the product's web pages that the app shows in its WebViews, and for its download of
 * the client package, on the web server's port (WebServer):
 * - news (R.string.zixun_url): /NewF10/zixun/ lists the shared data's news, newest first, each
 *   link calling the app's script interface Android.clickOnAndroid(address, title);
 *   /NewF10/zixun/<id>.html is one article; /NewF10/linkzx/?code=..&market=.. lists a symbol's news;
 * - account opening (R.string.dianzheng_url): /account/ leads to /account/index.html, a form whose
 *   /account/open adds an account to the shared accounts with a new number and password;
 * - /upgrade/<name>.apk: the client package of the shared data's client version (the login answer's
 *   upAd names it), built as a zip archive.
 */
final class InfoPages {

	private static final String HOST = "http://127.0.0.1:" + WebServer.PORT;
	private static final Random random = new Random();

	/** Answers the request if the path is one of these pages; false otherwise. */
	static boolean serve(String path, Map<String, String> params, OutputStream out) throws IOException, JSONException {
		if (path.equals("/NewF10/zixun/")) {
			page(out, "资讯", newsList(null, null));
		} else if (path.matches("/NewF10/zixun/\\d+\\.html")) {
			JSONObject item = news(path.substring(14, path.length() - 5));
			if (item == null) {
				page(out, 404, "资讯", "<p>该资讯不存在</p>");
			} else {
				page(out, item.optString("title"), article(item));
			}
		} else if (path.equals("/NewF10/linkzx/")) {
			page(out, "相关资讯", newsList(params.get("market"), params.get("code")));
		} else if (path.equals("/account/")) {
			write(out, "302 Found", "Location: " + HOST + "/account/index.html\r\n", "text/html; charset=UTF-8", new byte[0]);
		} else if (path.equals("/account/index.html")) {
			page(out, "在线开户", openForm(""));
		} else if (path.equals("/account/open")) {
			openAccount(out, params);
		} else if (path.startsWith("/upgrade/") && path.endsWith(".apk")) {
			write(out, "200 OK", "", "application/vnd.android.package-archive", clientPackage());
		} else {
			return false;
		}
		return true;
	}

	/** The news of a symbol (market and code given) or all news, newest first, as links. */
	private static String newsList(String market, String code) {
		JSONArray news = StandInData.get().optJSONArray("news");
		String symbol = market + ":" + code;
		StringBuilder html = new StringBuilder("<ul>");
		int count = 0;
		for (int i = news.length() - 1; i >= 0; i--) {
			JSONObject item = news.optJSONObject(i);
			if (market != null && !item.optJSONArray("symbols").toString().contains("\"" + symbol + "\"")) {
				continue;
			}
			String address = HOST + "/NewF10/zixun/" + item.optString("id") + ".html";
			html.append("<li><a href=\"javascript:void(0)\" onclick=\"Android.clickOnAndroid('").append(script(address))
					.append("','").append(script(item.optString("title"))).append("')\">").append(text(item.optString("title")))
					.append("</a> <span>").append(text(item.optString("time"))).append("</span></li>");
			count++;
		}
		return count == 0 ? "<p>暂无资讯</p>" : html.append("</ul>").toString();
	}

	private static String article(JSONObject item) {
		StringBuilder html = new StringBuilder();
		html.append("<h3>").append(text(item.optString("title"))).append("</h3><p>").append(text(item.optString("time")))
				.append("</p><p>").append(text(item.optString("text"))).append("</p>");
		JSONArray symbols = item.optJSONArray("symbols");
		for (int i = 0; i < symbols.length(); i++) {
			JSONObject symbol = symbol(symbols.optString(i));
			if (symbol != null) {
				html.append("<p>相关品种：").append(text(symbol.optString("name"))).append("</p>");
			}
		}
		return html.toString();
	}

	private static String openForm(String error) {
		StringBuilder markets = new StringBuilder();
		JSONArray list = StandInData.markets();
		for (int i = 0; i < list.length(); i++) {
			markets.append(i == 0 ? "" : "、").append(text(list.optJSONObject(i).optString("name")));
		}
		return (error.isEmpty() ? "" : "<p>" + text(error) + "</p>") + "<p>可交易市场：" + markets + "</p>"
				+ "<form method=\"post\" action=\"open\">姓名 <input name=\"name\"/><br/>手机 <input name=\"phone\"/><br/>"
				+ "<input type=\"submit\" value=\"开户\"/></form>";
	}

	/** /account/open: a new account with the next free number and a random 6-digit password. */
	private static void openAccount(OutputStream out, Map<String, String> params) throws IOException, JSONException {
		String name = params.containsKey("name") ? params.get("name").trim() : "";
		String phone = params.containsKey("phone") ? params.get("phone").trim() : "";
		if (name.isEmpty() || !phone.matches("1\\d{10}")) {
			page(out, "在线开户", openForm(name.isEmpty() ? "请输入姓名" : "手机号码格式错误"));
			return;
		}
		JSONArray accounts = StandInData.accounts();
		String user;
		String password = String.format("%06d", random.nextInt(1000000));
		synchronized (accounts) {
			long last = 10000;
			for (int i = 0; i < accounts.length(); i++) {
				String existing = accounts.optJSONObject(i).optString("user");
				if (existing.matches("\\d{1,9}")) {
					last = Math.max(last, Long.parseLong(existing));
				}
			}
			user = String.valueOf(last + 1);
			accounts.put(new JSONObject().put("user", user).put("password", password).put("name", name).put("phone", phone)
					.put("funds", "0.00"));
		}
		page(out, "开户成功", "<p>" + text(name) + "，您的账号：" + user + "</p><p>初始密码：" + password + "</p>");
	}

	/** The client package of the shared data's client version: a zip naming the product and version. */
	private static byte[] clientPackage() throws IOException {
		JSONObject client = StandInData.get().optJSONObject("client");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The archive holds only version.txt and no AndroidManifest.xml or code, so Android
			// cannot install it as a package, as it would the product's real client download.
			ZipEntry entry = new ZipEntry("version.txt");
			entry.setTime(0); // the same bytes on each download
			zip.putNextEntry(entry);
			zip.write(("product=" + client.optString("product") + "\nversion=" + client.optString("version") + "\n").getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static JSONObject news(String id) {
		JSONArray news = StandInData.get().optJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			if (news.optJSONObject(i).optString("id").equals(id)) {
				return news.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject symbol(String marketAndCode) {
		JSONArray symbols = StandInData.symbols();
		for (int i = 0; i < symbols.length(); i++) {
			JSONObject s = symbols.optJSONObject(i);
			if ((s.optString("market") + ":" + s.optString("code")).equals(marketAndCode)) {
				return s;
			}
		}
		return null;
	}

	private static void page(OutputStream out, String title, String body) throws IOException {
		page(out, 200, title, body);
	}

	private static void page(OutputStream out, int status, String title, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/><title>" + text(title) + "</title></head><body>" + body
				+ "</body></html>";
		write(out, status == 200 ? "200 OK" : "404 Not Found", "", "text/html; charset=UTF-8", html.getBytes("UTF-8"));
	}

	private static void write(OutputStream out, String status, String headers, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}

	/** Text for HTML. */
	private static String text(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Text for a single-quoted script string inside an HTML attribute. */
	private static String script(String s) {
		return text(s.replace("\\", "\\\\").replace("'", "\\'"));
	}

	private InfoPages() {
	}
}
