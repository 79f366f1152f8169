/*
 * Login button handler that either starts or cancels a login, telling the two apart by whether the
 * button now shows the cancel text. Cancelling clears the stored account info and resets the
 * controls. Starting checks the account, password, server and, when shown, the verify code, and
 * writes the first failure to the status text before anything is sent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.net.TradeSession;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.qingxidazong.R;

final class LoginSubmitClickListener implements
		View.OnClickListener {
	final TradeLoginFragment fragment;

	LoginSubmitClickListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		String cancleText = fragment.getText(R.string.cancel).toString();
		// The button's label is the only state checked here, so any code that relabels the button
		// changes which branch the next click takes.
		if (fragment.loginButton.getText().toString().equals(cancleText)) {
			TradeAccountInfoWrap.clear();
			fragment.statusText.setText("取消登录");
			fragment.resetLoginControls();
			fragment.silent = true;
		} else {
			String account = fragment.accountEdit.getText()
					.toString();
			String password = fragment.passwordEdit.getText()
					.toString();
			String serverName = fragment.serverButton
					.getText().toString();

			if (account.equals("") || password.equals("")) {
				fragment.statusText.setText("账号或密码不能为空！");
			} else if (serverName.equals("")) {
				fragment.statusText.setText("请选择交易服务器！");
			} else {
				String verifycode = fragment.verifyCodeEdit
						.getText().toString();
				// The verify code is required only while its layout is visible, and it is still
				// passed, possibly empty, to TradeService.
				if ((fragment.verifyLayout.getVisibility() == View.VISIBLE)
						&& verifycode.equals("")) {
					fragment.statusText.setText("请输入验证码！");
				} else {
					TradeLoginFragment.disableLoginControls(fragment);
					fragment.statusText.setText("正在验证账号和密码... ");
					// The previous login's account state is cleared and the button switched to cancel before
					// login starts, so a second click cancels it.
					TradeAccountInfoWrap.clear();
					fragment.loginButton.setText(cancleText);

					// In TradeLoginActivity the login is the classic trade session's; its answers come
					// back as that screen's codes.
					if (fragment.getActivity() instanceof TradeLoginActivity) {
						TradeSession.getInstance().connection.login(account, password);
					} else {
						TradeService.getInstance(
								fragment.activity).login(account,
								password, verifycode, fragment.verifyId);
					}
					// silent is cleared for a started login and set on cancel, so it tells whether
					// the last click started or cancelled.
					fragment.silent = false;
				}
			}
		}
	}
}
