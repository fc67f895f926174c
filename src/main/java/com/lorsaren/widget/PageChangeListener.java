/*
 * Callback interface that receives the index of the page that has become current.
 */
package com.lorsaren.widget;

public interface PageChangeListener {
    public void onPageChanged(int pageIndex);
}
