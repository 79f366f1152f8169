/*
 * Dialog button handler with an empty body, so pressing it changes no state of the held
 * QuoteEarlyWarning.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;

/**
 * 取消删除：对话框自行关闭，不做其他处理
 */
final class WarningCancelListener implements DialogInterface.OnClickListener {

    final QuoteEarlyWarning warning;

    WarningCancelListener(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(DialogInterface dialoginterface, int j) {
    }
}
