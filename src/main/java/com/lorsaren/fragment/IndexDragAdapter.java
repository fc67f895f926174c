/*
 * Feeds the drag-sort edit list of the indicator popup and applies reorders made in it. Rows come
 * from IndexPopup.selectedIndexes, each a checkbox tagged with its indicator id and wired to the
 * popup's shared IndexCheckedListener. After a drop the order changes in place, and the visible
 * ids are rebuilt as the checked ids in the new order. Both arrays are then written to KlineView
 * and the indicator store and saved.
 */
package com.lorsaren.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mobeta.android.dslv.DragSortListView;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;

/**
 * Adapter for the drag-sort edit list. drop receives drag moves; DragSortListView registers it
 * as its drop listener when it is set as the list's adapter.
 */
final class IndexDragAdapter extends BaseAdapter implements DragSortListView.DropListener {
    final IndexPopup indexPopup;

    IndexDragAdapter(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final void drop(int start, int end)
    {
        if(start != end)  //两个选项在不同地方，可以拖动修改
        {
            // Moving removes the item at start and inserts it at end in the shortened list. [a, b,
            // c, d] with drop(0, 2) gives [b, c, a, d].
            int tj = (Integer)this.indexPopup.selectedIndexes.remove(start);
            this.indexPopup.selectedIndexes.add(end, tj);
            notifyDataSetChanged();
            ArrayList visibleList = new ArrayList();  //手机界面上需要显示的技术指标
            int[] selectIndexes = new int[indexPopup.selectedIndexes.size()]; //全部可选技术指标
            for (int i = 0, size = selectIndexes.length; i < size; i++)
            {
                selectIndexes[i] = (Integer)this.indexPopup.selectedIndexes.get(i);
                if(this.indexPopup.checkedIndexes.contains(selectIndexes[i]))
                visibleList.add(selectIndexes[i]);
            }

            int[] visibles = new int[visibleList.size()];
            for(int i = 0, size = visibles.length;i<size;i++)
            visibles[i] = (Integer)visibleList.get(i);
            KlineView.visibleIndicatorIds = visibles;    //显示技术指标
            GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds = selectIndexes;        //存储可选技术指标顺序
            GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds = visibles; //存储手机显示界面指标顺序
            GlobalConfig.getTradeClient().indicatorStore.save(); //保存设置
        }
    }

    @Override
    public final int getCount() {
        return this.indexPopup.selectedIndexes.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckBoxHolder holder ;
        if (convertView != null) {
            // A recycled row carries its holder in the view tag. The checkbox is still looked up
            // again below on each call.
            holder = (CheckBoxHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.indexPopup.context).inflate(R.layout.item_drag_sort, null);
            // Row height comes from IndexPopup.itemHeight, the same value IndexListAdapter uses.
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.indexPopup.itemHeight));
            holder = new CheckBoxHolder(this.indexPopup);
            convertView.setTag(holder);
        }
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.indexName);

        int indexId = ((Integer) this.indexPopup.selectedIndexes.get(position)).intValue();
        // IndexCheckedListener reads this tag to know which indicator changed.
        holder.checkBox.setTag(indexId);
        String indexName = (String) this.indexPopup.indexNames.get(indexId);
        holder.checkBox.setText(indexName);
        // On a recycled row the shared listener is still attached while setChecked runs. The tag
        // already holds the new id and the state comes from checkedIndexes, so any callback leaves
        // the set's contents unchanged.
        holder.checkBox.setChecked(this.indexPopup.checkedIndexes.contains(indexId));
        holder.checkBox.setOnCheckedChangeListener(this.indexPopup.checkedListener);
        return convertView;
    }


}
