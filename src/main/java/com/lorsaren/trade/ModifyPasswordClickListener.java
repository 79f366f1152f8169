/*
 * Click handler that closes the password change activity through finishWithAnimation, without
 * submitting anything.
 */
package com.lorsaren.trade;

import android.view.View;

final class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyTradePasswordActivity activity;

    ModifyPasswordClickListener(ModifyTradePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithAnimation();
    }
}
