/*
 * Callback interface that receives the index of a page that has been selected.
 */
package com.lorsaren.widget;

public interface PageSelectListener
{

    public void onPageSelected(int index);
}
