/*
 * List adapter over a replaceable list of InfoItem; each row uses the platform two-line layout,
 * with the title on the first line and updateTime on the second. setNewsList swaps the list and
 * triggers a redraw.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.info.InfoItem;

import java.util.List;

/**
 * News rows of InfoPagerView: the title and its update time.
 */
final class NewsListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<InfoItem> newsList;

	NewsListAdapter(Context context, List<InfoItem> newsList) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference and may be null.
		this.newsList = newsList;
	}

	final void setNewsList(List<InfoItem> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	final InfoItem getNewsItem(int index) {
		// No bounds or null check; callers pass a valid position of a non-null list.
		return newsList.get(index);
	}

	@Override
	public final int getCount() {
		// A null list reads as empty.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated against parent without attaching, so the row gets layout params from the
			// list.
			view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		InfoItem item = newsList.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.updateTime);
		return view;
	}
}
