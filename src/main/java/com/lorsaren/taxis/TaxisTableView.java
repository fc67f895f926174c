/*
 * Builds a sortable table header row in code, plus a placeholder data row whose cell widths match
 * it. The header is a black row: a padded title cell of firstColumnWidth pixels, then a relative
 * area holding a strip of equal columnWidth title cells, with a left and a right text view laid
 * over its edges. Both widths come from the screen width, taken from QueryConfig.screenWidth when
 * that is non-zero. updateColumns later grows or shrinks the title strip in place.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

public final class TaxisTableView {
    private LinearLayout rootLayout = null;
    private LinearLayout columnContainer = null;
    private TextView titleView = null;
    private TextView leftTextView = null;
    private TextView rightTextView = null;
    private TextView[] columnViews = null;
    private Drawable background = null;
    /**
     * Both widths are in pixels. The 75 defaults are replaced in initViews whenever a title and
     * column titles exist.
     */
    private int firstColumnWidth = 75;
    private int columnWidth = 75;
    private int columnCount = 0;
    private int textColor = -16711681;
    private int sortState = 0;
    private float textSize = 15.0f;
    private float density = 1.0f;
    private String title = null;
    private String[] columnTitles = null;

    /**
     * Keeps the caller's array itself as columnTitles, so createPlaceholderView sizes its row from
     * that array.
     */
    public TaxisTableView(Context context, String str, String[] strArr) {
        this.title = str;
        this.columnTitles = strArr;
        this.density = context.getResources().getDisplayMetrics().density;
        this.firstColumnWidth = (int) (this.density * 75.0f);
        initViews(context);
    }

    /**
     * Uses element 0 as the title and the rest as column titles, with black text. An empty array
     * throws ArrayIndexOutOfBoundsException on element 0, and a one-element array gives a header
     * with no columns.
     */
    public TaxisTableView(Context context, String[] strArr) {
        this.title = strArr[0];
        this.textColor = Color.BLACK;
        int length = strArr.length;
        String[] strArr2 = new String[(length - 1)];
        for (int i = 1; i < length; i++) {
            strArr2[i - 1] = strArr[i];
        }
        this.columnTitles = strArr2;
        this.density = context.getResources().getDisplayMetrics().density;
        this.firstColumnWidth = (int) (this.density * 75.0f);
        initViews(context);
    }

    /**
     * Builds a centred, wrap-sized title for element i, so the array must hold more than i
     * elements.
     */
    private TextView createColumnTitle(Context context, int i, String[] strArr) {
        TextView textView = new TextView(context);
        textView.setText(strArr[i]);
        textView.setTextColor(this.textColor);
        textView.setTextSize(this.textSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(17);
        return textView;
    }

    /**
     * Each cell is exactly columnWidth pixels wide and fills the row height, so columnWidth must
     * be set before any cell is made.
     */
    private LinearLayout createColumnCell(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.columnWidth, -1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(17);
        return linearLayout;
    }

    /**
     * When the title or the column titles are null, nothing is built. rootLayout, titleView, the
     * side views and columnContainer then stay null, and their getters return null.
     */
    private void initViews(Context context) {
        if (this.title != null && this.columnTitles != null) {
            int i;
            if (QueryConfig.screenWidth != 0) {
                i = QueryConfig.screenWidth;
            } else {
                i = context.getResources().getDisplayMetrics().widthPixels;
            }
            // the first column takes what is left after three equal columns
            this.firstColumnWidth = (int) ((i / 4) + (20.0f * this.density));
            // On a 1080 px screen at density 3, the first guess is 270 + 60 = 330. Each column
            // gets (1080 - 330) / 3 = 250, and the first column becomes 1080 - 750 = 330. Any
            // rounding remainder lands in the first column.
            int i2 = (int) ((i - this.firstColumnWidth) / 3.0f);
            this.firstColumnWidth = i - (i2 * 3);
            this.columnWidth = i2;
            // The split always assumes three columns. With five titles the cells total five times
            // columnWidth and run past the screen edge.
            this.columnCount = this.columnTitles.length;
            this.columnViews = new TextView[this.columnCount];
            float f = this.textSize;
            this.titleView = new TextView(context);
            this.titleView.setGravity(17);
            this.titleView.setText(this.title);
            this.titleView.setTextColor(this.textColor);
            this.titleView.setTextSize(f);
            this.titleView.setPadding(10, 5, 10, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            this.titleView.setLayoutParams(layoutParams);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.addView(this.titleView);
            linearLayout.setGravity(19);
            // Gravity 19 is left plus vertical centre, and the 8 dp left padding insets the title
            // from the row edge.
            linearLayout.setPadding((int) (this.density * 8.0f), 0, 0, 0);
            this.rootLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            this.rootLayout.setLayoutParams(layoutParams2);
            // The title cell is exactly firstColumnWidth wide, the same width the placeholder
            // row's first cell uses.
            this.rootLayout.addView(linearLayout, new LinearLayout.LayoutParams(this.firstColumnWidth, -1));
            this.rootLayout.setBackgroundColor(Color.BLACK);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
            relativeLayout.setLayoutParams(layoutParams3);
            this.columnContainer = new LinearLayout(context);
            // i2 is reused here as the strip's pixel height from taxis_title_height; columnWidth
            // already holds the column width.
            i2 = (int) context.getResources().getDimension(R.dimen.taxis_title_height);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, i2);
            layoutParams4.addRule(9);
            layoutParams4.addRule(15);
            relativeLayout.addView(this.columnContainer, layoutParams4);
            this.rootLayout.addView(relativeLayout);
            // The left and right views start empty and sit over the strip at its two edges. They
            // are drawn above it because they are added after it.
            this.leftTextView = new TextView(context);
            this.leftTextView.setId(100);
            this.leftTextView.setTextColor(this.textColor);
            layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams4.addRule(9);
            layoutParams4.addRule(15);
            relativeLayout.addView(this.leftTextView, layoutParams4);
            this.rightTextView = new TextView(context);
            this.rightTextView.setId(-100);
            this.rightTextView.setTextColor(this.textColor);
            layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams4.addRule(11);
            layoutParams4.addRule(15);
            relativeLayout.addView(this.rightTextView, layoutParams4);
            for (i = 0; i < this.columnCount; i++) {
                LinearLayout cell = createColumnCell(context);
                this.columnViews[i] = createColumnTitle(context, i, this.columnTitles);
                cell.addView(this.columnViews[i]);
                this.columnContainer.addView(cell);
            }
        }
    }

    public final int getFirstColumnWidth() {
        return this.firstColumnWidth;
    }

    /**
     * Builds one black data row that mirrors the header widths. A firstColumnWidth cell holds a
     * "--" line with id 1000 over a bold "-" line with id 1001. It is followed by one columnWidth
     * cell per column title showing a bold "--", where column i gets id i + 1002. Returns null
     * when no column titles are set.
     */
    public final View createPlaceholderView(Context context) {
        if (this.columnTitles == null) {
            return null;
        }
        float f = this.textSize;
        int dimension = (int) context.getResources().getDimension(R.dimen.taxis_title_height);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.firstColumnWidth, dimension);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(16);
        linearLayout.setPadding(1, 1, 1, 1);
        TextView textView = new TextView(context);
        TextView textView1 = new TextView(context);
        textView.setText("--");
        textView.setTextSize(f - 2.0f);
        textView.setTextColor(Color.WHITE);
        textView.setId(1000);
        textView.setGravity(3);
        int padding = (int) (8.0f * this.density);
        textView.setPadding(padding, 0, padding, 0);
        textView1.setText("-");
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(f - 3.0f);
        textView1.setId(1001);
        textView1.getPaint().setFakeBoldText(true);
        textView1.setGravity(17);
        linearLayout.addView(textView);
        linearLayout.addView(textView1);
        int length = this.columnTitles.length;
        LinearLayout linearLayout3 = new LinearLayout(context);
        // The strip is columnCount cells of columnWidth wide, matching the header's title strip.
        layoutParams = new LinearLayout.LayoutParams(this.columnWidth * this.columnCount, -2);
        linearLayout3.setLayoutParams(layoutParams);
        linearLayout3.setGravity(16);
        for (int i = 0; i < length; i++) {
            LinearLayout linearLayout4 = new LinearLayout(context);
            linearLayout4.setGravity(17);
            TextView textView2 = new TextView(context);
            textView2.setText("--");
            textView2.setTextColor(-1128192);
            textView2.setTextSize(f - 2.0f);
            textView2.setPadding(0, 5, 0, 5);
            textView2.getPaint().setFakeBoldText(true);
            textView2.setId(i + 1002);
            textView2.setGravity(17);
            ViewGroup.LayoutParams cellParams = new ViewGroup.LayoutParams(this.columnWidth, -2);
            textView2.setLayoutParams(cellParams);
            linearLayout4.addView(textView2);
            linearLayout3.addView(linearLayout4);
        }
        LinearLayout linearLayout5 = new LinearLayout(context);
        linearLayout5.setGravity(16);
        linearLayout5.setBackgroundColor(Color.BLACK);
        linearLayout5.addView(linearLayout);
        linearLayout5.addView(linearLayout3);
        return linearLayout5;
    }

    public final void setBackground(Drawable drawable) {
        this.background = drawable;
    }

    public final void setSortState(int i) {
        this.sortState = i;
    }

    /**
     * Needs a header already built by initViews, since columnViews and columnContainer are used
     * directly. Existing title views are reused and every kept one gets its new text; null leaves
     * everything as it is.
     */
    public final void updateColumns(Context context, String[] strArr) {
        if (strArr != null) {
            int length = strArr.length;
            int i = this.columnCount;
            TextView[] views = new TextView[length];
            int i2;
            if (length >= i) {
                // Growing keeps the old views and appends one cell per new title: going from 2 to
                // 4 keeps views 0 and 1 and adds 2 and 3. Equal counts only change the text.
                System.arraycopy(this.columnViews, 0, views, 0, i);
                for (i2 = i; i2 < length; i2++) {
                    views[i2] = createColumnTitle(context, i2, strArr);
                    LinearLayout cell = createColumnCell(context);
                    cell.addView(views[i2]);
                    this.columnContainer.addView(cell);
                }
            } else if (length < i) {
                // Shrinking removes cells from the end: going from 4 to 2 removes the cells at 2
                // and 3.
                this.columnContainer.removeViews(length, i - length);
                System.arraycopy(this.columnViews, 0, views, 0, length);
            }
            for (i2 = 0; i2 < length; i2++) {
                views[i2].setText(strArr[i2]);
            }
            this.columnViews = views;
            this.columnCount = length;
            // The new array replaces columnTitles, so a later createPlaceholderView builds one
            // cell per new title.
            this.columnTitles = strArr;
        }
    }

    public final LinearLayout getRowContainer() {
        return this.columnContainer;
    }

    public final int getColumnWidth() {
        return this.columnWidth;
    }

    public final LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getLeftTextView() {
        return this.leftTextView;
    }

    public final TextView getRightTextView() {
        return this.rightTextView;
    }
}
