/*
 * Attached to showDisconnectedDialog, so the flag is cleared whenever that dialog reports a
 * dismissal, whichever button was pressed.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.brilaria.net.TradeSession;

/**
 * 对话框消失重置监听器。
 * 当"断线/重连"对话框被关闭时，清除交易会话中的标志。
 */
final class FlagResetDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        TradeSession.getInstance().isSyncing = false;
    }
}
