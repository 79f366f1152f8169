/*
 * Click handler that finishes the TaxisTableActivity it was built with, closing that screen.
 */
package com.lorsaren.market.update;

import android.view.View;

/**
 * The cancel button closes the quote table.
 */
final class CancelClickListener implements View.OnClickListener {
	final TaxisTableActivity activity;

	CancelClickListener(TaxisTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
