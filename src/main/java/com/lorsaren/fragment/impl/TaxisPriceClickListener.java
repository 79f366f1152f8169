/*
 * Cycles the price column's sort through off, descending and ascending, then reloads. Before
 * cycling, it clears any rise/fall sort.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class TaxisPriceClickListener
  implements View.OnClickListener
{
  final SelfListFragment owner;

  TaxisPriceClickListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final void onClick(View view)
  {
    // A hidden moreSortView means the rise/fall sort is active, so it is reset and sortMode
    // returns to 0 before the step.
    if (this.owner.moreSortView.getVisibility() == View.GONE)
    {
      this.owner.adrSortArrow.setVisibility(View.GONE);
      this.owner.moreSortView.setVisibility(View.VISIBLE);
      this.owner.riseFallView.setTextColor(-2236963);
      this.owner.sortMode = 0;
    }
    // The steps run 0 to 1 (descending), 1 to 2 (ascending), and 2 back to 0 (off). Both columns
    // share sortMode, so only one column sorts at a time.
    int next = 1 + this.owner.sortMode;
    this.owner.sortMode = next;
    if (this.owner.sortMode > 2)
      this.owner.sortMode = 0;
    switch (this.owner.sortMode)
    {
    case 0:
      this.owner.priceSortArrow.setVisibility(View.GONE);
      this.owner.priceHeaderSort.setVisibility(View.VISIBLE);
      this.owner.newPriceView.setTextColor(-2236963);
      break;
    case 1:
      this.owner.priceSortArrow.setVisibility(View.VISIBLE);
      this.owner.priceHeaderSort.setVisibility(View.GONE);
      this.owner.priceSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_down);
      this.owner.newPriceView.setTextColor(this.owner.getResources().getColor(R.color.blueText));
      break;
    case 2:
      this.owner.priceSortArrow.setVisibility(View.VISIBLE);
      this.owner.priceHeaderSort.setVisibility(View.GONE);
      this.owner.priceSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_up);
      this.owner.newPriceView.setTextColor(this.owner.getResources().getColor(R.color.blueText));
      break;
    default:
      break;
    }
    // The price column always uses sort index 1, which TaxisSelectListener checks for.
    this.owner.sortIndex = 1;
    this.owner.reload();
  }
}
