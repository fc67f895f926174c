/*
 * Callback interface called on a page flip, with no page index or other data.
 */
package com.lorsaren.widget;

public interface PageFlipListener {

    public void onPageFlip(  );
}
