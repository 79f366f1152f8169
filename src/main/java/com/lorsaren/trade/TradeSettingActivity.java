/*
 * Trade settings screen. It has one toggle for the order tip and an exit button that asks before
 * leaving trading. It returns to its caller through finishWithResult, whose Intent carries
 * "exit_trade" and "modify_password_success" extras. Static helpers check a typed entrust price or
 * quantity against fixed ranges before writing them to the shared TradePreferences. A
 * password-change result under request code 1000 also ends trading.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.log.Log2.AppLog;
import app.util.AndroidUtils;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.math.BigDecimal;

public class TradeSettingActivity 
	extends FinishAnimationActivity 
	implements View.OnClickListener, TradeSettingCellListener 
{
	
	/**
	 * 设置字典。
	 */
	TradePreferences tradeSettings;

	/**
	 * Returned when Back is pressed. It starts as RESULT_CANCELED.
	 */
	private int resultCode = RESULT_CANCELED;
	
	private SettingReloadTask clickHandler = new SettingReloadTask(this);
	private SettingRefreshTask changeHandler = new SettingRefreshTask(this);
	
	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Android requires window features to be requested before setContentView. Calling it later
        // throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trade_setting_main);
        
        TextView back = (TextView)findViewById(R.id.back_id);
        TextView title = (TextView)findViewById(R.id.title_id);
		back.setText(R.string.trade);
        findViewById(R.id.back_id).setOnClickListener(this);
        title.setText(R.string.trade_setting);
        
        tradeSettings = TradePreferences.create(this);
        
        // 交易提示
        TradeSettingCell cellOrderTip = (TradeSettingCell)findViewById(R.id.cell_order_tip_id);
        cellOrderTip.setTitle();
        cellOrderTip.setListener(this);
        // The toggle shows checked only when the stored tradeOk is 1.
        cellOrderTip.setChecked(tradeSettings.tradeOk == 1);

        // 注销 
        ((Button)findViewById(R.id.exit_id)).setOnClickListener(
        		new SettingClickListener(this));
	}

	/**
	 * Puts both flags into the result Intent, sets it with the given code and closes with the
	 * finish animation.
	 */
	final void finishWithResult(
			int resultCode, boolean exitTrade, boolean modifyPasswordSuccess) {
		Intent intent = new Intent();
		
		intent.putExtra("modify_password_success", modifyPasswordSuccess);
		intent.putExtra("exit_trade", exitTrade);
		setResult(resultCode, intent);
		
		finishWithAnimation();
	}

	/**
	 * 退出按钮：先询问是否退出交易。
	 */
	final void handleSettingClick() {
		// Only opens a confirmation dialog here. Leaving is decided by the dialog's buttons.
		showExitDialog(this);
	}

	/**
	 * 询问是否退出交易。
	 */
	static void showExitDialog(TradeSettingActivity activity) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitleText("系统提示");
		dialog.setContentText("是否退出交易？");
		dialog.setPositiveButton("确定", new ConfirmResetListener(activity));
		dialog.setNegativeButton("取消", new CancelDialogListener(activity));
		dialog.setNegativeButtonColor();
		dialog.show();
	}

	/**
	 * 校验并保存委托价格：最多四位小数，范围 0.0001 ~ 999.9999。
	 */
	static void saveEntrustPrice(TradeSettingActivity activity, String value) {
		// Accepts a decimal that is not empty and not "0". Anything with more than four digits
		// after the point is rejected, for example "1.23456". Every rejection shows a toast, and
		// only an accepted value is saved.
		if (TextUtil.isNumeric(value, true) && !value.equals("") && !value.equals("0")) {
			if (value.contains(".") && value.length() - 1 - value.indexOf(".") > 4) {
				ToastUtil.show(activity, "");
			} else {
				// The value is compared against the bounds as a BigDecimal, and its toString is
				// saved, so "12.50" is stored as "12.50".
				BigDecimal price = new BigDecimal(value);
				BigDecimal maxPrice = new BigDecimal(String.valueOf(999.9999F));
				BigDecimal minPrice = new BigDecimal(String.valueOf(0.0001F));
				if (price.compareTo(maxPrice) > 0) {
					ToastUtil.show(activity, "");
				} else if (price.compareTo(minPrice) < 0) {
					ToastUtil.show(activity, "");
				} else {
					String text = price.toString();
					if (!TextUtil.isBlank(text)) {
						activity.tradeSettings.entrustPrice = text;
						activity.tradeSettings.save();
					}
				}
			}
		} else {
			ToastUtil.show(activity, "");
		}
	}

	static void exitTrade(TradeSettingActivity activity) {
		// Finishes with RESULT_OK and the exit flag set, leaving the password flag false.
		activity.finishWithResult(RESULT_OK, true, false);
	}

	/**
	 * 校验并保存委托数量：范围 1 ~ 99999。
	 */
	static void saveOrderQuantity(TradeSettingActivity activity, String value) {
		// Only whole numbers from 1 to 99999 are saved. Example: "12" is saved and "100000" is
		// rejected. A digit string too long for an int makes Integer.parseInt throw.
		if (TextUtil.isNumeric(value, false) && !value.equals("") && !value.equals("0")) {
			int quantity = Integer.parseInt(value);
			if (quantity > 0 && quantity <= 99999) {
				activity.tradeSettings.entrustNumber = quantity;
				activity.tradeSettings.save();
			} else {
				String message = "保存失败，value=" + quantity;
				ToastUtil.show(activity, "");
			}
		} else {
			ToastUtil.show(activity, "");
		}
	}

    @Override
    public void onClick(View v) {
    	// Back hides the keyboard and finishes with the stored result code, without asking to
    	// leave trading.
    	switch (v.getId()) {
	    	case R.id.back_id:
	    	case R.id.back_text_id:
	    		AndroidUtils.hideKeyboard(this);
	    		finishWithResult(resultCode, false, false/*modifyPasswordSuccess*/);
	    		break;
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("TradeSettingActivity", "requestCode=" + requestCode + ", resultCode=" + resultCode);
    	switch (requestCode) {
    	// Only RESULT_OK with modify_password_success set ends trading. Any other result leaves
    	// the screen open.
    	case 1000:
    		if (resultCode == RESULT_OK) {
                if (data != null && data.getBooleanExtra("modify_password_success", false)) {
                	// 修改完密码后退出交易
                	finishWithResult(RESULT_OK, true/*exitTrade*/, true/*modifyPasswordSuccess*/);
                    AppLog.debug("TradeSettingActivity", "修改交易密码完成。");
                }
    		}
    		break;
    	}
    }

    /**
     * refresh and updateUI are empty implementations.
     */
    @Override
	public void refresh(boolean hasFocus) {
	}

	@Override
	public void updateUI(Message msg) {
	}
	
	/**
	 * 选项改变，保存设置。
	 */
	@Override
	public final void onCellAction(TradeSettingCell cell, CheckBox checkBox) {
		// Unchecking the order tip opens a warning dialog, and both its buttons receive the
		// checkbox. Checking it again shows no dialog.
		switch (cell.getId()) {
		case R.id.cell_order_tip_id://委托提示
			if (!checkBox.isChecked()) {
				SpannableStringBuilder title = new SpannableStringBuilder("警告");
				SpannableStringBuilder msg = new SpannableStringBuilder(AppConfig.getTradeWarning());
				new CustomDialog(this).setTitleText(title)
				.setNegativeButton("取消", new EnableCheckedListener(this,checkBox))
				.setPositiveButton("确定", new DisableCheckedListener(this,checkBox))
				.setContentText(msg).setContentGravityLeft().show();
			}
			
			// tradeOk is written from the checkbox state right away and saved at the end, before
			// the dialog is answered.
			tradeSettings.tradeOk = checkBox.isChecked() ? 1 : 0;
			break;
        }
		
		tradeSettings.save();
	}
}
