/*
 * Routes each request from the app to a handler and builds its answer. receive looks up the
 * handler in FUNS by publicHeader_fun and runs it while holding the class lock, storing the link
 * as it does. The push threads in ListServer and ChartServer take the same lock, so handlers and
 * pushes never run together. An unknown fun gets refusal "-1". A request that cannot be parsed, or
 * a handler's JSONException, is only logged, and nothing is sent back. answer and refusal echo the
 * serial, the fun and the timeout (default "30") through head, which stamps serverTime. push sends
 * with serial "0" to the latest link, or sends nothing before the first request. minutes turns
 * "0930" into 570 - 480 = 90.
 */
package standin.link;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the product's remote servers (auth, quote, trade) as the native ViewData library
 * reaches them on the app's behalf. The library's stand-in hands each request it reads on the app's
 * link to receive(); the answer goes back over the same link with the request's serial number and
 * fun id, every value a string, and SuccessAns "N" with ErrorNo and ErrorMsg when a server refuses.
 * FUNS maps each fun id to its handler; the handlers live in the files beside this one, one file a
 * server (AuthServer: 2, 41; QuoteServer: 51, 74), and further funs add their line here.
 */
public final class LinkServers {

	/** The library's end of the link to the app: sends one JSON envelope. */
	public interface Link {
		void send(String json);
	}

	/** One fun's handler: the answer to the request. */
	interface Fun {
		JSONObject answer(JSONObject request) throws JSONException;
	}

	private static final Map<String, Fun> FUNS = new HashMap<String, Fun>();
	static {
		FUNS.put("2", AuthServer::setServers);
		FUNS.put("41", AuthServer::login);
		FUNS.put("42", AccountServer::changePassword);
		FUNS.put("51", QuoteServer::login);
		FUNS.put("55", ListServer::list);
		FUNS.put("57", ListServer::quotes);
		FUNS.put("62", ListServer::pushControl);
		FUNS.put("63", ListServer::search);
		FUNS.put("74", QuoteServer::tradeTime);
		FUNS.put("59", ChartServer::kline);
		FUNS.put("60", ChartServer::ticks);
		FUNS.put("61", ChartServer::trend);
		FUNS.put("71", ChartServer::timeOrDayKline);
		FUNS.put("401", TradeServer::login);
		FUNS.put("402", TradeServer::logout);
		FUNS.put("404", TradeServer::accountInfo);
		FUNS.put("405", TradeServer::goodsInfo);
		FUNS.put("406", TradeServer::entrust);
		FUNS.put("407", TradeServer::cancel);
		FUNS.put("408", TradeServer::orders);
		FUNS.put("409", TradeServer::deals);
		FUNS.put("410", TradeServer::holdingSummary);
		FUNS.put("412", TradeServer::holdings);
		FUNS.put("413", TradeServer::setStops);
		FUNS.put("414", TradeServer::cancelStop);
		FUNS.put("415", TradeServer::checkCode);
		FUNS.put("416", TradeServer::quotes);
		FUNS.put("417", TradeServer::otherTrader);
	}

	/** The link of the latest request: where the servers' own messages (serial "0") go. */
	static volatile Link link;

	/** A request the app sent over the link: answers it on that link. */
	public static void receive(String json, Link link) {
		JSONObject answer;
		try {
			JSONObject request = new JSONObject(json);
			Fun fun = FUNS.get(request.optString("publicHeader_fun"));
			synchronized (LinkServers.class) {
				LinkServers.link = link;
				answer = fun == null ? refusal(request, "-1", "不支持的功能号") : fun.answer(request);
			}
		} catch (JSONException e) {
			System.err.println("standin.link: unreadable request " + json + ": " + e);
			return;
		}
		link.send(answer.toString());
	}

	/**
	 * The quote server drops the library's connection (an outage): the quote session ends, and the
	 * library tells the app with a notice (fun 3, Type "4"), after which the app may set the quote
	 * servers and log in again.
	 */
	public static void dropQuoteServer() throws JSONException {
		synchronized (LinkServers.class) {
			QuoteServer.user = null;
			AuthServer.connected.remove("2");
		}
		JSONObject notice = new JSONObject();
		notice.put("Type", "4");
		notice.put("Msg", "行情服务器连接中断");
		push("3", new JSONArray().put(notice));
	}

	/** Sends a message of the servers' own (serial "0") to the app, if the library is linked. */
	static void push(String fun, JSONArray body) throws JSONException {
		push(link, fun, body);
	}

	/** Sends a message of the servers' own (serial "0") on the given link, if there is one. */
	static void push(Link to, String fun, JSONArray body) throws JSONException {
		if (to != null) {
			JSONObject message = head("0", fun, "30", "Y");
			message.put("publicBody_Data", body);
			to.send(message.toString());
		}
	}

	/** The first element of the request's body (an empty object when there is none). */
	static JSONObject body(JSONObject request) {
		JSONArray data = request.optJSONArray("publicBody_Data");
		JSONObject first = data == null ? null : data.optJSONObject(0);
		return first == null ? new JSONObject() : first;
	}

	/** The answer to a request: serial and fun echoed, SuccessAns "Y", the given body. */
	static JSONObject answer(JSONObject request, JSONArray body) throws JSONException {
		JSONObject answer = head(request.optString("publicHeader_SerialNo"), request.optString("publicHeader_fun"),
				request.optString("publicHeader_TimeOut", "30"), "Y");
		answer.put("publicBody_Data", body);
		return answer;
	}

	/** A refusal of a request: SuccessAns "N" with the error number and message. */
	static JSONObject refusal(JSONObject request, String errorNo, String message) throws JSONException {
		JSONObject answer = head(request.optString("publicHeader_SerialNo"), request.optString("publicHeader_fun"),
				request.optString("publicHeader_TimeOut", "30"), "N");
		answer.put("publicHeader_ErrorNo", errorNo);
		answer.put("publicHeader_ErrorMsg", message);
		answer.put("publicBody_Data", new JSONArray());
		return answer;
	}

	private static JSONObject head(String serial, String fun, String timeOut, String success) throws JSONException {
		JSONObject head = new JSONObject();
		head.put("publicHeader_Direction", "A");
		head.put("publicHeader_SerialNo", serial);
		head.put("publicHeader_TimeOut", timeOut);
		head.put("publicHeader_fun", fun);
		head.put("publicHeader_SuccessAns", success);
		head.put("publicHeader_ServerTime", serverTime());
		return head;
	}

	/**
	 * The servers' clock (Beijing time) packed as the app reads it (com.app.stock.DosDateTime): bits 26+
	 * year - 1980, 22 month, 17 day, 12 hour, 6 minute, 0 second; in decimal.
	 */
	static String serverTime() {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		long packed = (long) (now.get(Calendar.YEAR) - 1980) << 26 | (long) (now.get(Calendar.MONTH) + 1) << 22
				| now.get(Calendar.DAY_OF_MONTH) << 17 | now.get(Calendar.HOUR_OF_DAY) << 12
				| now.get(Calendar.MINUTE) << 6 | now.get(Calendar.SECOND);
		return String.valueOf(packed);
	}

	/** This machine's server of a kind ("AU", "QT", "TD") at ip:port, from the shared data, or null. */
	static JSONObject server(String type, String ip, String port) {
		JSONArray servers = StandInData.get().optJSONArray("servers");
		for (int i = 0; i < servers.length(); i++) {
			JSONObject s = servers.optJSONObject(i);
			if (s.optString("type").equals(type) && s.optString("ip").equals(ip) && s.optString("port").equals(port)) {
				return s;
			}
		}
		return null;
	}

	/** This machine's first server of a kind, from the shared data, or null. */
	static JSONObject server(String type) {
		JSONArray servers = StandInData.get().optJSONArray("servers");
		for (int i = 0; i < servers.length(); i++) {
			if (servers.optJSONObject(i).optString("type").equals(type)) {
				return servers.optJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The account with this name and password (those registered at run time included), or null. The
	 * accounts list is shared with the HTTP stand-in, which adds to it: both lock it.
	 */
	static JSONObject account(String user, String password) {
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			JSONObject account = StandInData.account(user);
			return account != null && account.optString("password").equals(password) ? account : null;
		}
	}

	/** The market of this id from the shared data, or null. */
	static JSONObject market(String id) {
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			if (markets.optJSONObject(i).optString("id").equals(id)) {
				return markets.optJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A time of the shared data ("0930", Beijing time) as the app's charts read it: minutes after
	 * midnight UTC (the charts add the 8 hours back).
	 */
	static String minutes(String hhmm) {
		int beijing = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
		return String.valueOf((beijing - 480 + 1440) % 1440);
	}

	private LinkServers() {
	}
}
