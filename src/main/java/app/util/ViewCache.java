package app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of a list row in the row's tag, so that a recycled row finds its children
 * without another findViewById.
 */
public final class ViewCache {
	private ViewCache() {
	}

	/**
	 * The child of row with the given id, looked up once and then taken from the row's cache.
	 */
	public static View findCachedView(View row, int id) {
		// The row's tag is taken over for the cache. Anything else stored in it makes this cast
		// fail.
		SparseArray cache = (SparseArray) row.getTag();
		if (cache == null) {
			cache = new SparseArray();
			row.setTag(cache);
		}
		View child = (View) cache.get(id);
		// A missing id caches null, so it is searched again on every call.
		if (child == null) {
			child = row.findViewById(id);
			cache.put(id, child);
		}
		return child;
	}
}
