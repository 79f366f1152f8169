/*
 * Password-change screen: submitPasswordChange validates the three fields and sends the request
 * through ModifyPswService, and updateUI handles the answer message. The submit button is hidden
 * and a progress bar shown while waiting. On success the new password replaces the one in
 * UserLoginRetWrap and, for the same user, the one saved for auto-login. onDestroy releases the
 * service, so answers that arrive later no longer reach this activity.
 */
package com.zenretor.djs.app.activity.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.core.biz.auth.ModifyPswService;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;

import java.util.HashMap;

/**
 * 修改行情密码：输入旧密码和两次新密码，经 ModifyPswService 发送修改请求(功能号42)并显示应答信息。
 * 修改成功后保存的登录密码随之更新，下次自动登录使用新密码。与修改交易密码共用同一布局。
 */
public class ModifyQuotePasswordActivity extends FinishAnimationActivity implements View.OnClickListener {

	private ModifyPswService modifyPswService;
	private EditText oldPwdText;
	private EditText newPwdText;
	private EditText confirmPwdText;
	private Button submitButton;
	private ProgressBar loadingBar;
	/**
	 * Keeps the submitted new password until the answer arrives, because the answer map does not
	 * carry it back.
	 */
	private String newPassword;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_id:
		case R.id.back_text_id:
			finishWithAnimation();
			break;
		case R.id.submit_id:
			submitPasswordChange();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验输入的密码并提交修改请求
	 */
	private void submitPasswordChange() {
		// The checks run in a fixed order and only the first failure is shown; for example, if the
		// old and new passwords are both blank, only the old-password prompt appears.
		String oldPwd = oldPwdText.getText().toString();
		String newPwd = newPwdText.getText().toString();
		String confirmPwd = confirmPwdText.getText().toString();
		if ("".equals(oldPwd)) {
			ToastUtil.show(this, "请输入当前密码！");
		} else if ("".equals(newPwd)) {
			ToastUtil.show(this, "请输入新密码！");
		} else if ("".equals(confirmPwd)) {
			ToastUtil.show(this, "请输入确认密码！");
		} else if (newPwd.equals(oldPwd)) {
			// This check comes before the confirm check, so identical old and new passwords are
			// rejected even if the confirm field differs.
			ToastUtil.show(this, "新密码不能与旧密码相同！");
		} else if (!confirmPwd.equals(newPwd)) {
			ToastUtil.show(this, "新密码与确认密码不一致，请重新输入！");
			// Only the confirm field is cleared; the user retypes just that field.
			confirmPwdText.setText("");
		} else {
			newPassword = newPwd;
			// The user name is the static one from the current login, not something entered on
			// this screen.
			modifyPswService.sendModifyInfo(UserLoginRetWrap.userName, oldPwd, newPwd);
			// 应答返回前不能重复提交
			loadingBar.setVisibility(View.VISIBLE);
			// The button comes back only in updateUI, so the user cannot submit again until an
			// answer arrives.
			submitButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_modify_password_main);

		TextView title = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		title.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		oldPwdText = (EditText) findViewById(R.id.old_password_id);
		newPwdText = (EditText) findViewById(R.id.new_password_id);
		confirmPwdText = (EditText) findViewById(R.id.confirm_new_password_id);
		submitButton = (Button) findViewById(R.id.submit_id);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.more_pb_loading);

		// Created once per activity; release in onDestroy is its counterpart.
		modifyPswService = new ModifyPswService(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the service's answer facade so no later answer is routed to this finished
		// activity.
		modifyPswService.release();
	}

	@Override
	public void updateUI(Message msg) {
		// Only message 42, the modify request's function number, is handled here.
		if (msg.what != 42) {
			return;
		}
		// The button is restored on both success and failure, so a failed attempt can be retried.
		loadingBar.setVisibility(View.GONE);
		submitButton.setVisibility(View.VISIBLE);
		// The answer is a map of header fields keyed by name, such as publicHeader_SuccessAns and
		// publicHeader_ErrorMsg.
		HashMap<String, String> answer = (HashMap<String, String>) msg.obj;
		String message = answer.get("publicHeader_ErrorMsg");
		if ("Y".equals(answer.get("publicHeader_SuccessAns"))) {
			// Updated before the screen closes, so later logins in this process use the new
			// password.
			UserLoginRetWrap.password = newPassword;
			// 自动登录读取 AuthActivity 保存的 UserNamePwd，同一用户时换成新密码
			SharedPreferences prefs = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE);
			// The null check keeps a missing login name from matching; a different saved user
			// keeps that user's password.
			if (UserLoginRetWrap.userName != null && UserLoginRetWrap.userName.equals(prefs.getString("userName", ""))) {
				// commit writes synchronously, so the new password is stored before the screen
				// closes.
				prefs.edit().putString("passWord", newPassword).commit();
			}
			// The server's message is preferred; the default text is shown only when the message
			// is null or empty.
			ToastUtil.show(this, message == null || "".equals(message) ? "密码修改成功！" : message);
			finishWithAnimation();
		} else {
			ToastUtil.show(this, message == null || "".equals(message) ? "密码修改失败！" : message);
		}
	}
}
