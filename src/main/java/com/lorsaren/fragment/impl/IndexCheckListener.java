package com.lorsaren.fragment.impl;

import android.widget.CompoundButton;

import app.prefs.SortOrderStore;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

/**
 * Keeps selectedIds in step with the drag list's checkboxes and saves after every toggle.
 */
final class IndexCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final KlineIndexPopup owner;

  IndexCheckListener(KlineIndexPopup paramKlineIndexPopup)
  {
    this.owner = paramKlineIndexPopup;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // A row without a tag carries no indicator id and is ignored.
    if (paramCompoundButton.getTag() == null)
      return;
    int i = ((Integer)paramCompoundButton.getTag()).intValue();
    // Unchecking an id that is not in the set changes nothing.
    if (paramBoolean)
      this.owner.selectedIds.add(Integer.valueOf(i));
    else if (this.owner.selectedIds.contains(Integer.valueOf(i)))
      this.owner.selectedIds.remove(Integer.valueOf(i));
    // Persist the index order and the checked indices
    ArrayList localArrayList = new ArrayList();
    int j = this.owner.indexIds.size();
    int[] arrayOfInt1 = new int[j];
    for (int m = 0; m < j; m++)
    {
      arrayOfInt1[m] = ((Integer)this.owner.indexIds.get(m)).intValue();
      if (this.owner.selectedIds.contains(Integer.valueOf(arrayOfInt1[m])))
        localArrayList.add(Integer.valueOf(arrayOfInt1[m]));
    }
    int n = localArrayList.size();
    int[] arrayOfInt2 = new int[n];
    for (int i1 = 0; i1 < n; i1++)
      arrayOfInt2[i1] = ((Integer)localArrayList.get(i1)).intValue();
    // setLoadSort gets the full order, and setFocusSort gets the checked ids in that order.
    // Example: order [3,1,2] with 2 and 3 checked saves focus [3,2].
    KlineView.selectedIndicators = arrayOfInt2;
    SortOrderStore localSortOrderStore = new SortOrderStore(this.owner.context);
    localSortOrderStore.setLoadSort(arrayOfInt1);
    localSortOrderStore.setFocusSort(arrayOfInt2);
    localSortOrderStore.save();
  }
}
