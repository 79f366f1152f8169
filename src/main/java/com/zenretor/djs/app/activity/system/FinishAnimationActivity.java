/*
 * Base for screens that close by sliding out to the right: finishWithAnimation finishes the
 * activity and sets that exit transition, and the back key is routed there and consumed while
 * other keys go to the parent.
 */
package com.zenretor.djs.app.activity.system;

import android.view.KeyEvent;

import com.zenretor.djs.app.activity.BaseActivity;
import com.lorsaren.qingxidazong.R;

public abstract class FinishAnimationActivity extends BaseActivity {

	public void finishWithAnimation() {
		finish();
		// Called right after finish so the transition applies to this close.
		overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

}
