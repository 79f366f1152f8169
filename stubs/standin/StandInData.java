package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in data shared by every stand-in of the product's servers (the link's library, the classic
 * auth, quote and trade servers): accounts, markets, blocks and symbols, read from data.json beside
 * this file. The stand-ins keep their own state (prices that move, orders) on top of it.
 */
public final class StandInData {

	private static JSONObject data;

	public static synchronized JSONObject get() {
		if (data == null) {
			try (InputStream in = StandInData.class.getResourceAsStream("data.json")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				data = new JSONObject(out.toString("UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException("stand-in data.json unreadable", e);
			}
		}
		return data;
	}

	public static JSONArray accounts() {
		return get().optJSONArray("accounts");
	}

	public static JSONArray markets() {
		return get().optJSONArray("markets");
	}

	public static JSONArray blocks() {
		return get().optJSONArray("blocks");
	}

	public static JSONArray symbols() {
		return get().optJSONArray("symbols");
	}

	/** The account with this user name, or null. */
	public static JSONObject account(String user) {
		JSONArray list = accounts();
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.optJSONObject(i);
			if (a.optString("user").equals(user)) {
				return a;
			}
		}
		return null;
	}

	private StandInData() {
	}
}
