/*
 * When run, tells the wrapped fragment that its data changed by passing the fixed code 6512 and an
 * empty string.
 */
package com.zenretor.djs.app.activity;

import com.lorsaren.fragment.BaseFragment;

final class FragmentNotifyRunnable implements Runnable {

	final QuoteActivity activity;
	private final BaseFragment fragment;

	FragmentNotifyRunnable(QuoteActivity activity, BaseFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.notifyDatasetChanged(6512, "");
	}
}
