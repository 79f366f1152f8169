/*
 * Timer task whose run makes its stock table resubmit the subscription request.
 */
package com.auth.login;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	final StockTable table;

	RefreshTask(StockTable stockTable) {
		table = stockTable;
	}

	@Override
	public final void run() {
		table.submitRequest();
	}
}
