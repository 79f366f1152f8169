/*
 * Abstract base for the app's screens. Static fields share the resumed screen, the last quote
 * screen and the reconnect dialog across activities, and each instance gets a
 * NetworkMessageHandler in its constructor. Subclasses implement updateUI to receive messages, and
 * the static helpers show the forced-relogin and reconnect dialogs on a given activity.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.app.stock.AppConfig;
import com.zenretor.djs.core.biz.base.BaseService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;
import com.lorsaren.shared.state.AppState;

public abstract class BaseActivity extends FragmentActivity {

	static BaseService service;
	/**
	 * Assigned in onResume, so it names the most recently resumed screen; AuthActivity's error
	 * dialog sends its exit broadcast through it.
	 */
	public static BaseActivity currentActivity;
	/**
	 * When non-null, AuthActivity closes on back instead of asking to exit and keeps its title
	 * bar. A successful login finishes it before opening QuoteActivity.
	 */
	public static BaseActivity lastQuoteActivity = null;
	public static final int REQ_ASK_FOR_RESULT = 1365;
	public static boolean netNoticeDialogisShowing = false;
	
	static CustomDialog dialog;
	protected Handler handler;
	
	//重新登陆
	public static void showDialogExit(final BaseActivity activity) {
	    // Cannot be cancelled, so it stays until the button is pressed, which reopens AuthActivity
	    // and finishes the calling screen.
	    CustomDialog exitDialog = new CustomDialog(activity);
        exitDialog.setTitleText(R.string.app_notice);
        exitDialog.setContentText("您目前已被踢线，请重新登录！");
        exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	activity.startActivity(new Intent(activity,AuthActivity.class));
            	activity.finish();
            }

        }).setNotCancelable().show();
	}
	
	//重连
	public static void showDialogReCon(final BaseActivity activity) {
	    // The negative button's label depends on bHasAccount. Either way the button broadcasts the
	    // exit action, clears AppConfig.isDialogShowing and hands off to LogoutDialogListener. The
	    // dialog is kept in the static field, and AppState.reconnectDialogShown is set after
	    // show().
	    String dialogExit = activity.getResources().getString(
	            R.string.bHasAccount).equals("1") ? activity.getResources()
	            .getString(R.string.dialog_exit_title) : activity.getResources()
	            .getString(R.string.dialog_cancle_title);
	    dialog = new CustomDialog(activity);
	    dialog.setTitleText("系统提示");
        dialog.setContentText("　当前网络环境不佳，是否尝试重新连接？");
        dialog.setNegativeButton(dialogExit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.sendBroadcast(new Intent(
                        "com.zenretor.exit"));
                AppConfig.isDialogShowing = false;
                new LogoutDialogListener(activity).onClick(dialog, which);
            }
	    }).setPositiveButton("重连", new ReconnectDialogListener()).setNotCancelable().setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		}).show();
        AppState.reconnectDialogShown = true;
	}

	public BaseActivity() {
		handler = new NetworkMessageHandler(this);
	}
	
	public void processMessage(int type){
		
	}

	protected final void overridePendingSlideLeft() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onResume(){
		super.onResume();
		currentActivity = BaseActivity.this;
		
	}

	public abstract void updateUI(Message msg);
	
	public void refresh(boolean isHead){

	}

}
