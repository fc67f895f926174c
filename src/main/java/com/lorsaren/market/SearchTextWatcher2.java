/*
 * Drives the server search as the user types. Non-empty text filters the search adapter and swaps
 * the full list for the search results, and empty text swaps back. Text typed before the adapter
 * exists or has loaded is kept in page.searchText instead of being filtered.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
    final TradeServerSelectPage page;

    SearchTextWatcher2(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        String str = paramCharSequence.toString();
        if (paramCharSequence.length() > 0) {
            // Spaces are trimmed from both ends, and the trimmed text is written back with the
            // cursor at its end; input made only of spaces stops here.
            if (str.contains(" ")) {
                str = str.trim();
                this.page.searchInput.setText(str);
                this.page.searchInput.setSelection(str.length());
                if (str.equals("")) {
                    return;
                }
            }
            if (this.page.searchAdapter == null) {
                // This branch and the next both cover the case where filtering is not yet
                // possible: no adapter, or one still loading.
                this.page.searchText = str;
            } else if (!this.page.searchAdapter.isDataLoaded()) {
                this.page.searchText = str;
            } else {
                this.page.searchAdapter.getFilter().filter(str);
                this.page.clearButton.setVisibility(0);
                this.page.contactList.setVisibility(8);
                this.page.searchList.setVisibility(0);
                // 4 is INVISIBLE, so the side bar keeps its space; the lists use 8 (GONE) and 0
                // (VISIBLE).
                this.page.sideBar.setVisibility(4);
            }
        } else {
            // Empty input restores the full list and the side bar and hides the clear button.
            this.page.clearButton.setVisibility(8);
            this.page.contactList.setVisibility(0);
            this.page.searchList.setVisibility(8);
            this.page.sideBar.setVisibility(0);
        }
    }
}
