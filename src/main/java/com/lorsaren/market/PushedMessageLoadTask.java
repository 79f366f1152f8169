/*
 * Waits about one second on a background thread, then dispatches code 87 through the shared
 * activity bridge on the main thread. An interrupted sleep ends the wait early without error. The
 * background result is always null and is ignored.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.shared.ActivityBridge;

final class PushedMessageLoadTask extends AsyncTask<Void, Void, String[]> {
	final PushedMessageActivity activity;

	PushedMessageLoadTask(PushedMessageActivity pushedmessageactivity) {
		activity = pushedmessageactivity;
	}

	private static String[] waitOneSecond() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			// skip
		}
		return null;
	}
	@Override
	protected String[] doInBackground(Void... params) {

		return waitOneSecond();
	}
	@Override
	protected void onPostExecute(String[] results) {
		ActivityBridge.dispatchCode(87);
	}


}
