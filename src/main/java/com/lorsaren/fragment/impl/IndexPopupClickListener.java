/*
 * Handles the popup's Exit and Settings buttons and switches the popup between its two modes.
 * Settings leaves the plain list for the drag-sort editor. In the editor, Exit saves the order and
 * the checked ids, goes back to the plain list and restores the scroll position. Outside the
 * editor, Exit closes the popup.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.prefs.SortOrderStore;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

final class IndexPopupClickListener
  implements View.OnClickListener
{
  final KlineIndexPopup owner;

  IndexPopupClickListener(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.popupExit:
      // A visibility of 0 is View.VISIBLE. A visible drag list means edit mode, so Exit returns to
      // the plain list instead of closing the popup.
      if (this.owner.dragSortList.getVisibility() == 0)
      {
        // Persist the index order and the checked indices
        ArrayList checked = new ArrayList();
        int i = this.owner.indexIds.size();
        int[] order = new int[i];
        for (int j = 0; j < i; j++)
        {
          order[j] = ((Integer)this.owner.indexIds.get(j)).intValue();
          if (this.owner.selectedIds.contains(Integer.valueOf(order[j])))
            checked.add(Integer.valueOf(order[j]));
        }
        // Checked ids are gathered in indexIds order, as in DragIndexAdapter.drop, so the stored
        // selection follows the edited order.
        int k = checked.size();
        int[] checkedIds = new int[k];
        for (int i1 = 0; i1 < k; i1++)
          checkedIds[i1] = ((Integer)checked.get(i1)).intValue();
        KlineView.selectedIndicators = checkedIds;
        SortOrderStore store = new SortOrderStore(this.owner.context);
        store.setLoadSort(order);
        store.setFocusSort(checkedIds);
        store.save();
        // The plain list is redrawn so its rows follow the order just saved.
        this.owner.indexListAdapter.notifyDataSetChanged();
        this.owner.titleView.setText(R.string.switchIndex);
        this.owner.settingButton.setVisibility(View.VISIBLE);
        this.owner.indexList.setVisibility(View.VISIBLE);
        this.owner.dragSortList.setVisibility(View.GONE);
        // The scroll to the checked row is posted on the list with a 200 ms delay, instead of
        // running at once while the list is just becoming visible.
        this.owner.indexList.postDelayed(new SelectionRestoreRunnable(this.owner), 200L);
        return;
      }
      this.owner.dismiss();
      return;
    // Enters edit mode: the title changes, the plain list and the settings button are hidden, and
    // the drag list is shown.
    case R.id.indexSetting:
      this.owner.titleView.setText(R.string.editIndex);
      this.owner.settingButton.setVisibility(View.GONE);
      this.owner.indexList.setVisibility(View.GONE);
      this.owner.dragSortList.setVisibility(View.VISIBLE);
      return;
    }
  }
}
