/*
 * Builds the front page's quote request and hands it to the quote service. The request holds the
 * first three hot-zone rows, when any exist, followed by at most the first 20 ranked rows.
 */
package com.zenretor.djs.app.view;

import java.util.ArrayList;
import java.util.List;

import com.lorsaren.taxis.QuoteRow;

final class TaxisRefreshTask implements Runnable {

	final TaxisFrontPageView frontPage;

	TaxisRefreshTask(TaxisFrontPageView frontPage) {
		this.frontPage = frontPage;
	}

	@Override
	public final void run() {
		List<QuoteRow> items = new ArrayList<QuoteRow>();

		if (frontPage.adapter.getHotZoneItems().size() > 0) {
			QuoteRow quoteRow = (QuoteRow) frontPage.adapter.getHotZoneItems()
					.get(0);
			QuoteRow quoteRow2 = (QuoteRow) frontPage.adapter.getHotZoneItems()
					.get(1);
			QuoteRow quoteRow3 = (QuoteRow) frontPage.adapter.getHotZoneItems()
					.get(2);
			items.add(quoteRow);
			items.add(quoteRow2);
			items.add(quoteRow3);
		}
		List<QuoteRow> taxisAll = frontPage.adapter.getItems();
		int len = taxisAll.size();
		// Caps the ranked part at 20 rows: a list of 35 sends rows 0 to 19, and a list of 8 sends
		// all 8.
		if (taxisAll.size() > 20) {
			len = 20;
		}
		for (int i = 0; i < len; i++) {
			items.add(taxisAll.get(i));
		}

		frontPage.quoteService.sendQuote(items);
	}

}
