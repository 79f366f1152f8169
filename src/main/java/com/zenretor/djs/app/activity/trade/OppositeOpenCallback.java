/*
 * Single-method callback that receives an OppositeOpenSettings when onConfirm is called.
 */
package com.zenretor.djs.app.activity.trade;

public interface OppositeOpenCallback {

	void onConfirm(OppositeOpenSettings settings);
}
