/*
 * Positive button of showNetworkDialog. Each click starts its own thread and touches only the
 * AppContext connection, unlike ReconnectClickListener, which also reconnects TradeSession.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.auth.login.AppContext;

/**
 * 重连按钮点击监听器。
 * 点击后让 AppContext 持有的连接重新连接。
 * 用于网络异常对话框中的"重连"按钮。
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(() -> AppContext.getInstance().connection.connect()).start(); // 连接会等待打开，不占界面线程
    }
}
