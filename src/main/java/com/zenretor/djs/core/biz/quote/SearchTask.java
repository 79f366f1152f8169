/*
 * A TimerTask that, once the delay set in SearchService.startTask passes, sends the service's
 * current non-empty search text.
 */
package com.zenretor.djs.core.biz.quote;

import java.util.TimerTask;

class SearchTask extends TimerTask {
	final SearchService service;
	SearchTask(SearchService service) {
		super();
		this.service = service;
	}
	@Override
	public void run() {
		if (service.mSearchText != null&&!service.mSearchText.equals("")) {
			service.sendKeyInfo(service.mSearchText);
		}
	}

}
