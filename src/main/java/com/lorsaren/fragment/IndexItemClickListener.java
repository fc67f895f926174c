/*
 * Applies the indicator tapped in the plain list. The row position is mapped to an id through
 * selectedIndexes and stored as the sort type, along with the unchanged cycle settings. The popup
 * is then closed 200 ms later.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.game.net.records.SyncSettings;

final class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final IndexPopup indexPopup;

    IndexItemClickListener(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        int indexId = ((Integer) this.indexPopup.selectedIndexes.get(position)).intValue();
        int cycleType = SyncSettings.cycleType;
        SortStateController settingStore = new SortStateController(this.indexPopup.context);
        settingStore.setSortType(indexId);
        settingStore.setSortState(cycleType, SyncSettings.minuteDay);
        this.indexPopup.anchorView.postDelayed(new IndexItemDismissTask(this), 200L);
    }
}
