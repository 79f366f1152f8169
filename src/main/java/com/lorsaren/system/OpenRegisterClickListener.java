/*
 * Opens NewRegeistActivity for a result with request code 100, which
 * JQuoteSendMessage.onActivityResult matches to read the chosen company. It passes the
 * repository's isLoaded state as the loadComplete extra and slides the new screen in from the
 * left.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsaren.market.NewRegeistActivity;
import com.lorsaren.qingxidazong.R;

final class OpenRegisterClickListener implements View.OnClickListener
{
	final JQuoteSendMessage activity;

	OpenRegisterClickListener(JQuoteSendMessage activityIn)
	{
		activity = activityIn;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, NewRegeistActivity.class);
		Bundle bundle = new Bundle();
		// dataLoader must be non-null here. onCreate assigns it before the screen can receive
		// clicks.
		bundle.putBoolean("loadComplete", activity.dataLoader.isLoaded());
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 100);
		// 开启左移入动画
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}
}
