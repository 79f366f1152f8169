/*
 * Cycles the rise/fall column's sort through off, descending and ascending, then reloads. Before
 * cycling, it clears any price-column sort.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class TaxisChangeClickListener
  implements View.OnClickListener
{
  final SelfListFragment owner;

  TaxisChangeClickListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final void onClick(View view)
  {
    // A visibility of 8 is View.GONE. A hidden price header means the price sort is active, so the
    // price sort is reset and sortMode goes to 0.
    if (this.owner.priceHeaderSort.getVisibility() == 8)
    {
      this.owner.priceSortArrow.setVisibility(View.GONE);
      this.owner.priceHeaderSort.setVisibility(View.VISIBLE);
      this.owner.sortMode = 0;
      this.owner.newPriceView.setTextColor(-2236963);
    }
    // The steps run 0 to 1 (descending), 1 to 2 (ascending), and 2 back to 0 (off). After a price
    // sort is reset, the first tap therefore gives descending.
    int next = 1 + this.owner.sortMode;
    this.owner.sortMode = next;
    if (this.owner.sortMode > 2)
      this.owner.sortMode = 0;
    switch (this.owner.sortMode)
    {
    case 0:
      this.owner.adrSortArrow.setVisibility(View.GONE);
      this.owner.moreSortView.setVisibility(View.VISIBLE);
      this.owner.riseFallView.setTextColor(-2236963);
      break;
    case 1:
      this.owner.adrSortArrow.setVisibility(View.VISIBLE);
      this.owner.moreSortView.setVisibility(View.GONE);
      this.owner.adrSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_down);
      this.owner.riseFallView.setTextColor(this.owner.getResources().getColor(R.color.blueText));
      break;
    case 2:
      this.owner.adrSortArrow.setVisibility(View.VISIBLE);
      this.owner.moreSortView.setVisibility(View.GONE);
      this.owner.adrSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_up);
      this.owner.riseFallView.setTextColor(this.owner.getResources().getColor(R.color.blueText));
      break;
    default:
      break;
    }
    // The sort key comes from the adapter's current column, and reload applies sortIndex and
    // sortMode.
    this.owner.sortIndex = this.owner.adapter.getSortIndex();
    this.owner.reload();
  }
}
