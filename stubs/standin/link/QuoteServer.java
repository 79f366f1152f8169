package standin.link;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the product's quote server as the ViewData library reaches it: fun 51 (quote login
 * with the auth session: answers the markets and blocks the user asked for, from the shared data)
 * and fun 74 (trading hours of each market).
 */
final class QuoteServer {

	/** The user logged in to the quote server, or null. */
	static String user;
	private static final Random random = new Random();

	/** Fun 51: log in to the quote server. */
	static JSONObject login(JSONObject request) throws JSONException {
		if (AuthServer.connected.get("2") == null) {
			return LinkServers.refusal(request, "5", "未连接行情服务器");
		}
		JSONObject data = LinkServers.body(request);
		String name = data.optString("aUser");
		if (LinkServers.account(name, data.optString("aPass")) == null
				|| !name.equals(AuthServer.sessions.get(data.optString("uSession")))) {
			return LinkServers.refusal(request, "6", "用户验证失败，请重新登录");
		}
		user = name;
		ListServer.stopPushes();

		JSONArray markets = new JSONArray();
		JSONArray asked = data.optJSONArray("marketJurisdiction");
		for (int i = 0; asked != null && i < asked.length(); i++) {
			JSONObject market = LinkServers.market(asked.optJSONObject(i).optString("uMarket"));
			if (market != null) {
				markets.put(marketInfo(market));
			}
		}
		JSONArray blocks = new JSONArray();
		JSONArray askedBlocks = data.optJSONArray("BlockNode");
		JSONArray allBlocks = StandInData.blocks();
		for (int i = 0; askedBlocks != null && i < askedBlocks.length(); i++) {
			String blockName = askedBlocks.optJSONObject(i).optString("aBlockName");
			for (int j = 0; j < allBlocks.length(); j++) {
				if (allBlocks.optJSONObject(j).optString("name").equals(blockName)) {
					JSONObject block = new JSONObject();
					block.put("uBockID", allBlocks.optJSONObject(j).optString("id"));
					block.put("uBockName", blockName);
					blocks.put(block);
				}
			}
		}
		JSONObject element = new JSONObject();
		element.put("uSession", String.valueOf(100000 + random.nextInt(900000)));
		element.put("uConnectionSession", String.valueOf(100000 + random.nextInt(900000)));
		element.put("uMarketCount", String.valueOf(markets.length()));
		element.put("uBlockCount", String.valueOf(blocks.length()));
		element.put("iReserve", "0");
		element.put("BlockInfo", blocks);
		element.put("MarektInfo", markets);
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	private static JSONObject marketInfo(JSONObject market) throws JSONException {
		String open = LinkServers.minutes(market.optString("open"));
		String close = LinkServers.minutes(market.optString("close"));
		JSONObject tradeTime = new JSONObject();
		tradeTime.put("t0", open);
		tradeTime.put("t1", close);
		tradeTime.put("t2", "0");
		tradeTime.put("t3", "0");
		JSONObject session = new JSONObject();
		session.put("iOpenTime", open);
		session.put("iCloseTime", close);
		JSONObject info = new JSONObject();
		info.put("uMarket", market.optString("id"));
		info.put("uBigMarket", market.optString("id"));
		info.put("iSymbolType", market.optString("type"));
		info.put("iOpenTime", open);
		info.put("uTradeTime", tradeTime);
		info.put("iTimeZone", "8");
		info.put("uShowVolumeUnit", "1");
		info.put("iOCCount", "1");
		info.put("OCTime", new JSONArray().put(session));
		return info;
	}

	/** Fun 74: the sessions of today's trading day (Week 1 = Monday; one session per market here) of every market ("0") or of one (TimeID = market id). */
	static JSONObject tradeTime(JSONObject request) throws JSONException {
		if (user == null) {
			return LinkServers.refusal(request, "7", "未登录行情服务器");
		}
		String timeId = LinkServers.body(request).optString("TimeID", "0");
		JSONArray times = new JSONArray();
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			JSONObject market = markets.optJSONObject(i);
			if (!timeId.equals("0") && !timeId.equals(market.optString("id"))) {
				continue;
			}
			String open = LinkServers.minutes(market.optString("open"));
			String close = LinkServers.minutes(market.optString("close"));
			JSONObject node = new JSONObject();
			node.put("Open", open);
			node.put("Close", close);
			JSONObject time = new JSONObject();
			int today = ChartServer.beijing(System.currentTimeMillis()).get(Calendar.DAY_OF_WEEK);
			time.put("Week", String.valueOf((today + 5) % 7 + 1));
			time.put("Open", open);
			time.put("Close", close);
			time.put("NTime", new JSONArray().put(node));
			JSONObject element = new JSONObject();
			element.put("TimeID", market.optString("id"));
			element.put("TTime", new JSONArray().put(time));
			times.put(element);
		}
		if (times.length() == 0) {
			return LinkServers.refusal(request, "8", "无此交易时间");
		}
		return LinkServers.answer(request, times);
	}

	private QuoteServer() {
	}
}
