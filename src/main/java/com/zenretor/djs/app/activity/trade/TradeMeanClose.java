/*
 * Shows a specified-price close screen for one held position, where price and quantity are
 * read-only and only the stop-loss and take-profit levels are edited. onCreate reads the stock
 * code and a JSON string from the intent, and picks the closing side opposite the JSON entrust_bs.
 * It fills price, quantity, stop values and hold id, and derives default stop levels from the
 * PositionStore quote through fillStopLevels, calcPrice and addOrSubtract. showOrderConfirm builds
 * the confirmation dialog from an order array, and isPositive and matchesCondition are static
 * checks on numeric strings. While the screen is registered with QuoteRequester between onResume
 * and onStop, quote messages in updateUI refresh the prices and recompute the stop defaults.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ActionCallback;
import com.zenretor.djs.app.widget.OperatorAddSub;
import com.zenretor.djs.core.biz.position.PositionService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import app.util.AndroidUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平仓设置界面
 */
public class TradeMeanClose extends BaseActivity implements ActionCallback {

	/**
	 * The checked button is the closing side, and updateUI uses it to decide whether the buy or
	 * the sell price drives the stop defaults.
	 */
	RadioGroup directionGroup; // 平仓方向
	String stockCode; // 商品代码
	TextView commodityNameView; // 商品名称

	private TextView buyPriceView; // 买价
	private TextView sellPriceView; // 卖价
	private EditText meanPriceEdit; // 均价
	EditText meanAmountEdit; // 委托数量
	OperatorAddSub stopLossOperator; // 止损
	OperatorAddSub stopProfitOperator; // 止盈

	TextView lossConditionView; // 止损价格
	TextView profitConditionView; // 止盈价格

	private Button submitButton;
	/**
	 * Hold number from the JSON, shown in the confirmation dialog; it stays null when the key is
	 * absent.
	 */
	String holdId;
	/**
	 * Raw JSON string from the intent, parsed once in onCreate.
	 */
	private String paramsJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// The stock code comes from its own extra, not from the JSON; without an intent it is
			// empty.
			stockCode = intent.getStringExtra("stock_code");
			paramsJson = intent.getStringExtra("json_string");
		} else {
			stockCode = "";
		}

		// requestWindowFeature has to come before setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_mean_price_close);

		commodityNameView = (TextView) findViewById(R.id.tv_commodity_name);
		buyPriceView = (TextView) findViewById(R.id.tv_buy_price);
		sellPriceView = (TextView) findViewById(R.id.tv_sell_price);

		lossConditionView = (TextView) findViewById(R.id.tv_condition_loss);
		profitConditionView = (TextView) findViewById(R.id.tv_condition_profit);

		directionGroup = (RadioGroup) findViewById(R.id.rg_market_close_group);

		meanPriceEdit = (EditText) findViewById(R.id.op_mean_price);
		meanAmountEdit = (EditText) findViewById(R.id.op_mean_amount);
		stopLossOperator = (OperatorAddSub) findViewById(R.id.op_stop_loss);
		stopProfitOperator = (OperatorAddSub) findViewById(R.id.op_stop_profit);

		submitButton = (Button) findViewById(R.id.submit_id);

		// Price and quantity are read-only; price follows the live quote and quantity comes from
		// hold_amount.
		meanPriceEdit.setEnabled(false);
		meanAmountEdit.setEnabled(false);

		// 标题栏――返回
		findViewById(R.id.back_id).setOnClickListener(new FinishOnClickListener(this));
		// 均价监听
		meanPriceEdit.addTextChangedListener(new CloseVolumeWatcher(this));
		// 提交按钮
		submitButton.setOnClickListener(new MeanCloseSubmitListener(this));

		// 商品信息
		TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode);

		commodityNameView.setText(goodsInfo.name);
		buyPriceView.setText(goodsInfo.getBuyValue());
		sellPriceView.setText(goodsInfo.getSellValue());

		// 止损点差
		stopLossOperator.setHint("未设置"); // 设置默认值
		// 止盈点差
		stopProfitOperator.setHint("未设置"); // 设置默认值

		// A JSONException thrown for any key skips every key after it, hold_id included.
		try {
			JSONObject json = new JSONObject(paramsJson);
			if (json.has("entrust_bs")) {
				// An S position is closed by buying: the buy radio is checked and the buy price
				// seeds the price field and the stops; any other value selects the sell side.
				if (json.get("entrust_bs").equals("S"))
				{
					directionGroup.check(R.id.rb_market_close_buy);
					meanPriceEdit.setText(goodsInfo.buyPrice);
					fillStopLevels(goodsInfo.buyPrice, true);
				}
				else
				{
					directionGroup.check(R.id.rb_market_close_sell);
					meanPriceEdit.setText(goodsInfo.sellPrice);
					fillStopLevels(goodsInfo.sellPrice, false);
				}
					
			}

			if (json.has("hold_amount")) {
				String holdAmount = json.getString("hold_amount");
				// Quantity is shown with the decimal places of the minimum order size, through
				// formatToTick.
				String formatAmount = formatToTick(holdAmount, goodsInfo.minOrderQty);
				meanAmountEdit.setText(formatAmount);
			}

			if (json.has("stop_loss")) {
				String stopLoss = json.getString("stop_loss");
				// A missing, empty or zero stop displays an empty value instead of 0.
				if (stopLoss != null && !stopLoss.equals("") && Double.parseDouble(stopLoss) != 0) {
					stopLossOperator.displayValue(stopLoss);
				} else {
					stopLossOperator.displayValue("");
				}

			}

			if (json.has("stop_profit")) {
				String stopProfit = json.getString("stop_profit");
				if (stopProfit != null && !stopProfit.equals("") && Double.parseDouble(stopProfit) != 0) {
					stopProfitOperator.displayValue(stopProfit);
				} else {
					stopProfitOperator.displayValue("");
				}
			}
			if (json.has("hold_id")) {
				String hold_id = json.getString("hold_id");
				holdId = hold_id;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置止盈止损默认点差
	 * 
	 * @param dir
	 *            当前价格
	 * @param isBuy
	 *            买开仓
	 */
	private void fillStopLevels(String dir, boolean isBuy) {
		// isBuy is true when buy is the closing side. Each stop is the calcPrice level moved by
		// one priceMinChange step: with isBuy the loss level moves up and the profit level moves
		// down, otherwise the reverse; e.g. price 100, loss offset -5 and step 1 give 95 and a
		// default of 96.0. With isBuy the loss goes in the first bound slot of configure and the
		// profit in the second, and the other way round otherwise, with the unused slot left
		// empty.
		final int BUY_STRATEGY = 0; // 买价策略
		final int SELL_STRATEGY = 1; // 卖价策略
		final int CLOSE_LOSS = 1; // 止损
		final int CLOSE_PROFIT = 0; // 止盈

		TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode); // 获取商品信息
		// Without a quote for stockCode nothing is changed.
		if (goodsInfo != null) {
			String min = goodsInfo.priceMinChange; // 最小变动点差
			String loss = "";
			String profit = "";

			// buy open[sell close]
			if (isBuy) {
				loss = calcPrice(dir, BUY_STRATEGY, CLOSE_LOSS);
				profit = calcPrice(dir, BUY_STRATEGY, CLOSE_PROFIT);

			} else {
				// sell open[buy close]
				loss = calcPrice(dir, SELL_STRATEGY, CLOSE_LOSS);
				profit = calcPrice(dir, SELL_STRATEGY, CLOSE_PROFIT);
			}

			if (isBuy) { // buy open[sell close]
				String lower = addOrSubtract(loss, min, true);
				stopLossOperator.setDefaultValue(lower);
				stopLossOperator.configure(lower, "", min);

				String upper = addOrSubtract(profit, min, false);
				stopProfitOperator.setDefaultValue(upper);
				stopProfitOperator.configure("", upper, min);
			} else { // sell open[buy close]

				String lower = addOrSubtract(loss, min, false);
				stopLossOperator.setDefaultValue(lower);
				stopLossOperator.configure("", lower, min);
				String upper = addOrSubtract(profit, min, true);
				stopProfitOperator.setDefaultValue(upper);
				stopProfitOperator.configure(upper, "", min);
			}
		}
	}

	/**
	 * Static bridge to the private calcPrice for code that holds an instance.
	 */
	static String calcStopPrice(TradeMeanClose close, String strPrice, int strategy, int closeMode) {
		return close.calcPrice(strPrice, strategy, closeMode);
	}

	/**
	 * 获取平仓止盈止损参数
	 * 
	 * @param strPrice
	 *            买价
	 * @param strategy
	 *            买卖价策略（买 buy、卖）
	 * @param closeMode
	 *            平仓模式：止损 loss，止盈 profit
	 */
	private String calcPrice(String strPrice, int strategy, int closeMode) {
		// Adds the quote's offset for the chosen side and mode to the price and rounds half-up to
		// merchInfo.Unit decimals: 100.5 plus buyProfitClosePrice 2 with Unit 0 gives 103.
		// Strategy 1 uses sell offsets and any other value buy offsets; closeMode 0 is profit and
		// any other value is loss.
		TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode); // 获取商品信息
		BigDecimal bg = new BigDecimal(strPrice);
		BigDecimal bgBp = new BigDecimal(goodsInfo.buyProfitClosePrice); // 买价止盈
		BigDecimal bgBl = new BigDecimal(goodsInfo.buyLossClosePrice); // 买价止损
		BigDecimal bgSp = new BigDecimal(goodsInfo.sellProfitClosePrice); // 卖价止盈
		BigDecimal bgSl = new BigDecimal(goodsInfo.sellLossClosePrice); // 卖价止损
		String value = "";
		switch (strategy) {
		default: // 买价
		{
			if (closeMode == 0) { // 止盈
				bg = bg.add(bgBp);
				value = bg.setScale(goodsInfo.merchInfo.Unit.intValue(), BigDecimal.ROUND_HALF_UP).toString();
			} else { // 止损
				bg = bg.add(bgBl);
				value = bg.setScale(goodsInfo.merchInfo.Unit.intValue(), BigDecimal.ROUND_HALF_UP).toString();
			}
		}
			break;
		case 1: // 卖价
		{
			if (closeMode == 0) { // 止盈
				bg = bg.add(bgSp);
				value = bg.setScale(goodsInfo.merchInfo.Unit.intValue(), BigDecimal.ROUND_HALF_UP).toString();
			} else { // 止损
				bg = bg.add(bgSl);
				value = bg.setScale(goodsInfo.merchInfo.Unit.intValue(), BigDecimal.ROUND_HALF_UP).toString();
			}
		}
			break;
		}
		return value;
	}

	/**
	 * 加或减数据 true 加，false 减
	 */
	private static String addOrSubtract(String opt1, String opt2, boolean plus) {
		// Works in double and returns Double.toString form, so 95.00 plus 1 comes back as 96.0,
		// and fractional steps can carry binary rounding digits.
		double value1 = Double.parseDouble(opt1);
		double value2 = Double.parseDouble(opt2);
		if (plus) {
			return new StringBuilder(String.valueOf(value1 + value2)).toString();
		} else {

			return new StringBuilder(String.valueOf(value1 - value2)).toString();
		}
	}

	/**
	 * 显示平仓确认对话框
	 */
	static void showOrderConfirm(TradeMeanClose close, String[] params) {
		// params[0] is the code, params[2] the direction, and params[3] and params[4] the
		// stop-loss and take-profit, each left out when empty; name, hold id and quantity come
		// from the screen, and the confirm button passes the same array on.
		StringBuilder sb = new StringBuilder();
		sb.append("商品：" + close.commodityNameView.getText().toString() + "[" + params[0] + "]\n"); // 商品
		sb.append("单号：" + close.holdId + "\n"); // 持仓号
		sb.append("数量：" + close.meanAmountEdit.getText().toString() + "\n"); // 委托数量
		sb.append("方式：");
		sb.append("指价平仓");
		if (params[2].equals("B")) {
			sb.append("买入");
		} else {
			sb.append("卖出");
		}
		if (!params[3].equals("")) { // 止损
			sb.append("\n");
			sb.append("止损：" + params[3]);
		}
		if (!params[4].equals("")) { // 止盈
			sb.append("\n");
			sb.append("止盈：" + params[4]);
		}
		sb.append("\n");
		sb.append("确定下单吗？");

		CustomDialog customDialog = new CustomDialog(close);
		customDialog.setTitleText("订单信息");
		customDialog.setContentText(sb.toString());
		customDialog.setNegativeButtonColor();
		customDialog.setPositiveButton("确定", new MeanCloseConfirmListener(close, params));
		customDialog.setNegativeButton("取消", new CancelDialogListener(close));
		customDialog.show();
	}

	/**
	 * 是否为大于0的数值
	 */
	static boolean isPositive(String value) {
		// Empty gives false without parsing; otherwise it is true only for values above zero, so
		// 0.00 is false.
		return !value.equals("") && new BigDecimal(value).compareTo(new BigDecimal(0)) == 1;
	}

	/**
	 * 判断数值是否满足条件，条件格式如 "< 价格" 或 "> 价格"
	 */
	static boolean matchesCondition(String value, String condition) {
		// The condition is an operator, one separator character, then the limit: value 12 with
		// condition < 12.5 is true. Comparisons are strict, so equal values fail, and any other
		// operator returns false.
		char operator = condition.charAt(0);
		String limit = condition.substring(2);
		BigDecimal current = new BigDecimal(value);
		BigDecimal target = new BigDecimal(limit);
		switch (operator) {
		case '<':
			return current.compareTo(target) == -1;
		case '>':
			return current.compareTo(target) == 1;
		default:
			return false;
		}
	}

	/**
	 * 按最小委托量的小数位数格式化
	 */
	private static String formatToTick(String num, String minordernum) {
		// Counts decimals up to the last non-zero digit of the minimum order size (0.010 gives 2,
		// 0.50 gives 1, 1 gives 0), then rounds half-up to that scale, so 3.456 becomes 3.46 with
		// 0.010 and 3 with 1.
		int decimalDigitCount = 0;
		int index;
		if (minordernum.contains(".")) {
			index = minordernum.indexOf(".") + 1;
			String decimal = minordernum.substring(index);
			int countDecimal = decimal.length();
			for (int i = 0; i < countDecimal; i++) {
				if (decimal.charAt(i) != '0')
					decimalDigitCount = i + 1;
			}
		}
		BigDecimal bigdec = new BigDecimal(num);
		num = bigdec.setScale(decimalDigitCount, BigDecimal.ROUND_HALF_UP).toString();
		return num;
	}

	@Override
	public final void startQuote() {
		PositionService.getInstance(this).requestQuoteInfo(stockCode); // 请求数据
	}

	@Override
	public final void stopQuote() {
		PositionService.getInstance(this).requestGoodsInfoAtQuote(stockCode); // 关闭请求
	}

	@Override
	protected void onResume() {
		// 注册商品信息接口
		super.onResume();
		// Registration depends on the shared isQuoteReady flag, which a 500 reply with arg2 200
		// clears; onStop unregisters in every case.
		if (AppConfig.isQuoteReady) {
			QuoteRequester.getInstance().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 注销商品信息接口
		QuoteRequester.getInstance().unregister(this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	@Override
	public void updateUI(Message msg) {
		Log.e("TradeMeanClose", "TradeMeanClose-->updateUI():" + msg.what);

		switch (msg.what) {
		case 500:
			int quoteCode = msg.arg2;
			String quoteMsg = (String) msg.obj;
			// arg2 200 stops quote updates and clears the shared isQuoteReady flag before the
			// result dialog is shown.
			if (quoteCode == 200) {
				// 注销商品信息接口
				QuoteRequester.getInstance().unregister(this);
				AppConfig.isQuoteReady = false;
			}
			DialogHelper.showConfirmDialog(this, quoteMsg, new ResultCodeDialogListener(this, quoteCode));
			break;
		default:
			break;
		}

		String resultCode = String.valueOf(msg.what);

		// 413 is the order reply, and its text is shown in a dialog that dismisses with the shared
		// result listener.
		if (resultCode.equals("413")) { // 委托下单返回
			DialogHelper.showConfirmDialog(this, (String) msg.obj, new DismissResultDialogListener(this));
		} else if (resultCode.equals("416") || resultCode.equals("57") || resultCode.equals("78")) { // 商品信息
			TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode);

			if (goodsInfo != null) {
				buyPriceView.setText(goodsInfo.getBuyValue());
				sellPriceView.setText(goodsInfo.getSellValue());

				// Recomputes price and stop defaults on each quote, so the stop bounds follow the
				// current price of the checked side.
				if (directionGroup.getCheckedRadioButtonId() == R.id.rb_market_close_buy) {
					meanPriceEdit.setText(goodsInfo.buyPrice);
					fillStopLevels(goodsInfo.buyPrice, true);
				} else {
					meanPriceEdit.setText(goodsInfo.sellPrice);
					fillStopLevels(goodsInfo.sellPrice, false);
				}
			}
		}
	}

}
