/*
 * Builds trading request packets (login, logout, trade server setup, account, goods, quotes,
 * holdings, entrusts, deals) and sends them through sendViewDataPacket. onHandleReturnPacket then
 * dispatches each answer by its function id string. Answers update static fields of
 * TradeAccountInfoWrap and the PositionStore singleton, and some answer lists are filtered and
 * re-sorted in place before they are passed on. Answers that are not filtered out become an
 * android Message sent to the handler of the last bound activity. Most requests send the account
 * and mid code stored by earlier answers, so the login (401) and account (404) answers must arrive
 * before later queries carry useful values.
 */
package com.zenretor.djs.core.biz.auth;

import android.os.Message;
import android.util.Log;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.LoginReporter;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.position.quote.FeeCalcFactory;
import com.zenretor.djs.core.biz.position.quote.FeeCalcFactoryImpl;
import com.zenretor.djs.model.auth.SetAuthServerAns;
import com.zenretor.djs.model.auth.SetAuthServerReq;
import com.zenretor.djs.model.auth.SetAuthServerReq.AuthServerInfo;
import com.zenretor.djs.model.auth.SetAuthServerReq.ProxyInfo;
import com.zenretor.djs.model.auth.SetAuthServerReq.SetAuthServerData;
import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns$GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsMerch;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq$GoodsTaxisInfo;
import com.zenretor.djs.model.trade.TradeAccountInfoAns;
import com.zenretor.djs.model.trade.TradeAccountInfoReq;
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingAns;
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingAns.TradeSelctInfoAns;
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingReq;
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingReq.TradeSelctInfoReq;
import com.zenretor.djs.model.trade.TradeEntrustSelectingAns;
import com.zenretor.djs.model.trade.TradeEntrustSelectingReq;
import com.zenretor.djs.model.trade.TradeEntrustSelectingReq.EntrustInfoReq;
import com.zenretor.djs.model.trade.TradeGoodsInfoAns;
import com.zenretor.djs.model.trade.TradeGoodsInfoAns.GoodsInfoAns;
import com.zenretor.djs.model.trade.TradeGoodsInfoReq;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns$TradeHQInfoAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingReq;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingReq$TradeHQInfoReq;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns$TradeHoldInfoAns;
import com.zenretor.djs.model.trade.TradeHoldDetailInfoReq;
import com.zenretor.djs.model.trade.TradeHoldDetailInfoReq$TradeHoldInfoReq;
import com.zenretor.djs.model.trade.TradeHoldSelectingAns;
import com.zenretor.djs.model.trade.TradeHoldSelectingAns$TradeHoldInfoAns;
import com.zenretor.djs.model.trade.TradeHoldSelectingReq;
import com.zenretor.djs.model.trade.TradeHoldSelectingReq$TradeHoldInfoReq;
import com.zenretor.djs.model.trade.TradeLoginAns;
import com.zenretor.djs.model.trade.TradeLoginOutAns;
import com.zenretor.djs.model.trade.TradeLoginOutReq;
import com.zenretor.djs.model.trade.TradeLoginOutReq$TradeLoginOutInfoReq;
import com.zenretor.djs.model.trade.TradeLoginReq;
import com.zenretor.djs.model.trade.TradeLoginReq$TradeLoginInfoReq;
import com.zenretor.djs.model.trade.TradeOtherTraderAns;
import com.zenretor.djs.model.trade.TradeOtherTraderReq;
import com.zenretor.djs.model.trade.TradeOtherTraderReq$OtherTraderReq;
import com.zenretor.djs.model.trade.TradeYanZhenCheckReq;
import com.zenretor.djs.model.trade.TradeYanZhenCheckReq$TradeYanZhenReq;
import com.zenretor.djs.model.user.ServerInfoWrap;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class TradeService extends BaseService {

	private static String TAG = "TradeService";
	/**
	 * Single shared instance. getInstance creates it lazily, and release clears it so the next
	 * getInstance builds a fresh one.
	 */
	private static TradeService instance;

	// 标识是否是模拟服
	private boolean isSimulatedServer = false;
	/**
	 * Fee calculator factory handed to every TradeQuote built from a 405 goods answer.
	 */
	private final FeeCalcFactory mFactory = new FeeCalcFactoryImpl();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private TradeService(BaseActivity baseActivity) {
		super(baseActivity);
	}

	/**
	 * Login packet with function id 401. Its answer stores the account that every later request
	 * built here sends.
	 */
	private PacketHead createLoginTradeReq(String name, String psw,
			String validCode, String validId) {
		TradeLoginReq tradeLoginReq = new TradeLoginReq();
		tradeLoginReq.publicHeader_fun = "401";

		TradeLoginReq$TradeLoginInfoReq tradeLoginInfoReq = new TradeLoginReq$TradeLoginInfoReq();
		tradeLoginInfoReq.account = name;
		tradeLoginInfoReq.password = psw;
		tradeLoginInfoReq.valid_code = validCode;
		tradeLoginInfoReq.valid_id = validId;

		tradeLoginReq.reqInfo.add(tradeLoginInfoReq);

		return tradeLoginReq;
	}

	// 设置交易服务器包
	private PacketHead createServerReq(ServerInfoWrap info, String type,
			String funID) {
		SetAuthServerReq req = new SetAuthServerReq();

		SetAuthServerData data = new SetAuthServerData();
		AuthServerInfo initInfo = new AuthServerInfo();
		initInfo.IP = info.ip;
		initInfo.Port = info.port;
		Log.e(TAG, "连接服务器:" + initInfo.IP + ", " + initInfo.Port);
		data.Info.add(initInfo);

		// The proxy block is filled with the same fixed values on every call. Of the arguments,
		// only info's ip and port and the type string reach the packet.
		ProxyInfo proxyInfo = new ProxyInfo();
		proxyInfo.PIP = "111.111.111.111";
		proxyInfo.PPort = "2345";
		proxyInfo.PPwd = "abcdefg";
		proxyInfo.PType = "-1";
		proxyInfo.PUser = "admin";

		data.Proxy = proxyInfo;
		data.type = type;

		req.data.add(data);

		return req;
	}

	/**
	 * Creates the instance on the first call and rebinds it to the given activity on every call,
	 * so answers go to that activity's handler. Synchronized so that concurrent first calls still
	 * create only one instance.
	 */
	public static synchronized TradeService getInstance(
			BaseActivity baseActivity) {
		if (instance == null) {
			instance = new TradeService(baseActivity);

		}
		instance.baseActivity = baseActivity;

		return instance;
	}

	/**
	 * Rebinds answer delivery to another activity without going through getInstance.
	 */
	public void bindService(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void login(String name, String psw, String validCode,
			String validId) {
		sendViewDataPacket(createLoginTradeReq(name, psw, validCode, validId));
	}

	/**
	 * Sends the account recorded by the last 401 answer. A failed 402 answer is never forwarded to
	 * the activity.
	 */
	public void logout() {
		TradeLoginOutReq tradeLoginOutReq = new TradeLoginOutReq();

		TradeLoginOutReq$TradeLoginOutInfoReq tradeLoginOutInfoReq = new TradeLoginOutReq$TradeLoginOutInfoReq();
		tradeLoginOutInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		tradeLoginOutReq.reqInfo.add(tradeLoginOutInfoReq);

		sendViewDataPacket(tradeLoginOutReq);
	}

	/**
	 * Success means publicHeader_SuccessAns is "Y". Then the branch for the id updates shared
	 * state, and the packet itself is sent with what set to the numeric id. On failure the error
	 * is logged and, unless filtered out, forwarded with what set to 500 or 600.
	 */
	@Override
	public void onHandleReturnPacket(ReturnPacketHead returnPacket) {
		Message message = new Message();
		String funID = returnPacket.publicHeader_fun;
		// Parsed up front because both outcomes use the numeric id, as what or as arg1. A
		// non-numeric id throws NumberFormatException here, before any branch runs.
		int what = Integer.valueOf(returnPacket.publicHeader_fun);
		if (returnPacket.publicHeader_SuccessAns.equals("Y")) {
			// 设置交易服务器成功
			if (funID.equals("2")) {
				// Only logs when the first server entry has type "3", the type setTradeServer
				// sends; no shared state changes.
				if (returnPacket instanceof SetAuthServerAns
						&& ((SetAuthServerAns) returnPacket).serverInfo.get(0).type
								.equals("3")) {
					Log.e(TAG, "设置交易服务器成功");
				}
			} else if (funID.equals("402")) {
				// 退出
				if (returnPacket instanceof TradeLoginOutAns) {
					TradeLoginOutAns ans = (TradeLoginOutAns) returnPacket;

					Log.e(TAG, "交易登出：" + ans.ansInfo.get(0).info);
				}
			} else if (funID.equals("401")) {
				// 登录
				if (returnPacket instanceof TradeLoginAns) {
					TradeLoginAns ans = (TradeLoginAns) returnPacket;
					// Stored statically so later requests send this account. Below,
					// isQuoteDataOffer becomes false only when quote_flag is exactly "1".
					TradeAccountInfoWrap.mTradeAccount = ans.ansInfo.get(0).account;

					Log.e(TAG, "返回账号："
							+ TradeAccountInfoWrap.mTradeAccount);
					// 告诉系统是否需要取报价
					TradeAccountInfoWrap.isQuoteDataOffer = !ans.ansInfo
							.get(0).quote_flag.equals("1");

					// 市场
					String market = ans.ansInfo.get(0).market_type;
					// market_type may list several markets separated by '|', so "A|B" gives {"A",
					// "B"}. A single value gives a one-element array. An empty string leaves the
					// previous mTradeMarket unchanged. requestInfoAtQuote reads element 0.
					if (market.contains("|")) {
						TradeAccountInfoWrap.mTradeMarket = market.split("\\|");
					} else if (!market.equals("")) {
						TradeAccountInfoWrap.mTradeMarket = new String[] { market };
					}
				}
			} else if (funID.equals("404")) {
				// 获取mid_code
				if (returnPacket instanceof TradeAccountInfoAns) {
					TradeAccountInfoAns ans = (TradeAccountInfoAns) returnPacket;
					// mid_code is sent by the goods, quote, other-trader, holding, entrust and
					// deal requests. The whole first answer entry is also kept as mAccountInfo.
					TradeAccountInfoWrap.mMidCode = ans.ansInfo.get(0).mid_code;

					TradeAccountInfoWrap.mAccountInfo = ans.ansInfo.get(0);

					Log.e(TAG, "返回mid_code："
							+ TradeAccountInfoWrap.mMidCode);
				}
			} else if (funID.equals("405")) {
				// 获取商品信息
				if (returnPacket instanceof TradeGoodsInfoAns) {
					TradeGoodsInfoAns ans = (TradeGoodsInfoAns) returnPacket;

					// Each goods entry becomes a TradeQuote added to PositionStore. These are the
					// stocks requestInfoAtQuote later asks quotes for.
					for (GoodsInfoAns info : ans.ansInfo) {
						TradeQuote trade = new TradeQuote(mFactory);
						trade.updateFromGoodsInfo(info);
						PositionStore.getInstance().addStock(trade);
					}
					// 用户信息加载完成
					if (!isSimulatedServer) {
						// Login is reported only once goods have loaded, and only when
						// setTradeServer did not see group "1".
						LoginReporter.reportLogin();
					}
				}
			} else if (funID.equals("57") || funID.equals("78")) {
				// 报价信息
				if (returnPacket instanceof GoodsTaxisAns) {
					GoodsTaxisAns ans = (GoodsTaxisAns) returnPacket;

					// Ids 57 and 78 are handled the same way, and their entries come in the
					// answer's reqInfo list.
					for (GoodsTaxisAns$GoodsTaxisInfo info : ans.reqInfo) {
						PositionStore.getInstance().updateTaxisInfo(info);
					}
				}
			} else if (funID.equals("416")) {
				// 设置所有行情
				if (returnPacket instanceof TradeHQInfoSelectingAns) {
					TradeHQInfoSelectingAns ans = (TradeHQInfoSelectingAns) returnPacket;

					for (TradeHQInfoSelectingAns$TradeHQInfoAns info : ans.ansInfo) {
						PositionStore.getInstance().updateTradeInfo(info);
					}
				}
			} else if (funID.equals("417")) {
				if (returnPacket instanceof TradeOtherTraderAns) {
					TradeOtherTraderAns ans = (TradeOtherTraderAns) returnPacket;

					// Only the first entry's other_id is kept.
					TradeAccountInfoWrap.mOtherID = ans.ansInfo.get(0).other_id;
				}
			} else if (funID.equals("412")) {
				// 持仓明细(Hold Detail Info)
				if (returnPacket instanceof TradeHoldDeatilInfoAns) {
					TradeHoldDeatilInfoAns ans = (TradeHoldDeatilInfoAns) returnPacket;
					ArrayList<TradeHoldDeatilInfoAns$TradeHoldInfoAns> arraylist = new ArrayList<TradeHoldDeatilInfoAns$TradeHoldInfoAns>();
					
					// Cleared first so the stored holdings mirror only this answer.
					PositionStore.getInstance().clearHoldings();
					
					// Entries with an empty or zero hold_amount are dropped; for example "0.00"
					// parses to 0 and is skipped. A non-numeric amount throws
					// NumberFormatException and ends handling of the whole answer.
					for (TradeHoldDeatilInfoAns$TradeHoldInfoAns itemInfo : ans.ansInfo) {
						// 过滤掉数量为0的仓单
						if (!itemInfo.hold_amount.equals("")
								&& Float.parseFloat(itemInfo.hold_amount) != 0) {
							arraylist.add(itemInfo);
							
							JSONObject jsonObj = itemInfo.toJsonObj();
							PositionStore.getInstance().addHolding(jsonObj);
						}
					}

					// 按照 hold_id 字段进行排序
					MyComparator mc = new MyComparator("hold_id");
					// Sorting happens after the store is filled, so only the list handed to the
					// activity is in descending hold_id order. The store receives entries in
					// answer order.
					Collections.sort(arraylist, mc);

					// The filtered, sorted list replaces the answer's entries in place, so the
					// activity receives it through message.obj.
					ans.ansInfo.clear();
					ans.ansInfo.addAll(arraylist);
				}
			} else if (funID.equals("410")) {
				// 持仓汇总(Hold Summary Info)
				if (returnPacket instanceof TradeHoldSelectingAns) {
					TradeHoldSelectingAns ans = (TradeHoldSelectingAns) returnPacket;
					ArrayList<TradeHoldSelectingAns$TradeHoldInfoAns> arraylist = new ArrayList<TradeHoldSelectingAns$TradeHoldInfoAns>();

					// Same zero-amount filter as the 412 branch, but summary rows are not stored
					// in PositionStore.
					for (TradeHoldSelectingAns$TradeHoldInfoAns itemInfo : ans.ansInfo) {
						// 过滤掉数量为0的仓单
						if (!itemInfo.hold_amount.equals("")
								&& Float.parseFloat(itemInfo.hold_amount) != 0) {
							arraylist.add(itemInfo);
						}
					}

					// 按照 stock_code 字段进行排序
					MyComparator mc = new MyComparator("stock_code");
					// Descending by stock_code: numeric when both codes parse as long, reverse
					// string order otherwise.
					Collections.sort(arraylist, mc);

					ans.ansInfo.clear();
					ans.ansInfo.addAll(arraylist);
				}
			} else if (funID.equals("408")) {
				// 委托信息
				if (returnPacket instanceof TradeEntrustSelectingAns) {
					TradeEntrustSelectingAns ans = (TradeEntrustSelectingAns) returnPacket;

					// 按照 entrust_no 字段进行排序
					MyComparator mc = new MyComparator("entrust_no");
					// Entrust rows are only sorted, not filtered or stored.
					Collections.sort(ans.ansInfo, mc);
				}
			} else if (funID.equals("409")) {
				// 成交信息
				if (returnPacket instanceof TradeChenJiaoSelectingAns) {
					TradeChenJiaoSelectingAns ans = (TradeChenJiaoSelectingAns) returnPacket;

					// 按照 deal_no 字段进行排序
					MyComparator mc = new MyComparator("deal_no");
					// Sorted before the store is refilled, so PositionStore also receives deals in
					// descending deal_no order.
					Collections.sort(ans.ansInfo, mc);
					
					PositionStore.getInstance().clearOrders();
					for (TradeSelctInfoAns orderInfo: ans.ansInfo) {
						JSONObject jsonObj = orderInfo.toJsonObj();
						PositionStore.getInstance().addOrder(jsonObj);
					}
				}
			}

			// 将收到的包返回给对应的界面
			message.what = what;
			message.obj = returnPacket;
		} else {
			Log.e(TAG, "funId:" + what + ", ErrorNo:"
					+ returnPacket.publicHeader_ErrorNo + ", ErrorMsg:"
					+ returnPacket.publicHeader_ErrorMsg);
			// Default error code for the activity. The failing id and its error number go in arg1
			// and arg2.
			message.what = 500;

			// 以下错误不通知界面
			if (funID.equals("402")
					|| returnPacket.publicHeader_ErrorMsg.equals("你已经登录")
					|| funID.equals("57") || funID.equals("78")
					|| (returnPacket.publicHeader_ErrorMsg.equals("网络请求超时") && returnPacket.publicHeader_ErrorNo
							.equals("-1"))) {
				// Dropped without notifying the activity: any failed 402, 57 or 78 answer, the
				// 你已经登录 (already logged in) message, and the 网络请求超时 (request timeout) message with
				// error number -1.
				return;
			}

			// 错误号为8时(406、407、413、414除外)按600通知
			if (returnPacket.publicHeader_ErrorNo.equals("8")
					&& !funID.equals("406") && !funID.equals("407")
					&& !funID.equals("413") && !funID.equals("414")) {
				// For example, error 8 on id 410 gives what 600, while on id 406 it stays 500.
				message.what = 600;
			}

			message.arg1 = what;
			// Throws NumberFormatException if the error number is not an integer, and then no
			// message is sent.
			message.arg2 = Integer
					.valueOf(returnPacket.publicHeader_ErrorNo);
			message.obj = returnPacket.publicHeader_ErrorMsg;
		}

		// Delivered to whichever activity was bound last through getInstance or bindService.
		baseActivity.getHandler().sendMessage(message);
	}

	@Override
	public void release() {
		super.release();
		// Clearing the instance makes the next getInstance build a new service, which resets
		// isSimulatedServer to false.
		instance = null;
	}

	// 设置交易服务器
	public void setTradeServer(ServerInfoWrap mwi) {
		// Type "3" is the only type whose success the 2-answer branch logs.
		PacketHead pkg = createServerReq(mwi, "3", "10003");
		sendViewDataPacket(pkg);

		// Set here and read when the 405 answer arrives, where group "1" suppresses the login
		// report.
		isSimulatedServer = mwi.group.equals("1");
	}

	// 获取账户信息包
	public void requestAccountInfo() {
		Log.e(TAG, "请求：404");

		// Needs mTradeAccount from the 401 answer. Its 404 answer stores the mid_code used by the
		// remaining queries.
		TradeAccountInfoReq tradeAccountInfoReq = new TradeAccountInfoReq();
		tradeAccountInfoReq.publicHeader_fun = "404";

		TradeAccountInfoReq.AccountInfoReq accountInfoReq = new TradeAccountInfoReq.AccountInfoReq();
		accountInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		tradeAccountInfoReq.reqInfo.add(accountInfoReq);

		sendViewDataPacket(tradeAccountInfoReq);
	}

	// 获取商品信息包
	public void requestGoodsInfo() {
		Log.e(TAG, "请求：405");

		TradeGoodsInfoReq tradeGoodsInfoReq = new TradeGoodsInfoReq();
		tradeGoodsInfoReq.publicHeader_fun = "405";

		TradeGoodsInfoReq.GoodsInfoReq goodsInfoReq = new TradeGoodsInfoReq.GoodsInfoReq();
		goodsInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		goodsInfoReq.mid_code = TradeAccountInfoWrap.mMidCode;
		// stock_code is sent empty rather than naming one code. Every entry of the answer is added
		// to PositionStore.
		goodsInfoReq.stock_code = "";
		tradeGoodsInfoReq.reqInfo.add(goodsInfoReq);

		sendViewDataPacket(tradeGoodsInfoReq);
	}

	// 获取验证码包
	public void requestVerifycode() {
		TradeYanZhenCheckReq tradeYanZhenCheckReq = new TradeYanZhenCheckReq();
		// Id 415 has no branch in onHandleReturnPacket, so its success packet reaches the activity
		// unchanged.
		tradeYanZhenCheckReq.publicHeader_fun = "415";

		TradeYanZhenCheckReq$TradeYanZhenReq yanZhenReq = new TradeYanZhenCheckReq$TradeYanZhenReq();
		yanZhenReq.code = "1";
		tradeYanZhenCheckReq.reqInfo.add(yanZhenReq);

		sendViewDataPacket(tradeYanZhenCheckReq);
	}

	// 获取所有行情
	public void requestAllQuoteInfo(String stock_code) {
		TradeHQInfoSelectingReq tradeHQInfoSelectingReq = new TradeHQInfoSelectingReq();
		// The only request here that sets publicHeader_Direction. stock_code chooses what the 416
		// answer covers, and each returned entry updates PositionStore.
		tradeHQInfoSelectingReq.publicHeader_Direction = "R";
		tradeHQInfoSelectingReq.publicHeader_fun = "416";

		TradeHQInfoSelectingReq$TradeHQInfoReq tradeHQInfoReq = new TradeHQInfoSelectingReq$TradeHQInfoReq();
		tradeHQInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		tradeHQInfoReq.mid_code = TradeAccountInfoWrap.mMidCode;
		tradeHQInfoReq.stock_code = stock_code;

		tradeHQInfoSelectingReq.reqInfo.add(tradeHQInfoReq);

		sendViewDataPacket(tradeHQInfoSelectingReq);
	}

	// 获取 other_id
	public void requestOtherTrader() {
		// Unlike the other queries, no function id is set on this packet here. The 417 answer
		// stores the first other_id.
		TradeOtherTraderReq tradeOtherTraderReq = new TradeOtherTraderReq();

		TradeOtherTraderReq$OtherTraderReq otherTraderReq = new TradeOtherTraderReq$OtherTraderReq();
		otherTraderReq.account = TradeAccountInfoWrap.mTradeAccount;
		otherTraderReq.mid_code = TradeAccountInfoWrap.mMidCode;

		tradeOtherTraderReq.reqInfo.add(otherTraderReq);

		sendViewDataPacket(tradeOtherTraderReq);
	}

	// 持仓明细查询
	public void requestPositionDetail() {
		TradeHoldDetailInfoReq tradeHoldDetailInfoReq = new TradeHoldDetailInfoReq();
		tradeHoldDetailInfoReq.publicHeader_fun = "412";

		TradeHoldDetailInfoReq$TradeHoldInfoReq tradeHoldSelectingReq = new TradeHoldDetailInfoReq$TradeHoldInfoReq();
		tradeHoldSelectingReq.account = TradeAccountInfoWrap.mTradeAccount;
		// query_direction "0" is also sent by the summary and entrust queries.
		tradeHoldSelectingReq.query_direction = "0";
		tradeHoldSelectingReq.mid_code = TradeAccountInfoWrap.mMidCode;

		tradeHoldDetailInfoReq.reqInfo.add(tradeHoldSelectingReq);

		sendViewDataPacket(tradeHoldDetailInfoReq);
	}

	// 持仓汇总查询
	public void requestPositionSummary() {
		TradeHoldSelectingReq tradeHoldSelectingReq = new TradeHoldSelectingReq();
		tradeHoldSelectingReq.publicHeader_fun = "410";

		TradeHoldSelectingReq$TradeHoldInfoReq tradeHoldInfoReq = new TradeHoldSelectingReq$TradeHoldInfoReq();
		tradeHoldInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		tradeHoldInfoReq.query_direction = "0";
		tradeHoldInfoReq.mid_code = TradeAccountInfoWrap.mMidCode;

		tradeHoldSelectingReq.reqInfo.add(tradeHoldInfoReq);

		sendViewDataPacket(tradeHoldSelectingReq);
	}

	// 成交查询
	public void requestDealInfo() {
		// Its 409 answer is sorted and then replaces the whole order list in PositionStore.
		TradeChenJiaoSelectingReq tradeChenJiaoSelectingReq = new TradeChenJiaoSelectingReq();
		tradeChenJiaoSelectingReq.publicHeader_fun = "409";

		TradeSelctInfoReq tradeHoldSelectingReq = new TradeSelctInfoReq();
		tradeHoldSelectingReq.account = TradeAccountInfoWrap.mTradeAccount;
		tradeHoldSelectingReq.mid_code = TradeAccountInfoWrap.mMidCode;

		tradeChenJiaoSelectingReq.reqInfo.add(tradeHoldSelectingReq);

		sendViewDataPacket(tradeChenJiaoSelectingReq);
	}

	// 委托查询
	public void requestEntrustInfo() {
		TradeEntrustSelectingReq tradeEntrustSelectingReq = new TradeEntrustSelectingReq();
		tradeEntrustSelectingReq.publicHeader_fun = "408";

		EntrustInfoReq entrustInfoReq = new EntrustInfoReq();
		entrustInfoReq.account = TradeAccountInfoWrap.mTradeAccount;
		entrustInfoReq.query_direction = "0";
		entrustInfoReq.mid_code = TradeAccountInfoWrap.mMidCode;

		tradeEntrustSelectingReq.reqInfo.add(entrustInfoReq);

		sendViewDataPacket(tradeEntrustSelectingReq);
	}

	// 请求商品报价信息
	public void requestInfoAtQuote() {
		Log.d("Error", "%%%%%%requestInfoAtQuote%%%%%%%");

		GoodsTaxisReq goodsTaxisReq = new GoodsTaxisReq();

		GoodsTaxisReq$GoodsTaxisInfo info = new GoodsTaxisReq$GoodsTaxisInfo();
		info.GetInfo = "1";
		info.PushFlag = "17";

		// Builds one merch entry per TradeQuote loaded from the 405 answer, so calling this before
		// goods load sends an empty Merch list. Every merch uses the first login market, which
		// requires a 401 answer with a non-empty market_type.
		ArrayList<TradeQuote> stockInfoList = PositionStore.getInstance().getStockList();
		for (int i = 0, length = stockInfoList.size(); i < length; i++) {
			TradeQuote item = stockInfoList.get(i);

			GoodsTaxisReq$GoodsMerch merch = new GoodsTaxisReq$GoodsMerch();
			merch.Code = item.merchInfo.Code;
			merch.Market = TradeAccountInfoWrap.mTradeMarket[0];

			info.Merch.add(merch);
		}

		// All merchandise goes into a single info entry. Quote answers are handled under ids 57
		// and 78, and each returned entry updates PositionStore.
		goodsTaxisReq.reqInfo.add(info);

		sendViewDataPacket(goodsTaxisReq);
	}
}
