/*
 * Hides the QuoteEarlyWarning keyboard on each click, whatever view was clicked.
 */
package com.lorsaren.market.warning;

import android.view.View;

final class WarningClickListener implements View.OnClickListener {

    final QuoteEarlyWarning warning;

    WarningClickListener(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(View view) {
        warning.hideKeyboard();
    }
}
