package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the callback of an XG operation such as registerPush.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
