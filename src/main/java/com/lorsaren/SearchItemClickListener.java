/*
 * Fills the login fields from the saved account picked in the popup, puts each cursor at the end
 * of its text, then dismisses the popup; position indexes savedAccounts directly, so that list
 * must be in the adapter's order.
 */
package com.lorsaren;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AccountEntry;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final JMain main;

	SearchItemClickListener(JMain main) {
		this.main = main;
	}

	public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		String account = ((AccountEntry) this.main.savedAccounts.get(position)).getAccount();
		String password = ((AccountEntry) this.main.savedAccounts.get(position)).getPassword();
		this.main.nameInput.setText(account);
		this.main.nameInput.setSelection(this.main.nameInput.getText().length());
		this.main.passwordInput.setText(password);
		this.main.passwordInput.setSelection(this.main.passwordInput.getText().length());
		this.main.accountPopup.dismiss();
	}
}
