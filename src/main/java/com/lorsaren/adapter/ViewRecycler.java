package com.lorsaren.adapter;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycles the views out of the main layout.
 */
final class ViewRecycler {
	
	/** 存放范围内的视图列表 */
	private List inRangeViews;
	/** 存放范围外的视图列表 */
	private List outOfRangeViews;
	private WheelView wheel;

	/**
	 * 构造回收器
	 * @param wheel 一个WheelView实例.
	 */
	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * 从缓存中取出一个View.
	 * @param cache 缓存.
	 * @return 取出的View或null(null意味着缓存中没有View)
	 */
	@SuppressWarnings("rawtypes")
	private static View pollView(List cache) {
		View result = null;
		if (cache != null) {
			if (cache.size() > 0) {
				// Takes from the head, so cached views are reused in the order they were added.
				result = (View) cache.get(0);
				cache.remove(0);
			}
		}
		return result;
	}

	/**
	 * 缓存View.
	 * @param view 要缓存的View.
	 * @param cache 缓存之前的缓存.
	 * @return 缓存之后View的缓存(不为空).
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static List recycleView(View view, List cache) {
		// Caches are created lazily, so callers must keep the returned list.
		if (cache == null) {
			cache = new LinkedList();
		}
		cache.add(view);
		return cache;
	}

	/**
	 * 将不在有效范围内的View移出布局并放入in-range或out-of-range缓存.
	 * @param items 列表中的View项
	 * @param firstItem 在该范围内的第一项
	 * @param range 有效项的范围
	 * @return 新的第一项
	 */
	public int recycleViews(LinearLayout items, int firstItem, IntRange range) {
		int index = firstItem;
		// i advances only when a view is kept, because removing a child shifts the next one into
		// slot i. index follows the logical item position.
		for (int i = 0; i < items.getChildCount();) {
			// 依赖于滚动位置指定该范围
			if (!range.contains(index)) {
				View view = items.getChildAt(i);
				int count = wheel.getAdapter().getItemsCount();
				// 如果view是在范围内,或者是滚动包裹，则缓存到in-range中
				if ((index < 0 || index >= count) && !wheel.isCyclic()) {
					outOfRangeViews = recycleView(view, outOfRangeViews);
				} else {
					inRangeViews = recycleView(view, inRangeViews);
				}
				items.removeViewAt(i);
				// Removing slot 0 means the layout now starts one item later. For example,
				// firstItem 5 with two leading views removed returns 7.
				if (i == 0) { // 保持第一次调整偏移之
					firstItem++;
				}
			} else {
				i++; // next view
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * 获取范围内的缓存View.
	 * @return View的缓存或null
	 */
	public View pollInRangeView() {
		return pollView(inRangeViews);
	}

	/**
	 * 获取不在范围内的缓存View.
	 * @return View的缓存或null
	 */
	public View pollOutOfRangeView() {
		return pollView(outOfRangeViews);
	}

	/**
	 * 清除缓存.
	 */
	public void clearViews() {
		if (inRangeViews != null) {
			inRangeViews.clear();
		}
		if (outOfRangeViews != null) {
			outOfRangeViews.clear();
		}
	}
}
