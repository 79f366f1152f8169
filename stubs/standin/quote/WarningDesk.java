package standin.quote;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Prices;

/**
 * Stand-in for the classic quote server's price warnings, kept per logged-in user of the quote
 * session (com.auth.login.AppContext sends them).
 * AddMonitorReq (type 54): the market (short), the code (8 bytes), six conditions in the four-byte
 * decimal format (price upper, price lower, close, volume upper, holding upper, ratio), the
 * condition flags (1 price upper, 2 price lower, 8 volume, 16 holding), the days it holds, a count
 * byte and the account (8 bytes, not needed: the session's user is known). A warning on a symbol the shared prices hold, with at least one
 * flag, is kept and answered with an empty type 54; otherwise the refusal text is returned for the
 * type-300 error.
 * QueryMonitorReq (type 55: kind short, flag int): kind 1 the warnings not triggered, 2 those
 * triggered, a warning triggering once the shared price or volume reaches its condition. Answered
 * with the kind and, per warning, name, time set, state, price upper, price lower, holding upper,
 * volume upper and the reason it triggered, each followed by 0x01 (UTF-16LE).
 * DeleteMonitorReq (type 56): every warning of the user is dropped; answered with an empty type 56.
 */
final class WarningDesk {

	/** The warnings set, per user: market, code, flags, days, the six conditions, time set, reason. */
	private static final Map<Integer, List<String[]>> warnings = new HashMap<Integer, List<String[]>>();

	/** Keeps the asked warning; null when accepted, else why it is refused. */
	static String add(DataInputStream in, int user) throws IOException {
		String market = String.valueOf(in.readShort());
		byte[] code = new byte[ClassicQuoteServer.CODE];
		in.readFully(code);
		String symbol = new String(code, StandardCharsets.US_ASCII).trim();
		String[] row = new String[12];
		row[0] = market;
		row[1] = symbol;
		for (int i = 0; i < 6; i++) {
			row[4 + i] = String.valueOf(decode(in.readInt()));
		}
		short flags = in.readShort();
		row[2] = String.valueOf(flags);
		row[3] = String.valueOf(in.readInt());
		row[10] = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		row[11] = "";
		if (Prices.get(market, symbol) == null) {
			return "没有该商品：" + symbol;
		}
		if ((flags & (1 | 2 | 8 | 16)) == 0) {
			return "请设置预警条件！";
		}
		synchronized (warnings) {
			List<String[]> list = warnings.get(user);
			if (list == null) {
				warnings.put(user, list = new ArrayList<String[]>());
			}
			list.add(row);
		}
		return null;
	}

	/** The user's warnings of the asked kind (1 not triggered, 2 triggered), as the query's answer. */
	static byte[] query(DataInputStream in, int user) throws IOException {
		short kind = in.readShort();
		StringBuilder text = new StringBuilder();
		synchronized (warnings) {
			List<String[]> list = warnings.get(user);
			for (int i = 0; list != null && i < list.size(); i++) {
				String[] row = list.get(i);
				Prices.Quote q = Prices.get(row[0], row[1]);
				int flags = Integer.parseInt(row[2]);
				if (row[11].isEmpty()) {
					row[11] = reason(q, flags, Double.parseDouble(row[4]), Double.parseDouble(row[5]), Double.parseDouble(row[7]));
				}
				if ((kind == 2) != !row[11].isEmpty()) {
					continue;
				}
				String[] shown = { q.name, row[10], row[11].isEmpty() ? "未触发" : "已触发",
						(flags & 1) != 0 ? price(q, row[4]) : "", (flags & 2) != 0 ? price(q, row[5]) : "",
						(flags & 16) != 0 ? lots(row[8]) : "", (flags & 8) != 0 ? lots(row[7]) : "", row[11] };
				for (String value : shown) {
					text.append(value).append('\u0001');
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(bytes);
		body.writeShort(kind);
		body.write(text.toString().getBytes(StandardCharsets.UTF_16LE));
		return bytes.toByteArray();
	}

	/** Drops every warning of the user. */
	static void deleteAll(int user) {
		synchronized (warnings) {
			warnings.remove(user);
		}
	}

	/** Why the warning triggers at the symbol's price and volume now, or "" while it does not. */
	private static String reason(Prices.Quote q, int flags, double upper, double lower, double volume) {
		if ((flags & 1) != 0 && q.last >= upper) {
			return "最新价 " + price(q, String.valueOf(q.last)) + " 高于 " + price(q, String.valueOf(upper));
		}
		if ((flags & 2) != 0 && q.last <= lower) {
			return "最新价 " + price(q, String.valueOf(q.last)) + " 低于 " + price(q, String.valueOf(lower));
		}
		if ((flags & 8) != 0 && q.volume >= volume) {
			return "成交量 " + q.volume + " 达到 " + (long) volume;
		}
		return "";
	}

	private static String price(Prices.Quote q, String value) {
		return String.format(Locale.US, "%." + q.decimals + "f", Double.parseDouble(value));
	}

	private static String lots(String value) {
		return String.valueOf((long) Double.parseDouble(value));
	}

	/** The client's four-byte decimal: high 4 bits a signed power of ten, low 28 bits a signed mantissa. */
	private static double decode(int value) {
		int exponent = value >> 28;
		int mantissa = (value << 4) >> 4;
		return mantissa * Math.pow(10, exponent);
	}

	private WarningDesk() {
	}
}
