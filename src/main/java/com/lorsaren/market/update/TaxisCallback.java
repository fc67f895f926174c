/*
 * Hooks stored by BasePanel.setCallback for data, page and refresh events.
 */
package com.lorsaren.market.update;

public interface TaxisCallback {

    public void onDataChanged();

    public void onPageLoaded();

    public void onPageError();

    public void onRefreshStart();

    public void onRefreshEnd();
}
