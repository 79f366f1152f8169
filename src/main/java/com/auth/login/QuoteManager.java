/*
 * Requests and decodes quote data over a QuoteStreamTask connection, held in a process-wide
 * singleton. The public senders build subscribe (type 50), realtime list (type 153) and top-20
 * list (type 52) packets, and all of them pass through sendPacket, which first makes sure a server
 * session is chosen. receivePacket decodes each reply frame and routes it by type. The handlers
 * fill the shared quotes list and the quoteMap, rewrite the saved stock list and broadcast intents
 * so that listeners can refresh. switchServer cycles through the servers saved in stockStore
 * whenever the session is empty or the server reports an error.
 */
package com.auth.login;

import app.log.Log2;
import app.network.PacketHandler;
import app.util.ByteCodec;
import app.util.TextUtil;
import com.garsanex.protocol.ErrorResult;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.MarketInfoRequest;
import com.garsanex.protocol.PriceRequestHead;
import com.garsanex.protocol.ProtocolSizes;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.QuoteParser;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.RealtimePriceRequest;
import com.garsanex.protocol.ServerInfo;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.SymbolListRequest;
import com.garsanex.protocol.SymbolListResponse;
import com.connection.Packet;
import com.app.stock.AppConfig;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 通知栏行情的请求与解析
 */
public final class QuoteManager implements PacketHandler {
	private Context context;
	private static QuoteManager instance = null;
	private Symbol[] servers;
	private QuoteStreamTask connection = null;
	private ArrayList<FuturesNowData> quotes;
	/*
	 * 记录临时的行情详情
	 */
	private HashMap<Integer, StockSnapshot> quoteMap;
	/**
	 * Lazily loaded from stockStore.localServers by switchServer, and shrunk as servers are used
	 * up. sendPacket resets it to null so that it is reloaded.
	 */
	private ArrayList<ServerInfo> addresses;
	

	private QuoteManager(Context context) {
		this.connection = new QuoteStreamTask(this);
		this.context = context;
	}

	/**
	 * The context passed on the first call is kept, and contexts passed on later calls are
	 * ignored.
	 */
	public static QuoteManager getInstance(Context context) {
		if (instance == null) {
			instance = new QuoteManager(context);
		}
		return instance;
	}

	public boolean sendQuoteSubscribe(int userID) {
		MarketInfoRequest packet = new MarketInfoRequest();
		packet.market = (short) userID;
		// The data length is fixed at 17 for this request, and the type 50 reply is decoded by
		// handleQuoteDetail.
		packet.payload.dataLength = 17;
		packet.payload.head.type = 50;
		packet.payload.head.encode = (byte) 0;
		return this.sendPacket(packet);
	}

	/**
	 * 从已保存的列表中移除该代码
	 */
	private static void removeHistoryEntry(Symbol p) {
		// Rebuilds the saved list without the given code. Only the name, market and code keys of
		// the kept entries are written back. If the stored value is null or empty, "[]" is saved.
		// If parsing fails midway, only the entries collected before the failure are saved.
		ArrayList<JSONObject> al = new ArrayList<JSONObject>();
		String code = TextUtil.bytesToString(p.code);
		AppConfig.getClient().stockStore.load();
		String value = AppConfig.getClient().stockStore.localStock;
		if (null != value && !value.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(value);
				int arrayLen = jsonArray.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					if (!job.getString("code").equals(code)) {
						al.add(job);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int size = al.size();
		JSONStringer js = new JSONStringer();
		try {
			js.array();
			for (int i = 0; i < size; i++) {
				js.object();
				String name = al.get(i).getString("name");
				String market = al.get(i).getString("market");
				String code1 = al.get(i).getString("code");
				js.key("name");
				js.value(name);
				js.key("market");
				js.value(market);
				js.key("code");
				js.value(code1);
				js.endObject();
			}
			js.endArray();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig.getClient().stockStore.localStock = js.toString();
		AppConfig.getClient().stockStore.save();

	}

	@Override
	public void open() {
		this.connection.stopWorker();
	}

	@Override
	public void close() {

	}

	private boolean sendPacket(Packet packet) {
		if (connection == null) {
			return false;
		}
		// An empty session means no server has been chosen, so the cached list is dropped and
		// reloaded before a new server is picked.
		if (AppConfig.session.equals("")) {
			this.addresses = null;
			switchServer();
		}
		return connection.startRequest(packet);
	}
	

	public void setServers(Symbol[] servers) {
		this.servers = servers;
	}

	@Override
	public boolean receivePacket(byte[] data, QuoteClientHead head) {
		// Before decoding, each frame updates the network status with the connection's host, port
		// and counters, and marks the connection active.
		AppConfig.getClient().netStatus.update(this.connection.getHost(),
				this.connection.getPort(),
				this.connection.getServerName(),
				this.connection.getSendCount(),
				this.connection.getReceiveCount(),
				false);
		this.connection.markActive();
		// The high nibble of flag selects scrambled data and the low nibble selects passing the
		// body through ByteCodec.readAll with orgLength - 15 as the expected length. The scramble
		// step runs first.
		if ((head.flag & 0xF0) > 0) {
			data = ByteCodec.scrambleBytes(data);
		}
		if ((head.flag & 0x0F) > 0) {
			data = ByteCodec.readAll(data, head.orgLength - 15);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream is = new DataInputStream(bais);
		if (head.head.type == 153) {
			return this.handleQuoteList(is, head);
		} else if (head.head.type == 50) {
			return this.handleQuoteDetail(is);
		} else if (head.head.type == 300) {
			ErrorResult result = new ErrorResult();
			result.readFrom(is);
			String message = TextUtil.bytesToUnicodeString(result.msg);
			// An errorType of 2 moves to another saved server. An errorType of 50 with that length
			// message adopts the version from the reply header and resends the realtime request,
			// so that ProtocolSizes matches the server.
			if (result.errorType == 2) { // 通知栏错误
				Log2.errorLog.debugToFile("通知栏错误>>数据包ID："
						+ head.head.id + ", 连接ip："
						+ this.connection.getHost() + ", 错误信息："
						+ message);
				switchServer();
			} else if (result.errorType == 50 && message.equals("请求长度错误")) {
				ProtocolSizes.setVersion(head.getVersion());
				sendQuoteRequest();
			} else {
				Log2.debugLog.error("returnNoti", 
						"iID=" + head.head.id
						+ "，errType=" + result.errorType
						+ "，Msg=" + message
						+ "，iType=" + head.head.type
						);
			}
		} else if (head.head.type == 52 && head.head.id == 2334) {
			// The top list is saved to stockStore, and then a refresh_once broadcast tells
			// listeners to reload it.
			handleTopQuotes(is, head);
			if (context != null) {
				Intent intent = new Intent("com.zenretor.action.refresh_once");
				context.sendBroadcast(intent);
			}
			return true;
		}
		return true;
	}

	public void sendQuoteRequest() {
		RealtimePriceRequest request = null;
		// A request is only built when at least one symbol has been set by setServers, and every
		// symbol is copied so the request does not share the stored objects.
		if (this.servers != null) {
			int count = this.servers.length;
			if (count > 0) {
				request = new RealtimePriceRequest();
				request.payload.head.type = 153;
				request.payload.head.encode = 0;
				request.payload.head.id = 0;
				request.head.addPush = 53;
				request.head.symbolInfo = 1;
				request.symbols = new Symbol[count];
				for (int i = 0; i < count; i++) {
					request.symbols[i] = new Symbol();
					request.symbols[i].copyFrom(this.servers[i]);
				}
				// With a codeLength of 6 and three symbols, this is 3 * 8 = 24, plus 15, plus the
				// head size. The 15 matches the amount receivePacket subtracts from orgLength.
				request.payload.dataLength = (count * (ProtocolSizes.codeLength + 2) + (15 + request.head.getHeaderSize()));
			}
		}

		this.sendPacket(request);
	}

	@Override
	public void handleResult(HashMap<String, Object> result) {
	}

	@Override
	public HashMap<String, Object> getRecord(int user) {
		return null;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	/**
	 * 请求前20条报价列表
	 */
	public boolean sendLogin() {
		SymbolListRequest packet = new SymbolListRequest();
		// Asks for entries from position 0 with a count of 20. The reply, type 52 with id 2334, is
		// handled by handleTopQuotes.
		packet.payload.dataLength = packet.symbolList.getHeaderSize() + 15;
		packet.payload.head.id = 2334;
		packet.payload.head.type = 52;
		packet.payload.head.encode = (byte) 0;
		packet.symbolList.blockMarket.blockId = AppConfig.packetFlag;
		packet.symbolList.blockMarket.subId = (byte) AppConfig.packetVersion;
		packet.symbolList.begin = 0;
		packet.symbolList.count = 20;
		packet.symbolList.quoteFlag = 0;
		packet.symbolList.addPushFlag = 0;
		return this.sendPacket(packet);
	}

	/**
	 * 解码报价列表
	 */
	private boolean handleQuoteList(DataInputStream is, QuoteClientHead head) {
		// Holds the lock while quotes is cleared and refilled, so getQuotes never copies a
		// half-built list.
		synchronized (this) {
			int len = head.orgLength - 15;
			int remain;
			int count = 0;
			if (this.quotes == null) {
				this.quotes = new ArrayList<FuturesNowData>();
			} else {
				this.quotes.clear();
			}
			if (ProtocolSizes.version <= 2) {

				PriceRequestHead p = new PriceRequestHead();
				p.readFrom(is);
				// For version 2 and below, a price head comes first and its size is taken off the
				// body length. If no symbols are set, the method returns with quotes left empty.
				remain = len - p.getHeaderSize();
				if (this.servers == null) {
					return true;
				}
				count = this.servers.length;
				SymbolEx[] symbols = new SymbolEx[count];
				Vector<QuoteBundle> v = new Vector<QuoteBundle>();
				while (remain > 0) {
					QuoteBundle q = new QuoteBundle();
					q.readFrom(is, p.symbolInfo, symbols);
					// Bundles are read until the remaining byte count reaches zero or below, with
					// each one subtracting its ticker length.
					remain -= q.ticker.length;
					if (q.ticker.length >= 0) {
						v.addElement(q);
					}
				}
				count = v.size();
				QuoteBundle[] b = new QuoteBundle[count];
				for (int i = 0; i < count; i++) {
					b[i] = new QuoteBundle();
					b[i] = v.elementAt(i);
					FuturesNowData sn = new FuturesNowData();
					sn.applyQuote(b[i]);
					this.quotes.add(sn);
				}
				v.removeAllElements();
			} else {
				remain = len;
				Vector<FuturesPacket> v = new Vector<FuturesPacket>();
				// Newer versions carry only full packets, and the do-while reads at least one of
				// them even when remain starts at zero.
				do {
					FuturesPacket q = new FuturesPacket();
					q.readFrom(is);
					v.addElement(q);
					remain -= q.length;
				} while (remain > 0);
				count = v.size();
				FuturesPacket[] b = new FuturesPacket[count];
				for (int i = 0; i < count; i++) {
					b[i] = new FuturesPacket();
					b[i] = v.elementAt(i);
					FuturesNowData sn = new FuturesNowData();
					sn.applyFull(b[i]);
					this.quotes.add(sn);
				}
				v.removeAllElements();
			}
			// Any requested symbol that the server did not return is removed from the saved stock
			// history.
			if (this.servers != null) {
				for (Symbol s : this.servers) {
					boolean f = false;
					for (FuturesNowData quote : this.quotes) {
						if (quote.book.symbol.sameAs(s)) {
							f = true;
						}
					}
					if (!f) {
						removeHistoryEntry(s);
					}
				}
			}
			if (this.context != null) {
				Intent intent = new Intent(this.context.getPackageName()
						+ ".action.RESPONSE_QUOTE_NOTIFICATION");
				this.context.sendBroadcast(intent);
			}
			return true;
		}
	}

	private static boolean handleTopQuotes(DataInputStream is,
			QuoteClientHead head) {
		// Decodes the top list, saves at most 20 entries as name, market and code JSON under
		// stockType 0, and overwrites the previous localStock. Both the version branch and the
		// stockStore it writes to are shared with handleQuoteList.
		SymbolListResponse packet = new SymbolListResponse();
		packet.readFrom(is);
		int len = head.orgLength - 15;
		int remaining = len - packet.getHeaderSize();
		int count = 0;
		int minCount = 20;
		ArrayList<FuturesNowData> quotes = new ArrayList<FuturesNowData>();
		if (ProtocolSizes.version <= 2) {
			QuoteParser snapshot;
			Vector<QuoteParser> v = new Vector<QuoteParser>();
			// A parse exception ends the loop but keeps the snapshots read so far.
			try {
				do {
					snapshot = new QuoteParser();
					snapshot.readFrom(is);
					remaining -= snapshot.base.length;
					if (snapshot.base.length >= 0) {
						v.addElement(snapshot);
					}
				} while (remaining > 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			count = v.size();
			QuoteParser[] b = new QuoteParser[count];
			for (int i = 0; i < count; i++) {
				b[i] = new QuoteParser();
				b[i] = v.elementAt(i);
				FuturesNowData d = new FuturesNowData();
				d.applySnapshot(b[i]);
				quotes.add(d);
			}
			v.removeAllElements();
		} else {
			Vector<FuturesPacket> v = new Vector<FuturesPacket>();
			do {
				FuturesPacket p = new FuturesPacket();
				p.readFrom(is);
				v.addElement(p);
				remaining -= p.length;
			} while (remaining > 0);
			count = v.size();
			FuturesPacket[] b = new FuturesPacket[count];
			for (int i = 0; i < count; i++) {
				b[i] = new FuturesPacket();
				b[i] = v.elementAt(i);
				FuturesNowData d = new FuturesNowData();
				d.applyFull(b[i]);
				quotes.add(d);
			}
			v.removeAllElements();
		}
		JSONStringer js = new JSONStringer();
		count = Math.min(quotes.size(), minCount);
		try {
			js.array();
			for (int i = 0; i < count; i++) {
				FuturesNowData p = quotes.get(i);
				js.object();
				String name = TextUtil.bytesToUnicodeString(p.book.name);
				String market = new StringBuilder(String
						.valueOf(p.book.symbol.market)).toString();
				String code = TextUtil.bytesToTrimmedString(p.book.symbol.code);
				js.key("name");
				js.value(name);
				js.key("market");
				js.value(market);
				js.key("code");
				js.value(code);
				js.endObject();
			}
			js.endArray();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig.getClient().stockStore.stockType = 0;
		AppConfig.getClient().stockStore.localStock = js.toString();
		AppConfig.getClient().stockStore.save();
		return true;
	}

	private boolean handleQuoteDetail(DataInputStream is) {
		if (this.quoteMap == null) {
			this.quoteMap = new HashMap<Integer, StockSnapshot>();
		}
		StockSnapshot d = new StockSnapshot();
		try {
			// The broadcast below is sent even if reading fails, in which case the map is left
			// unchanged.
			d.readFrom(is);
			this.quoteMap.put((int) d.level, d);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (this.context != null) {
			Intent intent = new Intent(context.getPackageName()
					+ ".action.RESPONSE_QUOTE_NOTIFICATION");
			this.context.sendBroadcast(intent);
		}
		return true;
	}

	private void switchServer() {
		// The list is loaded only when it is null, so removals made by earlier calls persist until
		// sendPacket resets it.
		if (this.addresses == null) {
			this.addresses = new ArrayList<ServerInfo>();
			AppConfig.getClient().stockStore.load();
			String value = AppConfig.getClient().stockStore.localServers;
			if (null != value && !value.equals("")) {
				try {
					JSONArray jsonArray = new JSONArray(value);
					int arrayLen = jsonArray.length();
					for (int i = 0; i < arrayLen; i++) {
						ServerInfo server = new ServerInfo();
						HashMap<Integer, Short> ports = new HashMap<Integer, Short>();
						JSONObject job = jsonArray.getJSONObject(i);
						server.ip = job.getString("ip");
						server.port = job.getString("port");
						this.addresses.add(server);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// The first server whose ip differs from the current session becomes the new session, and
		// a match found before it is removed. Trace with saved servers [A, B] and session A: index
		// 0 matches, B is chosen, and A is removed, leaving [B]. On the next call B matches,
		// nothing is chosen, and B is removed. On the call after that the list is empty, so the
		// session is cleared to "".
		int switchIndex = -1;
		if (!this.addresses.isEmpty()) {
			int size = this.addresses.size();
			for (int i = 0; i < size; i++) {
				ServerInfo server = this.addresses.get(i);
				if (!server.ip.equals(AppConfig.session)) {
					AppConfig.session = server.ip;
					AppConfig.accountId = server.port;
					AppConfig.getClient().stockStore.save();
					break;
				} else {
					switchIndex = i;
					continue;
				}
			}
			if (switchIndex != -1 && switchIndex < size) {
				this.addresses.remove(switchIndex);
			}
		} else {
			AppConfig.session = "";
			AppConfig.accountId = "";
			AppConfig.getClient().stockStore.save();
		}
	}
	public StockSnapshot getQuoteDetail(int userID) {
		// Returns null when no detail reply has arrived or when nothing is stored under that key.
		return this.quoteMap == null ? null : this.quoteMap.get(userID);
	}

	/**
	 * Callers get new FuturesNowData objects filled by copyFrom under the same lock
	 * handleQuoteList holds, so the list stays stable while it is refilled.
	 */
	public synchronized ArrayList<FuturesNowData> getQuotes() {
		int count = this.quotes != null ? this.quotes.size() : 0;
		ArrayList<FuturesNowData> temp = new ArrayList<FuturesNowData>(count);
		for (int i = 0; i < count; i++) {
			FuturesNowData d = new FuturesNowData();
			d.copyFrom(this.quotes.get(i));
			temp.add(d);
		}
		return temp;
	}

}
