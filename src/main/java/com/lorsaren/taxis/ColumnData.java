/*
 * Holds one serializable column description: a name, a label, a normal color and a highlight color
 * that both start as black, and an optional array of PriceChangeFormatter items.
 */
package com.lorsaren.taxis;

import android.graphics.Color;
import java.io.Serializable;

public final class ColumnData implements Serializable {
    private int color;
    private int highlightColor;
    private String label;
    private PriceChangeFormatter[] items;
    private String name;

    /**
     * The first argument becomes the name and the second the label.
     */
    public ColumnData(String str, String str2) {
        this.color = Color.BLACK;
        this.highlightColor = Color.BLACK;
        this.name = str;
        this.label = str2;
    }

    public final String getName() {
        return this.name;
    }

    public final void setColor(int i) {
        this.color = i;
    }

    /**
     * Null clears the items, and an empty array gives an empty non-null array. Each element is
     * passed to copyFrom of a fresh PriceChangeFormatter, so a null element reaches copyFrom as
     * its argument.
     */
    public final void setItems(PriceChangeFormatter[] priceChangeFormatterArr) {
        int i = 0;
        if (priceChangeFormatterArr == null) {
            this.items = null;
            return;
        }
        int length = priceChangeFormatterArr.length;
        this.items = new PriceChangeFormatter[length];
        // copy each element so the caller's array is not shared
        while (true) {
            int i2 = i;
            if (i2 < length) {
                this.items[i2] = new PriceChangeFormatter();
                this.items[i2].copyFrom(priceChangeFormatterArr[i2]);
                i = i2 + 1;
            } else {
                return;
            }
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setHighlightColor(int i) {
        this.highlightColor = i;
    }

    /**
     * Returns the internal array itself, so a caller that changes its slots changes this object's
     * items.
     */
    public final PriceChangeFormatter[] getItems() {
        return this.items;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getHighlightColor() {
        return this.highlightColor;
    }
}
