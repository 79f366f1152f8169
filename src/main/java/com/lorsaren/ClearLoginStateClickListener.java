package com.lorsaren;

import android.view.View;

import com.app.stock.AppConfig;

final class ClearLoginStateClickListener implements View.OnClickListener {
    final JMain main;

    ClearLoginStateClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.isLoggedIn = true;
        this.main.autoLoginPending = false;
        this.main.reconnectEnabled = false;
        // Disconnects the session, then stops the session service, swaps the action button back
        // to the login button and shows the login form that holds it.
        JMain.getAppCallback().getTradeSession().disconnect();
        this.main.serviceManager.sessionService.disconnect();
        this.main.loginButton.setVisibility(View.VISIBLE);
        this.main.actionButton.setVisibility(View.GONE);
        this.main.showLoginForm();
        this.main.pendingText = "";
        this.main.message = "";
    }
}
