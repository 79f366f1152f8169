package com.lorsaren.trade;

import android.content.Intent;
import android.view.View;

import com.zenretor.djs.app.activity.InfoContentActivity;
import com.lorsaren.qingxidazong.R;

final class AccountOnlineClickListener implements
		View.OnClickListener {
	final TradeLoginFragment fragment;

	AccountOnlineClickListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		String account_online_url = fragment.getResources().getString(
				R.string.dianzheng_url);
		// An empty URL resource makes the click do nothing. Otherwise the URL and title go to
		// InfoContentActivity as the "Url" and "Title" extras, and the screen slides in from the
		// left.
		if (!account_online_url.equals("")) {
			Intent it = new Intent(fragment.getActivity(), InfoContentActivity.class);
			it.putExtra("Url", account_online_url);
			it.putExtra("Title", fragment.getResources().getString(R.string.account_online));
			fragment.getActivity().startActivity(it);
			fragment.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_none);
		}
	}
}
