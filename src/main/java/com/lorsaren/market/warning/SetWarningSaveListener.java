/*
 * Handles the save click on the SetEarlyWarning screen by building an AddMonitorReq and passing it
 * to the screen's service. The checks run in order, and each one can stop the save before any
 * request is built.
 */
package com.lorsaren.market.warning;

import android.view.View;

import com.garsanex.protocol.AddMonitorReq;
import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

final class SetWarningSaveListener implements View.OnClickListener {

    final SetEarlyWarning warning;

    SetWarningSaveListener(SetEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(View view) {
        // Ends here when checkRequestInterval returns true, so validation is skipped and nothing
        // is sent.
        if (DialogHelper.checkRequestInterval())
            return;
        if (!SetEarlyWarning.validateInput(warning))
            return;
        SetEarlyWarning.hideKeyboard(warning);
        AddMonitorReq addmonitorreq = SetEarlyWarning.buildWarningRequest(warning);
        // Code 86 is dispatched only when sendAddMonitor returns true.
        if (warning.service.sendAddMonitor(addmonitorreq))
            ActivityBridge.dispatchCode(86);
    }
}
