/*
 * Shows a sortable list of option contracts under a summary header with price, change, hold or
 * amount, and expiry. onCreate wires the views and reads the sub-market index from the intent. It
 * takes column codes and groups from the shared AppContext stock table and starts a load. Command
 * 1125 in handleCommand fills the header from the summary and rebuilds rows through a MarketView
 * keyed by sortOrder. Column taps re-sort the shared table in onSortChanged. Row taps pass the
 * stock list to TempMarketDataManager before opening the detail screen.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.market.cache.MarketView;
import app.market.cache.QuoteRowBuilder;
import app.market.cache.QuoteTitleProvider;
import app.market.cache.TempMarketDataManager;
import app.util.AndroidUtils;
import app.util.TextUtil;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.MarketList;
import com.garsanex.protocol.QuoteCache;
import com.zenretor.djs.app.activity.SearchActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.app.view.QuoteMenuListener;
import com.zenretor.djs.app.view.QuoteTitleView;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.pullrefresh.PullRefreshHelper;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshCallback;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnItemSelectListener;
import com.lorsaren.taxis.OnSortChangeListener;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.ArrayList;
import java.util.List;

public class OptionSymbolListActivity extends ActivityInterface implements QuoteMenuListener,
		PullStateListener,RefreshCallback,OnSortChangeListener,OnItemSelectListener
{
	/**
	 * Codes for the one-row summary table; handleCommand reads its cells by position, 0 to 4, as
	 * price, change, rate, hold and amount, so reordering entries changes what the header shows.
	 */
	private static final byte[] fieldCodes = { 0, 1, 2, 15, 8, 19 };
	public static String TAG = "OptionSymbolListActivity";
	QuoteTitleView titleView;
	MarketListView listView;
	TextView priceText, adrText;
	TextView holdAmountText;
	private TextView holdTitleText;
	TextView expireDateText;
	ArrayList<String> subMarketNames;
	PopupWindow subMarketPopup = null;
	/**
	 * Row highlighted and scrolled to in the sub-market dropdown.
	 */
	int subMarketSelection = 0;
	/**
	 * Taken from the "optionSubMatIndex" extra; picks the group from getGroups, default 0.
	 */
	private int subMatIndex = 0;
	/**
	 * Key given to every MarketView built here; only computeSortOrder sets it.
	 */
	private int sortOrder = 0;
	boolean refreshing = false;
	boolean refreshDisabled = false;
	PullRefreshHelper refreshHelper = null;
	/**
	 * Column codes from the stock table buffer; columnStates and columnTitles are derived from
	 * them index by index.
	 */
	private byte[] columnTypes;
	private int[] columnStates;
	private String[] columnTitles;
	AppContext dataCenter;
	private List<QuoteRow> items;
	PriceColorAdapter adapter;
	private ArrayList<MarketList> subMarkets;
	MarketList currentSubMarket;

	// Opens the detail page for a copy of the summary contract only
	static void openSummaryDetail(OptionSymbolListActivity activity)
	{
		// The cache gets a one-element list holding a copy of the summary, so select(0) always
		// picks that summary.
		FuturesNowData summary = new FuturesNowData();
		summary.copyFrom(activity.dataCenter.stockTable.getSummary());
		ArrayList<FuturesNowData> stocks = new ArrayList<FuturesNowData>();
		stocks.add(summary);
		TempMarketDataManager.getInstance().fillCache(stocks);
		TempMarketDataManager.getInstance().select(0);
		activity.startActivity(new Intent(activity, SymbolDetailActivity.class));
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_none);
	}

	final void computeSortOrder(int category, int groupId)
	{
		// Example: category 2 and groupId 5 give 0 - 2 - 5 - 1 = -8; with both at 0 the result is
		// -1.
		sortOrder = 0 - category - groupId - 1;
	}
	private int getChangeColor(String string)
	{
		// Only the sign matters: above zero is red, below is green, zero is white.
		double val = TextUtil.parseRoundedDouble(string, 4);
		if (val > 0)
			return getResources().getColor(R.color.red);
		else if (val < 0)
			return getResources().getColor(R.color.green);
		else
			return getResources().getColor(R.color.white);
	}
	static void showFoldIcon(OptionSymbolListActivity activity)
	{
		activity.setTitleIcon(R.drawable.ic_popup_fold);
	}
	private void openSymbolDetail(int selectIndex)
	{
		ArrayList<FuturesNowData> stocks = dataCenter.stockTable.getStocks();
		TempMarketDataManager tempManager = TempMarketDataManager
				.getInstance();

		// The whole stock list goes into the cache and selectIndex is passed unchanged, so it must
		// index that list.
		tempManager.fillCache(stocks);
        tempManager.select(selectIndex);

		startActivity(new Intent(OptionSymbolListActivity.this, com.zenretor.djs.app.activity.SymbolDetailActivity.class));
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_none);
	}
	// Resets the summary header to placeholder values
	static void clearSummary(OptionSymbolListActivity activity)
	{
		// Placeholders matching the "-" and "-[-]" formats that handleCommand writes.
		activity.priceText.setText("-");
		activity.adrText.setText("-[-]");
		activity.priceText.setTextColor(activity.getResources().getColor(R.color.white));
		activity.adrText.setTextColor(activity.getResources().getColor(R.color.white));
		activity.holdAmountText.setText("-");
		activity.expireDateText.setText("-");
	}
	final void setTitleIcon(int drawableId)
	{
		Resources res = getResources();
		Drawable drawable = res.getDrawable(drawableId);
		titleView.setTitleDrawable(drawable);
	}
	@Override
	public final void stopSuspendService() {
		// Same request as onRefreshClick, plus a FreshnessRunnable posted on the inherited handler
		// 5000 ms later.
		dataCenter.stockTable.requestIfGroupsLoaded();
		ActivityBridge.dispatchCode(86);
		FreshnessRunnable fresh = new FreshnessRunnable(this);
		final long delay = 5 * 1000;
		handler.postDelayed(fresh, delay);
	}

	@Override
	public final void onStateChanged(int position) {
		refreshHelper.updateHeader(position);
	}
	@Override
	public void onSortChanged(int index, int sortMode) {
		listView.setItemBackgroundDrawable(null);
		// Code 33 toggles the table mode instead of sorting; this branch neither rebuilds rows nor
		// resets the selection.
		if (columnTypes[index] == 33) {
			MarketView manager = new MarketView(sortOrder);
			manager.clearCache();

			dataCenter.stockTable.toggleMode();
			adapter.setColorEnabled(true);
		} else {
			MarketView manager = new MarketView(sortOrder);
			manager.clearCache();

			// sortMode 2 means descending; any other value sorts ascending.
			boolean desc = sortMode == 2;
			dataCenter.stockTable.sortBy(columnTypes[index], desc);
			FuturesNowData summary = dataCenter.stockTable.getSummary();
			 new QuoteRowBuilder();  
			List<QuoteRow> summaries = QuoteRowBuilder.buildTable(
					summary, manager.updateQuotes(dataCenter.stockTable.getStocks()), columnTypes);
			// Only codes 32 and 35 keep price colouring after a sort.
			if (columnTypes[index] == 32 || columnTypes[index] == 35)
			{
				adapter.setColorEnabled(true);
			}
			else
				adapter.setColorEnabled(false);

			// -1 clears the selected row because the row order has just changed.
			adapter.setSelectedIndex(-1);
			items = summaries;
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemHighlight(View view, int index) {
	}

	@Override
	public void onHeaderMoved(RefreshableView2 view) {
		// True while the pull header is mostly visible.
		refreshing = view.isHeaderMostlyVisible();
	}

	@Override
	public void onItemSelected(int selectIndex)
	{
		openSymbolDetail(selectIndex);
	}

	@Override
	public void showProgress()
	{
		titleView.showLoading();
	}

	@Override
	public void onItemDeselected(int selectIndex)
	{
		// Deselection also opens the detail page, the same as selection.
		openSymbolDetail(selectIndex);
	}

	@Override
	public void hideProgress()
	{
		titleView.hideLoading();
	}

	@Override
	public boolean canRefresh()
	{
		return !refreshDisabled;
	}
	@Override
	public void handleCommand(int methodId) {
		// After the switch, every command id hides the pull header and dispatches 87, not only
		// 1125.
		super.handleCommand(methodId);
		switch (methodId) {
		case 1125:
		{
			FuturesNowData summary = dataCenter.stockTable.getSummary();
			new QuoteRowBuilder();
			// A one-row table built from the summary with fieldCodes; get(0) is that row.
			QuoteRow summaryRow = QuoteRowBuilder.buildTable(
					new FuturesNowData[] { summary }, fieldCodes).get(0);
			SortColumn[] amounts = summaryRow.getCells();
			String price = (amounts[0].getDisplayText());
			priceText.setText(TextUtil.isBlank(price) ? "-" : price);
			String change = amounts[1].getDisplayText(); // 涨跌
			String rate = amounts[2].getDisplayText(); // 涨跌幅 
			String hold;
			boolean isPlus = TextUtil.parseRoundedDouble(change,
					4) > 0;
			// Example: change "1.5" and rate "0.8" become "+1.5[+0.8]"; zero or negative values
			// are left as they are.
			if (isPlus) {
				change = "+" + change;
				rate = "+" + rate;
			}
			adrText.setText(change + "[" + rate + "]");
			//交易状态
			String state = String.valueOf(QuoteCache.getInstance().getItem(summary.book.symbol.market).tradeFlag);
			//根据合约交易阶段决定显示持仓或者金额
			if(1 == AndroidUtils.isActiveState(state))
			{
				// In the active trading state the header shows cell 3 under the hold title.
				// Otherwise it shows cell 4 under the amount title, in a different colour.
				hold = amounts[3].getDisplayText();
				holdTitleText.setText(R.string.hold_amount_title);
				holdAmountText.setTextColor(0xfffffff9);
			}
			else{
				hold = amounts[4].getDisplayText();
				holdTitleText.setText(R.string.money_amount_title);
				holdAmountText.setTextColor(0xff02e2f4);
			}
			holdAmountText.setText(hold);
			// Both texts are coloured by the sign of change.
			priceText.setTextColor(getChangeColor(change));
			adrText.setTextColor(getChangeColor(change));
			int expiery = AppContext.getInstance().stockTable.getLeadValue();
			// A lead value of 0 is shown as "-".
			expireDateText.setText(0 == expiery ? "-" : String.valueOf(expiery));
			MarketView manager = new MarketView(sortOrder);
			items = QuoteRowBuilder.buildTable(summary,
					manager.updateQuotes(dataCenter.stockTable.getStocks()), columnTypes);
			// The turn index and trend are read from QuoteRowBuilder's static accessors right
			// after the buildTable call above.
			adapter.setSelectedIndex(QuoteRowBuilder.getTurnIndex());
			adapter.setAscending(QuoteRowBuilder.isTrendUp());
			// The item background is built for whichever column the list reports as sorted.
			listView.setItemBackgroundDrawable(adapter.createItemBackground(listView.getSortedColumn()));
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
		// Runs for every command, so the pull header closes whether or not data arrived.
		refreshHelper.hideHeader();
		ActivityBridge.dispatchCode(87);
	}

	@Override
	public final void onBackClick()
	{
		finish();
		// finish is called before the right-slide exit animation is set.
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	@Override
	public void onEditClick()
	{
	}
	@Override
	public final void onRefreshClick()
	{
		// Same request as stopSuspendService, but no delayed runnable is scheduled.
		dataCenter.stockTable.requestIfGroupsLoaded();
		ActivityBridge.dispatchCode(86);
	}
	@Override
	public final void onSearchClick()
	{
		startActivity(new Intent(this, SearchActivity.class ));
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}
	@Override
	public void onSettingClick() {
	}
	@Override
	public final void onTitleClick() {
		// Stops a second popup opening while one is shown. With no names there is nothing to list,
		// which happens when subMatIndex was out of range.
		if (null != subMarketPopup && subMarketPopup.isShowing())
			return;
		if (null == subMarketNames)
			return;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float itemHeight = getResources().getDimension(
				R.dimen.subMarketItemHeight);

		// Height is capped at half the screen. Example: 1920 px gives a 960 px cap; 8 items at 96
		// px (768) wrap content, while 12 items (1152) keep 960.
		int popwindowHeight = (int) (dm.heightPixels / 2);

		if ((subMarketNames.size() * itemHeight) <= popwindowHeight) {
			popwindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		Context mContext = getApplicationContext();
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		// 将布局定义对象,并实例化xml布局对象
		View mPopUpView = mLayoutInflater.inflate(R.layout.activity_quote_submarket, null);
		// Full screen width; the final true makes the popup focusable.
		subMarketPopup = new PopupWindow(mPopUpView,
				dm.widthPixels,
				popwindowHeight
				, true);
		subMarketPopup.setContentView(mPopUpView); // 将xml实例化成view对象添加到popupwindow里面
		subMarketPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
		subMarketPopup.showAsDropDown(titleView);
		subMarketPopup.setOnDismissListener(new OptionPopupDismissListener(this));

		ListView listView = (ListView) mPopUpView
				.findViewById(R.id.listview_id);
		listView.setAdapter(new DropdownItemAdapter(
				this, this, subMarketNames, subMarketSelection));
		listView.setCacheColorHint(0);
		listView.setSelection(subMarketSelection);
		listView.setOnItemClickListener(new OptionSymbolItemClickListener(this));
		// Title buttons stay disabled while the popup is open, and the icon switches to the
		// unfolded state.
		titleView.setBackEnabled(false);
		titleView.setRefreshEnabled(false);
		titleView.setSearchEnabled(false);

		this.setTitleIcon(R.drawable.ic_popup_unfold);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_quote_option_symbol_list);
		RefreshableView2 top = (RefreshableView2) this
				.findViewById(R.id.op_top_refresh);
		// Created before the other views because this activity serves as both the state and
		// refresh listener passed to it.
		refreshHelper = new PullRefreshHelper(this, top, this, this);
		titleView = (QuoteTitleView) this.findViewById(R.id.title_layout_id);
		listView = (MarketListView) this
				.findViewById(R.id.market_listview_id);
		priceText = (TextView) this.findViewById(R.id.subject_price);
		adrText = (TextView) this.findViewById(R.id.subject_adr);
		holdAmountText = (TextView) this.findViewById(R.id.hold_amount);
		expireDateText = (TextView) this.findViewById(R.id.expire_date);
		holdTitleText = (TextView) this.findViewById(R.id.title_hold);
		titleView.setBackVisibility(View.VISIBLE);
		titleView.setListener(this);
		listView.setDataChangeListener(this);

		listView.setColumnClickListener(this);

		this.setTitleIcon(R.drawable.ic_popup_fold);
		refreshHelper.getRefreshView().setOnClickListener(
				new OptionSymbolClickListener(this));
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// getInt returns 0 when the extra is missing.
			subMatIndex = b.getInt("optionSubMatIndex");
		}	
		dataCenter = AppContext.getInstance();
		subMarkets = dataCenter.stockTable.getGroups();
		QuoteTitleProvider provider = new QuoteTitleProvider(this);
		columnTypes = dataCenter.stockTable.getBuffer();
		columnTitles = QuoteTitleProvider.bytesToTitles(columnTypes);
		// If the index is out of range, currentSubMarket and subMarketNames stay null and the load
		// below is skipped.
		if (subMarkets != null && subMatIndex < subMarkets.size()) {
			currentSubMarket = subMarkets.get(subMatIndex);
			subMarketNames = currentSubMarket.getShowNames();
		} 

		// Only with names: the first name becomes the title, column index 0 is selected, the load
		// starts and sortOrder comes from the group's selection and its first index.
		if (subMarketNames != null && !subMarketNames.isEmpty()) {
			titleView.setTitle(subMarketNames.get(0));
			dataCenter.stockTable.setColumnIndex(0);
			dataCenter.stockTable.refreshOrders();
			titleView.showLoading();
			computeSortOrder(currentSubMarket.getSelected(), currentSubMarket.getIndexAt(0));
		}
		// column kinds: 32 and 33 are special columns, others depend on whether a field id exists
		int size = columnTypes.length;
		columnStates = new int[size];
		// Example: codes {32, 33, 5, 7} with only code 5 mapping to a field id give states {3, 4,
		// 1, 0}.
		for (int i = 0; i < size; ++i) {
			byte domain = columnTypes[i];
			if (domain == 32)
				columnStates[i] = 3;
			else if (domain == 33)
				columnStates[i] = 4;
			else if (dataCenter.stockTable.toFieldId(domain) != -1)
				columnStates[i] = 1;
			else
				columnStates[i] = 0;
		}

		SortHeader sortHeader = new SortHeader(this, columnTitles);
		sortHeader.getRootLayout().setBackgroundColor(
				getResources().getColor(R.color.dark_gray_a1));

		// Empty until the first 1125 command fills it.
		this.items = new ArrayList<QuoteRow>(0);
		adapter = new PriceColorAdapter(this,this, listView, sortHeader, items);
		// -1 means no row is shown as pressed.
		adapter.setPressedPosition(-1);
		// attach header to list
		listView.attachHeader(sortHeader);

		Resources res = getResources();
		Drawable normalDrawable = res.getDrawable(R.drawable.ic_taxis_header_sort);
		Drawable downDrawable = res.getDrawable(R.drawable.ic_taxis_sort_down);
		Drawable upDrawable = res.getDrawable(R.drawable.ic_taxis_sort_up);
		// The states decide which columns can sort; the three drawables mark unsorted, descending
		// and ascending.
		listView.setSortableColumns(columnStates, normalDrawable, downDrawable,
				upDrawable);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new OptionSymbolLongClickListener(this));
	}

}
