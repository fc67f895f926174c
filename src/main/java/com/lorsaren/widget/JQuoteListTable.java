package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.grid.CellGrid;
import com.lorsaren.view.AbstractView;

import java.util.List;
import java.util.Timer;

/**
 * Quote list drawn as a table (CellGrid) with a fixed header row and first column. A drag scrolls
 * it along one axis, chosen by the first movement: RefreshTimerTask applies the finger movement
 * every 150 ms while it is down, and after the finger lifts ScrollTimerTask eases the table over
 * five ticks to the next column edge or back to the top.
 */
public class JQuoteListTable extends AbstractView {
	private String[] headers = new String[0];
	private List rows;
	/** Column widths; column 0 takes what the division leaves over. */
	int[] cellSizes;
	CellGrid lock;
	private int rowHeight = 25;
	/** Set while the finger has moved since the last RefreshTimerTask tick. */
	boolean autoRefresh = false;
	private int downX, downY, moveX, moveY;
	/** 0 none yet, 1 horizontal, 2 vertical. */
	int scrollDirection = 0;
	/** The last horizontal drag went left, so the easing moves to the next column. */
	boolean scrollForward = false;
	int horizontalOffset = 0;
	int verticalOffset = 0;
	int scrollStep = 0;
	private boolean touchEnabled = true;
	private Timer timer;
	private final Handler handler = new Handler();
	private final Runnable redrawTask = new TableInvalidator(this);

	public JQuoteListTable(Context context) {
		super(context);
	}

	public JQuoteListTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the header and the rows, each an array of cell texts in header order. */
	public final void setData(String[] headerTexts, List rowTexts) {
		this.headers = headerTexts;
		this.rows = rowTexts;
		initTable();
		redraw();
	}

	private void initTable() {
		// With no headers nothing is built and lock keeps whatever it held, which is null before
		// the first build.
		if (headers.length == 0) {
			return;
		}
		// At most three columns share the width and the rest are reached by scrolling. Width 480
		// with 5 headers gives w = 160 for each column.
		int columns = Math.min(3, headers.length);
		cellSizes = new int[headers.length];
		int w = width / columns;
		for (int col = 1; col < headers.length; col++) {
			cellSizes[col] = w;
		}
		// Column 0 takes the rounding remainder. Width 100 with 3 columns gives 33, 33 and 34 for
		// column 0.
		cellSizes[0] = width - (columns - 1) * w;
		rowHeight = getFontHeight() + 30;
		// Row 0 is the header, so a null row list gives a header-only grid.
		int rowCount = 1 + (rows == null ? 0 : rows.size());
		lock = new CellGrid(rowCount, headers.length, cellSizes, rowHeight, cellSizes[0], rowHeight,
				width, height, width, height, 0, getFontHeight(), columns);
		lock.striped = true;
		for (int col = 0; col < headers.length; col++) {
			lock.cells[0][col].style.setText(headers[col]);
		}
		lock.cells[0][0].style.markFixed();
		for (int row = 1; row < rowCount; row++) {
			// Every element of rows must be a String[], or the cast throws.
			String[] texts = (String[]) rows.get(row - 1);
			// A short row leaves its last cells without text, and extra texts beyond the header
			// count are dropped.
			for (int col = 0; col < headers.length && col < texts.length; col++) {
				lock.cells[row][col].style.setText(texts[col]);
			}
			lock.cells[row][0].style.markFixed();
		}
	}

	@Override
	protected final void onSizeAvailable(int w, int h) {
		setFocusable(true);
		// Column widths come from the view width, so the grid is rebuilt once a size is known.
		initTable();
	}

	/** Scrolls by the finger movement since the last step; the first step fixes the axis. */
	static void applyMove(JQuoteListTable table) {
		if (table.lock == null) {
			return;
		}
		int dx = table.moveX - table.downX;
		int dy = table.moveY - table.downY;
		if (table.scrollDirection == 0) {
			// Equal movement, including none at all, picks the horizontal axis.
			table.scrollDirection = Math.abs(dy) > Math.abs(dx) ? 2 : 1;
		}
		if (table.scrollDirection == 2 && dy != 0) {
			table.lock.scrollByKey(dy > 0 ? 20 : 19, -dy);
		}
		// Horizontal steps of 5 px or less are dropped, not added up, because the down point still
		// moves on below.
		if (table.scrollDirection == 1 && Math.abs(dx) > 5) {
			table.scrollForward = dx < 0;
			table.lock.scrollByKey(dx > 0 ? 21 : 22, -dx);
		}
		// The next tick measures from here, so each tick applies only the movement since the one
		// before.
		table.downX = table.moveX;
		table.downY = table.moveY;
	}

	static void clearMoved(JQuoteListTable table) {
		table.autoRefresh = false;
	}

	static void resetScrollDirection(JQuoteListTable table) {
		table.scrollDirection = 0;
	}

	static void enableTouch(JQuoteListTable table) {
		table.touchEnabled = true;
	}

	final synchronized void cancelScrollTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public final void redraw() {
		// Timer threads may call this, so the invalidate is posted to the view's thread.
		handler.post(redrawTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lock != null) {
			lock.drawGrid(canvas, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the easing runs, touches fall through to the base view.
		if (!touchEnabled || lock == null) {
			return super.onTouchEvent(event);
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = moveX = x;
			downY = moveY = y;
			// A new touch stops an easing or refresh timer still running before it starts its own.
			cancelScrollTimer();
			timer = new Timer();
			timer.schedule(new RefreshTimerTask(this, (byte) 0), 0L, 150L);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			autoRefresh = true;
			break;
		case MotionEvent.ACTION_UP:
			cancelScrollTimer();
			autoRefresh = false;
			// The easing starts from where the drag left the grid.
			horizontalOffset = lock.getScrollX();
			verticalOffset = lock.getScrollY();
			// The easing runs only once a refresh tick has fixed an axis.
			if (scrollDirection != 0) {
				// Touch stays off until the easing has run its five ticks.
				touchEnabled = false;
				timer = new Timer();
				timer.schedule(new ScrollTimerTask(this, (byte) 0), 0L, 100L);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelScrollTimer();
			autoRefresh = false;
			// A cancelled touch starts no easing, and the next drag picks its axis afresh.
			scrollDirection = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
