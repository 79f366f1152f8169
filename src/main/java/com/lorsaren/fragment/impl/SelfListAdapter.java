/*
 * Draws each quote row from its cells and lets the value column cycle through display types. The
 * type lives in one UserSettings instance, is saved on every tap and also picks the sort column
 * through getSortIndex. Rows read it in every getView, so after notifyDataSetChanged one tap
 * changes all rows.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.prefs.UserSettings;
import app.util.TextUtil;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.List;

/**
 * Rows of the watch list: name, last price and one value column. The value column shows the
 * cell chosen by the saved taxisType (0 change rate, 1 change, 2 current volume, 3 open
 * interest, as in TaxisListAdapter); a tap on it moves to the next type and tells the listener.
 */
final class SelfListAdapter extends BaseAdapter {

	/**
	 * The column id behind each type, used to sort by the value column.
	 */
	private static final int[] SORT_COLUMNS = {15, 2, 7, 8};

	private final LayoutInflater inflater;
	private final UserSettings settings;
	private List<QuoteRow> quotes;
	private OptionSelectedListener changeListener;

	SelfListAdapter(Context context, List<QuoteRow> quotes) {
		this.inflater = LayoutInflater.from(context);
		this.settings = new UserSettings(context);
		this.quotes = quotes;
	}

	final void setQuotes(List<QuoteRow> quotes) {
		this.quotes = quotes;
		notifyDataSetChanged();
	}

	final void setChangeListener(OptionSelectedListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * taxisType indexes SORT_COLUMNS directly, so it must be 0-3; e.g. type 2 returns 7.
	 */
	final int getSortIndex() {
		return SORT_COLUMNS[settings.taxisType];
	}

	@Override
	public final int getCount() {
		return quotes == null ? 0 : quotes.size();
	}

	@Override
	public final Object getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_lv_fragment_quote_taxis, null);
		}
		View head = view.findViewById(R.id.layoutHead);
		// The shared layout's head part is hidden for watch rows when present.
		if (head != null) {
			head.setVisibility(View.GONE);
		}
		TextView nameView = (TextView) view.findViewById(R.id.name_id);
		TextView priceView = (TextView) view.findViewById(R.id.newest_price_id);
		TextView riseFallView = (TextView) view.findViewById(R.id.rise_fall_item_id);

		QuoteRow item = quotes.get(position);
		// The trimmed code is shown in the name field.
		nameView.setText(item.getCode().trim());
		SortColumn[] cells = item.getCells();
		// Without cells, both fields show a dash and no click handler is set on the value.
		if (cells == null) {
			priceView.setText("-");
			riseFallView.setText("-");
			return view;
		}
		// Cell 0 is the price; cell 1's colour tints both price and value.
		String price = cells[0].getDisplayText();
		priceView.setText(TextUtil.isBlank(price) ? "-" : price);
		priceView.setTextColor(cells[1].getColor());

		String value;
		switch (settings.taxisType) {
		case 0:
			value = cells[2].getDisplayText();
			break;
		case 1:
			value = cells[1].getDisplayText();
			break;
		case 2:
			value = cells[3].getDisplayText();
			break;
		default:
			value = cells[4].getDisplayText();
			break;
		}
		// A rise gets its plus back on the two change columns.
		if (settings.taxisType <= 1 && cells[1].getSortOrder() == 1) {
			// Trimmed first so the plus sits directly against the number.
			value = "+" + value.trim();
		}
		riseFallView.setText(value);
		riseFallView.setTextColor(cells[1].getColor());
		riseFallView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 0, 1, 2, 3 and back; e.g. 3 becomes (3+1)%4 = 0.
				settings.taxisType = (settings.taxisType + 1) % SORT_COLUMNS.length;
				settings.save();
				// Redraws all rows so every value column shows the new type.
				notifyDataSetChanged();
				if (changeListener != null) {
					// The listener receives the new type, not its sort column id.
					changeListener.onOptionSelected(settings.taxisType);
				}
			}
		});
		return view;
	}
}
