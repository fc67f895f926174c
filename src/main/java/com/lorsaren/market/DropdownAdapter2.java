/*
 * Supplies the rows of a sub-market dropdown list. Position 0 is a fixed "全部" (all) row, and
 * positions 1..n show the names of the SymbolBuffer items, offset by one. Each row view is
 * inflated once and styled by its position and by the selected position given to the constructor.
 * It is then kept in a SparseArray under its position and returned on every later request.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import com.game.net.records.SymbolBuffer;
import com.zscfandroid_donghangqihuo.R;

import java.util.List;

public final class DropdownAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Raw List whose elements are cast to SymbolBuffer in getView.
     */
    private final List items;
    private final SparseArray viewCache;
    /**
     * Fixed at construction, so the row that gets the pressed background never changes for this
     * adapter.
     */
    private final int selectedPosition;

    public DropdownAdapter2(Context contx, List subItemArray, int index) {
        this.context = contx;
        this.items = subItemArray;
        this.viewCache = new SparseArray();
        this.selectedPosition = index;
    }

    /**
     * Only signals the list; viewCache is left untouched, so rows already built keep their text
     * and styling.
     */
    public final void refresh() {
        notifyDataSetInvalidated();
    }

    @Override
    public final Object getItem(int param) {
        // Always null, so a click handler must look items up by position itself.
        return null;
    }

    @Override
    public final long getItemId(int index) {
        return (long) index;
    }

    // One extra row for the "all" entry at position 0
    @Override
    public final int getCount() {
        return this.items.size() + 1;
    }

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup) {
        // A cached view is returned as it is; the recycled view passed in is not reused.
        View viewg = (View) this.viewCache.get(index);
        if (viewg == null) {
            view = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_dropdown_item, null);
            int indexe = (int) this.context.getResources().getDimension(R.dimen.subMarketItemHeight);
            // -1 is MATCH_PARENT width; the height comes from the subMarketItemHeight dimension.
            view.setLayoutParams(new AbsListView.LayoutParams(-1, indexe));
            TextView obj = (TextView) view.findViewById(R.id.tvdropdownitem);
            if (index == 0) {
                view.setBackgroundResource(R.drawable.dropdown_all);
                obj.setText("全部");
            } else {
                // nameBytes goes through CommonUtils.swapByteOrderToString to give the display
                // name.
                obj.setText(CommonUtils.swapByteOrderToString(((SymbolBuffer) this.items.get(index - 1)).nameBytes));
            }
            // Example: with 3 items the count is 4 and position 3 is the foot row. With an empty
            // list, position 0 is both the all row and the foot, and the foot background, set
            // later, wins.
            if (index == this.items.size()) {
                view.setBackgroundResource(R.drawable.dropdown_item_foot);
            }
            // The press background replaces the earlier one. Foot is tested before all, so with an
            // empty list and selection 0 the foot-press background is used.
            if (index == this.selectedPosition) {
                view.setBackgroundResource(R.drawable.dropdown_item_press);
                if (this.selectedPosition == this.items.size()) {
                    view.setBackgroundResource(R.drawable.dropdown_foot_press);
                } else if (this.selectedPosition == 0) {
                    view.setBackgroundResource(R.drawable.dropdown_all_press);
                }
                obj.setTextColor(-7);
            }
            this.viewCache.put(index, view);
            viewg = view;
        }
        return viewg;
    }
}
