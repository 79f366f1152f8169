/*
 * Builds the quote-detail title bar. The back, trade, previous and next buttons report fixed codes
 * to an OnMenuSelectedListener, while the more button toggles a full-screen popup menu held in
 * menuPopup. The popup's entries come from MenuResources, whose content depends on the flag set by
 * setTradeVisible, and dismissMenu closes the popup and drops the reference. The bHasTrade string
 * resource hides the trade button at construction.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.log.Log2.AppLog;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.MenuResources;

/**
 * 行情详情标题栏View
 */
public class SymbolDetailTitleView extends FrameLayout implements View.OnClickListener {

	OnMenuSelectedListener actionListener;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	PopupWindow menuPopup;
	/**
	 * Holds only the modes accepted by setMode, and 33792 is both the starting value and the
	 * fallback.
	 */
	private int displayMode = 33792;
	private boolean tradeVisible = false;


	public SymbolDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater com = LayoutInflater.from(context);
		View view = com.inflate(R.layout.activity_symbol_detail_title, this);
		ImageButton backButton = (ImageButton) view.findViewById(R.id.back_id);
		ImageButton tradeButton = (ImageButton) view.findViewById(R.id.trade_id);
		ImageButton moreButton = (ImageButton) view.findViewById(R.id.more_id);
		ImageButton leftButton = (ImageButton) view.findViewById(R.id.left_id);
		ImageButton rightButton = (ImageButton) view.findViewById(R.id.right_id);
		TextView titleView = (TextView) view.findViewById(R.id.title_id);
		
		//贵金属不跳转时 隐藏操作按钮选项
		if (getResources().getString(R.string.bHasTrade).equals("0") ) {
			tradeButton.setVisibility(View.GONE);
		}
		
		backButton.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.titleView = titleView;
	}

	/** 关闭菜单*/
	final void dismissMenu() {
		// It dismisses only when the popup is showing and always clears the field, so it can be
		// called repeatedly or before any popup exists.
		if (isMenuShowing()) {
			menuPopup.dismiss();
		}
		menuPopup = null;
	}

	/** 判断菜单是否正在显示 */
	private boolean isMenuShowing() {
		return (menuPopup != null) && menuPopup.isShowing();
	}

	/** 前后翻页按钮设置不可视*/
	public final void hideNavButtons() {
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/** 设置显示模式，设置为错误模式时使用默认模式*/
	public final void setMode(int mode) {
		// An unknown mode hits default, is replaced by 33792 and falls through into the shared
		// assignment. For example, setMode(12345) stores 33792, while setMode(28928) stores 28928
		// unchanged.
		switch (mode) {
		default:
			mode = 33792;// 其他模式设置为默认模式
		case 28928:
		case 33792:
		case 35072:
			this.displayMode = mode;
			break;
		}
	}

	public final void setActionListener(OnMenuSelectedListener listener) {
		this.actionListener = listener;
	}

	public final void setTitle(String content) {
		titleView.setText(content);
	}
	
	/**
	 * This flag is read only when the more menu is next built, so a change does not alter a popup
	 * already on screen.
	 */
	public final void setTradeVisible(boolean visible) {
		this.tradeVisible = visible;
	}

	@Override
	public boolean isShown() {
		return isMenuShowing();
	}

	@Override
	public void onClick(final View v) {
		if (actionListener != null) {
			switch (v.getId()) {
			case R.id.back_id:
				actionListener.onMenuSelected(100);
				break;
			case R.id.trade_id:
				actionListener.onMenuSelected(101);
				break;
			case R.id.more_id:
				// The more button acts as a toggle, so a second tap while the popup is open closes
				// it.
				if (isMenuShowing()) {
					dismissMenu();
				} else {
					// Clears any popup that exists but is no longer showing, so the new one
					// replaces it.
					dismissMenu();

					View popupView = LayoutInflater.from(getContext()).inflate(
							R.layout.activity_symbol_detail_title_popup, null);
					// 界面关闭监听
					popupView.setOnClickListener(new SymbolDetailTitleClickListener(this));

					final ListView listview = (ListView) popupView.findViewById(R.id.listview_id);
					// 设置适配器
					MenuResources menu = new MenuResources(getContext(),tradeVisible);
					TitlePopupAdapter adapter = new TitlePopupAdapter(getContext(), menu.getIconIds(), menu.getLabels());
					listview.setAdapter(adapter);
					listview.setOnKeyListener(new SymbolDetailKeyListener(this));
					// The item listener receives this view together with these six codes in this
					// fixed order.
					listview.setOnItemClickListener(new SymbolDetailItemClickListener(this,new int[] {
							408, 401, 36608, 405, 480, 484 }));

					// Dims the host window to 70% opacity while the menu is open. This needs the
					// view's context to be an Activity, or the cast throws.
					WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
					lp.alpha = 0.7f;
					((Activity) getContext()).getWindow().setAttributes(lp);
					menuPopup = new PopupWindow(popupView,
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					menuPopup.setFocusable(true);
					// 点其它地方或listview消失
					menuPopup.setBackgroundDrawable(new ColorDrawable(0));
					menuPopup.showAsDropDown(this, 0, 0);
					menuPopup.setOnDismissListener(new SymbolDetailDismissListener(this));
					AppLog.debug("SymbolDetailTitleView", "showMenuPopupWindow()");
				}
				break;
			case R.id.left_id:
				actionListener.onMenuSelected(103);
				break;
			case R.id.right_id:
				actionListener.onMenuSelected(105);
				break;
			default:
				break;
			}
		}
	}
}
