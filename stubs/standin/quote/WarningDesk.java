package standin.quote;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Prices;

/**
 * Stand-in for the classic quote server's price warnings: AddMonitorReq (type 54, sent by
 * com.auth.login.AppContext.sendAddMonitor). The body is the market (short), the code (8 bytes),
 * six conditions in the four-byte decimal format (price upper, price lower, close, volume upper,
 * holding upper, ratio), the condition flags (1 price upper, 2 price lower, 8 volume, 16 holding),
 * the days it holds, a count byte and the account (8 bytes). A warning on a symbol the shared
 * prices hold, with at least one flag, is kept for the account and answered with an empty type 54;
 * otherwise the refusal text is returned for the type-300 error.
 */
final class WarningDesk {

	/** The warnings set, per account: market, code, flags, days and the six conditions. */
	private static final Map<String, List<String[]>> warnings = new HashMap<String, List<String[]>>();

	/** Keeps the asked warning; null when accepted, else why it is refused. */
	static String add(DataInputStream in) throws IOException {
		String market = String.valueOf(in.readShort());
		byte[] code = new byte[ClassicQuoteServer.CODE];
		in.readFully(code);
		String symbol = new String(code, StandardCharsets.US_ASCII).trim();
		String[] row = new String[10];
		row[0] = market;
		row[1] = symbol;
		for (int i = 0; i < 6; i++) {
			row[4 + i] = String.valueOf(decode(in.readInt()));
		}
		short flags = in.readShort();
		row[2] = String.valueOf(flags);
		row[3] = String.valueOf(in.readInt());
		in.readByte();
		byte[] account = new byte[8];
		in.readFully(account);
		if (Prices.get(market, symbol) == null) {
			return "没有该商品：" + symbol;
		}
		if ((flags & (1 | 2 | 8 | 16)) == 0) {
			return "请设置预警条件！";
		}
		synchronized (warnings) {
			String user = new String(account, StandardCharsets.US_ASCII).trim();
			List<String[]> list = warnings.get(user);
			if (list == null) {
				warnings.put(user, list = new ArrayList<String[]>());
			}
			list.add(row);
		}
		return null;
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
