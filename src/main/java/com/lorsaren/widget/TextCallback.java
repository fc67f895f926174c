/*
 * Callback interface that hands a piece of text to its receiver.
 */
package com.lorsaren.widget;

public interface TextCallback {

    public void onText(String text );
}
