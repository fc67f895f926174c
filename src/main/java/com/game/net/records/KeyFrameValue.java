/*
 * Plain holder of an easing code, a time and a value, all starting at zero.
 */
package com.game.net.records;

public final class KeyFrameValue {
    public short easing = 0;
    public long time = 0L;
    public float value = 0.0F;
}
