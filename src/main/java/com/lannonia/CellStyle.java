package com.lannonia;

import android.graphics.Paint;

/**
 * 单元格样式配置类
 * 定义表格单元格的文本内容、字体颜色、背景色、边框样式、排序指示等显示属性。
 */
public final class CellStyle {
	
	/** 单元格文本内容 */
	private String text = "";
	/** 文字绘制参数 */
	private int lineHeight = 4;
	/** 字体颜色 */
	private int textColor = -1;
	/** 背景颜色 */
	private int backgroundColor = -16777216;
	/** 边框颜色 */
	private int borderColor = -16777216;
	/** 边框绘制样式（填充或描边） */
	private Paint.Style style = Paint.Style.FILL;
	
	/**
	 * The border setters only turn a side on. Once a side is set, it stays set for this style.
	 */
	private boolean topBorder = false;
	private boolean bottomBorder = false;
	/** 左边框显示标志 */
	private boolean leftBorder = false;
	private boolean rightBorder = false;
	/** 是否需要闪烁 */
	private boolean hasSortArrow = false;
	/** 是否在文本前绘制复选框 */
	private boolean indented = false;
	/** 是否选中状态 */
	private boolean checked = false;
	
	/**
	 * When true, Cell draws an arrow with the text instead of the normal text path.
	 */
	private boolean hasSortIndicator = false;
	/** 排序方向是否为降序 */
	private boolean sortDescending = false;
	/** 是否绘制项目符号 */
	private boolean bulleted = false;
	
	/** 获取该单元格显示内容的文本 */
	public final String getText() {
		return text;
	}
	
	/**
	 * 设置文本色
	 * @param color 颜色值
	 */
	public final void setTextColor(int color) {
		textColor = color;
	}
	
	/**
	 * This style is applied to the Paint only when borders are drawn.
	 */
	public final void setStyle(Paint.Style drawStyle) {
		style = drawStyle;
	}
	
	/**
	 * 设置该单元格显示内容的文本。
	 * @param itext 文本
	 */
	public final void setText(String itext) {
		text = itext;
	}
	
	/**
	 * 获取文本色
	 * @return 文本色
	 */
	public final int getTextColor() {
		return textColor;
	}
	
	/**
	 * 设置背景色
	 * @param color 颜色值
	 */
	public final void setBackgroundColor(int color) {
		backgroundColor = color;
	}
	
	/**
	 * 获取背景色
	 */
	public final int getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * 取得上边线标志
	 * @return 是否设置上边线
	 */
	public final boolean isTopBorder() {
		return topBorder;
	}
	
	/**
	 * 设置上边框
	 */
	public final void setTopBorder() {
		topBorder = true;
	}
	
	/**
	 * 取得下边线标志
	 * @return 是否设置下边线
	 */
	public final boolean isBottomBorder() {
		return bottomBorder;
	}
	
	/**
	 * 设置下边线
	 */
	public final void setBottomBorder() {
		bottomBorder = true;
	}
	
	/**
	 * 取得左边线标志
	 * @return 是否设置左边线
	 */
	public final boolean isLeftBorder() {
		return leftBorder;
	}
	
	/**
	 * 取得右边线标志
	 * @return 是否右边线
	 */
	public final boolean isRightBorder() {
		return rightBorder;
	}
	
	/**
	 * 获取边线颜色。
	 */
	public final int getBorderColor() {
		return borderColor;
	}
	
	/**
	 * 将边线颜色设为浅灰色。
	 */
	public final void resetBorderColor() {
		// -2500135 is 0xFFD9D9D9. Cell calls this whenever a row is drawn in striped mode.
		borderColor = -2500135;
	}

	/** 获取lineHeight */
	public final int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Changes the line value passed to TextDrawer from 4 to 1. Cell calls this when drawing a
	 * checkbox, and nothing shown sets it back.
	 */
	public final void setSingleLine() {
		lineHeight = 1;
	}

	/** 获取 style */
	public final Paint.Style getStyle() {
		return style;
	}

	/** 获取是否需要闪烁 */
	public final boolean hasSortArrowFlag() {
		// Cell starts a blink timer when this is true and clears it right away, so each set causes
		// one blink run.
		return hasSortArrow;
	}
	
	/** 清除闪烁标志 */
	public final void clearSortArrow() {
		hasSortArrow = false;
	}

	/** 获取 indented */
	public final boolean isIndented() {
		return indented;
	}
	
	/** 清除复选框标志 */
	public final void clearIndent() {
		indented = false;
	}

	/** 获取 checked */
	public final boolean isChecked() {
		return checked;
	}

	/** 获取 hasSortIndicator */
	public final boolean hasSortIndicatorFlag() {
		return hasSortIndicator;
	}

	/** 获取 sortDescending */
	public final boolean isSortDescending() {
		return sortDescending;
	}

	/** 是否在文本前绘制小圆点 */
	public final boolean isBulleted() {
		return bulleted;
	}

	/** 首列文字前加小圆点 */
	public final void applyFirstColumnStyle() {
		bulleted = true;
	}

	/** 清空的行去掉首列小圆点 */
	public final void resetFirstColumnStyle() {
		bulleted = false;
	}
	
}
