package com.lorsaren.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.log.Log2;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.qingxidazong.R;

/**
 * Reports a share outcome and then closes itself; it shows no content of its own.
 */
public class WXEntryActivity extends Activity implements com.tencent.b.b.h.b {
	
	private com.tencent.b.b.h.a_2 wxApi;

	/**
	 * 分享结果回调
	 */
	@Override
	public final void a(com.tencent.b.b.d.b resp) {
        // Every code, known or not, reaches the toast and finish() below; all outcomes, success
        // included, are logged at error level.
        switch (resp.a) {
        case -5:
            Log2.debugLog.error("WXEntryActivity", "分享不支持：" + resp.b);
            break;
        case -4:
            Log2.debugLog.error("WXEntryActivity", "分享拒绝：" + resp.b);
            break;
        case -3:
            Log2.debugLog.error("WXEntryActivity", "发送错误：" + resp.b);
            break;
        case -2:
            Log2.debugLog.error("WXEntryActivity", "分享取消：" + resp.b);
            break;
        case -1:
            Log2.debugLog.error("WXEntryActivity", "一般错误：" + resp.b);
            break;
        case 0:
            Log2.debugLog.error("WXEntryActivity", "分享成功：" + resp.b);
            break;
        default:
            break;
        }
        ToastUtil.show(this, resp.b);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the same weixin_app_id string resource as WeixinSharingHandler.
		wxApi = com.tencent.b.b.h.e.b(this, getResources().getString(R.string.weixin_app_id));
        wxApi.a(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
}
