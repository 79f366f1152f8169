/*
 * A bottom menu of four radio tabs (quote, info, trade and more), with tip badges on info and
 * more. initViews inflates the layout and hides the trade tab when the bHasTrade string resource
 * is "0". It then attaches one shared QuoteMenuCheckedListener to all four buttons and checks the
 * quote tab. selectTab and selectTradeTab later set the checked states explicitly, and refreshTips
 * toggles the badges.
 */
package com.zenretor.djs.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.prefs.IncomeInfo;
import app.prefs.NewInfoRecord;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

public class QuoteMenuView extends FrameLayout {
	private ArrayList<View> buttons = null;
	RadioButton tradeButton = null;
	RadioButton infoButton = null;
	RadioButton quoteButton = null;
	RadioButton moreButton = null;
	private TextView moreTipView = null;
	private TextView infoTipView = null;
	View tradeContainer = null;
	private View rootView = null;
	
	public QuoteMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public QuoteMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public QuoteMenuView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_quote_menu, this);
		quoteButton = (RadioButton) rootView.findViewById(R.id.quote_id);
		infoButton = (RadioButton) rootView.findViewById(R.id.info_id);
		tradeButton = (RadioButton) rootView.findViewById(R.id.trade_id);
		moreButton = (RadioButton) rootView.findViewById(R.id.more_id);
		infoTipView = (TextView) rootView.findViewById(R.id.info_tip_id);
		moreTipView = (TextView) rootView.findViewById(R.id.more_tip_id);
		infoTipView.setVisibility(View.GONE);
		moreTipView.setVisibility(View.GONE);
		
		if(getResources().getString(R.string.bHasTrade).equals("0") ){
			// 不开启交易功能，则隐藏交易条
			((FrameLayout)rootView.findViewById(R.id.trade_framelayout)).setVisibility(View.GONE);
		}
		
		// Listeners are attached before quoteButton.setChecked(true) below, so that initial check
		// reaches the listener if it changes the state.
		QuoteMenuCheckedListener listener = new QuoteMenuCheckedListener(this);
		quoteButton.setOnCheckedChangeListener(listener);
		infoButton.setOnCheckedChangeListener(listener);
		tradeButton.setOnCheckedChangeListener(listener);
		moreButton.setOnCheckedChangeListener(listener);
		// The list order is quote, info, trade, more; resetTabBackgrounds walks it in that order.
		buttons = new ArrayList<View>();
		buttons.add(quoteButton);
		buttons.add(infoButton);
		buttons.add(tradeButton);
		buttons.add(moreButton);

		quoteButton.setChecked(true);
		resetTabBackgrounds();
	}
	/**
	 * 重置tab背景
	 */
	final void resetTabBackgrounds() {
		for (int i = 0; i < buttons.size(); i++) {
			View viewx = buttons.get(i);
			if (viewx == null) {
				continue;
			}

			// Colors the button's parent rather than the button itself, using title_background.
			viewx = (View) viewx.getParent();
			viewx.setBackgroundColor(getResources().getColor(R.color.title_background));
		}
	}

	QuoteMenuActionListener menuListener;
	public final void refreshTips() {
		try {
			NewInfoRecord menuInfoRecord = new NewInfoRecord(getContext());
			// The info badge follows NewInfoRecord.isNew(); each badge has its own try block, so a
			// failure on one still lets the other update.
			if (menuInfoRecord.isNew()) {
				infoTipView.setVisibility(View.VISIBLE);
			} else {
				infoTipView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			IncomeInfo incomeInfo = new IncomeInfo(getContext());
			boolean hasNewVersion = TextUtil.isVersionNewer(getResources() .getString(R.string.app_version), AppConfig.sessionToken);
			// The more badge shows when a newer version is reported or newMessageCount is exactly
			// 1. For example, no new version and a count of 0 hides it, while a count of 1 shows
			// it.
			moreTipView.setVisibility(!hasNewVersion && incomeInfo.newMessageCount != 1 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setOnMenuListener(QuoteMenuActionListener listener) {
		menuListener = listener;
	}
	
	public final void selectTab(String tabName){
		// Any of the three quote page names selects the quote tab; a name not listed here leaves
		// all four states unchanged.
		if (tabName.equals("NoneSelfFragment")||tabName.equals("SelfListFragment")||tabName.equals("NewTaxisFragment")){
			quoteButton.setChecked(true);
			infoButton.setChecked(false);
			tradeButton.setChecked(false);
			moreButton.setChecked(false);
		}else if (tabName.equals("NewInfoFragment")){
			quoteButton.setChecked(false);
			infoButton.setChecked(true);
			tradeButton.setChecked(false);
			moreButton.setChecked(false);
		}else if (tabName.equals("MoreSettingFragment")){
			quoteButton.setChecked(false);
			infoButton.setChecked(false);
			tradeButton.setChecked(false);
			moreButton.setChecked(true);
		}
	}
	
	/**
	 * selectTab has no branch for trade, so this method is the only way to select it.
	 */
	public final void selectTradeTab(){
		quoteButton.setChecked(false);
		infoButton.setChecked(false);
		tradeButton.setChecked(true);
		moreButton.setChecked(false);
	}
}
