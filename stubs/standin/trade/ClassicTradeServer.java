package standin.trade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ByteCodec;
import standin.Prices;
import standin.StandInData;
import standin.StandIns;

/**
 * Stand-in for the product's classic trade server, the one com.brilaria.net.TradeConnection reaches
 * at a TD entry of the classic auth reply (or the saved ConTradeIP / ConTradePort): it listens on
 * the port of every TD server of the shared data. A request is
 * the text header " \r\nContent-Length:n\r\nencrypt-key:k\r\n\r\n" and n body bytes, key-coded
 * with app.util.ByteCodec when the key is present; the body is UTF-16LE, 0x01-separated: session,
 * function id, field count, "1", "utf_16_le", the field names, then their values. An answer is
 * "Content-Length: n\r\nencrypt-key: k\r\n\r\n" and the body, key-coded the same way, UTF-16LE:
 * total, function id, column count, row count, the column names, the cells row by row; a refusal
 * carries error_no and error_info.
 *
 * It keeps its own trade accounts on the shared accounts of StandInData (the account's user name and
 * password, its funds as the opening balance) and trades at the shared moving prices of
 * standin.Prices: entrusts fill at once when their price reaches the market (or have no price) and
 * wait at their limit otherwise, filling when the market comes to them; waiting entrusts can be
 * cancelled; fills make holdings (long and short, opened and closed, with 10% margin);
 * conditional orders turn into entrusts when the price crosses their trigger; the bank account and
 * its (empty) transfer records are shown; the trade password can be changed. After the accounts
 * answer (202) it sends the day's settlement statement (204) unasked, as the login's last step.
 * The link's trade stand-in (standin.link) keeps its own state; this state is here only.
 */
public final class ClassicTradeServer implements Runnable {

	private static final String SEP = "\u0001";
	private static final double MARGIN = 0.1;
	private static final String FUNCTIONS = "99,200,202,204,210,301,302,310,503,504,508,602,603,701,802,808";

	/** A day's entrust. */
	static final class Entrust {
		String no, code, name, market, bs, eo, status = "2";
		double price, margin;
		int amount, filled;
		String time;
	}

	/** A conditional order. */
	static final class Condition {
		String no, code, name, market, bs, eo, compType, validType, state = "0", entrustNo = "";
		double price, compPrice;
		int amount;
	}

	/** A holding of one symbol. */
	static final class Holding {
		String code, name, market;
		int buy, buyToday, sell, sellToday;
		double buyAvg, sellAvg;
	}

	/** One trade account. */
	static final class Account {
		String user, name, password;
		double balance;
		final List<Entrust> entrusts = new ArrayList<Entrust>();
		final List<Condition> conditions = new ArrayList<Condition>();
		final Map<String, Holding> holdings = new HashMap<String, Holding>();
		double closedIncome;
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Session number to account. */
	private static final Map<String, Account> sessions = new HashMap<String, Account>();
	private static final Random random = new Random();
	private static int serial = 1000;

	private final ServerSocket server;

	private ClassicTradeServer(ServerSocket server) {
		this.server = server;
	}

	/** Listens on the port of each trade server ("TD") of the shared data; one state serves them all. */
	public static void start() {
		try {
			JSONArray servers = StandInData.get().optJSONArray("servers");
			for (int i = 0; i < servers.length(); i++) {
				if ("TD".equals(servers.optJSONObject(i).optString("type"))) {
					ServerSocket socket = StandIns.bind(Integer.parseInt(servers.optJSONObject(i).optString("port")));
					Thread thread = new Thread(new ClassicTradeServer(socket), "standin-classic-trade");
					thread.setDaemon(true);
					thread.start();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("classic trade stand-in cannot listen", e);
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				final Socket client = server.accept();
				Thread thread = new Thread(() -> serve(client), "standin-classic-trade-client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				System.err.println("standin.trade: accept failed: " + e);
				return;
			}
		}
	}

	private static void serve(Socket client) {
		try (Socket socket = client) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (true) {
				Map<String, String> header = readHeader(in);
				if (header == null) {
					return;
				}
				int length = Integer.parseInt(header.getOrDefault("content-length", "0"));
				byte[] body = new byte[length];
				for (int n = 0; n < length;) {
					int r = in.read(body, n, length - n);
					if (r < 0) {
						return;
					}
					n += r;
				}
				String key = header.get("encrypt-key");
				if (key != null && !key.isEmpty()) {
					ByteCodec.decodeWithKey(body, body.length, key.getBytes());
				}
				String[] parts = new String(body, StandardCharsets.UTF_16LE).split(SEP, -1);
				List<String> answers;
				synchronized (accounts) {
					answers = answer(parts);
				}
				for (String answer : answers) {
					write(out, answer);
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Header lines up to the empty line, names in lower case; null at the end of the stream. */
	private static Map<String, String> readHeader(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		Map<String, String> header = new HashMap<String, String>();
		boolean any = false;
		while (true) {
			int b = in.read();
			if (b < 0) {
				return null;
			}
			if (b != '\n') {
				line.write(b);
				continue;
			}
			String text = line.toString("ISO-8859-1").trim();
			line.reset();
			int colon = text.indexOf(':');
			if (colon > 0) {
				header.put(text.substring(0, colon).trim().toLowerCase(), text.substring(colon + 1).trim());
				any = true;
			} else if (text.isEmpty() && any) {
				return header;
			}
		}
	}

	private static void write(OutputStream out, String answer) throws IOException {
		byte[] body = answer.getBytes(StandardCharsets.UTF_16LE);
		String key = String.valueOf(random.nextInt(10000000));
		ByteCodec.encodeWithKey(body, body.length, key.getBytes());
		byte[] head = ("Content-Length: " + body.length + "\r\nencrypt-key: " + key + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
		synchronized (out) {
			out.write(head);
			out.write(body);
			out.flush();
		}
	}

	/** A request's fields by name. */
	private static Map<String, String> fields(String[] parts) {
		Map<String, String> fields = new HashMap<String, String>();
		int count = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
		for (int i = 0; i < count; i++) {
			int name = 5 + i;
			int value = 5 + count + i;
			if (name < parts.length) {
				fields.put(parts[name], value < parts.length ? parts[value] : "");
			}
		}
		return fields;
	}

	/** A table answer: total, function id, columns, rows. */
	private static String table(int func, String[] columns, List<String[]> rows) {
		StringBuilder sb = new StringBuilder();
		sb.append(rows.size()).append(SEP).append(func).append(SEP).append(columns.length).append(SEP).append(rows.size()).append(SEP);
		for (String c : columns) {
			sb.append(c).append(SEP);
		}
		for (String[] row : rows) {
			for (String cell : row) {
				sb.append(cell).append(SEP);
			}
		}
		return sb.toString();
	}

	private static String row(int func, String[] columns, String... cells) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(cells);
		return table(func, columns, rows);
	}

	private static String error(int func, String no, String info) {
		return row(func, new String[] { "error_no", "error_info" }, no, info);
	}

	private static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	private static String now() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	private static Account account(String user) {
		Account a = accounts.get(user);
		if (a == null) {
			JSONObject shared = StandInData.account(user);
			if (shared == null) {
				return null;
			}
			a = new Account();
			a.user = user;
			a.name = shared.optString("name");
			a.password = shared.optString("password");
			a.balance = Double.parseDouble(shared.optString("funds", "0"));
			accounts.put(user, a);
		}
		return a;
	}

	private static List<String> answer(String[] parts) {
		List<String> out = new ArrayList<String>();
		int func = Integer.parseInt(parts[1].trim());
		Map<String, String> f = fields(parts);
		if (func == 200) {
			Account a = account(f.get("account"));
			if (a == null || !a.password.equals(f.get("password"))) {
				out.add(error(200, "1001", "资金账号或交易密码错误"));
				return out;
			}
			String session = String.valueOf(100000 + random.nextInt(900000));
			sessions.put(session, a);
			out.add(row(200, new String[] { "fund_account", "server_type", "server_version", "func_enum", "client_name" },
					a.user, "1", session, FUNCTIONS, a.name));
			return out;
		}
		Account a = sessions.get(parts[0].trim());
		if (a == null) {
			out.add(error(func, "-1", "会话已失效，请重新登录"));
			return out;
		}
		match(a);
		switch (func) {
		case 99:
			out.add(table(99, new String[] { "fund_account" }, new ArrayList<String[]>()));
			break;
		case 202: {
			List<String[]> rows = new ArrayList<String[]>();
			JSONArray markets = StandInData.markets();
			String[] seats = { "sfe", "dce", "czce", "cffex" };
			for (int i = 0; i < markets.length(); i++) {
				String id = markets.optJSONObject(i).optString("id");
				String stockAccount = a.user + "0" + id;
				rows.add(new String[] { id, stockAccount, seats[i % seats.length], "", stockAccount });
			}
			out.add(table(202, new String[] { "account_type", "account", "seat_no", "holder_id", "stock_account" }, rows));
			out.add(settlement(a));
			break;
		}
		case 210:
			if (!a.password.equals(f.get("password"))) {
				out.add(error(210, "2001", "原交易密码错误"));
			} else if (f.getOrDefault("new_password", "").isEmpty()) {
				out.add(error(210, "2002", "新密码不能为空"));
			} else {
				a.password = f.get("new_password");
				out.add(error(210, "0", "交易密码修改成功"));
			}
			break;
		case 301:
			out.add(entrust(a, f));
			break;
		case 302:
			out.add(cancel(a, f.get("entrust_no")));
			break;
		case 310: {
			Prices.Quote q = quote(f.get("stock_code"));
			double price = number(f.get("entrust_price"));
			if (price <= 0 && q != null) {
				price = q.last;
			}
			int enable = price > 0 ? (int) Math.floor(a.balance / (price * MARGIN)) : 0;
			out.add(row(310, new String[] { "stock_code", "enable_amount" }, f.getOrDefault("stock_code", ""), String.valueOf(enable)));
			break;
		}
		case 508: {
			List<String[]> rows = new ArrayList<String[]>();
			for (Entrust e : a.entrusts) {
				if ("2".equals(e.status)) {
					if (code(f).isEmpty() || code(f).equals(e.code)) {
						rows.add(new String[] { e.no, a.user + "0" + e.market, e.name, e.code, e.bs, price(e.price), String.valueOf(e.amount),
								e.status, e.market, e.eo, e.no, String.valueOf(e.filled), e.time, statusName(e.status) });
					}
				}
			}
			out.add(table(func, new String[] { "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "entrust_price",
					"entrust_amount", "entrust_status", "exchange_type", "eo_flag", "sys_no", "business_amount", "time",
					"entrust_status_name" }, rows));
			break;
		}
		case 503: {
			List<String[]> rows = new ArrayList<String[]>();
			for (Holding h : a.holdings.values()) {
				if ((h.buy > 0 || h.sell > 0) && (code(f).isEmpty() || code(f).equals(h.code))) {
					Prices.Quote q = quote(h.code);
					double income = q == null ? 0 : (q.last - h.buyAvg) * h.buy + (h.sellAvg - q.last) * h.sell;
					rows.add(new String[] { a.user + "0" + h.market, h.code, h.name, h.market, String.valueOf(h.buy), String.valueOf(h.buyToday),
							price(h.buyAvg), price(h.sellAvg), "0", "投机", String.valueOf(h.sell), String.valueOf(h.sellToday), money(income) });
				}
			}
			out.add(table(503, new String[] { "stock_account", "stock_code", "stock_name", "exchange_type", "buy_hold", "buy_hold_today",
					"buy_price_avg", "sell_price_avg", "sh_flag", "sh_flag_name", "sell_hold", "sell_hold_today", "income_balance" }, rows));
			break;
		}
		case 504: {
			double buyBail = 0, sellBail = 0, income = 0;
			for (Holding h : a.holdings.values()) {
				buyBail += h.buy * h.buyAvg * MARGIN;
				sellBail += h.sell * h.sellAvg * MARGIN;
				Prices.Quote q = quote(h.code);
				if (q != null) {
					income += (q.last - h.buyAvg) * h.buy + (h.sellAvg - q.last) * h.sell;
				}
			}
			out.add(row(504, new String[] { "fund_account", "money_type", "enable_balance", "buy_bail", "sell_bail", "income_balance",
					"close_balance", "interest", "current_balance" }, a.user, "0", money(a.balance), money(buyBail), money(sellBail),
					money(income), money(a.closedIncome), money(income + a.closedIncome), money(a.balance + buyBail + sellBail + frozen(a))));
			break;
		}
		case 602:
			out.add(row(602, new String[] { "fund_account", "bank_code", "bank_name", "bank_account", "bank_type", "bank_type_name",
					"money_code", "bank_branch_id" }, a.user, "1", "模拟银行", bankAccount(a), "1", "银期转账", "0", "1"));
			break;
		case 603:
			out.add(table(603, new String[] { "serial_no", "bank_name", "bank_account", "opt_time", "opt_type", "amount", "opt_status",
					"opt_result" }, new ArrayList<String[]>()));
			break;
		case 701: {
			Prices.Quote q = quote(f.get("stock_code"));
			int amount = (int) number(f.get("entrust_amount"));
			if (q == null) {
				out.add(error(701, "4001", "合约代码不存在"));
			} else if (amount <= 0 || number(f.get("cond_comp_price")) <= 0) {
				out.add(error(701, "4002", "条件单的价格或数量无效"));
			} else {
				Condition c = new Condition();
				c.no = String.valueOf(++serial);
				c.code = q.code;
				c.name = q.name;
				c.market = q.market;
				c.bs = f.get("entrust_bs");
				c.eo = f.getOrDefault("eo_flag", "0");
				c.price = number(f.get("entrust_price"));
				c.amount = amount;
				c.compType = f.get("cond_comp_type");
				c.compPrice = number(f.get("cond_comp_price"));
				c.validType = f.get("cond_valid_type");
				a.conditions.add(c);
				match(a);
				out.add(row(701, new String[] { "cond_no" }, c.no));
			}
			break;
		}
		case 802:
		case 808: {
			List<String[]> rows = new ArrayList<String[]>();
			for (Condition c : a.conditions) {
				boolean triggered = "1".equals(c.state);
				if ((func == 802) == triggered) {
					if (code(f).isEmpty() || code(f).equals(c.code)) {
						Entrust e = find(a, c.entrustNo);
						rows.add(new String[] { c.no, c.code, c.name, c.market, c.bs, c.eo, price(c.price), String.valueOf(c.amount), c.compType,
								price(c.compPrice), c.validType, condStateName(c.state), e == null ? "" : statusName(e.status), c.entrustNo });
					}
				}
			}
			out.add(table(func, new String[] { "cond_no", "stock_code", "stock_name", "exchange_type", "entrust_bs", "eo_flag", "entrust_price",
					"entrust_amount", "cond_comp_type", "cond_comp_price", "cond_valid_type", "cond_state_name", "entrust_status_name",
					"entrust_no" }, rows));
			break;
		}
		default:
			out.add(error(func, "9999", "不支持的功能号" + func));
		}
		return out;
	}

	private static String code(Map<String, String> f) {
		return f.getOrDefault("stock_code", "").trim();
	}

	private static Prices.Quote quote(String code) {
		if (code == null) {
			return null;
		}
		for (Prices.Quote q : Prices.all()) {
			if (q.code.equalsIgnoreCase(code.trim())) {
				return q;
			}
		}
		return null;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String price(double v) {
		return v == 0 ? "0" : String.valueOf(Prices.round(v, 3));
	}

	private static String bankAccount(Account a) {
		return "62220000" + a.user;
	}

	private static double frozen(Account a) {
		double frozen = 0;
		for (Entrust e : a.entrusts) {
			if ("2".equals(e.status)) {
				frozen += e.margin;
			}
		}
		return frozen;
	}

	private static Entrust find(Account a, String no) {
		for (Entrust e : a.entrusts) {
			if (e.no.equals(no)) {
				return e;
			}
		}
		return null;
	}

	private static String statusName(String status) {
		return "8".equals(status) ? "已成" : "6".equals(status) ? "已撤" : "已报";
	}

	private static String condStateName(String state) {
		return "1".equals(state) ? "已触发" : "未触发";
	}

	/** The day's statement: funds and holdings as they stand. */
	private static String settlement(Account a) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "1", "客户：" + a.name + "  资金账号：" + a.user });
		rows.add(new String[] { "2", "可用资金：" + money(a.balance) + "  冻结：" + money(frozen(a)) });
		int i = 3;
		for (Holding h : a.holdings.values()) {
			if (h.buy > 0 || h.sell > 0) {
				rows.add(new String[] { String.valueOf(i++), h.name + " 买持 " + h.buy + " 卖持 " + h.sell });
			}
		}
		return table(204, new String[] { "position_str", "settlement_text" }, rows);
	}

	private static String entrust(Account a, Map<String, String> f) {
		Object placed = place(a, f);
		return placed instanceof Entrust ? row(301, new String[] { "entrust_no" }, ((Entrust) placed).no) : (String) placed;
	}

	/** A new entrust, checked, then filled at the market or left waiting at its limit; or the refusal. */
	private static Object place(Account a, Map<String, String> f) {
		Prices.Quote q = quote(f.get("stock_code"));
		int amount = (int) number(f.get("entrust_amount"));
		String bs = f.get("entrust_bs");
		String eo = f.getOrDefault("eo_flag", "0");
		if (q == null) {
			return error(301, "5001", "合约代码不存在");
		}
		if (amount <= 0) {
			return error(301, "5002", "委托数量无效");
		}
		if (!"B".equals(bs) && !"S".equals(bs)) {
			return error(301, "5003", "买卖方向无效");
		}
		Entrust e = new Entrust();
		e.code = q.code;
		e.name = q.name;
		e.market = q.market;
		e.bs = bs;
		e.eo = eo;
		e.amount = amount;
		e.price = number(f.get("entrust_price"));
		double reference = e.price > 0 ? e.price : q.last;
		if ("0".equals(eo)) {
			e.margin = reference * amount * MARGIN;
			if (e.margin > a.balance) {
				return error(301, "5004", "可用资金不足");
			}
			a.balance -= e.margin;
		} else {
			Holding h = a.holdings.get(q.code);
			int closable = h == null ? 0 : ("S".equals(bs) ? h.buy : h.sell);
			for (Entrust w : a.entrusts) {
				if ("2".equals(w.status) && w.code.equals(q.code) && w.bs.equals(bs) && !"0".equals(w.eo)) {
					closable -= w.amount;
				}
			}
			if (amount > closable) {
				return error(301, "5005", "可平仓数量不足");
			}
		}
		e.no = String.valueOf(++serial);
		e.time = now();
		a.entrusts.add(e);
		match(a);
		return e;
	}

	private static String cancel(Account a, String no) {
		Entrust e = find(a, no == null ? "" : no.trim());
		if (e == null) {
			return error(302, "6001", "委托不存在");
		}
		if (!"2".equals(e.status)) {
			return error(302, "6002", "委托" + statusName(e.status) + "，不能撤单");
		}
		e.status = "6";
		a.balance += e.margin;
		e.margin = 0;
		// 撤单的结果与拒绝一样放在 error_no / error_info 里（0 为成功），客户端把它显示为撤单结果
		return row(302, new String[] { "error_no", "error_info", "entrust_no" }, "0", "撤单成功", e.no);
	}

	/** Moves the market on and fills what it reaches: triggered conditions, then waiting entrusts. */
	private static void match(Account a) {
		for (Condition c : a.conditions) {
			if ("0".equals(c.state)) {
				Prices.Quote q = Prices.tick(c.market, c.code);
				boolean crossed = "0".equals(c.compType) ? q.last <= c.compPrice : q.last >= c.compPrice;
				if (crossed) {
					Map<String, String> f = new HashMap<String, String>();
					f.put("stock_code", c.code);
					f.put("entrust_amount", String.valueOf(c.amount));
					f.put("entrust_bs", c.bs);
					f.put("eo_flag", c.eo);
					f.put("entrust_price", String.valueOf(c.price));
					c.state = "1";
					Object placed = place(a, f);
					c.entrustNo = placed instanceof Entrust ? ((Entrust) placed).no : "";
				}
			}
		}
		for (Entrust e : a.entrusts) {
			if (!"2".equals(e.status)) {
				continue;
			}
			// An entrust that reaches the market as it stands fills at once; else the market moves on
			// one trade and it is checked again.
			Prices.Quote q = Prices.get(e.market, e.code);
			boolean buy = "B".equals(e.bs);
			if (e.price > 0 && (buy ? e.price < q.ask() : e.price > q.bid())) {
				q = Prices.tick(e.market, e.code);
				if (buy ? e.price < q.ask() : e.price > q.bid()) {
					continue;
				}
			}
			fill(a, e, buy ? q.ask() : q.bid());
		}
	}

	private static void fill(Account a, Entrust e, double at) {
		e.status = "8";
		e.filled = e.amount;
		Holding h = a.holdings.get(e.code);
		if (h == null) {
			h = new Holding();
			h.code = e.code;
			h.name = e.name;
			h.market = e.market;
			a.holdings.put(e.code, h);
		}
		boolean buy = "B".equals(e.bs);
		if ("0".equals(e.eo)) {
			double margin = at * e.amount * MARGIN;
			a.balance += e.margin - margin;
			if (buy) {
				h.buyAvg = (h.buyAvg * h.buy + at * e.amount) / (h.buy + e.amount);
				h.buy += e.amount;
				h.buyToday += e.amount;
			} else {
				h.sellAvg = (h.sellAvg * h.sell + at * e.amount) / (h.sell + e.amount);
				h.sell += e.amount;
				h.sellToday += e.amount;
			}
		} else {
			double avg = buy ? h.sellAvg : h.buyAvg;
			double income = (buy ? avg - at : at - avg) * e.amount;
			a.balance += avg * e.amount * MARGIN + income;
			a.closedIncome += income;
			if (buy) {
				h.sell -= e.amount;
				h.sellToday = Math.min(h.sellToday, h.sell);
			} else {
				h.buy -= e.amount;
				h.buyToday = Math.min(h.buyToday, h.buy);
			}
		}
		e.margin = 0;
	}
}
