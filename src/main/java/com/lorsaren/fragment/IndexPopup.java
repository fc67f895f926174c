/*
 * Shows the indicator chooser in a PopupWindow and holds the state its helper classes share. The
 * constructor copies the stored indicator order into selectedIndexes and the visible ids into
 * checkedIndexes, and maps each id to its display name. show() sets up two lists in one window: a
 * plain list for picking the active indicator, and a hidden drag-sort list for reordering and
 * ticking indicators. IndexPopupClickListener switches between them. Edits made in the drag list
 * rebuild and save the stored arrays from selectedIndexes and checkedIndexes.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.net.records.SyncSettings;
import com.mobeta.android.dslv.DragSortListView;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;
import java.util.HashSet;

public final class IndexPopup {
    Context context;
    ListView indexList;
    DragSortListView dragList;
    Button settingButton;
    TextView titleView;
    /**
     * 可选index列表，按显示顺序
     */
    ArrayList selectedIndexes;
    /**
     * 勾选显示的index
     */
    HashSet checkedIndexes;
    /**
     * 记录index的名字
     */
    SparseArray indexNames;
    /**
     * Row height in pixels from the popup item dimension, used by both list adapters.
     */
    int itemHeight;
    View anchorView;
    IndexListAdapter listAdapter;
    private IndexDragAdapter dragAdapter;
    private PopupWindow popupWindow;
    /**
     * One click listener serves both the exit and setting buttons, and one checked listener is
     * shared by every checkbox row.
     */
    View.OnClickListener clickListener = new IndexPopupClickListener(this);
    CompoundButton.OnCheckedChangeListener checkedListener = new IndexCheckedListener(this);

    public IndexPopup(Context context, View anchor) {
        this.context = context;
        this.anchorView = anchor;
        // The lists are filled with boxed copies built here, so the stored arrays change only when
        // an edit writes new arrays back.
        int[] version = GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds;
        this.selectedIndexes = new ArrayList();
        for (int aVersion : version) {
            this.selectedIndexes.add(aVersion);
        }
        int[] visibleIds = GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds;
        this.checkedIndexes = new HashSet();
        for (int visibleId : visibleIds) {
            this.checkedIndexes.add(visibleId);
        }
        this.itemHeight = (int) this.context.getResources().getDimension(R.dimen.kline_popup_item_height);
        String[] strNorm = this.context.getResources().getStringArray(R.array.Norm);
        this.indexNames = new SparseArray();
        // Names pair with ids by position: indicatorIds[i] gets Norm entry i. The string array
        // therefore needs at least as many entries as there are ids.
        int[] indexIds = KlineView.indicatorIds;
        for (int i = 0, size = indexIds.length; i < size; ++i) {
            this.indexNames.put(indexIds[i], strNorm[i]);
        }
    }

    /**
     * Returns the row position of the current indexType indicator, or 0 when it is not in the list.
     */
    final int findSelectedIndex() {
        int size = this.selectedIndexes.size();
        for (int i = 0; i < size; ++i) {
            if (((Integer) this.selectedIndexes.get(i)).intValue() == SyncSettings.indexType) return i;
        }
        return 0;
    }

    public final void show() {
        View content = LayoutInflater.from(this.context).inflate(R.layout.layout_pop_index, null);
        int width = (int) this.context.getResources().getDimension(R.dimen.kline_popup_width);
        int height = (int) this.context.getResources().getDimension(R.dimen.kline_popup_height);
        this.popupWindow = new PopupWindow(content, width, height, true);
        this.popupWindow.setContentView(content);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);

        this.indexList = (ListView) content.findViewById(R.id.expandList);
        this.dragList = (DragSortListView) content.findViewById(R.id.dragSortList);
        // The edit list starts hidden, so the plain list is what the user sees first.
        this.dragList.setVisibility(View.GONE);
        this.settingButton = (Button) content.findViewById(R.id.indexSetting);
        this.titleView = (TextView) content.findViewById(R.id.popupTitle);

        this.listAdapter = new IndexListAdapter(this);
        this.indexList.setAdapter(this.listAdapter);
        this.indexList.setCacheColorHint(0);
        this.dragAdapter = new IndexDragAdapter(this);
        this.dragList.setAdapter(this.dragAdapter);
        this.settingButton.setOnClickListener(this.clickListener);
        // Scrolls to the active indicator's row, or to the top when it is not in the list.
        this.indexList.setSelection(findSelectedIndex());
        this.indexList.setOnItemClickListener(new IndexItemClickListener(this));
        ((Button) content.findViewById(R.id.popupExit)).setOnClickListener(this.clickListener);
    }

    public final void dismiss() {
        if (this.popupWindow != null) this.popupWindow.dismiss();
    }
}
