package standin.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Prices;
import standin.StandInData;

/**
 * Stand-in for the product's F10 pages (a symbol's profile) that the detail screen opens under the
 * zixun_url setting: /NewF10/F10/?code=..&market=.. shows the symbol of the shared data with its
 * market, trading hours and the day's moving quote (standin.Prices); an unknown symbol gets 404.
 */
final class F10Page {

	/** Answers the request if it is an F10 page; false otherwise. */
	static boolean serve(String path, Map<String, String> params, OutputStream out) throws IOException {
		if (!path.equals("/NewF10/F10/")) {
			return false;
		}
		String market = params.containsKey("market") ? params.get("market") : "";
		String code = params.containsKey("code") ? params.get("code") : "";
		JSONObject symbol = null;
		JSONArray symbols = StandInData.symbols();
		for (int i = 0; i < symbols.length(); i++) {
			JSONObject s = symbols.optJSONObject(i);
			if (s.optString("market").equals(market) && s.optString("code").equalsIgnoreCase(code)) {
				symbol = s;
			}
		}
		if (symbol == null) {
			write(out, "404 Not Found", "F10", "<p>无此商品</p>");
			return true;
		}
		JSONObject place = null;
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			if (markets.optJSONObject(i).optString("id").equals(market)) {
				place = markets.optJSONObject(i);
			}
		}
		Prices.Quote q = Prices.get(symbol.optString("market"), symbol.optString("code"));
		String f = "%." + q.decimals + "f";
		StringBuilder html = new StringBuilder("<table>");
		row(html, "名称", symbol.optString("name"));
		row(html, "代码", symbol.optString("code"));
		row(html, "市场", place == null ? market : place.optString("name"));
		if (place != null) {
			row(html, "交易时间", hours(place.optString("open")) + "-" + hours(place.optString("close")));
		}
		row(html, "最新价", String.format(Locale.US, f, q.last));
		row(html, "今开", String.format(Locale.US, f, q.open));
		row(html, "最高", String.format(Locale.US, f, q.high));
		row(html, "最低", String.format(Locale.US, f, q.low));
		row(html, "昨收", String.format(Locale.US, f, q.prevClose));
		row(html, "成交量", String.valueOf(q.volume));
		html.append("</table>");
		write(out, "200 OK", "F10-" + symbol.optString("name"), html.toString());
		return true;
	}

	private static void row(StringBuilder html, String label, String value) {
		html.append("<tr><th>").append(label).append("</th><td>").append(value.replace("&", "&amp;").replace("<", "&lt;"))
				.append("</td></tr>");
	}

	private static String hours(String hhmm) {
		return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
	}

	private static void write(OutputStream out, String status, String title, String body) throws IOException {
		byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>").getBytes("UTF-8");
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	private F10Page() {
	}
}
