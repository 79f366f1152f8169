/*
 * Logs out from the button. It stops auto-login and reconnect, then resets the trade session
 * before the session service. It puts the login button back in place of the action button and
 * clears the pending text and message.
 */
package com.lorsaren;

import android.view.View;

import com.app.stock.AppConfig;

final class LogoutButtonClickListener implements View.OnClickListener {
    final JMain main;

    LogoutButtonClickListener(JMain jmain) {
        this.main = jmain;
    }

    public final void onClick(View view) {
        AppConfig.isLoggedIn = true;
        // 自动登录取消
        this.main.autoLoginPending = false;
        this.main.reconnectEnabled = false;
        // 重置会话
        JMain.getAppCallback().getTradeSession().reset();
        // 重置会话服务
        this.main.serviceManager.sessionService.reset();

        // 恢复初始登录状态
        main.loginButton.setVisibility(View.VISIBLE);
        main.actionButton.setVisibility(View.GONE);

        // 清空提示文本
        main.pendingText = "";
        // 清空消息
        main.message = "";

    }
}
