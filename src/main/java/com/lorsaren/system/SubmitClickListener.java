/*
 * Submit click listener that checks the trimmed phone number against the
 * register_phone_match_model expression and checks that a company has been chosen. It then
 * disables sendButton, marks the submission as started, and asks the trade session to checkLogin
 * with the phone and companyId followed by the type string.
 */
package com.lorsaren.system;

import android.view.View;

import com.auth.login.AppContext;
import com.app.stock.DialogHelper;
import com.lorsaren.qingxidazong.R;

final class SubmitClickListener implements View.OnClickListener
{

	final JQuoteSendMessage	activity;

	SubmitClickListener(JQuoteSendMessage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		String phone = activity.phoneEditText.getText().toString().trim();
		String companyText = activity.companyTextView.getText().toString().trim();

		String phoneModel = activity.getResources().getString(R.string.register_phone_match_model);
		String hintModel = activity.getResources().getString(R.string.register_company_hint);

		if (!phone.matches(phoneModel))
		{
			DialogHelper.showToast(activity.getApplicationContext(), "请输入正确的手机号码");
			return;
		}

		// A company text that is empty or still equals the register_company_hint string counts as
		// no company chosen, and only a toast is shown.
		if (!"".equals(companyText) && !companyText.equals(hintModel))
		{
			JQuoteSendMessage.setPhoneResult(activity);
			activity.sendButton.setEnabled(false);

			AppContext.getInstance().onSubmitStarted();
			String mobileName = activity.getString(R.string.type).toString();

			JQuoteSendMessage.getAppCallback().getTradeSession().checkLogin(phone, activity.companyId + mobileName);
		}
		else
		{
			DialogHelper.showToast(activity.getApplicationContext(), "请选择期货公司");
		}
	}
}
