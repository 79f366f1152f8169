/*
 * Runnable that passes the activity and its held message to TradeSettingActivity.saveEntrustPrice.
 */
package com.lorsaren.trade;

final class SettingReloadTask implements Runnable {
    final TradeSettingActivity activity;
    /**
     * This starts as an empty string and is not reassigned anywhere in this class.
     */
    private String message;

    SettingReloadTask(TradeSettingActivity activity) {
        this.activity = activity;
        message = "";
    }

    @Override
    public final void run() {
        TradeSettingActivity.saveEntrustPrice(activity, message);
    }
}
