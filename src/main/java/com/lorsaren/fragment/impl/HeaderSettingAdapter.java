/*
 * Works on two byte arrays held by the owner view: drop rotates selectedItems in place, and
 * setChecked replaces candidateItems with a grown or shrunk copy. getView reads both arrays to
 * draw each row. Every edit ends with owner.saveColumns(owner.mode), so the stored order and
 * checked set follow what is on screen.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.qingxidazong.R;

/**
 * Rows of HeaderSettingView: one check box per column of selectedItems, in that order, checked
 * while the column is among candidateItems. Dragging reorders selectedItems; checking adds the
 * column to candidateItems, unchecking removes it. Each change is stored at once (saveColumns).
 */
final class HeaderSettingAdapter extends BaseAdapter implements DragSortListView.DropListener {
	final HeaderSettingView owner;
	private final LayoutInflater inflater;

	HeaderSettingAdapter(HeaderSettingView owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final void drop(int from, int to) {
		// A drop onto its own slot changes nothing, so no save is made.
		if (from == to) {
			return;
		}
		byte[] items = owner.selectedItems;
		byte moved = items[from];
		// Moving down shifts the rows in between one slot up; e.g. from 1 to 3 on [a,b,c,d] copies
		// c and d to slots 1-2, then b lands at 3, giving [a,c,d,b].
		if (from < to) {
			System.arraycopy(items, from + 1, items, from, to - from);
		} else {
			// Moving up shifts slots to through from-1 one place down, freeing slot to; arraycopy
			// handles the overlapping ranges.
			System.arraycopy(items, to, items, to + 1, from - to);
		}
		items[to] = moved;
		notifyDataSetChanged();
		owner.saveColumns(owner.mode);
	}

	/**
	 * Linear search over candidateItems; returns -1 when the column is not a candidate.
	 */
	private int candidateIndex(byte column) {
		for (int i = 0; i < owner.candidateItems.length; i++) {
			if (owner.candidateItems[i] == column) {
				return i;
			}
		}
		return -1;
	}

	final void setChecked(byte column, boolean checked) {
		int index = candidateIndex(column);
		byte[] old = owner.candidateItems;
		// Only adds when absent, so checking twice makes no duplicate; the new column is appended
		// at the end.
		if (checked && index < 0) {
			byte[] items = new byte[old.length + 1];
			System.arraycopy(old, 0, items, 0, old.length);
			items[old.length] = column;
			owner.candidateItems = items;
		} else if (!checked && index >= 0) {
			// Removes by copying the parts before and after index into an array one shorter.
			byte[] items = new byte[old.length - 1];
			System.arraycopy(old, 0, items, 0, index);
			System.arraycopy(old, index + 1, items, index, old.length - index - 1);
			owner.candidateItems = items;
		}
		// Saved on every call, even when neither branch changed the array.
		owner.saveColumns(owner.mode);
	}

	@Override
	public final int getCount() {
		// A null selectedItems shows as an empty list.
		return owner.selectedItems == null ? 0 : owner.selectedItems.length;
	}

	@Override
	public final Object getItem(int position) {
		return owner.selectedItems[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_kline_index_drag_sort_item, null);
		}
		final byte column = owner.selectedItems[position];
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.indexName);
		// The old listener goes first, so setting the state of a recycled row changes nothing.
		checkBox.setOnCheckedChangeListener(null);
		// The column byte is used directly as an index into names, so it must lie within that
		// array.
		checkBox.setText(owner.names[column]);
		checkBox.setChecked(candidateIndex(column) >= 0);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setChecked(column, isChecked);
			}
		});
		return view;
	}
}
