/*
 * Tests classic trading against the server that ClassicQuoteTest.freshInstall prepares. The flow
 * is a quote login, then TradeLoginActivity filled and submitted, then the settlement statement in
 * RiskTipActivity answered, then FastTrade used for market and limit orders, cancelling and input
 * checks. The helpers must run in order: classicLogin, chooseContract (which needs the quote
 * token), tradeLogin and confirmSettlement. RiskTipActivity's result is handed back to the login
 * screen by hand, because activities built separately with Robolectric do not pass results to each
 * other. Most checks wait with ClassicQuoteTest.await, since the answers arrive asynchronously.
 */
package com.lorsaren.trade;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import app.market.cache.TempMarketDataManager;
import com.auth.login.AppContext;
import com.auth.login.ClassicQuoteTest;
import com.brilaria.net.EntrustInfo;
import com.lorsaren.market.TickDealDetailActivity;
import com.lorsaren.JMain;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.qingxidazong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Prices;

/** Classic trading: from the classic start, the trade login, then the trade screens on the trade server. */
@RunWith(RobolectricTestRunner.class)
public class ClassicTradeTest {

	private Application app;

	@Before
	public void startStandIns() throws Exception {
		app = ClassicQuoteTest.freshInstall();
	}

	/** The classic start: JMain's login, the hand-over to the quote screen. */
	private void classicLogin() throws Exception {
		ClassicQuoteTest.logIn(app, "10001", "123456");
		// A screen start must follow the login before trading can begin.
		assertNotNull(awaitStarted(null));
	}

	private Intent awaitStarted(Class<?> screen) throws Exception {
		return ClassicQuoteTest.awaitStarted(app, screen);
	}

	private void awaitText(TextView view, String text) throws Exception {
		ClassicQuoteTest.await(() -> view.getText().toString().contains(text));
		// await's result is ignored here so that this assertion can report the text that is
		// actually shown.
		assertTrue(view.getText() + " lacks " + text, view.getText().toString().contains(text));
	}

	/** The trade login screen as FastTrade's re-login opens it, with the account typed in and 登录 tapped. */
	private TradeLoginActivity tradeLogin(String mode, int iType, String password) {
		Intent intent = new Intent(app, TradeLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", mode);
		bundle.putInt("iType", iType);
		// The bundle's title and iType are read by the login screen; every test here uses fastBuy
		// with 121, which leads on to FastTrade.
		intent.putExtras(bundle);
		TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.loginName)).setText("10001");
		((EditText) login.findViewById(R.id.loginPwd)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_already_read)).setChecked(true);
		// The tap returns before the server answers, so callers wait for its outcome.
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** Answers the settlement statement the login ends with by the button given (btn_close accepts, back_id declines). */
	private void answerSettlement(TradeLoginActivity login, int button) throws Exception {
		Intent tip = awaitStarted(RiskTipActivity.class);
		assertNotNull(tip);
		ActivityController<RiskTipActivity> risk = Robolectric.buildActivity(RiskTipActivity.class, tip).setup();
		risk.get().findViewById(button).performClick();
		// RiskTipActivity's result code after the tap reaches the login activity through
		// receiveResult, with no data intent.
		shadowOf(login).receiveResult(tip, shadowOf(risk.get()).getResultCode(), null);
	}

	/** Confirms the settlement statement; returns the screen opened next. */
	private <T extends Activity> T confirmSettlement(TradeLoginActivity login, Class<T> next) throws Exception {
		answerSettlement(login, R.id.btn_close);
		Intent started = awaitStarted(next);
		assertNotNull(started);
		return Robolectric.buildActivity(next, started).setup().get();
	}

	@Test
	public void wrongTradePasswordIsRefusedAndCanBeRetried() throws Exception {
		classicLogin();
		TradeLoginActivity login = tradeLogin("fastBuy", 121, "000000");
		awaitText((TextView) login.findViewById(R.id.tvlogintrade), "交易密码错误");
		// The button reads 登录 again, so the form can be submitted once more.
		assertEquals("登录", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
	}

	/** A declined settlement statement opens no trade screen and leaves the login form ready again. */
	@Test
	public void declinedSettlementLeavesTheLoginFormReady() throws Exception {
		classicLogin();
		TradeLoginActivity login = tradeLogin("fastBuy", 121, "123456");
		answerSettlement(login, R.id.back_id);
		shadowOf(getMainLooper()).idle();
		// Nothing may have been queued to start after the decline.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals("登录", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
	}

	/** The quote side's contract: the market list, a row chosen, its trade details (成交明细) opened. */
	private void chooseContract(int row) throws Exception {
		final AppContext quotes = AppContext.getInstance();
		assertTrue(ClassicQuoteTest.await(() -> quotes.getToken() != 0));
		quotes.setActiveView(0x7200);
		quotes.requestList(1, 0, (byte) 0);
		// This list request must give exactly 3 symbols from the server.
		assertTrue(ClassicQuoteTest.await(() -> quotes.stockTable.getStocks().size() == 3));
		TempMarketDataManager.getInstance().fillCache(quotes.stockTable.getStocks());
		// fillCache and then select(row) make the chosen row current. Opening
		// TickDealDetailActivity then makes the session take it as its contract, which the
		// non-empty contract name shows.
		TempMarketDataManager.getInstance().select(row);
		Robolectric.buildActivity(TickDealDetailActivity.class).setup();
		assertTrue(ClassicQuoteTest.await(() -> quotes.getContractName().length() > 0));
	}

	/** FastTrade after the trade login, once its refresh chain has shown the funds. */
	private FastTrade fastTrade() throws Exception {
		classicLogin();
		// Row 1 is the second of the three symbols.
		chooseContract(1);
		FastTrade fast = confirmSettlement(tradeLogin("fastBuy", 121, "123456"), FastTrade.class);
		// A "." appears in the field once a decimal balance has been shown.
		awaitText((TextView) fast.findViewById(R.id.tvEnableBalance), ".");
		return fast;
	}

	/** Taps 下单 and confirms the 委托确认 dialog. */
	private void order(FastTrade fast) {
		fast.findViewById(R.id.btnQOrder).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_content_tv_id)).getText().toString(),
				((TextView) confirm.findViewById(R.id.dialog_content_tv_id)).getText().toString().contains("是否确认下单"));
		// The dialog must be the order confirmation; tapping submit confirms the order.
		confirm.findViewById(R.id.dialog_submit_id).performClick();
	}

	/** The first row of FastTrade's list once it is a row of this button (平仓: holding, 撤单: waiting entrust). */
	private View firstRow(FastTrade fast, String button) throws Exception {
		ListView list = (ListView) fast.findViewById(R.id.lvQuickTrade);
		// populateItems is repeated on every try because the list's rows change as answers arrive.
		// The first row's button text tells a holding from a waiting entrust.
		assertTrue(button, ClassicQuoteTest.await(() -> {
			if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
				return false;
			}
			shadowOf(list).populateItems();
			return button.equals(((TextView) list.getChildAt(0).findViewById(R.id.btnItemOrder)).getText().toString());
		}));
		return list.getChildAt(0);
	}

	@Test
	public void marketOrderInFastTradeFillsIntoAHolding() throws Exception {
		FastTrade fast = fastTrade();
		TextView funds = (TextView) fast.findViewById(R.id.tvEnableBalance);
		// The balance before the order, which the funds after the fill must fall below.
		float before = Float.parseFloat(funds.getText().toString());
		// 对手价买入：按卖一价成交，列表里出现这个合约的多头持仓，可用资金减少
		// （对手价是界面选合约时收到的卖一价；推送会让行情走动而此界面不跟，下单前让行情回到界面所示的价）
		EntrustInfo info = AppContext.getInstance().getAccountInfo();
		// Synchronizing on Prices.class keeps this write from interleaving with other code that
		// holds the same lock.
		synchronized (Prices.class) {
			Prices.get(info.market, info.code).last = Double.parseDouble(info.price);
		}
		order(fast);
		View row = firstRow(fast, "平仓");
		// The new holding row shows 買入 as its direction.
		assertEquals("买入", ((TextView) row.findViewById(R.id.tvItemAbove1)).getText().toString());
		assertTrue(ClassicQuoteTest.await(() -> Float.parseFloat(funds.getText().toString()) < before));
	}

	@Test
	public void waitingLimitOrderIsCancelledFromFastTrade() throws Exception {
		FastTrade fast = fastTrade();
		// 远低于市价的限价买单：挂着等待，可撤
		String bid = AppContext.getInstance().getAccountInfo().bidPrice;
		((EditText) fast.findViewById(R.id.etQPrice)).setText(String.valueOf((int) (Float.parseFloat(bid) * 0.8f)));
		order(fast);
		// For a waiting entrust the first row's button reads 撤单, and tapping it sends the cancel.
		firstRow(fast, "撤单").findViewById(R.id.btnItemOrder).performClick();
		assertTrue(ClassicQuoteTest.await(() -> ShadowDialog.getLatestDialog() != null
				&& String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv_id)).getText()).contains("撤单结果：撤单成功")));
	}

	/** 下单前的检查：价格、数量不合法时只提示，不弹委托确认 */
	@Test
	public void orderFieldsAreCheckedBeforeTheConfirmation() throws Exception {
		FastTrade fast = fastTrade();
		EditText price = (EditText) fast.findViewById(R.id.etQPrice);
		EditText amount = (EditText) fast.findViewById(R.id.etQAmount);
		// Each case is a price, an amount and the expected toast prefix. The four cases are a zero
		// price, an empty amount, a lone minus sign as the price and a fractional amount.
		String[][] cases = { { "0", "1", "价格不能为空或为0" }, { "5", "", "成交量不能为空或为0" },
				{ "-", "1", "当前没有价格或输入错误" }, { "5", "1.5", "输入数量不合法" } };
		for (String[] c : cases) {
			price.setText(c[0]);
			amount.setText(c[1]);
			// the toast shows the screen's shared message text, which a trade answer arriving before
			// the toast is drawn (the enable amount, 34820) can replace: the check is tapped again then
			assertTrue(c[2], ClassicQuoteTest.await(() -> {
				fast.findViewById(R.id.btnQOrder).performClick();
				shadowOf(getMainLooper()).idle();
				return ShadowToast.getTextOfLatestToast().startsWith(c[2]);
			}));
		}
		// After all four cases no confirmation may be showing: either no dialog was ever made, or
		// the latest one is not shown.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
