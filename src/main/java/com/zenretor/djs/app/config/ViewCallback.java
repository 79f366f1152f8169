/*
 * Callback for refreshing, plus notifications of tagged messages, errors, per-row results and
 * actions.
 */
package com.zenretor.djs.app.config;

public interface ViewCallback {
	boolean refresh();
	
	void onMessage(String tag);
	
	void onError(String tag);
	
	void onResult(String tag, int row, String data);
	
	void onAction();
}
