/*
 * TextWatcher that shows phoneClearIcon only while the text matches the register_phone_match_model
 * regular expression, and hides it otherwise.
 */
package com.lorsaren.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorsaren.qingxidazong.R;

final class PhoneTextWatcher implements TextWatcher
{

	final JQuoteSendMessage	activity;

	PhoneTextWatcher(JQuoteSendMessage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String phoneModel = activity.getResources().getString(R.string.register_phone_match_model);
		// String.matches requires the whole input to match, so a partly typed number keeps the
		// icon hidden.
		if (s.toString().matches(phoneModel))
		{
			activity.phoneClearIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.phoneClearIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}
}
