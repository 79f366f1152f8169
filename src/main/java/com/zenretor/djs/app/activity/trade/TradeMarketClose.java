/*
 * Shows a market-price close screen for one held position and submits the close order. onCreate
 * reads the position from a JSON intent extra. It fills the name, price, fixed direction, quantity
 * and price-offset controls from the PositionStore quote, and caps quantity at the quote's maximum
 * order size. submitOrder validates quantity and offset, builds a 12-slot order array, and either
 * shows a confirmation dialog or places the order at once; when a preset value is set it also
 * keeps a 9-slot follow-up array in pendingParams. While registered with QuoteRequester between
 * onResume and onStop, updateUI sends that follow-up on a 406 reply tagged 9876, and quote
 * messages refresh the price.
 */
package com.zenretor.djs.app.activity.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.brilaria.net.DisplayFormatter;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ActionCallback;
import com.zenretor.djs.app.widget.OperatorAddSub;
import com.zenretor.djs.core.biz.position.PositionService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradePreferences;
import com.lorsaren.widget.CustomDialog;

import app.util.AndroidUtils;
import app.util.TextUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市价平仓
 */
public class TradeMarketClose extends BaseActivity implements ActionCallback {
	/**
	 * Opening side read from the intent JSON; the close radio buttons are set to the opposite
	 * side.
	 */
	private String entrustBs = "B"; // 平仓方向
	private TextView commodityNameView; // 商品名称
	private TextView marketPriceView; // 市场价格
	TextView settingView;
	private RadioButton buyRadio;
	private RadioButton sellRadio;
	private OperatorAddSub amountOperator; // 平仓数量
	private OperatorAddSub offsetOperator; // 点差
	/**
	 * Follow-up order built in submitOrder only when the preset text is set; updateUI sends and
	 * clears it once a 406 reply carries arg1 9876.
	 */
	String[] pendingParams; // 平仓委托参数
	private TextView offsetHintView;
	/**
	 * Closable quantity as a decimal string; it is parsed with Double.parseDouble, so it has to
	 * stay numeric.
	 */
	private String holdAmount = "0"; // 可平仓数量
	/**
	 * Holds the quote's maximum price offset after onCreate and is the upper bound checked in
	 * submitOrder.
	 */
	private String offsetValue = "0";
	/**
	 * Not reassigned in this class, so the lower offset bound in submitOrder is 0.
	 */
	private String minOffset = "0";
	String stockCode; // 商品代码
	String reverseAmount = "0"; // 可反手开仓数量

	/**
	 * Stays null when the extra is missing or unparsable, and then getJsonValue returns null for
	 * every key.
	 */
	private JSONObject paramsJson = null; // 参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_market_price_close);
		String paramsString = getIntent().getStringExtra("json_string");

		try {
			paramsJson = new JSONObject(paramsString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// stockCode has to name a quote held by PositionStore, because the quote's fields are read
		// below.
		stockCode = getJsonValue("stock_code");

		// 平仓方向
		String direction = getJsonValue("entrust_bs");
		// A missing direction defaults to B, which checks the sell radio below.
		entrustBs = direction == null ? "B" : direction;
		// 可平数量
		String paramhold = getJsonValue("hold_amount");
		holdAmount = paramhold == null ? "0" : paramhold;
		// 精度化
		holdAmount = DisplayFormatter.trimTrailingZeros(holdAmount);
		// 标题栏
		findViewById(R.id.back_id).setOnClickListener(new MarketCloseFinishListener(this));
		// 预设
		findViewById(R.id.tv_allow_setting_layout).setOnClickListener(new MarketCloseConfirmListener(this));
		// 按钮
		findViewById(R.id.submit_id).setOnClickListener(new MarketCloseActionListener(this));

		commodityNameView = (TextView) findViewById(R.id.tv_commodity_name);
		marketPriceView = (TextView) findViewById(R.id.tv_market_price);

		buyRadio = (RadioButton) findViewById(R.id.rb_market_close_buy);
		sellRadio = (RadioButton) findViewById(R.id.rb_market_close_sell);

		amountOperator = (OperatorAddSub) findViewById(R.id.op_mc_amount);
		offsetOperator = (OperatorAddSub) findViewById(R.id.op_order_offset_mc);
		offsetHintView = (TextView) findViewById(R.id.op_order_offset_mc_hint);

		settingView = (TextView) findViewById(R.id.tv_allow_setting);

		// 获取商品信息
		TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode);
		commodityNameView.setText(goodsInfo.name);
		marketPriceView.setText(goodsInfo.newPrice);
		marketPriceView.setTextColor(getCompareColor(goodsInfo.newPrice, goodsInfo.lastClose));

		// The radios show the closing side, opposite the opening side: an S position is closed by
		// buying, so buy is checked, and anything else by selling; both are disabled, so
		// getDirection reports this choice.
		boolean radioChecked = "S".equals(entrustBs);
		sellRadio.setChecked(!radioChecked);
		sellRadio.setEnabled(false);
		buyRadio.setChecked(radioChecked);
		buyRadio.setEnabled(false);

		amountOperator.displayValue(holdAmount);// 设置加减控件默认值
		String maxAmount = holdAmount;
		// Caps the selectable quantity at the quote's maximum order size: hold 50 with maxOrderQty
		// 20 gives 20.
		if (Double.parseDouble(holdAmount) > Double.parseDouble(goodsInfo.maxOrderQty)) {
			maxAmount = goodsInfo.maxOrderQty;
		}
		amountOperator.configure("0", maxAmount, goodsInfo.minOrderQty);

		// 默认点差
		offsetOperator.displayValue(goodsInfo.defaultPriceOffset);
		// 设置最小、最大点差
		offsetOperator.configure(goodsInfo.minPriceOffset, goodsInfo.maxPriceOffset, "1");
		// The upper offset bound comes from maxPriceOffset, not from the offset widget, and feeds
		// both the hint text and the check in submitOrder.
		this.offsetValue = goodsInfo.maxPriceOffset;

		// The hint view's layout text is used as a format string that takes the minimum and
		// maximum offsets.
		String offsetHintText = String.format(offsetHintView.getText().toString(), goodsInfo.minPriceOffset,
				this.offsetValue);
		offsetHintView.setText(offsetHintText);
	}

	@Override
	protected void onResume() {
		// 注册商品信息接口
		super.onResume();
		// Registration depends on the shared isQuoteReady flag, which updateUI clears on a 500
		// reply with arg2 200; onStop unregisters in every case.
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

	/* 返回颜色值 */
	private int getCompareColor(String str1, String str2) {
		int tint = this.getResources().getColor(R.color.grayText);
		if (str1 == null || str1.equals(""))
			return tint;
		BigDecimal bNewPrice = new BigDecimal(str1);
		BigDecimal bLastClose = new BigDecimal(str2);
		switch (bNewPrice.compareTo(bLastClose)) {
		case -1:
			// 绿色
			tint = this.getResources().getColor(R.color.green);
			break;
		case 0:
			// 灰色
			break;
		case 1:
			// 红色
			tint = this.getResources().getColor(R.color.trade_red);
			break;

		default:
			break;
		}
		return tint;
	}

	/* 提交平仓委托 */
	public final void submitOrder() {
		// Checks run in order and only the first failure is shown: zero quantity, quantity above
		// holdAmount, offset above the maximum, then offset below the minimum.
		double dHoldAm = Double.parseDouble(holdAmount);
		double dOrderAm = Double.parseDouble(amountOperator.getValue());
		int iOffset = TextUtil.parseIntOrZero(offsetOperator.getValue());
		int iOffsetMin = TextUtil.parseIntOrZero(minOffset);
		int iOffsetMax = TextUtil.parseIntOrZero(offsetValue);
		boolean isSuccess = true;

		// 判断委托数量是否大于可平数量
		if (dOrderAm == 0) {
			isSuccess = false;
			ToastUtil.show(this, "平仓数量不能为0");
		} else if (dOrderAm > dHoldAm) {
			isSuccess = false;
			ToastUtil.show(this, "平仓数量大于可平数量，可平：" + dHoldAm);
		}// 点差大于最大点差
		else if (iOffset > iOffsetMax) {
			isSuccess = false;
			ToastUtil.show(this, "输入的点差大于最大允许点差。" + offsetHintView.getText().toString());
		}// 点差小于最小点差
		else if (iOffset < iOffsetMin) {
			isSuccess = false;
			ToastUtil.show(this, "输入的点差小于最小点差。" + offsetHintView.getText().toString());
		}

		if (isSuccess) {
			TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode);
			String[] paramsj = new String[12];
			paramsj[0] = stockCode; // 商品代码
			// A buy close is priced at the quote's buy price and a sell close at its sell price.
			paramsj[1] = getDirection().equals("B") ? goodsInfo.buyPrice : goodsInfo.sellPrice; // 委托价格
			paramsj[2] = amountOperator.getValue(); // 平仓数量
			paramsj[3] = getDirection(); // 平仓方向
			paramsj[5] = "0"; // 定价方式
			paramsj[6] = ""; // 有效日期
			paramsj[7] = "";
			paramsj[8] = offsetOperator.getValue(); // 点差
			paramsj[9] = "";
			paramsj[10] = getJsonValue("hold_id"); // 持仓号

			// Slot 4 marks the order type: 2 when the JSON carries a non-empty hold_id, otherwise
			// 1.
			if (paramsj[10] != null && !paramsj[10].equals("")) {
				paramsj[4] = "2"; // 自由价格、平仓，不可反开

			} else {
				paramsj[4] = "1";// 平仓未定，反开、平仓
			}
			String strAllow = settingView.getText().toString();
			// The preset text is compared with the 未设置 placeholder; any other text goes into slot
			// 11 and also builds the follow-up order.
			if (strAllow.equals("未设置")) {
				paramsj[11] = "";
			} else {
				paramsj[11] = strAllow;
				// Nine-slot follow-up order that reuses the code, direction, price rule and offset
				// of the close order, with the preset text in slot 2.
				pendingParams = new String[9];
				pendingParams[0] = stockCode;
				pendingParams[2] = strAllow;
				// 委托价格
				if (paramsj[3].equals("B")) {
					pendingParams[1] = goodsInfo.buyPrice; // 开仓、卖 -> 平仓、买
				} else {
					pendingParams[1] = goodsInfo.sellPrice; // 开仓、买 -> 平仓、卖
				}
				pendingParams[3] = paramsj[3]; // direction
				pendingParams[4] = "0"; // 开仓定价方式
				pendingParams[5] = "0"; // 定时
				pendingParams[6] = "0"; // eventTime
				pendingParams[7] = "0";
				pendingParams[8] = paramsj[8]; // 点差
			}

			// With tradeOk equal to 1 the user confirms in a dialog whose confirm button receives
			// paramsj; otherwise the order goes out at once.
			boolean isManual = TradePreferences.create(this).tradeOk == 1 ? true : false;
			if (isManual) {

				String commodityName = goodsInfo.name; // name
				// 显示对话框
				StringBuilder sb = new StringBuilder();
				sb.append("商品：" + commodityName + "[" + paramsj[0] + "]\n"); // 商品
				sb.append("价格：" + paramsj[1] + "\n"); // 委托价格
				sb.append("数量：" + paramsj[2] + "\n"); // 委托数量
				sb.append("方式：");
				// Slot 5 is set to 0 above, so this branch runs and the dialog names the market
				// close and its offset.
				if (paramsj[5].equals("0")) // 定价方式
				{
					if (paramsj[3].equals("B")) {
						sb.append("市价平仓买入");
					} else {
						sb.append("市价平仓卖出");
					}
					sb.append("\n");
					sb.append("点差：");
					if (!paramsj[8].equals("")) { // 点差
						sb.append(paramsj[8]);
					} else {
						sb.append("未设置");
					}
				}

				sb.append("\n");
				sb.append("反手数量：" + reverseAmount + "\n");
				sb.append("确定下单吗？");

				CustomDialog customDialog = new CustomDialog(this);
				customDialog.setTitleText("订单信息");
				customDialog.setContentText(sb.toString()); // content
				customDialog.setNegativeButtonColor();
				customDialog.setPositiveButton("确定", new MarketCloseDialogListener(this, paramsj));
				customDialog.setNegativeButton("取消", new MarketCloseCancelListener(this));
				customDialog.show();
			} else {
				// With a follow-up pending, the close order is sent with serial 9876, the value
				// updateUI matches in msg.arg1 of a 406 reply before sending pendingParams.
				if (pendingParams != null) {
					PositionService.getInstance(this).placeOrderWithSerial(paramsj, "9876");
				} else {
					PositionService.getInstance(this).placeOrder(paramsj);
				}

			}
		}

	}

	private String getDirection() {
		// 平仓买卖方向
		String direction = buyRadio.isChecked() ? "B" : "S";
		return direction;
	}

	@Override
	public void updateUI(Message msg) {
		// A 500 message reports a quote-service result; arg2 200 also stops quote updates and
		// clears isQuoteReady before the dialog is shown.
		switch (msg.what) {
		case 500:
			int quoteCode = msg.arg2;
			String quoteMsg = (String) msg.obj;
			if (quoteCode == 200) {
				// 注销商品信息接口
				QuoteRequester.getInstance().unregister(this);
				AppConfig.isQuoteReady = false;
			}
			DialogHelper.showConfirmDialog(this, quoteMsg, new MarketCloseResultListener(this, quoteCode));
			break;
		default:
			break;
		}

		// 平仓委托下单返回
		String resultCode = String.valueOf(msg.what);
		if (resultCode.equals("406")) { // 下单
			String resultMsg = (String) msg.obj;
			// A reply tagged 9876 belongs to the close order of a two-step submit: the follow-up
			// order is sent and cleared instead of showing the result.
			if (msg.arg1 == 9876) {
				PositionService.getInstance(this).placeOrder(pendingParams);
				pendingParams = null;

			} else {
				DialogHelper.showConfirmDialog(this, String.valueOf(resultMsg), new MarketCloseResultConfirmListener(this));
			}
		} else if (resultCode.equals("416") || resultCode.equals("57") || resultCode.equals("78")) { // 商品信息
			// Quote messages 416, 57 and 78 refresh only the price and its color from
			// PositionStore; a missing quote is skipped.
			TradeQuote goodsInfo = PositionStore.getInstance().getStock(stockCode);
			if (goodsInfo != null) {
				marketPriceView.setText(goodsInfo.newPrice);
				marketPriceView.setTextColor(getCompareColor(goodsInfo.newPrice, goodsInfo.lastClose));
			}
		}
	}

	/* 返回json中的值 */
	private String getJsonValue(String key) {
		String value = null;
		if (paramsJson != null && key != null) {
			if (paramsJson.has(key)) {
				try {
					value = paramsJson.getString(key);
				} catch (JSONException e) {
				}
			}
		}
		return value;
	}

	@Override
	public final void startQuote() {
		PositionService.getInstance(this).requestQuoteInfo(stockCode); // 请求数据
	}

	@Override
	public final void stopQuote() {
		PositionService.getInstance(this).requestGoodsInfoAtQuote(stockCode); // 关闭请求
	}
}
