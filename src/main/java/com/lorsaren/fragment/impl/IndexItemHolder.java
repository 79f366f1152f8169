/*
 * Holds the views of a plain indicator-list row: the name, the description, the checkmark and the
 * divider.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class IndexItemHolder
{
  TextView cycleText;
  ImageView markIcon;
  View divider;
  TextView contentText;
  final IndexListAdapter adapter;

  IndexItemHolder(IndexListAdapter listAdapter)
  {
    this.adapter = listAdapter;
  }
}
