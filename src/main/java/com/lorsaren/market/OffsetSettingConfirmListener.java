/*
 * Confirm handler that saves the offset settings, reports RESULT_OK (-1) to the caller and then
 * closes the activity with its animation.
 */
package com.lorsaren.market;

import android.view.View;

final class OffsetSettingConfirmListener implements View.OnClickListener {
    final KlineAveragePriceOffsetSettingActivity activity; // parent

    OffsetSettingConfirmListener(KlineAveragePriceOffsetSettingActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.settings.save();
        activity.setResult(-1);
        activity.finishWithAnimation();
    }
}
