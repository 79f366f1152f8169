package com.brilaria.net;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 页面数据格式化工具类
 *
 */
public final class DisplayFormatter {

	/**
	 * 去掉浮点小数尾部的0，如果小数为0，去掉小数点
	 *
	 * @param value
	 * @return
	 */
	public static String trimTrailingZeros(String value) {
		// A null value throws NullPointerException. Examples: "12.500" becomes "12.5", "3.000"
		// becomes "3", and "7." becomes "7".
		if (value.contains(".")) {
			final int index = value.indexOf(".");
			final String dec = value.substring(index + 1);
			final int len = dec.length();
			int newLen = 0;
			for (int i = 0; i < len; i++) {
				if (dec.charAt(i) != '0') {
					// Records the length up to the last non-zero decimal digit.
					newLen = i + 1;
				}
			}
			if (newLen == 0) {
				value = value.substring(0, index);
			} else {
				value = value.substring(0, newLen + index + 1);
			}
		}
		return value;
	}

	/**
	 * 数值格式化 0-N，按传入的数值格式化
	 *
	 * @param value
	 * @param scale
	 * @return
	 */
	private static String formatScale(String value, final int scale) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		} else if (value.equals("")) { //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}

		// Uses HALF_UP rounding, so "2.345" at scale 2 gives "2.35" and "1.5" at scale 0 gives
		// "2". Non-numeric text throws NumberFormatException, which is not caught here.
		value = new java.math.BigDecimal(value).setScale(scale, java.math.BigDecimal.ROUND_HALF_UP).toString();
		return value;
	}

	/**
	 * 某些特有字段进行格式化
	 *
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return
	 */
	public static String translateValue(final String column, String value) {

		// column must be non-null. Unlisted columns and unknown codes pass through unchanged.
		if (column.equals("eo_flag")) { //$NON-Nls-1$
			// 建仓标志：0为建仓，1为平仓，2为平指定仓单
			if ("0".equals(value)) { //$NON-NLS-1$
				value = "建仓"; //$NON-NLS-1$
			} else if ("1".equals(value)) { //$NON-NLS-1$
				value = "平仓"; //$NON-NLS-1$
			} else if ("2".equals(value)) { //$NON-NLS-1$
				value = "平指定仓单"; //$NON-NLS-1$
			}
		} else if (column.equals("entrust_bs")) {
			// 买卖方向
			if ("B".equals(value)) {
				value = "买入";
			} else if ("S".equals(value)) {
				value = "卖出";
			}
		} else if (column.equals("entrust_status")) {
			// 委托状态
			if ("0".equals(value)) {
				value = "未报";
			} else if ("1".equals(value)) {
				value = "已委托";
			} else if ("2".equals(value)) {
				value = "未知";
			} else if ("3".equals(value)) {
				value = "部成";
			} else if ("4".equals(value)) {
				value = "部撤";
			} else if ("5".equals(value)) {
				value = "已撤单";
			} else if ("6".equals(value)) {
				value = "部成部撤";
			} else if ("7".equals(value)) {
				value = "已成交";
			} else if ("8".equals(value)) {
				value = "已废";
			}
		} else if (column.equals("order_type")) { //$NON-Nls-1$
			// 委托类型：1为市价委托，2为指价委托
			if ("1".equals(value)) { //$NON-NLS-1$
				value = "市价委托"; //$NON-NLS-1$
			} else if ("2".equals(value)) { //$NON-NLS-1$
				value = "指价委托"; //$NON-NLS-1$
			}
		} else if (column.equals("trade_type")) { //$NON-Nls-1$
			// 成交类别：1-3为市价成交，4为自动强平，5为手动强平，6-8为指价成交
			if (value.equals("1") || value.equals("2") || value.equals("3")) { //$NON-NLS-1$
				value = "市价成交"; //$NON-NLS-1$
			} else if (value.equals("4")) { //$NON-NLS-1$
				value = "自动强平"; //$NON-NLS-1$
			} else if (value.equals("5")) { //$NON-NLS-1$
				value = "手动强平"; //$NON-NLS-1$
			} else if (value.equals("6") || value.equals("7") || value.equals("8")) { //$NON-NLS-1$
				value = "指价成交"; //$NON-NLS-1$
			}
		} else if (column.equals("entrust_time") //$NON-NLS-1$
				|| column.equals("business_time")) { //$NON-Nls-1$
			// 将时间格式化成"MM-dd HH:mm"格式
			value = formatTime(value);
		} else if (column.equals("balance") //$NON-NLS-1$
				|| column.equals("first_balance") //$NON-NLS-1$
				|| column.equals("booking_income") //$NON-NLS-1$
				|| column.equals("today_income") //$NON-NLS-1$
				|| column.equals("today_enable") //$NON-NLS-1$
				|| column.equals("today_balance") //$NON-NLS-1$
				|| column.equals("today_fee") //$NON-NLS-1$
				|| column.equals("today_caution") //$NON-NLS-1$
				|| column.equals("yesterday_delay") //$NON-NLS-1$
				|| column.equals("froze_margin") //$NON-NLS-1$
				|| column.equals("froze_fee") //$NON-NLS-1$
				|| column.equals("impawn") //$NON-NLS-1$
				|| column.equals("zt_fund") //$NON-NLS-1$
				|| column.equals("new_income") //$NON-NLS-1$
				|| column.equals("total_income") //$NON-NLS-1$
				|| column.equals("floating_profit") //$NON-NLS-1$
				|| column.equals("margin") //$NON-NLS-1$
				|| column.equals("charge") //$NON-NLS-1$
				|| column.equals("close_profitloss") //$NON-NLS-1$
				|| column.equals("io_fund")) { //$NON-Nls-1$
			// Money columns are rounded to two decimals.
			value = formatScale(value, 2);
		} else if (column.equals("open_amount") //$NON-NLS-1$
				|| column.equals("entrust_amount") //$NON-NLS-1$
				|| column.equals("back_amount") //$NON-NLS-1$
				|| column.equals("business_amount") //$NON-NLS-1$
				|| column.equals("hold_amount") //$NON-NLS-1$
				|| column.equals("open_amount")) { //$Non-nls-1$
			// Amount columns keep only their significant decimals.
			value = trimTrailingZeros(value);
		}
		return value;
	}

	/**
	 * 格式化价格
	 *
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @param pricePrecision
	 *            价格精度
	 * @return
	 */
	public static String formatPrice(final String column, String value, final int pricePrecision) {
		if (column.equals("stop_loss") //$NON-NLS-1$
				|| column.equals("stop_profit") //$NON-NLS-1$
				|| column.equals("close_price")//$NON-NLS-1$
				|| column.equals("entrust_price") //$NON-NLS-1$
				|| column.equals("open_price") //$NON-NLS-1$
				|| column.equals("avg") //$NON-NLS-1$
				|| column.equals("hold_avg") //$NON-NLS-1$
				|| column.equals("hold_price") //$NON-NLS-1$
				|| column.equals("business_price")) { //$NON-Nls-1$
			// Null or empty input comes back as "" here and is then shown as "-".
			value = formatScale(value, pricePrecision);
			// Zero at any precision, such as "0.00", is shown as "-".
			if (value.equals("") || Double.parseDouble(value) == 0) { //$NON-NLS-1$
				value = "-"; //$NON-NLS-1$
			}
		}
		return value;
	}

	/**
	 * 格式化日期
	 *
	 * @param value
	 * @return
	 */
	private static String formatTime(String value) {
		// The formatters are built per call because SimpleDateFormat holds mutable state and is
		// not thread-safe.
		final SimpleDateFormat sourceSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
		final SimpleDateFormat destSdf = new SimpleDateFormat("MM-dd HH:mm"); //$NON-NLS-1$
		final Date date = new Date();
		try {
			// Drops the year and the seconds. Input that fails to parse is returned unchanged.
			value = destSdf.format(sourceSdf.parse(value));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String translateStatus(final String column, final String value) {
		String text = ""; //$NON-NLS-1$
		// status转换
		if (column.equals("status")) { //$NON-NLS-1$
			if ("0".equals(value)) { //$NON-NLS-1$
				text = "正常"; //$NON-NLS-1$
			} else if ("1".equals(value)) { //$NON-NLS-1$
				text = "已签约"; //$NON-NLS-1$
			} else if ("2".equals(value)) { //$NON-NLS-1$
				text = "已冻结"; //$NON-NLS-1$
			} else if ("3".equals(value)) { //$NON-NLS-1$
				text = "已销户"; //$NON-NLS-1$
			} else if ("4".equals(value)) { //$NON-NLS-1$
				text = "已开户"; //$NON-NLS-1$
			} else {
				text = "未知状态"; //$NON-NLS-1$
			}
		} else {
			text = translateValue(column, value);
		}
		return text;
	}

}
