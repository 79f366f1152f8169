/*
 * Wires the exit button of showNetworkDialog to ActivityBridge, ignoring which dialog and button
 * fired.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

/**
 * 网络异常对话框退出按钮点击监听器。
 * 点击后分发代码 12345。
 */
final class CloseClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(12345);
    }
}
