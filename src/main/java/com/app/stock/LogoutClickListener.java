/*
 * Negative button of showLoginFailedDialog. It dispatches first and then clears isSyncing on the
 * shared TradeSession instance, the same flag the reconnect and dismiss listeners clear.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.brilaria.net.TradeSession;
import com.lorsaren.shared.ActivityBridge;

/**
 * 退出按钮监听器（登录失败对话框中使用）。
 * 点击后分发代码 34849，并清除交易会话标志。
 * （与 TradeExitClickListener 行为相同，但用于不同对话框）
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(34849);
        TradeSession.getInstance().isSyncing = false;
    }
}
