package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A to Z letter bar beside a sorted list. Touching or sliding over a letter hands that
 * letter, in lowercase as the lists' pinyin keys are (PinyinUtils), to the TextCallback, which
 * scrolls the list to the first entry starting with it. Type 1 puts "#" (the top of the list)
 * before the letters.
 */
public class MySideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private String[] letters = LETTERS;
	private TextCallback textCallback;
	private int touchedIndex = -1;
	private Paint paint = new Paint();

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 0 shows A to Z; 1 shows "#" and then A to Z. */
	public final void setType(int type) {
		if (type == 1) {
			// A new array is built, so the shared LETTERS array is never written.
			letters = new String[LETTERS.length + 1];
			letters[0] = "#";
			System.arraycopy(LETTERS, 0, letters, 1, LETTERS.length);
		} else {
			letters = LETTERS;
		}
		invalidate();
	}

	public final void setTextCallback(TextCallback callback) {
		this.textCallback = callback;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Text is 70% of a slice high, with its baseline at 80% of the slice.
		float rowHeight = (float) height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(rowHeight * 0.7f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == touchedIndex ? Color.rgb(0xff, 0x8c, 0x00) : Color.GRAY);
			float x = (width - paint.measureText(letters[i])) / 2;
			float y = rowHeight * i + rowHeight * 0.8f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each letter owns an equal slice of the height. Height 520 with 26 letters and y 130
		// gives 6.5, which truncates to 6, "G".
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Each letter is reported once while the finger stays on it.
			if (index != touchedIndex && index >= 0 && index < letters.length) {
				touchedIndex = index;
				if (textCallback != null) {
					// The ROOT locale keeps the result independent of the device language; "#"
					// passes unchanged.
					textCallback.onText(letters[index].toLowerCase(java.util.Locale.ROOT));
				}
				invalidate();
			}
			break;
		default:
			// Up, cancel and any other action clear the highlight without calling the callback.
			touchedIndex = -1;
			invalidate();
			break;
		}
		return true;
	}
}
