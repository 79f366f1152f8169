/*
 * Keeps the popup's selectedIds in step with the drag-list checkboxes. After each toggle it saves
 * the full indexIds order and the checked ids to SortOrderStore and to
 * KlineView.selectedIndicators.
 */
package com.lorsaren.fragment.impl;

import android.widget.CompoundButton;

import app.prefs.SortOrderStore;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

final class IndexCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final KlineIndexPopup owner;

  IndexCheckListener(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // A checkbox without a tag has no indicator id, so the change is ignored and nothing is saved.
    if (buttonView.getTag() == null)
      return;
    int indexId = ((Integer)buttonView.getTag()).intValue();
    // selectedIds is a HashSet, so a repeated add has no effect. A remove runs only when the id is
    // present.
    if (isChecked)
      this.owner.selectedIds.add(Integer.valueOf(indexId));
    else if (this.owner.selectedIds.contains(Integer.valueOf(indexId)))
      this.owner.selectedIds.remove(Integer.valueOf(indexId));
    // Persist the index order and the checked indices
    ArrayList checked = new ArrayList();
    int j = this.owner.indexIds.size();
    int[] order = new int[j];
    for (int m = 0; m < j; m++)
    {
      order[m] = ((Integer)this.owner.indexIds.get(m)).intValue();
      if (this.owner.selectedIds.contains(Integer.valueOf(order[m])))
        checked.add(Integer.valueOf(order[m]));
    }
    // Checked ids keep the list order: with order [5,2,9] and selectedIds {9,5}, checkedIds is
    // [5,9].
    int n = checked.size();
    int[] checkedIds = new int[n];
    for (int i1 = 0; i1 < n; i1++)
      checkedIds[i1] = ((Integer)checked.get(i1)).intValue();
    KlineView.selectedIndicators = checkedIds;
    SortOrderStore store = new SortOrderStore(this.owner.context);
    store.setLoadSort(order);
    store.setFocusSort(checkedIds);
    store.save();
  }
}
