/*
 * Hosts the trade login form and decides where to go once login completes. onCreate reads the
 * "title", "context" and "iType" extras. An iType of 121 selects a dialog-style frame; any other
 * value selects a themed full-screen frame. It then adds a TradeLoginFragment into
 * trade_login_back. handleCommand forwards every command to that fragment before acting on two
 * codes of its own. 34821 opens the next page directly. 34822 first saves client settings and
 * shows RiskTipActivity under request 8025, whose OK result opens the next page and whose cancel
 * is passed to the fragment as 1667.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AndroidUtils;
import com.auth.login.AppContext;
import com.auth.login.TradeServerConfig;
import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.app.stock.TradeServerInfo;
import com.brilaria.net.TradeSession;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.qingxidazong.R;

public class TradeLoginActivity extends ActivityInterface {
	private String title;
	private TradeLoginFragment fragment;
	private LinearLayout layoutTitle;
	private RelativeLayout titleLayout;
	private RelativeLayout dialogTitleLayout;
	private int type = -1;

	/**
	 * The target depends on type first, then on title. Type 121 opens FastTrade. A title of
	 * "conditionDeal" opens TradeActivity with the condition-deal caption, but only if the session
	 * supports conditional orders. Otherwise a confirm dialog is shown and the early return keeps
	 * this activity open. Every other case opens a plain TradeActivity, and finish runs after each
	 * launch.
	 */
	private void openNextPage() {
		if(type == 121){
			startTipActivity(FastTrade.class,title, "", 0);
		}else if (null != title && title.equals("conditionDeal")) {
			if(!TradeSession.getInstance().supportsConditionalOrder()){
				DialogHelper.showConfirmDialog(TradeLoginActivity.this,getResources().getString(R.string.condDisableHint),new LoginExitDialogListener(this));
				return;
			}
			startTipActivity(TradeActivity.class, "", getResources().getString(R.string.condition_deal), -1);
		} else {
			startTipActivity(TradeActivity.class, "", "", -1);
		}
		finish();
	} 

	/**
	 * Used by the back key: resets the shared selected index to 0 and clears the login state
	 * before closing.
	 */
	public final void stopSuspendService() {
		AppConfig.selectedIndex = 0;
		AppContext.getInstance().clearLoginState();
		this.finish();
	}  

	@Override
	public final void showProgress() {
	}

	@Override
	public final void hideProgress() {
	}

	/**
	 * The transition override for the dialog mode must follow super.finish(), so that the
	 * slide-to-bottom exit replaces the default animation.
	 */
	@Override
	public void finish() {
		AndroidUtils.hideKeyboard(this);
		super.finish();
		if(type == 121){
			overridePendingTransition(R.anim.push_none,R.anim.push_bottom_out);
		}
	}

	@Override
	public final void handleCommand(int command) {
		// The fragment sees each command, together with the inherited message text, before this
		// switch runs.
		super.handleCommand(command);
		if (fragment != null) {
			fragment.notifyDatasetChanged(command, message);
		}
		switch (command) {
		case 34821:
			AppConfig.isQuoteReady = true;
			openNextPage();
			break;
		case 34822:
            
			// The account settings and the trade server config are both saved before the statement
			// page is shown.
			AppConfig.getClient().accountSettings.save();
			TradeServerConfig ts = AppConfig.getClient().marketTypes;
			TradeServerInfo serverInfo = new TradeServerInfo();
    		serverInfo.setName(ts.tradeName);
    		serverInfo.setServerIp(ts.tradeIp);
    		serverInfo.setServerPort(ts.tradePort);
    		AppConfig.getClient().marketTypes.save();
			
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// A non-empty title is appended to the fixed prefix; null or "" yields the prefix
			// alone.
			if (null != title && !title.equals("")) {
			    bundle.putString("title", "结算单"+title);
			}else{
			    bundle.putString("title", "结算单");
			}
			
			bundle.putString("context", message);
			
			intent.putExtras(bundle);
			intent.setClass(this, RiskTipActivity.class);
			// Request code 8025 is matched in onActivityResult, so the next page opens only after
			// the statement is accepted.
			startActivityForResult(intent, 8025);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		// 8023 comes back here because the fragment's server picker is started through this
		// activity. The result is handed on to the fragment under the same code.
		if(requestCode == 8023 && resultCode == Activity.RESULT_OK){
			fragment.notifyDatasetChanged(8023, null);
		}else if(requestCode == 8025 && resultCode == Activity.RESULT_OK){
			openNextPage();
		}else if(requestCode == 8025 && resultCode == Activity.RESULT_CANCELED){
			// Declining the statement reaches the fragment as 1667, which resets its login
			// controls.
			fragment.notifyDatasetChanged(1667, null);//处理取消的情况
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//获取Activity所有的Extras
		Bundle bundle = getIntent().getExtras();
		//访问指定的键对应的数据,正确使用getString来获取bundle的信息
		if(null != bundle){
			// Extras are read before super.onCreate because the theme below must be set before the
			// window is built. With no extras, type stays -1 and the full-screen style is used.
			title = bundle.getString("title");
			message = bundle.getString("context");
			type = bundle.getInt("iType");
		}
		if(type != 121){
			//针对登录窗口的样式做了调整
			this.setTheme(R.style.MyTitleBackground);
	
		}
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_login);
		
		layoutTitle = (LinearLayout) findViewById(R.id.trade_login_back);
		titleLayout = (RelativeLayout) findViewById(R.id.activity_trade_title);
		dialogTitleLayout = (RelativeLayout) findViewById(R.id.dialog_login_title);
		// The layout holds two title bars, and only the one matching the mode is shown. Each title
		// bar wires its own close button.
		if(type != 121){
			layoutTitle.setBackgroundColor(getResources().getColor(R.color.black2));
			titleLayout.setVisibility(View.VISIBLE);
			dialogTitleLayout.setVisibility(View.GONE);
			findViewById(R.id.back_id).setOnClickListener(new TradeLoginActivityClickListener(this));
		}else{
			layoutTitle.setBackgroundResource(R.drawable.popup_gray_back_corner);
			titleLayout.setVisibility(View.GONE);
			dialogTitleLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.btnTradeCancel).setOnClickListener(new TradeLoginActivityRetryListener(this));
		}
		// 登录表单由 TradeLoginFragment 提供，放在 trade_login_back 中
		fragment = new TradeLoginFragment(null);
		// The fragment fills trade_login_back, the same container whose background was set above.
		getSupportFragmentManager().beginTransaction().add(R.id.trade_login_back, fragment).commit();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it logs out through stopSuspendService instead of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.stopSuspendService();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity dismiss the soft keyboard.
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
