/*
 * Settings row that inflates a title and a checkbox into itself and hides its divider. Once a
 * listener is set, checkbox clicks go through a TradeSettingCellClickListener built with this
 * cell.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

public class TradeSettingCell extends FrameLayout {

	private TextView nameView;
	/**
	 * Package-visible, like listener, so code in the same package can read it.
	 */
	CheckBox checkBox;
	private View rootView;
	private View divider;
	
	TradeSettingCellListener listener;

	public TradeSettingCell(Context context) {
		super(context);
		initViews(context);
	}

	public TradeSettingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TradeSettingCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this cell as the root attaches the row layout directly inside the
		// FrameLayout.
		rootView = inflater.inflate(R.layout.activity_trade_setting_main_cell, this);
		nameView = (TextView)rootView.findViewById(R.id.name_id);
		checkBox = (CheckBox)rootView.findViewById(R.id.checkbox_id);
		divider = rootView.findViewById(R.id.divide_id);
		// INVISIBLE hides the divider but keeps its space in the layout.
		divider.setVisibility(View.INVISIBLE);
	}

	public final void setTitle() {
		nameView.setText(R.string.trade_setting_order_tip_title);
	}

	public final void setListener(TradeSettingCellListener listener) {
		this.listener = listener;
		// The click listener is attached only here. setChecked changes the state without calling
		// it.
		checkBox.setOnClickListener(new TradeSettingCellClickListener(this));
	}
	
	public final void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}
	
}
