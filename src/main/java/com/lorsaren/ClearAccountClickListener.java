/*
 * Clears both login inputs and the user id held in the session's server settings; unlike the
 * delete path, nothing is saved here.
 */
package com.lorsaren;

import android.view.View;

/**
 * 清空账号按钮
 */
final class ClearAccountClickListener implements View.OnClickListener {
    final JMain main;

    ClearAccountClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.nameInput.setText("");
        this.main.passwordInput.setText("");
        this.main.sessionState.serverSettings.userId = "";
    }
}
