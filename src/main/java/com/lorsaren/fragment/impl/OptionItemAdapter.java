package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsanex.protocol.MarketList;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists market names. Row views are cached per position instead of being recycled through
 * convertView.
 */
final class OptionItemAdapter extends BaseAdapter
{
  final OptionFrontPageView owner;
  private ArrayList<MarketList> items;
  private final LayoutInflater inflater;
  /**
   * Keyed by position. Entries are never removed here, so a position keeps its view even after
   * items change.
   */
  private HashMap<Integer, View> mAnimationViews = new HashMap<Integer, View>();

  public OptionItemAdapter(OptionFrontPageView paramOptionFrontPageView, Context paramContext, ArrayList paramArrayList)
  {
    this.owner = paramOptionFrontPageView;
    this.inflater = LayoutInflater.from(paramContext);
    // The list is held by reference, so the caller's later changes show on the next notify.
    this.items = paramArrayList;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    // Position doubles as the id, so ids are not stable across item changes.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup paramViewGroup)
  {
    // convertView is ignored; each position always gets back its own cached view.
    View localView = (View)this.mAnimationViews.get(position);
    if (localView == null)
      localView = this.inflater.inflate(R.layout.item_lv_fragment_taxis_option, null);
    ((TextView)localView.findViewById(R.id.tv_item_name)).setText(((MarketList)this.items.get(position)).getName());
    this.mAnimationViews.put(position, localView);
    return localView;
  }
}
