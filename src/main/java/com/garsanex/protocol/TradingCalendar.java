/*
 * Holds one trading day's start, end, open and close times, its weekday and its session slots.
 * copyFrom builds fresh slot objects, and toString prints each slot on its own line.
 */
package com.garsanex.protocol;

import java.io.Serializable;

public final class TradingCalendar implements Serializable {
	public long start; //日始
	public long end; //日终
	public long open; //开盘
	public long close; //收盘
	public OpenCloseTimes[] slots; //分时段
	public int weekday = 0; //周几

	public TradingCalendar() {

	}

	public final void copyFrom(final TradingCalendar c) {
		start = c.start;
		open = c.open;
		close = c.close;
		end = c.end;
		this.weekday = c.weekday;

		// When the source has no slots, the existing slots array is left as it was; otherwise each
		// slot is rebuilt with only its open and close copied.
		if (c.slots != null) {
			int count = c.slots.length;
			slots = new OpenCloseTimes[count];

			for (int i = 0; i < count; i++) {
				slots[i] = new OpenCloseTimes();
				slots[i].close = c.slots[i].close;
				slots[i].open = c.slots[i].open;
			}
		}
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{[CMarketIOCTimeInfo]");
		sb.append("日始=").append(start).append(", ");
		sb.append("日终=").append(end);
		sb.append(", 开盘=").append(open);
		sb.append(", 收盘=").append(close);
		sb.append(", 周几=").append(weekday);

		if (slots != null) {
			int length = slots.length;
			if (length > 0)
				sb.append("\r\n");

			for (int i = 0; i < length; i++) {
				sb.append(slots[i].toString());
				if (i < length - 1)
					sb.append("\r\n");
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
