/*
 * Closes the popup when run; selectCycle posts it with a 200 ms delay.
 */
package com.lorsaren.fragment.impl;

final class DismissRunnable implements Runnable {

	final CyclePopup popup;

	DismissRunnable(CyclePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.dismiss();
	}
}
