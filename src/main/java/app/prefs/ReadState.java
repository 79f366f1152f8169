/*
 * Keeps a list of read information ids in the "INFOSTATE129" preferences, stored as a length key
 * plus one indexed key per id. A caller replaces the whole array and then calls save().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读 状态处理类
 * 
 */
public final class ReadState extends PrefStore {

	private int[] readIds = null;
	private int count = 0;

	public ReadState(Context context) {
		super(context, "INFOSTATE129");
		this.load();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		count = sp.getInt("allinfolen", 0);
		readIds = new int[count];
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				readIds[i] = sp.getInt("readid" + i, 0);
			}
		}

	}
    public final void setReadIds(int[] readIds) {
        // Keeps the caller's array itself, so later changes to it by the caller are written on the
        // next save().
        this.readIds = readIds;
	}

	public final int[] getReadIds() {
		return readIds;
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		if (readIds != null) {
			// The count follows the array length. Indexed keys left over from a longer earlier
			// list are not removed, but they are not read back, since reading stops at the stored
			// length.
			count = this.readIds.length;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("allinfolen", count);
		for (int i = 0; i < count; i++) {
			editor.putInt("readid" + i, readIds[i]);
		}
		editor.commit();
	}
}
