/*
 * Places one line of text inside a FloatRect on a Canvas held by the instance. It picks an x and a
 * baseline y from alignStyle bits: 1 is left, 4 is right, and anything else is centred; 32 is
 * bottom, 8 is top, and anything else is centred vertically. The canvas can be swapped with
 * setCanvas, and every draw method does nothing while it is null. viewHeight is the line height
 * that vertical placement is built on. Each draw normalizes the rectangle first, then computes x,
 * then y, then draws.
 */
package com.brilaria.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.codequery.QueryConfig;

public final class CanvasTextPainter {
	private Canvas canvas = null;
	private Bitmap primaryBitmap;
	private Bitmap secondaryBitmap;
	/**
	 * Line height used for vertical placement; it is clamped to the rectangle's height before use.
	 */
	public int viewHeight = 0;

	public CanvasTextPainter(Canvas canvas, int viewHeight) {
		this.canvas = canvas;
		this.viewHeight = viewHeight;
	}

	public final void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Antialiasing is switched on for the draw and off afterwards, so the Paint comes back with
	 * antialias off whatever it was before. Bit 1 is tested before bit 4 and bit 32 before bit 8,
	 * so those win when both are set.
	 */
	public final void drawText(String text, FloatRect floatRect, int alignStyle,
			Paint paint) {
		paint.setAntiAlias(true);
		float offsetX;
		float offsetY;
		if (this.canvas != null) {
			floatRect.normalize();
			float textOffsetX = 0.0F;
			float textWidth = 0.0F;

			if ((1 & alignStyle) != 0) {
				textOffsetX = floatRect.left + 2;
			} else {
				// The measured width is clamped to the rectangle width, so right-aligned or
				// centred text never starts left of the rectangle's left edge.
				textWidth = TextMeasure.measureTextWithPaint(text, paint);
				offsetX = floatRect.width();

				if (textWidth > offsetX) {
					textWidth = offsetX;
				}

				if ((alignStyle & 4) != 0) {
					textOffsetX = floatRect.right -  textWidth;
				} else {
					// Example: left 10, right 110 and text 40 wide give x = 10 + (100 - 40) / 2 =
					// 40.
					textOffsetX = floatRect.left + (offsetX -  textWidth) / 2;
				}
				// This compares the absolute x, not the offset inside the rectangle, against 2.
				if (textOffsetX < 2) {
					textOffsetX = floatRect.left + 2;
				}
			}
			if ((alignStyle & 32) != 0) {
				offsetY = floatRect.bottom - 3;
			} else {
				float textOffsetY = viewHeight;
				float f = floatRect.height();

				if (textOffsetY > f) {
					textOffsetY = f;
				}

				if ((alignStyle & 8) != 0) {
					offsetY = floatRect.top + textOffsetY - 3;
				} else {
					// Centres a line of height h: top 0, bottom 40 and viewHeight 20 give 40 - (40
					// - 20) / 2 - 3 = 27; the 3 lifts the baseline off the lower edge.
					offsetY = (floatRect.bottom -  ((f - textOffsetY) / 2) - 3) ;
				}
			}

			this.canvas.drawText(text, textOffsetX, offsetY, paint);
			paint.setAntiAlias(false);
		}
	}

	public final void drawTextWithIcon(String text, FloatRect floatRect,
			int alignStyle, Paint paint, int iconFlag) {
		this.primaryBitmap = null;
		this.secondaryBitmap = null;
		paint.setAntiAlias(true);
		float offsetX;
		float offsetY;
		if (this.canvas != null) {
			floatRect.normalize();
			float maxHeight = 0.0F;
			if ((1 & alignStyle) != 0) {
				maxHeight = floatRect.left + 2;
			} else {
				// Here the width comes from QueryConfig.resolveCode(text), not from the Paint.
				float textWidth = QueryConfig.resolveCode(text);
				offsetX = floatRect.width();

				if (textWidth > offsetX) {
					textWidth = offsetX;
				}

				if ((alignStyle & 4) != 0) {
					 maxHeight =  (floatRect.right - textWidth);
				} else {
					 maxHeight =  (floatRect.left + ((offsetX - textWidth) / 2));
				}
				if (maxHeight < 2) {
					maxHeight = floatRect.left + 2;
				}
			}
			if ((alignStyle & 32) != 0) {
				offsetX = floatRect.bottom - 3;
			} else {
				offsetY = viewHeight;
				 // In this method maxHeight carries the x position and offsetX the baseline. The
				 // line height is shorter than in drawText: viewHeight 20 gives 20 - (int)(7.64) +
				 // 1 = 14.
				 offsetX = viewHeight-(int)(offsetY* 0.382) + 1;
				float f = floatRect.height();

				if (offsetX > f) {
					offsetX = f;
				}

				if ((alignStyle & 8) != 0) {
					offsetX =  (floatRect.top + offsetX - 3);
				} else {
					offsetX = (floatRect.bottom -  ((f - offsetX) / 2) - 3);
				}
			}
			//在指定位置来画指定大小的图片
			Bitmap iconBitmap = null;
			// iconFlag 1 picks secondaryBitmap and 2 picks primaryBitmap; any other value leaves
			// no icon.
			if(iconFlag == 1){
				iconBitmap= this.secondaryBitmap;
			}
			if (iconFlag == 2) {
				iconBitmap = this.primaryBitmap;
			}
			// measureText uses TextMeasure.sharedPaint, so TextMeasure.applyFont must have run
			// before non-empty text reaches this line.
			int iconWidth =TextMeasure.measureText(text);
			// Icon and text are drawn only when a bitmap was chosen and alignStyle is exactly 4 or
			// exactly 1; these are equality tests, unlike the bit tests above.
			if (iconBitmap != null) {
				// 如果仅有右显示
				if (alignStyle == 4) {
					// The icon is as wide as the text and ends at the rectangle's right edge. It
					// spans from the baseline minus the width of the one-character string to 9
					// pixels below the baseline.
					this.canvas.drawBitmap(iconBitmap, null, new RectF(new Rect(
							(int) floatRect.right - iconWidth, (int) (offsetX - TextMeasure
									.measureText("最")), (int) floatRect.right,
							(int) (offsetX + 9))), paint);

					paint.setColor(-7);
					this.canvas.drawText(text, maxHeight - 2, offsetX, paint);
				} else if (alignStyle == 1) {
					// Here the icon starts at the left edge, and its bottom sits a quarter of that
					// character width below the baseline.
					this.canvas.drawBitmap(iconBitmap, null, new RectF(new Rect(
							(int) floatRect.left, (int) (offsetX - TextMeasure
									.measureText("最")), (int) (iconWidth
									+ floatRect.left),
							(int) (offsetX + (TextMeasure.measureText("最") / 4)))),
							paint);

					paint.setColor(-7);
					this.canvas.drawText(text, maxHeight + 2, offsetX, paint);
				}

			}
			paint.setAntiAlias(false);
		}
	}

	/**
	 * Uses the same horizontal rules as drawText, but with the shorter line height of
	 * drawTextWithIcon for vertical placement.
	 */
	public final void drawTextOffset(String text, FloatRect floatRect,
			int alignStyle, Paint paint) {
		paint.setAntiAlias(true);
		float offsetX;
		float offsetY;
		if (this.canvas != null) {
			floatRect.normalize();
			float maxHeight = 0.0F;
			if ((1 & alignStyle) != 0) {
				maxHeight = floatRect.left + 2;
			} else {
				float textWidth = TextMeasure.measureTextWithPaint(text, paint);
				offsetX = floatRect.width();

				if (textWidth > offsetX) {
					textWidth = offsetX;
				}

				if ((alignStyle & 4) != 0) {
					 maxHeight =  (floatRect.right - textWidth);
				} else {
					 maxHeight =  (floatRect.left + ((offsetX - textWidth) / 2));
				}
				if (maxHeight < 2) {
					maxHeight = floatRect.left + 2;
				}
			}

			if ((alignStyle & 32) != 0) {
				offsetX = floatRect.bottom - 3;
			} else {
				offsetY = viewHeight;
				offsetX = viewHeight-(int)(offsetY* 0.382) + 1;
				float f = floatRect.height();

				if (offsetX > f) {
					offsetX = f;
				}

				if ((alignStyle & 8) != 0) {
					offsetX =  (floatRect.top + offsetX - 3);
				} else {
					offsetX = (floatRect.bottom -  ((f - offsetX) / 2) - 3);
				}
			}

			this.canvas.drawText(text, maxHeight, offsetX, paint);
			paint.setAntiAlias(false);
		}
	}

	/**
	 * Normalizes and then delegates to drawText, which checks the canvas and normalizes again.
	 */
	public final void drawTextIfCanvas(String text, FloatRect floatRect,
			int alignStyle, Paint paint) {
		if (this.canvas != null) {
			floatRect.normalize();
			drawText(text, floatRect, alignStyle, paint);
		}
	}
}
