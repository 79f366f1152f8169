/*
 * Positive button of showMessageDialog. Unlike the exit-style handlers it sends code 1111, and it
 * ignores which dialog or button fired.
 */
package com.app.stock;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

/**
 * 通知对话框确定按钮点击监听器。
 * 点击后分发代码 1111。
 * 用于信息提示对话框（showMessageDialog）的确定按钮。
 */
final class NoticeClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(1111);
    }
}
