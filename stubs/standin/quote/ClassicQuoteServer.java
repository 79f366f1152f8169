package standin.quote;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Prices;
import standin.StandInData;
import standin.StandIns;

/**
 * Stand-in for the product's classic quote server, the "QT" server the classic auth reply lists
 * (com.auth.login.QuoteConnection). Each request is a 26-byte QuoteClientHead ('^', flag, version,
 * body length + 15, original length + 15, type, id, encode, connection id, time; big-endian) and
 * its body; answers carry the same head with flag 0 (neither scrambled nor compressed). Quote
 * records are the client's full record (FuturesPacket) with the client's field sizes (code 8,
 * name 16, trade code 8, contract code 16) and numbers in its four-byte decimal format (high 4 bits
 * a signed exponent, low 28 bits a signed mantissa). The market is the shared one: StandInData's
 * markets and symbols at the shared moving prices of standin.Prices.
 * Type 40 (quote login): a new connection session, the markets and their snapshots.
 * Type 61 (sorted list): the market's symbols sorted by the asked field and direction.
 * Type 52 (symbol list, e.g. the notification's top 20): the asked block's symbols (every symbol for
 * an unknown block) in market and code order, from the asked start, at most the asked count.
 * Type 50 (market info, the notification's): the asked market's snapshot as the quote login gives it.
 * Type 153 (realtime prices): one record per asked symbol, each a trade on (as the pushes and the
 * link's quotes move it); with the push flag the symbols are subscribed and pushed as type 250 every
 * few seconds (at least every 120 s the link carries data). Type 250 (the client's heartbeat): an
 * empty 250, a push with nothing new.
 * Type 1002 command 4011 (the push token bound to the user): the one-row table of UserID, Token and LoginID.
 * Type 0x98 (trend): the asked symbol's minute points of its latest session so far.
 * Type 151 (ticks): the asked symbol's latest trades.
 * Type 1001 (news list): StandInData's news as the 0x01-separated table the client reads; type
 * 1002 command 4004 (a symbol's related news): the newest item about it.
 * Type 1002 commands 4012, 4013, 4014 (the message screen's tags, lists and messages): PushedMessages.
 * Types 54, 55 and 56 (price warnings added, queried, deleted): WarningDesk.
 * Other types get the type-300 error.
 */
public final class ClassicQuoteServer implements Runnable {

	static final int CODE = 8;
	static final int NAME = 16;
	static final int SHORT = 8;
	static final int CONTRACT = 16;
	static final int LEVELS = 12;
	static final long PUSH_MILLIS = 3000;

	private static final Random random = new Random();

	private final ServerSocket server;

	private ClassicQuoteServer(ServerSocket server) {
		this.server = server;
	}

	/** Listens on the port of the shared data's quote server ("QT"). */
	public static void start() {
		try {
			ServerSocket socket = StandIns.bind(Integer.parseInt(server("QT").optString("port")));
			Thread thread = new Thread(new ClassicQuoteServer(socket), "standin-classic-quote");
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			throw new IllegalStateException("classic quote stand-in cannot listen", e);
		}
	}

	private static JSONObject server(String type) {
		JSONArray servers = StandInData.get().optJSONArray("servers");
		for (int i = 0; i < servers.length(); i++) {
			if (type.equals(servers.optJSONObject(i).optString("type"))) {
				return servers.optJSONObject(i);
			}
		}
		throw new IllegalStateException("no " + type + " server in data.json");
	}

	@Override
	public void run() {
		while (true) {
			try {
				final Socket client = server.accept();
				Thread thread = new Thread(() -> new Session(client).serve(), "standin-classic-quote-client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				System.err.println("standin.quote: accept failed: " + e);
				return;
			}
		}
	}

	/** One client connection: its session number, subscriptions and pushes. */
	private static final class Session {
		private final Socket socket;
		private DataOutputStream out;
		private int connSession;
		/** The user the quote login names. */
		private int user;
		/** Subscribed symbols ("market:code"), pushed with type 250. */
		private final Map<String, String[]> subscribed = new LinkedHashMap<String, String[]>();

		Session(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			Thread pusher = null;
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				pusher = new Thread(this::push, "standin-classic-quote-push");
				pusher.setDaemon(true);
				pusher.start();
				while (true) {
					byte mark;
					try {
						mark = in.readByte();
					} catch (IOException end) {
						return;
					}
					in.readByte();
					in.readByte();
					int length = in.readInt();
					in.readInt();
					short type = in.readShort();
					int id = in.readInt();
					byte encode = in.readByte();
					in.readInt();
					in.readInt();
					if (mark != '^' || length < 15) {
						return;
					}
					byte[] body = new byte[length - 15];
					in.readFully(body);
					answer(type, id, encode, new DataInputStream(new java.io.ByteArrayInputStream(body)), body);
				}
			} catch (Exception e) {
				System.err.println("standin.quote: " + e);
			} finally {
				if (pusher != null) {
					pusher.interrupt();
				}
			}
		}

		private void answer(short type, int id, byte encode, DataInputStream in, byte[] body) throws IOException {
			if (type == 40) {
				login(in, id);
			} else if (type == 61) {
				sortedList(in, id);
			} else if (type == 52) {
				symbolList(in, id);
			} else if (type == 153) {
				realtime(in, id, body.length);
			} else if (type == 250) {
				send(type, id, (byte) 0, new byte[0]);
			} else if (type == 50) {
				marketInfo(in.readShort(), id);
			} else if (type == 0x98) {
				trend(in, id, encode);
			} else if (type == 151) {
				ticks(in, id);
			} else if (type == 1001) {
				news(body, id);
			} else if (type == 1002 && id == 4004) {
				relatedNews(body, id);
			} else if (type == 1002 && id == 4011) {
				Map<String, String> asked = fields(body);
				table(id, asked.get("UserID"), asked.get("Token"), asked.get("LoginID"));
			} else if (type == 1002 && id >= 4012 && id <= 4014) {
				String[] found = PushedMessages.answer(id, fields(body));
				table(id, found[0], found[1], "");
			} else if (type == 54) {
				String refused = WarningDesk.add(in, user);
				if (refused == null) {
					send(type, id, (byte) 0, new byte[0]);
				} else {
					error(type, id, refused);
				}
			} else if (type == 55) {
				send(type, id, (byte) 0, WarningDesk.query(in, user));
			} else if (type == 56) {
				WarningDesk.deleteAll(user);
				send(type, id, (byte) 0, new byte[0]);
			} else {
				error(type, id, "不支持的请求");
			}
		}

		/** Quote login: userSession echoed, a new connection session, the markets and their snapshots. */
		private void login(DataInputStream in, int id) throws IOException {
			user = in.readInt();
			int userSession = in.readInt();
			connSession = 100000 + random.nextInt(900000);
			JSONArray markets = StandInData.markets();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			body.writeInt(userSession);
			body.writeInt(connSession);
			body.writeByte(markets.length());
			body.writeByte(markets.length());
			for (int i = 0; i < markets.length(); i++) {
				JSONObject market = markets.optJSONObject(i);
				body.writeByte(status(market));
				body.write(text(market.optString("name"), NAME));
			}
			for (int i = 0; i < markets.length(); i++) {
				snapshot(body, i, markets.optJSONObject(i));
			}
			send((short) 40, id, (byte) 0, bytes.toByteArray());
		}

		/** Market info (the notification's request): the asked market's snapshot, as the quote login lists it. */
		private void marketInfo(short asked, int id) throws IOException {
			JSONArray markets = StandInData.markets();
			for (int i = 0; i < markets.length(); i++) {
				if (String.valueOf(asked).equals(markets.optJSONObject(i).optString("id"))) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					snapshot(new DataOutputStream(bytes), i, markets.optJSONObject(i));
					send((short) 50, id, (byte) 0, bytes.toByteArray());
					return;
				}
			}
			error((short) 50, id, "没有这个市场");
		}

		/** A market's snapshot: its number, kind, symbol count, id, status, lot, trading days and hours. */
		private static void snapshot(DataOutputStream body, int i, JSONObject market) throws IOException {
			int open = Integer.parseInt(market.optString("open"));
			int close = Integer.parseInt(market.optString("close"));
			body.writeShort(i);
			body.writeByte(Integer.parseInt(market.optString("type")));
			body.writeShort(symbolsOf(market.optString("id")).size());
			body.writeShort(Integer.parseInt(market.optString("id")));
			body.writeByte(status(market));
			body.writeByte(1);
			body.writeInt((open / 100 * 60 + open % 100) * 60);
			body.writeShort(1);
			for (Calendar day : tradingDays()) {
				body.writeInt(dosTime(day.getTimeInMillis()));
			}
			body.writeByte(1);
			body.writeShort(open / 100 * 60 + open % 100);
			body.writeShort(close / 100 * 60 + close % 100);
		}

		/** Sorted list: the market's symbols (every symbol for an unknown market) by field and direction. */
		private void sortedList(DataInputStream in, int id) throws IOException {
			int market = in.readShort();
			int field = in.readShort();
			byte sortMode = in.readByte();
			List<Prices.Quote> list = symbolsOrAll(String.valueOf(market));
			if (sortMode == 1 || sortMode == 2) {
				Comparator<Prices.Quote> by = Comparator.comparingDouble(q -> fieldValue(q, field));
				list.sort(sortMode == 2 ? by.reversed() : by);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			body.writeInt(market);
			body.writeInt(field);
			body.writeByte(sortMode);
			body.writeInt(0);
			body.writeInt(list.size());
			body.writeInt(id);
			for (int k = 0; k < 4; k++) {
				body.writeInt(0);
			}
			for (Prices.Quote q : list) {
				record(body, sortMode, q.market, q.code, q);
			}
			send((short) 61, id, sortMode, bytes.toByteArray());
		}

		/** Symbol list: block and sub id, start and count echoed with the two flags, then the records. */
		private void symbolList(DataInputStream in, int id) throws IOException {
			short block = in.readShort();
			byte sub = in.readByte();
			short begin = in.readShort();
			short count = in.readShort();
			byte quote = in.readByte();
			byte push = in.readByte();
			List<Prices.Quote> list = symbolsOrAll(String.valueOf(block));
			list = list.subList(Math.min(begin, list.size()), Math.min(begin + count, list.size()));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			body.writeShort(block);
			body.writeByte(sub);
			body.writeShort(begin);
			body.writeShort(list.size());
			body.writeByte(quote);
			body.writeByte(push);
			for (Prices.Quote q : list) {
				record(body, (byte) 0, q.market, q.code, q);
			}
			send((short) 52, id, (byte) 0, bytes.toByteArray());
		}

		/** The value a sort field stands for (StockTable.toFieldId's ids); the code otherwise. */
		private static double fieldValue(Prices.Quote q, int field) {
			switch (field) {
			case 3:
				return q.last;
			case 4:
				return q.last - q.prevClose;
			case 5:
				return changeRatio(q);
			case 6:
				return q.open;
			case 11:
				return q.volume;
			case 12:
				return q.amount;
			case 18:
				return q.high;
			case 19:
				return q.low;
			case 20:
				return q.prevClose;
			default:
				return q.code.hashCode();
			}
		}

		/** Realtime prices: one record per asked symbol, a trade on; with the push flag the symbols are subscribed. */
		private void realtime(DataInputStream in, int id, int length) throws IOException {
			byte addPush = in.readByte();
			in.readByte();
			int count = (length - 2) / (CODE + 2);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			synchronized (subscribed) {
				if (addPush != 0) {
					subscribed.clear();
				}
				for (int i = 0; i < count; i++) {
					String market = String.valueOf(in.readShort());
					byte[] raw = new byte[CODE];
					in.readFully(raw);
					String code = new String(raw, StandardCharsets.US_ASCII).trim().replace("\0", "");
					record(body, (byte) 0, market, code, Prices.tick(market, code));
					if (addPush != 0) {
						subscribed.put(market + ":" + code, new String[] { market, code });
					}
				}
			}
			send((short) 153, id, (byte) 0, bytes.toByteArray());
		}

		/**
		 * Pushes the subscribed symbols' new prices (type 250) every few seconds; with nothing
		 * subscribed an empty 250 a minute keeps the link inside the client's 120 s idle limit.
		 */
		private void push() {
			long idle = 0;
			try {
				while (true) {
					Thread.sleep(PUSH_MILLIS);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream body = new DataOutputStream(bytes);
					synchronized (subscribed) {
						for (String[] symbol : subscribed.values()) {
							Prices.Quote q = Prices.tick(symbol[0], symbol[1]);
							if (q != null) {
								record(body, (byte) 0, q.market, q.code, q);
							}
						}
					}
					idle += PUSH_MILLIS;
					if (bytes.size() > 0 || idle >= 60000) {
						send((short) 250, 0, (byte) 0, bytes.toByteArray());
						idle = 0;
					}
				}
			} catch (InterruptedException | IOException e) {
				// 连接结束
			}
		}

		/**
		 * Trend: the symbol with its base price (previous close), then one point a minute since the
		 * latest session's open (minute, price, average price, volume, amount), from the open to the last.
		 */
		private void trend(DataInputStream in, int id, byte encode) throws IOException {
			String market = String.valueOf(in.readShort());
			byte[] raw = new byte[CODE];
			in.readFully(raw);
			String code = new String(raw, StandardCharsets.US_ASCII).replace("\0", "").trim();
			Prices.Quote q = Prices.get(market, code);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			body.writeShort(parse(market, 0));
			body.write(ascii(code, CODE));
			body.writeInt(encode(q == null ? 0 : q.prevClose));
			body.writeInt(encode(q == null ? 0 : q.prevClose));
			body.writeInt(q == null ? 0 : (int) q.volume);
			body.writeByte(0);
			long[] session = lastSession(market);
			int points = q == null ? 0 : (int) Math.max(1, (session[1] - session[0]) / 60000);
			double amount = 0;
			long volume = 0;
			for (int i = 0; i < points; i++) {
				double price = Prices.round(q.open + (q.last - q.open) * (i + 1) / points, q.decimals);
				long lots = q.volume / points;
				volume += lots;
				amount += lots * price;
				body.writeShort(i);
				body.writeInt(encode(price));
				body.writeInt(encode(volume == 0 ? price : Prices.round(amount / volume, q.decimals)));
				body.writeInt(encode(lots));
				body.writeInt(encode(lots * price));
			}
			send((short) 0x98, id, encode, bytes.toByteArray());
		}

		/**
		 * Ticks: the symbol with its previous close and last price, then the asked number of the
		 * latest trades, a minute apart up to now (time, sequence, price, volume, amount, side).
		 */
		private void ticks(DataInputStream in, int id) throws IOException {
			String market = String.valueOf(in.readShort());
			byte[] raw = new byte[CODE];
			in.readFully(raw);
			String code = new String(raw, StandardCharsets.US_ASCII).replace("\0", "").trim();
			in.readByte();
			in.readByte();
			in.readShort();
			int count = Math.max(0, in.readShort());
			Prices.Quote q = Prices.get(market, code);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			body.writeShort(parse(market, 0));
			body.write(ascii(code, CODE));
			body.writeInt(encode(q == null ? 0 : q.prevClose));
			body.writeInt(encode(q == null ? 0 : q.prevClose));
			body.writeInt(encode(q == null ? 0 : q.last));
			body.writeInt(q == null ? 0 : (int) q.volume);
			body.writeByte(0);
			long[] session = lastSession(market);
			for (int i = 0; q != null && i < count; i++) {
				double price = Prices.round(q.last - (q.last - q.open) * (count - 1 - i) / count, q.decimals);
				long lots = 1 + (q.volume + i * 7) % 40;
				body.writeInt(dosTime(Math.max(session[0], session[1] - (count - 1 - i) * 60000L)));
				body.writeShort(i);
				body.writeInt(encode(price));
				body.writeInt(encode(lots));
				body.writeInt(encode(lots * price));
				body.writeByte(i % 2);
			}
			send((short) 151, id, (byte) 0, bytes.toByteArray());
		}

		/**
		 * News list, in the client's 0x01-separated table (header-field count, row count, column
		 * count, the names, the values): InfoIndex, BeginPos, TotalCount, then the asked page of
		 * StandInData's news, newest first.
		 */
		private void news(byte[] request, int id) throws IOException {
			Map<String, String> values = fields(request);
			String index = values.containsKey("InfoIndex") ? values.get("InfoIndex") : "0";
			int begin = parse(values.containsKey("BeginPos") ? values.get("BeginPos") : "0", 0);
			int count = parse(values.containsKey("Count") ? values.get("Count") : "20", 20);
			JSONArray items = StandInData.get().optJSONArray("news");
			String[] columns = { "InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime",
					"MinContent", "CRC32" };
			List<String> rows = new ArrayList<String>();
			for (int i = begin; i < items.length() && i < begin + count; i++) {
				JSONObject item = items.optJSONObject(items.length() - 1 - i);
				String text = item.optString("text");
				rows.addAll(Arrays.asList(item.optString("id"), "1", index, "0", item.optString("title"),
						item.optString("time"), text, String.valueOf(text.hashCode() & 0x7FFFFFFF)));
			}
			StringBuilder table = new StringBuilder();
			for (String field : new String[] { "3", String.valueOf(rows.size() / columns.length),
					String.valueOf(columns.length), "InfoIndex", "BeginPos", "TotalCount" }) {
				table.append(field).append('\u0001');
			}
			for (String column : columns) {
				table.append(column).append('\u0001');
			}
			table.append(index).append('\u0001').append(begin).append('\u0001').append(items.length()).append('\u0001');
			for (String value : rows) {
				table.append(value).append('\u0001');
			}
			send((short) 1001, id, (byte) 0, table.toString().getBytes(StandardCharsets.UTF_16LE));
		}

		/** The fields of a 0x01-separated request (header-field count, 0, 0, the names, the values). */
		private static Map<String, String> fields(byte[] request) {
			String[] asked = new String(request, StandardCharsets.UTF_16LE).split("\u0001", -1);
			int count = parse(asked[0], 0);
			Map<String, String> values = new LinkedHashMap<String, String>();
			for (int i = 0; i < count && 3 + count + i < asked.length; i++) {
				values.put(asked[3 + i], asked[3 + count + i].replace("\0", "").trim());
			}
			return values;
		}

		/** Related news of a symbol (Market, Code): the newest item about it as InfoIndex, Content, Code. */
		private void relatedNews(byte[] request, int id) throws IOException {
			Map<String, String> asked = fields(request);
			String symbol = asked.get("Market") + ":" + asked.get("Code");
			JSONArray items = StandInData.get().optJSONArray("news");
			String index = "0";
			String title = "";
			for (int i = 0; i < items.length(); i++) {
				JSONArray symbols = items.optJSONObject(i).optJSONArray("symbols");
				for (int k = 0; symbols != null && k < symbols.length(); k++) {
					if (symbol.equals(symbols.optString(k))) {
						index = items.optJSONObject(i).optString("id");
						title = items.optJSONObject(i).optString("title");
					}
				}
			}
			table(id, index, title, String.valueOf(asked.get("Code")));
		}

		/** A type-1002 answer: the one-row table of InfoIndex, Content and Code. */
		private void table(int id, String index, String content, String code) throws IOException {
			StringBuilder table = new StringBuilder();
			for (String field : new String[] { "0", "1", "3", "InfoIndex", "Content", "Code", index, content, code }) {
				table.append(field).append('\u0001');
			}
			send((short) 1002, id, (byte) 0, table.toString().getBytes(StandardCharsets.UTF_16LE));
		}

		private void error(short type, int id, String message) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			byte[] text = message.getBytes(StandardCharsets.UTF_16LE);
			body.writeShort(type);
			body.writeByte(1);
			body.writeShort(text.length);
			body.write(text);
			send((short) 300, id, (byte) 0, bytes.toByteArray());
		}

		private synchronized void send(short type, int id, byte encode, byte[] body) throws IOException {
			out.writeByte('^');
			out.writeByte(0);
			out.writeByte(3);
			out.writeInt(15 + body.length);
			out.writeInt(15 + body.length);
			out.writeShort(type);
			out.writeInt(id);
			out.writeByte(encode);
			out.writeInt(connSession);
			out.writeInt(dosTime());
			out.write(body);
			out.flush();
		}
	}

	static int parse(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The market's symbols in code order. */
	static List<Prices.Quote> symbolsOf(String market) {
		List<Prices.Quote> list = new ArrayList<Prices.Quote>();
		for (Prices.Quote q : Prices.all()) {
			if (q.market.equals(market)) {
				list.add(q);
			}
		}
		list.sort(Comparator.comparing((Prices.Quote q) -> q.code));
		return list;
	}

	/** The market's symbols, or every symbol in market and code order when the market has none. */
	private static List<Prices.Quote> symbolsOrAll(String market) {
		List<Prices.Quote> list = symbolsOf(market);
		if (list.isEmpty()) {
			list = new ArrayList<Prices.Quote>(Arrays.asList(Prices.all()));
			list.sort(Comparator.comparing((Prices.Quote q) -> q.market).thenComparing(q -> q.code));
		}
		return list;
	}

	/** The last four weekdays up to today, oldest first, at midnight. */
	static Calendar[] tradingDays() {
		Calendar[] days = new Calendar[4];
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		for (int i = 3; i >= 0; i--) {
			while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				day.add(Calendar.DAY_OF_MONTH, -1);
			}
			days[i] = (Calendar) day.clone();
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		return days;
	}

	/**
	 * The market's latest session: its open and the time of its latest trade (now while it is open,
	 * else its close). A trading day starts at the open.
	 */
	static long[] lastSession(String marketId) {
		JSONArray markets = StandInData.markets();
		int open = 900;
		int close = 1500;
		for (int i = 0; i < markets.length(); i++) {
			if (marketId.equals(markets.optJSONObject(i).optString("id"))) {
				open = Integer.parseInt(markets.optJSONObject(i).optString("open"));
				close = Integer.parseInt(markets.optJSONObject(i).optString("close"));
			}
		}
		Calendar[] days = tradingDays();
		long now = System.currentTimeMillis();
		for (int i = days.length - 1; i >= 0; i--) {
			long start = days[i].getTimeInMillis() + (open / 100 * 60 + open % 100) * 60000L;
			long end = days[i].getTimeInMillis() + (close / 100 * 60 + close % 100) * 60000L;
			if (now >= start || i == 0) {
				return new long[] { start, Math.min(now, end) };
			}
		}
		return new long[] { now, now };
	}

	/** Status byte: market kind in the high 4 bits, price decimals in the low 4 bits. */
	static int status(JSONObject market) {
		return Integer.parseInt(market.optString("type")) << 4 | market.optInt("decimals");
	}

	static double changeRatio(Prices.Quote q) {
		return q.prevClose == 0 ? 0 : Prices.round((q.last - q.prevClose) * 100 / q.prevClose, 2);
	}

	/** One full quote record (FuturesPacket's order); q null gives the symbol with empty prices. */
	static void record(DataOutputStream out, byte category, String market, String code, Prices.Quote q)
			throws IOException {
		int size = 2 + 1 + 16 + (CODE + 2 + NAME + SHORT + 1) + 4 + 1 + 4 * 7 + 4 * 5 + 4 * 4 + 4 + 2
				+ LEVELS * 2 * 8 + 4 + 8 + 4 + 3 * CONTRACT + 2 + 2 + 4 * 3 + 4 * 6;
		out.writeShort(size);
		out.writeByte(category);
		for (int i = 0; i < 4; i++) {
			out.writeInt(-1);
		}
		out.writeShort(parse(market, 0));
		out.write(ascii(code, CODE));
		out.write(text(q == null ? code : q.name, NAME));
		out.write(ascii(code, SHORT));
		out.writeByte(q == null ? 2 : q.decimals);
		out.writeInt(q == null ? 0 : dosTime(q.time, TimeZone.getTimeZone("UTC")));
		out.writeByte(q == null ? 0 : 1);
		double[] prices = q == null ? new double[7]
				: new double[] { q.last, q.open, q.high, q.low, q.prevClose, q.prevClose, q.last };
		for (double p : prices) {
			out.writeInt(encode(p));
		}
		long volume = q == null ? 0 : q.volume;
		for (long v : new long[] { 0, 0, 0, volume / 2, volume }) {
			out.writeInt(encode(v));
		}
		out.writeInt(encode(q == null ? 0 : q.amount));
		out.writeInt(encode(0));
		out.writeInt(encode(volume / 2));
		out.writeInt(encode(volume - volume / 2));
		out.writeInt(0);
		out.writeShort(0);
		for (int side = 0; side < 2; side++) {
			for (int i = 0; i < LEVELS; i++) {
				boolean best = q != null && i == 0;
				out.writeInt(encode(best ? 1 + volume % 97 : 0));
				out.writeInt(encode(best ? (side == 0 ? q.bid() : q.ask()) : 0));
			}
		}
		out.writeInt(0);
		out.write(new byte[8]);
		out.writeInt(0);
		out.write(ascii(code, CONTRACT));
		out.write(new byte[CONTRACT]);
		out.write(new byte[CONTRACT]);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(encode(q == null ? 0 : changeRatio(q)));
		out.writeInt(encode(q == null || q.prevClose == 0 ? 0 : Prices.round((q.high - q.low) * 100 / q.prevClose, 2)));
		out.writeInt(encode(q == null || q.volume == 0 ? 0 : Prices.round(q.amount / q.volume, q.decimals)));
		out.writeInt(encode(0));
		out.writeInt(encode(0));
		out.writeInt(encode(0));
	}

	/** The client's four-byte number: the smallest exponent whose mantissa fits in 28 signed bits. */
	static int encode(double value) {
		for (int e = -8; e <= 7; e++) {
			long m = Math.round(e >= 0 ? value / Math.pow(10, e) : value * Math.pow(10, -e));
			if (m < (1 << 27) && m >= -(1 << 27)) {
				return (e << 28) | ((int) m & 0x0FFFFFFF);
			}
		}
		return (7 << 28) | (((1 << 27) - 1) & 0x0FFFFFFF);
	}

	static byte[] ascii(String text, int size) {
		return Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), size);
	}

	/** Zero-padded UTF-16LE, cut to size. */
	static byte[] text(String text, int size) {
		return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_16LE), size);
	}

	static int dosTime() {
		return dosTime(System.currentTimeMillis());
	}

	static int dosTime(long millis) {
		return dosTime(millis, TimeZone.getDefault());
	}

	/**
	 * Packed time: bits 0-5 second, 6-11 minute, 12-16 hour, 17-21 day, 22-25 month, 26-31 year - 1980. A time
	 * that the app shows through DosDateTime.getTimeText, which adds 8 hours, is packed in UTC.
	 */
	static int dosTime(long millis, TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(millis);
		return (c.get(Calendar.YEAR) - 1980) << 26 | (c.get(Calendar.MONTH) + 1) << 22 | c.get(Calendar.DAY_OF_MONTH) << 17
				| c.get(Calendar.HOUR_OF_DAY) << 12 | c.get(Calendar.MINUTE) << 6 | c.get(Calendar.SECOND);
	}

	private ClassicQuoteServer() {
		this.server = null;
	}
}
