/*
 * Empties the password field and the in-memory password in the session's server settings, leaving
 * the user id as it is; nothing is saved here.
 */
package com.lorsaren;

import android.view.View;

final class ClearPasswordClickListener implements View.OnClickListener {
    final JMain main;

    ClearPasswordClickListener(JMain jmain) {
        this.main = jmain;
    }

    @Override
    public final void onClick(View view) {
        main.passwordInput.setText("");
        main.sessionState.serverSettings.userPw = "";
    }
}
