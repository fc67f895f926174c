/*
 * Reacts to a checkbox in the indicator edit list being ticked or cleared. It updates
 * IndexPopup.checkedIndexes with the indicator id held in the checkbox tag. It then rebuilds the
 * full order from selectedIndexes and the visible list as the checked ids in that order. Both
 * arrays go to KlineView and the indicator store, which is saved at once.
 */
package com.lorsaren.fragment;

import android.widget.CompoundButton;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

final class IndexCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IndexPopup indexPopup;

    IndexCheckedListener(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Views without an id tag are ignored.
        if (compoundButton.getTag() != null) {
            int index = ((Integer) compoundButton.getTag()).intValue();
            if (isChecked) {
                this.indexPopup.checkedIndexes.add(index);
            } else if (this.indexPopup.checkedIndexes.contains(index)) {
                // checkedIndexes is a HashSet, so the int is boxed and removed by value, not by
                // position.
                this.indexPopup.checkedIndexes.remove(index);
            }
            ArrayList<Integer> selectList = new ArrayList<Integer>();
            int[] indexArray = new int[indexPopup.selectedIndexes.size()];
            for (int i = 0,sizeI = indexArray.length; i < sizeI ; ++i) {
                indexArray[i] = ((Integer) this.indexPopup.selectedIndexes.get(i)).intValue();
                // Visible ids follow list order, not set order. With order [4, 1, 7] and {7, 4}
                // checked, the result is [4, 7].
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
        }
    }
}
