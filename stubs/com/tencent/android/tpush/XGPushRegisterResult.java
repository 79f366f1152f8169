package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the result handed to XGPushBaseReceiver.onRegisterResult.
 */
public class XGPushRegisterResult {
}
