/*
 * Interface for anything that can hand back a view to show as content.
 */
package com.lorsaren.fragment;

import android.view.View;

public interface ContentViewProvider {

	View getContentView();
}
