package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in servers' market: each symbol of StandInData trades around its base price. Every
 * tick() moves a symbol's last price by a small random step (kept within 10% of the base), adds
 * volume, and keeps the day's open, high, low and previous close, so that each answer and push that
 * reads it shows a change. Shared by the link's and the classic quote and trade stand-ins.
 */
public final class Prices {

	/** One symbol's day. */
	public static final class Quote {
		public final String market;
		public final String code;
		public final String name;
		public final int decimals;
		public final double base;
		public double prevClose;
		public double open;
		public double high;
		public double low;
		public double last;
		public long volume;
		/** The lots of the last trade (0 before the first). */
		public long lastVolume;
		public double amount;
		/** When the last price changed, in milliseconds. */
		public long time;

		Quote(JSONObject symbol, int decimals) {
			market = symbol.optString("market");
			code = symbol.optString("code");
			name = symbol.optString("name");
			this.decimals = decimals;
			base = Double.parseDouble(symbol.optString("price"));
			prevClose = base;
			open = base;
			high = base;
			low = base;
			last = base;
			time = System.currentTimeMillis();
		}

		/** The price one step of the market's decimals away from the last price, up or down. */
		public double bid() {
			return round(last - step(), decimals);
		}

		public double ask() {
			return round(last + step(), decimals);
		}

		private double step() {
			return Math.pow(10, -decimals);
		}
	}

	private static final Map<String, Quote> quotes = new HashMap<String, Quote>();
	private static final Random random = new Random();

	private static String key(String market, String code) {
		return market + ":" + code;
	}

	private static void load() {
		if (!quotes.isEmpty()) {
			return;
		}
		Map<String, Integer> decimals = new HashMap<String, Integer>();
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			decimals.put(markets.optJSONObject(i).optString("id"), markets.optJSONObject(i).optInt("decimals"));
		}
		JSONArray symbols = StandInData.symbols();
		for (int i = 0; i < symbols.length(); i++) {
			JSONObject symbol = symbols.optJSONObject(i);
			Integer d = decimals.get(symbol.optString("market"));
			Quote quote = new Quote(symbol, d == null ? 2 : d);
			quotes.put(key(quote.market, quote.code), quote);
		}
	}

	/** The symbol's quote as it stands, or null when the symbol is not traded here. */
	public static synchronized Quote get(String market, String code) {
		load();
		return quotes.get(key(market, code));
	}

	/** Every symbol's quote. */
	public static synchronized Quote[] all() {
		load();
		return quotes.values().toArray(new Quote[0]);
	}

	/** Moves the symbol's price one trade on, and returns its quote (null when not traded here). */
	public static synchronized Quote tick(String market, String code) {
		Quote q = get(market, code);
		if (q == null) {
			return null;
		}
		double move = q.base * 0.002 * (random.nextInt(5) - 2);
		double next = Math.max(q.base * 0.9, Math.min(q.base * 1.1, q.last + move));
		q.last = round(next, q.decimals);
		q.high = Math.max(q.high, q.last);
		q.low = Math.min(q.low, q.last);
		int lots = 1 + random.nextInt(50);
		q.volume += lots;
		q.lastVolume = lots;
		q.amount += lots * q.last;
		q.time = System.currentTimeMillis();
		return q;
	}

	public static double round(double value, int decimals) {
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	private Prices() {
	}
}
