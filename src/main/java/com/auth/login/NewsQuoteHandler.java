package com.auth.login;

import android.os.Message;
import android.util.SparseArray;

import app.info.ArticleStore;
import app.info.InfoFields;
import app.info.InfoItem;
import app.info.InfoMenu;
import app.info.InformationManager;
import app.info.RelativeInfo;
import app.log.Log2;
import app.market.parse.QueryInfoConParser;
import app.market.parse.QueryInfoListParser;
import app.market.parse.StateParser;
import app.timing.Timers;
import app.util.TextUtil;

import com.b.trade.ResponseReader;
import com.garsanex.protocol.NoticeGroup;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.RequestInfo;
import com.lorsaren.shared.ActivityBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class NewsQuoteHandler {
	// notified whenever items have been cached
	private static Object lock = new Object();
	private AppContext connection;
	private ArrayList<InfoItem> itemsByIndex;
	private SparseArray<ArrayList<InfoItem>> itemsByKey;
	private RelativeInfo lastRelativeInfo;
	private String newsCategory = "\u8d44\u8baf";// 资讯
	private int lastIndex = 0;
	private String searchKey = "";
	private int curIndex = -1;
	private boolean skipStore = false;
	private String lastCode = "";
	private boolean busy = false;

	public NewsQuoteHandler(AppContext connection) {
		this.connection = connection;
		this.itemsByIndex = new ArrayList<InfoItem>();
		this.itemsByKey = new SparseArray<ArrayList<InfoItem>>();
	}

	private static void postMessage(int uid, Object data) {
		Message msg = Message.obtain();
		msg.arg1 = uid;
		msg.what = uid;
		msg.obj = data;
		ActivityBridge.postMessage(msg);
	}

	private static byte[] readBody(DataInputStream stream, int length)
			throws IOException {
		if (length < 0) {
			throw new IOException("invalid body length: " + length);
		}
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private static int parseIntSafe(String value) {
		return Integer
				.parseInt(value == null || "".equals(value.trim()) ? "0"
						: value);
	}

	private void cacheItems(int key, ArrayList<InfoItem> items) {
		if (items == null) {
			return;
		}
		if (this.skipStore) {
			this.skipStore = false;
			return;
		}
		ArrayList<InfoItem> existing = this.itemsByKey.get(key);
		if (existing == null) {
			existing = new ArrayList<InfoItem>();
		}
		for (InfoItem item : items) {
			existing.add(item);
		}
		this.itemsByKey.put(key, existing);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	private boolean parseResponse(ResponseReader reader, int cmd) {
		int rowCount = reader.readIntField2();
		InfoMenu menu = new InfoMenu();
		String[] headerFields = { "InfoIndex", "BeginPos", "TotalCount" };
		int startIndex = 0;
		menu.setIndex(parseIntSafe(reader.readString(headerFields[startIndex]))); // InfoIndex
		menu.setStart(parseIntSafe(reader.readString(headerFields[startIndex + 1]))); // BeginPos
		String totalStr = reader.readString(headerFields[startIndex + 2]); // TotalCount
		menu.setTotal(parseIntSafe(totalStr));
		if (!"0".equals(totalStr)) {
			String[] rowFields = { "InfoIndex", "DataType", "InfoType",
					"ChildDataType", "Content", "UpdateTime", "MinContent",
					"CRC32" };
			for (int i = 0; i < rowCount; i++) {
				InfoItem item = new InfoItem();
				item.index = parseIntSafe(reader.readStringWithOffset(
						rowFields[0], i, 1));
				item.mode = parseIntSafe(reader.readStringWithOffset(
						rowFields[1], i, 1));
				item.kind = parseIntSafe(reader.readStringWithOffset(
						rowFields[2], i, 1));
				item.order = parseIntSafe(reader.readStringWithOffset(
						rowFields[3], i, 1));
				item.title = reader.readStringWithOffset(rowFields[4], i, 1);
				item.updateTime = reader
						.readStringWithOffset(rowFields[5], i, 1);
				String content = TextUtil.stripLeadingDateTag(reader
						.readStringWithOffset(rowFields[6], i, 1));
				String trimmed = content.replace("\r\n", "");
				String clean = trimmed.replace("\\s+", "ss");
				if (clean.length() > 100) {
					clean = clean.substring(0, 100);
				}
				item.extra = clean;
				item.crc32 = TextUtil.parseLongOrZero(reader
						.readStringWithOffset(rowFields[7], i, 1));
				menu.addItem(item);
			}
			InformationManager mgr = InformationManager.getInstance();
			switch (cmd) {
			case 4000:
			case 4009:
				mgr.addToMainMenu(menu);
				break;
			case 4001:
			case 4010:
			case 4002:
				mgr.putMenu(menu);
				break;
			case 4003:
				mgr.updateAnyMenu(menu);
				break;
			case 4005:
			case 4006:
				mgr.updateGroup(menu);
				break;
			case 4007:
				mgr.updateAnyGroup(menu);
				break;
			}
			postMessage(cmd, menu);
			return false;
		}
		boolean found = false;
		if (this.itemsByIndex != null) {
			int size = this.itemsByIndex.size();
			for (int i = 0; i < size; i++) {
				if ((this.itemsByIndex.get(i)).index == cmd) {
					found = true;
					break;
				}
			}
		}
		if (found) {
			cacheItems(cmd, new ArrayList<InfoItem>());
			Log2.AppLog.log(
					"JQuoteDataNews",
					String.valueOf(cmd)
							+ "\u6ca1\u6709\u8d44\u8baf\u5185\u5bb9");
			return false;
		}
		ActivityBridge.showMessageWithCode("\u6ca1\u6709\u8d44\u8baf\u5185\u5bb9", 898);
		return false;
	}

	public final boolean sendNewsRequest(int infoIndex, int beginPos,
			int count, int cmd) {
		StringBuffer sb = new StringBuffer();
		sb.append(infoIndex == 50 ? "3" : "4");
		sb.append('\u0001');
		sb.append("0");
		sb.append('\u0001');
		sb.append("0");
		sb.append('\u0001');
		sb.append("InfoIndex");
		sb.append('\u0001');
		sb.append("BeginPos");
		sb.append('\u0001');
		sb.append("Count");
		sb.append('\u0001');
		if (infoIndex != 50) {
			sb.append("ConLen");
			sb.append('\u0001');
		}
		sb.append(String.valueOf(infoIndex));
		sb.append('\u0001');
		sb.append(String.valueOf(beginPos));
		sb.append('\u0001');
		sb.append(String.valueOf(count));
		sb.append('\u0001');
		if (infoIndex != 50) {
			sb.append(100);
			sb.append('\u0001');
		}
		sb.append('\u0001');
		String msgBody = sb.toString();
		Timers.trendTimer.logMessage(msgBody);
		byte[] msgBytes = TextUtil.encodeCompact(msgBody);
		RequestInfo request = new RequestInfo();
		request.payload.dataLength = 15 + msgBytes.length;
		request.payload.head.type = 1001;
		request.payload.head.connId = connection.getToken();
		request.data = msgBytes;
		request.payload.head.id = cmd;
		return connection.sendRequest(request);
	}

	public final boolean handlePacket(DataInputStream stream,
			QuoteClientHead head) {
		int dataLen = head.dataLength;
		if (head.orgLength > dataLen) {
			dataLen = head.orgLength;
		}
		try {
			String body;
			if (head.head.id == 4008 && head.head.type == 1001) {
				byte[] raw = readBody(stream, dataLen - 15);
				body = TextUtil.bytesToUnicodeString(raw);
				ResponseReader reader = new ResponseReader(body);
				String childType = reader.readStringWithOffset(
						"ChildDataType", 0, 0);
				if ("2".equals(childType)) {
					// the entry has children: request the list for its index
					String index = reader.readStringWithOffset("InfoIndex", 0, 0);
					String req = new StringBuffer()
							.append("3").append('\u0001')
							.append("0").append('\u0001')
							.append("0").append('\u0001')
							.append("InfoIndex").append('\u0001')
							.append("BeginPos").append('\u0001')
							.append("Count").append('\u0001')
							.append(index).append('\u0001')
							.append(String.valueOf(0)).append('\u0001')
							.append(String.valueOf(10000)).append('\u0001')
							.toString();
					byte[] reqBytes = TextUtil.encodeCompact(req);
					RequestInfo request = new RequestInfo();
					request.payload.dataLength = 15 + reqBytes.length;
					request.payload.head.type = 1001;
					request.payload.head.connId = connection.getToken();
					request.payload.head.id = 4008;
					request.data = reqBytes;
					connection.sendRequest(request);
				} else {
					String content = reader.readStringWithOffset("Content", 0, 0);
					postMessage(head.head.id, content);
				}
				return true;
			}
			if (head.head.type == 1001) {
				int bodyLen = dataLen - 15;
				byte[] raw = readBody(stream, bodyLen);
				body = TextUtil.bytesToUnicodeString(raw);
				ResponseReader reader = new ResponseReader(body);
				parseResponse(reader, head.head.id);
				return true;
			}
			if (head.head.type == 1002) {
				int cmd = head.head.id;
				byte[] raw = readBody(stream, dataLen - 15);
				body = TextUtil.bytesToUnicodeString(raw);
				ResponseReader reader = new ResponseReader(body);
				String[] headerFields = { "InfoIndex", "Content", "Code" };
				int startIndex = 0;
				String infoIndex = reader.readStringWithOffset(headerFields[startIndex], 0, 12); // InfoIndex
				String content = reader.readStringWithOffset(headerFields[startIndex + 1], 0, 0);
				String code = reader.readStringWithOffset(headerFields[startIndex + 2], 0, 0);
				Log2.AppLog.log("JQuoteDataNews", "\u7d22\u5f15\uff1a" + infoIndex + " \u6807\u9898\uff1a"
						+ content + " Code:" + code); // 索引： / 标题：
				int indexVal = parseIntSafe(infoIndex);
				boolean hasInfo = (!"".equals(content) && parseIntSafe(infoIndex) != 0) ? true : false;
				if (hasInfo) {
					RelativeInfo newsInfo = new RelativeInfo(content, code, indexVal);
					switch (cmd) {
					default:
						break;
					case 4012: // 消息类型（Content 为 GetState）：作为消息页的标签
						StateParser states = new StateParser();
						states.parse(content.getBytes("UTF-8"));
						ArticleStore tags = InformationManager.getInstance().getArticleStore();
						tags.clearCache();
						for (java.util.Map.Entry<String, String> tag : states.getStates().entrySet()) {
							tags.put(tag.getKey(), tag.getValue());
						}
						ActivityBridge.dispatchCode(1157);
						break;
					case 4013: // 一个标签的消息列表（Content 为 QueryInfoList）：交给界面线程，消息页在那里把它放入 ArticleStore
						QueryInfoListParser list = new QueryInfoListParser();
						list.parse(content.getBytes("UTF-8"));
						NoticeGroup group = new NoticeGroup();
						group.name = list.getInfoType();
						group.id = parseIntSafe(list.getAllCount());
						group.notices.addAll(java.util.Arrays.asList(list.getInfos()));
						postMessage(cmd, group);
						break;
					case 4014: // 一条消息的内容（Content 为 QueryInfoCon，InfoIndex 为它的编号）
						QueryInfoConParser detail = new QueryInfoConParser();
						detail.parse(content.getBytes("UTF-8"));
						InfoFields meta = InformationManager.getInstance().getArticleStore().getMeta();
						meta.id = infoIndex;
						meta.title = detail.getTitle();
						meta.time = detail.getTime();
						meta.content = detail.getContent();
						ActivityBridge.dispatchCode(873);
						break;
					case 4004:
						InformationManager mgr = InformationManager.getInstance();
						RelativeInfo existing = mgr.getGroup(newsInfo.getIndex());
						boolean matches = existing != null && newsInfo.matches(existing);
						if (matches) {
							postMessage(cmd, existing);
						} else {
							mgr.putGroup(newsInfo);
							postMessage(cmd, newsInfo);
						}
						break;
					}
					this.lastRelativeInfo = newsInfo;
					Log2.AppLog.log("JQuoteDataNews",
							".onProcess() uid=" + cmd);
					return true;
				}
				Message m = Message.obtain();
				m.arg1 = 4502;
				m.obj = "\u6ca1\u6709\u76f8\u5173\u8d44\u8baf"; // 没有相关资讯
				ActivityBridge.postMessage(m);
				ActivityBridge.dispatchCode(87);
				Log2.AppLog.log("JQuoteDataNews", "\u6ca1\u6709\u76f8\u5173\u8d44\u8baf");
				return true;
			}
			if (head.head.type == 1150) {
				byte[] raw = readBody(stream, dataLen - 15);
				body = TextUtil.bytesToUnicodeString(raw);
				ResponseReader reader = new ResponseReader(body);
				StringBuffer msgBuf = new StringBuffer();
				String err = reader.readString("ErrMsg");
				msgBuf.append("\n");
				msgBuf.append("\u9519\u8bef\u4fe1\u606f:"); // 错误信息:
				msgBuf.append(err);
				String msg = msgBuf.toString();
				ActivityBridge.dispatchCode(87);
				ActivityBridge.showMessage(msg);
				Log2.AppLog.log("JQuoteDataNews", msgBuf.toString());
				return true;
			}
		} catch (Exception ex) {
			ActivityBridge.dispatchCode(87);
			ex.printStackTrace();
		}
		return false;
	}

	public final boolean sendStockQuery(String market, String code, String name,
			String tradeCode) {
		String req = new StringBuffer().append("4").append('\u0001')
				.append("0").append('\u0001').append("0").append('\u0001')
				.append("Market").append('\u0001').append("Code")
				.append('\u0001').append("Name").append('\u0001')
				.append("TradeCode").append('\u0001').append(market.trim())
				.append('\u0001').append(code.trim()).append('\u0001')
				.append(name.trim()).append('\u0001').append(tradeCode.trim())
				.append('\u0001').append('\u0001').toString();
		byte[] reqBytes = TextUtil.encodeCompact(req);
		RequestInfo request = new RequestInfo();
		request.payload.dataLength = 15 + reqBytes.length;
		request.payload.head.type = 1002;
		request.payload.head.connId = connection.getToken();
		request.payload.head.id = 4004;
		request.data = reqBytes;
		Log2.AppLog.logRequest(req);
		return connection.sendRequest(request);
	}
}
