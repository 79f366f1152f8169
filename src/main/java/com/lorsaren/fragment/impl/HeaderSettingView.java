/*
 * Drag-sortable editor for the column headers of a quote list. setMode picks one of four column
 * stores and loads the stored order and candidates, or falls back to the MarketTables defaults,
 * then rebuilds the adapter. saveColumns writes the order back together with the selected columns
 * that are also candidates. setMode must run before saveColumns, which reads both arrays.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.prefs.TaxisStore;
import app.prefs.TaxisType;
import com.auth.login.MarketTables;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.qingxidazong.R;

public class HeaderSettingView extends FrameLayout{

	/**
	 * selectedItems holds the ordered column ids; candidateItems holds the ids read from the
	 * store's focused list or from the short default map.
	 */
	String[] names = null;
	byte[] selectedItems = null;
	byte[] candidateItems = null;
	private DragSortListView listView;
	private HeaderSettingAdapter adapter;
	Context context;
	int mode;

	public HeaderSettingView(Context context) {
		super(context);

		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		listView = (DragSortListView) inflater.inflate(R.layout.item_drag_sort_listview, this)
				.findViewById(R.id.listview_id);
		listView.setPadding((int) getResources().getDimension(R.dimen.margin_header_set_listview),0, 
				(int) getResources().getDimension(R.dimen.margin_header_set_listview), 0);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.content_dividing_line)));
		listView.setDividerHeight(1);

		names = MarketTables.columnNames;
	}

	/**
	 * 保存列顺序，以及同时在候选列中的已选列
	 */
	void saveColumns(int type) {
		int candidateCount = candidateItems.length;
		int selectedCount = selectedItems.length;
		// Sized to the candidate count because only ids present in both arrays are kept; unused
		// trailing slots stay 0.
		byte[] focused = new byte[candidateCount];
		int count = 0;
		// Keeps the selected order. For example, selected {3,1,5} and candidates {5,3} give
		// focused {3,5} with count 2.
		for (int i = 0; i < selectedCount; i++) {
			for (int j = 0; j < candidateCount; j++) {
				if (selectedItems[i] == candidateItems[j]) {
					focused[count] = selectedItems[i];
					count++;
				}
			}
		}
		// The type codes match setMode; any other value saves nothing.
		switch (type) {
		case 1: {
			TaxisStore store = new TaxisStore(context, TaxisType.FUTURES);
			store.setAllLoad(selectedItems);
			store.setFocu(focused);
			store.save();
			break;
		}
		case 3: {
			TaxisStore store = new TaxisStore(context, TaxisType.STOCK);
			store.setAllLoad(selectedItems);
			store.setFocu(focused);
			store.save();
			break;
		}
		case 4: {
			TaxisStore store = new TaxisStore(context, TaxisType.FOREIGN);
			store.setAllLoad(selectedItems);
			store.setFocu(focused);
			store.save();
			break;
		}
		case 5: {
			TaxisStore store = new TaxisStore(context, TaxisType.EXPORT);
			store.setAllLoad(selectedItems);
			store.setFocu(focused);
			store.save();
			break;
		}
		default:
			break;
		}
	}

	public final void setMode(int m) {
		mode = m;
		// Modes 1, 3, 4 and 5 pick FUTURES, STOCK, FOREIGN and EXPORT; any other mode keeps the
		// previous arrays.
		switch (mode) {
		case 1:
			TaxisStore taxisTableEntity_qi = new TaxisStore(context, TaxisType.FUTURES);
			// A null stored order means nothing was saved yet, so the long and short default maps
			// are used instead.
			if (taxisTableEntity_qi.getAllLoad() == null) {
				selectedItems = MarketTables.longColumnMap1();
				candidateItems = MarketTables.shortColumnMap1();
			} else {
				selectedItems = taxisTableEntity_qi.getAllLoad();
				candidateItems = taxisTableEntity_qi.getFocu();
			}
			break;
		case 3:
			TaxisStore taxisTableEntity_qu = new TaxisStore(context, TaxisType.STOCK);
			if (taxisTableEntity_qu.getAllLoad() == null) {
				selectedItems = MarketTables.longColumnMap2();
				candidateItems = MarketTables.shortColumnMap2();
			} else {
				selectedItems = taxisTableEntity_qu.getAllLoad();
				candidateItems = taxisTableEntity_qu.getFocu();
			}
			break;
		case 4:
			TaxisStore taxisTableEntity_wai = new TaxisStore(context, TaxisType.FOREIGN);
			if (taxisTableEntity_wai.getAllLoad() == null) {
				selectedItems = MarketTables.longColumnMap4();
				candidateItems = MarketTables.shortColumnMap4();
			} else {
				selectedItems = taxisTableEntity_wai.getAllLoad();
				candidateItems = taxisTableEntity_wai.getFocu();
			}
			break;
		case 5:
			TaxisStore taxisTableEntity_jin = new TaxisStore(context, TaxisType.EXPORT);
			if (taxisTableEntity_jin.getAllLoad() == null) {
				// This mode pairs with the third default maps, while mode 4 uses the fourth.
				selectedItems = MarketTables.longColumnMap3();
				candidateItems = MarketTables.shortColumnMap3();
			} else {
				selectedItems = taxisTableEntity_jin.getAllLoad();
				candidateItems = taxisTableEntity_jin.getFocu();
			}
			break;

		}
		// A new adapter is built on every mode change, so the list reflects the arrays just
		// loaded.
		adapter = new HeaderSettingAdapter(this, context);
		listView.setAdapter(adapter);
		this.postInvalidate();
	}
}
