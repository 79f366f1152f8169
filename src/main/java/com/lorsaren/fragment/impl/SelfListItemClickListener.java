package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.timing.Timers;

final class SelfListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelfListFragment owner;

  SelfListItemClickListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // All timers stop before the tapped row is handled by openSymbolDetail.
    Timers.stopAll();
    SelfListFragment.openSymbolDetail(this.owner, position);
  }
}
