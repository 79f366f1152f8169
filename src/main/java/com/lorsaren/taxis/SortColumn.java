package com.lorsaren.taxis;

import com.app.stock.ColorTheme;

import java.io.Serializable;

/**
 * SortColumn represents a column (or cell) in a sortable table header 排序表头对应的列类
 * 
 * 
 */
public final class SortColumn implements Serializable {

	/**
	 * The text value 文本值, 默认值是: " -"
	 */
	private String text = " -";

	/**
	 * The color value of the sort column
	 */
	private int colorValue = -1;

	/**
	 * The text color
	 */
	private int color = ColorTheme.mainTextColor;

	/**
	 * 标识这一列是否是排序列
	 */
	private boolean selected = false;

	/**
	 * The sortOrder value of the line text.
	 */
	private int sortOrder = 0;

	public final String getDisplayText() {
		// The leading '+', '-' or ' ' is stripped only while colorValue is still -1 and the text
		// is longer than one character. For example, " -" becomes "-" and "+1.2" becomes "1.2",
		// but "-" stays "-".
		if (colorValue == -1 && text != null && text.length() > 1) {
			switch (text.charAt(0)) {
			case '+':
				return text.substring(1);
			case '-':
				return text.substring(1);
			case ' ':
				return text.substring(1);
			default:
				return text;
			}
		} else
			return text;
	}

	/**
	 * 设置排序顺序
	 * 
	 *            状态分 0,1,2 以下三种状态 0：没有点击 1：第一次点击 2：第二次点击
	 */
	public final void setSortOrder(final int order) {
		sortOrder = order;
		// Other order values keep the previous colorValue. Only colorValue changes here, not
		// color.
		switch (order) {
		case 1:
			colorValue = ColorTheme.raiseColor;
			break;
		case 2:
			colorValue = ColorTheme.fallColor;
			break;
		case 0:
			colorValue = ColorTheme.mainTextColor;
			break;
		}
	}

	/**
	 * Copies the values of another column
	 */
	public final void copyFrom(final SortColumn column) {
		// This takes the display text, so a source with colorValue -1 loses its leading sign in
		// the copy.
		this.text = column.getDisplayText();
		this.colorValue = column.colorValue;
		this.selected = column.selected;
		this.color = column.color;
		this.sortOrder = column.sortOrder;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public final int getColorValue() {
		return colorValue;
	}

	public final void setColorValue(final int colorValue) {
		// This also sets color. After any value other than -1, getDisplayText returns the text
		// unchanged.
		this.colorValue = colorValue;
		color = colorValue;
	}

	/**
	 * 当前顺序
	 */
	public final int getSortOrder() {
		return sortOrder;
	}

	public final int getColor() {
		return color;
	}
}
