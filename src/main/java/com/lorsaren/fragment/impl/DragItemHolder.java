/*
 * Row holder for the drag-sort list, keeping the row's checkbox between bindings.
 */
package com.lorsaren.fragment.impl;

import android.widget.CheckBox;

final class DragItemHolder
{
  CheckBox checkBox;
  final KlineIndexPopup owner;

  DragItemHolder(KlineIndexPopup popup)
  {
    this.owner = popup;
  }
}
