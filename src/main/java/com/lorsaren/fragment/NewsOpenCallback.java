/*
 * Single callback that opens a news item's content from its argument bundle.
 */
package com.lorsaren.fragment;

import android.os.Bundle;

public interface NewsOpenCallback {
    void openNewsContent(Bundle args);
}
