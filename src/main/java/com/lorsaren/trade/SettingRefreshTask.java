/*
 * Runnable that passes the activity and its held text to TradeSettingActivity.saveOrderQuantity.
 */
package com.lorsaren.trade;

final class SettingRefreshTask implements Runnable {
    final TradeSettingActivity activity;
    /**
     * This starts as an empty string and is not reassigned anywhere in this class.
     */
    private String text;

    SettingRefreshTask(TradeSettingActivity activity) {
        this.activity = activity;
        text = "";
    }

    @Override
    public final void run() {
        TradeSettingActivity.saveOrderQuantity(activity, text);
    }
}
