/*
 * Holds layout data: an integer pixel box with width and height, three float arrays, eight float
 * rectangles, two counts and a row height.
 */
package com.game.net.records;

import com.brilaria.config.FloatRect;

public final class Layout {

	
	
	/**
	 * The arrays start null, while all eight rectangles start as zero-sized FloatRect objects, so
	 * right after construction only the arrays need null checks.
	 */
	public Layout(){
		xValues = null;
		yValues = null;
		zValues = null;
		rectA = new FloatRect(0F, 0F, 0F, 0F);
		rectB = new FloatRect(0F, 0F, 0F, 0F);
		rectC = new FloatRect(0F, 0F, 0F, 0F);
		rectD = new FloatRect(0F, 0F, 0F, 0F);
		rectE = new FloatRect(0F, 0F, 0F, 0F);
		rectF = new FloatRect(0F, 0F, 0F, 0F);
		rectG = new FloatRect(0F, 0F, 0F, 0F);
		rectH = new FloatRect(0F, 0F, 0F, 0F);
	}

	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;

	public float[] xValues;
	public float[] yValues;
	public float[] zValues;

	public FloatRect rectA;
	public FloatRect rectB;
	public FloatRect rectC;
	public FloatRect rectD;
	public FloatRect rectE;
	public FloatRect rectF;
	public FloatRect rectG;
	public FloatRect rectH;

	/** Allocated lengths of zValues and yValues (the arrays only grow). */
	public int xCount;
	public int yCount;
	/** Height in pixels of one row of the grid. */
	public int cellHeight;
}
