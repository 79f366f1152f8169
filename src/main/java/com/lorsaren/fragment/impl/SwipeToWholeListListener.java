package com.lorsaren.fragment.impl;

import android.content.Intent;
import android.view.MotionEvent;

import com.zenretor.djs.app.view.ChainedGestureListener;
import com.lorsaren.market.WholeSelfListActivity;
import com.lorsaren.qingxidazong.R;

/**
 * Opens WholeSelfListActivity with a push-right transition whenever a swipe is detected on the
 * self list.
 */
final class SwipeToWholeListListener extends ChainedGestureListener
{
  final SelfListFragment owner;

  SwipeToWholeListListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  /**
   * Returning true from onDown keeps the gesture, so the later swipe callbacks are delivered.
   */
  public final boolean onDown(MotionEvent e)
  {
    return true;
  }

  @Override
  public final boolean onSwipe(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float distance, double angle)
  {
    Intent intent = new Intent(this.owner.getActivity(), WholeSelfListActivity.class);
    this.owner.getActivity().startActivity(intent);
    this.owner.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    return true;
  }
}
