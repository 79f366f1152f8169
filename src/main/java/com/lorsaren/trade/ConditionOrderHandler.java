/*
 * Drives a condition-order panel. A submit click validates the trigger price, the opponent price
 * and the quantity, then builds an eight-field order array and shows a confirmation dialog whose
 * confirm button hands the array to OrderConfirmListener. The same click handler also cycles the
 * trigger direction and fills the opponent price with the market-price label. onResponse shows the
 * available amount for message 310 and reports success for 701. applyMarketPrice passes the
 * current entrust's code and price to the session's submitOrder. submitWarning sends a price alert
 * built from warningArgs when the warning box is checked.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.log.Log2;
import app.util.PushHelper;
import app.util.TextUtil;
import com.app.stock.DialogHelper;
import com.auth.login.AppContext;
import com.garsanex.protocol.AddMonitorReq;
import com.garsanex.protocol.QuoteSettings;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.trade.dataset.EnableAmountDataset;
import com.lorsaren.widget.CustomDialog;

public final class ConditionOrderHandler implements View.OnClickListener {
	private Context context;
	/**
	 * Supplies the current account; that account's book decimals limit the decimal places accepted
	 * in price input.
	 */
	private AppContext tradeManager;


	private Button priceTypeButton;

	/**
	 * Index into priceTypeBackgrounds: 0 triggers when the price reaches the condition from below
	 * (>=, temp[6] "1"), and any other value triggers from above (<=, temp[6] "0").
	 */
	private int priceType;
	private EditText opponentPriceInput, priceInput, quantityInput;
	private TextView marketPriceText, resultText, contractText;
	private CheckBox warningCheckBox;
	private RadioButton openRadio, buyRadio, sellRadio, closeRadio,
			closeTodayRadio;

	/**
	 * One background per trigger direction; its length sets how many values priceType cycles
	 * through before wrapping to 0.
	 */
	private int[] priceTypeBackgrounds;

	/**
	 * Counts the characters after the first dot and accepts the string if that count is at most
	 * the account book's decimals, or 0 with no account. With decimals 2, "12.34" gives 5-(2+1)=2
	 * and passes, while "12.345" gives 3 and fails. A string without a dot, including "", always
	 * passes.
	 */
	private boolean checkDecimals(String number) {
		int count = 0;
		if (number.contains(".")) {
			count = number.length() - (number.indexOf(".") + 1);
		}
		int decimals = tradeManager.currentAccount != null ? tradeManager.currentAccount.book.decimals
				: 0;
		if (count <= decimals) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * The body is cast to ResponseTable before the type is checked, so a non-table body throws
	 * ClassCastException even for ignored types.
	 */
	public final void onResponse(int messageType, Object messageBody) {
		ResponseTable table = (ResponseTable) messageBody;
		// 310 shows the enable amount from the table, with empty or "0" shown as "-"; 701
		// dispatches code 1113 and shows the success message with code 6501; other types do
		// nothing.
		if (messageType == 310) {
			String result = new EnableAmountDataset(table).getEnableAmount();
			if("".equals(result)||"0".equals(result))
				resultText.setText("-");
			else
				resultText.setText(result);
		}else if(messageType==701){
			ActivityBridge.dispatchCode(1113);
			ActivityBridge.showMessageWithCode("添加条件单成功！", 6501);
		}
	}

	public final boolean applyMarketPrice() {
		String contractCode = this.accountSession.currentEntrust.code;
		String price = this.accountSession.currentEntrust.price;
		// A price of "0" or empty falls back to defaultPrice; if the result still fails
		// TextUtil.isNumeric, the result shows "-" and nothing is submitted.
		if (price.equals("0") || price.equals("")) {
			price = this.accountSession.currentEntrust.defaultPrice;
		}
		if (!TextUtil.isNumeric(price, true)) {
			this.resultText.setText("-");
			return false;
		}
		this.accountSession.submitOrder(contractCode, price, 0);
		return true;
	}


	/**
	 * Source of the current entrust used for validation and for the order array; onClick and
	 * applyMarketPrice read it directly, so it must be set first.
	 */
	TradeSession accountSession;

	/**
	 * Alert parameters read by submitWarning: [0] market, [1] code, [2] "1" for an upper limit,
	 * anything else for a lower one, [3] the price.
	 */
	String[] warningArgs;
	public final void submitWarning() {
		try {
			// Nothing is sent unless the warning box is checked, but warningArgs is still cleared
			// in finally.
			if (this.warningCheckBox.isChecked()) {
				String[] temp = warningArgs;
				AddMonitorReq msg = new AddMonitorReq();

				msg.market = (short) TextUtil.parseIntOrZero(temp[0]);
				msg.code = temp[1].getBytes("UTF-8");
				String value = temp[3];
				// An empty price stops here with a message, and the return still runs the finally
				// block.
				if (value.equals("")) {
					ActivityBridge.showMessage("价格输入错误，无法添加预警消息！");
					return;
				}
				float max = 0f, min = 0f;
				// Example: [2] "1" and [3] "12.5" give flags 0x01, open 12.5 and high 0; any other
				// [2] gives flags 0x02 and puts 12.5 in high instead.
				if ("1".equals(temp[2])) {
					msg.flags = 0x01;
					max = Float.parseFloat(value);
				} else {
					msg.flags = 0x02;
					min = Float.parseFloat(value);
				}
				msg.open = max;
				msg.high = min;
				msg.low = 0f;
				msg.close = 0f;
				msg.avgPrice = 0f;
				msg.ratio = 0f;
				msg.interval = QuoteSettings.serverValue;
				msg.count = 15;

				// ------------------------------- Debug -------------------------------

				StringBuilder buffer = new StringBuilder();
				buffer.append("预警>>").append("[");
				buffer.append("市场=").append(msg.market).append(", ");
				buffer.append("代码=").append(TextUtil.bytesToString(msg.code))
						.append(", ");
				buffer.append("价格上限=").append(msg.open).append(", ");
				buffer.append("价格下限=").append(msg.high).append(", ");
				buffer.append("现手上限=").append(msg.low).append(", ");
				buffer.append("成交量上限=").append(msg.close).append(", ");
				buffer.append("持仓上限=").append(msg.avgPrice).append(", ");
				buffer.append("成交额上限=").append(msg.ratio).append("]");

				// The summary is logged before addMonitor, so an alert appears in the log even if
				// sending throws.
				Log2.errorLog.infoToFile(buffer.toString());

				AppContext.getInstance().addMonitor(msg);
			}
			
		} catch (Exception ex) {
		} finally {
			// Clearing in finally means each warningArgs value is used at most once, even when
			// parsing or sending throws.
			warningArgs = null;
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_id:
				// This local shadows the tradeManager field, and only its conditional-order
				// support decides whether the submit proceeds or the disabled dialog appears.
				TradeSession tradeManager = TradeSession.getInstance();
			if (tradeManager.supportsConditionalOrder()) {
				// A missing entrust or an empty code stops the submit before any input is read.
				if (this.accountSession.currentEntrust == null
						|| this.accountSession.currentEntrust.code
								.equals("")) {
					ActivityBridge.showMessage("请选择商品后再添加条件单！");
				} else {
					String priceStr = priceInput.getText().toString();
					String numberStr = this.quantityInput.getText().toString();
					String orgPriStr = opponentPriceInput.getText().toString();
					String marketStr = this.context.getResources().getString(
							R.string.curMarketPrice);
					double curPrice = TextUtil.parseRoundedDouble(
							marketPriceText.getText().toString(), 4);
					double inPrice = TextUtil
							.parseRoundedDouble(priceStr, 4);
					boolean isNum = TextUtil.isNumeric(priceStr, true);
					boolean orgIsNum = TextUtil.isNumeric(orgPriStr, true);
					// Checks run in this order and the first failure shows its message: trigger
					// price empty or not numeric, too many decimals, trigger already reached, then
					// opponent price and quantity.
					if (priceStr.equals("") || !isNum) {
						ActivityBridge.showMessage("当前没有价格或输入错误！");
					} else if (!checkDecimals(priceStr)) {
						ActivityBridge.showMessage("当前没有价格或输入错误！");
					} else if ((this.priceType == 0 && curPrice >= inPrice)||(this.priceType ==1 && curPrice<=inPrice)) {
						this.priceInput.requestFocus();
						this.priceInput.setSelection(this.priceInput
								.getText().toString().length());
						DialogHelper
								.showMessageDialog(this.context, "系统提示",
										"当前价格已达到触发条件，请重新设置条件价格！");
					} else if ("".equals(orgPriStr)
							|| marketStr.equals(orgPriStr) || orgIsNum) {
						// An empty value has no dot, so checkDecimals lets it through.
						if(!checkDecimals(orgPriStr)){
							ActivityBridge.showMessage("当前没有价格或输入错误！");
						}else if (numberStr.equals("")
								|| numberStr.equals("0")) {
							ActivityBridge.showMessage("成交量不能为空或为0，请重新输入！");
						} else if (!TextUtil
								.isNumeric(numberStr, false)) {
							ActivityBridge.showMessage("输入数量不合法，请重新输入！");
						} else {
							// Array layout: [0] code, [1] market flag, [2] price, [3] quantity,
							// [4] B or S, [5] 0 open, 1 close, 2 close today, [6] trigger
							// direction, [7] trigger price.
							String[] temp = new String[8];
							temp[0] = this.accountSession.currentEntrust.code;
							// The literal 市价 becomes empty, and an empty price marks a market
							// order: [1] "1" with empty [2]; otherwise [1] is "0" and [2] holds
							// the price.
							if (orgPriStr.equals("市价")) {
								orgPriStr = "";
							}
							if (orgPriStr.equals("")) {
								temp[1] = "1";
								temp[2] = "";
							} else {
								temp[1] = "0";
								temp[2] = orgPriStr;
							}
							temp[3] = this.quantityInput.getText().toString();
							if (this.buyRadio.isChecked()) {
								temp[4] = "B";
							} else if (this.sellRadio.isChecked()) {
								temp[4] = "S";
							}
							if (this.openRadio.isChecked()) {
								temp[5] = "0";
							} else if (this.closeRadio.isChecked()) {
								temp[5] = "1";
							} else if (this.closeTodayRadio.isChecked()) {
								temp[5] = "2";
							}
							if (this.priceType == 0) {
								temp[6] = "1";
							} else {
								temp[6] = "0";
							}
							temp[7] = this.priceInput.getText().toString();
							// The confirmation text restates the array: [6] "1" shows >=, [5]
							// picks close today, close or open, and an empty [2] shows 市价.
							StringBuffer content = new StringBuffer();
							content.append("合约：")
									.append(this.contractText.getText()
											.toString()).append("[")
									.append(temp[0]).append("]").append("\n");
							content.append("条件：当价格")
									.append(temp[6].equals("1") ? ">=" : "<=")
									.append(temp[7]).append("\n");
							content.append("方向：")
									.append(temp[4].equals("B") ? "买入" : "卖出")
									.append("  ").append(
											temp[5].equals("2") ? "平今"
													: (temp[5].equals("1") ? "平仓"
															: "开仓")).append(
											"\n");
							content.append("数量：").append(temp[3]).append(
									"\n");
							content.append("价格：").append(
									temp[2].equals("") ? "市价" : temp[2])
									.append("\n");
							content.append("是否确认下单？");
							// The dialog is made not cancelable, and its confirm button hands this
							// handler and temp to OrderConfirmListener.
							CustomDialog dialog = new CustomDialog(
									this.context);
							dialog
									.setTitleText("条件单确认")
									.setContentText(content.toString())
									.setPositiveButton("确定",
											new OrderConfirmListener(this,
													temp))
									.setNegativeButton("取消",
											new CancelDialogClickListener(
													this)).setNotCancelable()
									.show();
						}
					} else {
						ActivityBridge.showMessage("当前没有价格或输入错误！");
					}
				}
			} else {
				PushHelper.showDisabledDialog(this.context);
			}
			break;

		case R.id.btnOrderPriceSpe:
			// Each press advances priceType and wraps it to 0 at the array length; with two
			// backgrounds it alternates 0, 1, 0.
			this.priceType++;
			if (this.priceType >= priceTypeBackgrounds.length) {
				this.priceType = 0;
			}
			priceTypeButton
					.setBackgroundResource(priceTypeBackgrounds[this.priceType]);
			break;

		case R.id.btnOpponPrice:
			// The market-price label put here is accepted as a valid opponent price at submit
			// time.
			String text = this.context.getResources().getString(
					R.string.curMarketPrice);
			opponentPriceInput.setText(text);
			opponentPriceInput.setSelection(text.length());
			opponentPriceInput.clearFocus();
			break;

		default:
			break;
		}
	}
}
