/*
 * Toggles the account popup. A showing popup is dismissed. While the keyboard is up or a scroll is
 * pending, the click only hides the keyboard and marks scrollPending. Otherwise it opens the
 * popup.
 */
package com.lorsaren;

import android.view.View;

final class PopupToggleClickListener implements View.OnClickListener {
    final JMain main;

    PopupToggleClickListener(JMain jmain) {
        this.main = jmain;
    }

    public final void onClick(View view) {
        // 判断帐户列表弹窗是否已经显示
        if (main.accountPopup != null && main.accountPopup.isShowing()) {
            if (main.accountPopup != null) {
                main.accountPopup.dismiss();
            }
            main.scrollPending = false;
            return;
        }
        // The popup is not shown in this branch.
        if(main.keyboardShown || main.scrollPending){
            main.scrollPending = true;
            JMain.hideSoftInput(main);
            return;
        }

        main.scrollPending = false;

        // 显示帐户列表弹窗
        JMain.showAccountPopup(main);
    }
}
