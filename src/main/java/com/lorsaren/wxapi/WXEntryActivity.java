/*
 * Receives WeChat's callback for a share. onCreate builds an API client for the configured app id
 * and passes the launch intent to handleIntent, which calls back onReq or onResp on this activity.
 * onResp logs the result code, shows errStr as a toast and closes the activity. Incoming requests
 * are ignored.
 */
package com.lorsaren.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.log.Log2;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.qingxidazong.R;

public class WXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
	
	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

	/**
	 * 微信发来的请求不处理
	 */
	@Override
	public final void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
	}

	/**
	 * 分享结果回调
	 */
	@Override
	public final void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Each listed code, including 0, is logged at error level with its own label. Any other
        // code is not logged, but it is still toasted below.
        switch (resp.errCode) {
        case -5:
            Log2.debugLog.error("WXEntryActivity", "分享不支持：" + resp.errStr);
            break;
        case -4:
            Log2.debugLog.error("WXEntryActivity", "分享拒绝：" + resp.errStr);
            break;
        case -3:
            Log2.debugLog.error("WXEntryActivity", "发送错误：" + resp.errStr);
            break;
        case -2:
            Log2.debugLog.error("WXEntryActivity", "分享取消：" + resp.errStr);
            break;
        case -1:
            Log2.debugLog.error("WXEntryActivity", "一般错误：" + resp.errStr);
            break;
        case 0:
            Log2.debugLog.error("WXEntryActivity", "分享成功：" + resp.errStr);
            break;
        default:
            break;
        }
        ToastUtil.show(this, resp.errStr);
        // Closes the activity after every response, whatever its code, so it never stays on
        // screen.
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id));
        wxApi.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
}
