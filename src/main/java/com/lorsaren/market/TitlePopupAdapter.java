/*
 * Supplies popup menu rows, each showing a title with an icon on its left. Titles and icon ids are
 * parallel arrays indexed by position.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

final class TitlePopupAdapter extends BaseAdapter {
	private final Context context;
	private final int[] iconIds;
	private final String[] titles;

	public TitlePopupAdapter(Context context, int[] iconIds, String[] titles) {
		this.context = context;
		this.iconIds = iconIds;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The titles array alone sets the row count, so iconIds must be at least as long as
		// titles.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.activity_symbol_detail_title_popup_item, null);
		}
		TextView textview = (TextView) view.findViewById(R.id.title_id);
		textview.setText(titles[position]);
		// A drawable id of 0 leaves that side empty, so only the left icon is shown.
		textview.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
		// Keeps the row's text from taking focus, so the list row itself receives item clicks.
		textview.setFocusable(false);
		
		return view;
	}
}
