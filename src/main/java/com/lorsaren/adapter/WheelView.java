package com.lorsaren.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical wheel picker (the indicator and cycle wheels of JQuoteKlineNorm). Items come from an
 * ArrayWheelAdapter and sit in a vertical LinearLayout that is drawn shifted by the scroll offset;
 * TouchScroller turns drags and flings into onScroll calls, and views scrolled out are kept by
 * ViewRecycler for reuse.
 */
public class WheelView extends View implements ScrollListener {

	/**
	 * Rows shown at once; also the divisor for the item height before any child has been measured.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Horizontal padding in pixels on each side. The items layout is measured and laid out 2 *
	 * PADDING narrower than the view.
	 */
	private static final int PADDING = 10;

	private int currentItem = 0;
	private int itemHeight = 0;
	private ArrayWheelAdapter adapter;
	private LinearLayout itemsLayout;
	/** Adapter index of the first child of itemsLayout. */
	private int firstItem;
	/**
	 * Pixels the items are moved from the centred position of currentItem; positive moves them
	 * down.
	 */
	private int scrollingOffset;
	private boolean scrollingPerformed;
	private final TouchScroller scroller;
	private final ViewRecycler recycler = new ViewRecycler(this);
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new TouchScroller(context, this);
		linePaint.setColor(0xFF888888);
		linePaint.setStrokeWidth(2);
	}

	public final ArrayWheelAdapter getAdapter() {
		return adapter;
	}

	public final void setAdapter(ArrayWheelAdapter wheelAdapter) {
		this.adapter = wheelAdapter;
		// Old views belong to the previous adapter, so the recycler and layout are cleared and the
		// next draw refills them.
		recycler.clearViews();
		if (itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
		firstItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** The wheel does not wrap around from the last item to the first. */
	public final boolean isCyclic() {
		return false;
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public final void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects the item at index, clamped to the adapter's range. Animated, the wheel scrolls there.
	 */
	public final void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			// Distance to the target less what is already scrolled: item 2 to 5 with 40 px rows
			// and offset 10 gives 110.
			scroller.scrollBy((index - currentItem) * getItemHeight() - scrollingOffset);
		} else {
			// Without animation the offset is dropped, so the new item sits exactly in the centre.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	private int getItemHeight() {
		// Cached only once a child exists. Before that, height / VISIBLE_ITEMS is returned
		// uncached and may still change.
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		return getHeight() / VISIBLE_ITEMS;
	}

	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/** Adds the view of the item at index at the top (first) or the bottom of the layout. */
	private boolean addViewItem(int index, boolean first) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		View view;
		// Indexes outside the adapter get blank rows, so the first and last items can still reach
		// the centre.
		if (index < 0 || index >= adapter.getItemsCount()) {
			view = adapter.getEmptyItem(recycler.pollOutOfRangeView(), itemsLayout);
		} else {
			view = adapter.getItem(index, recycler.pollInRangeView(), itemsLayout);
		}
		if (first) {
			itemsLayout.addView(view, 0);
		} else {
			itemsLayout.addView(view);
		}
		return true;
	}

	/** Items to show around the current one, widened by the part scrolled in. */
	private IntRange getItemsRange() {
		int height = getItemHeight();
		if (height == 0) {
			return new IntRange();
		}
		int first = currentItem;
		int count = 1;
		// The range grows evenly around the current item until it covers the view. With a 200 px
		// view and 40 px rows it ends at first = current - 2, count 5.
		while (count * height < getHeight()) {
			first--;
			count += 2;
		}
		// A partly scrolled row adds one item, at the top when the offset is positive, and every
		// whole item of offset moves first and adds one more.
		if (scrollingOffset != 0) {
			if (scrollingOffset > 0) {
				first--;
			}
			count++;
			int emptyItems = scrollingOffset / height;
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new IntRange(first, count);
	}

	/** Brings the children of itemsLayout in line with getItemsRange; true when they changed. */
	private boolean rebuildItems() {
		boolean updated;
		IntRange range = getItemsRange();
		if (itemsLayout != null) {
			int first = recycler.recycleViews(itemsLayout, firstItem, range);
			updated = firstItem != first;
			firstItem = first;
		} else {
			createItemsLayout();
			updated = true;
		}
		if (!updated) {
			updated = firstItem != range.getStart() || itemsLayout.getChildCount() != range.getLength();
		}
		// If the kept views start inside the range, the missing rows above are added at the top
		// one by one; otherwise firstItem jumps to the range start.
		if (firstItem > range.getStart() && firstItem <= range.getEnd()) {
			for (int i = firstItem - 1; i >= range.getStart(); i--) {
				if (!addViewItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.getStart();
		}
		// Rows are appended below until the layout holds range.getLength() children.
		for (int i = itemsLayout.getChildCount(); i < range.getLength(); i++) {
			addViewItem(firstItem + i, false);
		}
		return updated;
	}

	private int measureItemsWidth(int widthSize, int widthMode) {
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The first pass is unconstrained, to learn the natural width of the widest row.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth();
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(width + 2 * PADDING, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		// The second pass fixes every row to the final width less both paddings.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The layout is filled with the visible items once so that it can be measured.
		if (itemsLayout != null) {
			recycler.recycleViews(itemsLayout, firstItem, new IntRange());
		} else {
			createItemsLayout();
		}
		// Rows are added bottom-up at index 0, so they end in order. With a non-empty adapter
		// every index gets a row: current 0 gives rows -2..2, the first two blank, and firstItem
		// -2.
		for (int i = currentItem + VISIBLE_ITEMS / 2; i >= currentItem - VISIBLE_ITEMS / 2; i--) {
			if (addViewItem(i, true)) {
				firstItem = i;
			}
		}
		int width = measureItemsWidth(widthSize, widthMode);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			if (itemsLayout.getChildAt(0) != null) {
				// The first row's measured height becomes the item height for the wrap-content
				// size.
				itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
			}
			height = Math.max(itemHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The layout is narrower by both paddings; onDraw moves it right by PADDING.
		itemsLayout.layout(0, 0, r - l - 2 * PADDING, b - t);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Re-measure and re-layout only when rebuildItems changed the children, since new rows
		// have no size until then.
		if (rebuildItems()) {
			measureItemsWidth(getWidth(), MeasureSpec.EXACTLY);
			itemsLayout.layout(0, 0, getWidth() - 2 * PADDING, getHeight());
		}
		int height = getItemHeight();
		canvas.save();
		// The current item is drawn in the middle of the wheel, moved by the scroll offset.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.translate(PADDING, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// Two lines mark the selected row.
		int center = getHeight() / 2;
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, linePaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when disabled, so the touch is consumed and not passed on.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		// Once the finger moves, the parent may no longer take the gesture away from the wheel.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.handleTouch(event);
	}

	/** Moves the offset by delta and turns whole items of offset into a new current item. */
	@Override
	public final void onScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		if (height == 0) {
			return;
		}
		// Whole items scrolled; a positive offset moves the items down, so the index goes back by
		// that many.
		int count = scrollingOffset / height;
		int pos = currentItem - count;
		int itemCount = adapter.getItemsCount();
		int fixPos = scrollingOffset % height;
		// Past half an item the selection rounds on. E.g. rows 40 px, offset 25: count 0, fixPos
		// 25, so pos moves back one, count becomes 1 and the offset left is -15.
		if (Math.abs(fixPos) <= height / 2) {
			fixPos = 0;
		}
		// At either end the selection stops there, and count is set so that the leftover offset is
		// measured from that end.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}
		// setCurrentItem clears scrollingOffset, so the offset is saved first and then reduced by
		// the items consumed.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * height;
		// A leftover offset past one view height is folded back to between one and two heights.
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	@Override
	public final void onStarted() {
		scrollingPerformed = true;
	}

	@Override
	public final void onFinished() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
		}
		// Whatever offset remains when scrolling stops is dropped, so the current item lands in
		// the centre.
		scrollingOffset = 0;
		invalidate();
	}

	/** Snaps back to the nearest whole item. */
	@Override
	public final void onTouchScrollEnd() {
		// An offset of one pixel or less is not worth a scroll.
		if (Math.abs(scrollingOffset) > 1) {
			scroller.scrollBy(scrollingOffset);
		}
	}
}
