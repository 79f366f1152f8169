/*
 * Restores the login button over the action button, clears autoLoginPending, and then returns
 * JMain to its initial state through allowAutoLogin.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class ResetAfterDialogListener implements DialogInterface.OnClickListener {
    final JMain main;

    ResetAfterDialogListener(JMain main2) {
        super();
        this.main = main2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.main.loginButton.setVisibility(View.VISIBLE);
        this.main.actionButton.setVisibility(View.GONE);

        // 自动登录取消
        this.main.autoLoginPending = false;

        // 恢复初始状态
        JMain.allowAutoLogin(main);
    }

}
