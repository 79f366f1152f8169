/*
 * Shows the period picker as a focusable popup centred over the anchor view, dimming the activity
 * window while it is open. It builds the expandable list from a CycleAdapter, with expand and
 * click listeners that call back into this object. selectCycle applies a period through
 * KlineIntervalController, collapses the groups from position 1 on and closes the popup 200 ms
 * later. selectCustomCycle also stores the custom minute count in the "multiSettings" preferences,
 * which getMultiMinute reads back. The adapter and list fields exist only after show has run, and
 * the listeners rely on both.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.garsanex.protocol.QuoteSettings;
import com.zenretor.djs.app.config.ViewCallback;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

/**
 * 显示周期选择窗口
 * 
 */
public final class CyclePopup {

	/**
	 * show() and CyclePopupDismissListener cast this to Activity, so it must be an Activity.
	 */
	Context context;

	private View anchorView;
	private PopupWindow popupWindow;
	private ViewCallback chart;

	ExpandableListView expandList;

	CycleAdapter adapter;

	public CyclePopup(Context context, View anchorView, ViewCallback chart) {
		this.context = context;
		this.anchorView = anchorView;
		this.chart = chart;
	}

	/**
	 * 选择某一个周期
	 * 
	 * @param selectPeriodIndex
	 *            选择的期
	 * @param selectSubType
	 *            子周期
	 */
	void selectCycle(int selectPeriodIndex, int selectSubType) {
		// expandList and adapter stay null until show runs, hence the check below; group 0 is left
		// as it is.
		new KlineIntervalController(context, chart).applyPeriod(selectPeriodIndex, selectSubType);

		if (expandList != null && adapter != null) {
			for (int i = 1, count = adapter.getGroupCount(); i < count; i++) {
				expandList.collapseGroup(i);
			}
		}

		// The dismiss runs on the anchor view's message queue 200 ms after this call rather than
		// at once.
		anchorView.postDelayed(new DismissRunnable(this), 200L);
	}

	/*
	 * 选择自定义分钟周期，最后一项时保存分钟数
	 */
	void selectCustomCycle(int selectPeriodIndex, int groupCount, int minutes) {
		// The first call applies the period with the old subType, then tabMode is set from
		// periodTypes, so selectPeriodIndex must be a valid index there. Minutes are saved only
		// for the last group, and commit writes them synchronously. The second call applies the
		// minutes as the sub type, and each call posts its own delayed dismiss.
		selectCycle(selectPeriodIndex, QuoteSettings.subType);
		QuoteSettings.tabMode = KlineView.periodTypes[selectPeriodIndex];
		if (selectPeriodIndex == groupCount - 1) {
			context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).edit().putInt("multiMinute", minutes).commit();
		}
		selectCycle(selectPeriodIndex, minutes);
	}

	/*
	 * 读取保存的自定义分钟数
	 */
	int getMultiMinute() {
		// Falls back to 1 minute when nothing has been saved yet.
		return context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).getInt("multiMinute", 1);
	}

	/*
	 * 根据当前选定的周期，找到对应的列
	 */
	private static int findSelectedIndex() {
		// Finds the first period code at index 3 or later that equals tabMode and returns that
		// index minus 3, so the match sits three rows below the top; e.g. a match at index 5
		// returns 2. A match only at indices 0 to 2, or no match, gives 0.
		int index = 0, i = 0;
		int[] periodTypes = KlineView.periodTypes;
		for (int len = periodTypes.length; i < len; i++) {
			if (periodTypes[i] == QuoteSettings.tabMode) {
				if (i >= 3) {
					index = i - 3;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 显示popup
	 */
	public void show() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.item_kline_pop_cycle, null);
		int width = (int) context.getResources().getDimension(R.dimen.kline_popup_width);
		int height = (int) context.getResources().getDimension(R.dimen.kline_popup_height);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		// Dims the activity window. CyclePopupDismissListener sets alpha back to 1 on dismiss.
		lp.alpha = 0.7f; // 设置预背景虚化
		((Activity) context).getWindow().setAttributes(lp);
		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		popupWindow = new PopupWindow(contentView, width, height, true);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new CyclePopupDismissListener(this));

		expandList = (ExpandableListView) contentView.findViewById(R.id.expandList);

		adapter = new CycleAdapter(this);

		expandList.setAdapter(adapter);
		expandList.setGroupIndicator(null);
		expandList.setCacheColorHint(0);
		// Group 0 is expanded before the expand listener is attached, so this call does not
		// trigger GroupExpandListener's collapsing.
		expandList.expandGroup(0);
		expandList.setOnGroupExpandListener(new GroupExpandListener(this));
		expandList.setOnGroupClickListener(new GroupClickListener(this));
		// Group 0 is expanded but has no children, so list rows and group positions line up and
		// the index from findSelectedIndex works as a row.
		expandList.setSelection(findSelectedIndex());
		// 设置退出按钮
		((Button) contentView.findViewById(R.id.popupExit)).setOnClickListener(new ExitClickListener(this));
	}

	public void dismiss() {
		// Guards calls made before show created the window.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
