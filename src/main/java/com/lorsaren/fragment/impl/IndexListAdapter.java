/*
 * Feeds the plain indicator list of KlineIndexPopup, with one row per entry of the popup's
 * indexIds. Each row shows the indicator name from the popup's indexNames and a description from
 * UserLoginRetWrap.sysIndexInfo. A checkmark marks the row whose id equals QuoteSettings.version,
 * which IndexItemClickListener sets.
 */
package com.lorsaren.fragment.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsanex.protocol.QuoteSettings;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

final class IndexListAdapter extends BaseAdapter
{
  final KlineIndexPopup owner;

  IndexListAdapter(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final int getCount()
  {
    return this.owner.indexIds.size();
  }

  public final Object getItem(int position)
  {
    return this.owner.indexIds.get(position);
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup viewGroup)
  {
    IndexItemHolder holder;
    // Rows are recycled through a holder kept in the view tag, and the row height matches the drag
    // list's rows.
    if (convertView == null)
    {
      holder = new IndexItemHolder(this);
      convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.item_kline_pop_index_group_item, null);
      convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.owner.itemHeight));
      convertView.setTag(holder);
    }
    else
    {
      holder = (IndexItemHolder)convertView.getTag();
    }
    holder.cycleText = ((TextView)convertView.findViewById(R.id.cycleRadio));
    holder.contentText = ((TextView)convertView.findViewById(R.id.indexContent));
    holder.markIcon = ((ImageView)convertView.findViewById(R.id.indexMag));
    holder.divider = convertView.findViewById(R.id.itemDivider);
    // The divider is hidden on every row.
    holder.divider.setVisibility(View.GONE);
    holder.cycleText.setText((String)this.owner.indexNames.get(KlineView.indicatorTypes[position]));
    // The description is looked up in sysIndexInfo by the indicator's name, not by its id, and
    // shown after a fixed label.
    holder.contentText.setText("[副图]" + (String)UserLoginRetWrap.sysIndexInfo.get(this.owner.indexNames.get(KlineView.indicatorTypes[position])));
    // The checkmark is shown only on rows whose id equals QuoteSettings.version; every other row
    // hides it, so a recycled view never keeps an old mark.
    if (((Integer)this.owner.indexIds.get(position)).intValue() == QuoteSettings.version)
    {
      this.owner.context.getResources().getDrawable(R.drawable.icon_correct_form);
      holder.markIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.markIcon.setVisibility(View.GONE);
    }

    return convertView;
  }
}
