/*
 * Screen for changing the trading password. onCreate builds the layout and wires the back controls
 * and the submit button to listeners. submitPasswordChange checks the three fields and, if they
 * pass, sends the change through TradeSession. The submit button and progress bar are kept in
 * fields so that the check step can swap them once the request is sent.
 */
package com.lorsaren.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilaria.net.TradeSession;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;

public class ModifyTradePasswordActivity extends FinishAnimationActivity {
	
	Button submitButton = null;
	ProgressBar loadingBar = null;

	/**
	 * 校验输入的密码并提交修改请求
	 */
	static void submitPasswordChange(ModifyTradePasswordActivity activity, EditText oldPwdText,
			EditText newPwdText, EditText confirmPwdText) {
		String oldPwd = oldPwdText.getText().toString();
		String newPwd = newPwdText.getText().toString();
		String confirmPwd = confirmPwdText.getText().toString();
		// Checks run in order and stop at the first failure, with one message each: empty current
		// field, empty new field, empty confirmation, new equal to old, then a confirmation
		// mismatch. Only the mismatch also clears the confirmation field.
		if ("".equals(oldPwd)) {
			ActivityBridge.showMessage("请输入当前密码！");
		} else if ("".equals(newPwd)) {
			ActivityBridge.showMessage("请输入新密码！");
		} else if ("".equals(confirmPwd)) {
			ActivityBridge.showMessage("请输入确认密码！");
		} else if (newPwd.equals(oldPwd)) {
			ActivityBridge.showMessage("新密码不能与旧密码相同！");
		} else if (!confirmPwd.equals(newPwd)) {
			ActivityBridge.showMessage("新密码与确认密码不一致，请重新输入！");
			confirmPwdText.setText("");
		} else {
			// After the request is sent, the submit button is hidden and the progress bar is shown
			// in its place.
			TradeSession.getInstance().changePassword(oldPwd, newPwd);
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_modify_password_main);
		
		TextView title = (TextView)findViewById(R.id.title_id);
		ImageButton backbuton = (ImageButton)findViewById(R.id.back_id);
		TextView backText = (TextView)findViewById(R.id.back_text_id);
		title.setText(R.string.trade_setting_modify_password_title);
		backText.setText(R.string.netsetting);
		ModifyPasswordClickListener m = new ModifyPasswordClickListener(this);
		backbuton.setOnClickListener(m);
		backText.setOnClickListener(m);
		
		EditText oldPwdText = (EditText) findViewById(R.id.old_password_id);
		EditText newPwdText = (EditText) findViewById(R.id.new_password_id);
		EditText confirmPwdText = (EditText) findViewById(R.id.confirm_new_password_id);
		Button submiteButton = (Button) findViewById(R.id.submit_id);
		submiteButton.setVisibility(View.VISIBLE);
		submiteButton.setOnClickListener(new ModifyPasswordSubmitListener(this,
						oldPwdText, newPwdText, confirmPwdText));
		// The button is stored only after it has been wired. submitPasswordChange reads both
		// submitButton and loadingBar, so both must be set before a click is handled.
		submitButton = submiteButton;
		loadingBar = (ProgressBar)findViewById(R.id.more_pb_loading);
	}

	@Override
	public void refresh(boolean state) {
		
	}

	@Override
	public void updateUI(Message msg) {
		
	}
}
