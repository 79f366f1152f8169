/*
 * Hosts the main tabs: a QuoteTitleView, a QuoteMenuView and a FragmentSwitcher that shows one
 * fragment at a time by tag. Menu callbacks enter the show methods, which show or create a tab
 * fragment and then set the title bar; the trade tab opens TradeFragment only when
 * AppConfig.isQuoteReady is set, otherwise TradeLoginFragment. Child screen results and messages
 * passed to updateUI become notifyDatasetChanged calls on the visible fragment. While resumed, a
 * Timer runs QuoteRefreshTask every two minutes, and onPause cancels it and stops all push. A back
 * press while exitPending is set ends the process.
 */
package com.zenretor.djs.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.garsanex.message.Notice;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.app.activity.system.AboutMeActivity;
import com.zenretor.djs.app.fragment.InformationFragment;
import com.zenretor.djs.app.fragment.MoreSettingFragment;
import com.zenretor.djs.app.fragment.NewTaxisFragment;
import com.zenretor.djs.app.fragment.RiskTipFragment;
import com.zenretor.djs.app.view.QuoteMenuActionListener;
import com.zenretor.djs.app.view.QuoteMenuListener;
import com.zenretor.djs.app.view.QuoteMenuView;
import com.zenretor.djs.app.view.QuoteTitleView;
import com.zenretor.djs.core.biz.auth.AuthService;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.impl.DataChangeListener;
import com.lorsaren.market.FragmentSwitcher;
import com.lorsaren.market.NoticeDialog;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.PushBundle;
import com.lorsaren.trade.TradeFragment;
import com.lorsaren.trade.TradeLoginFragment;
import com.lorsaren.trade.TradePreferences;
import com.lorsaren.trade.TradeSettingActivity;
import android.util.Log;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class QuoteActivity extends BaseActivity implements View.OnClickListener,
		RiskTipFragment.OnRiskTipShowListener, QuoteMenuActionListener, QuoteMenuListener,
		DataChangeListener {
	private static final String TAG = "QuoteActivity";
	private QuoteTitleView titleView;
	private QuoteMenuView menuView;
	/**
	 * Fragments are keyed by tag strings, and the same strings select the title bar layout in
	 * updateTitleBar.
	 */
	private FragmentSwitcher fragmentContainer;

	/**
	 * Wraps every welcome message in a Notice and shows the dialog even when the list is
	 * empty.
	 */
	static void showWelcomeMessages(QuoteActivity activity) {
		NoticeDialog dialog = new NoticeDialog(activity);
		List<Notice> messages = new ArrayList<Notice>();
		// Only title and content come from each welcome message; the two time strings are the same
		// fixed values for every notice.
		for (int i = 0; i < UserLoginRetWrap.welcomMsgs.size(); i++) {
			String content = UserLoginRetWrap.welcomMsgs.get(i).content;
			String title = UserLoginRetWrap.welcomMsgs.get(i).title;
			messages.add(new Notice(title, content, "2016-01-08 12:03:02", "2016-02-25 12:03:02"));
		}
		dialog.setNotices(messages);
		dialog.showNoticeDialog();
	}

	/**
	 * An unknown tag leaves the title bar unchanged. The info, more and trade-login branches do
	 * not call setMode, so the previous mode stays. Only mode 1200 makes onSearchClick open
	 * search.
	 */
	private void updateTitleBar(String frgTag) {
		if ("SelfListFragment".equals(frgTag)) {
			titleView.setBackVisibility(View.GONE);
			titleView.setEditVisibility(View.VISIBLE);
			titleView.setRefreshVisibility(View.VISIBLE);
			titleView.setSearchVisibility(View.VISIBLE);
			titleView.setMode(1200);
			titleView.setSettingVisibility(View.GONE);
		} else if ("NoneSelfFragment".equals(frgTag) || "NewTaxisFragment".equals(frgTag)) {
			titleView.setBackVisibility(View.GONE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.VISIBLE);
			titleView.setSearchVisibility(View.VISIBLE);
			titleView.setMode(1200);
			titleView.setSettingVisibility(View.GONE);
		} else if ("NewInfoFragment".equals(frgTag) || "MoreSettingFragment".equals(frgTag)) {
			titleView.setBackVisibility(View.GONE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.GONE);
			titleView.setSearchVisibility(View.GONE);
			titleView.setSettingVisibility(View.GONE);
			// These tabs hide the refresh button, so a loading indicator started on another tab by
			// onRefreshClick is cleared here.
			if (titleView.isLoading()) {
				titleView.hideLoading();
			}
		} else if ("TradeLoginFragment".equals(frgTag)) {
			titleView.setBackVisibility(View.GONE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.GONE);
			titleView.setSearchVisibility(View.GONE);
			titleView.setSettingVisibility(View.GONE);
			if (titleView.isLoading()) {
				titleView.hideLoading();
			}
		} else if ("TradeFragment".equals(frgTag)) {
			titleView.setBackVisibility(View.GONE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.GONE);
			titleView.setSearchVisibility(View.GONE);
			titleView.setMode(1201);
			titleView.setSettingVisibility(View.VISIBLE);
			if (titleView.isLoading()) {
				titleView.hideLoading();
			}
		}
	}

	static void resetExitPending() {
		// Clearing the flag makes the next back press show the exit toast again instead of ending
		// the process.
		exitPending = false;
	}

	static void doNothing() {
	}

	/** 进入tasis标签栏 */
	private BaseFragment showTaxisFragment() {
		// showFragment returns BaseFragment.NONE when no fragment has this tag yet; the fragment
		// is then created, added and shown again, so frg is the shown instance. The other show
		// methods follow the same pattern.
		BaseFragment frg = fragmentContainer.showFragment("NewTaxisFragment");

		if (frg == BaseFragment.NONE) {
			frg = new NewTaxisFragment(this);
			fragmentContainer.addFragment(frg, "NewTaxisFragment");
			frg = fragmentContainer.showFragment("NewTaxisFragment");
		}
		updateTitleBar("NewTaxisFragment");

		titleView.setTitle(R.string.taxis);
		return frg;
	}

	/** 显示交易登录界面，并且设置标题栏 */
	private BaseFragment showTradeLoginFragment() {
		// Position and account data are cleared before the login screen appears, so data from the
		// previous trade session is dropped.
		PositionStore.getInstance().clear();
		TradeAccountInfoWrap.clear();
		updateTitleBar("TradeLoginFragment");
		// Both are removed rather than hidden, so the next showTradeFragment finds no
		// TradeFragment and builds a new one.
		fragmentContainer.removeFragment("RiskTipFragment");
		fragmentContainer.removeFragment("TradeFragment");
		BaseFragment frg = fragmentContainer.showFragment("TradeLoginFragment");
		if (frg == BaseFragment.NONE) {
			frg = new TradeLoginFragment(this);
			fragmentContainer.addFragment(frg, "TradeLoginFragment");
			frg = fragmentContainer.showFragment("TradeLoginFragment");
		}

		titleView.setTitle(R.string.dialogTradeLogin);
		return frg;
	}

	/** 显示交易界面，并且设置标题栏 */
	private BaseFragment showTradeFragment() {
		// 当前显示的是登录界面时，去掉登录界面
		if (fragmentContainer.getVisibleFragment().getTag().equals("TradeLoginFragment")) {
			// Removing the login fragment makes a later showTradeLoginFragment create a fresh one.
			fragmentContainer.removeFragment("TradeLoginFragment");
		}

		BaseFragment frg = fragmentContainer.showFragment("TradeFragment");
		if (frg == BaseFragment.NONE) {
			frg = new TradeFragment();
			((TradeFragment) frg).setInitialTitle("买卖");
			fragmentContainer.addFragment(frg, "TradeFragment");
			frg = fragmentContainer.showFragment("TradeFragment");
		}
		updateTitleBar("TradeFragment");

		titleView.setTitle(R.string.trade);
		return frg;
	}

	@Override
	public final void showSelf() {
		BaseFragment frg = BaseFragment.NONE;
	}

	@Override
	public final void showQuote() {
		// Refresh runs on every call, so choosing the tab reloads its data even when the fragment
		// is reused.
		showTaxisFragment().refresh();
	}

	@Override
	public final void showInfo() {
		// Push is stopped before the info tab is shown; showTrade does the same before opening
		// trading.
		BaseService.stopAllPush();
		BaseFragment frg = fragmentContainer.showFragment("NewInfoFragment");

		if (frg == BaseFragment.NONE) {
			frg = new InformationFragment();
			fragmentContainer.addFragment(frg, "NewInfoFragment");
			frg = fragmentContainer.showFragment("NewInfoFragment");
		}
		updateTitleBar("NewInfoFragment");

		titleView.setTitle(R.string.info);
		Log2.error(TAG, "资讯位置被点击");
	}

	@Override
	public final void showTrade() {

		// A guest, whose name equals the youkeName resource, is sent to AuthActivity when
		// bHasAccount is "1". The 1003 result reselects the visible tab in the menu, and isKicked
		// makes a later onCreate open the trade tab.
		if (UserLoginRetWrap.userName.equals(getResources().getString(R.string.youkeName))
				&& getResources().getString(R.string.bHasAccount).equals("1")) {
			currentTag = fragmentContainer.getVisibleFragment().getTag();
			DialogHelper.showToastMessage(this, "请先登录！");
			AppConfig.isKicked = true;
			startActivityForResult(new Intent(this, AuthActivity.class), 1003);
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
			return;
		}
		TradePreferences.create(this);
		fragmentContainer.getVisibleFragment().getTag();

		BaseService.stopAllPush();

		// isQuoteReady is set true by updateUI on 405 and false on 200, which decides between the
		// trade and login fragments.
		if (AppConfig.isQuoteReady) {
			showTradeFragment();
		} else {
			showTradeLoginFragment();
		}

		Log2.error(TAG, "交易位置被点击");
	}

	@Override
	public final void showMore() {
		BaseFragment frg = fragmentContainer.showFragment("MoreSettingFragment");

		if (frg == BaseFragment.NONE) {
			frg = new MoreSettingFragment();
			fragmentContainer.addFragment(frg, "MoreSettingFragment");
			frg = fragmentContainer.showFragment("MoreSettingFragment");
		}
		updateTitleBar("MoreSettingFragment");

		titleView.setTitle(R.string.more);
		Log2.error(TAG, "更多位置被点击");
	}

	@Override
	public final void onBackClick() {
	}

	@Override
	public final void onEditClick() {
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}

	@Override
	public final void onRefreshClick() {
		// The indicator shown here is hidden when a reply reaches the default branch of updateUI.
		titleView.showLoading();
		fragmentContainer.getVisibleFragment().refresh();
	}

	@Override
	public final void onSearchClick() {
		if (titleView.getMode() == 1200) {

			Log2.error(TAG, "搜索按钮被点击");
			startActivity(new Intent(this, SearchActivity.class));
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
		} else {
			titleView.getMode();
		}
	}

	@Override
	public final void onSettingClick() {
		// A RESULT_OK reply to 1002 logs out of trading and returns to the login screen.
		this.startActivityForResult(new Intent(this, TradeSettingActivity.class), 1002);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}

	@Override
	public final void onTitleClick() {
	}

	@Override
	public final void onDataChanged() {
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}

	@Override
	public void onAccept(View v, final int indx) {
		TradePreferences trade = TradePreferences.create(this);
		// The accepted index is stored in AppConfig.bindCount and saved through TradePreferences
		// before showTrade runs again.
		AppConfig.bindCount = indx;
		trade.save();
		showTrade();
	}

	@Override
	public void onRefuse(View v) {
	}

	public static boolean destroyed = true;
	private String currentTag;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the MarketSelectingActivity request; it answers RESULT_OK only when markets
		// changed, and the visible fragment then gets code 1501.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

			fragmentContainer.getVisibleFragment().notifyDatasetChanged(1501, null);
		} else if (requestCode == 8023) {
			// For 8023 the selectName extra is forwarded only when data is present and the result
			// is OK.
			if (data != null && resultCode == Activity.RESULT_OK) {
				fragmentContainer.getVisibleFragment()
						.notifyDatasetChanged(8023,data.getStringExtra("selectName"));
			}
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			// 交易设置修改后退出交易，重新显示登录界面
			TradeService.getInstance(this).logout();
			QuoteRequester.getInstance().stop();
			
			showTradeLoginFragment();
		} else if (requestCode == 1365 && resultCode == 200) {
			Log.d("kick", "QuoteActivity-->onActivityResult():TRADE_KICK_200");
			// 重新登录
			showTradeLoginFragment();

		} else if (requestCode == 1365 && resultCode == 6512) {

			BaseFragment frg = showTradeFragment();
			menuView.selectTradeTab();
			// FragmentNotifyRunnable gets the shown trade fragment and runs 500 ms later on the
			// activity handler.
			getHandler().postDelayed(new FragmentNotifyRunnable(this, frg), 500);

		} else if (requestCode == 1003) {
			// After AuthActivity returns, the menu is synced to the visible fragment whatever the
			// result code.
			this.currentTag = fragmentContainer.getVisibleFragment().getTag();
			menuView.selectTab(this.currentTag);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_down:
		case R.id.right_edge:
			// Request code 1001 lets onActivityResult refresh the visible fragment once the market
			// order has changed.
			startActivityForResult(new Intent(QuoteActivity.this, MarketSelectingActivity.class),
					1001);
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
			break;
		default:
			break;
		}
	}

	private PushBundle pushParams;
	private AuthService authService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		lastQuoteActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quote_main);

		titleView = (QuoteTitleView) findViewById(R.id.title_layout_id);
		menuView = (QuoteMenuView) findViewById(R.id.menu_layout_id);
		fragmentContainer = new FragmentSwitcher(this, R.id.content_layout_id);

		titleView.setListener(this);
		menuView.setOnMenuListener(this);

		// The taxis tab is shown first, so a fragment is visible before showTrade or any result
		// handler calls getVisibleFragment.
		showTaxisFragment();

		String upgradeVersionCode = UserLoginRetWrap.clientVer;
		// The upgrade dialog is skipped when returning after a kick; otherwise
		// TextUtil.isVersionNewer compares the app_version resource with the server's clientVer.
		if (!AppConfig.isKicked && TextUtil.isVersionNewer(getResources().getString(R.string.app_version), upgradeVersionCode)) {
			AboutMeActivity.showUpgradeDialog(this, UserLoginRetWrap.clientVer,
					new QuoteDialogClickListener(this));
		}
		if (AppConfig.isKicked) {
			// The flag is cleared first so the trade tab is forced only once; showTrade may set it
			// again for a guest.
			AppConfig.isKicked = false;
			View tradeId = new View(this);
			tradeId.setId(R.id.trade_id);
			showTrade();
			menuView.selectTradeTab();
		}
		pushParams = new PushBundle(getIntent().getExtras());

		netNoticeDialogisShowing = false;
		// 经典登录（JMain）打开时还没有 djs 行情登录：用同一账户跑一次 AuthActivity 的登录链，应答 74 到时建市场标签
		if (!UserLoginRetWrap.hasLogined) {
			// authService is created only here; updateUI case 74 releases it and reads its
			// quoteLoginInfo.
			authService = new AuthService(this);
			authService.setAuthServerInfo(UserLoginRetWrap.userName, UserLoginRetWrap.password);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyed = true;

		fragmentContainer.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press sets exitPending and schedules ExitResetTask for 2000 ms later; a
			// press while the flag is still set ends the process.
			if (!exitPending) {
				exitPending = true;
				ToastUtil.show(QuoteActivity.this, getText(R.string.once_more_to_exit).toString());
				new Timer().schedule(new ExitResetTask(this, QuoteActivity.this), 2000);
			} else {
				// The process kills its own pid, followed by System.exit(0).
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed in both branches, so the default handling never finishes this activity.
		return true;
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Static, so the flag is shared by every instance of this activity within the process.
	 */
	static boolean exitPending = false;

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer created by the last onResume; push is stopped too while the screen is
		// hidden.
		refreshTimer.cancel();
		BaseService.stopAllPush();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Coming back from a stopped state reloads the visible fragment.
		fragmentContainer.getVisibleFragment().refresh();
		Log2.debug(TAG, ".onRestart()");
	}

	private Timer refreshTimer;

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;

		AppConfig.isDialogShowing = false;
		// The locked-account flag is consumed once and sent to the visible fragment as code 1501.
		if (AppConfig.isAccountLocked) {
			AppConfig.isAccountLocked = false;
			fragmentContainer.getVisibleFragment().notifyDatasetChanged(1501, null);
		}

		// A cancelled Timer cannot schedule again, so each resume builds a new one;
		// QuoteRefreshTask first runs after 500 ms, then every 120000 ms.
		refreshTimer = new Timer();
		refreshTimer.schedule(new QuoteRefreshTask(this), 500, 2 * 60000);

		Log2.debug(TAG, ".onResume()");
		
		menuView.refreshTips();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	public final BaseFragment getCurrentFragment() {
		return fragmentContainer.getVisibleFragment();
	}

	/**
	 * Only the loading indicator is hidden; the bar itself is left as it is.
	 */
	public final void showTitleBar() {
		titleView.hideLoading();
	}

	/**
	 * Only the loading indicator is shown; the bar itself is left as it is.
	 */
	public final void hideTitleBar() {
		titleView.showLoading();
	}

	// ////////////////以下供外部呼叫///////////////
	@Override
	public void refresh(boolean force) {

		// 刷新按钮
		this.titleView.showLoading();
		fragmentContainer.getVisibleFragment().refresh();
	}

	@Override
	public void updateUI(Message msg) {
		// Code 5 runs the refresh button action, 74 finishes the login begun in onCreate, and 200
		// returns to trade login; every other code goes to the visible fragment and hides the
		// loading indicator.
		switch (msg.what) {
		case 5:
			System.out.println("------------QuoteActivity定时器对UI进行刷新------------");
			onRefreshClick();
			break;
		case 74:
			// onCreate 发起的行情登录链完成（交易时间已到）
			authService.release();
			UserLoginRetWrap.hasLogined = true;
			QuoteLoginRetWrap.extract(authService.quoteLoginInfo);
			AuthActivity.readLocalLists(getResources());
			// 行情页可能已被其他标签盖住，按标签找它
			((BaseFragment) getSupportFragmentManager().findFragmentByTag("NewTaxisFragment"))
					.notifyDatasetChanged(1501, null);
			break;
		case 200:
			Log.d("kick", "QuoteActivity-->updateUI():TRADE_KICK_200");
			// Clearing isQuoteReady makes later showTrade calls open the login fragment until 405
			// sets it again.
			AppConfig.isQuoteReady = false;
			showTradeLoginFragment();
			break;
		case 500:
			// With arg2 200, code 500 is forwarded as 200 unless the visible tag matches the
			// string; other arg2 values fall through to default and forward 500 itself.
			if (msg.arg2 == 200) {
				if (!fragmentContainer.getVisibleFragment().getTag().equals("TRADE_LOGIN_FRAGMENT_TAG")) {
					fragmentContainer.getVisibleFragment().notifyDatasetChanged(200, msg.obj);
				}
				break;
			}
		default:
			fragmentContainer.getVisibleFragment().notifyDatasetChanged(msg.what, msg.obj);
			titleView.hideLoading();
			break;
		}
		// A 405 first goes through default to the visible fragment; then, if that fragment reports
		// 6514 for status 0, trading is marked ready and the trade tab is shown.
		if (String.valueOf(msg.what).equals("405")) {
			// 接受交易码显示交易界面
			if (fragmentContainer.getVisibleFragment().getViewStatus(0) == 6514) {
				AppConfig.isQuoteReady = true;
				showTradeFragment();
			}

		}
	}
}
