/*
 * Hosts the trading screen and switches one content area between a login fragment and a trade
 * fragment, sending title-bar clicks and handler messages to whichever fragment is visible.
 * onCreate reads the stock code, buy/sell flag and tab name from the launching intent. It then
 * shows the trade fragment when AppConfig.isQuoteReady is set, or stops push and shows login
 * otherwise. updateUI and onActivityResult react to numeric codes by moving between these two
 * fragments, opening the open-position screen or logging out. The static flags
 * AppConfig.isQuoteReady and isTradeReady are also read and set by TradeFragment.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.app.stock.AppConfig;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.zenretor.djs.app.activity.trade.TradeOpenPosition;
import com.zenretor.djs.app.view.QuoteMenuListener;
import com.zenretor.djs.app.view.QuoteTitleView;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.FragmentSwitcher;
import com.lorsaren.qingxidazong.R;
import app.util.AndroidUtils;

public class TradeActivity extends FinishAnimationActivity implements
		QuoteMenuListener {

	private FragmentSwitcher fragmentSwitcher;
	private QuoteTitleView titleView;

	/**
	 * A non-empty stockCode makes a successful login open TradeOpenPosition for that stock instead
	 * of the trade fragment; tradeTab names the tab a newly built TradeFragment starts on.
	 */
	private String stockCode = "";
	private int entrustBs = 0;
	private String tradeTab = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when the extra is absent, so stockCode and tradeTab can
			// become null despite their "" initializers; the later checks accept both null and "".
			stockCode = intent.getStringExtra("stock_code");
			entrustBs = intent.getIntExtra("entrust_bs", 0);
			tradeTab = intent.getStringExtra("showTradeTab");
		}
		setContentView(R.layout.activity_trade_main);

		titleView = (QuoteTitleView) findViewById(R.id.title_layout);
		fragmentSwitcher = new FragmentSwitcher(this, R.id.content_layout);

		titleView.setListener(this);
		TradePreferences.create(this);

		if (AppConfig.isQuoteReady) {
			showTradeFragment();
		} else {
			BaseService.stopAllPush();
			showLoginFragment();
		}
	}

	/**
	 * Only the two tags below change the title bar; any other tag leaves it as it is.
	 */
	private void updateTitleBar(String tagName) {
		if ("TradeLoginFragment".equals(tagName)) {
			titleView.setBackVisibility(View.VISIBLE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.GONE);
			titleView.setSearchVisibility(View.GONE);
			titleView.setSettingVisibility(View.GONE);

			if (titleView.isLoading()) {
				titleView.hideLoading();
			}
		} else if ("TradeFragment".equals(tagName)) {
			titleView.setBackVisibility(View.VISIBLE);
			titleView.setEditVisibility(View.GONE);
			titleView.setRefreshVisibility(View.GONE);
			titleView.setSearchVisibility(View.GONE);
			// Mode 1201 is the value onSettingClick checks before it opens the settings screen.
			titleView.setMode(1201);
			titleView.setSettingVisibility(View.VISIBLE);

			if (titleView.isLoading()) {
				titleView.hideLoading();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isTradeReady is set again in each onResume and cleared only here, so a paused activity
		// still counts as ready.
		AppConfig.isTradeReady = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.isTradeReady = true;
	}

	@Override
	public final void finishWithAnimation() {
		AndroidUtils.hideKeyboard(this);

		super.finishWithAnimation();
	}

	@Override
	public final void onTitleClick() {
		// 什么都不需要做
	}

	@Override
	public final void onBackClick() {
		finishWithAnimation();
	}

	@Override
	public final void onSearchClick() {
		 
	}

	@Override
	public void refresh(boolean bAuto) {
		 
	}

	@Override
	public final void onRefreshClick() {
		// The loading indicator stays visible until updateUI hides it for the next message, or
		// until updateTitleBar runs.
		titleView.showLoading();
		fragmentSwitcher.getVisibleFragment().refresh();
	}

	@Override
	public final void onSettingClick() {
		int mode = titleView.getMode();
		if (mode == 1201) {
			Intent intent = new Intent(this, TradeSettingActivity.class);
			// 1000 + 2 = 1002; onActivityResult treats RESULT_OK for this request as a logout.
			startActivityForResult(intent, 1000 + 2);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);

		}
	}

	@Override
	public final void onEditClick() {
		// Unlike onSettingClick, this opens settings whatever the title mode is.
		Intent intent = new Intent(this, TradeSettingActivity.class);
		startActivityForResult(intent, 1000 + 2);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);

	}

	@Override
	public void updateUI(Message msg) {
		// Example: what 500 with arg2 200 reaches the fragment as code 200, which TradeFragment
		// handles as a kick, and the loading indicator stays visible. Any other 500 message, and
		// every code other than 200, is forwarded unchanged and hides the indicator.
		switch(msg.what){
		case 200:
			AppConfig.isQuoteReady = false;
			showLoginFragment();
			break;
		case 500:
			if (msg.arg2 == 200) {
				fragmentSwitcher.getVisibleFragment().notifyDatasetChanged(
						200, msg.obj);
			}else{
				fragmentSwitcher.getVisibleFragment().notifyDatasetChanged(
						msg.what, msg.obj);
				titleView.hideLoading();
			}
			break;
		default:
			fragmentSwitcher.getVisibleFragment().notifyDatasetChanged(msg.what,
					msg.obj);
			titleView.hideLoading();
			break;
		}
		// This runs after the switch, so a 405 message has already been forwarded by the default
		// branch. Only when the visible fragment then reports status 6514 does login count as
		// complete.
		if (String.valueOf(msg.what).equals("405")
				&& fragmentSwitcher.getVisibleFragment().getViewStatus(0) == 6514) {
			AppConfig.isQuoteReady = true;
			if (stockCode != null && !stockCode.equals("")) {
				Intent intent = new Intent(this, TradeOpenPosition.class);
				intent.putExtra("stock_code", stockCode);
				intent.putExtra("entrust_type", entrustBs);
				intent.putExtra("entrance", 8027);
				// Results for request 1365 are handled below: 200 returns to login, 6515 finishes
				// this activity and 6512 shows the trade fragment.
				startActivityForResult(intent, 1365);
			}else{
				showTradeFragment();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from request 8023: the chosen "selectName" is passed to the visible fragment
		// under the same code, and only when the result is RESULT_OK with data.
		if (requestCode == 8023) {
			if (data != null && resultCode == RESULT_OK) {
				fragmentSwitcher.getVisibleFragment().notifyDatasetChanged(
						8023,
						data.getStringExtra("selectName"));
			}
		} else if (requestCode == 1365
				&& resultCode == 200) {
			showLoginFragment();
		} else if (requestCode == 1365
				&& resultCode == 6515) {
			finish();
		} else if (requestCode == 1365
				&& resultCode == 6512) {
			BaseFragment tradeFragment = showTradeFragment();
			// TradeRefreshTask receives the fragment that showTradeFragment returned and runs on
			// the handler 500 ms later.
			getHandler().postDelayed(new TradeRefreshTask(this,tradeFragment), 500);
		}else if(requestCode == 1000+2 && resultCode == RESULT_OK){
			TradeService.getInstance(this).logout();
			QuoteRequester.getInstance().stop();
			showLoginFragment();
		}
	}

	/**
	 * Clears the stored positions and account info and removes the trade fragment, so the next
	 * login builds a fresh one. It then reuses the login fragment, or adds one when showFragment
	 * returns the BaseFragment.NONE sentinel.
	 */
	private BaseFragment showLoginFragment() {
		PositionStore.getInstance().clear();
		TradeAccountInfoWrap.clear();
		updateTitleBar("TradeLoginFragment");
		fragmentSwitcher.removeFragment("TradeFragment");
		BaseFragment loginFragment = fragmentSwitcher
				.showFragment("TradeLoginFragment");
		if (loginFragment == BaseFragment.NONE) {
			TradeLoginFragment newLoginFragment = new TradeLoginFragment(this);
			fragmentSwitcher.addFragment(newLoginFragment, "TradeLoginFragment");
			loginFragment = fragmentSwitcher.showFragment("TradeLoginFragment");
		}
		titleView.setTitle(getResources().getString(R.string.logintitle));
		return loginFragment;
	}

	/**
	 * Removes the login fragment if it is the visible one, then reuses or creates the trade
	 * fragment.
	 */
	private BaseFragment showTradeFragment() {
		updateTitleBar("TradeFragment");
		BaseFragment loginFragment = fragmentSwitcher.getVisibleFragment();
		if (loginFragment != null) {
			if (loginFragment.getTag() != null
					&& loginFragment.getTag().equals("TradeLoginFragment")) {
				// 移除交易登录界面
				fragmentSwitcher.removeFragment("TradeLoginFragment");
			}
		}
		BaseFragment tradeFragment = fragmentSwitcher.showFragment("TradeFragment");
		// Example: launched with showTradeTab "查委托", the first trade fragment opens on that tab.
		// tradeTab is then set to "", so a fragment rebuilt after a later login defaults to "买卖".
		if (null == tradeTab || tradeTab.equals("")) {
			tradeTab = "买卖";
		}
		if (tradeFragment == BaseFragment.NONE) {
			TradeFragment newTradeFragment = new TradeFragment();
			newTradeFragment.setInitialTitle(tradeTab);
			tradeTab = "";
			fragmentSwitcher.addFragment(newTradeFragment, "TradeFragment");
			tradeFragment = fragmentSwitcher.showFragment("TradeFragment");
		}
		titleView.setTitle(getResources().getString(R.string.trade));
		return tradeFragment;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity hide the soft keyboard.
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
