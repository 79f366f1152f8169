/*
 * Does the same steps as LogoutButtonClickListener: it halts auto-login and reconnect, resets the
 * trade session and then the session service, restores the login button over the action button,
 * and empties the pending text and message. A change to one should be mirrored in the other.
 */
package com.lorsaren;

import android.view.View;

import com.app.stock.AppConfig;

final class LogoutClickListener implements View.OnClickListener {
    final JMain main;

    LogoutClickListener(JMain jmain) {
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
