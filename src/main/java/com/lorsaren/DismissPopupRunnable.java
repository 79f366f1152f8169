/*
 * Re-shows the account popup, dismissing any open one first so that JMain.showAccountPopup starts
 * from a closed popup.
 */
package com.lorsaren;

final class DismissPopupRunnable implements Runnable {
    final JMain main;

    DismissPopupRunnable(JMain jmain) {
        this.main = jmain;
    }

    public void run() {
        if (this.main.accountPopup != null) {
            this.main.accountPopup.dismiss();
        }
	JMain.showAccountPopup(this.main);
    }
}
