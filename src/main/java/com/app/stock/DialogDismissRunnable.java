/*
 * Closes a dialog when a delayed Handler post runs it.
 */
package com.app.stock;

import com.lorsaren.widget.CustomDialog;

/**
 * 对话框关闭任务（Runnable）。
 * 持有 {@link CustomDialog} 引用，在延迟任务执行时调用 dialog.dismiss() 关闭对话框。
 * 用于 {@link DialogHelper#showProgressDialog} 中定时关闭提示框。
 */
final class DialogDismissRunnable implements Runnable {

    private final CustomDialog dialog;

    DialogDismissRunnable(final CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void run() {
        // After the delay the dialog may already be closed or its page gone, so any exception is
        // caught and logged instead of escaping the Handler callback.
        try {
            this.dialog.dismiss();
        } catch (Exception tableException) {
            System.out.println("关闭对话框时出现异常");
        }
    }
}
