/*
 * Two-method callback for starting and stopping quotes, neither taking arguments nor returning
 * results.
 */
package com.zenretor.djs.app.config;

public interface ActionCallback {
	void startQuote();
	
	void stopQuote();
}
