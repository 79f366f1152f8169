/*
 * Starts the upgrade download from the address in the session's auth reply, showing an error
 * message if building or starting it throws. In every case it then restores the login button and
 * JMain's initial auto-login state.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.lorsaren.common.MessageDisplay;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.system.UpgradeDownloadingHandler;

final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    final JMain main;

    UpgradeDialogListener(JMain main2) {
        super();
        this.main = main2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = null;

        try
        {
            uri = Uri.parse(JMain.getAppCallback().getTradeSession().getSessionInfo().getAuthReply().upAd);
            new UpgradeDownloadingHandler(main, uri.toString()).start();
        }
        catch(Exception ex)
        {
            MessageDisplay.show(main.getResources().getString(R.string.upgrade_wrong_uri));
        }
        // This runs whether or not the download started, so the login screen is usable either way.
        main.loginButton.setVisibility(View.VISIBLE);
        main.actionButton.setVisibility(View.GONE);
        main.autoLoginPending = false;

        // 恢复初始状态
        JMain.allowAutoLogin(main);
    }
}
