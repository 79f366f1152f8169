/*
 * Answers the chart requests from the moving prices. trend, kline, timeOrDayKline and ticks each
 * take the first body element through LinkServers.body and refuse with "11" when the symbol is
 * unknown. kline and timeOrDayKline both go through bars, which counts bar start times back from
 * the newest one, skipping weekends, for up to 1200 bars, then walks the price back from the last
 * price. Each bar's random draws are seeded by code, period and start time, so they stay the same
 * between requests, but the prices move with the last price. For trend, a market opening at "0930"
 * with Beijing time 10:00 on a weekday gives 600 - 570 + 1 = 31 points. ticks and the push thread
 * share the ticks map through recordTick, which keeps at most 200 entries per symbol; both reach
 * it only while holding the LinkServers lock. The push thread starts once and keeps running;
 * stopPush only clears tickPush, so the loop goes on sleeping.
 */
package standin.link;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Prices;

/**
 * Stand-in for the product's quote server's chart data as the ViewData library reaches it: fun 61
 * (a symbol's minute trend of the day), 59 and 71 (K-line bars of a period, the newest or those up
 * to a given bar), 60 (the latest ticks) and the tick push 79. Everything is derived from the
 * moving prices of standin.Prices, so the last point, bar and tick carry the quote list's last
 * price; the history before it is a random walk seeded by the symbol and the time, the same on
 * every request. Times follow the app: trend points in minutes after midnight UTC, bar and tick
 * times packed as DosDateTime (UTC hours); the market's hours are Beijing time, Monday to Friday.
 */
final class ChartServer {

	/** The symbol whose ticks are pushed (fun 60 with PushFlag "1"), or null. */
	private static String[] tickPush;
	private static Thread pusher;
	/** Ticks recorded per symbol: {time ms, price, volume}. */
	private static final Map<String, List<double[]>> ticks = new HashMap<String, List<double[]>>();

	/** Fun 61: the day's minute trend, every minute from the open to now (the whole session outside it). */
	static JSONObject trend(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		JSONObject merch = data.optJSONObject("Merch");
		Prices.Quote q = merch == null ? null : Prices.get(merch.optString("Market"), merch.optString("Code"));
		JSONObject market = q == null ? null : LinkServers.market(q.market);
		if (market == null) {
			return LinkServers.refusal(request, "11", "无此商品");
		}
		int open = hhmm(market.optString("open"));
		int close = hhmm(market.optString("close"));
		Calendar now = beijing(System.currentTimeMillis());
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int count = close - open + 1;
		if (weekday(now) && minute >= open && minute < close) {
			count = minute - open + 1;
		}
		Random random = new Random(seed(q.code, "trend", now.get(Calendar.YEAR) * 400 + now.get(Calendar.DAY_OF_YEAR)));
		double[] walk = new double[count];
		for (int i = 1; i < count; i++) {
			walk[i] = walk[i - 1] + random.nextGaussian() * q.base * 0.0008;
		}
		// The walk is scaled down where it would leave the quote's day low and high.
		double start = q.open, end = q.last, high = Math.max(q.high, end), low = Math.min(q.low, end);
		double scale = 1;
		for (int i = 0; i < count; i++) {
			double along = count == 1 ? 1 : (double) i / (count - 1);
			double line = start + (end - start) * along, away = walk[i] - walk[count - 1] * along;
			scale = Math.min(scale, away > 0 ? (high - line) / away : away < 0 ? (low - line) / away : 1);
		}
		int first = 0;
		if ("2".equals(data.optString("TType"))) {
			first = Math.max(0, count - Math.max(1, parse(data.optString("iValue2"), count)));
		}
		int utcOpen = Integer.parseInt(LinkServers.minutes(market.optString("open")));
		JSONArray points = new JSONArray();
		long volume = 0;
		double amount = 0;
		for (int i = 0; i < count; i++) {
			double along = count == 1 ? 1 : (double) i / (count - 1);
			double price = Prices.round(start + (end - start) * along + (walk[i] - walk[count - 1] * along) * scale, q.decimals);
			long vol = 1 + random.nextInt(60);
			volume += vol;
			amount += vol * price;
			if (i >= first) {
				JSONObject point = new JSONObject();
				point.put("Time", String.valueOf(utcOpen + i));
				point.put("Price", format(price, q.decimals));
				point.put("Avg", format(amount / volume, q.decimals + 1));
				point.put("Vol", String.valueOf(vol));
				point.put("Amo", format(vol * price, 2));
				points.put(point);
			}
		}
		JSONObject element = new JSONObject();
		element.put("Merch", merch(q));
		element.put("Day", String.valueOf(pack(System.currentTimeMillis()) & ~0x1FFFFL));
		element.put("LClose", format(q.prevClose, q.decimals));
		element.put("LAvg", format(q.prevClose, q.decimals));
		element.put("PushFlag", data.optString("PushFlag", "0"));
		element.put("Tread", points);
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** Fun 59: K-line bars of the period LType; iValue1 "0" the newest iValue2 bars, else those up to the bar of that time. */
	static JSONObject kline(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		JSONObject merch = data.optJSONObject("Merch");
		Prices.Quote q = merch == null ? null : Prices.get(merch.optString("Market"), merch.optString("Code"));
		if (q == null) {
			return LinkServers.refusal(request, "11", "无此商品");
		}
		String type = data.optString("LType");
		JSONArray bars = bars(q, type, 0, data.optString("iValue1"), parse(data.optString("iValue2"), 200));
		if (bars == null) {
			return LinkServers.refusal(request, "12", "不支持的K线周期");
		}
		JSONObject element = new JSONObject();
		element.put("Merch", merch(q));
		element.put("PushFlag", data.optString("PushFlag", "0"));
		element.put("LType", type);
		element.put("LTime", LinkServers.serverTime());
		element.put("Weight", data.optString("Weight", ""));
		element.put("KLine", bars);
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** Fun 71: bars of uTypeCount minutes (bMinute "8"/"9"), as fun 59 does for the fixed periods. */
	static JSONObject timeOrDayKline(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		JSONObject symbol = data.optJSONObject("stSymbol");
		Prices.Quote q = symbol == null ? null : Prices.get(symbol.optString("uMarket"), symbol.optString("aCode"));
		if (q == null) {
			return LinkServers.refusal(request, "11", "无此商品");
		}
		String type = data.optString("bMinute");
		int typeCount = parse(data.optString("uTypeCount"), 1);
		JSONArray bars = bars(q, type, Math.max(1, typeCount), data.optString("uTimeValue1"),
				parse(data.optString("uTimeValue2"), 200));
		if (bars == null) {
			return LinkServers.refusal(request, "12", "不支持的K线周期");
		}
		JSONObject element = new JSONObject();
		element.put("Merch", merch(q));
		element.put("Weight", data.optString("uWeight", ""));
		element.put("bMinute", type);
		element.put("LTime", LinkServers.serverTime());
		element.put("PushFlag", data.optString("uPushFlag", "0"));
		element.put("TypeCount", String.valueOf(typeCount));
		element.put("KLine", bars);
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** Fun 60: the latest iValue2 ticks; PushFlag "1" pushes each new one (fun 79) until fun 62 stops it. */
	static JSONObject ticks(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		JSONObject merch = data.optJSONObject("Merch");
		Prices.Quote q = merch == null ? null : Prices.get(merch.optString("Market"), merch.optString("Code"));
		if (q == null) {
			return LinkServers.refusal(request, "11", "无此商品");
		}
		List<double[]> list = recordTick(q);
		int count = Math.min(list.size(), parse(data.optString("iValue2"), 20));
		JSONArray items = new JSONArray();
		for (int i = list.size() - count; i < list.size(); i++) {
			items.put(tick(list.get(i), i == 0 ? list.get(i)[1] : list.get(i - 1)[1], q.decimals));
		}
		JSONObject element = new JSONObject();
		element.put("Merch", merch(q));
		element.put("LClose", format(q.prevClose, q.decimals));
		element.put("LAvg", format(q.prevClose, q.decimals));
		element.put("LHold", "0");
		element.put("Day", String.valueOf(pack(System.currentTimeMillis()) & ~0x1FFFFL));
		element.put("PushFlag", data.optString("PushFlag", "0"));
		element.put("Tick", items);
		if ("1".equals(data.optString("PushFlag"))) {
			startTickPush(q.market, q.code);
		}
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** Ends the tick push (the app's fun 62 with Type "0" cancels every push). */
	static synchronized void stopPush() {
		tickPush = null;
	}

	private static synchronized void startTickPush(String market, String code) {
		tickPush = new String[] {market, code};
		if (pusher == null) {
			pusher = new Thread(ChartServer::pushTicks, "standin-tick-push");
			pusher.setDaemon(true);
			pusher.start();
		}
	}

	/** Every 2 seconds the pushed symbol trades once, and the trade goes to the app as fun 79. */
	private static void pushTicks() {
		while (true) {
			try {
				Thread.sleep(2000);
				String[] symbol;
				synchronized (ChartServer.class) {
					symbol = tickPush;
				}
				if (symbol == null) {
					continue;
				}
				JSONObject item;
				synchronized (LinkServers.class) {
					Prices.Quote q = Prices.tick(symbol[0], symbol[1]);
					List<double[]> list = recordTick(q);
					item = tick(list.get(list.size() - 1), list.get(list.size() - 2)[1], q.decimals);
					item.put("Merch", merch(q));
				}
				JSONObject element = new JSONObject();
				element.put("TickPush", new JSONArray().put(item));
				LinkServers.push("79", new JSONArray().put(element));
			} catch (InterruptedException e) {
				return;
			} catch (JSONException e) {
				System.err.println("standin.link: tick push: " + e);
			}
		}
	}

	/**
	 * The symbol's ticks, with its latest trade added when the moving price has traded since. The
	 * first call begins with 20 earlier trades, a walk back from the price.
	 */
	private static List<double[]> recordTick(Prices.Quote q) {
		String key = q.market + ":" + q.code;
		List<double[]> list = ticks.get(key);
		if (list == null) {
			list = new ArrayList<double[]>();
			Random random = new Random(seed(q.code, "tick", q.time / 60000));
			double price = q.last;
			for (int i = 20; i > 0; i--) {
				list.add(0, new double[] {q.time - i * 3000L, price, 1 + random.nextInt(30)});
				price = Prices.round(price - q.base * 0.002 * (random.nextInt(5) - 2), q.decimals);
			}
			ticks.put(key, list);
		}
		double[] last = list.get(list.size() - 1);
		if (q.time > last[0]) {
			list.add(new double[] {q.time, q.last, 1 + new Random(q.time).nextInt(50)});
			if (list.size() > 200) {
				list.remove(0);
			}
		}
		return list;
	}

	private static JSONObject tick(double[] t, double previous, int decimals) throws JSONException {
		long time = (long) t[0];
		JSONObject item = new JSONObject();
		item.put("Time", String.valueOf(pack(time)));
		item.put("MSecond", String.valueOf(time % 1000));
		item.put("Price", format(t[1], decimals));
		item.put("Vol", String.valueOf((long) t[2]));
		item.put("Amo", String.valueOf(Math.round(t[1] * t[2])));
		// 1 主动买（价格不低于上一笔），2 主动卖
		item.put("Flag", t[1] >= previous ? "1" : "2");
		return item;
	}

	/**
	 * Bars of a period: ktype codes as the app's K-line titles name them (1, 4, 2, 101, 5, 102, 6, 3,
	 * 103, 104, 105 minute periods; 8 and 9 typeCount minutes; 10 and 12 day, 11 week, 20 month).
	 * from "0" (or empty) gives the newest count bars, else the count bars up to the one of that
	 * time. Null when the period is unknown.
	 */
	private static JSONArray bars(Prices.Quote q, String type, int typeCount, String from, int count)
			throws JSONException {
		JSONObject market = LinkServers.market(q.market);
		int minutes;
		char unit = 'm';
		switch (type) {
		case "1": minutes = 1; break;
		case "4": minutes = 3; break;
		case "2": minutes = 5; break;
		case "101": minutes = 10; break;
		case "5": minutes = 15; break;
		case "102": minutes = 20; break;
		case "6": minutes = 30; break;
		case "3": minutes = 60; break;
		case "103": minutes = 120; break;
		case "104": minutes = 180; break;
		case "105": minutes = 240; break;
		case "8": case "9": minutes = typeCount; break;
		case "10": case "12": minutes = 0; unit = 'd'; break;
		case "11": minutes = 0; unit = 'w'; break;
		case "20": minutes = 0; unit = 'M'; break;
		default: return null;
		}
		long end = 0;
		if (from != null && !from.isEmpty() && !from.equals("0")) {
			end = Long.parseLong(from) & 0xFFFFFFFFL;
		}
		int open = hhmm(market.optString("open"));
		int close = hhmm(market.optString("close"));
		// 从最新的一根向前排出各根K线的开始时间（毫秒），最多 1200 根
		List<Long> starts = new ArrayList<Long>();
		Calendar day = beijing(System.currentTimeMillis());
		int nowMinute = day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE);
		boolean today = weekday(day) && nowMinute >= open;
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (!today) {
			do {
				day.add(Calendar.DAY_OF_MONTH, -1);
			} while (!weekday(day));
		}
		int limit = 1200;
		if (unit == 'm') {
			int last = today ? Math.min(nowMinute, close - 1) : close - 1;
			while (starts.size() < limit) {
				for (int m = open + (last - open) / minutes * minutes; m >= open && starts.size() < limit; m -= minutes) {
					starts.add(day.getTimeInMillis() + m * 60000L);
				}
				last = close - 1;
				do {
					day.add(Calendar.DAY_OF_MONTH, -1);
				} while (!weekday(day));
			}
		} else {
			if (unit == 'w') {
				day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else if (unit == 'M') {
				day.set(Calendar.DAY_OF_MONTH, 1);
			}
			while (starts.size() < limit) {
				starts.add(day.getTimeInMillis());
				if (unit == 'd') {
					do {
						day.add(Calendar.DAY_OF_MONTH, -1);
					} while (!weekday(day));
				} else {
					day.add(unit == 'w' ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, -1);
				}
			}
		}
		// 价格自最新价向前随机游走；每根的随机数只取决于品种、周期和该根的时间
		double sigma = unit == 'd' ? 0.012 : unit == 'w' ? 0.025 : unit == 'M' ? 0.05 : 0.0012 * Math.sqrt(minutes);
		int n = starts.size();
		double[] closes = new double[n];
		double[] opens = new double[n];
		double[] highs = new double[n];
		double[] lows = new double[n];
		long[] vols = new long[n];
		double price = q.last;
		for (int i = 0; i < n; i++) {
			Random random = new Random(seed(q.code, type + "/" + typeCount, starts.get(i)));
			closes[i] = price;
			price = price * (1 - random.nextGaussian() * sigma);
			opens[i] = price * (1 + random.nextGaussian() * sigma / 4);
			double spread = Math.abs(random.nextGaussian()) * sigma / 2;
			highs[i] = Math.max(opens[i], closes[i]) * (1 + spread);
			lows[i] = Math.min(opens[i], closes[i]) * (1 - spread);
			vols[i] = (long) ((50 + random.nextInt(500)) * (unit == 'm' ? Math.max(1, minutes / 5) : 20));
		}
		if (unit != 'm') {
			// 今天（本周、本月）的K线含当日的开盘价、最高价和最低价
			opens[0] = unit == 'd' ? q.open : opens[0];
			highs[0] = Math.max(highs[0], q.high);
			lows[0] = Math.min(lows[0], q.low);
		}
		int newest = 0;
		if (end != 0) {
			newest = n;
			for (int i = 0; i < n; i++) {
				if ((pack(starts.get(i)) & 0xFFFFFFFFL) <= end) {
					newest = i;
					break;
				}
			}
		}
		JSONArray bars = new JSONArray();
		for (int i = Math.min(n, newest + count) - 1; i >= newest; i--) {
			JSONObject bar = new JSONObject();
			bar.put("Time", String.valueOf(pack(starts.get(i))));
			bar.put("Open", format(opens[i], q.decimals));
			bar.put("High", format(highs[i], q.decimals));
			bar.put("Low", format(lows[i], q.decimals));
			bar.put("Close", format(closes[i], q.decimals));
			bar.put("Vol", String.valueOf(vols[i]));
			bar.put("Amo", String.valueOf(Math.round(vols[i] * closes[i])));
			bars.put(bar);
		}
		return bars;
	}

	private static JSONObject merch(Prices.Quote q) throws JSONException {
		JSONObject merch = new JSONObject();
		merch.put("Market", q.market);
		merch.put("Code", q.code);
		return merch;
	}

	/** An instant packed as the app reads it (DosDateTime, UTC hours), unsigned. */
	static long pack(long millis) {
		Calendar t = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		t.setTimeInMillis(millis);
		return (long) (t.get(Calendar.YEAR) - 1980) << 26 | (long) (t.get(Calendar.MONTH) + 1) << 22
				| t.get(Calendar.DAY_OF_MONTH) << 17 | t.get(Calendar.HOUR_OF_DAY) << 12
				| t.get(Calendar.MINUTE) << 6 | t.get(Calendar.SECOND);
	}

	static Calendar beijing(long millis) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.setTimeInMillis(millis);
		return c;
	}

	private static boolean weekday(Calendar c) {
		int d = c.get(Calendar.DAY_OF_WEEK);
		return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
	}

	private static int hhmm(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
	}

	private static long seed(String code, String kind, long time) {
		return (code + "/" + kind).hashCode() * 1000003L + time;
	}

	private static int parse(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String format(double value, int decimals) {
		return String.format(java.util.Locale.US, "%." + Math.max(0, decimals) + "f", value);
	}

	private ChartServer() {
	}
}
