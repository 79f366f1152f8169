package standin.link;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the product's auth server as the ViewData library reaches it: fun 2 (the library
 * connects to the auth, quote or trade servers the app lists) and fun 41 (user login: checks the
 * account, opens an auth session and hands out the user's rights and this machine's quote and trade
 * servers). An account has one session: a login from another link replaces it, and the replaced
 * session's link is told it was kicked (fun 3, Type "150").
 */
final class AuthServer {

	/** Server kinds of SetAuthServerReq's type "1", "2", "3". */
	private static final String[] KINDS = { null, "AU", "QT", "TD" };

	/** The server the library is connected to, by type ("1" auth, "2" quote, "3" trade). */
	static final Map<String, JSONObject> connected = new HashMap<String, JSONObject>();
	/** Open auth sessions: session number to user name. */
	static final Map<String, String> sessions = new HashMap<String, String>();
	/** The link of each user's session. */
	private static final Map<String, LinkServers.Link> links = new HashMap<String, LinkServers.Link>();
	private static final Random random = new Random();

	/** Fun 2: connect to the first listed address where a server of that kind answers. */
	static JSONObject setServers(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		String type = data.optString("type");
		int kind = type.equals("1") ? 1 : type.equals("2") ? 2 : type.equals("3") ? 3 : 0;
		if (kind == 0) {
			return LinkServers.refusal(request, "1", "服务器类型错误");
		}
		connected.remove(type);
		JSONArray info = data.optJSONArray("Info");
		for (int i = 0; info != null && i < info.length(); i++) {
			JSONObject address = info.optJSONObject(i);
			JSONObject server = LinkServers.server(KINDS[kind], address.optString("IP"), address.optString("Port"));
			if (server != null) {
				connected.put(type, server);
				JSONObject answer = new JSONObject();
				answer.put("type", type);
				answer.put("uReserve", "0");
				return LinkServers.answer(request, new JSONArray().put(answer));
			}
		}
		return LinkServers.refusal(request, "2", "连接服务器失败");
	}

	/** Fun 41: log a user in to the auth server. */
	static JSONObject login(JSONObject request) throws JSONException {
		JSONObject auth = connected.get("1");
		if (auth == null) {
			return LinkServers.refusal(request, "3", "未连接认证服务器");
		}
		JSONObject data = LinkServers.body(request);
		JSONObject account = LinkServers.account(data.optString("Na"), data.optString("Pa"));
		if (account == null) {
			return LinkServers.refusal(request, "4", "用户名或密码错误");
		}
		String session = String.valueOf(100000 + random.nextInt(900000));
		sessions.values().remove(account.optString("user"));
		sessions.put(session, account.optString("user"));
		LinkServers.Link replaced = links.put(account.optString("user"), LinkServers.link);
		if (replaced != null && replaced != LinkServers.link) {
			JSONObject kicked = new JSONObject();
			kicked.put("Type", "150");
			kicked.put("Msg", "您的账号已在别处登录");
			LinkServers.push(replaced, "3", new JSONArray().put(kicked));
		}
		JSONObject client = StandInData.get().optJSONObject("client");

		JSONObject user = new JSONObject();
		user.put("ID", userId(account.optString("user")));
		user.put("AuthID", auth.optString("id"));
		user.put("Se", session);
		user.put("CN", account.optString("name"));
		user.put("CNN", account.optString("name"));
		user.put("PH", account.optString("phone"));
		user.put("Gp", client.optString("group"));
		user.put("GpN", client.optString("groupName"));
		user.put("Org", client.optString("org"));
		user.put("Pro", client.optString("product"));
		user.put("SubPro", client.optString("subProduct"));
		user.put("Ver", client.optString("version"));
		user.put("MinVer", client.optString("minVersion"));
		user.put("Sver", client.optString("version"));
		user.put("Tp", "0");
		user.put("upAd", client.optString("upgradeUrl"));
		user.put("Ol", String.valueOf(new HashSet<String>(sessions.values()).size()));
		user.put("Mx", auth.optString("max"));

		JSONObject element = new JSONObject();
		element.put("User", user);
		element.put("UserR", rights());
		element.put("Ser", servers());
		element.put("Msg", new JSONArray());
		element.put("UserD", new JSONArray());
		element.put("OrgD", new JSONArray());
		element.put("OrgED", new JSONArray());
		element.put("BigM", new JSONArray());
		element.put("SerRT", new JSONArray());
		element.put("update", new JSONObject().put("msg", client.optString("updateMsg")));
		return LinkServers.answer(request, new JSONArray().put(element));
	}

	/** The user's rights: every block and market of the shared data. */
	private static JSONObject rights() throws JSONException {
		String quoteServer = LinkServers.server("QT").optString("id");
		JSONArray markets = StandInData.markets();
		JSONArray marketRights = new JSONArray();
		for (int i = 0; i < markets.length(); i++) {
			JSONObject market = markets.optJSONObject(i);
			JSONObject right = new JSONObject();
			right.put("BM", market.optString("id"));
			right.put("M", market.optString("id"));
			right.put("RT", "1");
			right.put("BS", String.valueOf(i + 1));
			right.put("SID", quoteServer);
			right.put("N", market.optString("name"));
			marketRights.put(new JSONObject().put("R", right));
		}
		JSONArray blocks = StandInData.blocks();
		JSONArray blockRights = new JSONArray();
		for (int i = 0; i < blocks.length(); i++) {
			JSONObject block = blocks.optJSONObject(i);
			JSONArray masks = new JSONArray();
			Set<String> seen = new HashSet<String>();
			JSONArray symbols = block.optJSONArray("symbols");
			for (int j = 0; j < symbols.length(); j++) {
				String market = symbols.optString(j).split(":")[0];
				if (seen.add(market)) {
					JSONObject mask = new JSONObject();
					mask.put("BM", market);
					mask.put("M", market);
					mask.put("C", "0");
					masks.put(mask);
				}
			}
			JSONObject right = new JSONObject();
			right.put("N", block.optString("name"));
			right.put("SID", block.optString("id"));
			right.put("Ms", masks);
			blockRights.put(new JSONObject().put("R", right));
		}
		JSONObject rights = new JSONObject();
		rights.put("BL", blockRights);
		rights.put("MR", marketRights);
		rights.put("Ns", new JSONArray());
		rights.put("SNs", new JSONArray());
		rights.put("FC", new JSONArray());
		return rights;
	}

	/** This machine's quote and trade servers, with the users logged in. */
	private static JSONArray servers() throws JSONException {
		JSONArray servers = StandInData.get().optJSONArray("servers");
		JSONArray list = new JSONArray();
		for (int i = 0; i < servers.length(); i++) {
			JSONObject server = servers.optJSONObject(i);
			if (server.optString("type").equals("AU")) {
				continue;
			}
			JSONObject s = new JSONObject();
			s.put("ID", server.optString("id"));
			s.put("TY", server.optString("type"));
			s.put("SID", server.optString("id"));
			s.put("Na", server.optString("name"));
			s.put("IP", server.optString("ip"));
			s.put("Port", server.optString("port"));
			s.put("HtPt", server.optString("httpPort"));
			s.put("GP", server.optString("group"));
			s.put("OL", String.valueOf(new HashSet<String>(sessions.values()).size()));
			s.put("Max", server.optString("max"));
			s.put("NT", "0");
			s.put("TDTY", server.optString("type").equals("TD") ? "1" : "0");
			list.put(new JSONObject().put("S", s));
		}
		return list;
	}

	/** The user's number: 10001 and up, in the order of the accounts list. */
	private static String userId(String user) {
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			for (int i = 0; i < accounts.length(); i++) {
				if (accounts.optJSONObject(i).optString("user").equals(user)) {
					return String.valueOf(10001 + i);
				}
			}
		}
		return "0";
	}

	private AuthServer() {
	}
}
