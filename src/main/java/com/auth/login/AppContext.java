package com.auth.login;

import android.content.Context;
import android.os.Handler;

import app.log.Log2;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import app.market.cache.SelectionCache;
import app.market.parse.ReplyInfo;
import app.network.PacketHandler;
import app.util.ByteCodec;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.brilaria.net.TradeSession;
import com.connection.Packet;
import com.connection.SendResult;
import com.brilaria.net.EntrustInfo;
import com.garsanex.message.GroupInfo;
import com.garsanex.message.MessageBody;
import com.garsanex.message.TableGroup;
import com.garsanex.protocol.AddMonitorReq;
import com.garsanex.protocol.BlockNode;
import com.garsanex.protocol.ClientAuthResp;
import com.garsanex.protocol.DeleteMonitorReq;
import com.garsanex.protocol.ErrorResult;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.FuturesPacket;
import com.garsanex.protocol.LoginQhAsk;
import com.garsanex.protocol.MaskNode;
import com.garsanex.protocol.PriceRequestHead;
import com.garsanex.protocol.ProtocolSizes;
import com.garsanex.protocol.PushHeader;
import com.garsanex.protocol.QueryMonitorReq;
import com.garsanex.protocol.QuoteBundle;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.RealtimePriceRequest;
import com.garsanex.protocol.RequestInfo;
import com.garsanex.protocol.ServerInfo;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.Symbol;
import com.garsanex.protocol.SymbolEx;
import com.garsanex.protocol.TickRequest;
import com.garsanex.protocol.TrendRequest;
import com.lorsaren.AbstractActivity;
import com.lorsaren.shared.ActivityBridge;
import com.zenretor.djs.model.user.ServerInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.shared.state.AppState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * 经典行情会话：持有行情连接与各个行情处理器，收到的包按类型分发给它们，
 * 请求从这里发出。登录、订阅、排序、走势、明细、资讯都经由它。
 *
 * 行情状态 statusCode 的第 8..15 位表示当前界面：0x70 列表（28672），0x72 期权（29184），
 * 0x84 走势（33792），0x88 明细（34816）。
 * 市场状态字节 status：高 4 位为市场类别（0 股票/指数，1 期货），低 4 位为价格小数位。
 */
public final class AppContext implements PacketHandler {

	/** 行情登录的包类型（请求为 LoginQhAsk，回包为 ClientAuthResp） */
	public static final short LOGIN_TYPE = 40;

	public static AppContext instance;
	/** 当前已建立行情会话的实例 */
	public static AppContext current;
	public static final Options options = new Options();

	/** 当前合约的市场类别：1 期货（金融）类，其余普通 */
	public static final class MarketKind {
		public int getType() {
			FuturesNowData quote = getInstance().getCurrentData();
			if (quote == null) {
				return 0;
			}
			StockSnapshot snapshot = com.garsanex.protocol.QuoteCache.getInstance().getItem(quote.book.symbol.market);
			return snapshot != null ? marketType(snapshot.status) : 0;
		}
	}

	/** 下单选项 */
	public static final class Options {
		/** 下单时自动填入对手价 */
		public boolean autoFill;
	}

	public Context context;
	public AbstractActivity activity;
	public QuoteConnection connection;
	public StockTable stockTable;
	public SelectionCache marketCache;
	public QuoteDataTaxis taxis;
	public TrendManager trend;
	public NewsQuoteHandler news;
	public QuotePriceHandler priceHandler;
	/** 明细界面的定时刷新 */
	public QuotePriceHandler refresher;
	/** 提供最新行情快照 */
	public QuotePriceHandler snapshotSource;
	public TradeSession tradeSession;
	public LoginAuthenticator sessionService;
	public FuturesNowData currentAccount;
	public app.market.cache.SubscriptionRegistry store = app.market.cache.SubscriptionRegistry.instance;
	public SymbolEx editing;
	public final MarketKind settings = new MarketKind();
	public final com.garsanex.client.ServerConfig config = new com.garsanex.client.ServerConfig();
	public TableGroup[] tableGroups;
	public com.app.stock.TradeServerInfo[] tradeServers;
	public ServerInfo tradeServer;
	public String[] tradeCodes;
	public String tradeId = "";
	public com.garsanex.protocol.AuthReply session;
	public String userName = "";
	public String password = "";

	public int statusCode;
	public int countdown;
	public int tickCount;
	public short expectedType;
	public boolean loadPending;
	public boolean realtime;
	public int restartFlag;
	public boolean isOffline;
	public int intentType;
	public int currentViewType;

	public String noticeTag = "";
	/** 最近一次消息列表请求的 MaxPK 与 Order（PushedMessageActivity 据此换下或接上列表） */
	public String noticeMaxPk = "0";
	public String noticeOrder = "1";
	public String lastTag = "";
	public String mLastPushType = "";
	public final ArrayList<String[]> pendingPushes = new ArrayList<String[]>();
	public String[][] pendingWarnings = new String[0][];
	public String[][] historyWarnings = new String[0][];
	public int warningFlag;
	public final ArrayList<String[]> warningItems = new ArrayList<String[]>();

	private int token;
	private boolean needRefresh;
	private boolean pending;
	private boolean delayLoaded;
	private Timer timer;
	private Timer countdownTimer;
	private Symbol currentSymbol;
	private Symbol[] pushKeys;
	private int selectedNotice = -1;
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private final ArrayList<String> noticeTypes = new ArrayList<String>();

	private AppContext() {
		this.connection = new QuoteConnection(this);
		this.stockTable = new StockTable(this);
		this.marketCache = SelectionCache.getInstance();
		this.taxis = new QuoteDataTaxis(this);
		this.trend = new TrendManager(this);
		this.news = new NewsQuoteHandler(this);
		this.priceHandler = new QuotePriceHandler(this);
		this.refresher = this.priceHandler;
		this.snapshotSource = this.priceHandler;
		this.tradeSession = TradeSession.getInstance();
	}

	public static AppContext getInstance() {
		if (instance == null) {
			synchronized (AppContext.class) {
				if (instance == null) {
					instance = new AppContext();
				}
			}
		}
		return instance;
	}

	/** 保证会话已建立（行情行构造前调用） */
	public static void prepare() {
		getInstance();
	}

	// ---------------------------------------------------------------- 市场状态

	/** 市场类别：0 股票/指数，1 期货 */
	public static int marketType(byte status) {
		return (status >> 4) & 0x0F;
	}

	public static int kindOf(byte status) {
		return marketType(status);
	}

	public static int getMarketType(byte status) {
		return marketType(status);
	}

	public static int getTrendType(byte status) {
		return marketType(status);
	}

	public static int getTradeType(byte status) {
		return marketType(status);
	}

	/** 价格小数位 */
	public final int toLevel(byte status) {
		return status & 0x0F;
	}

	// ---------------------------------------------------------------- 生命周期

	public final void init(Context context) {
		this.context = context;
		this.sessionService = getLoginAuthenticator();
		current = this;
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new MemoryCleanTask(this), 10000L, 10000L);
		}
	}

	public final void reset() {
		this.connection.disconnect();
		this.stockTable = new StockTable(this);
		this.statusCode = 0;
		this.token = 0;
		this.loadPending = false;
		current = null;
		AppState.primaryQuoteLoggedIn = AppState.primaryQuoteReady = false;
	}

	public final void reload() {
		this.connection.onReconnect2();
	}

	public final void invalidate() {
		this.needRefresh = true;
	}

	public final boolean needsReset() {
		return this.needRefresh;
	}

	public final void setNeedRefresh(boolean refresh) {
		this.needRefresh = refresh;
	}

	public final void resetState() {
		this.needRefresh = false;
		this.statusCode &= 0xFF;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	public final boolean shouldReconnect() {
		return current == this && !this.connection.isClosed();
	}

	/** 行情状态的当前界面（statusCode 第 8..15 位） */
	public final void setActiveView(int viewType) {
		this.statusCode = viewType & 0xFF00 | this.statusCode & 0xFF;
	}

	public final void setFlag(int flag) {
		setActiveView(flag);
	}

	public final boolean isLoaded() {
		return this.delayLoaded;
	}

	public final void onDelayLoaded() {
		this.delayLoaded = true;
		ActivityBridge.dispatchCode(1157);
	}

	public final void onFirstOpen() {
		this.loadPending = true;
		new DelayLoadTask(this, (byte) 0).execute();
	}

	/** 短信验证码倒计时：每秒减一并通知界面，归零后停止 */
	public final void onSubmitStarted() {
		onSubmitFinished();
		this.countdown = 60;
		this.countdownTimer = new Timer();
		this.countdownTimer.schedule(new CountdownTask(this), 1000L, 1000L);
	}

	public final void onSubmitFinished() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
		this.countdown = 0;
	}

	public final void onTimeout() {
		onSubmitFinished();
	}

	public final int getRemainingSeconds() {
		return this.countdown;
	}

	public final void checkIdle() {
		this.tickCount++;
		if (!this.connection.isConnected() && shouldReconnect()) {
			new Thread(new ConnectionCheckTask(this)).start();
		}
	}

	public final void sendHeartbeat() {
		RequestInfo request = new RequestInfo();
		request.payload.head.type = 250;
		request.payload.head.connId = this.token;
		request.payload.dataLength = 15;
		request.data = new byte[0];
		sendRequest(request);
	}

	public final void secondaryRefresh() {
		if (this.refresher != null) {
			this.refresher.refresh();
		}
	}

	public final void delayedRefresh() {
		requestRefresh(true);
	}

	public final void requestRefresh(boolean force) {
		if (force || this.needRefresh) {
			this.needRefresh = false;
			FuturesNowData quote = this.trend.getCachedQuote();
			if (quote != null) {
				this.trend.requestTrendData2(quote);
			}
		}
	}

	public final void refreshData() {
		this.taxis.sendCurrentWindow();
	}

	public final void loadIndex(int index) {
		this.stockTable.setGroupIndex(index);
		this.stockTable.refreshOrders();
	}

	public final void updateRange(int start, int end, int[] values) {
		this.taxis.loadSymbols(start, end);
	}

	/** 记下当前推送所对应的自选代码 */
	public final void refreshKeys(Symbol[] keys) {
		this.pushKeys = keys;
	}

	// ---------------------------------------------------------------- 发送

	public final boolean sendRequest(Packet packet) {
		if (packet.payload != null) {
			packet.payload.head.connId = this.token;
		}
		return this.connection.sendPacket(packet) == SendResult.SEND_OK;
	}

	public final boolean send(TickRequest request) {
		return sendRequest(request);
	}

	public final boolean sendRequest(TrendRequest request) {
		return sendRequest((Packet) request);
	}

	public final boolean sendRequest(RequestInfo request) {
		return sendRequest((Packet) request);
	}

	public final boolean sendAddMonitor(AddMonitorReq request) {
		request.payload.head.type = 54;
		request.payload.dataLength = 15 + request.getHeaderSize();
		return sendRequest(request);
	}

	public final boolean addMonitor(AddMonitorReq request) {
		return sendAddMonitor(request);
	}

	/** 实时报价订阅（153）：mode 1 加推送 */
	public final boolean subscribe(Symbol[] symbols, int mode) {
		return updateSymbols(symbols, mode, 0);
	}

	public final boolean subscribeSymbols(Symbol[] symbols, int mode) {
		return subscribe(symbols, mode);
	}

	public final boolean sendSymbols(Symbol[] symbols, int mode) {
		return subscribe(symbols, mode);
	}

	public final boolean updateSymbols(Symbol[] symbols, int mode) {
		return updateSymbols(symbols, mode, 0);
	}

	public final boolean updateSymbols(Symbol[] symbols, int mode, int cmd) {
		if (symbols == null || symbols.length == 0) {
			return false;
		}
		RealtimePriceRequest request = new RealtimePriceRequest();
		request.payload.head.type = 153;
		request.payload.head.id = cmd;
		request.head.addPush = (byte) (mode == 0 ? 0 : 53);
		request.head.symbolInfo = 1;
		request.symbols = symbols;
		this.expectedType = 153;
		request.payload.dataLength = 15 + request.head.getHeaderSize() + symbols.length * (ProtocolSizes.codeLength + 2);
		return sendRequest(request);
	}

	/** 排序列表（61）：tabID 为板块，colIndex 为排序列，sortMode 为方向 */
	public final boolean requestList(int tabID, int colIndex, byte sortMode) {
		RequestInfo request = new RequestInfo();
		request.payload.head.type = 61;
		request.payload.head.id = tabID;
		request.payload.head.encode = sortMode;
		byte[] body = new byte[] { (byte) (tabID >> 8), (byte) tabID, (byte) (colIndex >> 8), (byte) colIndex, sortMode };
		request.data = body;
		request.payload.dataLength = 15 + body.length;
		return sendRequest(request);
	}

	public final boolean requestItems(int infoIndex, int beginPos, int count, int cmd) {
		return this.news.sendNewsRequest(infoIndex, beginPos, count, cmd);
	}

	public final boolean sendMessage(int infoIndex, int beginPos, int count, int cmd) {
		return this.news.sendNewsRequest(infoIndex, beginPos, count, cmd);
	}

	public final boolean requestSelfQuotes() {
		return this.taxis.loadQuotes(this.marketCache);
	}

	public final List<QuoteRow> getSelfQuoteRows() {
		return this.taxis.getSortedList();
	}

	public final List<SortColumn[]> getQuoteCells(int first, int last) {
		return this.taxis.fetchSymbols(first, last);
	}

	public final void syncSelf() {
		this.taxis.setDirty(true);
		requestSelfQuotes();
	}

	// ---------------------------------------------------------------- 行情取值

	public final int getToken() {
		return this.token;
	}

	public final int getAccountId() {
		return this.session != null ? this.session.id : 0;
	}

	public final SymbolEx getSymbol() {
		FuturesNowData quote = getCurrentData();
		return quote != null ? quote.book : new SymbolEx();
	}

	/** 当前合约：行情列表、走势、预警与通知打开的商品（TempMarketDataManager 的当前项）；还没有商品时为 null */
	public final FuturesNowData getCurrentData() {
		FuturesNowData current = app.market.cache.TempMarketDataManager.getInstance().getCurrent();
		return TextUtil.bytesToString(current.book.symbol.code).trim().length() > 0 ? current : null;
	}

	public final FuturesNowData getNowData() {
		return getCurrentData();
	}

	public final float getBasePrice() {
		return this.priceHandler.getBasePrice();
	}

	public final TableGroup getTableGroup(int id) {
		if (this.tableGroups != null) {
			for (TableGroup group : this.tableGroups) {
				if (group != null && group.version == id) {
					return group;
				}
			}
		}
		return null;
	}

	public final TableGroup findTableGroup(int id) {
		return getTableGroup(id);
	}

	// ---------------------------------------------------------------- 交易

	public final EntrustInfo getCurrentEntrust() {
		return this.tradeSession.getCurrentEntrust();
	}

	/** 当前行情合约的委托信息 */
	public final EntrustInfo getAccountInfo() {
		return buildEntrust(getCurrentData());
	}

	/** 由一条行情生成委托信息（价格按合约小数位格式化） */
	public final EntrustInfo buildEntrust(FuturesNowData quote) {
		EntrustInfo info = new EntrustInfo();
		this.currentAccount = quote;
		if (quote != null) {
			int decimals = quote.book.decimals;
			info.stockCode = TextUtil.bytesToTrimmedString(quote.book.tradeCode).trim();
			info.code = TextUtil.bytesToTrimmedString(quote.book.symbol.code).trim();
			info.market = String.valueOf(quote.book.symbol.market);
			info.name = TextUtil.bytesToUnicodeString(quote.book.name).trim();
			info.price = TextUtil.formatFloat(quote.lastPrice, decimals);
			info.prevClose = TextUtil.formatFloat(quote.prevClose, decimals);
			info.openPrice = TextUtil.formatFloat(quote.openPrice, decimals);
			info.closePrice = TextUtil.formatFloat(quote.prevSettle, decimals);
			if (quote.bidLevels != null && quote.bidLevels.length > 0 && quote.bidLevels[0] != null) {
				info.bidPrice = TextUtil.formatFloat(quote.bidLevels[0].price, decimals);
				info.bidQty = String.valueOf(quote.bidLevels[0].volume);
			}
			if (quote.askLevels != null && quote.askLevels.length > 0 && quote.askLevels[0] != null) {
				info.askPrice = TextUtil.formatFloat(quote.askLevels[0].price, decimals);
				info.askQty = String.valueOf(quote.askLevels[0].volume);
			}
			float base = quote.prevSettle != 0.0F ? quote.prevSettle : quote.prevClose;
			info.defaultPrice = TextUtil.formatFloat(base, decimals);
			float change = quote.lastPrice - base;
			info.change = TextUtil.formatFloat(change, decimals);
			info.changePercent = base == 0.0F ? "" : TextUtil.formatFloat(change * 100.0F / base, 2) + "%";
		}
		return info;
	}

	public final String getContractName() {
		FuturesNowData quote = getCurrentData();
		return quote != null ? TextUtil.bytesToUnicodeString(quote.book.name).trim() : "";
	}

	public final void prepareTrade() {
		this.tradeSession.setEntrust(getCurrentEntrust());
	}

	public final void refreshTrade() {
		this.tradeSession.reset();
	}

	public final LoginAuthenticator getLoginAuthenticator() {
		return (LoginAuthenticator) AbstractActivity.getAppCallback().getTradeSession();
	}

	// ---------------------------------------------------------------- 预警

	public static AddMonitorReq createWarning(String marketId, byte[] code, String priceUpper, String priceLower,
			String closeValue, String volUpper, String holdUpper, String ratio, String accountId, String interval,
			int flags) {
		AddMonitorReq request = new AddMonitorReq();
		request.market = Short.parseShort(marketId.trim());
		System.arraycopy(code, 0, request.code, 0, Math.min(code.length, request.code.length));
		request.open = toFloat(priceUpper);
		request.high = toFloat(priceLower);
		request.low = toFloat(closeValue);
		request.close = toFloat(volUpper);
		request.avgPrice = toFloat(holdUpper);
		request.ratio = toFloat(ratio);
		request.flags = (short) flags;
		request.interval = Integer.parseInt(interval.trim());
		byte[] account = accountId.getBytes();
		System.arraycopy(account, 0, request.name, 0, Math.min(account.length, request.name.length));
		return request;
	}

	private static float toFloat(String value) {
		return value == null || value.trim().length() == 0 ? 0.0F : Float.parseFloat(value.trim());
	}

	public final List<String[]> loadWarningItems() {
		return new ArrayList<String[]>(this.warningItems);
	}

	public final void clearWarnings() {
		this.warningItems.clear();
	}

	/**
	 * 预警列表：登记 handler，delay 毫秒后查询 what 类的预警（QueryMonitorReq，类型 55：1 未触发，2 已触发）；
	 * 回包填入 pendingWarnings / historyWarnings，界面收到 1 / 16
	 */
	public final void addHandler(Handler handler, final int what, long delay) {
		bindHandler(handler);
		handler.postDelayed(() -> {
			QueryMonitorReq query = new QueryMonitorReq();
			query.payload.head.type = 55;
			query.type = (short) what;
			query.payload.dataLength = 15 + query.getHeaderSize();
			sendRequest(query);
		}, delay);
	}

	public final void bindHandler(Handler handler) {
		synchronized (this.handlers) {
			if (!this.handlers.contains(handler)) {
				this.handlers.add(handler);
			}
		}
	}

	/** 清空预警：删除全部（DeleteMonitorReq，类型 56，不带代码），界面收到 1152；并解除 handler 的登记 */
	public final void unbindHandler(Handler handler) {
		synchronized (this.handlers) {
			this.handlers.remove(handler);
		}
		DeleteMonitorReq delete = new DeleteMonitorReq();
		delete.payload.head.type = 56;
		delete.codes = new short[0];
		delete.payload.dataLength = 15 + delete.getHeaderSize();
		sendRequest(delete);
	}

	// ---------------------------------------------------------------- 推送消息

	public static void setNoticeType(String tag) {
		getInstance().noticeTag = tag;
	}

	public static void setLastPushType(String type) {
		getInstance().mLastPushType = type;
	}

	public static boolean isValidTag(String tag) {
		return tag != null && getInstance().noticeTypes.contains(tag);
	}

	// ---------------------------------------------------------------- 登录与会话

	/**
	 * 认证成功后开始行情登录：用户权限里的板块与市场组成 LoginQhAsk，连接认证回包列出的行情服务器。
	 */
	public final void setSession(MessageBody body) {
		LoginAuthenticator authenticator = getLoginAuthenticator();
		ReplyInfo reply = authenticator.getSessionInfo();
		this.session = reply != null ? reply.getAuthReply() : null;
		this.sessionService = authenticator;
		LoginQhAsk ask = new LoginQhAsk();
		ask.payload.head.type = LOGIN_TYPE;
		if (this.session != null) {
			ask.auth.userId = this.session.id;
			ask.auth.userSession = this.session.se;
			ask.auth.product = this.session.pro;
			ask.auth.subProduct = this.session.subPro;
		}
		copyText(this.userName, ask.auth.name);
		copyText(this.password, ask.auth.password);
		if (body != null && body.rows != null) {
			ask.auth.marketCount = (byte) body.rows.length;
			ask.auth.marketIds = new short[body.rows.length];
			for (int i = 0; i < body.rows.length; i++) {
				ask.auth.marketIds[i] = Short.parseShort(body.rows[i].title);
			}
		}
		if (body != null && body.groups != null) {
			ask.auth.blockCount = (byte) body.groups.length;
			ask.auth.blocks = new BlockNode[body.groups.length];
			for (int i = 0; i < body.groups.length; i++) {
				GroupInfo group = body.groups[i];
				BlockNode node = new BlockNode();
				copyText(group.title, node.name);
				int count = group.entries != null ? group.entries.length : 0;
				node.maskCount = (byte) count;
				node.entryCount = count;
				node.entries = new MaskNode[count];
				for (int j = 0; j < count; j++) {
					node.entries[j] = new MaskNode();
					node.entries[j].market = Short.parseShort(group.entries[j].name);
					byte[] mask = group.entries[j].value.getBytes();
					System.arraycopy(mask, 0, node.entries[j].mask, 0, Math.min(mask.length, node.entries[j].mask.length));
				}
				ask.auth.blocks[i] = node;
			}
		}
		ask.payload.dataLength = 15 + ask.getHeaderSize();
		current = this;
		this.connection.startConnection(authenticator.getRecords(), ask);
	}

	/** 认证会话（登录成功后由 JMain 交给行情会话） */
	public final void setSession(app.network.TradeSession authSession) {
		this.sessionService = (LoginAuthenticator) authSession;
		ReplyInfo reply = authSession.getSessionInfo();
		this.session = reply != null ? reply.getAuthReply() : null;
		// 认证回包中 TY="TD" 的服务器即交易服务器
		ArrayList<com.app.stock.TradeServerInfo> trade = new ArrayList<com.app.stock.TradeServerInfo>();
		this.tradeServer = null;
		ServerInfo[] items = reply != null ? reply.getItems() : new ServerInfo[0];
		// djs 的交易登录（TradeLoginFragment）从 UserLoginRetWrap 取登录名和交易服务器，行情界面的 djs 行情登录取账户
		UserLoginRetWrap.userName = this.userName;
		UserLoginRetWrap.password = this.password;
		UserLoginRetWrap.serverInfos.clear();
		for (ServerInfo server : items) {
			ServerInfoWrap wrap = new ServerInfoWrap();
			wrap.type = server.type;
			wrap.name = server.name;
			wrap.ip = server.ip;
			wrap.port = server.port;
			wrap.group = server.group;
			UserLoginRetWrap.serverInfos.add(wrap);
			if ("TD".equals(server.type)) {
				com.app.stock.TradeServerInfo info = new com.app.stock.TradeServerInfo();
				info.setName(server.name);
				info.setServerIp(server.ip);
				info.setServerPort(server.port);
				trade.add(info);
				if (this.tradeServer == null) {
					this.tradeServer = server;
				}
			}
		}
		this.tradeServers = trade.toArray(new com.app.stock.TradeServerInfo[trade.size()]);
		// 认证完成：登录成功（JMain 保存登录信息并转到行情）
		ActivityBridge.dispatchCode(36);
	}

	private static void copyText(String text, byte[] target) {
		if (text != null) {
			byte[] bytes = TextUtil.encodeCompact(text);
			System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
		}
	}

	/** 行情登录回包：userSession、connSession、市场数、板块数，各市场头与板块快照 */
	private void readLogin(DataInputStream in) throws IOException {
		ClientAuthResp resp = new ClientAuthResp();
		resp.userSession = in.readInt();
		resp.connSession = in.readInt();
		resp.marketCount = in.readByte();
		resp.blockCount = in.readByte();
		resp.markets = new PushHeader[resp.marketCount];
		for (int i = 0; i < resp.marketCount; i++) {
			resp.markets[i] = new PushHeader();
			resp.markets[i].readFrom(in);
		}
		resp.blockList = new StockSnapshot[resp.blockCount];
		for (int i = 0; i < resp.blockCount; i++) {
			resp.blockList[i] = new StockSnapshot();
			resp.blockList[i].readFrom(in);
		}
		this.token = resp.connSession;
		com.garsanex.protocol.QuoteCache.getInstance().setItems(resp.blockList);
		AppConfig.getClient().session.sessionToken = resp.connSession;
		app.market.cache.MarketManager.refresh(this.context, resp);
		this.connection.markNotFirstLogin();
		AppState.primaryQuoteLoggedIn = AppState.primaryQuoteReady = true;
		new Thread(new ProcessUpdateTask(this)).start();
		ActivityBridge.dispatchCode(86);
	}

	// ---------------------------------------------------------------- 其它界面入口

	public final void showMessage(String text, int code) {
		ActivityBridge.showMessageWithCode(text, code);
	}

	public final void refresh() {
		this.priceHandler.refresh();
	}

	public final void refreshQuotes() {
		this.priceHandler.refresh();
	}

	public final boolean refreshSelfStocks() {
		return requestSelfQuotes();
	}

	/** 重新开始资讯的定时刷新（立即刷新一次） */
	public final void refreshNews() {
		app.info.InformationManager.getInstance().startTimer();
	}

	/** 资讯主菜单为空 */
	public final void notifyEmpty() {
		ActivityBridge.showMessageWithCode("\u6ca1\u6709\u8d44\u8baf\u5185\u5bb9", 898);
	}

	/** 本机构资讯的来源名 */
	public final String getSourceName() {
		return this.session != null && this.session.channel != null ? this.session.channel : "";
	}

	/** 成交明细：请求当前合约的明细 */
	public final boolean requestData() {
		return this.priceHandler.requestQuote(app.market.cache.TempMarketDataManager.getInstance().getCurrent(), this.token);
	}

	public final boolean requestQuote(short level) {
		FuturesNowData quote = getCurrentData();
		return quote != null && this.priceHandler.requestQuote(quote, level);
	}

	public final boolean requestOptionList() {
		return this.stockTable.requestIfGroupsLoaded();
	}

	public final void updateVisibleRange(int first, int last) {
		this.taxis.loadSymbols(first, last);
	}

	public final void setCurrentSymbol(Symbol symbol) {
		this.currentSymbol = symbol;
	}

	/** 在自选中选中与 symbol 相同的一项；null 取消选中 */
	public final void setSelectedSymbol(Symbol symbol) {
		int index = -1;
		if (symbol != null) {
			Symbol[] keys = this.marketCache.getKeys();
			for (int i = 0; keys != null && i < keys.length; i++) {
				if (keys[i].sameAs(symbol)) {
					index = i;
					break;
				}
			}
		}
		this.marketCache.select(index);
	}

	/** 合约每手数量：所在市场的手数，没有时为 1 */
	public final int getContractUnit(String code, short market) {
		StockSnapshot snapshot = com.garsanex.protocol.QuoteCache.getInstance().getItem(market);
		return snapshot != null && snapshot.limit > 0 ? snapshot.limit : 1;
	}

	/** 参考价：当前合约（交易代码为 code）的昨结算，没有时取昨收；不是当前合约时为 0 */
	public final float getReferencePrice(String code) {
		FuturesNowData quote = getCurrentData();
		if (quote == null || !TextUtil.bytesToTrimmedString(quote.book.tradeCode).trim().equals(code)) {
			return 0.0F;
		}
		return quote.prevSettle != 0.0F ? quote.prevSettle : quote.prevClose;
	}

	public final void clearLoginState() {
		this.tradeSession.resetState();
	}

	// ---------------------------------------------------------------- 推送消息与资讯表请求

	/** 资讯表请求的命令号：推送绑定、消息类型、消息列表、消息内容 */
	public static final int CMD_BIND_PUSH = 4011;
	public static final int CMD_NOTICE_TYPES = 4012;
	public static final int CMD_NOTICE_LIST = 4013;
	public static final int CMD_NOTICE_DETAIL = 4014;

	/** 与 NewsQuoteHandler 相同的 0x01 分隔表：列数、0、0、列名、值 */
	private boolean sendInfoTable(int cmd, String[] names, String[] values) {
		StringBuilder sb = new StringBuilder();
		sb.append(names.length).append('\u0001').append("0").append('\u0001').append("0").append('\u0001');
		for (String name : names) {
			sb.append(name).append('\u0001');
		}
		for (String value : values) {
			sb.append(value == null ? "" : value.trim()).append('\u0001');
		}
		sb.append('\u0001');
		byte[] body = TextUtil.encodeCompact(sb.toString());
		RequestInfo request = new RequestInfo();
		request.payload.head.type = 1002;
		request.payload.head.id = cmd;
		request.payload.dataLength = 15 + body.length;
		request.data = body;
		return sendRequest(request);
	}

	public final boolean bindPush(String pushToken, int accountId, String loginId) {
		return sendInfoTable(CMD_BIND_PUSH, new String[] { "Token", "UserID", "LoginID" },
				new String[] { pushToken, String.valueOf(accountId), loginId });
	}

	public final boolean requestNoticeTypes() {
		return sendInfoTable(CMD_NOTICE_TYPES, new String[] { "UserID" }, new String[] { String.valueOf(getAccountId()) });
	}

	public final boolean requestNoticeList(String tag, String maxPk, String order, String limit) {
		this.noticeTag = tag;
		this.lastTag = tag;
		this.noticeMaxPk = maxPk;
		this.noticeOrder = order;
		return sendInfoTable(CMD_NOTICE_LIST, new String[] { "InfoType", "MaxPK", "Order", "Limit" },
				new String[] { tag, maxPk, order, limit });
	}

	public final boolean requestMessages(String tag, String maxPk, String order, String limit) {
		return requestNoticeList(tag, maxPk, order, limit);
	}

	public final boolean requestNoticeDetail(String id) {
		return sendInfoTable(CMD_NOTICE_DETAIL, new String[] { "InfoID" }, new String[] { id });
	}

	/** 选中消息列表的一条：请求它的内容 */
	public final void selectItem(int position) {
		this.selectedNotice = position;
		com.garsanex.protocol.NoticeGroup group = app.info.InformationManager.getInstance().getArticleStore().currentArticle();
		if (group != null && position >= 0 && position < group.notices.size()) {
			requestNoticeDetail(group.notices.get(position).id);
		}
	}

	// ---------------------------------------------------------------- 收包

	/** 实时报价回包（v2 及以下）：PriceRequestHead 之后是 QuoteBundle 序列 */
	public static Vector<QuoteBundle> readRealtimePrices(QuoteClientHead head, DataInputStream in, FuturesNowData quote) {
		Vector<QuoteBundle> result = new Vector<QuoteBundle>();
		PriceRequestHead p = new PriceRequestHead();
		p.readFrom(in);
		int remain = head.orgLength - 15 - p.getHeaderSize();
		while (remain > 0) {
			QuoteBundle bundle = new QuoteBundle();
			bundle.readFrom(in, p.symbolInfo, quote.book);
			if (bundle.ticker.length <= 0) {
				break;
			}
			remain -= bundle.ticker.length;
			result.addElement(bundle);
		}
		return result;
	}

	/** 实时报价回包（v3）：完整行情记录的序列（同 StockTable、QuoteDataTaxis 的 v3 读法） */
	public static Vector<FuturesPacket> readRealtimeList(QuoteClientHead head, DataInputStream in) {
		Vector<FuturesPacket> result = new Vector<FuturesPacket>();
		int remain = head.orgLength - 15;
		while (remain > 0) {
			FuturesPacket packet = new FuturesPacket();
			packet.readFrom(in);
			if (packet.length <= 0) {
				break;
			}
			remain -= packet.length;
			result.addElement(packet);
		}
		return result;
	}

	/** 行情连接放弃（onReconnect2 里调用）：会话号作废，重连后由 hasMore 重新登录 */
	@Override
	public void open() {
		this.token = 0;
	}

	@Override
	public void close() {
	}

	@Override
	public boolean receivePacket(byte[] data, QuoteClientHead head) {
		if ((head.flag & 0xF0) > 0) {
			data = ByteCodec.scrambleBytes(data);
		}
		if ((head.flag & 0x0F) > 0) {
			data = ByteCodec.readAll(data, head.orgLength - 15);
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int type = head.head.type;
		int view = this.statusCode & 0xFF00;
		try {
			if (type == LOGIN_TYPE) {
				readLogin(in);
				return true;
			} else if (type == 300) {
				ErrorResult error = new ErrorResult();
				error.readFrom(in);
				ActivityBridge.showMessage(TextUtil.bytesToUnicodeString(error.msg));
				return true;
			} else if (type == 54) { // 预警已添加（AddMonitorReq 的回包）
				ActivityBridge.dispatchCode(1156);
				return true;
			} else if (type == 55) { // 预警查询的回包：类别，每条 8 项（名称、时间、状态、价格上限、价格下限、持仓上限、成交量上限、触发原因），0x01 分隔
				short kind = in.readShort();
				byte[] text = new byte[head.orgLength - 15 - 2];
				in.readFully(text);
				String[] values = TextUtil.bytesToUnicodeString(text).split("\u0001", -1);
				String[][] rows = new String[values.length / 8][];
				for (int i = 0; i < rows.length; i++) {
					rows[i] = java.util.Arrays.copyOfRange(values, i * 8, i * 8 + 8);
				}
				if (kind == 1) {
					this.pendingWarnings = rows;
				} else {
					this.historyWarnings = rows;
				}
				ActivityBridge.dispatchCode(kind == 1 ? 1 : 16);
				return true;
			} else if (type == 56) { // 预警已清空
				this.pendingWarnings = new String[0][];
				this.historyWarnings = new String[0][];
				ActivityBridge.dispatchCode(1152);
				return true;
			} else if (type == 1001 || type == 1002 || type == 1150) {
				return this.news.handlePacket(in, head);
			} else if (type == 151 || type == 251) {
				return this.priceHandler.readResponse(in, head);
			} else if (type == 0x98) {
				return this.trend.onTrendPacket(in, head);
			} else if (type == 60 || type == 61) {
				return this.stockTable.parseResponse(in, head);
			} else if (type == 52 || type == 53) {
				return this.taxis.handleResponse(in, head);
			} else if (type == 153 || type == 250) {
				if (view == 0x8400) {
					return this.trend.onTrendPacket(in, head);
				} else if (view == 0x7200) {
					return this.stockTable.parseResponse(in, head);
				}
				return this.taxis.handleResponse(in, head);
			}
		} catch (IOException e) {
			Log2.errorLog.error("行情包解析失败：" + head, e);
		}
		return false;
	}

	@Override
	public void handleResult(HashMap<String, Object> result) {
		Object server = result.get("errorServer");
		if (server != null) {
			Log2.errorLog.info("行情服务器超时：" + server);
		}
	}

	@Override
	public HashMap<String, Object> getRecord(int user) {
		HashMap<String, Object> record = new HashMap<String, Object>();
		if (user == 1004) {
			record.put("isForeground", ActivityBridge.activity != null);
		}
		return record;
	}

	/** 连接（重新）建立后：发出行情登录包 */
	@Override
	public boolean hasMore() {
		Packet login = this.connection.callback;
		return login != null && sendRequest(login);
	}
}
