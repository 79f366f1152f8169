/*
 * Feeds the draggable market list from the activity's parallel marketNames and marketIndexes lists
 * and draws each row as a checkbox that is checked when the row's market code appears in
 * selectedIndexes. Dragging a row calls drop, which moves the entry in both lists, resyncs the
 * selection, redraws the list and marks the activity changed. Each bound row gets a new
 * MarketCheckListener that holds its current position and code.
 */
package com.zenretor.djs.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.qingxidazong.R;

import app.util.ViewFinder;

final class MarketListAdapter extends BaseAdapter implements DragSortListView.DropListener {

	final Context context;
	private final LayoutInflater inflater;

	/** BEGIN package-private FIELDS. **/
	final MarketSelectingActivity activity;

	/** END package-private FIELDS. **/

	public MarketListAdapter(MarketSelectingActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final void drop(int from, int to) {
		// Both lists get the same remove-then-insert so a name and its code stay at the same
		// index; for example, drop(4, 1) moves item 4 to index 1 and shifts items 1 to 3 down by
		// one.
		String fromMarketName = activity.marketNames.get(from);// get market_names
		activity.marketNames.remove(from);
		activity.marketNames.add(to, fromMarketName);

		Integer fromMarketindex = activity.marketIndexes.get(from);// get market_indexes
		activity.marketIndexes.remove(from);
		activity.marketIndexes.add(to, fromMarketindex);

		// The selection is resynced before the redraw so the rebound rows read the updated
		// selection.
		MarketSelectingActivity.syncSelectedMarkets(activity);
		notifyDataSetChanged();
		MarketSelectingActivity.logStringArray(activity.marketNames.toArray(new String[0]));
		MarketSelectingActivity.logStringArray(activity.selectedNames.toArray(new String[0]));
		MarketSelectingActivity.markChanged(activity);
	}

	@Override
	public final int getCount() {
		return activity.marketNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.marketNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so a row's id changes when it is dragged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View returnView;

		if (null == convertView) {
			returnView = this.inflater.inflate(R.layout.activity_quote_quick_market_item, null);
		} else {
			returnView = convertView;
		}

		CheckBox checkbox = CheckBox.class.cast(ViewFinder.findCachedView(returnView, R.id.checkbox_id));

		String marketName = activity.marketNames.get(position);
		checkbox.setText(marketName);
		// Resetting to unchecked matters because convertView may be a recycled row that still
		// shows another market's state.
		checkbox.setChecked(false);

		int selectedIndexesSize = activity.selectedIndexes.size();
		int marketIndex = activity.marketIndexes.get(position);
		for (int i = 0; i < selectedIndexesSize; i++) {
			if (marketIndex == activity.selectedIndexes.get(i)) {
				checkbox.setChecked(true);
				checkbox.setEnabled(true);
				break;
			}
		}

		// A non-focusable checkbox leaves focus handling to the list row.
		checkbox.setFocusable(false);

		// A listener is attached on every bind so the position and code it holds match this row's
		// current data.
		checkbox.setOnClickListener(new MarketCheckListener(this, position, marketIndex, marketName, checkbox));

		return returnView;
	}
}
