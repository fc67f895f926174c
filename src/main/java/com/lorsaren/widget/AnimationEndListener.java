/*
 * Callback interface notified when an animation has finished, with no arguments.
 */
package com.lorsaren.widget;

public interface AnimationEndListener  {

    public void onAnimationEnd();
}
