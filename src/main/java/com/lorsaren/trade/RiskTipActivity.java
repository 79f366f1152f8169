/*
 * Full-screen risk notice shown without a title bar, with separate listeners for its back button
 * and its close button. finish() applies the push_none and push_right_out animations.
 */
package com.lorsaren.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.zenretor.djs.app.activity.BaseActivity;
import com.lorsaren.qingxidazong.R;

/**
 * <p>风险提示主界面</p>
 */
public class RiskTipActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the transition applies to this closing activity.
        overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_risk_tip_main);
        findViewById(R.id.back_id).setOnClickListener(new RiskTipCloseListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new RiskTipDismissListener(this));

    }

    @Override
    public void refresh(boolean offlineRefresh) {
    }

    @Override
    public void updateUI(Message msg) {
    }
}
