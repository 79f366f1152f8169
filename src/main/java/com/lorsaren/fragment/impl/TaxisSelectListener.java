package com.lorsaren.fragment.impl;

import android.widget.TextView;

final class TaxisSelectListener
  implements OptionSelectedListener
{
  final SelfListFragment owner;

  TaxisSelectListener(SelfListFragment paramSelfListFragment)
  {
    this.owner = paramSelfListFragment;
  }

  @Override
  public final void onOptionSelected(int paramInt)
  {
    TextView localTextView = this.owner.riseFallView;
    String str = SelfListFragment.headerTitleFor(this.owner, paramInt);
    localTextView.setText(str);
    // Takes sortIndex from the adapter only when price (index 1) is not the sort key and a sort
    // direction is active.
    if ((this.owner.sortIndex != 1) && (this.owner.sortMode != 0))
      this.owner.sortIndex = this.owner.adapter.getSortIndex();
    this.owner.reload();
  }
}
