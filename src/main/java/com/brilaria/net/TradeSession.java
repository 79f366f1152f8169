package com.brilaria.net;

import android.content.Context;
import android.os.Message;

import app.log.Log2;
import app.timing.entrust.EntrustTimer;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.StockQuote;
import com.b.trade.RecordSet;
import com.b.trade.TradeContext;
import com.b.trade.TradeRequest;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.Settings;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.trade.TradePreferences;
import com.lorsaren.trade.dataset.AccountDataset;
import com.lorsaren.trade.dataset.BankAccountDataset;
import com.lorsaren.trade.dataset.FirstEntrustDataset;
import com.lorsaren.trade.dataset.FuncDataset;
import com.lorsaren.trade.dataset.MessageDataset;
import com.lorsaren.trade.dataset.SettlementDataset;
import com.lorsaren.widget.CustomDialog;

import java.util.ArrayList;

public final class TradeSession {
	private static TradeSession selfInstance;
	public static String sessionId = "0";
	public String[] functionCodes;
	public String clientName;
	private RecordSet crypto;
	private TradeContext receiver;
	public String requestCode;
	public String lastRequestCode;
	private int rowCount;
	private String[] exchangeCodes;
	private String[] exchangeAliases;
	private String[] exchangeIds;
	protected String contractCode;
	private boolean exchangeMatched;
	public StringBuffer logBuffer;
	public EntrustInfo currentEntrust;
	public String marketType;
	public String[] rowData;
	public int pageNo;
	public int retryCount;
	public int queryMode;
	public int queryType;
	public int pageSize;
	public boolean hasPendingRequest;
	public boolean connected;
	public boolean isListLoaded;
	public boolean isDuplicateLogin;
	private String priceType;
	public String sideLabel;
	private String extraFlag;
	public int openCloseFlag;
	public int sideIndex;
	protected String lastPacket;
	public String[][] resultTable;
	protected String errorMessage;
	public String[][] cachedTable;
	public boolean isEnabled;
	private Object lock;
	public TradeConnection connection;
	public String[][] bankAccounts;
	public int transferMode;
	private String[] userInfo;
	public String quantity;
	public String price;
	public boolean isSyncing;
	public int responseState;
	public StockQuote packer;
	private int connectionState;
	private long lastActiveTime;
	private String contractId;
	private boolean isSilent;
	private int defaultFlag;

	public static TradeSession getInstance() {
		if (TradeSession.selfInstance == null) {
			TradeSession.selfInstance = new TradeSession();
		}
		return TradeSession.selfInstance;
	}
	
	private TradeSession() {
		this.crypto = new RecordSet();
		this.receiver = new TradeContext();
		this.requestCode = "";
		this.lastRequestCode = "";
		this.rowCount = 0;
		this.exchangeCodes = null;
		this.exchangeAliases = null;
		this.exchangeIds = null;
		this.contractCode = "";
		this.exchangeMatched = false;
		this.logBuffer = new StringBuffer();
		this.currentEntrust = new EntrustInfo();
		this.marketType = "0";
		this.rowData = null;
		this.pageNo = 0;
		this.retryCount = 0;
		this.queryMode = 1;
		this.queryType = 0;
		this.pageSize = 25;
		this.hasPendingRequest = false;
		this.connected = true;
		this.isListLoaded = false;
		this.isDuplicateLogin = false;
		this.priceType = "";
		this.sideLabel = "";
		this.extraFlag = "0";
		this.openCloseFlag = 0;
		this.sideIndex = 0;
		this.lastPacket = null;
		this.resultTable = null;
		this.errorMessage = null;
		this.cachedTable = null;
		this.isEnabled = true;
		this.lock = new Object();
		this.connection = null;
		this.bankAccounts = null;
		this.transferMode = 0;
		this.userInfo = null;
		this.isSyncing = false;
		this.responseState = 1;
		this.packer = new StockQuote();
		this.connectionState = 0;
		this.lastActiveTime = 0L;
		this.contractId = "";
		this.isSilent = false;
		this.defaultFlag = Settings.defaultFlag;
		this.connection = new TradeConnection(this);
	}
	
	public void reset() {
		this.connected = false;
		this.isListLoaded = false;
		this.isDuplicateLogin = false;
		this.contractCode = "";
	}
	
	public boolean isExchangeMatched() {
		return this.exchangeMatched;
	}
	
	public void queryTriggeredConditional() {
		final String[] fields = { "account", "password", "start_date",
				"end_date", "stock_code" };
		final TradeRequest req = new TradeRequest();
		this.requestCode = String.valueOf(802);
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue("");
		req.addValue("");
		req.addValue("");
		this.lastPacket = req.build();
		// The packet carries the password, so only the request code is logged
		Log2.errorLog.infoToFile("查已触发条件单：" + this.requestCode);
		this.sendRequest(this.lastPacket);
	}
	
	public void queryUntriggeredConditional() {
		final String[] fields = { "account", "password", "start_date",
				"end_date", "stock_code" };
		final TradeRequest req = new TradeRequest();
		this.requestCode = String.valueOf(808);
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue("");
		req.addValue("");
		req.addValue("");
		this.lastPacket = req.build();
		Log2.errorLog.infoToFile("查未触发条件单：" + this.requestCode);
		this.sendRequest(this.lastPacket);
	}
	
	public boolean supportsConditionalOrder() {
		boolean flag = false;
		if (this.functionCodes != null && this.functionCodes.length != 0) {
			for (int i = 0; i < this.functionCodes.length; ++i) {
				if (!this.functionCodes[i].equals("")) {
					if (701 == Integer.parseInt(this.functionCodes[i].trim())) {
						flag = true;
						break;
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public void resetState() {
		if (this.connection != null) {
			this.connection.disconnect();
		}
		this.bankAccounts = null;
		this.isListLoaded = false;
		this.isDuplicateLogin = false;
		AppConfig.isTradeReady = false;
		AppConfig.tradeLoggedIn = false;
	}
	
	public String[] getExchangeIds() {
		return this.exchangeIds;
	}
	
	public boolean checkConnection() {
		boolean flag = false;
		if (this.connectionState == -1) {
			// Sessions older than four hours need a fresh login
			final boolean withinLimit = System.currentTimeMillis()
					- this.lastActiveTime <= 14400000L;
			if (!withinLimit) {
				ActivityBridge.dispatchCode(34825);
			} else {
				this.reconnect();
			}
		} else if (!this.isListLoaded) {
			this.connection.stopWorker();
		} else {
			flag = true;
		}
		return flag;
	}
	
	/** 资金账号 */
	public final String getAccount() {
		return this.crypto.getAccount();
	}

	public void reconnect() {
		this.connection.login(this.crypto.getAccount(), this.crypto.getPassword());
		ActivityBridge.dispatchCode(34304);
	}
	
	private static String toSideCode(final int side) {
		String result;
		if (side % 2 == 0) {
			result = "B";
		} else {
			result = "S";
		}
		return result;
	}
	
	private static void postResponse(final ResponseTable resp) {
		final Message msg = Message.obtain();
		msg.arg1 = resp.getPageIndex();
		msg.obj = resp;
		ActivityBridge.postMessage(msg);
	}
	
	public static void showMessage(final String text, final int id) {
		AppContext.getInstance().showMessage(text, id);
	}
	
	public static void postQueryResult(final FuturesNowData[] data) {
		if (data != null) {
			final Message msg = Message.obtain();
			msg.arg1 = 503;
			msg.obj = data;
			ActivityBridge.postMessage(msg);
		}
	}
	
	private void setConnectionState(final int state) {
		if (state == -1) {
			this.connectionState = state;
			if (this.connection != null) {
				this.connection.close();
			}
		} else {
			this.connectionState = 0;
		}
	}
	
	private boolean sendRequest(final String packet) {
		boolean sent;
		final boolean isLoginRequest = "200".equals(this.requestCode);
		// Only the login request may be sent before a session exists
		if (!isLoginRequest && "0".equals(TradeSession.sessionId)) {
			ActivityBridge.dispatchCode(87);
			sent = false;
		} else {
			sent = this.connection.sendRequest(packet);
		}
		return sent;
	}
	
	// Picks the account code of the exchange given by its id or alias
	private void selectExchange(final String exchangeType) {
		this.exchangeMatched = false;
		if (exchangeType.equals("0")) {
			for (int i = 0; i < this.rowCount; ++i) {
				if (this.exchangeIds[i] != null
						&& !this.exchangeIds[i].equals("")) {
					if (Integer.parseInt(this.exchangeIds[i]) > 0) {
						if (Integer.parseInt(this.exchangeIds[i]) == 10) {
							this.exchangeMatched = true;
							this.contractCode = this.exchangeCodes[i];
							return;
						}
					} else if (this.exchangeAliases[i].trim().equals("sfe")) {
						this.exchangeMatched = true;
						this.contractCode = this.exchangeCodes[i];
						return;
					}
				} else {
					this.contractCode = this.exchangeCodes[i];
				}
			}
		} else if (exchangeType.equals("1")) {
			for (int i = 0; i < this.rowCount; ++i) {
				if (this.exchangeIds[i] != null
						&& !this.exchangeIds[i].equals("")) {
					if (Integer.parseInt(this.exchangeIds[i]) > 0) {
						if (Integer.parseInt(this.exchangeIds[i]) == 11) {
							this.contractCode = this.exchangeCodes[i];
							return;
						}
					} else if (this.exchangeAliases[i].trim().equals("dce")) {
						this.contractCode = this.exchangeCodes[i];
						return;
					}
				} else {
					this.contractCode = this.exchangeCodes[i];
				}
			}
		} else if (exchangeType.equals("2")) {
			for (int i = 0; i < this.rowCount; ++i) {
				if (this.exchangeIds[i] != null
						&& !this.exchangeIds[i].equals("")) {
					if (Integer.parseInt(this.exchangeIds[i]) > 0) {
						if (Integer.parseInt(this.exchangeIds[i]) == 12) {
							this.contractCode = this.exchangeCodes[i];
							return;
						}
					} else if (this.exchangeAliases[i].trim().equals("czce")) {
						this.contractCode = this.exchangeCodes[i];
						return;
					}
				} else {
					this.contractCode = this.exchangeCodes[i];
				}
			}
		} else {
			if (!exchangeType.equals("3")) {
				return;
			}
			for (int i = 0; i < this.rowCount; ++i) {
				if (this.exchangeIds[i] != null
						&& !this.exchangeIds[i].equals("")) {
					if (Integer.parseInt(this.exchangeIds[i]) > 0) {
						if (Integer.parseInt(this.exchangeIds[i]) == 13) {
							this.contractCode = this.exchangeCodes[i];
							return;
						}
					} else if (this.exchangeAliases[i].trim().equals("cffex")
							|| this.exchangeAliases[i].trim().equals("cffe")
							|| this.exchangeAliases[i].trim().equals("204201")
							|| this.exchangeAliases[i].trim().equals("2369")) {
						this.contractCode = this.exchangeCodes[i];
						return;
					}
				} else {
					this.contractCode = this.exchangeCodes[i];
				}
			}
		}
	}
	
	private static void showWarning(final String message) {
		AppConfig.tradeLoggedIn = true;
		ActivityBridge.showMessageWithCode(message, 34837);
	}
	
	public final void showConfirmDialog(final Context context,
			final EntrustInfo entrust) {
		if (entrust == null || this.contractId == null
				|| this.contractId.equals("")
				|| !this.contractId.equals(entrust.stockCode.trim())) {
			return;
		}
		String title = "委托确认";
		final StringBuffer sb = new StringBuffer();
		String action;
		if (this.openCloseFlag == 0) {
			action = "开仓";
		} else if (this.openCloseFlag == 1) {
			action = "平仓";
		} else {
			title = "委托平今确认";
			action = "平今";
		}
		sb.append("合约：").append(entrust.name.trim()).append("[")
				.append(this.contractId).append("]").append("\n");
		String direction = null;
		String price = null;
		if (this.sideIndex == 0) {
			direction = "买入";
			price = entrust.bidPrice;
		} else {
			direction = "卖出";
			price = entrust.askPrice;
		}
		sb.append("方向：").append(direction).append("  ").append(action)
				.append("\n");
		sb.append("数量：").append(this.quantity).append("\n");
		sb.append("价格：").append(price).append("\n");
		sb.append("是否确认下单？");
		final String content = sb.toString();
		final String contractId = this.contractId;
		final String priceValue = price;
		final String exchangeType = entrust.exchangeType;
		final String[] orderData = { contractId, priceValue, exchangeType };

		final CustomDialog confirmDialog = new CustomDialog(context);
		confirmDialog.setTitleText(title).setContentText(content)
				.setPositiveButton("确定", new ConfirmClickListener(this, orderData))
				.setNegativeButton("取消", new IgnoreClickListener(this)).show();
	}
	
	public final void setEntrust(final EntrustInfo info) {
		this.currentEntrust.copyFrom(info);
		this.openCloseFlag = 0;
	}
	
	public final void handleEntrustResult(final EntrustInfo info,
			final int resultCode) {
		if (resultCode == 301) {
			final Message msg = Message.obtain();
			msg.arg1 = 34865;
			msg.obj = info;
			ActivityBridge.postMessage(msg);
		} else {
			this.currentEntrust.copyFrom(info);
			this.applyExchange();
			ActivityBridge.dispatchCode(34818);
			switch (resultCode) {
			case 300: {
				final String qty = this.price;
				if (this.priceType.equals("1") && this.exchangeMatched) {
					if (!TextUtil.isDigits(qty)) {
						this.openCloseFlag = 1;
					} else {
						this.openCloseFlag = 2;
					}
					if (TextUtil.isNumeric(this.price, false)) {
						if (TextUtil.parseIntOrZero(this.price) != 0) {
							if (AppContext.options.autoFill) {
								this.marketType = this.price;
							}
							this.quantity = this.price;
						} else if (AppContext.options.autoFill) {
							this.marketType = this.quantity;
						}
					} else if (AppContext.options.autoFill) {
						this.marketType = this.quantity;
					}
				} else {
					this.openCloseFlag = 1;
					if (AppContext.options.autoFill) {
						this.marketType = this.quantity;
					}
				}
				ActivityBridge.dispatchCode(34824);
				ActivityBridge.dispatchCode(300);
				break;
			}
			case 302: {
				ActivityBridge.dispatchCode(302);
				break;
			}
			}
		}
	}
	
	public final void queryHoldingsByStock(final String symbol) {
		this.isSilent = true;
		final String[] fields = { "account", "password", "stock_code" };
		this.requestCode = "503";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue(symbol);
		this.lastPacket = req.build();
		this.sendRequest(this.lastPacket);
	}
	
	public final void login(final String account, final String password) {
		final TradeRequest req = new TradeRequest();
		req.setHeader("3002");
		AppConfig.pendingTradeId = AppContext.getInstance().tradeId;
		final String[] fields = { "account", "password" };
		this.requestCode = "200";
		req.init("0", this.requestCode, fields);
		req.addValue(account);
		req.addValue(password);
		this.crypto.setPassword(password);
		this.sendRequest(req.build());
		if (password != null && this.userInfo != null) {
			AppConfig.getClient().serverSettings.userId = this.userInfo[0];
			AppConfig.getClient().serverSettings.userPw = this.userInfo[1];
			final TradePreferences prefs = new TradePreferences(
					ActivityBridge.activity);
			prefs.saveTrade = Integer.parseInt(this.userInfo[2]);
			prefs.save();
		}
	}
	
	public final void submitOrder(String symbol,
			final String entrustPrice, final int side) {
		String symbol2 = symbol.substring(0, 2);
		if (symbol2.equals("cf") || symbol2.equals("ro")
				|| symbol2.equals("sr") || symbol2.equals("ta")
				|| symbol2.equals("ws") || symbol2.equals("wt")
				|| symbol2.equals("if")) {
			symbol = symbol.toUpperCase();
		}
		final String[] fields = { "account", "password", "exchange_type",
				"stock_code", "entrust_bs", "entrust_price", "sh_flag",
				"seat_no" };
		this.requestCode = "310";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		if (this.contractCode == null) {
			this.contractCode = "";
		}
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue(this.contractCode);
		req.addValue(symbol);
		req.addValue(toSideCode(side));
		req.addValue(entrustPrice);
		req.addValue("0");
		req.addValue(this.crypto.getHolderInfo(this.contractCode)[1]);
		this.sendRequest(req.build());
	}
	
	public final void submitEntrust(final String price,
			String symbol, final String amount, final String side,
			final String eoFlag) {
		String symbol2 = symbol.substring(0, 2);
		if (symbol2.equals("cf") || symbol2.equals("ro")
				|| symbol2.equals("sr") || symbol2.equals("ta")
				|| symbol2.equals("ws") || symbol2.equals("wt")
				|| symbol2.equals("if")) {
			symbol = symbol.toUpperCase();
		}
		final String[] fields = { "account", "fund_account", "exchange_type",
				"stock_account", "password", "stock_code", "entrust_bs",
				"entrust_price", "entrust_amount", "eo_flag", "sh_flag",
				"entrust_price_type" };
		this.requestCode = "301";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getAccount());
		req.addValue(this.contractCode);
		String stockAccount = null;
		if (this.contractCode != null) {
			stockAccount = this.crypto.getHolderInfo(this.contractCode)[0];
		}
		req.addValue(stockAccount == null ? "" : stockAccount);
		req.addValue(this.crypto.getPassword());
		req.addValue(symbol);
		req.addValue(toSideCode(Integer.parseInt(side)));
		req.addValue(price);
		req.addValue(amount);
		req.addValue(eoFlag);
		if (!eoFlag.equals("1") && !eoFlag.equals("2")) {
			req.addValue("0");
		} else {
			req.addValue(this.extraFlag);
		}
		req.addValue("0");
		this.extraFlag = "0";
		if (!this.sendRequest(req.build())) {
			ActivityBridge.dispatchCode(34853);
			EntrustTimer.stop();
		} else {
			EntrustTimer.start();
		}
	}
	
	public final void submitEntrustWithProperty(final String price,
			String symbol, final String amount, final String side,
			final String eoFlag, final String priceType) {
		String symbol2 = symbol.substring(0, 2);
		if (symbol2.equals("cf") || symbol2.equals("ro")
				|| symbol2.equals("sr") || symbol2.equals("ta")
				|| symbol2.equals("ws") || symbol2.equals("wt")
				|| symbol2.equals("if")) {
			symbol = symbol.toUpperCase();
		}
		final String[] fields = { "fund_account", "exchange_type",
				"stock_account", "password", "stock_code", "entrust_bs",
				"entrust_price", "entrust_amount", "entrust_prop", "eo_flag",
				"sh_flag", "entrust_price_type" };
		this.requestCode = "301";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.contractCode);
		String stockAccount = null;
		if (this.contractCode != null) {
			stockAccount = this.crypto.getHolderInfo(this.contractCode)[0];
		}
		req.addValue(stockAccount == null ? "" : stockAccount);
		req.addValue(this.crypto.getPassword());
		req.addValue(symbol);
		req.addValue(toSideCode(Integer.parseInt(side)));
		req.addValue(price);
		req.addValue(amount);
		req.addValue("0");
		req.addValue(eoFlag);
		if (!eoFlag.equals("1") && !eoFlag.equals("2")) {
			req.addValue("0");
		} else {
			req.addValue(this.extraFlag);
		}
		this.extraFlag = "0";
		req.addValue(priceType);
		if (!this.sendRequest(req.build())) {
			ActivityBridge.dispatchCode(34853);
		}
	}
	
	protected final void onPacketReceived(final byte[] content) {
		if (this.connected) {
			ActivityBridge.dispatchCode(87);
			this.connection.closed = false;
			this.responseState = 1;
			String body = null;
			try {
				body = TextUtil.bytesToUnicodeString(content);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			try {
				if (this.receiver != null) {
					this.receiver.setData(body);
				}
			} catch (Exception ex2) {
			}
			// Responses are parsed with a trailing record separator
			body = String.valueOf(body) + '\u0001';
			final ResponseTable resp = new ResponseTable(body);
			final int pageIndex = resp.getPageIndex();
			if (pageIndex == 301) {
				EntrustTimer.reset();
			}
			Log2.debugLog.debug("tlx-trade", resp.toString());
			if (resp.hasErrorNo()) {
				final int pageIndex2 = resp.getPageIndex();
				final int errorNo = resp.getErrorNo();
				final String errorMsg = resp.getErrorMessage();
				if (errorNo == -1) {
					if (pageIndex2 == 602) {
						showWarning(errorMsg);
					} else if (pageIndex2 == 204) {
						showWarning(errorMsg);
					} else if (pageIndex2 == 205) {
						ActivityBridge
								.showMessageWithCode(errorMsg, 34851);
					} else if (pageIndex2 == 100 || pageIndex2 == 200
							|| pageIndex2 == 202) {
						this.setConnectionState(errorNo);
						ActivityBridge.showMessageWithCode(errorMsg,
								34866);
					} else if (pageIndex2 == 99) {
						this.setConnectionState(errorNo);
						ActivityBridge.dispatchCode(34867);
					} else {
						this.setConnectionState(errorNo);
						this.reconnect();
					}
				} else if (resp.hasErrorMessage()) {
					this.setConnectionState(0);
					final int pageIndex3 = resp.getPageIndex();
					String errorMsg2 = resp.getErrorMessage();
					switch (pageIndex3) {
					case 100:
					case 200:
					case 202: {
						ActivityBridge.showMessageWithCode(errorMsg2,
								34840);
						if (this.connection != null) {
							this.connection.disconnect();
						}
						postResponse(resp);
						break;
					}
					case 205: {
						ActivityBridge
								.showMessageWithCode(errorMsg2, 34851);
						break;
					}
					case 701: {
						ActivityBridge
								.showMessageWithCode(errorMsg2, 6501);
						break;
					}
					case 702: {
						ActivityBridge
								.showMessageWithCode(errorMsg2, 6501);
						break;
					}
					case 301:
					case 500:
					case 503:
					case 504:
					case 508:
					case 510: {
						if (this.isSilent) {
							errorMsg2 = String
									.valueOf(errorMsg2)
									+ "="
									+ pageIndex3;
						}
						if (pageIndex3 == 301) {
							ActivityBridge.showMessageWithCode(
									errorMsg2, 6501);
							break;
						}
						ActivityBridge.showMessageWithCode(errorMsg2,
								6503);
						break;
					}
					case 302: {
						if (this.isSilent) {
							ActivityBridge.showMessageWithCode(errorMsg2,
									34833);
						} else {
							ActivityBridge.showMessageWithCode(errorMsg2,
									6501);
						}
						break;
					}
					case 210: {
						final Message msg = Message.obtain();
						msg.arg1 = 6001;
						msg.what = resp.getErrorNo();
						msg.obj = resp.getErrorMessage();
						ActivityBridge.postMessage(msg);
						break;
					}
					case 310: {
						postResponse(resp);
						break;
					}
					default: {
						ActivityBridge.showMessageWithCode(errorMsg2,
								6503);
						break;
					}
					}
				} else {
					this.setConnectionState(0);
					ActivityBridge.showMessageWithCode(errorMsg, 6503);
				}
			} else {
				this.setConnectionState(0);
				if (pageIndex == 200 || pageIndex == 100 || pageIndex == 202) {
					final int flag = resp.getPageIndex();
					if (flag == 200) {
						final FuncDataset dataset = new FuncDataset(resp);
						this.crypto.setClientId(dataset.getClientId());
						this.crypto.setAccount(dataset.getFundAccount());
						this.clientName = dataset.getClientName();
						this.functionCodes = dataset.getFuncEnums();
						TradeSession.sessionId = String.valueOf(dataset
								.getSessionId());
						final TradeRequest req = new TradeRequest();
						req.setHeader("3002");
						final String[] fields = { "account", "password" };
						this.requestCode = "202";
						req.init(TradeSession.sessionId, this.requestCode,
								fields);
						req.addValue(this.crypto.getAccount());
						req.addValue(this.crypto.getPassword());
						this.sendRequest(req.build());
						ActivityBridge.showMessageWithCode("账号密码验证成功...",
								34838);
					} else if (flag == 100) {
						ActivityBridge.showMessageWithCode("正在获取账号信息...",
								34839);
					} else if (flag == 202) {
						ActivityBridge.showMessageWithCode("正在获取账号信息...",
								34839);
						final AccountDataset dataset2 = new AccountDataset(resp);
						this.exchangeCodes = null;
						this.exchangeAliases = null;
						this.exchangeIds = null;
						this.rowCount = resp.getRowCount();
						this.exchangeCodes = dataset2.getAccountTypes();
						this.exchangeAliases = dataset2.getSeatNos();
						this.exchangeIds = dataset2.getHolderIds();
						dataset2.fillAccountCombo(this.crypto);
						this.isListLoaded = true;
						this.openCloseFlag = 0;
						this.lastActiveTime = System.currentTimeMillis();
						ActivityBridge.dispatchCode(34823);
					} else {
						final AccountDataset dataset2 = new AccountDataset(resp);
						dataset2.fillStockAccountCombo(this.crypto);
					}
				} else if (pageIndex == 204) {
					this.isDuplicateLogin = true;
					final ResponseTable settlementResp = new ResponseTable(
							String.valueOf(body) + '\u0001');
					final SettlementDataset dataset3 = new SettlementDataset(
							settlementResp);
					ActivityBridge.showMessageWithCode(dataset3
							.getSettlementText(), 34822);
				} else if (pageIndex == 203 || pageIndex == 210
						|| pageIndex == 205) {
					;
				} else if (500 == pageIndex || 510 == pageIndex
						|| 301 == pageIndex) {
					if (resp.getPageIndex() == 301) {
						final FirstEntrustDataset dataset4 = new FirstEntrustDataset(
								resp);
						final String entrustNo = dataset4.getFirstEntrustNo();
						final String successMsg = "委托发送成功\n委托号为:" + entrustNo;
						ActivityBridge.showMessageWithCode(successMsg,
								6501);
						ActivityBridge.dispatchCode(1136);
						this.openCloseFlag = 0;
					}
				} else if (pageIndex == 310) {
					ActivityBridge.showMessageWithCode(
							resp.getValue("enable_amount", 0),
							34820);
					postResponse(resp);
				} else if (pageIndex == 508) {
					if (!this.isSilent) {
						if (resp.getRowCount() == 0) {
							ActivityBridge.showMessageWithCode("当前没有可撤单！",
									6506);
						}
						postResponse(resp);
					} else {
						postResponse(resp);
					}
				} else if (pageIndex == 501) {
					if (resp.getRowCount() == 0) {
						ActivityBridge.showMessageWithCode("当前没有委托数据！",
								6506);
					} else {
						postResponse(resp);
					}
				} else if (pageIndex == 502) {
					if (resp.getRowCount() == 0) {
						ActivityBridge.showMessageWithCode("当前没有成交数据！",
								6506);
					} else {
						postResponse(resp);
					}
				} else if (pageIndex == 503) {
					if (!this.isSilent) {
						if (resp.getRowCount() == 0) {
							ActivityBridge.showMessageWithCode("当前没有持仓数据！",
									6506);
						}
						postResponse(resp);
					} else {
						postResponse(resp);
					}
				} else if (pageIndex == 504) {
					postResponse(resp);
				} else if (pageIndex == 601) {
					final MessageDataset dataset5 = new MessageDataset(resp);
					final String bodyText = dataset5.getMessage();
					final String serialNo = dataset5.getSerialNo();
					String message8;
					if (bodyText.equals("") || bodyText == null) {
						message8 = "操作成功，请查询转帐流水，流水号:" + serialNo;
					} else {
						message8 = bodyText;
					}
					ActivityBridge.showMessageWithCode(message8, 6501);
				} else if (pageIndex == 602) {
					final BankAccountDataset dataset6 = new BankAccountDataset(
							resp);
					if (dataset6.getRowCount() == 0) {
						this.bankAccounts = null;
						ActivityBridge
								.showMessageWithCode(
										"提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！",
										6503);
						ActivityBridge.dispatchCode(34850);
					} else {
						this.bankAccounts = dataset6.getBankAccounts();
						if (this.transferMode == 1) {
							ActivityBridge.dispatchCode(34836);
						} else if (this.transferMode == 0) {
							this.queryTransferHistory();
						} else {
							ActivityBridge.dispatchCode(87);
						}
					}
				} else if (pageIndex == 603) {
					postResponse(resp);
				} else if (pageIndex == 701) {
					postResponse(resp);
				} else if (pageIndex == 702) {
					postResponse(resp);
				} else if (pageIndex == 801 || pageIndex == 802
						|| pageIndex == 808) {
					if (resp.getRowCount() == 0) {
						String message6 = "当前没有";
						if (pageIndex == 801) {
							message6 = String.valueOf(message6) + "条件单数据！";
						}
						if (pageIndex == 802) {
							message6 = String.valueOf(message6) + "已触发条件单数据！";
						}
						if (pageIndex == 808) {
							message6 = String.valueOf(message6) + "未触发条件单数据！";
						}
						ActivityBridge.showMessageWithCode(message6,
								6506);
						postResponse(resp);
					} else {
						postResponse(resp);
						ActivityBridge.dispatchCode(1112);
					}
				} else if (pageIndex == 901) {
					;
				} else if (pageIndex == 902) {
					;
				} else if (pageIndex != 903) {
					if (pageIndex == 99) {
						this.isListLoaded = true;
						ActivityBridge.dispatchCode(5);
						if (this.connection.reconnected) {
							if (AppConfig.isTradeReady && !this.lastRequestCode.equals("99")) {
								ActivityBridge.dispatchCode(34854);
							}
							this.connection.reconnected = false;
						}
					}
				}
			}
			this.connection.startPoll();
		}
	}
	
	public final void placeOrder(final String[] orderParams) {
		ActivityBridge.dispatchCode(86);
		this.selectExchange(orderParams[2]);
		this.submitEntrust(orderParams[1], orderParams[0],
				this.quantity, String.valueOf(this.sideIndex),
				String.valueOf(this.openCloseFlag));
	}
	
	public final void sendHeartbeat() {
		if (this.connection != null) {
			final String[] fields = { "account", "password" };
			this.lastRequestCode = this.requestCode;
			this.requestCode = "99";
			final TradeRequest req = new TradeRequest();
			req.init(TradeSession.sessionId, this.requestCode, fields);
			req.addValue(this.crypto.getAccount());
			req.addValue(this.crypto.getPassword());
			this.sendRequest(req.build());
		}
	}
	
	public final void queryCancelableOrders(final String symbol) {
		this.isSilent = true;
		final String[] fields = { "account", "password", "stock_code" };
		this.requestCode = "508";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue(symbol);
		this.lastPacket = req.build();
		this.sendRequest(this.lastPacket);
	}
	
	public final void changePassword(final String oldPassword,
			final String newPassword) {
		final String[] fields = { "account", "password", "new_password" };
		this.requestCode = "210";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(oldPassword);
		req.addValue(newPassword);
		this.sendRequest(req.build());
	}
	
	public final void prepareOrder(final String[] orderData) {
		AppState.orderPrepared = true;
		this.priceType = orderData[5];
		final String side = orderData[2];
		if ("B".equals(side)) {
			this.sideLabel = "买入";
		} else if ("S".equals(side)) {
			this.sideLabel = "卖出";
		} else {
			this.sideLabel = "";
		}
		this.sideIndex = ("B".equals(orderData[2])) ? 0 : 1;
		this.extraFlag = orderData[6];
		if ("".equals(this.extraFlag)) {
			this.extraFlag = "0";
		}
		final String instrument = orderData[1];
		this.quantity = orderData[3];
		this.price = orderData[4];
		this.contractCode = orderData[7];
		this.exchangeMatched = false;
		showMessage(instrument, 300);
	}
	
	public final void queryHoldings() {
		final String[] fields = { "account", "request_num", "password", "page" };
		this.requestCode = String.valueOf(503);
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(String.valueOf(500));
		req.addValue(this.crypto.getPassword());
		req.addValue("0");
		this.lastPacket = req.build();
		this.sendRequest(this.lastPacket);
	}
	
	public final void setValidity(final String flag) {
		if (flag == null || flag.equals("")) {
			this.extraFlag = "0";
		} else {
			this.extraFlag = flag;
		}
	}
	
	public final void cancelOrder(final String[] orderData) {
		final String[] fields = { "seat_no", "stock_code", "exchange_type",
				"entrust_no", "password", "account", "sys_no", "stock_account" };
		String account = null;
		if (this.contractCode != null) {
			account = this.crypto.getHolderInfo(orderData[8])[0];
		}
		final String stockAccount = account == null ? "" : account;
		this.requestCode = String.valueOf(302);
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getHolderInfo(orderData[8])[1]);
		req.addValue(orderData[3]);
		req.addValue(orderData[8]);
		req.addValue(orderData[0]);
		req.addValue(this.crypto.getPassword());
		req.addValue(this.crypto.getAccount());
		req.addValue(orderData[10]);
		req.addValue(stockAccount);
		this.lastPacket = req.build();
		Log2.errorLog.infoToFile("撤单：" + this.requestCode);
		if (!this.sendRequest(req.build())) {
			ActivityBridge.dispatchCode(34853);
		}
	}
	
	public final void enableSilentMode() {
		this.isSilent = true;
	}
	
	public final void submitConditionalOrder(final String[] orderData) {
		final String[] fields = { "account", "fund_account", "password",
				"exchange_type", "stock_code", "entrust_price_type",
				"entrust_price", "entrust_amount", "entrust_bs", "eo_flag",
				"sh_flag", "stock_account", "cond_comp_price_type",
				"cond_comp_type", "cond_comp_price", "cond_valid_type" };
		this.requestCode = "701";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue(this.contractCode);
		req.addValue(orderData[0]);
		req.addValue(orderData[1]);
		req.addValue(orderData[2]);
		req.addValue(orderData[3]);
		req.addValue(orderData[4]);
		req.addValue(orderData[5]);
		req.addValue("0");
		String stockAccount = null;
		if (this.contractCode != null) {
			stockAccount = this.crypto.getHolderInfo(this.contractCode)[0];
		}
		req.addValue(stockAccount == null ? "" : stockAccount);
		req.addValue("0");
		req.addValue(orderData[6]);
		req.addValue(orderData[7]);
		if (orderData[1].equals("1")) {
			req.addValue("1");
		} else if (orderData[1].equals("0") || orderData[1].equals("")) {
			req.addValue("3");
		} else {
			req.addValue("3");
		}
		this.lastPacket = req.build();
		Log2.errorLog.infoToFile("条件单：" + this.requestCode);
		this.sendRequest(this.lastPacket);
	}
	
	public final void disableSilentMode() {
		this.isSilent = false;
	}
	
	public final void queryBankInfo() {
		final String[] fields = { "account", "password" };
		this.requestCode = "602";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		Log2.debugLog.debug("tlx-bank-info_req", "查询银行信息：" + this.requestCode);
		this.sendRequest(req.build());
	}
	
	public final void queryTransferHistory() {
		final ArrayList<String> list = new ArrayList<String>();
		list.add("account");
		list.add("password");
		list.add("begin_date");
		list.add("end_date");
		list.add("page");
		list.add("request_num");
		final String[] fields = new String[list.size()];
		for (int i = 0; i < fields.length; ++i) {
			fields[i] = list.get(i);
		}
		this.requestCode = "603";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		req.addValue("");
		req.addValue("");
		req.addValue("");
		req.addValue("");
		this.sendRequest(req.build());
	}
	
	public final void queryFunds() {
		ActivityBridge.dispatchCode(86);
		final String[] fields = { "account", "money_type", "fund_account",
				"password" };
		this.requestCode = String.valueOf(504);
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue("0");
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		this.sendRequest(req.build());
	}
	
	public final void queryAllCancelable() {
		AppConfig.tradeLoggedIn = true;
		final String[] fields = { "account", "password" };
		this.requestCode = "508";
		final TradeRequest req = new TradeRequest();
		req.init(TradeSession.sessionId, this.requestCode, fields);
		req.addValue(this.crypto.getAccount());
		req.addValue(this.crypto.getPassword());
		this.lastPacket = req.build();
		this.sendRequest(this.lastPacket);
	}
	
	public final EntrustInfo getCurrentEntrust() {
		return this.currentEntrust;
	}
	
	public final void applyExchange() {
		this.selectExchange(this.currentEntrust.exchangeType);
	}
}
