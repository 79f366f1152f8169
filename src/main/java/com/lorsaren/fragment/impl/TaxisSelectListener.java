/*
 * Applies a sort type chosen from the options. It retitles the rise/fall header and reloads the
 * list.
 */
package com.lorsaren.fragment.impl;

import android.widget.TextView;

final class TaxisSelectListener
  implements OptionSelectedListener
{
  final SelfListFragment owner;

  TaxisSelectListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onOptionSelected(int taxisType)
  {
    TextView headerView = this.owner.riseFallView;
    String title = SelfListFragment.headerTitleFor(this.owner, taxisType);
    headerView.setText(title);
    // sortIndex is read again from the adapter only when the price sort (index 1) is not in use
    // and some sort is active.
    if ((this.owner.sortIndex != 1) && (this.owner.sortMode != 0))
      this.owner.sortIndex = this.owner.adapter.getSortIndex();
    this.owner.reload();
  }
}
