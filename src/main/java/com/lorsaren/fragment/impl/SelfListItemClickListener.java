package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.timing.Timers;

final class SelfListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelfListFragment owner;

  SelfListItemClickListener(SelfListFragment paramSelfListFragment)
  {
    this.owner = paramSelfListFragment;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // All timers stop before the tapped row is handled by openSymbolDetail.
    Timers.stopAll();
    SelfListFragment.openSymbolDetail(this.owner, paramInt);
  }
}
