/*
 * Login button handler: it hides the keyboard, copies the typed name and password into JMain,
 * marks the client logged out and calls attemptLogin. On false it sets autoLoginPending, swaps in
 * the action button and dispatches code 98. Either way, flagA and queryMode become 1 and the
 * config reloads.
 */
package com.lorsaren;

import android.view.View;

import com.app.stock.AppConfig;
import com.lorsaren.shared.ActivityBridge;

final class LoginClickListener implements View.OnClickListener {

	final JMain main;

	LoginClickListener(JMain main) {
		this.main = main;
	}

	public final void onClick(View view) {
		JMain.hideSoftInput(this.main);
		this.main.savedName = this.main.nameInput.getText().toString();
		this.main.savedPassword = this.main.passwordInput.getText().toString();
		this.main.reconnectEnabled = true;
		AppConfig.isLoggedIn = false;

		if (!this.main.attemptLogin()) {
			this.main.autoLoginPending = true;
			this.main.loginButton.setVisibility(View.GONE);
			this.main.actionButton.setVisibility(View.VISIBLE);
			ActivityBridge.dispatchCode(98);
		}
		this.main.sessionState.config.flagA = 1;
		this.main.sessionState.config.queryMode = 1;
		this.main.sessionState.config.reload();
	}
}
