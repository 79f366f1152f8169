/*
 * Lets the user review markets in a drag-sort list and saves the full market order plus the
 * selected subset through MarketOrderCache when the finish button is tapped. onCreate reads the
 * cache; if it holds no markets, it builds defaults from QuoteLoginRetWrap.marketInfoWrapList and
 * the defualt_stock array. Four package-private parallel lists hold the working state: marketNames
 * with marketIndexes for all markets, and selectedNames with selectedIndexes for the chosen ones,
 * so the static helpers can edit them. The result is -1 (RESULT_OK) only after markChanged, else
 * 0, which QuoteActivity checks for request 1001.
 */
package com.zenretor.djs.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.mobeta.android.dslv.DragSortListView;
import com.zenretor.djs.core.cache.MarketOrderCache;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import app.log.Log2;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketSelectingActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MarketSelectingActivity";
	private MarketListAdapter adapter = null;
	private DragSortListView listView = null;
	/**
	 * Writes the values as one trace line, each followed by a comma, so the line ends with a
	 * trailing comma.
	 */
	private static void logIntArray(int[] array) {
		int count = array.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(array[i]).append(",");
		}
		Log2.trace(TAG, sb.toString());
	}

	private static void addAllInts(int[] array, List<Integer> list) {
		for (int i : array) {
			list.add(i);
		}
	}

	static void logStringArray(String[] array) {
		int count = array.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(array[i]).append(",");
		}
		Log2.trace(TAG, sb.toString());
	}

	private static void addAllStrings(String[] array, List<String> list) {
		for (String s : array) {
			list.add(s);
		}
	}

	/**
	 * Entry i of marketNames and entry i of marketIndexes describe the same market; selectedNames
	 * and selectedIndexes pair up the same way.
	 */
	List<String> marketNames;
	List<Integer> marketIndexes;
	List<String> selectedNames;
	List<Integer> selectedIndexes;
	private String[] allMarketNames;
	private String[] defaultStockNames;

	// 把选中的市场移到全部市场列表的最前面，返回其中存在的市场名称
	private String[] reorderMarkets(String[] userSelectedMarketNames) {
		List<String> tempAllList = new ArrayList<String>();
		List<String> tempStockList = new ArrayList<String>();
		for (int i = 0; i < allMarketNames.length; i++) {
			tempAllList.add(allMarketNames[i]);
		}
		for (int i = 0; i < userSelectedMarketNames.length; i++) {
			for (String info : allMarketNames) {
				if (info.equals(userSelectedMarketNames[i])) {
					tempStockList.add(userSelectedMarketNames[i]);
					// Removing the matched name from the remaining list keeps it from appearing
					// again after the front block.
					tempAllList.remove(info);
					break;
				}
			}
		}
		String[] defaultMarketNames = new String[tempStockList.size()];

		for (int i = 0; i < tempStockList.size(); i++) {
			defaultMarketNames[i] = tempStockList.get(i);
		}
		// Selected names followed by the remaining ones give the same count as allMarketNames, so
		// the loop overwrites every slot.
		tempStockList.addAll(tempAllList);
		for (int i = 0; i < tempStockList.size(); i++) {
			allMarketNames[i] = tempStockList.get(i);
		}
		return defaultMarketNames;
	}

	/**
	 * Set through markChanged and read in onClick to pick the result code.
	 */
	boolean changed = false;

	static void markChanged(MarketSelectingActivity activity) {
		activity.changed = true;
	}

	// 按全部市场的顺序重排已选市场，名称取自全部市场列表
	static void syncSelectedMarkets(MarketSelectingActivity activity) {
		int allCount = activity.marketIndexes.size();
		int selectedCount = activity.selectedIndexes.size();
		List<Integer> indexes = new ArrayList<Integer>(selectedCount);
		List<String> names = new ArrayList<String>(selectedCount);
		for (int i = 0; i < allCount; i++) {
			int index = activity.marketIndexes.get(i).intValue();
			for (int j = 0; j < selectedCount; j++) {
				if (index == activity.selectedIndexes.get(j).intValue()) {
					indexes.add(index);
					names.add(activity.marketNames.get(i));
				}
			}
		}
		// Clearing and refilling keeps the same list instances instead of replacing the fields.
		activity.selectedIndexes.clear();
		activity.selectedNames.clear();
		activity.selectedIndexes.addAll(indexes);
		activity.selectedNames.addAll(names);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_id:
			MarketOrderCache cacheUnit = new MarketOrderCache(this);
			// All four arrays are taken from the working lists at tap time, and this is the only
			// place in the class that calls save.
			cacheUnit.allMarketNames = marketNames.toArray(new String[0]);
			cacheUnit.userMarketCount = selectedIndexes.size();
			int[] all = TextUtil.toIntArray(marketIndexes
					.toArray(new Integer[0]));
			cacheUnit.allMarketSorts = all;
			int[] user = TextUtil.toIntArray(selectedIndexes
					.toArray(new Integer[0]));
			cacheUnit.userMarketSorts = user;
			cacheUnit.userMarketNames = selectedNames.toArray(new String[0]);
			cacheUnit.save();
			// -1 equals Activity.RESULT_OK, so QuoteActivity refreshes its visible fragment only
			// when a change was marked.
			setResult(changed ? -1 : 0);
			finish();
			this.overridePendingTransition(R.anim.push_none,
					R.anim.push_bottom_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quote_quick_market);
		TextView title = (TextView) findViewById(R.id.title_id);
		TextView btnLeftImg = (TextView) findViewById(R.id.finish_id);
		title.setText(R.string.more_markets);

		btnLeftImg.setOnClickListener(this);
		listView = (DragSortListView) findViewById(R.id.listview_id);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.content_dividing_line)));

		listView.setDividerHeight(1);
		AppConfig.selectedIndex = 22;
		MarketOrderCache cacheUnit = new MarketOrderCache(this);
		marketNames = new ArrayList<String>(cacheUnit.allMarketNames.length);
		marketIndexes = new ArrayList<Integer>(cacheUnit.allMarketSorts.length);
		selectedNames = new ArrayList<String>(cacheUnit.userMarketNames.length);
		selectedIndexes = new ArrayList<Integer>(
				cacheUnit.userMarketSorts.length);

		// An empty cache means no saved order yet; defaults are built into cacheUnit here and
		// reach storage only when finish is tapped.
		if (cacheUnit.allMarketCount == 0) {// 没有本地缓存
			int size = QuoteLoginRetWrap.marketInfoWrapList.size();

			allMarketNames = new String[size];
			for (int i = 0; i < size; i++) {
				allMarketNames[i] = QuoteLoginRetWrap.marketInfoWrapList.get(i).marketName;
			}
			// 默认显示的行情列表
			String[] defaultmarketnames = getResources().getStringArray(
					R.array.defualt_stock);
			// 排序列表
			this.defaultStockNames = reorderMarkets(defaultmarketnames);
			cacheUnit.allMarketNames = allMarketNames;
			cacheUnit.allMarketCount = size;
			// Sort numbers run 1..size in list order; with 3 markets the array is [1,2,3].
			int[] array = new int[size];
			int a = 1;
			for (int i = 0; i < size; i++) {
				array[i] = a++;
			}
			cacheUnit.allMarketSorts = array;

			cacheUnit.userMarketNames = defaultStockNames;
			cacheUnit.userMarketCount = defaultStockNames.length;

			// With the k defaults now first in allMarketNames, numbering them 1..k gives each
			// selected market the same index as its entry in allMarketSorts; with 2 defaults this
			// is [1,2].
			int ai[] = new int[defaultStockNames.length];

			int ae = 1;
			for (int i = 0; i < defaultStockNames.length; i++) {
				ai[i] = ae++;
			}
			cacheUnit.userMarketSorts = ai;
		}

		// The lists are filled after the defaults branch, so both paths load them from cacheUnit.
		addAllStrings(cacheUnit.allMarketNames, marketNames);
		addAllInts(cacheUnit.allMarketSorts, marketIndexes);
		addAllStrings(cacheUnit.userMarketNames, selectedNames);
		addAllInts(cacheUnit.userMarketSorts, selectedIndexes);
		adapter = new MarketListAdapter(this, this);
		listView.setAdapter(adapter);
		logStringArray(cacheUnit.allMarketNames);
		logIntArray(cacheUnit.allMarketSorts);
		logStringArray(cacheUnit.userMarketNames);


		final Window window=getWindow();
		// DecorGuideRunnable gets this window and runs 500 ms later on the inherited handler.
		handler.postDelayed(new DecorGuideRunnable(this,window), 500);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.currentActivity = this;
	}

	@Override
	public void updateUI(Message msg) {
	}

	@Override
	public void refresh(boolean force) {
	}


}
