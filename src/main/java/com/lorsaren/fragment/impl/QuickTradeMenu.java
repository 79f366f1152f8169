/*
 * Builds and shows a full-width popup menu for one quote row, with quick buy, quick sell, a
 * watch-list add/remove toggle, a warning button and a condition-order button. show() inflates the
 * layout, wires the five action buttons to this object, labels the toggle from the watch-list
 * cache and places the popup under the row. getAddDelLabel() also stores the row's market code,
 * contract code and name, which addSelfStock() and removeSelfStock() later use, so it must run
 * first. Clicks are passed to a MenuActionListener as numeric codes, and then the popup closes.
 * openTradePage() sends a trade request to the login, trade or order page.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.stock.DialogHelper;
import com.app.stock.AppConfig;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.trade.TradeOpenPosition;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.trade.TradeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 复用的快速交易弹出菜单
 */
public final class QuickTradeMenu implements View.OnClickListener {

	private final int entranceFlag;

	/**
	 * Both public constructors chain here, so menuListener is always a MenuActionListener bound to
	 * this menu.
	 */
	@SuppressWarnings("unused")
	private QuickTradeMenu(Context context) {
		this.context = context;
		entranceFlag = 34816;

		menuListener = new MenuActionListener(this);
	}

	/**
	 * This constructor leaves quoteRow null. The field is package-visible and must be assigned
	 * before show() or openTradePage() runs, because both dereference it.
	 */
	public QuickTradeMenu(Context context,
			PopupWindow.OnDismissListener dismissListener) {
		this(context);

		this.dismissListener = dismissListener;
	}

	/**
	 * The row supplies the codes for the watch-list lookup and for the trade pages.
	 */
	public QuickTradeMenu(Context context,
			PopupWindow.OnDismissListener dismissListener, QuoteRow row) {
		this(context);

		this.dismissListener = dismissListener;
		quoteRow = row;
	}

	private PopupWindow popupWindow;
	final Context context;
	private FloatMenuCallback menuListener;

	private PopupWindow.OnDismissListener dismissListener = null;

	private Button quickBuyButton;
	private Button quickSellButton;
	/** 加自选按钮 */
	Button addDelButton;

	private Button adjustButton1;
	private Button adjustButton2;

	// ---- self stock model ----//
	private SelfStockCache selfStockDatabase;
	private String marketCode;
	private String stockCode;
	private String stockName;
	/**
	 * True when the row was found in the watch list by getAddDelLabel; addSelfStock sets it and
	 * removeSelfStock clears it.
	 */
	boolean selfStockAdded = false;

	QuoteRow quoteRow;

	/**
	 * 游客需先登录；否则打开交易页面。
	 * 返回是否以 startActivityForResult 打开了下单页面。
	 */
	static boolean openTradePage(QuickTradeMenu menu, int entrustType) {
		boolean forResult;
		// Guest branch: the user name equals the configured guest name and the resource flag is
		// "1". The user gets a toast, loginForTrade is set, and the login page opens carrying the
		// contract code and entrust type. Each branch casts context to Activity, so the menu must
		// be built with an Activity context.
		if (UserLoginRetWrap.userName.equals(menu.context.getResources().getString(R.string.youkeName))
				&& menu.context.getResources().getString(R.string.bHasAccount).equals("1")) {
			DialogHelper.showToastMessage(menu.context, "请先登录！");
			AppConfig.loginForTrade = true;
			Intent intent = new Intent(menu.context, AuthActivity.class);
			intent.putExtra("stock_code", menu.quoteRow.getName());
			intent.putExtra("entrust_bs", entrustType);
			intent.putExtra("entrance", 8027);
			menu.context.startActivity(intent);
			((Activity) menu.context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
			forResult = false;
		} else if (!AppConfig.isQuoteReady) {
			Intent intent = new Intent(menu.context, TradeActivity.class);
			intent.putExtra("stock_code", menu.quoteRow.getName());
			intent.putExtra("entrust_bs", entrustType);
			intent.putExtra("entrance", 8027);
			menu.context.startActivity(intent);
			((Activity) menu.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
			forResult = false;
		} else {
			// Quotes ready: open the order page for a result with request code 1365, which the
			// calling Activity's onActivityResult receives. This page reads the type under
			// entrust_type instead of entrust_bs, and only this branch returns true.
			String code = menu.quoteRow.getName();
			Intent intent = new Intent(menu.context, TradeOpenPosition.class);
			intent.putExtra("stock_code", code);
			intent.putExtra("entrust_type", entrustType);
			intent.putExtra("entrance", 8027);
			((Activity) menu.context).startActivityForResult(intent, 1365);
			forResult = true;
		}
		return forResult;
	}

	/** 获取加自选标签 */
	final String getAddDelLabel() {
		// Starts with the add label and switches to the delete label on the first matching entry.
		String labelName = context.getResources().getString(
				R.string.self_addition2);

		selfStockDatabase = SelfStockCache.getInstance(context);
		ArrayList<HashMap<String, String>> selfStockList = selfStockDatabase
				.getList();

		// 行情行的 name 存合约代码，code 存显示名称（与 SelfStockCache 的 code/name 相反）
		this.marketCode = quoteRow.getMarketCode();
		this.stockCode = quoteRow.getName();
		this.stockName = quoteRow.getCode();
		// Without a market or contract code no entry can match, so the add label is returned and
		// selfStockAdded keeps its previous value.
		if (marketCode == null || stockCode == null) {
			return labelName;
		}

		// Linear scan over the cached list. Entries missing either key are skipped, and a match
		// needs both the market code and the contract code to be equal.
		for (int i = 0; i < selfStockList.size(); i++) {
			String selfStockCode = selfStockList.get(i).get("marketCode");
			String sStockCode = selfStockList.get(i).get("code");
			if (selfStockCode == null || sStockCode == null) {
				continue;
			}
			if (marketCode.equals(selfStockCode)
					&& stockCode.equals(sStockCode)) {
				labelName = context.getResources().getString(
						R.string.self_deletion2);
				selfStockAdded = true;
				break;
			}
		}

		return labelName;
	}

	/**
	 * 隐藏全部的交易按钮 <br>
	 * 只显示可交易商品的交易按钮
	 */
	private void updateTradeButtons() {
		// With trading switched off, show() has already hidden these buttons, so nothing more is
		// done.
		if (context.getResources().getString(R.string.bHasTrade).equals("0")) {
			return;
		}
		// The row's market is looked up by market code in the login's market map. If its name
		// appears anywhere in trade_possible_market_name, both trade buttons are enabled and the
		// method returns at once.
		String[] marketName = context.getResources().getStringArray(
				R.array.trade_possible_market_name);
		String marketCode = this.quoteRow.getMarketCode();
		MarketInfoWrap market = QuoteLoginRetWrap.marketCodeMap.get(marketCode);
		for (int i = 0; i < marketName.length; i++) {
			if (market != null && market.marketName.equals(marketName[i])) {
				quickBuyButton.setEnabled(true);
				quickSellButton.setEnabled(true);
				return;
			}
		}
		// No name matched, or the market is unknown. If the list has entries, the trade buttons
		// are disabled and made GONE, and the two adjust buttons become INVISIBLE so they still
		// take up space. An empty list leaves every button untouched.
		if (marketName.length > 0) {
			quickBuyButton.setEnabled(false);
			quickSellButton.setEnabled(false);
			quickBuyButton.setVisibility(View.GONE);
			quickSellButton.setVisibility(View.GONE);
			adjustButton1.setVisibility(View.INVISIBLE);
			adjustButton2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds a new popup on every call and replaces the previous reference. anchor only supplies
	 * the window for showAtLocation, topView is the row the menu is placed under, and pageType 1
	 * adds an extra offset.
	 */
	public final void show(View anchor, View topView, int pageType) {

		View completeView = LayoutInflater.from(context).inflate(
				R.layout.item_floating_fast_trade_menu, null);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// The width is the full screen width in pixels and the height wraps the content; the final
		// true makes the popup focusable.
		final int MENU_WIDTH = screenWidth;
		popupWindow = new PopupWindow(completeView, MENU_WIDTH,
				LayoutParams.WRAP_CONTENT, true);

		// gets components from current view
		quickBuyButton = (Button) completeView.findViewById(R.id.fBtnQuickBuy);
		quickSellButton = (Button) completeView
				.findViewById(R.id.fBtnQuickSell);
		Button modifyRestrictButton = (Button) completeView
				.findViewById(R.id.fBtnWarning);
		addDelButton = (Button) completeView.findViewById(R.id.fBtnAddDelSel);
		Button conditionOrderButton = (Button) completeView
				.findViewById(R.id.fBtnConditionOrder);
		adjustButton1 = (Button) completeView
				.findViewById(R.id.fBtnforAdjustLayout1);
		adjustButton2 = (Button) completeView
				.findViewById(R.id.fBtnforAdjustLayout2);

		// GONE removes the trade buttons from the layout, while INVISIBLE keeps the adjust
		// buttons' space.
		if (context.getResources().getString(R.string.bHasTrade).equals("0")) {
			quickBuyButton.setVisibility(View.GONE);
			quickSellButton.setVisibility(View.GONE);
			adjustButton1.setVisibility(View.INVISIBLE);
			adjustButton2.setVisibility(View.INVISIBLE);
		}

		// init databases
		selfStockDatabase = SelfStockCache.getInstance(context);

		// setups listeners
		quickBuyButton.setOnClickListener(this);
		quickSellButton.setOnClickListener(this);
		modifyRestrictButton.setOnClickListener(this);
		addDelButton.setOnClickListener(this);
		conditionOrderButton.setOnClickListener(this);

		// updates button state
		String label = this.getAddDelLabel();
		// Besides the label, getAddDelLabel fills marketCode, stockCode and stockName for the
		// later add and remove calls.
		addDelButton.setText(label);

		// show the popup window
		popupWindow.setContentView(completeView);
		popupWindow.setOnDismissListener(this.dismissListener);

		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources()));

		// 显示Popup的位置
		int titleHeight = (int) context.getResources().getDimension(
				R.dimen.customTitleHeight);
		int markViewHeight = (int) context.getResources().getDimension(
				R.dimen.taxis_title_height);
		if (pageType == 1) {
			int detailButtonHeight = (int) context.getResources().getDimension(
					R.dimen.float_menu_quote_page_offset);
			markViewHeight += detailButtonHeight;
		}
		// y is the row's bottom plus the title height plus the column-header height (plus the page
		// offset when pageType is 1), then the visible frame's top. For example, bottom 300, title
		// 48, header 40 and frame top 24 give y = 412.
		float yLoc = topView.getBottom() + titleHeight + markViewHeight;
		
        Rect rect = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        yLoc += rect.top;
        
		// 超出屏幕底部时显示在目标行上方
		int offset = topView.getHeight();
		// Example: y = 1800 with a row height of 100 on an 1850-pixel screen gives 1900 ≥ 1850, so
		// y becomes 1600 and the menu moves up by two row heights.
		if (yLoc + offset >= dm.heightPixels) {
			yLoc -= offset * 2;
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(anchor, Gravity.TOP, 0, (int) yLoc);

		// Called last, because it reads the trade and adjust buttons looked up above.
		updateTradeButtons();
	}

	/**
	 * 加自选股的后台操作
	 */
	public final boolean addSelfStock() {
		// Uses the codes stored by getAddDelLabel and passes a one-entry list with keys
		// marketCode, code and name to saveList. It always returns true.
		ArrayList<HashMap<String, String>> selfStock = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> selfStockMap = new HashMap<String, String>();
		selfStockMap.put("marketCode", marketCode);
		selfStockMap.put("code", stockCode);
		selfStockMap.put("name", stockName);
		selfStock.add(selfStockMap);
		selfStockDatabase.saveList(selfStock);

		DialogHelper.showToastMessage(context,
				context.getResources().getString(R.string.add_self_success));

		selfStockAdded = true;
		return true;
	}

	/** 执行删除自选股票的后台操作 */
	public final boolean removeSelfStock() {
		ArrayList<HashMap<String, String>> selfStock = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> selfStockMap = new HashMap<String, String>();
		selfStockMap.put("marketCode", marketCode);
		selfStockMap.put("code", stockCode);
		selfStockMap.put("name", stockName);
		selfStock.add(selfStockMap);
		// Removal is keyed only by market code and contract code; it always returns true.
		selfStockDatabase.removeItem(marketCode, stockCode);

		DialogHelper.showToastMessage(context,
				context.getResources().getString(R.string.delete_self_success));

		selfStockAdded = false;
		return true;
	}

	@Override
	public final void onClick(View v) {
		// Each button sends a code to the listener: add/remove 1, sell 2, buy 3, warning 4,
		// condition order 5. Other ids send nothing.
		if (menuListener != null) {
			switch (v.getId()) {
			case R.id.fBtnAddDelSel:
				this.menuListener
						.onPageChanged(1);
				break;
			case R.id.fBtnQuickBuy:
				this.menuListener
						.onPageChanged(3);
				break;
			case R.id.fBtnQuickSell:
				this.menuListener
						.onPageChanged(2);
				break;
			case R.id.fBtnWarning:
				this.menuListener
						.onPageChanged(4);
				break;
			case R.id.fBtnConditionOrder:
				this.menuListener
						.onPageChanged(5);
				break;
			default:
				break;
			}
		}
		// Any click, handled or not, then closes the popup and drops the reference, so the next
		// show() builds a new one.
		if (popupWindow != null && popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
	}

}
