/*
 * Dialog button handler that logs out when the bHasAccount string resource equals "1". It releases
 * the shared service, opens a new AuthActivity task, finishes the last quote screen, clears the
 * static login wrappers and closes the current activity.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;

final class LogoutDialogListener implements
		DialogInterface.OnClickListener {
	private final BaseActivity activity;

	LogoutDialogListener(BaseActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.getResources()
				.getString(R.string.bHasAccount).equals("1")) {
			BaseActivity.service.release();
			// Setting the shared flag keeps NetworkMessageHandler from opening another network
			// dialog while the screens close.
			BaseActivity.netNoticeDialogisShowing = true;
			Intent toAuthIntent = new Intent(activity,
					AuthActivity.class);
			toAuthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.startActivity(toAuthIntent);

			if (BaseActivity.lastQuoteActivity != null) {
				BaseActivity.lastQuoteActivity.finish();
				BaseActivity.lastQuoteActivity = null;
			}
			// Static state in the trade account, user login and quote login wrappers is cleared
			// only after AuthActivity has been started and the quote screen finished.
			TradeAccountInfoWrap.clear();
			UserLoginRetWrap.clear();
			QuoteLoginRetWrap.clear();
			activity.finish();
			activity.overridePendingTransition(
					R.anim.push_bottom_in, R.anim.push_none);
		} else {
			// Without the account setting the user stays where they are, and the flag is reset so
			// later network notices can show their dialogs again.
			BaseActivity.netNoticeDialogisShowing = false;
		}
	}
}
