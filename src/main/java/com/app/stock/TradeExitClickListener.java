/*
 * Negative button of showDisconnectedDialog. Its steps match LogoutClickListener, and
 * FlagResetDismissListener clears the same flag again when the dialog closes.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.brilaria.net.TradeSession;
import com.lorsaren.shared.ActivityBridge;

/**
 * 退出交易按钮监听器（断线对话框中使用）。
 * 点击后分发代码 34849，并清除交易会话标志。
 */
final class TradeExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(34849);
        TradeSession.getInstance().isSyncing = false;
    }
}
