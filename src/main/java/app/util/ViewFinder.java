/*
 * Caches child lookups in the row view's tag as a SparseArray keyed by id. The first call for an
 * id uses findViewById and later calls read the cache. The row's tag must hold nothing else, or
 * the cast fails; a null lookup is stored but searched again next time.
 */
package app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行视图的子视图缓存：查找过的子视图保存在行视图的 tag 中，下次直接取出
 */
public final class ViewFinder {

	@SuppressWarnings("unchecked")
	public static View findCachedView(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}

	private ViewFinder() {
	}
}
