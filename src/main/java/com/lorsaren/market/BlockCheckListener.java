/*
 * Handles a checkbox click in the block setup list by rebuilding setup.availableOrder, the array
 * of ids whose boxes are checked. The row id is the clicked view's id, which the adapter sets to
 * the item id on each bind. Id 0, the id stored first in availableOrder, and id 33 when taxiType
 * is 5 are forced back to checked with a notice instead of being changed. The whole body sits in a
 * try block that prints and swallows any exception.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.codequery.Notifier;

/**
 * 列表项的复选框选择监听器, 在点击后将改变后的显示类型添加或删除.
 *
 */
final class BlockCheckListener implements View.OnClickListener {

	BlockSetupAdapter adapter;
	BlockCheckListener(BlockSetupAdapter setupAdapter){
		adapter=setupAdapter;
	}
    @Override
    public final void onClick(View v) {
        try {
        	JQuoteTaxisTitleSetUp setup = this.adapter.setup;
        	// Counted before any of the checks, so a refused click still counts as a change when
        	// the save listener picks its message.
        	setup.actionCount =setup.actionCount +1;
            int id = v.getId();
            CheckBox box = (CheckBox)v;
            int redIndex = 0;
            // Id 0 and whichever id sits at availableOrder[0] cannot be unchecked. The box is
            // re-checked and its title is named in the notice.
            if(id == redIndex || id == this.adapter.setup.availableOrder[redIndex]) {
                box.setChecked(true);
                // For id 0 the title comes from titles[currentOrder[0]], not titles[0]. Otherwise
                // availableOrder[0] equals id in this branch.
                String title = this.adapter.setup.titles[id == redIndex ? this.adapter.setup.currentOrder[id] : this.adapter.setup.availableOrder[redIndex]];
                Notifier.showMessage(title + "不提供设置！");
            }
            else {
                int blueIndex = 33;
                if(this.adapter.setup.taxiType == 5 && id == blueIndex) {
                    box.setChecked(true);
                    String title = this.adapter.setup.titles[id];
                    Notifier.showMessage(title + "不提供设置！");
                }
                else {
                    boolean checked = box.isChecked();
                    int length = this.adapter.setup.availableOrder.length;
                    // The new array is one slot longer when checking and one slot shorter when
                    // unchecking. For example, a length of 5 with the box now checked gives 6
                    // slots.
                    int newLength = checked ? length + 1 : length - 1;
                    byte[] order = new byte[newLength];
                    if(checked) {
                        int index;
                        for(index = 0; index < length; ++index) {
                            order[index] = this.adapter.setup.availableOrder[index];
                        }

                        // A newly checked id is appended at the end, so it takes the last place in
                        // availableOrder.
                        order[newLength - 1] = ((byte)id);
                    }
                    else {
                        int count;
                        int index;
                        // Copies every id except the unchecked one and closes the gap. count only
                        // advances on entries that are kept.
                        for(count = 0, index = 0; index < length; ++index) {
                            if(this.adapter.setup.availableOrder[index] != id) {
                                order[count] = this.adapter.setup.availableOrder[index];
                                ++count;
                            }
                        }
                    }

                    // The field gets a new array reference, and the adapter's getView reads it on
                    // its next bind.
                    this.adapter.setup.availableOrder = order;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
