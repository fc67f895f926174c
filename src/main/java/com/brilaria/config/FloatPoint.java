/*
 * Mutable pair of float coordinates, set by the constructor and open to direct change.
 */
package com.brilaria.config;

public final class FloatPoint {
	public float posX = 0.0F;
	public float posY = 0.0F;

	public FloatPoint(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
	}
}
