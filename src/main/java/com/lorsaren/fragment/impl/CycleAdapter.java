/*
 * Supplies the rows of the period picker's expandable list: one group per name in the Cycle string
 * array, plus one extra last group for a custom minute count. Each fixed row shows a check mark
 * when its entry in KlineView.periodTypes equals QuoteSettings.tabMode. Only the custom group has
 * a child: a seek bar editor whose buttons and bar are wired to the increase, reduce, seek and
 * submit listeners. Group views are inflated once per position and kept in viewCache, which
 * getGroup also returns. A group position indexes cycleNames and periodTypes alike, so periodTypes
 * needs at least as many entries as there are names.
 */
package com.lorsaren.fragment.impl;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

/**
 * 周期选择对话框的Adapter
 * 
 */
final class CycleAdapter extends BaseExpandableListAdapter {

	// 所有周期的名称
	private String[] cycleNames;

	// 回调
	final CyclePopup popup;

	/**
	 * 保存周期对应的 View ,避免重复创建View以节省内存
	 */
	private final SparseArray<View> viewCache = new SparseArray<View>();

	CycleAdapter(CyclePopup popup) {
		this.popup = popup;
		// The names are read once, and getGroupCount adds one to their count for the custom group;
		// e.g. 8 names give 9 groups, with the custom group at position 8.
		this.cycleNames = popup.context.getResources().getStringArray(R.array.Cycle);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/*
	 * 每个分钟的自定义子View
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not reused, so each seek bar
		// starts from the state set below rather than from a recycled row.
		View childItem = null;
		// 设置多少分钟的Item没有点击后的变化，只是UI内容的更新变化
		if (groupPosition != 0) {
			final LayoutInflater inflater = LayoutInflater.from(popup.context);
			// 载入Item
			childItem = inflater.inflate(R.layout.item_kline_pop_cycle_multi_minorday, null);
			// 初始化控件
			final ImageButton reduce = (ImageButton) childItem.findViewById(R.id.btnreducenum);
			final ImageButton increase = (ImageButton) childItem.findViewById(R.id.btnincreasenum);
			final Button submit = (Button) childItem.findViewById(R.id.settingDone);
			final TextView value = (TextView) childItem.findViewById(R.id.tvsettingnum);
			final TextView mulminute = (TextView) childItem.findViewById(R.id.tvmaxvalue);
			final SeekBar seekbar = (SeekBar) childItem.findViewById(R.id.skklinetype);
			// 如果是自定义的周期
			if (groupPosition == getGroupCount() - 1) {
				// Only the custom group gets the 240 range, and the bar starts at the saved minute
				// count, which getMultiMinute reads with a default of 1. The max label text "240"
				// is what IncreaseClickListener parses as its upper limit.
				int current = popup.getMultiMinute();
				seekbar.setMax(240);
				seekbar.setProgress(current);
				value.setText(current + "");
				mulminute.setText("240");
			}
			// The reduce, increase and seek listeners keep the value between 1 and the max label;
			// the submit listener receives the group position and the bar.
			reduce.setOnClickListener(new ReduceClickListener(this, seekbar, value));
			increase.setOnClickListener(new IncreaseClickListener(this, seekbar, mulminute, value));
			seekbar.setOnSeekBarChangeListener(new CycleSeekListener(this, value));
			submit.setOnClickListener(new ProgressClickListener(this, groupPosition, seekbar));
		}
		return childItem;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Only the last group has a child; e.g. with 9 groups, position 8 gets 1 and positions 0
		// to 7 get 0, so tapping them never expands anything.
		if (groupPosition >= getGroupCount() - 1) {
			count = 1;
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return viewCache.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null name array yields no groups at all, not even the custom one.
		return cycleNames == null ? 0 : cycleNames.length + 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * 选择对应的周期
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored, and each position keeps its own cached view, so a row's divider
		// and icon state belong to that position only.
		View groupView = viewCache.get(groupPosition);
		// 设置宽高
		int height = (int) popup.context.getResources().getDimension(R.dimen.kline_popup_item_height);
		int[] periodTypes = KlineView.periodTypes; // 所有周期代码
		if (groupPosition < getGroupCount() - 1) {
			if (groupView == null) {
				groupView = LayoutInflater.from(popup.context).inflate(R.layout.item_kline_pop_cycle_group_item, null);
				groupView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
			}
			final TextView cycleRadio = (TextView) groupView.findViewById(R.id.cycleRadio);
			// 设置第一个分割线是否显示
			final View itemDivider = (View) groupView.findViewById(R.id.itemDivider);
			// 第一个item
			if (groupPosition == 0) {
				// Only the first row hides its divider; because views are cached per position, no
				// other row inherits this GONE state.
				itemDivider.setVisibility(View.GONE);
			}
			// 设置周期名称
			cycleRadio.setText(cycleNames[groupPosition]);
			// The check mark goes on the row whose period code equals the current tabMode, and the
			// other rows have their drawables cleared. This matters after GroupClickListener
			// changes tabMode and calls notifyDataSetChanged.
			if (periodTypes[groupPosition] == QuoteSettings.tabMode) {
				cycleRadio.setCompoundDrawablesWithIntrinsicBounds(null, null,
						popup.context.getResources().getDrawable(R.drawable.icon_correct_form), null);
			} else {
				cycleRadio.setCompoundDrawables(null, null, null, null);
			}
		} else // 自定义周期
		{
			if (groupView == null) {
				groupView = LayoutInflater.from(popup.context).inflate(R.layout.item_kline_pop_cycle_expand_item, null);
				groupView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
			}
			// 自定义的标题
			final TextView expandTitle = (TextView) groupView.findViewById(R.id.expandTitle);
			// 自定义的内容
			final TextView expandContent = (TextView) groupView.findViewById(R.id.expandContent);
			// Hidden by default; it becomes visible below only when there is text to show.
			expandContent.setVisibility(View.GONE);
			// 如果是自定义的周期
			if (groupPosition == getGroupCount() - 1) {
				expandTitle.setText(R.string.multiMuni);
				// The custom minutes, e.g. subType 15 giving "15分钟", are shown only while tabMode
				// is 9; otherwise the empty text keeps the line hidden.
				String text = "";
				// 当前正在进行多少分钟的设置
				if (QuoteSettings.tabMode == 9) {
					text = QuoteSettings.subType + "分钟";
				}
				expandContent.setText(text);
				expandContent.setVisibility(("".equals(text)) ? View.GONE : View.VISIBLE);
			}
		}
		// 保存到缓存
		viewCache.put(groupPosition, groupView);
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
