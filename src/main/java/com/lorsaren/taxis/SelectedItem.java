package com.lorsaren.taxis;

/**
 * A data class that represents the selected item: its view and position.
 * 选中的单个元素类
 */
public final class SelectedItem {

	/**
	 * Typed as Object. The listeners cast it back to View.
	 */
	public Object view = null;

	/**
	 * The data index, with header views already subtracted.
	 */
	public int position = 0;
}
