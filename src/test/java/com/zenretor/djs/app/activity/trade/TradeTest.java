/*
 * Drives the trade side of the app with Robolectric. Each test logs in to quotes, logs in to trade
 * with the check code the server reports, and then places, checks, closes and cancels market and
 * limit orders, stops, quick buys and settings. Every activity is built through open or logIn and
 * kept in the static screens list; endFinishedScreens destroys those that have finished, and
 * waitFor calls it on each round while it idles the main looper. TradeFragment's pager pages are
 * found by type with page, and rowOf, waitForRow and tapRow read and tap query rows by hold_id,
 * entrust_no or stock_code. Dialog and toast checks read Robolectric's latest dialog and toast, so
 * each one sees whatever was shown last.
 */
package com.zenretor.djs.app.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.stock.StockBase;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.qingxidazong.R;
import com.zenretor.djs.app.activity.AuthActivityTest;
import com.lorsaren.trade.RiskTipActivity;
import com.lorsaren.trade.TradeLoginFragment;
import com.lorsaren.trade.TradeSettingActivity;
import com.lorsaren.trade.TradeFragment;
import com.lorsaren.trade.TradeInnerPage;
import com.lorsaren.taxis.QuoteRow;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.QuoteActivity;
import com.zenretor.djs.app.adapter.TaxisListAdapter;
import com.zenretor.djs.app.fragment.NewTaxisFragment;
import com.zenretor.djs.app.fragment.QuoteFrontPageView;
import com.zenretor.djs.app.widget.OperatorAddSub;
import com.zenretor.djs.app.widget.RTPullListView;
import com.zenretor.djs.core.cache.PreferencesBase;
import com.zenretor.djs.core.launcher.StartActivity;
import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.link.TradeServer;

/**
 * Trading from the trade tab of the quote screen, after logging in (StartActivity → AuthActivity →
 * QuoteActivity): the trade screens send their requests over the local link to the library
 * stand-in, whose trade server (standin.link.TradeServer) books them.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

	/** The screens opened and not yet ended. */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServers() {
		// Account info, stored positions and the quote requester are static, so they are reset
		// here; the requester is stopped and its instance nulled so the previous test's one is not
		// reused.
		AuthActivityTest.freshStart();
		TradeAccountInfoWrap.clear();
		PositionStore.getInstance().clear();
		QuoteRequester.getInstance().stop();
		QuoteRequester.instance = null;
		screens.clear();
	}

	/** Ends this test's screens, as leaving the app would, so that none of them takes the next test's answers. */
	@After
	public void endScreens() {
		// Screens are finished newest first, and then all finished ones are paused, stopped and
		// destroyed together.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			screen.get().finish();
		}
		endFinishedScreens();
		TradeAccountInfoWrap.clear();
		QuoteRequester.getInstance().stop();
	}

	@Test
	public void marketOrderOpensAHoldingThatClosesAtMarket() throws Exception {
		QuoteActivity quote = logIn();
		TradeFragment trade = tradeLogIn(quote);
		// The balance before the order, compared below with the refreshed balance.
		final String balance = TradeAccountInfoWrap.mAccountInfo.balance;

		// the hall lists the products with their prices; buy 2 of silver at market, confirmed
		TradeOpenPosition open = openPosition(quote, trade, 0, R.id.orderbtnBuyPrice);
		TradeHallPage hall = page(trade, TradeHallPage.class);
		assertEquals(Arrays.asList("白银", "黄金", "铂金"), Arrays.asList(hall.positions.get(0).name,
				hall.positions.get(1).name, hall.positions.get(2).name));
		assertEquals("白银", open.marketCommodityText.getText().toString());
		open.marketAmountOperator.getEditText().setText("2");
		open.marketBuyButton.performClick();
		// With the order tip on, a confirm dialog comes first; its submit sends the order, and a
		// success dialog follows.
		assertTrue(dialogText().contains("市价建仓买入"));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("市价建仓成功"));
		clickDialog(R.id.dialog_submit_id);
		// The order screen's result code on closing is passed to the quote screen with
		// receiveResult, so the quote side reacts as on return.
		assertEquals(6512, shadowOf(open).getResultCode());
		shadowOf(quote).receiveResult(open.getIntent(), 6512, null);

		// the hall's account refresh shows the fee taken off the balance; the positions show the holding
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TradeAccountInfoWrap.mAccountInfo.balance.equals(balance);
			}
		});
		// Pager item 3 is the positions page; the deals and orders pages are items 2 and 1 in the
		// later steps.
		trade.getViewPagerBar().getViewPager().setCurrentItem(3);
		final TradePositionPage positions = page(trade, TradePositionPage.class);
		final JSONObject holding = waitForRow(positions, "AG01");
		assertEquals("B", holding.getString("entrust_bs"));
		assertEquals("2", holding.getString("hold_amount"));
		// The balance must drop by exactly the charge, within 0.011 for rounding of the doubles;
		// for example, 100000.00 less a charge of 12.00 must read 99988.00.
		assertEquals(Double.parseDouble(balance) - Double.parseDouble(holding.getString("charge")),
				Double.parseDouble(TradeAccountInfoWrap.mAccountInfo.balance), 0.011);

		// its detail shows each figure under its own title, the close price from the live quote
		tapRow(positions, holding.getString("hold_id"));
		// Tapping the holding starts the detail screen for a result from the quote screen.
		final TradeTableDetail detail = (TradeTableDetail) open(started(quote, TradeTableDetail.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The close-price row follows the live sell price in PositionStore, so the wait
				// ends only when they match.
				return PositionStore.getInstance().getStock("AG01").sellPrice.equals(shownRows(detail).get("平仓价"));
			}
		});
		Map<String, String> rows = shownRows(detail);
		assertEquals(holding.getString("margin"), rows.get("保证金"));
		assertEquals(holding.getString("charge"), rows.get("手续费"));
		// No take-profit is set, so that row shows a dash.
		assertEquals("-", rows.get("止盈价"));

		// and closes it at market, the reverse-open setting left as it shows
		detail.findViewById(R.id.btn_pos_detail_market_close).performClick();
		TradeMarketClose close = (TradeMarketClose) open(started(detail, TradeMarketClose.class));
		// The reverse-open setting starts unset.
		assertEquals("未设置", close.settingView.getText().toString());
		TradeQuote silver = PositionStore.getInstance().getStock("AG01");
		// The hint ends with the product's allowed price-offset range, in min~max form.
		assertTrue(((TextView) close.findViewById(R.id.op_order_offset_mc_hint)).getText().toString()
				.endsWith(silver.minPriceOffset + "~" + silver.maxPriceOffset));
		// a reverse-open amount under the least order is refused with the range
		close.findViewById(R.id.tv_allow_setting_layout).performClick();
		// The latest dialog is the reverse-open dialog that tv_allow_setting_layout opened.
		Dialog reverse = ShadowDialog.getLatestDialog();
		((OperatorAddSub) reverse.findViewById(R.id.op_offset_oppo_open)).getEditText().setText("0");
		reverse.findViewById(R.id.dialog_submit_id).performClick();
		// 0 is below the least order quantity, so the dialog's error line ends with the allowed
		// range, in min~max form.
		assertTrue(((TextView) reverse.findViewById(R.id.error_id)).getText().toString()
				.endsWith(silver.minOrderQty + "~" + silver.maxOrderQty));
		// Cancelling leaves the setting unset before the close is submitted.
		clickDialog(R.id.dialog_cancel_id);
		close.findViewById(R.id.submit_id).performClick();
		assertTrue(dialogText().contains("市价平仓卖出"));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("市价平仓成功"));
		clickDialog(R.id.dialog_submit_id);
		// A successful close finishes both the close screen and the detail screen behind it.
		assertTrue(close.isFinishing() && detail.isFinishing());

		// The positions page is asked to reload, and the wait ends once no row has the closed
		// hold_id.
		positions.request();
		final String holdId = holding.getString("hold_id");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(positions, holdId) == null;
			}
		});

		// the deals list the close (newest first) with its result
		trade.getViewPagerBar().getViewPager().setCurrentItem(2);
		final QueryDealPage deals = page(trade, QueryDealPage.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// rowOf takes the first row with this hold_id, so eo_flag 2 holds only when the
				// close is listed ahead of the opening deal.
				return rowOf(deals, holdId) != null && rowOf(deals, holdId).optString("eo_flag").equals("2");
			}
		});
		// The whole holding of 2 was closed.
		assertEquals("2", rowOf(deals, holdId).getString("business_amount"));
	}

	@Test
	public void limitOrderWaitsAndIsCancelledFromItsDetail() throws Exception {
		QuoteActivity quote = logIn();
		TradeFragment trade = tradeLogIn(quote);
		TradeOpenPosition open = openPosition(quote, trade, 0, R.id.orderbtnSellPrice);
		// Switches to the limit-price tab; because the sell button was pressed in the hall, the
		// buy radio is off.
		open.findViewById(R.id.rb_mean_price).performClick();
		assertTrue(!open.meanBuyRadio.isChecked());
		open.meanPriceOperator.getEditText().setText("3500.00");
		open.meanAmountOperator.getEditText().setText("1");
		open.findViewById(R.id.submit_id).performClick();
		assertTrue(dialogText().contains("指价建仓卖出"));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("指价建仓委托成功"));
		// Keeps only the text after the order-number label 委托号：, which is then the key for the
		// orders page.
		final String no = dialogText().replaceAll(".*委托号：", "");
		clickDialog(R.id.dialog_submit_id);

		// Pager item 1 is the orders page.
		trade.getViewPagerBar().getViewPager().setCurrentItem(1);
		final QueryEntrustPage orders = page(trade, QueryEntrustPage.class);
		JSONObject order = waitForRow(orders, no);
		// A waiting limit order has entrust_status 1 and the price typed in.
		assertEquals("1", order.getString("entrust_status"));
		assertEquals("3500.00", order.getString("entrust_price"));
		tapRow(orders, no);
		// With null, started takes the detail screen from the application's queue of started
		// activities rather than from one screen's for-result queue.
		TradeTableDetail detail = (TradeTableDetail) open(started(null, TradeTableDetail.class));
		detail.findViewById(R.id.btn_cancel_entrust).performClick();
		// The cancel button asks for confirmation before cancelling.
		assertEquals("确定撤销指价单吗？", dialogText());
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("撤单成功，委托号：" + no));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(detail.isFinishing());

		// After the reload the same order must show status 5, and its detail then hides the cancel
		// button.
		orders.request();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rowOf(orders, no).getString("entrust_status").equals("5");
			}
		});
		tapRow(orders, no);
		assertTrue(!open(started(null, TradeTableDetail.class)).findViewById(R.id.btn_cancel_entrust).isShown());
	}

	@Test
	public void stopsSetOnAHoldingAreKeptAndCancelled() throws Exception {
		QuoteActivity quote = logIn();
		TradeFragment trade = tradeLogIn(quote);
		// Hall row 1 is gold, bought at market without changing the quantity.
		TradeOpenPosition open = openPosition(quote, trade, 1, R.id.orderbtnBuyPrice);
		open.marketBuyButton.performClick();
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("市价建仓成功"));
		clickDialog(R.id.dialog_submit_id);

		trade.getViewPagerBar().getViewPager().setCurrentItem(3);
		final TradePositionPage positions = page(trade, TradePositionPage.class);
		String holdId = waitForRow(positions, "AU01").getString("hold_id");
		tapRow(positions, holdId);
		final TradeTableDetail detail = (TradeTableDetail) open(started(quote, TradeTableDetail.class));
		final View cancelLoss = detail.findViewById(R.id.btn_cancel_stop_loss);
		// A holding without a stop loss has its cancel-stop-loss button disabled.
		assertTrue(!cancelLoss.isEnabled());
		detail.findViewById(R.id.btn_pos_detail_mean_close).performClick();
		Intent limitClose = started(detail, TradeMeanClose.class);
		TradeMeanClose close = (TradeMeanClose) open(limitClose);
		// The loss condition reads like "< 4999.90"; substring(2) drops "< ", and the stop is set
		// 5.00 under the rest, for example 4994.90, which BigDecimal keeps to two places.
		String below = close.lossConditionView.getText().toString().substring(2);
		String stopLoss = new BigDecimal(below).subtract(new BigDecimal("5.00")).toString();
		close.stopLossOperator.getEditText().setText(stopLoss);
		close.findViewById(R.id.submit_id).performClick();
		// The confirm text lists the stop on the line after the close action.
		assertTrue(dialogText().contains("指价平仓卖出\n止损：" + stopLoss));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("止损止盈设置成功"));
		clickDialog(R.id.dialog_submit_id);
		// The close screen's result code is handed to the detail screen by hand; the wait below
		// ends once its cancel button is enabled.
		shadowOf(detail).receiveResult(limitClose, shadowOf(close).getResultCode(), null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cancelLoss.isEnabled();
			}
		});
		// The detail's stop-loss row must show exactly the typed value.
		assertEquals(stopLoss, shownRows(detail).get("止损价"));

		// Cancelling the stop asks first, and the button becomes disabled again once the stop is
		// gone.
		cancelLoss.performClick();
		assertEquals("是否要撤消止损单？", dialogText());
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("止损单已撤消"));
		clickDialog(R.id.dialog_submit_id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !cancelLoss.isEnabled();
			}
		});
	}

	@Test
	public void quickBuyFromAQuoteRowOpensTheOrderForThatSymbolAndPlacesIt() throws Exception {
		QuoteActivity quote = logIn();
		// hall waits for the hall's quotes, so PositionStore holds prices before the quick menu
		// compares against them.
		hall(tradeLogIn(quote));
		// quote_id switches back to the quote tab; quickMenu waits until NewTaxisFragment is
		// current again.
		quote.findViewById(R.id.quote_id).performClick();
		// The quick-buy button in the long-press popup starts the order screen for that symbol.
		quickMenu(quote, "贵金属", "AU01").findViewById(R.id.fBtnQuickBuy).performClick();
		TradeOpenPosition open = (TradeOpenPosition) open(started(quote, TradeOpenPosition.class));
		assertEquals("黄金", open.marketCommodityText.getText().toString());
		// it opens with the prices the quote feed pushed last: buy above sell, as the hall has them
		assertTrue(new BigDecimal(open.marketBuyButton.getTopText()).compareTo(new BigDecimal(open.marketSellButton.getTopText())) > 0);
		open.marketBuyButton.performClick();
		assertTrue(dialogText().contains("市价建仓买入"));
		clickDialog(R.id.dialog_submit_id);
		assertTrue(waitForDialog("市价建仓成功"));
	}

	@Test
	public void tradeLoginShowsTheServersRefusalsAndUsesTheChosenServer() throws Exception {
		final QuoteActivity quote = logIn();
		quote.findViewById(R.id.trade_id).performClick();
		// Waits for a check-code image before any typing.
		waitForCheckCode(quote);
		TextView status = (TextView) quote.findViewById(R.id.tvlogintrade);
		View login = quote.findViewById(R.id.btnLogin);
		// With the read box ticked and a name but no password, login stays disabled.
		quote.findViewById(R.id.cb_already_read).performClick();
		type(quote, R.id.loginName, "10001");
		assertTrue(!login.isEnabled());

		type(quote, R.id.loginPwd, "123456");
		// Picks a code sure to differ from the shown one: 1111 if the server shows 0000, otherwise
		// 0000.
		type(quote, R.id.et_verifycode, TradeServer.shownCode().equals("0000") ? "1111" : "0000");
		login.performClick();
		waitForText(status, "验证码错误");
		// After a refusal the button shows its idle label again.
		assertEquals("登录", ((TextView) login).getText().toString());

		// Tapping the image asks for a new code; the right code with a wrong password then gets
		// the account-or-password refusal.
		quote.findViewById(R.id.iv_verify).performClick();
		waitForCheckCode(quote);
		type(quote, R.id.loginPwd, "000000");
		type(quote, R.id.et_verifycode, TradeServer.shownCode());
		login.performClick();
		waitForText(status, "交易账号或密码错误");

		// The risk hint starts RiskTipActivity, taken from the app's started queue, and its close
		// button finishes it.
		quote.findViewById(R.id.tv_risk_hint).performClick();
		RiskTipActivity risk = (RiskTipActivity) open(started(null, RiskTipActivity.class));
		risk.findViewById(R.id.btn_close).performClick();
		assertTrue(risk.isFinishing());

		// The server row starts the server picker for a result, with the names in serverNameArray;
		// the simulated server's index is kept to check the selection below.
		quote.findViewById(R.id.loginSpinnerServer).performClick();
		Intent pick = started(quote, TradeServerSelectPage.class);
		TradeServerSelectPage servers = (TradeServerSelectPage) open(pick);
		int simulated = pick.getStringArrayListExtra("serverNameArray").indexOf("模拟交易服务器");
		ListView list = (ListView) servers.findViewById(R.id.lvShow);
		// A space inside the search text, and a letter of the name's pinyin
		EditText search = (EditText) servers.findViewById(R.id.etSearchText);
		// A space inside the search text must stay as typed.
		search.setText("模拟 交易");
		assertEquals("模拟 交易", search.getText().toString());
		// w matches by a pinyin letter; results fill lvShowSearch, which is polled for up to 100
		// rounds of idling plus 20 ms.
		search.setText("w");
		ListView found = (ListView) servers.findViewById(R.id.lvShowSearch);
		for (int i = 0; i < 100 && found.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View row = found.getAdapter().getView(0, null, found);
		// The first result's row shows the same name as its StockBase item.
		assertEquals(((StockBase) found.getAdapter().getItem(0)).getName(), ((TextView) row.findViewById(R.id.tv_nick)).getText().toString());
		search.setText("");
		// Choosing M on the index bar must select the simulated server's row in the full list.
		servers.onValueChanged("M");
		assertEquals(simulated, list.getSelectedItemPosition());
		shadowOf(list).performItemClick(simulated);
		assertEquals("模拟交易服务器", shadowOf(servers).getResultIntent().getStringExtra("selectName"));
		// Returning the chosen server to the quote screen changes the shown server, clears the
		// password and loads a new check code; login with the right details then reaches
		// TradeFragment.
		shadowOf(quote).receiveResult(pick, Activity.RESULT_OK, shadowOf(servers).getResultIntent());
		assertEquals("模拟交易服务器", ((TextView) quote.findViewById(R.id.loginSpinnerServer)).getText().toString());
		assertEquals("", ((TextView) quote.findViewById(R.id.loginPwd)).getText().toString());
		waitForCheckCode(quote);
		type(quote, R.id.loginPwd, "123456");
		type(quote, R.id.et_verifycode, TradeServer.shownCode());
		login.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return quote.getCurrentFragment() instanceof TradeFragment;
			}
		});
	}

	@Test
	public void orderScreenChecksQuantityPriceAndStopsAndACancelledConfirmSendsNothing() throws Exception {
		QuoteActivity quote = logIn();
		TradeFragment trade = tradeLogIn(quote);
		TradeOpenPosition open = openPosition(quote, trade, 0, R.id.orderbtnBuyPrice);
		// A quantity of 0 is refused with a toast and no dialog.
		open.marketAmountOperator.getEditText().setText("0");
		open.marketBuyButton.performClick();
		assertEquals("请输入正确的交易手数！", toastText());
		assertEquals("", dialogText());

		open.marketAmountOperator.getEditText().setText("1");
		open.marketBuyButton.performClick();
		assertTrue(dialogText().contains("市价建仓买入"));
		// Cancelling the confirm sends nothing: after a one-second wait there is still no dialog,
		// and the order screen stays open.
		clickDialog(R.id.dialog_cancel_id);
		Thread.sleep(1000);
		assertEquals("", dialogText());
		assertTrue(!open.isFinishing());

		open.findViewById(R.id.rb_mean_price).performClick();
		TradeQuote silver = PositionStore.getInstance().getStock("AG01");
		// a limit buy's bound moves by the open-buy spread (0 here), not the open-sell one (10 ticks)
		assertEquals(0, new BigDecimal(silver.getBuyValue()).compareTo(new BigDecimal(silver.buyPrice)));
		// A limit buy at the current price fails the price condition and is refused with a toast.
		open.meanPriceOperator.getEditText().setText(silver.newPrice);
		open.findViewById(R.id.submit_id).performClick();
		assertEquals("价格不符合条件！", toastText());
		open.meanPriceOperator.getEditText().setText("5000.00");
		// The stop-loss bound sits 0.10 under the limit price: 5000.00 gives < 4999.90, and
		// 4990.00 gives < 4989.90.
		assertEquals("< 4999.90", open.conditionLossText.getText().toString());
		open.stopLossOperator.getEditText().setText("4999.00");
		open.meanPriceOperator.getEditText().setText("4990.00");
		assertEquals("< 4989.90", open.conditionLossText.getText().toString());
		// The stop of 4999.00 is above 4989.90, so the order is refused before any confirm dialog.
		open.findViewById(R.id.submit_id).performClick();
		assertEquals("止损价格不符合条件！", toastText());
		assertEquals("", dialogText());
	}

	@Test
	public void withTheOrderTipOffOrdersGoStraightAndExitLeavesTrade() throws Exception {
		final QuoteActivity quote = logIn();
		TradeFragment trade = tradeLogIn(quote);
		quote.findViewById(R.id.setting_id).performClick();
		TradeSettingActivity settings = (TradeSettingActivity) open(started(quote, TradeSettingActivity.class));
		// The order-tip box starts ticked; unticking it asks to confirm that orders will go
		// straight out.
		CheckBox tip = (CheckBox) settings.findViewById(R.id.checkbox_id);
		assertTrue(tip.isChecked());
		tip.performClick();
		assertTrue(dialogText().contains("委托将直接发出"));
		clickDialog(R.id.dialog_submit_id);
		settings.findViewById(R.id.back_id).performClick();

		// Hall row 2 is platinum, sold at market.
		TradeOpenPosition open = openPosition(quote, trade, 2, R.id.orderbtnSellPrice);
		// With the tip off the sell goes out without a confirm, so the first dialog is the success
		// one.
		open.marketSellButton.performClick();
		assertTrue(waitForDialog("市价建仓成功"));
		clickDialog(R.id.dialog_submit_id);

		quote.findViewById(R.id.setting_id).performClick();
		Intent leave = started(quote, TradeSettingActivity.class);
		settings = (TradeSettingActivity) open(leave);
		// The tip setting is kept and shows unticked when settings opens again.
		assertTrue(!((CheckBox) settings.findViewById(R.id.checkbox_id)).isChecked());
		settings.findViewById(R.id.exit_id).performClick();
		assertEquals("是否退出交易？", dialogText());
		// Confirming exit finishes settings with RESULT_OK; that result makes the quote screen
		// show TradeLoginFragment and clears the trade account.
		clickDialog(R.id.dialog_submit_id);
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		shadowOf(quote).receiveResult(leave, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		assertTrue(quote.getCurrentFragment() instanceof TradeLoginFragment);
		assertEquals("", TradeAccountInfoWrap.mTradeAccount);
	}

	/** Taps buy or sell of a product of the hall, and opens the order screen it starts. */
	private static TradeOpenPosition openPosition(QuoteActivity quote, TradeFragment trade, int row, int button)
			throws Exception {
		// The hall's adapter builds the row view detached, and tapping its button starts
		// TradeOpenPosition for a result from the quote screen.
		hall(trade).adapter.getView(row, null, null).findViewById(button).performClick();
		return (TradeOpenPosition) open(started(quote, TradeOpenPosition.class));
	}

	/** The hall, once its products show their figures. */
	private static TradeHallPage hall(TradeFragment trade) throws Exception {
		final TradeHallPage hall = page(trade, TradeHallPage.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The hall is ready when all three products are listed and the third has a buy
				// price.
				return hall.positions.size() == 3 && !hall.positions.get(2).buyPrice.equals("");
			}
		});
		return hall;
	}

	/**
	 * Long-presses the row of a symbol on a page of the quote tab, once a pushed quote has moved its price and the
	 * trade screens' quote of it holds that price, and returns the quick menu it shows.
	 */
	private static View quickMenu(final QuoteActivity quote, final String page, final String code) throws Exception {
		// One-element arrays let the callable hand the list, the row index and the first price
		// seen back to this method.
		final RTPullListView[] list = new RTPullListView[1];
		final int[] index = new int[1];
		final float[] quoted = new float[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (!(quote.getCurrentFragment() instanceof NewTaxisFragment)) {
					return false;
				}
				ViewGroup pager = ((NewTaxisFragment) quote.getCurrentFragment()).getViewPagerBar().getViewPager();
				for (int i = 0; i < pager.getChildCount(); i++) {
					if (((QuoteFrontPageView) pager.getChildAt(i)).getMarketName().equals(page)) {
						list[0] = (RTPullListView) pager.getChildAt(i).findViewById(R.id.lvTaxis);
					}
				}
				List<QuoteRow> rows = list[0] == null ? new ArrayList<QuoteRow>()
						: ((TaxisListAdapter) list[0].getRefreshAdapter()).getItems();
				for (index[0] = 0; index[0] < rows.size(); index[0]++) {
					QuoteRow row = rows.get(index[0]);
					// getName is compared with the code, for example AU01.
					if (row.getName().equals(code) && row.getDetail() != null && row.getDetail().newPrice > 0) {
						// The first positive price seen is recorded. The wait then continues until
						// a pushed quote moves it and PositionStore's newPrice, parsed to a float,
						// equals the row's price.
						quoted[0] = quoted[0] == 0 ? row.getDetail().newPrice : quoted[0];
						return row.getDetail().newPrice != quoted[0]
								&& Float.parseFloat(PositionStore.getInstance().getStock(code).newPrice) == row.getDetail().newPrice;
					}
				}
				return false;
			}
		});
		TaxisListAdapter rows = (TaxisListAdapter) list[0].getRefreshAdapter();
		// Same offset as on the quote screen: row index 1 with hot-zone rows gives list position 3
		// and adapter view 2.
		int position = index[0] + 1 + (rows.getHotZoneItems().isEmpty() ? 0 : 1);
		list[0].getOnItemLongClickListener().onItemLongClick(list[0], rows.getView(position - 1, null, list[0]), position, position);
		// The popup's content view holds the quick buy and sell buttons.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The rows a detail screen shows, each value under its title. */
	private static Map<String, String> shownRows(TradeTableDetail detail) {
		ListView list = (ListView) detail.findViewById(R.id.lv_trade_detail);
		// LinkedHashMap keeps the shown order; a repeated title keeps its last value.
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.put(((TextView) row.findViewById(R.id.tv_row_name)).getText().toString(),
					((TextView) row.findViewById(R.id.tv_row_value)).getText().toString());
		}
		return rows;
	}

	/** Taps the row of this hold_id or entrust_no on a query page, as its list hands the tap on. */
	private static void tapRow(TradeInnerPage page, String key) {
		List<? extends JsonBean> rows = rows(page);
		int index = -1;
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.get(i).toJsonObj();
			// The loop does not stop at a match, so the last matching row is tapped; with no
			// match, index stays -1.
			if (key.equals(row.optString("hold_id")) || key.equals(row.optString("entrust_no"))) {
				index = i;
			}
		}
		// The page's own listener class is built for the page and called directly rather than
		// through a list view.
		AdapterView.OnItemClickListener tap = page instanceof TradePositionPage
				? new PositionDetailClickListener((TradePositionPage) page)
				: new EntrustItemClickListener((QueryEntrustPage) page);
		tap.onItemClick(null, null, index, index);
		// Idling lets the tap start its detail screen before the caller reads the started queue.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen of this type that a screen started for a result (or any screen started, from null). */
	private static Intent started(Activity from, Class<?> type) {
		// Idles first so that a start posted to the looper is queued; intents of other types are
		// taken off the queue and skipped.
		shadowOf(Looper.getMainLooper()).idle();
		while (true) {
			Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
					: shadowOf(from).getNextStartedActivityForResult().intent;
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
	}

	/** The trade fragment's page of this type, once created. */
	private static <T> T page(final TradeFragment trade, final Class<T> type) throws Exception {
		final Object[] found = new Object[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup pager = trade.getViewPagerBar().getViewPager();
				for (int i = 0; i < pager.getChildCount(); i++) {
					// The last pager child of the type is kept, and the wait ends once one exists.
					if (type.isInstance(pager.getChildAt(i))) {
						found[0] = pager.getChildAt(i);
					}
				}
				return found[0] != null;
			}
		});
		return type.cast(found[0]);
	}

	/** The rows a query page shows now: its orders, its deals, or its holdings one by one. */
	private static List<? extends JsonBean> rows(TradeInnerPage page) {
		// Any page that is not an orders or deals page is read as a positions page.
		return page instanceof QueryEntrustPage ? ((QueryEntrustPage) page).entrusts
				: page instanceof QueryDealPage ? ((QueryDealPage) page).deals : ((TradePositionPage) page).positionDetails;
	}

	/** The first row of a page whose stock_code, hold_id or entrust_no is the key, or null. */
	private static JSONObject rowOf(TradeInnerPage page, String key) {
		// Walks a copy of the rows; a stock_code key returns the first holding of that symbol.
		for (JsonBean row : new ArrayList<JsonBean>(rows(page))) {
			JSONObject json = row.toJsonObj();
			if (key.equals(json.optString("stock_code")) || key.equals(json.optString("hold_id"))
					|| key.equals(json.optString("entrust_no"))) {
				return json;
			}
		}
		return null;
	}

	private static JSONObject waitForRow(final TradeInnerPage page, final String key) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(page, key) != null;
			}
		});
		return rowOf(page, key);
	}

	private static String toastText() {
		// The app's toasts use a custom view whose text is in register_success.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.register_success)).getText().toString();
	}

	private static String dialogText() {
		// Idles so that a dialog posted to the looper shows; no dialog, or a dismissed one, reads
		// as "".
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? ""
				: ((TextView) dialog.findViewById(R.id.dialog_content_tv_id)).getText().toString();
	}

	/** Waits for a dialog whose text holds the given words; true when it came. */
	private static boolean waitForDialog(final String words) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return dialogText().contains(words);
				}
			});
		} catch (AssertionError e) {
			// A timeout is reported with the latest dialog's text, to show which answer came
			// instead.
			throw new AssertionError("no dialog \"" + words + "\", the latest says \"" + dialogText() + "\"");
		}
		return true;
	}

	private static void clickDialog(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Screens the button finished are destroyed at once.
		shadowOf(Looper.getMainLooper()).idle();
		endFinishedScreens();
	}

	/** Waits until the login screen shows a new check-code image. */
	private static void waitForCheckCode(final QuoteActivity quote) throws Exception {
		View shown = quote.findViewById(R.id.iv_verify);
		// Images are compared by identity, so any new BitmapDrawable counts; when there was no
		// image before, the first bitmap ends the wait.
		final Drawable before = shown == null ? null : ((ImageView) shown).getDrawable();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View image = quote.findViewById(R.id.iv_verify);
				Drawable now = image == null ? null : ((ImageView) image).getDrawable();
				return now instanceof BitmapDrawable && now != before;
			}
		});
	}

	private static void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(text);
			}
		});
	}

	/** Opens the trade tab and logs in to trade with the check code the screen shows. */
	private static TradeFragment tradeLogIn(final QuoteActivity quote) throws Exception {
		quote.findViewById(R.id.trade_id).performClick();
		waitForCheckCode(quote);
		type(quote, R.id.loginName, "10001");
		type(quote, R.id.loginPwd, "123456");
		// TradeServer.shownCode gives the code the server showed, so this login passes the check.
		type(quote, R.id.et_verifycode, TradeServer.shownCode());
		quote.findViewById(R.id.cb_already_read).performClick();
		quote.findViewById(R.id.btnLogin).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return quote.getCurrentFragment() instanceof TradeFragment;
			}
		});
		return (TradeFragment) quote.getCurrentFragment();
	}

	/** Launches the app as the launcher does and logs in as an account holder. */
	private static QuoteActivity logIn() throws Exception {
		new PreferencesBase(RuntimeEnvironment.getApplication()).setFalse("firstLogin");
		// Built here rather than through open, from a launcher intent with no component; it is
		// still added to screens so endScreens ends it.
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		screens.add(start);
		Activity screen = start.get();
		while (!(screen instanceof AuthActivity)) {
			// nextScreen waits for any started activity, and the chain is followed until the login
			// screen.
			screen = open(nextScreen());
		}
		type(screen, R.id.loginName, "10001");
		type(screen, R.id.loginPwd, "123456");
		screen.findViewById(R.id.btnLogin).performClick();
		// Logging in starts QuoteActivity, which is opened from the queued intent.
		return (QuoteActivity) open(nextScreen());
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		// Appended, so screens runs oldest first and endScreens walks it backwards.
		screens.add(screen);
		return screen.get();
	}

	/** Takes the screens that finished through their stop and destroy, as the system does. */
	private static void endFinishedScreens() {
		// Walks a copy so that finished screens can be removed from screens inside the loop.
		for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
			if (screen.get().isFinishing()) {
				screens.remove(screen);
				// Only finished screens go through pause, stop and destroy; the others stay open.
				screen.pause().stop().destroy();
			}
		}
	}

	private static Intent nextScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only peeks, so the intent stays queued for getNextStartedActivity below.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the app's main looper while its link threads work, until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round checks the condition and fails with "timed out" after 15 s. Otherwise it ends
		// finished screens, sleeps 20 ms for the link threads and runs the looper's tasks due
		// within the next 20 ms.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			endFinishedScreens();
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
