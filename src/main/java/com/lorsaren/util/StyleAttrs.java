/*
 * Exposes the generated StyleAttrs attribute array so views can read these custom attributes.
 */
package com.lorsaren.util;

import com.lorsaren.qingxidazong.R;

/**
 * 自定义控件属性（declare-styleable "StyleAttrs"）。下标 0-2 为图表控件的字号、宽、高，
 * 3-6 与 8 为 TradeOrderButton 的上下文字、上下字号与分隔线。
 */
public final class StyleAttrs {
	public static final int[] attrs = R.styleable.StyleAttrs;
}
