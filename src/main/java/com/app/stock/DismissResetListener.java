/*
 * Attached by showNetworkDialog. Clearing both values when its dialog closes lets the next call
 * from any page build a fresh dialog.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.lorsaren.shared.state.AppState;

/**
 * 对话框消失重置监听器。
 * 当对话框被关闭时，将全局对话框显示标志重置为 false，
 * 允许此后再次弹出新的对话框。
 */
final class DismissResetListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppState.dialogShowing = false;
        DialogHelper.lastDialogContext = "";				// 确保相同页面也能立刻显示对话框
    }
}
