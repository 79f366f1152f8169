/*
 * A pager fragment whose tabs come from trade_title_names. It builds each tab's page on first
 * request (trade hall, entrust query, deal query, position, otherwise a generic query) and caches
 * it by tag. notifyDatasetChanged is the central dispatcher: some codes trigger dialogs, a tab
 * switch or a reconnect popup, and the code is then forwarded to the current tab's page. Lifecycle
 * callbacks send codes 6508, 6507 and 6513 through it, and resume/stop register or unregister with
 * QuoteRequester. Refreshes go through one static PageRefreshTask posted 100 ms later.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.brilaria.net.QuoteRequester;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.trade.QueryDealPage;
import com.zenretor.djs.app.activity.trade.QueryEntrustPage;
import com.zenretor.djs.app.activity.trade.TradeHallPage;
import com.zenretor.djs.app.activity.trade.TradePositionPage;
import com.zenretor.djs.app.config.ActionCallback;
import com.zenretor.djs.app.fragment.ViewPagerBarFragment;
import com.lorsaren.AbstractActivity;
import com.lorsaren.shared.state.AppState;
import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.SortMarker;
import app.log.Log2;

import java.util.HashMap;
import java.util.Map;

public class TradeFragment extends ViewPagerBarFragment implements
		ActionCallback, SortMarker {

	/**
	 * Static and shared by every instance; each schedule overwrites its target page, so only the
	 * most recently scheduled page is refreshed.
	 */
	private static final PageRefreshTask refreshTask = new PageRefreshTask();

	private String[] titles = null;
	private String initialTitle = null;
	private Map<String, AbstractInnerPage> innerPages;

	/**
	 * Stops a second kick dialog while one is showing; it is package-visible and this class never
	 * clears it.
	 */
	boolean kickShowing = false;
	private boolean resumed = false;
	private ReconnectingPopup pageLoader;

	public TradeFragment() {
		this.innerPages = new HashMap<String, AbstractInnerPage>();
	}

	/**
	 * 获取标题所在的序号
	 */
	private int indexOfTitle(String itemvalue) {
		// Returns -1 when the title is absent or null, and also when titles is still null, because
		// the resulting exception is caught.
		int result = -1;
		try {
			for (int i = 0, n = titles.length; i < n; i++) {
				if (titles[i].equals(itemvalue)) {
					result = i;
					break;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Only dismisses the reconnect popup, if one was created.
	 */
	void reloadPage() {
		// 加载指示图
		if (pageLoader != null) {
			pageLoader.dismiss();
		}
	}

	/**
	 * 加载当前的页面
	 * 
	 */
	private void scheduleRefresh() {
		Log.e("trade", "==页面刷新==");
		try {
			// Removing before posting collapses calls made within 100 ms into one refresh.
			// Exceptions, such as titles still being null, are swallowed.
			getHandler().removeCallbacks(refreshTask);
			refreshTask.setPage(innerPages.get(titles[this.getCurrentItem()]));
			getHandler().postDelayed(refreshTask, 100);
		} catch (Exception e) {
		}
	}

	public final void setInitialTitle(String initialTitle) {
		this.initialTitle = initialTitle;
	}

	@Override
	public int getNewGuideType() {
		return 8;
	}

	@Override
	protected final void showGuideWhenVisible(boolean hasBeenRead) {
		String guideStatus = getResources().getString(R.string.showTradeGuide)
				.toString();
		// The guide appears only when the showTradeGuide resource equals "1" and the guide has not
		// been read.
		boolean shouldShowGuideNow = guideStatus.equals("1");
		if (!hasBeenRead && shouldShowGuideNow) {
			showGuideLines();
		}
	}

	@Override
	public String getTitle() {
		return getResources().getText(R.string.trade).toString();
	}

	@Override
	public int getViewType() {
		return 28930;
	}

	@Override
	protected final String[] getCategories() {
		return titles;
	}

	@Override
	public final void startQuote() {
		Log2.debug("TradeService",
				"onRequestQuote()");
		// startQuote and stopQuote send the same code 6510 to the current page.
		notifyDatasetChanged(6510, null);
	}

	@Override
	public final void stopQuote() {
		notifyDatasetChanged(6510, null);
	}

	@Override
	public void notifyDatasetChanged(int typeMsg, Object data) {

		switch (typeMsg) {
		case 200:
			Log2.info("kick",
					"TradeFragment-->notifyDatasetChanged():TRADE_KICK_200");

			// A kick is handled only once, only while quotes are ready and only while the fragment
			// is resumed.
			if (!kickShowing && AppConfig.isQuoteReady && resumed) {
				kickShowing = true;
				// 交易未准备
				AppConfig.isQuoteReady = false;
				String kickMessage = (String) data;
				Log2.info("kick",
						"TradeFragment-->TRADE_KICK_200->showKickInfo()");

				BaseActivity activity = (BaseActivity) this.getActivity();
				Handler h = activity.getHandler();
				DialogHelper.showConfirmDialog(activity, kickMessage,
						new TradeFragmentConfirmListener(this, h));
				// Unregisters so that QuoteRequester stops calling back into this fragment after
				// the kick.
				QuoteRequester.getInstance().unregister(this);
			}
			break;
		case 500:
			DialogHelper.showPlainMessageDialog(getActivity(), (String) data);
			break;
		case 600:
			DialogHelper.showProgressDialog(getActivity(), (String) data);
			break;
		case 34825:
			String expiredMsg = this.getResources()
					.getText(R.string.hint_trade_login_expired).toString();
			DialogHelper.showConfirmDialog(getActivity(), expiredMsg,
					new TradeFragmentDialogListener(this));
			break;
		case 34823:
		case 34854:
			reloadPage();
			scheduleRefresh();
			break;
		case 6512: {
			// Switches to the "查委托" tab, or to the first tab if no tab has that title.
			int index = indexOfTitle("查委托");
			if (index == -1) {
				index = 0;
			}
			this.viewPagerBar.getViewPager().setCurrentItem(index, true);
			break;
		}
		case 34848:
			// The disconnect dialog shows only when the app is not locked and the activity's
			// permission check for this code fails.
			if (!AppState.isLocked) {
				if (!((AbstractActivity) getActivity())
						.checkPermission(typeMsg)) {
					reloadPage();
					DialogHelper.showDisconnectedDialog(getActivity());
				}
			}
			break;
		case 34866:
			reloadPage();
			DialogHelper.showLoginFailedDialog((String) data, getActivity());
			break;
		case 34304:
			// The popup is created once and bound to the page that was current then; later tab
			// changes reuse it with that page.
			if (pageLoader == null) {
				pageLoader = new ReconnectingPopup(getActivity(),
						innerPages.get(titles[this.getCurrentItem()]));
			}
			pageLoader.show();
			break;
		default:
			break;
		}

		// Runs after the switch, so the current page also receives every code, including ones
		// handled above; failures are logged, not thrown.
		try {
			if (titles != null) {
				AbstractInnerPage currentPage = this.innerPages.get(titles[this
						.getCurrentItem()]);
				if (currentPage != null) {
					currentPage.notifyDatasetChanged(typeMsg, data);
				}
			}
		} catch (Exception e) {
			Log2.error("TradeFragment",
					"数据传递异常。",
					e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		Log2.debug("TradeFragment",
				"onAttach()");
		super.onAttach(activity);
		// titles stays null until this point, so any earlier call to indexOfTitle or
		// scheduleRefresh falls into its catch.
		titles = activity.getResources().getStringArray(
				R.array.trade_title_names);

	}

	@Override
	public View onCreateCategoryContentView(String tag, int index) {
		// Both flags are set on every call, including when a cached page is returned.
		AppConfig.isTradeReady = true;
		// 交易就必须准备就绪
		AppConfig.isQuoteReady = true;
		View view = this.innerPages.get(tag);
		if (view == null) {

			BaseActivity activity = (BaseActivity) this.getActivity();
			// Index 0 is the trade hall, 1 entrust query, 2 deal query and 3 positions; pages 1 to
			// 3 are given this fragment. Any higher index gets a QueryPage.
			switch (index) {
			case 0: // 委托买卖界面;
				view = new TradeHallPage(activity);
				break;

			case 1: {
				QueryEntrustPage pageInt = new QueryEntrustPage(activity);
				pageInt.setListAdapter(this);
				view = pageInt;
			}
				break;
			case 2: {
				QueryDealPage pageInt = new QueryDealPage(activity);
				pageInt.setDataSource(this);
				view = pageInt;
			}
				break;
			case 3: {
				TradePositionPage pageInt = new TradePositionPage(activity);
				pageInt.setDataSource(this);
				view = pageInt;
			}
				break;
			default: {
				view = new QueryPage(this.getActivity());
			}
				break;
			}
			// The cast requires each created view to be an AbstractInnerPage.
			this.innerPages.put(tag, (AbstractInnerPage) view);
			hideRightEdge();
		}
		return view;
	}

	@Override
	public View onCreateConditionContentView(String tag, int index) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		notifyDatasetChanged(6513, null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log2.debug("TradeFragment",
				"onHiddenChanged(" + hidden + ")");
		// isTradeReady follows visibility, and becoming visible schedules a refresh of the current
		// page.
		if (!hidden) {
			AppConfig.isTradeReady = true;
			scheduleRefresh();
		} else {
			AppConfig.isTradeReady = false;
		}
	}

	@Override
	public void onPageSelected(int index) {
		scheduleRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumed gates the kick dialog; quote registration happens only while quotes are ready.
		resumed = true;
		Log2.debug("TradeFragment",
				"onResume()");
		notifyDatasetChanged(6508, null);
		scheduleRefresh();
		if (AppConfig.isQuoteReady) {
			QuoteRequester.getInstance().register(this);
		}
	}

	@Override
	public int onResumeCategoryContentView(String[] categories) {
		this.hideRightEdge();
		// Starts on the tab set through setInitialTitle; an unknown or null title yields -1.
		int index = indexOfTitle(initialTitle);
		return index;
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
		Log2.debug("TradeFragment",
				"onStop()");
		notifyDatasetChanged(6507, null);
		QuoteRequester.getInstance().unregister(this);
	}

	@Override
	public boolean refresh() {
		// Returns the current page's request() result; TradeActivity calls this from its refresh
		// button.
		return this.innerPages.get(titles[this.getCurrentItem()]).request();
	}

}
