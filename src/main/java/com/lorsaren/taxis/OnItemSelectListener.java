package com.lorsaren.taxis;

import android.view.View;

/**
 * Selection listener, when user selects an item, we notify the parent activity
 * by calling these methods. 选择项回调接口
 * 
 */
public interface OnItemSelectListener {
	/**
	 * This callback happens with the previously selected view and position
	 * when another item is clicked.
	 */
	public void onItemHighlight(View oldView, int oldPos);

	/**
	 * This callback happens when the already selected item is clicked again.
	 */
	public void onItemDeselected(int pos);

	/**
	 * This callback happens when a new item has been selected 新选择的元素被选中.
	 */
	public void onItemSelected(int pos);
}
