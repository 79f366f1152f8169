/*
 * Adapter that lays two ticks side by side in each row, newest first: the left column walks the
 * newest half of the stored ticks and the right column the older half. Each cell shows a time and
 * the price change against the preceding tick, colored by the sign character TextUtil returns.
 * setData supplies both the ticks and the pre-close price used as the base for the oldest tick.
 */
package com.zenretor.djs.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.stock.ColorTheme;
import com.app.stock.DosDateTime;
import com.garsanex.protocol.QuoteData;
import com.zenretor.djs.model.user.CommodityDetail;
import com.lorsaren.qingxidazong.R;

import app.util.TextUtil;
import app.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

final class TickListAdapter extends BaseAdapter {
	private final Context context;
	private final CommodityDetail commodity;

	/**
	 * Number of column indexes getView visits; only indexes 0, 1, 3 and 4 fill a cell.
	 */
	private final int rowCount;
	private final List<QuoteData> items;

	/**
	 * Pre-close price used as the comparison base for the oldest tick, which has no predecessor.
	 * It stays 0 until setData is called.
	 */
	private float lastPrice;

	public TickListAdapter(Context context, int itemCount, CommodityDetail commodity) {
		this.context = context;

		this.rowCount = itemCount;
		this.items = new ArrayList<QuoteData>();

		this.lastPrice = 0f;
		this.commodity = commodity;
	}

	/**
	 * Picks a color from the first character: '+' gives raise, '-' gives fall, a space gives the
	 * neutral accessory color and anything else gives fall. An empty string would make charAt
	 * throw.
	 */
	private final static int getColorForSign(String value) {
		switch (value.charAt(0)) {
		case '+':
			return ColorTheme.raiseColor;
		case '-':
			return ColorTheme.fallColor;

		case ' ':
			return ColorTheme.accessoryTextColor;

		default:
			return ColorTheme.fallColor;
		}
	}

	private final static String formatTime(DosDateTime dosTime) {
		// Shifts the hour by eight with wraparound, so 17 becomes (17 + 8 + 24) % 24 = 1 and 23
		// becomes 7.
		int hour = (dosTime.hour + 8 + 24) % 24;
		// The leading space makes getColorForSign return the neutral color for times, and callers
		// strip it with substring(1).
		StringBuilder builder = new StringBuilder(" ");
		builder.append(TextUtil.padTwoDigits(hour)).append(":");
		builder.append(TextUtil.padTwoDigits(dosTime.minute)).append(":");
		builder.append(TextUtil.padTwoDigits(dosTime.second));
		return builder.toString();
	}

	public final void setData(List<QuoteData> ticks, float preClosePrice) {
		// Null or empty input keeps the current ticks and skips the redraw, but lastPrice is still
		// replaced.
		if (ticks != null && ticks.size() > 0) {
			items.clear();
			items.addAll(ticks);

			notifyDataSetChanged();
		}

		lastPrice = preClosePrice;
	}

	@Override
	public final int getCount() {
		// Two ticks share each row, so 10 ticks give 5 rows.
		return items.size() / 2;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.activity_tick_main_item, null);

		TextView tick_item_1 = (TextView) ViewFinder.findCachedView(view, R.id.header_id_1);
		TextView tick_item_2 = (TextView) ViewFinder.findCachedView(view, R.id.header_id_2);
		TextView tick_item_4 = (TextView) ViewFinder.findCachedView(view, R.id.header_id_4);
		TextView tick_item_5 = (TextView) ViewFinder.findCachedView(view, R.id.header_id_5);

		View iDivide = view.findViewById(R.id.divide_id);
		// The divider is hidden on every bind, including recycled views.
		iDivide.setVisibility(View.GONE);

		int decPrec = commodity.unit;
		for (int index = 0; index < this.rowCount; index++) {
			switch (index) {
			case 0: {
				DosDateTime iTime = new DosDateTime();
				// Reading from the end shows the newest tick first. With 10 ticks, row 0 shows
				// index 9 on the left and index 4 on the right.
				iTime.unpack(items.get(items.size() - 1 - position).timestamp);
				String time_1 = formatTime(iTime);
				tick_item_1.setText(time_1.substring(1));
				tick_item_1.setTextColor(getColorForSign(time_1));
			}

				break;
			case 1: {
				int index1 = items.size() - 1 - position;
				float basePrice = this.lastPrice;
				// The oldest stored tick, index 0, compares against lastPrice; every other tick
				// compares against the one before it.
				if (index1 - 1 >= 0) {
					basePrice = items.get(index1 - 1).price;
				}

				// The first character of formatSignedDiff's result sets the color and is removed
				// before display.
				String price_1 = TextUtil.formatSignedDiff(items.get(index1).price, basePrice, decPrec);
				tick_item_2.setText(price_1.substring(1));
				tick_item_2.setTextColor(getColorForSign(price_1));
			}
				break;
			case 3: {
				DosDateTime iTime = new DosDateTime();
				// The right column is offset by half the list, so row 4 of 10 ticks shows index 10
				// - 1 - (5 + 4) = 0.
				iTime.unpack(items.get(items.size() - 1 - (items.size() / 2 + position)).timestamp);
				String time_2 = formatTime(iTime);
				tick_item_4.setText(time_2.substring(1));
				tick_item_4.setTextColor(getColorForSign(time_2));
			}

				break;
			case 4: {
				int index2 = items.size() - 1 - (position + items.size() / 2);
				float basePrice = this.lastPrice;
				if (index2 - 1 >= 0) {
					basePrice = items.get(index2 - 1).price;
				}
				String price_2 = TextUtil.formatSignedDiff(items.get(index2).price, basePrice, decPrec);
				tick_item_5.setText(price_2.substring(1));
				tick_item_5.setTextColor(getColorForSign(price_2));
			}
				break;
			}
		}
		return view;
	}
}
