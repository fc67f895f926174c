/*
 * Supplies the cells of the order table's popup grid menu. There is one cell per entry of
 * ListViewTable.menuTitles(), and each cell stacks the icon from menuIcons() at the same index
 * above its title. Item ids are simply the positions. Icons are looked up by title index, so
 * menuIcons() needs at least as many entries as menuTitles(), or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

public final class ListViewTableMenuAdapter extends BaseAdapter {
    private Context context;
    final ListViewTable table;

    public ListViewTableMenuAdapter(ListViewTable listViewTable, Context context) {
        this.table = listViewTable;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return ListViewTable.menuTitles().length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return ListViewTable.menuTitles()[i];
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        // 1 is VERTICAL, which puts the icon above the text.
        linearLayout.setOrientation(1);
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundDrawable(this.context.getResources().getDrawable(ListViewTable.menuIcons()[i]));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, so the icon is centred in the column; the text uses the same
        // gravity.
        iconParams.gravity = 17;
        linearLayout.addView(imageView, iconParams);
        TextView textView = new TextView(this.context);
        textView.setText(ListViewTable.menuTitles()[i]);
        // The colour comes from a colour state list, so the title colour can follow the cell's
        // pressed or selected state.
        textView.setTextColor(this.table.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        linearLayout.addView(textView, textParams);
        return linearLayout;
    }
}
