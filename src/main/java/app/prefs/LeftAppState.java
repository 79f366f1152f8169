/*
 * Persists a single left-app flag, stored as 0 or 1 and defaulting to 1, in a preferences file
 * named after this class.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LeftAppState extends PrefStore {
	private int hasLeftApp = 1;

	public LeftAppState(Context context) {
		super(context, LeftAppState.class);
		this.load();
	}

	public final int getHasLeftApp() {
		return this.hasLeftApp;
	}

	public final void setHasLeftApp(int has) {
		// Any nonzero value is stored as 1, for example 5 becomes 1, so the flag only ever holds 0
		// or 1.
		if (has != 0) {
			this.hasLeftApp = 1;
		} else {
			this.hasLeftApp = has;
		}
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		this.hasLeftApp = sp.getInt("has_left_app", 1);
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		sp.edit().putInt("has_left_app", this.hasLeftApp).commit();
	}

}
