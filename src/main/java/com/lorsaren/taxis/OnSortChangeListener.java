package com.lorsaren.taxis;

/**
 * A column header listener
 * 
 */
public interface OnSortChangeListener {

	/**
	 * Callback can be used to change the style of the column header.
	 * 
	 * @param col
	 *            The column was clicked on.
	 * @param sortState
	 *            The new sort state of the column
	 */
	public void onSortChanged(int col, int sortState);
}
