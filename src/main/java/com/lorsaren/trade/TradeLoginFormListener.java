package com.lorsaren.trade;

import android.widget.CompoundButton;
import android.view.View;

import com.app.stock.DialogHelper;
import com.brilaria.net.TradeSession;

/**
 * The trade login form: the risk box enables 登录, and 登录 keeps the account for the next start
 * and logs in to the trade server with the account and trade password.
 */
final class TradeLoginFormListener implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	final TradeLoginActivity activity;

	TradeLoginFormListener(TradeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.loginButton.setEnabled(checked);
	}

	@Override
	public final void onClick(View view) {
		String account = activity.accountInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString();
		if (account.equals("") || password.equals("")) {
			DialogHelper.showPlainMessageDialog(activity, "请输入资金账号和交易密码");
			return;
		}
		activity.getSharedPreferences("TradeAccount", TradeLoginActivity.MODE_PRIVATE).edit()
				.putString("TradeAcc", account).commit();
		activity.loginButton.setEnabled(false);
		TradeSession.getInstance().connection.login(account, password);
	}
}
