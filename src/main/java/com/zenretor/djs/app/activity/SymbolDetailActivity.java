/*
 * Hosts a looping three-page pager of trend, K-line and information fragments for one commodity,
 * with a title bar and a bottom menu whose clicks arrive through onMenuSelected and
 * onItemSelected. onCreate reads the commodity list and the current row from the starting intent,
 * fills in missing details, builds the fragments, then runs refreshFavoriteState,
 * updateMenuVisibility and resetTrendTab in that order. Page changes, previous/next switching and
 * favorite toggling all act on getCurrentFragment, which maps the pager position onto the three
 * fragments by modulo 3. Between onResume and onPause/onStop a Timer runs PushTimerTask, and
 * updateUI forwards message codes to the visible fragment.
 */
package com.zenretor.djs.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import app.info.InformationManager;
import app.log.Log2.AppLog;
import app.market.cache.TempMarketDataManager;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.app.stock.ClickThrottle;
import com.app.stock.DialogHelper;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.Symbol;
import com.zenretor.djs.app.adapter.LoopFragmentPagerAdapter;
import com.zenretor.djs.app.fragment.InformationFragment;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.core.biz.quote.KLineService;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.zenretor.djs.core.cache.SelfStockCache;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.fragment.impl.QuickTradeMenu;
import com.lorsaren.fragment.impl.TrendFragment;
import com.lorsaren.fragment.impl.UpdateListener;
import com.lorsaren.market.ChangePageFlag;
import com.lorsaren.market.KlineAveragePriceOffsetSettingActivity;
import com.lorsaren.market.OnItemSelectedListener;
import com.lorsaren.market.OnMenuSelectedListener;
import com.lorsaren.market.QuoteSnapshotResolver;
import com.lorsaren.market.SymbolDetailMenuView;
import com.lorsaren.market.SymbolDetailTitleView;
import com.lorsaren.market.update.QuotePanel;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.wxapi.WeixinSharingHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * This activity is used as a wrapper for the trend, K-line and information fragments. 
 * As a slider, user can scroll right or left and the corresponding fragment will display.
 * Meanwhile, the quick-trade menu can be popup when require.
 *
 */
public class SymbolDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, UpdateListener, OnItemSelectedListener, OnMenuSelectedListener{
	
	/**
	 * Its mode is reset from the visible fragment's view type on every tab or commodity change,
	 * and it decides whether the trade button shows.
	 */
	private SymbolDetailTitleView titleView;
	private SymbolDetailMenuView menuView;
	private ChangePageFlag pageFlag;
	ViewPager		contentPager;
	private WeixinSharingHandler sharePopup;
	/** 当前品种的列表 */
	private List<QuoteRow> commodityList;
	/**
	 * Holds the trend, K-line and information fragments at indexes 0, 1 and 2;
	 * getCurrentFragment's modulo arithmetic depends on this order.
	 */
	private ArrayList<Fragment> fragments;
	private LoopFragmentPagerAdapter pagerAdapter;
	/** 当前需要展现的商品信息 */
	private QuoteRow currentCommodity;
	/**
	 * A new Timer is created in each onResume and cancelled in onPause and onStop, because a
	 * cancelled java.util.Timer cannot accept new tasks.
	 */
	private Timer refreshTimer;
	/**
	 * One instance with a 650 ms setting serves menu item 101 and quick items 202 and 203, so all
	 * three share the same throttle state.
	 */
	private ClickThrottle clickThrottle = new ClickThrottle(650L); 
	/** 快照解析器 */
	private QuoteSnapshotResolver quoteUpdateHandler = new QuoteSnapshotResolver();
	private boolean pendingRefresh = false;
	private int entranceTrendType = 0;
	/**
	 * Mirrors whether the current commodity is in the self-selected cache; refreshFavoriteState
	 * sets it from the cache, toggleFavorite flips it, and both pass it to the title's trade
	 * button.
	 */
	private boolean isFavorite = false;
	
    public SymbolDetailActivity() {
    	System.out.println("-------SymbolDetailActivity create-------");
    }

	/**
	 * 读取推送消息点击后打开自选股报警详情页面的传入参数
	 * @param intent
	 * @return 成功:true, 失败:false
	 */
	private boolean applyPushIntent(Intent intent) {
		// Any failure, such as a missing or non-numeric "market" extra making Short.parseShort
		// throw, is caught and returns false, which makes onNewIntent fall back to resetTrendTab.
		try {
			String market = intent.getStringExtra("market");
			String code = intent.getStringExtra("code");
			Symbol[] symbols = new Symbol[]{new Symbol()};
			symbols[0].market = Short.parseShort(market);
			symbols[0].code = TextUtil.getUtf8Bytes(code);
			FuturesNowData data = new FuturesNowData();
			// Only the book's symbol is filled, so the temp market manager receives a snapshot
			// holding just market and code.
			data.book.symbol.copyFrom(symbols[0]);
			TempMarketDataManager.getInstance().fillCurrent(data, 
					"only market and code from warning/notification plugin.");
			updateTitle();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 根据类型决定产品详情界面展现的内容
	 * @param type
	 */
	private void refreshForViewType(int type) {
		currentCommodity.getDetail();
		// Each of the three fragments receives the detail through showBuySellMarket, including
		// pages not currently on screen.
		for (int i = 0; i < fragments.size(); i++) {
			((BaseFragment)fragments.get(i)).showBuySellMarket(currentCommodity.getDetail());
		}
		// Rechecks tradeability, since a switch may have moved to a commodity in a different
		// market.
		updateMenuVisibility();
		// Only two view types get extra work: 28928 rebinds the information page through
		// showInfoTab, and 35072 schedules a PreHeightMeasurer 200 ms later; any other type stops
		// after the menu update.
		switch (type) {
			case 28928:
				showInfoTab();
				break;

			case 35072:
				getHandler().postDelayed(new PreHeightMeasurer(this), 200);
				break;
		}
	}
	
	private void updateTitle(){
		// QuoteRow's getCode supplies the display name here and getName the instrument code;
		// onCreate and toggleFavorite use the same mapping.
		titleView.setTitle(currentCommodity.getCode());
	}

	private void resetTrendTab() {
		// Moving to item 0 first makes getCurrentFragment return the trend fragment, because 0 % 3
		// is 0.
		this.contentPager.setCurrentItem(0);
		final BaseFragment trendFrag = getCurrentFragment();
		CommodityDetail data = currentCommodity.getDetail();
		trendFrag.setCurrentCommodity(data);
		trendFrag.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
		trendFrag.refresh();
		titleView.setMode(trendFrag.getViewType());
		pageFlag.selectTrendView();
	}
	
	/**
	 * 选择了并展示第1页内容，K线界面。
	 */
	final void showKLineTab(){
		KLineService klineService = KLineService.getInstance(this);
		final BaseFragment klineFrag = getCurrentFragment();
		CommodityDetail data = currentCommodity.getDetail();
		// The instanceof check guards the cast, so only a real KLineFragment receives the
		// service's current K-line type.
		if (klineFrag instanceof KLineFragment)
			((KLineFragment)klineFrag).onMessage(klineService.getKtype());
		klineFrag.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
		klineFrag.setCurrentCommodity(data);
		klineFrag.refresh();
		titleView.setMode(klineFrag.getViewType());
		pageFlag.selectKlineView();
	}
	
	/**
	 * Unlike the trend and K-line paths, this binds market and commodity without calling refresh
	 * on the fragment.
	 */
	private void showInfoTab(){
		BaseFragment infoFragment = this.getCurrentFragment();
		CommodityDetail data = currentCommodity.getDetail();
		infoFragment.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
		infoFragment.setCurrentCommodity(data);
		titleView.setMode(infoFragment.getViewType());
		pageFlag.selectInfoView();
	}
	
	/**
	 * 初始化自选菜单上文字，是删除自选还是加入自选
	 */
	private void refreshFavoriteState() {
		SelfStockCache.getInstance(this);
		ArrayList<HashMap<String, String>> cachedlist = SelfStockCache.getList();
		// Linear scan of the cached entries; a match needs both code and marketCode to be equal.
		// An empty cache falls through to the "add" text with isFavorite false.
		for (int i = 0; i < cachedlist.size(); i++) {
			HashMap<String, String> map = cachedlist.get(i);
			String code = map.get("code");
            String marketCode = map.get("marketCode");
            if (code.equals(currentCommodity.getName())
            		&& marketCode.equals(currentCommodity.getMarketCode())) {
            	menuView.showSelfDeletedText();
        		// 修改是否添加自选价，第一次点击是删除自选股
        		isFavorite = true;
        		titleView.setTradeVisible(isFavorite);
        		return;
            }
		}
		menuView.showSelfAddedText();
		isFavorite = false;
		titleView.setTradeVisible(isFavorite);
	}

	/**
	 * 添加或删除自选
	 */
	private void toggleFavorite() {
		SelfStockCache selfCache = SelfStockCache.getInstance(SymbolDetailActivity.this);		
		String marketCode = currentCommodity.getMarketCode();
		String code = currentCommodity.getName();
		String name = currentCommodity.getCode();
		// The branch follows isFavorite rather than rereading the cache, so refreshFavoriteState
		// must already have run for the current commodity; onCreate and both switch methods call
		// it.
		if (isFavorite) {
			selfCache.removeItem(marketCode, code);
			menuView.showSelfAddedText();
			DialogHelper.showToastMessage(SymbolDetailActivity.this, getResources().getString(R.string.delete_self_success));
			// 修改是否添加自选价，
			isFavorite = false;
		} else {
			// saveList receives a one-element list for this commodity, keyed by the same
			// "marketCode" and "code" that refreshFavoriteState matches on, plus a display "name".
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("marketCode", marketCode);
			item.put("code", code);
			item.put("name", name);
			list.add(item);
			selfCache.saveList(list);
			menuView.showSelfDeletedText();
			DialogHelper.showToastMessage(SymbolDetailActivity.this, getResources().getString(R.string.add_self_success));
			// 修改是否添加自选价，
			isFavorite = true;
		}
		titleView.setTradeVisible(isFavorite);
	}

	/**
	 * 切换到前一个品种
	 */
	private void switchToPreviousCommodity() {
		// Finds the current row by name plus market code and steps back one, wrapping from index 0
		// to the last row; with 4 rows, index 0 gives row 3 and index 2 gives row 1.
		QuoteRow nextRow = null;
		for (int i = 0; i < commodityList.size(); i++) {
			if (this.currentCommodity.getName().equals(this.commodityList.get(i).getName()) == true
					&& this.currentCommodity.getMarketCode().equals(
							this.commodityList.get(i).getMarketCode()) == true) {
				if (i == 0) {
					nextRow = this.commodityList.get(this.commodityList.size() - 1);
					break;
				}
				nextRow = this.commodityList.get(i - 1);
				break;
			}
		}
		// If the current row is not in the list, nextRow stays null and nothing switches, yet the
		// favorite state and view type are still refreshed below.
		if (nextRow != null) {
			this.currentCommodity = nextRow;
			titleView.setTitle(this.currentCommodity.getCode());
			final BaseFragment currentFrag = getCurrentFragment();
			// Code 4505 goes to the visible fragment before it is rebound to the new commodity's
			// detail.
			currentFrag.notifyDatasetChanged(4505, null);
			CommodityDetail data = currentCommodity.getDetail();
			// The detail's name is overwritten with the row's display name on every switch.
			data.name = currentCommodity.getCode();
			currentFrag.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
			currentFrag.setCurrentCommodity(data);
			currentFrag.refresh();
			this.titleView.setMode(currentFrag.getViewType());
		}
		// Favorite state is settled first so the title's trade button matches the new commodity
		// before refreshForViewType updates the menu.
		refreshFavoriteState();
		refreshForViewType(getCurrentFragment().getViewType());
	}
	
	/**
	 * 根据品种所在市场是否可交易，显示或隐藏菜单并调整内容区的布局
	 */
	private void updateMenuVisibility(){
		// Tradeable markets are listed by name in a resource array and compared with the market
		// name looked up from the market code.
		String[] canTradeMarketInfo = getResources().getStringArray(
				R.array.trade_possible_market_name);
		String curMarketCode = currentCommodity.getMarketCode();
		MarketInfoWrap curMarketInfo = QuoteLoginRetWrap.marketCodeMap.get(curMarketCode);
		boolean isTrade = false;
		for (int i = 0; i < canTradeMarketInfo.length; i++) {
			// A market code missing from marketCodeMap leaves curMarketInfo null, so nothing
			// matches and the commodity counts as not tradeable.
			if(curMarketInfo != null && curMarketInfo.marketName.equals(canTradeMarketInfo[i])){	
				isTrade = true;
				break;
			}
		}
		// A bHasTrade resource of "0" overrides the market check, so the menu is hidden for every
		// commodity.
		if(getResources().getString(R.string.bHasTrade).equals("0")){
			isTrade = false;
		}
		
		// Sampled before visibility changes: the pager is resized only on a hidden-to-visible
		// transition, so repeated calls while the menu is already visible leave the layout alone.
		boolean isMenuGone = (menuView.getVisibility() != View.VISIBLE);
		
		int topTitleHeight = (int) getResources().getDimension(R.dimen.customTitleHeight);
		
		if (isTrade == false) {
			menuView.setVisibility(View.GONE);	
			// Without the menu the pager fills the parent below a top margin equal to the title
			// height.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.setMargins(0, topTitleHeight, 0, 0);
			contentPager.setLayoutParams(layoutParams);
			// The full height, read once laid out, is what the pager shrinks from when the menu shows.
			getHandler().postDelayed(new PreHeightMeasurer(this), 200);
			
			// Preloading is switched off and the record of rebuilt pages is cleared, so a later
			// show of the menu starts fresh.
			preloadEnabled = false;
			preloadedPages.clear();
		} else {
			menuView.setVisibility(View.VISIBLE);
			
			preloadEnabled = false;
			
			if (isMenuGone) {
				// Height is availableHeight minus the title height; for example availableHeight
				// 1200 px and a title of 96 px give a pager 1104 px tall with a 96 px top margin.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, availableHeight - topTitleHeight);
				layoutParams.setMargins(0, topTitleHeight, 0, 0);
				contentPager.setLayoutParams(layoutParams);
				
				// The visible page's fragment is destroyed and re-instantiated so it lays out at
				// the new height, and its position is recorded so onPageSelected will not rebuild
				// it again.
				int position = contentPager.getCurrentItem();
				pagerAdapter.destroyItem(null, position, pagerAdapter.getFragment(position));
				pagerAdapter.instantiateItem(null, position);
				preloadedPages.add(position);

				// From here on onPageSelected rebuilds each other page once, the first time it is
				// selected.
				preloadEnabled = true;
			}
		}
		
		menuView.postDelayed(new NoOpRunnable(this), 500);
	}

	/**
	 * 切换到后一个品种
	 */
	private void switchToNextCommodity() {
		// Steps forward one row, wrapping from the last index to 0; with 4 rows, index 3 gives row
		// 0. A one-row list switches back to the same row.
		QuoteRow nextRow = null;
		for (int i = 0; i < this.commodityList.size(); i++) {
			if (this.currentCommodity.getName().equals(this.commodityList.get(i).getName()) == true 
					&& this.currentCommodity.getMarketCode().equals(
							this.commodityList.get(i).getMarketCode()) == true) {
				if (i == this.commodityList.size() - 1) {
					nextRow = this.commodityList.get(0);
					break;
				}
				nextRow = this.commodityList.get(i + 1);
				break;
			}
		}
		if (nextRow != null) {
			this.currentCommodity = nextRow;
			titleView.setTitle(this.currentCommodity.getCode());
			final BaseFragment currentFrag = getCurrentFragment();
			currentFrag.notifyDatasetChanged(4505, null);		
			CommodityDetail data = currentCommodity.getDetail();
			data.name = currentCommodity.getCode();
			currentFrag.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
			currentFrag.setCurrentCommodity(data);
			currentFrag.refresh();
			titleView.setMode(currentFrag.getViewType());
		}
		refreshFavoriteState();
		refreshForViewType(getCurrentFragment().getViewType());
	}
	
	/**
	 * Picks the action by view type: 28928 calls refresh, 33792 sends code 2499 and 35072 sends
	 * code 3502; any other type does nothing.
	 */
	private void refreshCurrentFragment() {
		final BaseFragment currentFrag = getCurrentFragment();
		if (currentFrag.getViewType() == 28928) {
			currentFrag.refresh();
		}else if (currentFrag.getViewType() == 33792) {
			currentFrag.notifyDatasetChanged(2499, null);
		}else if (currentFrag.getViewType() == 35072) {
			currentFrag.notifyDatasetChanged(3502, null);
		}
	}
	
	/**
	 * 取得当前显示的Fragment
	 * @return 当前显示的Fragment
	 */
	public final BaseFragment getCurrentFragment(){
		// Pager positions are reduced modulo 3 because the adapter loops; position 7, for example,
		// gives index 1, the slot the K-line fragment was added to in onCreate.
		BaseFragment fragment = (BaseFragment) pagerAdapter.getFragment(contentPager.getCurrentItem() % 3);
		return fragment;
	}
	
	@Override
	public final void onMenuSelected(int menuId) {
		AppLog.info("SymbolDetailActivity", "类型[" + menuId + "]");
		switch (menuId) {
		case 100:
			// The fragment gets the first chance to handle back; only when back() returns false
			// does the activity finish with RESULT_OK.
			if (getCurrentFragment().back() == false) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case 101:
			// The click throttle drops repeated taps, so only one trade or login screen opens.
			if (clickThrottle.isThrottled() == false) {
				// A guest is a user whose name equals the guest-name resource while bHasAccount is
				// "1"; such a user gets a toast and the login screen instead of the trade screen.
				if (UserLoginRetWrap.userName.equals(getResources().getString(R.string.youkeName))
						&& getResources().getString(R.string.bHasAccount).equals("1")) {// 游客
					DialogHelper.showToastMessage(SymbolDetailActivity.this, "请先登录！");
					AppConfig.isDialogShowing = true;
					this.startActivity(new Intent(this, AuthActivity.class));
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
				} else {// 交易员
					this.startActivity(new Intent(this, TradeActivity.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
				}
			}
			break;

		case 103:
			switchToPreviousCommodity();
			break;

		case 105:
			switchToNextCommodity();
			break;

		case 106:
			refreshCurrentFragment();
			break;

		case 108:
			// The commodity's detail travels as the "current_data" extra, and the activity is
			// started with FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(this, TickDealDetailActivity.class);
			intent.putExtra("current_data", currentCommodity.getDetail());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			overridePendingSlideLeft();
			break;

		case 109:
			// With bHasTrade "0" this item toggles favorites; otherwise it opens an F10 page built
			// from the zixun_url resource, the trimmed lower-cased code and the trimmed market
			// code.
			if(getResources().getString(R.string.bHasTrade).equals("0")){
				toggleFavorite();
			}else{
				CommodityDetail data = currentCommodity.getDetail();
				final String marketCode = data.marketCode;
				final String code = data.code;
				final String commodityName = data.name;
				InformationManager.getInstance().setUrl("");
				intent = new Intent(this, InfoContentActivity.class);
				// Lower-casing with a fixed Locale keeps the URL the same whatever the device
				// locale is.
				String url = getResources().getString(R.string.zixun_url)+"/NewF10/F10/?code="+code.trim().toLowerCase(Locale.CHINA)+"&market="+marketCode.trim();
				intent.putExtra("Title", "F10-"+commodityName);
				intent.putExtra("Url", url);
				this.startActivity(intent);
				overridePendingSlideLeft();
			}
			break;

		case 110: {
			CommodityDetail data = currentCommodity.getDetail();
			WeixinSharingHandler shareHandler = new WeixinSharingHandler(SymbolDetailActivity.this);
			/* 产品名称 */
			String productName = data.name.trim();
			// The detail's unit, cast to byte, sets how many decimals the price text shows.
			byte decimals = (byte) data.unit;
			// 优先以结算价为基准，无结算价时用收盘价
			float basePrice = data.lavg;
			if (basePrice == 0.0F) {
				basePrice = data.lclose;
			}
			/* 最新价  */
			String lastPrice = TextUtil.formatSignedDiff(data.newPrice, basePrice, decimals).substring(1);
			/* 涨跌   */
			float change = data.newPrice - basePrice;
			// Example: newPrice 105 against basePrice 100 gives change 5 and a rate of 5 / 100 *
			// 100 = 5, formatted to 2 decimals and then prefixed with "+".
			String changeRate = TextUtil.formatFloat(change / basePrice * 100.0F, 2);
			if (change > 0.0F) {
				changeRate = "+" + changeRate;
			} else if (change == 0.0F) {
				changeRate = " -";
			}
			// A zero new price or zero base price replaces any rate with " -"; float division by a
			// zero base yields Infinity or NaN, not an exception, so this check covers that text.
			if (data.newPrice == 0.0F || basePrice == 0.0F) {
				changeRate = " -";
			}
			shareHandler.showSharePopup(
					menuView,
					productName, 
					"最新价：" + lastPrice + "\n涨跌幅：" + (changeRate.equals("-") ? "0.00" : changeRate) + "%",
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			// Kept so that onKeyDown can dismiss the popup on back instead of leaving the screen.
			sharePopup = shareHandler;
			break;
		}

		case 111:
			// Request code 8026 is the one onActivityResult matches to redraw the chart after the
			// average-line settings return.
			this.startActivityForResult(new Intent(this, KlineAveragePriceOffsetSettingActivity.class), 8026);
			overridePendingSlideLeft();
			break;
			
		case 112:{				
			toggleFavorite();
			break;
		}
			
		default:
			break;
		}
	}

	@Override
	public final void onUpdate(QuotePanel panels) {
		// Quote panel updates are handed straight to the snapshot resolver; this activity keeps
		// none of that data itself.
		quoteUpdateHandler.onUpdate(panels);
	}

	/** 点击事件响应函数 */
	@Override
	public final void onItemSelected(int actionId) {
		QuickTradeMenu quickTrade = null;
		View view = null;
		switch (actionId) {
		case 201:
			toggleFavorite();
			break;

		case 202:
			if (clickThrottle.isThrottled() == false) {
				// A throwaway QuickTradeMenu is built for the current commodity and handed a new
				// View carrying the quick-sell id, so its onClick sees that id as the clicked
				// control.
				quickTrade = new QuickTradeMenu(SymbolDetailActivity.this, null, currentCommodity);
				view = new View(SymbolDetailActivity.this);
				view.setId(R.id.fBtnQuickSell);
				quickTrade.onClick(view);
			}
			break;

		case 203:
			if (clickThrottle.isThrottled() == false) {
				// Same pattern as the sell case, but the synthetic View carries the quick-buy id.
				quickTrade = new QuickTradeMenu(SymbolDetailActivity.this, null, currentCommodity);
				view = new View(SymbolDetailActivity.this);
				view.setId(R.id.fBtnQuickBuy);
				quickTrade.onClick(view);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 切换Activity的时候在activity切换后添加动画
	 */
	@Override
	public void finish() {
		// overridePendingTransition is called right after finish() so it sets the closing
		// animation of this activity.
		super.finish();
		this.overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}

	/**
	 * K线均线设置页返回后刷新画图；其他页面按返回结果打开交易页的委托查询
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK return from the average-line settings triggers a redraw; a cancelled
		// return changes nothing.
		if (requestCode == 8026 && resultCode == RESULT_OK) {
			getCurrentFragment().notifyDatasetChanged();
		}
		else if (requestCode == 1365
			&& resultCode == 6512) {
			// Request code 1365 with result 6512 opens TradeActivity with the order-query tab
			// selected through the "showTradeTab" extra.
			Intent intent = new Intent(this, TradeActivity.class);
			intent.putExtra("showTradeTab", "查委托");
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		AppLog.debug("SymbolDetailActivity", "onCreate()");
		
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_symbol_detail);
		titleView = (SymbolDetailTitleView) this.findViewById(R.id.title_layout_id);
		// The title starts in mode 33792 before any fragment exists; resetTrendTab later sets it
		// from the trend fragment.
		titleView.setMode(33792);
		titleView.setActionListener(this);
		menuView = (SymbolDetailMenuView) findViewById(R.id.menu_layout_id);
		menuView.setListener(this);
		if(getResources().getString(R.string.bHasTrade).equals("0")){
			menuView.setVisibility(View.GONE);
		}
		pageFlag = (ChangePageFlag) this.findViewById(R.id.page_layout_id);
		pageFlag.selectTrendView();
		contentPager = (ViewPager) this.findViewById(R.id.container_layout_id);
		Intent startIntent = getIntent();
		// Both extras are required: the loop below reads commodityList and the later code reads
		// currentCommodity without null checks.
		commodityList = (List<QuoteRow>) startIntent.getSerializableExtra("commodityList");
		currentCommodity = (QuoteRow) startIntent.getSerializableExtra("current_data");
		// Rows without a detail get one built from row fields, using getCode as name and getName
		// as code, and mapping getChangeRate to lclose, getPriceRatio to lavg, getRemark to
		// tradeTimeId and getPosition to unit.
		for(int i = 0; i<commodityList.size();i++){
			CommodityDetail dataaa = commodityList.get(i).getDetail();
			if(dataaa == null){
				CommodityDetail data = new CommodityDetail();
				data.marketCode = commodityList.get(i).getMarketCode();
				data.name = commodityList.get(i).getCode();
				data.code = commodityList.get(i).getName();
				data.lclose = commodityList.get(i).getChangeRate();
				data.tradeTimeId = commodityList.get(i).getRemark();
				data.lavg = commodityList.get(i).getPriceRatio();
				data.unit = commodityList.get(i).getPosition();
				commodityList.get(i).setDetail(data);
			}
		}
		titleView.setTitle(currentCommodity.getCode());
		// With a single commodity the previous/next buttons are hidden, since switching would only
		// return to the same row.
		if (commodityList != null && commodityList.size() == 1) { 
			titleView.hideNavButtons();
		}
		
		CommodityDetail data = currentCommodity.getDetail();
		fragments = new ArrayList<Fragment>();
		TrendFragment aFragment = new TrendFragment(this);
		KLineFragment klineFragment = new KLineFragment(this);
		InformationFragment informationFragment = new InformationFragment();
		aFragment.setCurrentCommodity(data);
		klineFragment.setCurrentCommodity(data);
		klineFragment.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(data.marketCode));
		informationFragment.setCurrentCommodity(data);
		
		// Uri.encode percent-encodes code and market so they can sit safely in the query string.
		String code = Uri.encode(data.code);
		String market = Uri.encode(data.marketCode);
		String finalURL = getResources().getString(R.string.zixun_url)+"/NewF10/linkzx/?code="+code+"&market="+market;
		informationFragment.setNewUrl(finalURL);
		
		fragments.add(aFragment);
		fragments.add(klineFragment);
		fragments.add(informationFragment);
		pagerAdapter = new LoopFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(0);
		
		// The listener is attached after setCurrentItem(0), and the three calls that follow need
		// menuView, titleView, pagerAdapter and currentCommodity already set.
		contentPager.setOnPageChangeListener(this);
		refreshFavoriteState();
		updateMenuVisibility();
		resetTrendTab();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppLog.debug("SymbolDetailActivity", "onDestroy()");
		
		// Clears the fragment reference that onPause publishes to AppState.
		AppState.currentFragment = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a share popup open only closes the popup and consumes the key; any other key,
		// or back without a popup, sets RESULT_OK and falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && sharePopup != null) {
			sharePopup.dismissPopup();
			sharePopup = null;
		}
		else {
			setResult(RESULT_OK);
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying a "tag" extra are acted on; if the push extras cannot be applied,
		// the trend page is reset instead.
		final String intentTag = intent.getStringExtra("tag");
		entranceTrendType = intent.getIntExtra("entranceTrendType", 0);
		if (intentTag != null) {
			if (applyPushIntent(intent) == false) {
				resetTrendTab();
			}
			AppLog.debug("SymbolDetailActivity", ".onNewIntent() tag:" + intentTag);
		}
	}

	/**
	 * The viewPage is sliding 滑动
	 * 
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// When the user starts dragging, code 2505 is sent to the page being left, before
		// onPageSelected picks the new one.
		case ViewPager.SCROLL_STATE_DRAGGING:
			getCurrentFragment().getViewType();
			getCurrentFragment().notifyDatasetChanged(2505, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	
	/**
	 * Pager positions whose fragment has already been rebuilt since the menu appeared;
	 * updateMenuVisibility clears it when the menu is hidden.
	 */
	private ArrayList<Integer> preloadedPages = new ArrayList<Integer>();
	/**
	 * Set only while the menu is visible after a hidden-to-visible transition; onPageSelected
	 * rebuilds pages only while it is true.
	 */
	private boolean preloadEnabled = false;
	
	/**
	 * Total height the pager may use; with the menu visible, the pager gets this minus the title
	 * height.
	 */
	int availableHeight = 0;
	
	

	@Override
	public void onPageSelected(int postion) {
		
		// A position not yet in preloadedPages is destroyed and re-instantiated once; the adapter
		// receives the raw position here, not position % 3.
		boolean preloaded = false;
		if (preloadEnabled && (preloadedPages.contains(postion) == false)) {
			pagerAdapter.destroyItem(null, postion, pagerAdapter.getFragment(postion));
			pagerAdapter.instantiateItem(null, postion);
			preloadedPages.add(postion);
			preloaded = true;
		}
		
		final BaseFragment currentFrag = getCurrentFragment();
		// The title mode follows the newly selected fragment before the tab-specific branch runs.
		titleView.setMode(currentFrag.getViewType());
		//切换标签时刷新当前fragment
		if (postion % 3 == 0) {
			pageFlag.selectTrendView();
			resetTrendTab();
		} else if (postion % 3 == 1) {
			pageFlag.selectKlineView();
			// A freshly rebuilt K-line page gets refreshCurrentFragment 500 ms later instead of an
			// immediate showKLineTab.
			if (preloaded) {
				titleView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshCurrentFragment();
					}
				}, 500);
			} else {
				showKLineTab();
			}
			currentFrag.showGuideLines();
		} else {
			pageFlag.selectInfoView();
			showInfoTab();
		}
	}

	@Override
	protected void onPause() {
		// The current fragment is published to AppState before pausing, and onDestroy clears it.
		AppLog.debug("SymbolDetailActivity", "onPause()");
		
		// 成立底层及界面层的联通通道
		AppState.currentFragment = this.getCurrentFragment();
		
		super.onPause();
		// Pausing stops the refresh timer and all push services; onResume starts them again.
		refreshTimer.cancel();
		BaseService.stopAllPush();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		AppLog.debug("SymbolDetailActivity", "onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Push is stopped on resume as well, before this activity registers itself as
		// currentActivity.
		BaseService.stopAllPush();
		
		currentActivity = this;
		
		AppLog.debug("SymbolDetailActivity", "onResume()");
		
		// Obtains the trend and K-line service instances; their return values are not kept here.
		TrendService.getInstance(this);
		KLineService.getInstance(this);
		
		// Rechecks the menu on every resume, which rebuilds the visible page if the menu was
		// hidden and is now shown.
		updateMenuVisibility();
		
		getCurrentFragment().getViewType();
		this.updateTitle();
		refreshTimer = new Timer();
		// The first run comes 1000 ms after resume, then every 120000 ms, i.e. every two minutes,
		// until onPause or onStop cancels the timer.
		refreshTimer.schedule(new PushTimerTask(this), 1000, 120000);
	}

	@Override
	protected void onStart() {
		super.onStart();

		AppLog.debug("SymbolDetailActivity", "onStart()");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling again after onPause is harmless, because Timer.cancel has no effect on a
		// timer already cancelled.
		refreshTimer.cancel();
		AppLog.debug("SymbolDetailActivity", "onStop()");
	}

	@Override
	public void refresh(boolean pull) {
		// View type 28928 always receives code 4503 whatever pull is; otherwise a pull calls
		// refresh and anything else goes through refreshCurrentFragment.
		BaseFragment currentFrag = getCurrentFragment();
		if (currentFrag.getViewType() == 28928) {
			currentFrag.notifyDatasetChanged(4503, null);
		} else if (pull) {
			currentFrag.refresh();
		} else {
			refreshCurrentFragment();
		}
	}

	@Override
	public void updateUI(Message msg) {
		BaseFragment currentFrag = this.getCurrentFragment();
		// Message 500 triggers the fragment's timed refresh; every other what code is passed on
		// with its obj to notifyDatasetChanged.
		switch (msg.what) {
			case 500:
				System.out.println("------------定时器对UI进行刷新------------");
				currentFrag.refreshOnTime();
				break;
			
			default:
				currentFrag.notifyDatasetChanged(msg.what, msg.obj);
				break;
		}
	}
}
