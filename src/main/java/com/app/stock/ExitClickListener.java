/*
 * Used by showConnectionErrorDialog. It shares its dispatch code with the kicked-dialog and
 * network-dialog handlers and ignores which button fired.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

/**
 * 退出按钮点击监听器。
 * 点击后分发代码 12345。
 * 用于连接错误对话框中的"退出"按钮。
 */
final class ExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(12345);
    }
}
