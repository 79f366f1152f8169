/*
 * Does nothing on click; closing is left to the dialog.
 */
package com.app.stock;

import android.content.DialogInterface;

/**
 * HD 版本建议对话框确定按钮点击监听器。
 * 只是关闭对话框（由对话框自己完成），没有其他操作。
 */
final class HdHintClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
