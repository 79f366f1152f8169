/*
 * Base for landscape screens: removes the title bar, lets the subclass build its layout, and
 * closes the screen on Back only once exitRequested is true.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zenretor.djs.app.activity.BaseActivity;

import java.util.Timer;

abstract public class LandscapeActivity extends BaseActivity {
	boolean exitRequested = false;

	protected abstract void initLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before initLayout sets the content view, otherwise
		// Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initLayout();
	}

	public String getCommodityName() {
		return "";
	}

	protected final boolean finishIfExitRequested() {
		if (exitRequested) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is always consumed, and it finishes the screen only while exitRequested is set.
		case KeyEvent.KEYCODE_BACK:
			finishIfExitRequested();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		exitRequested = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// LandscapeTimerTask runs on a Timer thread 800 ms after each resume.
		new Timer().schedule(new LandscapeTimerTask(this), 800L);

	}

	@Override
	public void processMessage(int code) {

	}

}
