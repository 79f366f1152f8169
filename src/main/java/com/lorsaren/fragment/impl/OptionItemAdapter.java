/*
 * Feeds a list of MarketList entries, with each row showing the market's name. It builds one view
 * for each position and keeps it in a map, so each position always gets the same view back.
 */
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

final class OptionItemAdapter extends BaseAdapter
{
  final OptionFrontPageView owner;
  private ArrayList<MarketList> items;
  private final LayoutInflater inflater;
  /**
   * Views keyed by position. Entries are never removed, so the map grows to the largest count
   * shown.
   */
  private HashMap<Integer, View> mAnimationViews = new HashMap<Integer, View>();

  public OptionItemAdapter(OptionFrontPageView pageView, Context context, ArrayList markets)
  {
    this.owner = pageView;
    this.inflater = LayoutInflater.from(context);
    this.items = markets;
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
    // The item id is the position itself.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The cached view for the position is used, and convertView is ignored. A view is inflated
    // only the first time a position is shown.
    View view = this.mAnimationViews.get(position);
    if (view == null)
      view = this.inflater.inflate(R.layout.item_lv_fragment_taxis_option, null);
    ((TextView)view.findViewById(R.id.tv_item_name)).setText(this.items.get(position).getName());
    this.mAnimationViews.put(position, view);
    return view;
  }
}
