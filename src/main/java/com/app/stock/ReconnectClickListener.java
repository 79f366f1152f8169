/*
 * Reconnect button of showDisconnectedDialog; each click does all its work on a new thread.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.auth.login.AppContext;
import com.brilaria.net.TradeSession;

/**
 * 重连按钮监听器。
 * 点击后依次：
 *   1. 重新连接交易会话的连接
 *   2. 若非离线状态且 AppContext 的连接未连上，则重新连接它
 *   3. 清除交易会话标志
 */
final class ReconnectClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 连接会等待打开，不占界面线程
        new Thread(() -> {
            TradeSession.getInstance().connection.connect();

            // isOffline is tested first, so while offline the AppContext connection is left
            // untouched even when it is down.
            if (!AppContext.getInstance().isOffline &&
                    !AppContext.getInstance().connection.isConnected()) {
                AppContext.getInstance().connection.connect();
            }

            // Cleared only after both connect calls have returned on this worker thread.
            TradeSession.getInstance().isSyncing = false;
        }).start();
    }
}
