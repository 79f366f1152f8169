/*
 * Contract for objects that expose a ChainedGestureListener through one getter.
 */
package com.lorsaren.market.update;

import com.zenretor.djs.app.view.ChainedGestureListener;

public interface GestureListenerProvider {
	public ChainedGestureListener getGestureListener();
}
