/*
 * Sends every click on the attached view to SetEarlyWarning.hideKeyboard for the held screen.
 */
package com.lorsaren.market.warning;

import android.view.View;

final class SetWarningClickListener implements View.OnClickListener {

    final SetEarlyWarning warning;

    SetWarningClickListener(SetEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(View view) {
        SetEarlyWarning.hideKeyboard(warning);
    }
}
