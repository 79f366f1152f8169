/*
 * Closes the owning JQuoteSendMessage screen on click and plays the same slide-down exit animation
 * that its back-key handler uses.
 */
package com.lorsaren.system;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class BackClickListener
  implements View.OnClickListener
{
  final JQuoteSendMessage activity;

  BackClickListener(JQuoteSendMessage activityIn)
  {
    this.activity = activityIn;
  }

  public final void onClick(View v)
  {
	this.activity.finish();
	this.activity.overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
  }
}
