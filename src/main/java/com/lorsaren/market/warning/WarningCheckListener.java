/*
 * Switches the QuoteEarlyWarning screen between its "my list" and "add warning" views when the
 * selected radio button changes.
 */
package com.lorsaren.market.warning;

import android.widget.RadioGroup;

import com.lorsaren.qingxidazong.R;

final class WarningCheckListener implements RadioGroup.OnCheckedChangeListener {

    final QuoteEarlyWarning warning;

    WarningCheckListener(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // The keyboard is hidden on every change, even for ids that match neither case.
        warning.hideKeyboard();
        switch (i) {
        default:
            break;

        case R.id.rbMylist:
            warning.showMyWarning();
            break;

        case R.id.rbAddWarn:
            warning.showAddWarning();
            break;
        }
    }
}
