/*
 * Answers the list, quote, push-control and search requests. list takes a page out of
 * marketSymbols or blockSymbols: Pos 5 and Count 10 over 12 symbols gives indexes 5 to 11, with
 * TCount 12. quotes calls Prices.tick for each symbol, so every request moves that symbol's price
 * by one trade. With a push flag, quotes adds the symbol to the pushed set and starts the push
 * thread once. pushQuotes copies that set while holding the ListServer lock, then ticks and builds
 * the quotes while holding the LinkServers lock. stopPushes clears this set and the chart's tick
 * push, but both threads stay alive and keep sleeping. search upper-cases the text and matches it
 * against the start of a code or of the pinyin initials; empty text finds nothing.
 */
package standin.link;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Prices;
import standin.StandInData;

/**
 * Stand-in for the product's quote server's symbol lists and quotes as the ViewData library reaches
 * them: fun 55 (the symbols of a market or block, a page of them from a position and count), 57
 * (the quotes of the symbols asked for, each one trade on from the last answer; with a PushFlag
 * other than "0" they are then pushed), the quote push 78 (every 2 seconds each pushed symbol
 * trades once and its quote goes to the app; a new quote login ends the pushes of the session before),
 * 62 (push control: Type "0" ends every push) and 63
 * (search: the symbols whose code starts with the text, or the initials of whose name's pinyin
 * do). Symbols, markets and blocks come from the shared data, the prices from standin.Prices.
 */
final class ListServer {

	/** The symbols whose quotes are pushed, "market:code". */
	private static final Set<String> pushed = new LinkedHashSet<String>();
	private static Thread pusher;

	/** Fun 55: a page of the symbols of a market (BOMInfo Type "1") or of a block (any other Type). */
	static JSONObject list(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		JSONObject bom = data.optJSONObject("BOMInfo");
		if (bom == null) {
			return LinkServers.refusal(request, "21", "缺少市场或板块");
		}
		List<JSONObject> symbols = "1".equals(bom.optString("Type")) ? marketSymbols(bom.optString("ID"))
				: blockSymbols(bom.optString("ID"));
		if (symbols == null) {
			return LinkServers.refusal(request, "22", "无此市场或板块");
		}
		int pos = Math.max(0, parse(data.optString("Pos"), 0));
		int count = Math.max(0, parse(data.optString("Count"), symbols.size()));
		JSONArray rows = new JSONArray();
		for (int i = pos; i < symbols.size() && i < pos + count; i++) {
			rows.put(info(symbols.get(i)));
		}
		JSONObject element = new JSONObject();
		element.put("Pos", String.valueOf(pos));
		element.put("TCount", String.valueOf(symbols.size()));
		element.put("GetQuote", data.optString("GetQuote", "0"));
		element.put("PushFlag", data.optString("PushFlag", "0"));
		element.put("iTradeTimeID", "1".equals(bom.optString("Type")) ? bom.optString("ID") : "0");
		element.put("BOMInfo", new JSONObject().put("ID", bom.optString("ID")).put("Type", bom.optString("Type")));
		element.put("RInfo", rows);
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** Fun 57: the quotes of the symbols of every Merch list, in the order asked; unknown symbols are left out. */
	static JSONObject quotes(JSONObject request) throws JSONException {
		JSONArray data = request.optJSONArray("publicBody_Data");
		JSONArray answer = new JSONArray();
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject info = data.optJSONObject(i);
			JSONArray merch = info == null ? null : info.optJSONArray("Merch");
			boolean push = !"0".equals(info == null ? "0" : info.optString("PushFlag", "0"));
			for (int j = 0; merch != null && j < merch.length(); j++) {
				JSONObject m = merch.optJSONObject(j);
				Prices.Quote q = Prices.tick(m.optString("Market"), m.optString("Code"));
				if (q == null) {
					continue;
				}
				answer.put(quote(q));
				if (push) {
					startPush(q.market + ":" + q.code);
				}
			}
		}
		return LinkServers.answer(request, answer);
	}

	/** Fun 62: Type "0" ends every push (the quotes' and the ticks'). */
	static JSONObject pushControl(JSONObject request) throws JSONException {
		if ("0".equals(LinkServers.body(request).optString("Type"))) {
			stopPushes();
		}
		return LinkServers.answer(request, new JSONArray().put(new JSONObject().put("uReserve", "0")));
	}

	/** Ends every push: on fun 62, and when a quote login (fun 51) opens a new session. */
	static void stopPushes() {
		synchronized (ListServer.class) {
			pushed.clear();
		}
		ChartServer.stopPush();
	}

	/** Fun 63: the symbols whose code, or whose name's pinyin initials, start with the text typed. */
	static JSONObject search(JSONObject request) throws JSONException {
		String text = LinkServers.body(request).optString("Code").trim().toUpperCase(Locale.ROOT);
		JSONArray found = new JSONArray();
		JSONArray symbols = StandInData.symbols();
		for (int i = 0; text.length() > 0 && i < symbols.length(); i++) {
			JSONObject s = symbols.optJSONObject(i);
			if (s.optString("code").toUpperCase(Locale.ROOT).startsWith(text) || initials(s.optString("name")).startsWith(text)) {
				found.put(info(s));
			}
		}
		return LinkServers.answer(request, new JSONArray().put(new JSONObject().put("RInfo", found)));
	}

	private static synchronized void startPush(String symbol) {
		pushed.add(symbol);
		if (pusher == null) {
			pusher = new Thread(ListServer::pushQuotes, "standin-quote-push");
			pusher.setDaemon(true);
			pusher.start();
		}
	}

	/** Every 2 seconds each pushed symbol trades once, and the quotes go to the app as fun 78. */
	private static void pushQuotes() {
		while (true) {
			try {
				Thread.sleep(2000);
				String[] symbols;
				synchronized (ListServer.class) {
					symbols = pushed.toArray(new String[0]);
				}
				if (symbols.length == 0) {
					continue;
				}
				JSONArray body = new JSONArray();
				synchronized (LinkServers.class) {
					for (String symbol : symbols) {
						String[] key = symbol.split(":");
						body.put(quote(Prices.tick(key[0], key[1])).put("UpdateType", "3"));
					}
				}
				LinkServers.push("78", body);
			} catch (InterruptedException e) {
				return;
			} catch (JSONException e) {
				System.err.println("standin.link: quote push: " + e);
			}
		}
	}

	/** One symbol's quote as fun 57 and 78 carry it. */
	private static JSONObject quote(Prices.Quote q) throws JSONException {
		JSONObject merch = new JSONObject();
		merch.put("Market", q.market);
		merch.put("Code", q.code);
		merch.put("Name", q.name);
		merch.put("TCode", q.code);
		merch.put("Unit", String.valueOf(q.decimals)); // the app shows prices with Unit decimals
		JSONObject e = new JSONObject();
		e.put("UpdateType", "0");
		e.put("iTradeTimeID", q.market);
		e.put("TType", "0");
		e.put("ValidFlag", "1");
		e.put("Time", String.valueOf(ChartServer.pack(System.currentTimeMillis())));
		e.put("MSecond", String.valueOf(q.time % 1000));
		e.put("New", price(q.last, q));
		e.put("Open", price(q.open, q));
		e.put("High", price(q.high, q));
		e.put("Low", price(q.low, q));
		e.put("LClose", price(q.prevClose, q));
		double avg = q.volume == 0 ? q.last : q.amount / q.volume;
		e.put("AvgPrice", price(avg, q));
		e.put("LAvg", price(q.prevClose, q));
		e.put("CVol", String.valueOf(q.lastVolume));
		e.put("Vol", String.valueOf(q.volume));
		e.put("Amo", String.valueOf(Math.round(q.amount)));
		e.put("LHold", "0");
		e.put("CHold", "0");
		e.put("Hold", "0");
		long buy = 10 + q.volume % 37;
		long sell = 10 + q.volume % 23;
		e.put("VolRate", String.valueOf(Prices.round((double) sell / buy, 2)));
		e.put("BuyVol", String.valueOf(buy));
		e.put("SellVol", String.valueOf(sell));
		e.put("Merch", merch);
		// Buy is the price a buyer pays (the ask) and Sale the price a seller gets (the bid), as the trade server quotes and fills them
		e.put("Buy", new JSONArray().put(new JSONObject().put("Price", price(q.ask(), q)).put("BVol", String.valueOf(buy)).put("BBroker", "0")));
		e.put("Sale", new JSONArray().put(new JSONObject().put("Price", price(q.bid(), q)).put("SVol", String.valueOf(sell)).put("SBroker", "0")));
		return e;
	}

	private static String price(double value, Prices.Quote q) {
		return String.format(Locale.ROOT, "%." + q.decimals + "f", value);
	}

	private static JSONObject info(JSONObject symbol) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("Market", symbol.optString("market"));
		r.put("Code", symbol.optString("code"));
		r.put("Name", symbol.optString("name"));
		r.put("TCode", symbol.optString("code"));
		r.put("Unit", String.valueOf(Prices.get(symbol.optString("market"), symbol.optString("code")).decimals));
		return r;
	}

	/** The market's symbols in the data's order, or null when there is no such market. */
	private static List<JSONObject> marketSymbols(String market) {
		if (LinkServers.market(market) == null) {
			return null;
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray symbols = StandInData.symbols();
		for (int i = 0; i < symbols.length(); i++) {
			if (symbols.optJSONObject(i).optString("market").equals(market)) {
				list.add(symbols.optJSONObject(i));
			}
		}
		return list;
	}

	/** The block's symbols in the block's order, or null when there is no such block. */
	private static List<JSONObject> blockSymbols(String id) {
		JSONArray blocks = StandInData.blocks();
		for (int i = 0; i < blocks.length(); i++) {
			if (blocks.optJSONObject(i).optString("id").equals(id)) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				JSONArray keys = blocks.optJSONObject(i).optJSONArray("symbols");
				JSONArray symbols = StandInData.symbols();
				for (int k = 0; k < keys.length(); k++) {
					for (int j = 0; j < symbols.length(); j++) {
						JSONObject s = symbols.optJSONObject(j);
						if ((s.optString("market") + ":" + s.optString("code")).equals(keys.optString(k))) {
							list.add(s);
						}
					}
				}
				return list;
			}
		}
		return null;
	}

	/** The first letters of the pinyin of a name's characters, upper case ("白银" gives "BY"). */
	static String initials(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return sb.toString().toUpperCase(Locale.ROOT);
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private ListServer() {
	}
}
