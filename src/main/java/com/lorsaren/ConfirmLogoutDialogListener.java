/*
 * On confirm, returns the login screen to its initial auto-login state through
 * JMain.allowAutoLogin and then shows the welcome view.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ConfirmLogoutDialogListener implements DialogInterface.OnClickListener {
    final JMain main;

    ConfirmLogoutDialogListener(JMain main2) {
        super();
        this.main = main2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        JMain.getAppCallback().getTradeSession().isConnected();
        // 恢复初始状态
        JMain.allowAutoLogin(main);
        // 显示"欢迎界面"
        main.showWelcome();
    }

}
