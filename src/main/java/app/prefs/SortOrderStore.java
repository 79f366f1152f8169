/*
 * Stores two int orderings, all stocks and focus stocks, in the KLINENORM129 preferences. Each
 * ordering is kept as a length key plus one int key per index. The constructor loads them, and the
 * setters change only memory until writePrefs runs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录自定义排序
 */
public final class SortOrderStore extends PrefStore {
	private int allLoadLen = 0;
	private int focusLen = 0;
	private int[] loadSort = null;
	private int[] focusSort = null;

	/**
	 * @param context 应用程序上下文
	 */
	public SortOrderStore(Context context) {
		super(context, "KLINENORM129");
		load();
	}

    @Override
    protected final void readPrefs(SharedPreferences prefs) {
		// The arrays are sized from the stored lengths, so missing keys give empty arrays rather
		// than null; any missing element key reads as 0.
		allLoadLen = prefs.getInt("allLoadLen", 0);
		focusLen = prefs.getInt("focuLen", 0);
		loadSort = new int[allLoadLen];
		focusSort = new int[focusLen];
		if (0 != allLoadLen) {
			for (int i = 0; i < allLoadLen; i++) {
				loadSort[i] = prefs.getInt("aloadsort" + i, 0);
			}
		}
		if (0 != focusLen) {
			for (int i = 0; i < focusLen; i++) {
				focusSort[i] = prefs.getInt("focusort" + i, 0);
			}
		}
	}

	/**
	 * <设置全部股票排序,方便getLoadSort()调用>
	 * @param loadSort 全部股票排序
	 */
	public final void setLoadSort(int[] loadSort) {
		this.loadSort = loadSort;
	}

	/**
	 * <获取所有排序>
	 * @return loadSort 全部股票排序
	 */
	public final int[] getLoadSort() {
		return loadSort;
	}

	@Override
	protected final void writePrefs(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null array skips its keys and leaves earlier stored values as they were. A shorter
		// array rewrites the length, and old keys past it stay but are never read. Example: 5
		// stored, 3 written, so aloadsort3 and aloadsort4 remain, and readPrefs reads only indexes
		// 0 to 2.
		if (null != loadSort) {
			allLoadLen = loadSort.length;
			editor.putInt("allLoadLen", allLoadLen);
			for (int i = 0; i < allLoadLen; i++) {
				editor.putInt("aloadsort" + i, loadSort[i]);
			}
		}
		if (null != focusSort) {
			focusLen = focusSort.length;
			editor.putInt("focuLen", focusLen);
			for (int i = 0; i < focusLen; i++) {
				editor.putInt("focusort" + i, focusSort[i]);
			}
		}
		editor.commit();
	}

	/**
	 * <设置关注股票排序,方便getFocusSort()调用>
	 * @param focusSort 关注股票排序
	 */
	public final void setFocusSort(int[] focusSort) {
		this.focusSort = focusSort;
	}

	/**
	 * <获取关注排序>
	 * @return focusSort 关注排序
	 */
	public final int[] getFocusSort() {
		return focusSort;
	}
}
