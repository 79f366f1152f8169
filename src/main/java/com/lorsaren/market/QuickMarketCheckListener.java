/*
 * Handles a tap on one market checkbox and keeps the activity's selected ids and selected codes in
 * step with the box. A market named in the fixed-market resource array is forced back to checked.
 * Checking one more market beyond the limit is undone. Otherwise a checked market is inserted into
 * both selection lists and an unchecked one is removed from both.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.app.stock.DialogHelper;
import com.lorsaren.qingxidazong.R;

final class QuickMarketCheckListener implements android.view.View.OnClickListener {

	final QuickMarketAdapter adapter;
	private final int position;
	private final int marketId;
	private final String symbol;
	private final CheckBox checkBox;

	QuickMarketCheckListener(QuickMarketAdapter adapter, int position, int marketId, String symbol, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.marketId = marketId;
		this.symbol = symbol;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		String fixedMarkets[] = adapter.context.getResources().getStringArray(R.array.uneditable_quick_market_names);
		
		boolean shouldKeep = false;
		// 是否为不可取消的固定市场
		for (int i = 0; i < fixedMarkets.length; i++) {
			// The name is compared by value, so any fixed-market name that matches this row's name
			// locks it.
			if (fixedMarkets[i].equals(adapter.activity.marketNames.get(position))) {
				shouldKeep = true; // 固定市场不能取消选中
			}
		}
		if (shouldKeep) {
			checkBox.setChecked(true);
			
			DialogHelper.showToastMessage(adapter.context,
					new StringBuilder(String.valueOf(symbol))
					.append(adapter.activity.getText(R.string.hint_market_can_not_cancel).toString())
					.toString());
		} else if (adapter.activity.selectedIds.size() >= 20 && checkBox.isChecked()) {
			// The click has already toggled the box, so isChecked() being true means the user just
			// checked it while 20 or more were already selected. The box is unchecked again and
			// nothing is added.
			checkBox.setChecked(false);
			
			DialogHelper.showToastMessage(adapter.context,
					adapter.activity.getText(R.string.hint_market_max_limit).toString());
		} else {
			if (checkBox.isChecked()) {
				int count2 = adapter.activity.marketCodes.size();
				int len = adapter.activity.marketNames.size();
				// 按候选列表中的顺序插入新选项：
				// 只要有一个已选项在候选列表中比新项靠后，就插入到它前面
				boolean gcheck = true;
				// k is the candidate index of the l-th selected code, found by name. The last
				// match wins, and an unmatched code keeps the previous k. Example: names
				// [A,B,C,D], codes [A,D], checking C at position 2. A gives k=0, so no insert; D
				// gives k=3 and 2<3, so C is inserted at index 1, giving [A,C,D].
				int k = 0;
				
				for (int l = 0; l < count2; l++) {
					String g = (String) adapter.activity.marketCodes.get(l);
					for (int h = 0; h < len; h++) {
						if (g.equals(adapter.activity.marketNames.get(h))) {
							k = h;
						}
					}
					// 如果小于某一个，直接插入
					if (position < k) {
						// Id and code are inserted at the same index l so the two selection lists
						// stay parallel.
						adapter.activity.selectedIds.add(l, marketId);
						adapter.activity.marketCodes.add(l, symbol);
						
						gcheck = false;
						break;
					}
				}

				// 只有所有的都比新项小，向末尾添加
				if (gcheck) {
					adapter.activity.selectedIds.add(marketId);
					adapter.activity.marketCodes.add(symbol);
				}
			} else {
				// Integer.valueOf makes this remove the matching id value, not the element at
				// index marketId.
				adapter.activity.selectedIds.remove(Integer.valueOf(marketId));
				adapter.activity.marketCodes.remove(symbol);
			}

			QuickMarketSettingActivity.syncSelectedOrder(adapter.activity);
			QuickMarketSettingActivity.logNames(adapter.activity.marketCodes.toArray(new String[0]));
		}
	}
}
