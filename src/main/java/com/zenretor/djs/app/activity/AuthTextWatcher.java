/*
 * Enables or disables the login button as text is typed. onTextChanged checks the edited text
 * together with the password field held by the shared AuthActivity, then sets the button's
 * clickability and background; the other two callbacks do nothing.
 */
package com.zenretor.djs.app.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaren.qingxidazong.R;

// 输入内容变化时更新登录按钮状态
final class AuthTextWatcher implements TextWatcher {
	final AuthActivity activity;

	AuthTextWatcher(AuthActivity authact) {
		activity = authact;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	@SuppressLint("NewApi")
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Both s and the password field must hold at least 4 characters; with lengths 4 and 3 the
		// else branch runs and the button stays unclickable.
		if (s.length() >= 4 && activity.loginPwdInput.getText().toString().length() >= 4) {
			activity.loginButton.setClickable(true);
			activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_login_round_selector));
			activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_text_color_selector));
		} else {
			activity.loginButton.setClickable(false);
			activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_login_round_disable));
			activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_text_color_selector));
		}
	}
}
