/*
 * Handles the exit and setting buttons of the indicator popup, which move it between its plain and
 * edit modes. The setting button hides the plain list and shows the drag-sort list. Exit from edit
 * mode saves the order and the checked ids, switches back to the plain list and scrolls it to the
 * active indicator. Exit from plain mode closes the popup.
 */
package com.lorsaren.fragment;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

final class IndexPopupClickListener implements View.OnClickListener {
    final IndexPopup indexPopup;

    IndexPopupClickListener(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupExit:
                // Edit mode is recognised by the drag list being visible.
                if (this.indexPopup.dragList.getVisibility() == View.VISIBLE) {
                    ArrayList<Integer> selectList = new ArrayList<Integer>();
                    int[] indexArray = new int[indexPopup.selectedIndexes.size()];
                    // This is the same rebuild as in IndexCheckedListener: the full order from
                    // selectedIndexes, and the visible ids as the checked ones in that order.
                    for (int i = 0, size = indexArray.length; i < size; ++i) {
                        indexArray[i] = ((Integer) this.indexPopup.selectedIndexes.get(i)).intValue();
                        if (this.indexPopup.checkedIndexes.contains(indexArray[i])) {
                            selectList.add(indexArray[i]);
                        }
                    }
                    int[] visibleIndicatorIndexes = new int[selectList.size()];
                    for (int j = 0, sizeJ = visibleIndicatorIndexes.length; j < sizeJ; ++j) {
                        visibleIndicatorIndexes[j] = ((Integer) selectList.get(j)).intValue();
                    }

                    KlineView.visibleIndicatorIds = visibleIndicatorIndexes;
                    GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds = indexArray;
                    GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds = visibleIndicatorIndexes;
                    GlobalConfig.getTradeClient().indicatorStore.save();

                    // The plain list is refreshed so it shows the new order before it becomes
                    // visible again.
                    this.indexPopup.listAdapter.notifyDataSetChanged();
                    this.indexPopup.titleView.setText(R.string.switchIndex);
                    this.indexPopup.settingButton.setVisibility(View.VISIBLE);
                    this.indexPopup.indexList.setVisibility(View.VISIBLE);
                    this.indexPopup.dragList.setVisibility(View.GONE);
                    // The selection is posted 200 ms later, after the list has been made visible,
                    // rather than set at once.
                    this.indexPopup.indexList.postDelayed(new IndexSelectTask(this.indexPopup), 200L);
                    return;
                }
                this.indexPopup.dismiss();
                return;
            case R.id.indexSetting:
                this.indexPopup.titleView.setText(R.string.editIndex);
                this.indexPopup.settingButton.setVisibility(View.GONE);
                this.indexPopup.indexList.setVisibility(View.GONE);
                this.indexPopup.dragList.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
