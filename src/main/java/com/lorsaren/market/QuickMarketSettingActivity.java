/*
 * Lets the user reorder the full market list and choose a subset of markets, using four parallel
 * arrays from BlockStore. onCreate copies them into lists that QuickMarketAdapter works on through
 * this activity. syncSelectedOrder puts the chosen ids back into full-list order, and the finish
 * button writes all four lists back to BlockStore and closes with RESULT_OK only when something
 * changed.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.ActivityInterface;
import com.lorsaren.qingxidazong.R;
import app.prefs.BlockStore;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import app.log.Log2.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷市场选择器
 * 
 */
public class QuickMarketSettingActivity extends ActivityInterface implements
		View.OnClickListener {

	private QuickMarketAdapter marketAdapter = null;
	private DragSortListView marketListView = null;

	/**
	 * marketNames and marketIds run in parallel by index; marketCodes holds the names of the
	 * selected markets, and syncSelectedOrder keeps it parallel to selectedIds.
	 */
	List<String> marketNames;
	List<Integer> marketIds;
	List<String> marketCodes;
	List<Integer> selectedIds;

	/**
	 * Decides between RESULT_OK and RESULT_CANCELED when the screen closes.
	 */
	boolean changed = false;

	private static void logIds(int[] ids) {
		// Each value is followed by a comma, so {3, 7} logs "3,7,".
		int length = ids.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(ids[i]).append(",");
		}
		AppLog.log("QuickMarketSettingActivity", sb.toString());
	}

	private static void addAllInts(int[] ints, List<Integer> list) {
		for (int i : ints) {
			list.add(i);
		}
	}

	static void logNames(String[] names) {
		int length = names.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(names[i]).append(",");
		}
		AppLog.log("QuickMarketSettingActivity", sb.toString());
	}

	private static void addAllStrings(String[] strings, List<String> list) {
		for (String str : strings) {
			list.add(str);
		}
	}

	static void markChanged(QuickMarketSettingActivity activity) {
		activity.changed = true;
	}

	/**
	 * 按全部市场的顺序重排已选市场
	 */
	static void syncSelectedOrder(QuickMarketSettingActivity activity) {
		// For each market in full-list order, every matching selected id is copied together with
		// that market's name. Example: marketIds [5, 2, 9], names [A, B, C] and selectedIds [9, 5]
		// give [5, 9] and [A, C]. Selected ids missing from marketIds are dropped, and a selected
		// id listed twice is copied twice.
		int size = activity.marketIds.size();
		int selectedSize = activity.selectedIds.size();
		ArrayList<Integer> orderedIds = new ArrayList<Integer>(selectedSize);
		ArrayList<String> orderedNames = new ArrayList<String>(selectedSize);
		for (int i = 0; i < size; i++) {
			int id = activity.marketIds.get(i);
			for (int j = 0; j < selectedSize; j++) {
				if (id == activity.selectedIds.get(j)) {
					orderedIds.add(id);
					orderedNames.add(activity.marketNames.get(i));
				}
			}
		}
		// The existing list objects are cleared and refilled rather than replaced.
		activity.selectedIds.clear();
		activity.marketCodes.clear();
		activity.selectedIds.addAll(orderedIds);
		activity.marketCodes.addAll(orderedNames);
	}

	/**
	 * 显示前台刷新的progressBar
	 */
	@Override
	public final void showProgress() {
	}

	/**
	 * 隐藏前台进度的的progressbar
	 */
	@Override
	public final void hideProgress() {
	}

	@Override
	public final void handleCommand(int Command) {
		// Unlike PushedMessageActivity this does not call super.handleCommand; 80 shows the kicked
		// dialog when checkPermission fails and 81 runs ensureNetwork.
		switch (Command) {
		case 80: {
			if (!checkPermission(Command)) {
				DialogHelper.showKickedDialog(this);
				return;
			}
			break;
		}
		case 81: {
			ensureNetwork(this, Command);
			break;
		}
		}
	}

	/**
	 * 完成按钮点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_id:// 保存设置并关闭页面
			BlockStore blockStore = new BlockStore(this);
			blockStore.loadKeys = marketNames.toArray(new String[0]);
			// focusCount is taken from selectedIds, so it matches the length of the saved
			// focusSorts.
			blockStore.focusCount = selectedIds.size();
			blockStore.loadSorts = TextUtil.toIntArray(marketIds
					.toArray(new Integer[0]));
			blockStore.focusSorts = TextUtil.toIntArray(selectedIds
					.toArray(new Integer[0]));
			blockStore.focusKeys = marketCodes.toArray(new String[0]);
			blockStore.save();
			
			setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			this.finish();
			overridePendingTransition(R.anim.push_none,
					R.anim.push_bottom_out);
			break;
		}
	}

	/** 初始化页面 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quote_quick_market);

		TextView titleView = (TextView) findViewById(R.id.title_id);
		TextView finishBtn = (TextView) findViewById(R.id.finish_id);
		titleView.setText(R.string.more_markets);

		// 添加listener
		finishBtn.setOnClickListener(this);
		marketListView = (DragSortListView) findViewById(R.id.listview_id);
		marketListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.lv_taxis_divider)));
		marketListView.setDividerHeight(1);
		AppConfig.selectedIndex = 22;
		final BlockStore blockStore = new BlockStore(this);
		// Each list is sized from its BlockStore array and filled in order, keeping the arrays'
		// index pairing.
		marketNames = new ArrayList<String>(blockStore.loadKeys.length);
		marketIds = new ArrayList<Integer>(blockStore.loadSorts.length);
		marketCodes = new ArrayList<String>(blockStore.focusKeys.length);
		selectedIds = new ArrayList<Integer>(blockStore.focusSorts.length);
		addAllStrings(blockStore.loadKeys, marketNames);
		addAllInts(blockStore.loadSorts, marketIds);
		addAllStrings(blockStore.focusKeys, marketCodes);
		addAllInts(blockStore.focusSorts, selectedIds);

		marketAdapter = new QuickMarketAdapter(this, this);
		marketListView.setAdapter(marketAdapter);
		logNames(blockStore.loadKeys);
		logIds(blockStore.loadSorts);
		logNames(blockStore.focusKeys);
	}
}
