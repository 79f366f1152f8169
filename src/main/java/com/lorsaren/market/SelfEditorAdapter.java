/*
 * Backs the drag-sortable list in the self-selection editor. Row labels come from the selection
 * cache's names. Check states and matching data objects live in the activity at the same indices
 * as the labels. A drop, including a row's move-to-top button, shifts all three lists together and
 * redraws. Each bind reads the check state for its position and attaches new check and top
 * listeners bound to that position.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.log.Log2;
import app.market.cache.SelectionCache;
import app.util.ViewFinder;
import com.mobeta.android.dslv.DragSortListView;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.qingxidazong.R;

import java.util.List;

final class SelfEditorAdapter extends BaseAdapter implements DragSortListView.DropListener {

	final SelfEditorActivity activity;
	private final LayoutInflater inflater;
	private List<String> items;

	SelfEditorAdapter(SelfEditorActivity SelfEditorActivity, Context context) {
		activity = SelfEditorActivity;
		inflater = LayoutInflater.from(context);
		// The name list is fetched once here and read directly by getCount, getItem and getView.
		items = SelectionCache.getInstance().getNames();
	}

	public void reload() {
		// Empties the list it held, fetches the names from the cache again and redraws.
		items.clear();
		items = null;
		items = SelectionCache.getInstance().getNames();
		this.notifyDataSetChanged();
	}

	@Override
	public void drop(int from, int to) {
		// checkedStates, items and activity.items are parallel lists, each moved by remove(from)
		// then add(to), so index i stays one entry in all three. For example, drop(2,0) on [A,B,C]
		// gives [C,A,B] in each.
		Boolean checkStates = (Boolean) activity.checkedStates.get(from);
		activity.checkedStates.remove(from);
		activity.checkedStates.add(to, checkStates);
		String name = (String) items.get(from);
		items.remove(from);
		items.add(to, name);
		FuturesNowData futuresnowdata = (FuturesNowData) activity.items.get(from);
		activity.items.remove(from);
		activity.items.add(to, futuresnowdata);
		SelfEditorActivity.markChanged(activity);
		
		SelfEditorActivity.markDeleteMode(activity);
		this.notifyDataSetChanged();
		// 打印排序后的整个列表
		int count = items.size();
		Log2.AppLog.d("EDIT", "排序后的商品列表：");
		// Logs each name alongside the check state now stored at the same index.
		for (int i = 0; i < count; i++) {
			Log2.AppLog.d("EDIT", new StringBuilder(
					String.valueOf(items.get(i))).append("(")
					.append(((Boolean) activity.checkedStates.get(i)).booleanValue())
					.append(")").toString());
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_quote_edit_self_item, null);
		}
		CheckBox checkbox = (CheckBox) ViewFinder
				.findCachedView(view, R.id.checkbox);
		ImageView topView = (ImageView) ViewFinder.findCachedView(view, R.id.top_id);

		// Check state is read from the activity on every bind because the row view may have been
		// recycled from another position.
		boolean cur = ((Boolean) activity.checkedStates.get(position)).booleanValue();
		checkbox.setChecked(cur);
		checkbox.setText(items.get(position));
		
		// New listeners each bind so they carry this row's current position.
		checkbox.setOnClickListener(new SelfEditorCheckListener(this, position, checkbox));
		topView.setOnClickListener(new SelfEditorTopListener(this, position));

		return view;
	}
}
