/*
 * Full-screen detail view for one row passed in by Intent extras: a title, a stock code, the row's
 * JSON and a prebuilt list of NameValuePairColor rows. The title text selects the behavior. Under
 * 持仓明细 it shows close and cancel-stop buttons and keeps the close price and floating profit
 * current from PositionStore quotes. Under 委托明细 it may offer cancelling the order, and under 我的账户
 * it recomputes the account figures. Messages arrive through updateUI while the activity is
 * registered with QuoteRequester, and each update edits infoItems in place before notifying the
 * adapter.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ActionCallback;
import com.zenretor.djs.app.uistruct.NameValuePairColor;
import com.zenretor.djs.core.biz.position.PositionService;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns$TradeHoldInfoAns;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeTableDetail extends BaseActivity implements ActionCallback {
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it is null whenever no detail screen
	 * exists.
	 */
	public static TradeTableDetail instance = null;
	
	private TextView titleView;
	/**
	 * Taken from jsonString by updateExtraButtons. A 412 reply updates only the hold whose hold_id
	 * equals it.
	 */
	private String holdId = "";
	private View extraLayout;
	private View cancelEntrustLayout;
	/**
	 * Time of the last account-info request, or 0 when none is outstanding. refreshAccountInfo
	 * uses it to send at most one request per 10 seconds.
	 */
	private long lastAccountRefreshTime = 0;
	
	/**
	 * Rows received from the Intent. Updates address them by fixed index: 7 to 10 for a position,
	 * and the list_my_account_key order for the account. The sender must therefore build them in
	 * that order.
	 */
	ArrayList<NameValuePairColor> infoItems;
	private ListView detailList;
	private TableDetailAdapter infoAdapter;

	String stockCode;
	String jsonString;
	
	/**
	 * Compares two decimal strings: below value gives green, above gives trade_red, and equal,
	 * null or empty gives the neutral color. For example, "3.20" against "0" is red.
	 */
	private int getChangeColor(String currentVal, String value) {
		int nChangeColor = getResources().getColor(R.color.nobg_accessory_text_color);
		if (currentVal == null || currentVal.equals("")) {
			return nChangeColor;
		}
		BigDecimal _rise = new BigDecimal(currentVal);
		int diff = _rise.compareTo(new BigDecimal(value));
		switch (diff) {
		case -1:nChangeColor = getResources().getColor(R.color.green);//当前比预价小
			break;
		case 1:nChangeColor = getResources().getColor(R.color.trade_red);//当前比预价大
			break;
		case 0:
		default:
			break;
		}
		return nChangeColor;
	}

	/**
	 * Returns the floating profit as a two-decimal string. It is "0" when PositionStore has no
	 * quote for the code; otherwise it is (quote price − hold price) × amount × trade unit. A buy
	 * ("B") is priced at the sell quote; anything else uses the buy quote with the sign reversed.
	 * Example: S, buy quote 98, hold 100, amount 3, unit 10 gives −1 × (−2) × 3 × 10 = 60, or
	 * "60.00". A zero quote price gives "0.00", and non-numeric strings throw
	 * NumberFormatException to the caller.
	 */
	private static String calcFloatingProfit(String positionCode,
			String posiType, String dPositionPrice, String dPositionAmount) 
	{
		String disStr;
		String buySellPri;
		
		TradeQuote quoteData = null;
		quoteData = PositionStore.getInstance().getStock(positionCode);
		
		if (quoteData == null) {
			disStr = "0";
		}
		else {
			buySellPri = posiType.equals("B") ? quoteData.sellPrice : quoteData.buyPrice;
			
			int iMethod = posiType.equals("B") ? 1 : -1;
			
			double dFloating = 0; //浮动盈亏（正负）
			double dBuySell = Double.parseDouble(buySellPri);
			if (dBuySell != 0) {
				dFloating = iMethod * (dBuySell - Double.parseDouble(dPositionPrice))
						* Double.parseDouble(dPositionAmount)
						* Double.parseDouble(quoteData.tradeUnit);
			}
			disStr = new BigDecimal(dFloating).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		}
		return disStr;
	}
	
	/**
	 * Shows or hides the action areas by title and re-parses jsonString on each call, so it is
	 * called again whenever jsonString changes. Under the position title, each cancel-stop button
	 * is enabled only when its price in the JSON is above 0, and is left as it was when the key is
	 * absent. The click listeners are reattached on every call.
	 */
	private void updateExtraButtons() {
		if (titleView.getText().toString().equals("持仓明细")) {
			extraLayout.setVisibility(View.VISIBLE);
			Button marketClose = (Button) extraLayout.findViewById(R.id.btn_pos_detail_market_close);
			Button meanClose = (Button) extraLayout.findViewById(R.id.btn_pos_detail_mean_close);
			Button cancelStopLossButton = (Button) extraLayout.findViewById(R.id.btn_cancel_stop_loss);
			Button cancelStopProfitButton = (Button) extraLayout.findViewById(R.id.btn_cancel_stop_profit);
			try {
				JSONObject dataObject = new JSONObject(jsonString);
				if (dataObject.has("stop_loss")) {
					cancelStopLossButton.setEnabled(Float.parseFloat(dataObject.getString("stop_loss")) > 0);
				}
				if (dataObject.has("stop_profit")) {
					cancelStopProfitButton.setEnabled(Float.parseFloat(dataObject.getString("stop_profit")) > 0);
				}
				if (dataObject.has("hold_id")) {
					holdId = dataObject.getString("hold_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			marketClose.setOnClickListener(clickListener);
			meanClose.setOnClickListener(clickListener);
			cancelStopLossButton.setOnClickListener(clickListener);
			cancelStopProfitButton.setOnClickListener(clickListener);
		} 
		else {
			extraLayout.setVisibility(View.GONE);
		}

		// Under the order title, the cancel area is shown only when entrust_status is "1";
		// otherwise its visibility is left as laid out. Under any other title it is hidden.
		if (titleView.getText().toString().equals("委托明细")) {
			try {
				JSONObject dataObject = new JSONObject(jsonString);
				if (dataObject.has("entrust_status") && dataObject.getString("entrust_status").equals("1")) {
					cancelEntrustLayout.setVisibility(View.VISIBLE);
					Button cancelEntrust = (Button) cancelEntrustLayout.findViewById(R.id.btn_cancel_entrust);
					cancelEntrust.setOnClickListener(clickListener);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			cancelEntrustLayout.setVisibility(View.GONE);
		}
	}
	View.OnClickListener clickListener = new TableDetailButtonListener(this);
	
	// 确认撤销指价单
	void showCancelEntrustDialog(String orderId) {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitleText("提示");
		dialog.setContentText("确定撤销指价单吗？");
		dialog.setPositiveButton("确定", new TableDetailStringCancelListener(this, orderId));
		dialog.setNegativeButton("取消", new TableDetailDismissListener(this));
		dialog.show();
	}
	
	// 确认撤消止损单（类型 "1"）或止盈单（类型 "2"）
	void showCancelStopDialog(String[] stopInfo) {
		StringBuilder message = new StringBuilder();
		if (stopInfo[2].equals("1")) {
			message.append("是否要撤消止损单？");
		} else if (stopInfo[2].equals("2")) {
			message.append("是否要撤消止盈单？");
		}
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitleText("警告");
		dialog.setContentText(message.toString());
		dialog.setPositiveButton("确定", new TableDetailCancelDialogListener(this, stopInfo));
		dialog.setNegativeButton("取消", new TableDetailNoOpDialogListener(this));
		dialog.show();
	}
	
	/**
	 * Recomputes each account row from TradeAccountInfoWrap.mAccountInfo and PositionStore,
	 * walking list_my_account_key so that index i of that array is also the index in infoItems. A
	 * calc flag equal to "1" makes that figure come from the local PositionStore total instead of
	 * the server value. Any exception, such as a null field or an unparsable number, abandons the
	 * rest of the pass after printing the stack trace.
	 */
	private void refreshAccountInfo() {
		try {
			boolean isBalanceCalc = TradeAccountInfoWrap.mAccountInfo.today_balance_calc.equals("1");
			boolean isCautionCalc = TradeAccountInfoWrap.mAccountInfo.today_caution_calc == null ? false
					: TradeAccountInfoWrap.mAccountInfo.today_caution_calc.equals("1");
			boolean isFeeCalc = TradeAccountInfoWrap.mAccountInfo.today_fee_calc.equals("1");
			boolean isDelayCalc = TradeAccountInfoWrap.mAccountInfo.yesterday_delay_calc.equals("1");

			// profitLoss is added to both the balance figure and the available-funds figure.
			BigDecimal profitLoss = new BigDecimal(PositionStore.getInstance().getFloatingProfit());
			BigDecimal totalBalance = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.balance);
			BigDecimal _enableBalanceNormal = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.today_enable);
			BigDecimal _margin = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.today_caution);
			String disStr = null;

			String[] rowDATA = getResources().getStringArray(R.array.list_my_account_key);
			for (int i = 0; i < rowDATA.length; i++) {
				if (rowDATA[i].equals("balance")) {//资金余额
					// totalBalance is changed here and read later by the risk row. Risk therefore
					// uses the adjusted balance only when "balance" comes before "risk" in the key
					// array; _margin and "today_caution" depend on order the same way.
					totalBalance = totalBalance.add(profitLoss);
					disStr = totalBalance.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				} else if (rowDATA[i].equals("booking_income")) {//浮动盈亏
					disStr = profitLoss.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					// These rows also set a color and then continue past the shared value
					// assignment at the end of the loop.
					infoItems.get(i).value = disStr;
					infoItems.get(i).color = getChangeColor(disStr, "0");
					continue;
				} else if (rowDATA[i].equals("today_balance")) {//平仓盈亏
					if (isBalanceCalc) {
						disStr = new BigDecimal(PositionStore.getInstance().getCloseProfitLoss()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					} else {
						disStr = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.today_balance).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					}
					infoItems.get(i).value = disStr;
					infoItems.get(i).color = getChangeColor(disStr, "0");
					continue;
				} else if (rowDATA[i].equals("today_enable")) {//可用资金
					disStr = _enableBalanceNormal.add(profitLoss).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				} else if (rowDATA[i].equals("today_caution")) {//保证金
					if (isCautionCalc) {
						_margin = new BigDecimal(PositionStore.getInstance().getMargin());
					}
					disStr = _margin.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				} else if (rowDATA[i].equals("risk")) {//风险度
					if (_margin.doubleValue() == 0) {
						disStr = "0.00";
					} else {
						// Example: balance 1200 and margin 600 give 2 at ten decimals, times 100,
						// shown as "200.00%". Zero margin gives "0.00%" instead of dividing by
						// zero.
						disStr = totalBalance.divide(_margin, 10, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100))
								.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					}
					disStr += "%";
				} else if (rowDATA[i].equals("today_fee")) {//手续费
					if (isFeeCalc) {
						disStr = new BigDecimal(PositionStore.getInstance().getCharge()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					} else {
						disStr = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.today_fee).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					}
					infoItems.get(i).value = disStr;
					continue;
				} else if (rowDATA[i].equals("yesterday_delay")) {//递延费
					if (isDelayCalc) {
						disStr = new BigDecimal(PositionStore.getInstance().getYesterdayDelay()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					} else {
						disStr = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.yesterday_delay).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					}
				} else {
					// Keys not listed above leave their rows unchanged.
					continue;
				}
				infoItems.get(i).value = disStr;
			}
			// When every figure is computed locally, or quotes are not ready, no account request
			// is sent.
			if ((isBalanceCalc && isCautionCalc && isFeeCalc && isDelayCalc)
					|| !AppConfig.isQuoteReady) {
				return;
			}
			long currentTimeMillis = System.currentTimeMillis();
			// Example: a request at t=0 records the time, a call at 4 s sends nothing, and a call
			// at 12 s resets the time to 0 and sends again.
			if (lastAccountRefreshTime != 0 && currentTimeMillis - lastAccountRefreshTime >= 10000) {
				lastAccountRefreshTime = 0;
			}
			if (lastAccountRefreshTime == 0) {
				lastAccountRefreshTime = currentTimeMillis;
				PositionService.getInstance(this).requestAccountInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the quote request by title: the held stock's code for a position, an empty code for
	 * the account, and nothing for other titles.
	 */
	@Override
	public final void startQuote() {
		String title = titleView.getText().toString();
		if (title.equals("持仓明细")) {
			PositionService.getInstance(this).requestQuoteInfo(stockCode);
		}
		else if (title.equals("我的账户")) {
			PositionService.getInstance(this).requestQuoteInfo("");
		}
	}
	
	@Override
	public final void stopQuote() {
		String title = titleView.getText().toString();
		if (title.equals("持仓明细")) {
			// The position request is skipped when stockCode is null or empty.
			if (stockCode != null && !stockCode.equals("")) {
				PositionService.getInstance(this).requestGoodsInfoAtQuote(stockCode);
			}
		}
		else if(title.equals("我的账户")) {
			PositionService.getInstance(this).requestMarketQuotes();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}
	 
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) 
	{
		// Only request code 0x555 is handled. Result 0xC8 is passed back to the caller and closes
		// this screen; RESULT_OK re-requests the hold details so a 412 reply refreshes the rows.
		if (requestCode == 0x555 && resultCode == 0xC8) {
			this.setResult(resultCode);
			finish();
		}
		else if (requestCode == 0x555 && resultCode == RESULT_OK) {//重新查
			PositionService.getInstance(this).requestHoldDetails();
		}
	}
	 
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_table_detail);
		detailList = (ListView) findViewById(R.id.lv_trade_detail);
		titleView = (TextView)findViewById(R.id.title_id);

		extraLayout = findViewById(R.id.layout_extra);
		cancelEntrustLayout = findViewById(R.id.layout_extra_cancel_entrust);
		
		String title;
		Intent intent = getIntent();
		// Without an Intent, the title stays as laid out and stockCode and jsonString stay null.
		if (intent != null) {
			title = intent.getStringExtra("title");
			stockCode = intent.getStringExtra("stock_code");
			jsonString = intent.getStringExtra("json_string");
			infoItems = intent.getParcelableArrayListExtra("listData");
			titleView.setText(title);
		}
		else {
			infoItems = new ArrayList<NameValuePairColor>();
		}
		
		findViewById(R.id.back_id).setOnClickListener(new TableDetailCloseListener(this));
		
		infoAdapter = new TableDetailAdapter(this);
		detailList.setAdapter(infoAdapter);
		
		// Runs after the extras are read, because it checks the title and parses jsonString.
		updateExtraButtons();
		instance = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PositionService.getInstance(this).release();
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is undone in onStop, so quote messages reach updateUI only between onResume
		// and onStop.
		QuoteRequester.getInstance().register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		QuoteRequester.getInstance().unregister(this);
	}

	@Override
	public void refresh(boolean isSwitch) {
		
	}

	@Override
	public void updateUI(Message msg) {
		Log.e("TradeMeanClose", "TradeTableDetail-->updateUI():" + msg.what);
		String title;
		switch (msg.what) {
			// Code 500 carries the message text in obj and a button code in arg2. When arg2 is
			// 200, the screen also unregisters from quotes and clears AppConfig.isQuoteReady
			// before the dialog is shown.
			case 500: {
				int whichButton = msg.arg2;
				String errorMsg = (String)msg.obj;
				if (whichButton == 200) {
					QuoteRequester.getInstance().unregister(this);
					AppConfig.isQuoteReady = false;
				}
				DialogHelper.showConfirmDialog(this, errorMsg, new TableDetailResultListener(this, whichButton));
				break;
			}
			default:
				break;
		}
		
		// 407 shows a confirm dialog with a listener bound to this screen. 414 shows the text and
		// re-requests hold details, so the stop values refresh through a later 412.
		if (String.valueOf(msg.what).equals("407")) {
			DialogHelper.showConfirmDialog(TradeTableDetail.this, (String)msg.obj, new TableDetailFinishDialogListener(this));
		}
		else if (String.valueOf(msg.what).equals("414")) {
			DialogHelper.showPlainMessageDialog(TradeTableDetail.this, (String)msg.obj);
			PositionService.getInstance(this).requestHoldDetails();
		}
		else if (String.valueOf(msg.what).equals("412")) //多条持仓明细
		{
			if (msg.obj instanceof TradeHoldDeatilInfoAns) {
				TradeHoldDeatilInfoAns tradeHoldInfoAns = (TradeHoldDeatilInfoAns) msg.obj;
				// Only a reply marked "Y" updates rows; otherwise its error text is shown.
				if (tradeHoldInfoAns.publicHeader_SuccessAns.equals("Y")) {
					for (TradeHoldDeatilInfoAns$TradeHoldInfoAns item : tradeHoldInfoAns.ansInfo) {
						if (item.hold_id.equals(holdId)) {
							// Rows 8 and 9 receive the stop-loss and stop-profit, rounded to the
							// quote's merchInfo.Unit decimals when a quote exists (Unit 2 turns
							// "3.456" into "3.46"). Row 10 receives the floating profit.
							// jsonString is replaced with the matched hold, so updateExtraButtons
							// sees the new stops; these writes need more than ten rows.
							if (infoItems != null && infoItems.size() > 10) {
								TradeQuote merchData = PositionStore.getInstance().getStock(item.stock_code);
							
								if (merchData == null) {
									infoItems.get(8).value = item.stop_loss;
									infoItems.get(9).value = item.stop_profit;
								} else {
									int proType = merchData.merchInfo.Unit;
									infoItems.get(8).value = new BigDecimal(item.stop_loss).setScale(proType, BigDecimal.ROUND_HALF_UP).toString();
									infoItems.get(9).value = new BigDecimal(item.stop_profit).setScale(proType, BigDecimal.ROUND_HALF_UP).toString();
								}
								
								infoItems.get(10).value = calcFloatingProfit(item.stock_code,
										item.entrust_bs, item.hold_price,
										item.hold_amount);
								
								jsonString = item.toJsonStr();
							}
							
							infoAdapter.notifyDataSetChanged();
							updateExtraButtons();
						}
					}
				}
				else {
					DialogHelper.showPlainMessageDialog(TradeTableDetail.this, tradeHoldInfoAns.publicHeader_ErrorMsg);
				}
			}
		}
		else if (String.valueOf(msg.what).equals("416")
				|| String.valueOf(msg.what).equals("57") || String.valueOf(msg.what).equals("78"))
		{
			// For a position, row 7 gets the close price from the quote opposite the hold: the
			// sell price for "B", the buy price otherwise. It shows "-" when the price is missing
			// or zero, always in the neutral color. Row 10 gets the floating profit, colored by
			// its sign. For the account title, the whole set is recomputed.
			title = titleView.getText().toString();
			if (title.equals("持仓明细")) {
				try {
					JSONObject jdata = new JSONObject(jsonString);
					String disStr;
					String buySellPri;
					TradeQuote quoteData = PositionStore.getInstance().getStock(stockCode);
					String posiType = jdata.getString("entrust_bs");
					String dPositionPrice = jdata.getString("hold_price");
					String dPositionAmount = jdata.getString("hold_amount");
					
					buySellPri = quoteData == null ? "" : (posiType.equals("B") ? quoteData.sellPrice : quoteData.buyPrice);
					if (buySellPri.equals("") || Double.parseDouble(buySellPri) == 0) {
						disStr = "-";
					} else {
						disStr = buySellPri;
					}
					infoItems.get(7).value = disStr;
					infoItems.get(7).color = getChangeColor("0", "0");
	
					disStr = calcFloatingProfit(stockCode, posiType,
							dPositionPrice, dPositionAmount);
					infoItems.get(10).value = disStr;
					infoItems.get(10).color = getChangeColor(disStr, "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (title.equals("我的账户")) {
				refreshAccountInfo();
			}

			infoAdapter.notifyDataSetChanged();
			updateExtraButtons();
		}
	}
}
