/*
 * List adapter that binds QuoteRow items to row views built by a SortHeader. The views cached
 * under 1000 and 1001 get the code and name, and each cell i goes to the view cached under 1002
 * plus i. Rows are reused through convertView and highlighted when their position equals
 * selectedPosition. Each bound row is then handed to onItemViewBound for subclass additions.
 * setItems replaces the list reference rather than copying it.
 */
package com.zenretor.djs.app.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TextUtil;
import app.util.ViewFinder;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

public class TaxisBaseAdapter extends BaseAdapter {
	protected List<QuoteRow> items = null;

	protected Context context = null;

	protected int selectedPosition = -1;

	protected SortHeader itemViewFactory = null;

	protected MarketListView listView = null;

	public TaxisBaseAdapter(Context context, MarketListView list,
			SortHeader factory, List<QuoteRow> content) {
		super();
		this.context = context;
		this.items = content;
		this.itemViewFactory = factory;
		this.listView = list;
	}

	public final List<QuoteRow> getItems() {
		return items;
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Empty hook called at the end of getView with the bound row, so subclasses can adjust the
	 * view.
	 */
	protected void onItemViewBound(View view) {

	}

	public final void setItems(List<QuoteRow> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {

		// Positions at or past the end return null instead of throwing, but a negative position
		// still reaches items.get.
		if (getCount() > position) {
			return items.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.itemViewFactory.createRow(this.context);
			// Padding is applied only when a row is first created; reused rows keep whatever they
			// had.
			view.setPadding(0, 5, 0, 5);
		}

		// Layout params are reset on every bind, so each row takes full width and the
		// quote_taxis_item_height dimension.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,(int)context.getResources().getDimension(R.dimen.quote_taxis_item_height)));

		TextView tvFirst = (TextView) ViewFinder.findCachedView(view, 1000);
		TextView tvSecond = (TextView) ViewFinder.findCachedView(view, 1001);
		// The row's second child is scrolled horizontally to the header arrow layout's scrollX,
		// keeping the row's columns aligned with the scrolled header.
		View viewArrow = ((ViewGroup)view).getChildAt(1);
		viewArrow.scrollTo(this.itemViewFactory.getArrowLayout().getScrollX(), viewArrow.getScrollY());

		QuoteRow row = (QuoteRow) items.get(position);
		SortColumn[] cells = row.getCells();

		// 处理前两行的东西
		if(TextUtil.countDisplayWidth(row.getCode()) > 8){
			// Codes wider than 8 display units, as counted by TextUtil.countDisplayWidth, drop to
			// 14sp; all others use 16sp.
			tvFirst.setTextSize(14);
		}else{
			tvFirst.setTextSize(16);
		}
		tvFirst.setText(row.getCode());
		tvFirst.setTextColor(row.getFlatColor());
		tvSecond.setText(row.getName());
		tvSecond.setTextColor(row.getDimColor());
		// The name is set and coloured but then hidden, so only the code shows in the first
		// column.
		tvSecond.setVisibility(View.GONE);

		// ------------- 以下处理后面的东西 ---------------
		if (cells != null) {
			for (int i = 0, l = cells.length; i < l; i++) {
				// Cell i binds to the view cached under 1002 + i, right after the code (1000) and
				// name (1001) views; for example, cells[0] goes to 1002 and cells[3] to 1005.
				TextView textView = (TextView) ViewFinder.findCachedView(view,
						2 + i + 1000);

				SortColumn sc = cells[i];
				textView.setText(sc.getDisplayText());
				textView.setTextSize(16);

				int fColor = cells[i].getColorValue();
				textView.setTextColor(fColor);

				textView.getPaint().setFakeBoldText(false);
			}
		}

		// The background is set on every bind, so a reused row loses the highlight from its
		// previous position.
		if (this.selectedPosition == position) {
			view.setBackgroundDrawable(new ColorDrawable(this.context
					.getResources().getColor(R.color.table_pressed_color)));
		} else {
			view.setBackgroundDrawable(new ColorDrawable(this.context
					.getResources().getColor(R.color.app_background_color)));
		}

		this.onItemViewBound(view);
		return view;
	}

}
