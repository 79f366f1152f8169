/*
 * Handles a tap on one market's checkbox in the market-selection list and keeps the activity's
 * parallel selectedIndexes and selectedNames lists in step. A market named in the uneditable
 * resource array is forced back to checked. Checking a new market is undone once 20 are already
 * selected. Otherwise the market is inserted in list order or removed. After each accepted change,
 * it marks the activity changed and logs the selected names.
 */
package com.zenretor.djs.app.activity;

import android.view.View;
import android.widget.CheckBox;

import com.zenretor.api.view.ToastUtil;
import com.lorsaren.qingxidazong.R;

final class MarketCheckListener implements View.OnClickListener {

	final MarketListAdapter adapter;
	private final int position;
	private final int marketCode;
	private final String marketName;
	private final CheckBox checkBox;

	MarketCheckListener(MarketListAdapter adapter, int position, int marketCode, String marketName,
			CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.marketCode = marketCode;
		this.marketName = marketName;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		// The tapped row's name is read from marketNames by the position captured when the row was
		// bound, so a row bound before a reorder would compare the wrong name.
		String[] marketNames = adapter.context.getResources().getStringArray(R.array.uneditable_quick_market_names);
		int length = marketNames.length;
		boolean isUneditableItem = false;
		int i = 0;
		while (true) {

			if (i >= length) {
				break;
			}

			if (marketNames[i].equals(adapter.activity.marketNames.get(position))) {
				isUneditableItem = true;
				break;
			}
			i++;
		}

		if (isUneditableItem) {
			checkBox.setChecked(true);
			ToastUtil.show(adapter.context,
					marketName + adapter.activity.getText(R.string.hint_market_can_not_cancel).toString());
		}
		else if ((adapter.activity.selectedIndexes.size() >= 20) && (checkBox.isChecked())) {
			// The click has already toggled the box, so isChecked being true means the user is
			// adding a market, and 20 existing selections reject it.
			checkBox.setChecked(false);
			ToastUtil.show(adapter.context, adapter.activity.getText(R.string.hint_market_max_limit).toString());
		}
		else {
			if (checkBox.isChecked()) {
				int selectedNamesSize = adapter.activity.selectedNames.size();
				int marketNamesSize = adapter.activity.marketNames.size();
				boolean isFound = true;
				// carries over between iterations when a selected name has no match
				int selectedIndex = 0;
				// Keeps the selection in list order by inserting before the first selected entry
				// whose position in marketNames is greater than the tapped position; for example,
				// with selections at positions 1 and 5, tapping position 3 inserts at k=1.
				for (int k = 0; k < selectedNamesSize; k++) {
					String selectedName = adapter.activity.selectedNames.get(k);
					for (int j = 0; j < marketNamesSize; j++) {
						if (selectedName.equals(adapter.activity.marketNames.get(j))) {
							selectedIndex = j;
						}
					}

					if (position < selectedIndex) {
						isFound = false;
						adapter.activity.selectedIndexes.add(k, marketCode);
						adapter.activity.selectedNames.add(k, marketName);
						break;
					}
				}

				// No selection lies after the tapped position, or nothing is selected yet, so the
				// market is appended.
				if (isFound) {
					adapter.activity.selectedIndexes.add(marketCode);
					adapter.activity.selectedNames.add(marketName);
				}
			}
			else {
				// Boxing with Integer.valueOf makes remove match the code by value instead of
				// treating it as a list index.
				adapter.activity.selectedIndexes.remove(Integer.valueOf(marketCode));
				adapter.activity.selectedNames.remove(marketName);
			}

			MarketSelectingActivity.markChanged(adapter.activity);

			MarketSelectingActivity.logStringArray(adapter.activity.selectedNames.toArray(new String[0]));
		}
	}
}
