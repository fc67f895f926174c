/*
 * Opens a news item's content in a new NewsContentFragment built from the click listener's bundle,
 * shown through the host activity.
 */
package com.lorsaren.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorsaren.market.JQuoteNewsTitle;

final class InfoNewsOpener implements NewsOpenCallback {
    final InfoFragment fragment;

    InfoNewsOpener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void openNewsContent(Bundle args) {
        FragmentActivity activity = this.fragment.getActivity();
        NewsContentFragment contentFragment = new NewsContentFragment();
        contentFragment.setArguments(args);
        // Redraws the list so the row that was just marked appears in the read color.
        this.fragment.adapter.notifyDataSetChanged();
        // Any other host, or no host, shows nothing.
        if (activity instanceof JQuoteNewsTitle) {
            ((JQuoteNewsTitle) activity).showFragment(contentFragment);
        }

    }
}
