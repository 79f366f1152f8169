/*
 * Feeds the drag-sort list that KlineIndexPopup shows in edit mode, where each row is a checkbox
 * named after an indicator. It shares the popup's indexIds and selectedIds with
 * IndexCheckListener. A drop reorders indexIds in place. The new order and the checked ids, taken
 * in that order, then go to KlineView.selectedIndicators and to SortOrderStore.
 */
package com.lorsaren.fragment.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.prefs.SortOrderStore;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

final class DragIndexAdapter extends BaseAdapter
  implements DragSortListView.DropListener
{
  final KlineIndexPopup owner;

  DragIndexAdapter(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void drop(int from, int to)
  {
    // Dropping an item on its own position leaves the list and the stored order unchanged, and
    // nothing is saved.
    if (from == to)
      return;
    // The move is a remove followed by an insert: with [A,B,C], drop(0,2) removes A to give [B,C],
    // then inserts it at 2, giving [B,C,A].
    int indexId = (Integer)this.owner.indexIds.remove(from);
    this.owner.indexIds.add(to, indexId);
    notifyDataSetChanged();
    // Persist the index order and the checked indices
    int[] order = new int[this.owner.indexIds.size()];
    ArrayList checked = new ArrayList();
    for (int i = 0; i < order.length; i++)
    {
      order[i] = ((Integer)this.owner.indexIds.get(i)).intValue();
      if (this.owner.selectedIds.contains(Integer.valueOf(order[i])))
        checked.add(Integer.valueOf(order[i]));
    }
    // checked is filled in indexIds order, so the saved selection follows the list order and not
    // the order of checking.
    int j = checked.size();
    int[] selectedIds = new int[j];
    for (int k = 0; k < j; k++)
      selectedIds[k] = ((Integer)checked.get(k)).intValue();
    KlineView.selectedIndicators = selectedIds;
    SortOrderStore store = new SortOrderStore(this.owner.context);
    store.setLoadSort(order);
    store.setFocusSort(selectedIds);
    store.save();
  }

  public final int getCount()
  {
    return this.owner.indexIds.size();
  }

  /**
   * Rows are addressed by position through the popup's indexIds, so getItem and getItemId carry no
   * data.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup viewGroup)
  {
    DragItemHolder holder;
    if (convertView != null)
    {
      holder = (DragItemHolder)convertView.getTag();
    }
    else
    {
      convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.item_kline_index_drag_sort_item, null);
      // A width of -1 is MATCH_PARENT. The height is the popup's row dimension, which
      // IndexListAdapter also uses.
      convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.owner.itemHeight));
      holder = new DragItemHolder(this.owner);
      convertView.setTag(holder);
    }
    holder.checkBox = ((CheckBox)convertView.findViewById(R.id.indexName));
    int indexId = ((Integer)this.owner.indexIds.get(position)).intValue();
    // The tag carries the indicator id, which IndexCheckListener reads to know which id was
    // toggled.
    holder.checkBox.setTag(Integer.valueOf(indexId));
    String name = (String)this.owner.indexNames.get(KlineView.indicatorTypes[position]);
    holder.checkBox.setText(name);
    // On a recycled row the shared listener is already attached, so setChecked can fire
    // IndexCheckListener. The new state matches selectedIds, so the set stays the same, but the
    // order is saved again.
    holder.checkBox.setChecked(this.owner.selectedIds.contains(Integer.valueOf(indexId)));
    holder.checkBox.setOnCheckedChangeListener(this.owner.checkListener);
    return convertView;
  }
}
