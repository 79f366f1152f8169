/*
 * Puts the login button back in place of the action button, returns JMain to its initial state
 * with allowAutoLogin, and then clears autoLoginPending, so that flag ends as false whatever
 * allowAutoLogin set.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class ResetDialogListener implements DialogInterface.OnClickListener
{

    final JMain main;

    ResetDialogListener(JMain jmain)
    {
        main = jmain;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        main.loginButton.setVisibility(View.VISIBLE);
        main.actionButton.setVisibility(View.GONE);

        // 恢复初始状态
        JMain.allowAutoLogin(main);
        // Here autoLoginPending is cleared after allowAutoLogin; ResetAfterDialogListener clears
        // it before.
        main.autoLoginPending = false;
    }
}
