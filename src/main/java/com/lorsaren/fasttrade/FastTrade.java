/*
 * Runs a quick order window for one contract, in buy or sell mode taken from the intent extra
 * "title". Opening or refreshing starts a chain of trade-server queries: queryInterest, then
 * queryBalance, queryHoldings and queryEntrust, with replies arriving in onHandleMessage keyed by
 * msg.arg1 (310 enable amount, 504 funds, 508 cancelable orders, 503 holdings). Each reply fills
 * its views, removes its code from pendingRequestCodes and issues the next query, and a server
 * error ending in "=code" continues the chain the same way through showMessage and
 * handleServerCode. handleCommand reacts to taps on list rows (1107) and to reconnect, login and
 * message commands. The typed price and amount are saved in onStop and restored in onResume for
 * the same contract.
 */
package com.lorsaren.fasttrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.ColorTheme;
import com.app.stock.DialogHelper;
import com.auth.login.AppContext;
import com.brilaria.net.EntrustInfo;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.ActivityInterface;
import com.lorsaren.list.OrderListAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.trade.ReconnectingPopup;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.trade.TradePreferences;
import com.lorsaren.trade.dataset.EnableAmountDataset;
import com.lorsaren.trade.dataset.EntrustDataset;
import com.lorsaren.trade.dataset.FundDataset;
import com.lorsaren.widget.CustomDialog;
import app.log.Log2;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快速交易窗口
 */
public class FastTrade extends ActivityInterface {
	
	/**
	 * All seven buttons share clickListener, which onCreate also attaches to the refresh button,
	 * the price field and the product label.
	 */
	private Button cancelButton, priceIncButton, priceDecButton,amountIncButton, amountDecButton, 
				   defaultPriceButton, orderButton;
	EditText priceEdit, amountEdit;
	private TextView productLabel;
	private TextView buyPriceView, sellPriceView, interestView, enableBalanceView;
	private ImageButton refreshButton;
	/**是按买价买入还是按卖价卖出*/
	int tradeDirection = -1;
	/**默认价格*/
	float basePrice = 0;
	/**当前合约代码**/
	String stockCode = "";
	/**
	 * Taken from AppContext.instance in onCreate; every quote and contract value here is read
	 * through its getAccountInfo().
	 */
	AppContext account;
	/**刷新数据中标志*/
	boolean refreshPending = false;
	/**交易管理类*/
	TradeSession tradeManager;
	/**快速交易类型：快速买入或快速卖出*/
	String tradeMode;
	/**
	 * Holds the last 508 table so loadEntrustDetail can find the full row of an order the user
	 * wants to cancel.
	 */
	private ResponseTable queryResult;
	/**加载持仓数据的View*/
	RelativeLayout loadingLayout;
	/**数据持仓列表*/
	ListView entrustListView;
	/**数据持仓列表数据源*/
	ArrayList<HashMap<String, String>> entrustList;
	/**数据持仓列表Adapter*/
	OrderListAdapter entrustAdapter;
	/**数据加载时进度View*/
	ProgressBar loadingProgress;
	//data loading hint view
	TextView loadingHintView;
	/**等待返回的请求编号*/
	ArrayList<String> pendingRequestCodes;
	/**
	 * 记录撤单的委托信息
	 */
	private String lastEntrustNo = "";
	/**
	 * Built lazily at command 34304 and reused; 34823, 34854 and 34866 dismiss it.
	 */
	private ReconnectingPopup orderPopup;
	/**缓存用户刚刚委托内容*/
	private n orderFields;
	/**表示默认价格值*/
	static String oppoPriceLabel = "";
	/**可用数量返回后是否继续查询资金*/
	boolean priceQueryPending = false;
	
	/**
	 * One listener instance serves every clickable view wired in onCreate.
	 */
	View.OnClickListener clickListener = new c(this);
	
	/**
	 * Forwards a command to each activity in activityStack whose class differs from this one and
	 * that is in the foreground.
	 */
	private void notifyOtherActivities(int what){
		try{
			String fastTradeActName = FastTrade.this.getClass().getName();
			for (AbstractActivity mActivity : activityStack) {
				String name = mActivity.getClass().getName();
				if(!fastTradeActName.equals(name) && mActivity.isForeground()){
					mActivity.handleCommand(what);
					// Command 6 is followed by an extra command 89 to the same activity.
					if(what == 6){
						mActivity.handleCommand(89);
					}
				}
			}
		}catch(Exception e){
			// An exception from one activity ends the loop, so activities later in the stack are
			// not notified.
			e.printStackTrace();
		}
	}

	/**
	 * Colors a price against a reference price; text that fails to parse counts as 0. With
	 * reference "10.0", price "10.5" gets the raise color, "9.8" the fall color and "10.0" the
	 * value -7.
	 */
	private static void setPriceText(TextView textview, String oppoPrice, String price){
		float f = 0;
		float temp = 0;
		try{
			temp = Float.parseFloat(oppoPrice);
		}catch(Exception e){
		}
		try{
			f = Float.parseFloat(price);
		}catch(Exception e){
		}
		textview.setText(price);
		if(temp<f){
			textview.setTextColor(ColorTheme.raiseColor);
		}else if(temp>f)
			textview.setTextColor(ColorTheme.fallColor);
		else
			textview.setTextColor(-7);
		// 若为-,则显示为灰白
		if (price.equals("-"))
			textview.setTextColor(-7);
	}

	/**
	 * Asks for the enable amount at a price the user typed; clearing priceQueryPending means the
	 * 310 reply only updates interestView and starts no funds query.
	 */
	void queryEnableAmount(String price){
		int mDirection = 0;
		priceQueryPending = false;
		EntrustInfo info = this.account.getAccountInfo();
		tradeManager.setEntrust(info);
		tradeManager.applyExchange();
		String code = info.stockCode;
		if(tradeMode.equals("fastSell"))
			mDirection = 1;
		// A non-numeric price sends no request.
		if(TextUtil.isNumeric(price, true))
			tradeManager.submitOrder(code, price, mDirection);
	}

	/**
	 * order holds price, amount and open/close flag. A price equal to the label is sent as price
	 * "0" through submitEntrustWithProperty with property "1"; any other price is sent as entered.
	 */
	void submitOrder(String[]order){
		TradePreferences tradeOption = new TradePreferences(this);
		ActivityBridge.dispatchCode(86);
		if(order[0].equals(oppoPriceLabel)){
			tradeManager.submitEntrustWithProperty("0", stockCode, order[1], 
					String.valueOf(tradeDirection), order[2], "1");
		}
		else
			tradeManager.submitEntrust(order[0], stockCode, order[1], String.valueOf(tradeDirection), order[2]);
		//如果刷新持仓数据
		if(tradeOption.tradeSel == 1){
			AppContext.getInstance().refresh();
		}
	}

	
	/**
	 * Cancels the order shown at a list row: its entrust number is looked up in the last 508 table
	 * and the 14 named columns of the matching row are copied in order into data, with null turned
	 * into "".
	 */
	private void loadEntrustDetail(int position){		
		HashMap<String, String> item = entrustList.get(position);
		String entrustNo = item.get(AppConfig.withDrawDataNames[6]);
		// Nothing happens if the row has no entrust number or no 508 reply has arrived yet.
		if(entrustNo == null || entrustNo.equals("") || queryResult == null)
			return;
		int count = queryResult.getRowCount();
		String[] names = { "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", 
				"entrust_price", "entrust_amount", "entrust_status","exchange_type", "eo_flag", "sys_no", "entrust_amount", "time", "entrust_status_name"};
		int len = names.length;
		String[] data = new String[len];
		String value;
		for (int i = 0; i < count; i++) {			
			if(entrustNo.equals(queryResult.getValue("entrust_no", i))){		
				for (int j = 0; j < len; j++) {
					value = queryResult.getValue(names[j], i);
					if(value == null)
						value = "";
					else{
						int index = value.indexOf(".");
						if(index > 0){
							index += 3;
							if(index > value.length() -1 )
								index = value.length()-1;
							value.substring(0, index);
						}
					}
					data[j] = value;
				}
			}
		}
		// Kept so the cancellation result (command 34823) can name the order.
		lastEntrustNo = entrustNo;
		tradeManager.cancelOrder(data);
	}

	/**
	 * Fills the price field with the ask in buy mode, the bid in sell mode, and the last price
	 * otherwise. An empty last price becomes "0" and a zero last price becomes "-"; an empty or
	 * "0" bid or ask falls back to that last price, so a sell with bid "0" and last "3500" shows
	 * "3500".
	 */
	void fillDefaultPrice(){
		EntrustInfo info = this.account.getAccountInfo();
		String lastPrice = info.price;
		String bidPrice = info.bidPrice;
		String askPrice = info.askPrice;
		if(lastPrice.equals(""))
			lastPrice = "0";
		else if(Float.parseFloat(lastPrice) == 0)
			lastPrice = "-";
		if(bidPrice.equals("") || bidPrice.equals("0"))
			bidPrice = lastPrice;
		if(askPrice.equals("") || askPrice.equals("0"))
			askPrice = lastPrice;
		priceEdit.setText(lastPrice);
		if(tradeMode.equals("fastBuy"))
			priceEdit.setText(askPrice);
		else if(tradeMode.equals("fastSell"))
			priceEdit.setText(bidPrice);
		// Puts the cursor after the new text.
		priceEdit.setSelection(priceEdit.getText().length());
	}

	String getLastPrice(){
		return this.account.getAccountInfo().price;
	}

	public final void refreshView() {
	}
	
	/**
	 * Returns true only for text TextUtil.isNumeric accepts; "-" and any other rejected text show
	 * the same message.
	 */
	static boolean checkPriceValid(String price){
		boolean isValid = false;
		boolean flag1 = TextUtil.isNumeric(price, true);
		//alert info
		if(price.equals("-"))
			ActivityBridge.showMessage("当前没有价格或输入错误，请重新输入！");			
		else if(!flag1)
			ActivityBridge.showMessage("当前没有价格或输入错误，请重新输入！");
		else
			isValid = true;
		return isValid;
	}
	
	/**
	 * Restarts the whole chain: clears the list, resets the four awaited codes, spins the refresh
	 * button once over 1000 ms, shows the loading hint instead of the list, repaints bid and ask,
	 * then calls queryInterest.
	 */
	final void refreshData(){		
		if(entrustList != null)
			entrustList.clear();
		initPendingCodes();
		
		//refresh icon animation
		RotateAnimation setAnimation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        setAnimation.setDuration(1000);  
        setAnimation.setFillAfter(true);
        refreshButton.startAnimation(setAnimation);
        
		//show progressbar and hint view
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		loadingHintView.setText(R.string.loadingEntrustData);
		entrustListView.setVisibility(View.GONE);

		refreshPriceLabels();
		queryInterest();
	}

	/**
	 * Safe before initPendingCodes has run; removes a single occurrence of the code.
	 */
	private void removePendingCode(String code){
		if(pendingRequestCodes == null)
			return;
		if(pendingRequestCodes.contains(code))
			pendingRequestCodes.remove(code);
	}

	/**
	 * placeOrder turns this label into the live ask or bid when the order is placed.
	 */
	void setOppoPrice(){
		priceEdit.setText(oppoPriceLabel);
		priceEdit.setSelection(priceEdit.getText().length());
	}
	
	/**
	 * Advances the query chain after a server error so one failed step does not stop the rest: an
	 * error on 310 moves to the funds query, 504 to cancelable orders, 508 to holdings. 503 is the
	 * last step, and 301 only clears refreshPending.
	 */
	private void handleServerCode(String code){		
		removePendingCode(code);
		if(code.equals("310")){
			queryBalance();		
		}else if(code.equals("504")){
			queryHoldings();
		}else if(code.equals("508")){
			queryEntrust();
		}else if(code.equals("503")){
		}else if(code.equals("301")){
			this.refreshPending = false;					
		}
	}

	/**
	 * Builds order as price, amount and open/close flag from the fields, then validates in order:
	 * price, amount, numeric price, numeric amount. Example: in buy mode with the label in the
	 * price field and ask "3501", the price becomes "3501"; an empty ask becomes "0" and is
	 * rejected with the price message.
	 */
	void placeOrder(){
		String[] order = new String[3];
		order[0] = priceEdit.getText().toString();
		order[1] = amountEdit.getText().toString();
		EntrustInfo info = this.account.getAccountInfo();
		tradeManager.setEntrust(info);
		tradeManager.applyExchange();
		String bidPrice = info.bidPrice;
		String askPrice = info.askPrice;
		// 对手价时按买卖方向取实际价格
		if(order[0].equals(oppoPriceLabel)){
			if(tradeDirection == 0)
				order[0] = askPrice;
			else if(tradeDirection == 1)
				order[0] = bidPrice;
			if(order[0].equals(""))
				order[0] = "0";
		}
		if(order[0].equals("0") || "".equals(order[0])){
			ActivityBridge.showMessage("价格不能为空或为0，请重新输入！");
		}else if(order[1].equals("") || order[1].equals("0")){
			ActivityBridge.showMessage("成交量不能为空或为0，请重新输入！");
		}else if(checkPriceValid(order[0])){
			if(!TextUtil.isNumeric(order[1], false)){
				ActivityBridge.showMessage("输入数量不合法，请重新输入！");
			}else{
				// The flag is always "0", so openCloseFlag is 0 and the confirmation text always
				// says opening.
				order[2] = "0";
				tradeManager.openCloseFlag = Integer.valueOf(order[2]);
				// With preference tradeOk equal to 1, the order waits behind a non-cancelable
				// confirmation dialog; otherwise it is sent at once.
				if(new TradePreferences(this).tradeOk == 1){
					StringBuffer msg = new StringBuffer().append("合约：").append(this.account.getContractName())
							.append("[").append(stockCode).append("]").append("\n");
					String buy = tradeDirection == 0 ? "买入" : "卖出";
					String openClose = order[2].equals("0") ? "开仓" : order[2].equals("1") ? "平仓" : "平今";
					String strMsg = msg.append("方向：").append(buy).append("  ").append(openClose)
							.append("\n").append("数量：").append(order[1]).append("\n")
							.append("价格：").append(order[0]).append("\n")
							.append("是否确认下单？").toString();
					new CustomDialog(this).setTitleText("委托确认").setContentText(strMsg).
					setPositiveButton("确定", new i(this, order)).
					setNegativeButton("取消", new j(this)).
					setNotCancelable().
					show();
				}else{
					submitOrder(order);
				}
			}
		}
	}
		
	/**
	 * Shows bid and ask colored against the previous close; an empty or "0" value is shown as "-".
	 */
	private void refreshPriceLabels(){
		EntrustInfo accountInfo = this.account.getAccountInfo();
		String oppoPrice = accountInfo.prevClose;
		String buyPrice = accountInfo.bidPrice;
		String sellPrice = accountInfo.askPrice;
		if(buyPrice.equals("") || buyPrice.equals("0"))
			buyPrice = "-";
		if(sellPrice.equals("") || sellPrice.equals("0"))
			sellPrice = "-";		
		setPriceText(buyPriceView, oppoPrice, buyPrice);
		setPriceText(sellPriceView, oppoPrice, sellPrice);	
	}
	
	/**
	 * 获取可买或可卖数量
	 */
	private void queryInterest(){
		// Starts the query chain; setting priceQueryPending makes the 310 reply go on to the funds
		// query. Buy mode prices at the ask, sell mode at the bid.
		priceQueryPending = true;
		//get direction according to buy/sell mode
		EntrustInfo account = this.account.getAccountInfo();
		tradeManager.setEntrust(account);
		tradeManager.applyExchange();
		String code = account.stockCode;
		String askPrice = account.askPrice;
		int mDirection = 0;
		if(tradeMode.equals("fastSell")){
			askPrice = account.bidPrice;	
			mDirection = 1;
		}
		// 最新价为0，则用手机存储的价格或手工输入的价格
		if(askPrice.equals("0") || askPrice.equals(""))
			askPrice = tradeManager.currentEntrust.price; 
		// With no usable price the enable amount shows "-" and the chain skips ahead to the funds
		// query, as if 310 had failed.
		if(!TextUtil.isNumeric(askPrice, true)){
			interestView.setText("-");
			handleServerCode("310");
		}
		else
			tradeManager.submitOrder(code, askPrice, mDirection);
	}
	
	/**
	 * The session is looked up again in case it is not set; the 504 reply continues with
	 * queryHoldings.
	 */
	private void queryBalance(){
		if(tradeManager == null)
			tradeManager = TradeSession.getInstance();
		tradeManager.queryFunds();
	}
	
	/**
	 * Last step of the chain; its 503 reply fills the list with position rows for this contract.
	 */
	private void queryEntrust(){
		if(tradeManager == null)
			tradeManager = TradeSession.getInstance();
		tradeManager.queryHoldingsByStock(stockCode);
	}

	void markRefreshPending(){
		refreshPending = true;
	}
	
	/**
	 * Requests cancelable orders for this contract; the 508 reply then calls queryEntrust.
	 */
	final void queryHoldings(){
		if(tradeManager == null)
			tradeManager = TradeSession.getInstance();
		tradeManager.queryCancelableOrders(stockCode);
	}
	
	private void hideOrderPopup(){
		if(orderPopup != null)
			orderPopup.dismiss();
	}

	/**
	 * Reloads only the order and position rows: the awaited codes are reset to 508 and 503 and the
	 * chain starts at queryHoldings, so enable amount and funds are not queried again.
	 */
	void reloadEntrustList(){
		entrustList.clear();
		if(pendingRequestCodes == null)
			pendingRequestCodes = new ArrayList<String>();
		else
			pendingRequestCodes.clear();
		pendingRequestCodes.add("508");
		pendingRequestCodes.add("503");
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		loadingHintView.setText(R.string.loadingEntrustData);
		entrustListView.setVisibility(View.GONE);
		queryHoldings();
	}
	
	/**
	 * Lists the four codes of a full chain, in the order the steps run.
	 */
	private void initPendingCodes(){
		if(pendingRequestCodes == null)
			pendingRequestCodes = new ArrayList<String>();
		else
			pendingRequestCodes.clear();
		pendingRequestCodes.add("310");
		pendingRequestCodes.add("504");
		pendingRequestCodes.add("508");
		pendingRequestCodes.add("503");
	}
	
	/**
	 * Sends the close order built at command 1107 only if all five fields are non-empty; otherwise
	 * nothing is sent and no message is shown. orderFields must be set by 1107 first.
	 */
	final void submitCachedOrder(){
		boolean isValid = !orderFields.stockCode.equals("") && 
						  !orderFields.price.equals("") && 
						  !orderFields.amount.equals("") &&
						  !orderFields.direction.equals("") &&
						  !orderFields.offsetFlag.equals("");
		if(isValid)
			tradeManager.submitEntrust(orderFields.price, orderFields.stockCode, orderFields.amount, orderFields.direction, orderFields.offsetFlag);
	}

	final void hideKeyboard(){
		try{
			InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view getCurrentFocus returns null; the exception is caught and
			// printed.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public final void showMessage(String message) {
		// A message ending in "=code" carries a server code after the last '='. For "Insufficient
		// funds=504" the dialog shows "Insufficient funds" and queryHoldings runs.
		if(message.contains("=")){
			//get trade server error code
			String value = message.substring(message.lastIndexOf("=") + 1, message.length());
			message = message.substring(0, message.lastIndexOf("="));
			handleServerCode(value);
		}
		new CustomDialog(this).setTitleText("交易服务器提示").setContentText(message).
		setPositiveButton("确定", new e(this)).
		setNotCancelable().
		show();
	}
	
	@Override
	protected final void onHandleMessage(Message msg) {		
		// arg1 carries the reply code and obj the reply table.
		int what = msg.arg1;
		Object result = msg.obj;
		switch (what) {
		// An empty table shows "-". The funds query follows only when queryInterest started this
		// request, not queryEnableAmount.
		case 310:{
			if(result != null && result instanceof ResponseTable){
				ResponseTable tbl = (ResponseTable)result;
				if(!tbl.isEmpty()){
					EnableAmountDataset dateset = new EnableAmountDataset(tbl);
					//get interests amount
					String enableAmount = dateset.getEnableAmount();
					interestView.setText(enableAmount);
				}else
					interestView.setText("-");
			}
			if(priceQueryPending){				
				removePendingCode("310");
				queryBalance();
				priceQueryPending = false;
			}
		}break;
			
		// The code is removed and the chain continues even when obj is not a table. A balance
		// longer than 8 characters, such as "123456.78", uses text size 14 instead of 16.
		case 504:{
			if(result instanceof ResponseTable){
				ResponseTable tbl = (ResponseTable)result;
				FundDataset fund = new FundDataset(tbl);
				//get fund amount
				String balance = fund.getEnableBalance();
				Log2.debug("FastTrade", "返回可用资金："+ balance);
				if(balance.length() > 8)
					enableBalanceView.setTextSize(14);
				else
					enableBalanceView.setTextSize(16);
				enableBalanceView.setText(balance);
			}
			removePendingCode("504");
			queryHoldings();
		}break;
			
		// Position rows are appended after the withdraw rows the 508 reply put in the list, so the
		// list shows open orders first. A new adapter is built on each reply; with no rows the "no
		// data" hint stays.
		case 503:{
			if(result != null && result instanceof ResponseTable){
				ResponseTable tbl = (ResponseTable)result;
				if(tbl.getRowCount() != 0){
					EntrustDataset dataset = new EntrustDataset(tbl);
					entrustList.addAll(dataset.getHoldItems(stockCode));
				}
				if(entrustList.size() > 0){
					loadingLayout.setVisibility(View.GONE);
					entrustListView.setVisibility(View.VISIBLE);
					float height = getResources().getDimension(R.dimen.listViewItemHeight);
					entrustAdapter = new OrderListAdapter(entrustList, this, (int)height);
					entrustListView.setAdapter(entrustAdapter);
				} else {
					loadingProgress.setVisibility(View.GONE);
					loadingHintView.setText(R.string.noEntrustData);
				}
			}
			removePendingCode("503");
		}break;
			
		// The list is cleared here, which starts a fresh set of rows for the 503 reply to extend.
		case 508:{
			if(result != null && result instanceof ResponseTable){
				queryResult = (ResponseTable)result;
				if(refreshPending)
					refreshPending = false;
				entrustList.clear();
				if(queryResult != null && queryResult.getRowCount() != 0) {
					EntrustDataset dataset = new EntrustDataset(queryResult);
					entrustList.addAll(dataset.getWithdrawItems(stockCode));
				}
			}
			removePendingCode("508");
			queryEntrust();
		}break;
			
		default:
			break;
		}
	}

	/**
	 * Slides the window out at the bottom and undoes the silent mode that onCreate turned on.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);		
		hideKeyboard();
		if(tradeManager != null)
			tradeManager.disableSilentMode();
	}
	
	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		switch (command) {
		case 6:
			// Repaints bid and ask, then passes the command on to other foreground activities.
			refreshPriceLabels();
			notifyOtherActivities(command);
			break;
		case 1107:{
			// message holds a row index into entrustList. An index at or past the list size
			// does nothing.
			int closeFlag = 2;
			int des = Integer.parseInt(message);
			int size = entrustList.size();
			if(size == 0 || des >= size)
					break;
			HashMap<String,String> item = entrustList.get(des);
			String tag = item.get(AppConfig.holdDataNames[0]);
			// A position row places a closing order in the direction opposite to the position: a
			// "买入" position sells at the bid with direction "1", anything else buys at the ask
			// with direction "0".
			if(tag.equals("HoldData")){						
				orderFields = new n(this);
				String title = "委托确认";
				//refresh price fields
				EntrustInfo info = this.account.getAccountInfo();
				tradeManager.setEntrust(info);
				tradeManager.applyExchange();
				String holdAmount = item.get(AppConfig.holdDataNames[2]);
				String amount = item.get(AppConfig.holdDataNames[3]);
				// Today's amount with flag 2 is used when it is non-zero and the session reports a
				// matched exchange; otherwise the full position amount with flag 1. Example:
				// position 5, today 2, matched gives amount 2, flag 2 and the close-today title.
				if(amount.equals("") || amount.equals("0") || !tradeManager.isExchangeMatched()){
					amount = holdAmount;
					closeFlag = 1;
				}
				else
					title = "委托平今确认";
				String contractName = this.account.getContractName();
				StringBuffer msg = new StringBuffer();
				msg.append("合约：").append(contractName);
				msg.append("[").append(this.stockCode).append("]").append("\n");
				String buyType = item.get(AppConfig.holdDataNames[1]);
				String price= "";
				String buy = "";
				if(buyType.equals("买入")){
					price = info.bidPrice;
					buy = "卖出";
					orderFields.direction = "1";
				}
				else{
					price = info.askPrice;
					buy = "买入";
					orderFields.direction = "0";
				}					
				msg.append("方向：").append(buy).append("  ");
				String pingCang = closeFlag == 1 ? "平仓" : "平今";
				msg.append(pingCang).append("\n");
				msg.append("数量：").append(amount).append("\n");
				msg.append("价格：").append(price).append("\n");
				msg.append("是否确认下单？");
				orderFields.stockCode = this.stockCode;
				orderFields.price = price;
				orderFields.amount = amount;
				orderFields.offsetFlag = String.valueOf(closeFlag);
				String limPrice = item.get(AppConfig.holdDataNames[5]);
				tradeManager.setValidity(limPrice); 
				boolean tradeOK = (new TradePreferences(this)).tradeOk == 1;
				// Unlike placeOrder, this confirmation dialog can be cancelled; refreshPending is
				// set here only when no confirmation is asked.
				if(tradeOK){
					String strMsg = msg.toString();
					new CustomDialog(this).setTitleText(title).setContentText(strMsg).
					setPositiveButton("确定", new m(this)).
					setNegativeButton("取消", new d(this)).
					show();
				}
				else{
					submitCachedOrder();
					refreshPending = true;
				}
			}else if(tag.equals("WithDraw")){
				// An open-order row is cancelled instead.
				loadEntrustDetail(des);
				refreshPending = true;
			}
		}break;
		// Both commands run a full refresh.
		case 1136:
		case 34821:
			refreshData();
			break;
		case 1664:
			// onResume sends this same command to other foreground activities.
			notifyOtherActivities(command);
			break;
		case 6501:
		case 6503:
			showMessage(message);
			break;
		case 34304:
			// The popup is created once and shown again on later commands.
			if(orderPopup == null)
				orderPopup = new ReconnectingPopup(this, getWindow().getDecorView());
			orderPopup.show();
			break;
		case 34823:
		case 34854:
			// The connection is back, so the popup goes away and all data is reloaded.
			hideOrderPopup();
			refreshData();
			break;
		// pop to trade login
		case 34825:
			DialogHelper.showConfirmDialog(this, getResources().getText(R.string.hint_trade_login_expired).toString(), new k(this));
			break;
		case 34833:
			// lastEntrustNo comes from the last row cancelled through loadEntrustDetail.
			showMessage("委托号" + lastEntrustNo + "，撤单结果：" + message + "\n");
			break;
		// 会话过期弹出提示
		case 34848:
			// The disconnect dialog appears only while the app is not suspended and
			// checkPermission returns false; the session is marked as syncing first.
			if(!AppState.isSuspended && !checkPermission(command)){					
				TradeSession.getInstance().isSyncing = true;
				DialogHelper.showDisconnectedDialog(this);
			}
			break;
		// 重新登录
		case 34849:
			// Clears the session, opens TradeLoginActivity with the current mode and request code
			// 121, and closes this window.
			tradeManager.reset();
			tradeManager.resetState();
			startTipActivity(TradeLoginActivity.class, tradeMode, "", 121);
			finish();
			break;
		// 交易提示信息
		case 34852:
			// Shown like showMessage but without splitting a "=code" suffix, so no query follows.
			new CustomDialog(this).setTitleText("交易服务器提示").setContentText(message).
			setPositiveButton("确定", new l(this)).
			setNotCancelable().
			show();
			break;
		case 34853:
			if(!checkPermission(command)){
				DialogHelper.showPlainMessageDialog(this, "操作失败！");
			}
			break;
		case 34866:
			// The reconnect popup is dismissed before the login failure is shown.
			hideOrderPopup();
			DialogHelper.showLoginFailedDialog(message,this);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		account = AppContext.instance;
		
		Bundle extra = this.getIntent().getExtras();
		if (extra != null)
			tradeMode = extra.getString("title");
		// Android requires the feature request before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_fasttrade);	
		// Loaded before the price field is set below, so the window opens on the counterparty
		// price.
		oppoPriceLabel = getResources().getString(R.string.oppoPrice);
		AppConfig.loadHoldNames(this);
				
		//init views
		entrustListView = (ListView) findViewById(R.id.lvQuickTrade);
		loadingLayout = (RelativeLayout) findViewById(R.id.llDataLoading);
		loadingProgress = (ProgressBar) findViewById(R.id.pbLoadingEntrust);
		entrustListView.setDividerHeight(0);
		cancelButton = (Button) findViewById(R.id.btnTradeCancel);
		priceIncButton = (Button) findViewById(R.id.btnQPriceInc);
		priceDecButton = (Button) findViewById(R.id.btnQPriceDec);
		amountIncButton = (Button) findViewById(R.id.btnQAmountInc);
		amountDecButton = (Button) findViewById(R.id.btnQAmountDec);
		defaultPriceButton = (Button) findViewById(R.id.btnQDefaultPrice);
		orderButton = (Button) findViewById(R.id.btnQOrder);
		refreshButton = (ImageButton) findViewById(R.id.btnQuickTradeRefresh);
		loadingHintView = (TextView) findViewById(R.id.tvLoadingHint);
		productLabel = (TextView) findViewById(R.id.tvTradeProduct);
		buyPriceView = (TextView) findViewById(R.id.tvQBuyPrice);
		sellPriceView = (TextView) findViewById(R.id.tvQSellPrice);
		interestView = (TextView) findViewById(R.id.tvInterest);
		enableBalanceView = (TextView) findViewById(R.id.tvEnableBalance);
		priceEdit = (EditText) findViewById(R.id.etQPrice);
		amountEdit = (EditText) findViewById(R.id.etQAmount);
		
		cancelButton.setOnClickListener(clickListener);
		priceIncButton.setOnClickListener(clickListener);
		priceDecButton.setOnClickListener(clickListener);
		amountIncButton.setOnClickListener(clickListener);
		amountDecButton.setOnClickListener(clickListener);
		defaultPriceButton.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		priceEdit.setOnClickListener(clickListener);
		priceEdit.addTextChangedListener(new h(this));
		productLabel.setOnClickListener(clickListener);
		entrustList = new ArrayList<HashMap<String, String>>();
		
		//set the button label and background 
		if (tradeMode != null && !tradeMode.equals("")) {
			if (tradeMode.equals("fastBuy")) {
				tradeDirection = 0;
				orderButton.setText("买入");
				orderButton.setBackgroundResource(R.drawable.btn_red_round);
			} else if (tradeMode.equals("fastSell")) {
				tradeDirection = 1;
				orderButton.setText("卖出");
				orderButton.setBackgroundResource(R.drawable.btn_green_round);
			}
		}
		
		//init trade interface
		if(tradeManager == null){
			tradeManager = TradeSession.getInstance();
			tradeManager.enableSilentMode();
		}
		
		String contractName = account.getContractName();
		productLabel.setText("[" + contractName + "]");
		// Names longer than 8 characters use size 16, as do 8-character names with more than 3
		// Chinese characters; all others use 20.
		if(contractName.length() > 8)
			productLabel.setTextSize(16);
		else if(contractName.length() == 8 && TextUtil.countChineseChars(contractName) > 3)
			productLabel.setTextSize(16);
		else
			productLabel.setTextSize(20);
		stockCode = account.getAccountInfo().stockCode;
		refreshPriceLabels();
		priceEdit.setText(oppoPriceLabel);
		amountEdit.setText("" + TradePreferences.create(this).entrustNumber );
		
		float price = account.getBasePrice();
		if(price <= 0)
			basePrice = 1;
		else
			basePrice = price;
		
		//交易默认手数和默认价格
		TradePreferences preference = TradePreferences.create(this);
		// This price replaces the account base price when the modifyPrice preference is 1.
		if (preference.modifyPrice == 1 )
			basePrice = Float.parseFloat(preference.entrustPrice );
		
		// Starts the first load; unlike refreshData there is no spin and the loading views keep
		// their layout state.
		initPendingCodes();
		queryInterest();

		// hide keyboard at the specified view
		View view = this.findViewById(R.id.layout_fast);
		view.setOnClickListener(new f(this));
		
		AppConfig.isTradeReady = true;
		AppConfig.isQuoteReady = true;

		this.getHandler().postDelayed(new g(this), 1500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//reset the trade ready flag
		AppConfig.isTradeReady = false;
	}

	/**
	 * Restores the saved amount and price only when they were saved for this contract; a restored
	 * price sets priceQueryPending.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Keeps the soft keyboard closed when the window comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		AppConfig.getClient().cachedOrder.load();
		String stockCodeCached = AppConfig.getClient().cachedOrder.stockCode;
		String amount = AppConfig.getClient().cachedOrder.amount;
		String price = AppConfig.getClient().cachedOrder.price;
		if(stockCode.equals(stockCodeCached)){
			if(!amount.equals(""))
				amountEdit.setText(amount);
			if(!price.equals("")){				
				priceEdit.setText(price);
				priceQueryPending = true;
			}
		}
		notifyOtherActivities(1664);
	}
	
	/**
	 * Saves the typed amount and price with the contract code, which onResume compares before
	 * restoring them.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		AppConfig.getClient().cachedOrder.amount = amountEdit.getText().toString();
		AppConfig.getClient().cachedOrder.price = priceEdit.getText().toString();
		AppConfig.getClient().cachedOrder.stockCode = stockCode;
		AppConfig.getClient().cachedOrder.save();
	}
}
