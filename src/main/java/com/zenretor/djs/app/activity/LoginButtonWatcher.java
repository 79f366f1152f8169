/*
 * Text watcher that makes the login button clickable only when both the watched field and the
 * login name field hold at least four characters.
 */
package com.zenretor.djs.app.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaren.qingxidazong.R;

final class LoginButtonWatcher implements TextWatcher {
	final AuthActivity activity;

	LoginButtonWatcher(AuthActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void afterTextChanged(Editable value) {
	}

	@Override
	public final void beforeTextChanged(CharSequence value, int start, int count, int after) {
	}

	@Override
	@SuppressLint("NewApi")
	public final void onTextChanged(CharSequence value, int start, int before, int count) {
		// Value is the watched field's new text. A four-character value with a three-character
		// name leaves the button disabled, while four and four enable it.
		if (value.length() >= 4 && activity.loginNameInput.getText().toString().length() >= 4) {
			activity.loginButton.setClickable(true);
			// View.setBackground exists only from API level 16, and the NewApi annotation
			// suppresses lint's warning about it. The text color selector is the same in both
			// branches; only background and clickability change.
			activity.loginButton
					.setBackground(activity.getResources().getDrawable(R.drawable.btn_login_round_selector));
			activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_text_color_selector));
		} else {
			activity.loginButton.setClickable(false);
			activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_login_round_disable));
			activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_text_color_selector));
		}
	}
}
