/*
 * Builds the rows of the cycle popup's expandable list: one fixed row per entry of the Cycle
 * string array, followed by two editor groups for a custom minute count and a custom day count.
 * Fixed rows are highlighted when their period code matches SyncSettings.cycleType. Each editor
 * group has a single child holding a SeekBar with minus, plus and confirm buttons.
 * MinusClickListener, PlusClickListener, ValueSeekListener and ConfirmClickListener share that
 * SeekBar and its labels, and confirmed values go back to CyclePopup. Group views are cached per
 * position in viewCache and reused instead of convertView.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.game.net.records.SyncSettings;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.KlineView;

final class CycleAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the group view built for each position. getGroupView fills and returns it, and
     * getGroup hands out the same object.
     */
    private final SparseArray viewCache = new SparseArray();
    final CyclePopup popup;
    /**
     * Labels for the fixed rows, read once in the constructor. Its length fixes where the two
     * editor groups start.
     */
    private String[] groupLabels;

    CycleAdapter(CyclePopup popup) {
        this.popup = popup;
        this.groupLabels = popup.context.getResources().getStringArray(R.array.Cycle);
    }

    @Override
    public final Object getChild(int groupPosition, int chilPosition) {
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int chilPosition) {
        return 0L;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call inflates a fresh child view and leaves convertView unused. For group 0 nothing
        // is built and null is returned.
        View childView = null;
        if(groupPosition != 0)
        {
            childView = LayoutInflater.from(this.popup.context).inflate(R.layout.item_multi_minorday, null);

            ImageButton btnReduce=(ImageButton)childView.findViewById(R.id.btnreducenum);
            ImageButton btnIncrease=(ImageButton)childView.findViewById(R.id.btnincreasenum);
            Button btnSettingDone=(Button)childView.findViewById(R.id.settingDone);

            final TextView tvSettingNum=(TextView)childView.findViewById(R.id.tvsettingnum);
            final TextView tvMaxNum=(TextView)childView.findViewById(R.id.tvmaxvalue);
            SeekBar sbCount=(SeekBar)childView.findViewById(R.id.skklinetype);

            // The minute editor is the second-to-last group. Its value comes from "multiMinute"
            // and defaults to 1 when nothing was saved.
            if(groupPosition == (getGroupCount()-2))
            {
                SharedPreferences preferences = popup.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE);
                int Minute = preferences.getInt("multiMinute", 1);
                // The maximum is set first, so a stored value above the default 100 is not clamped.
                sbCount.setMax(240);
                sbCount.setProgress(Minute);
                tvSettingNum.setText(Minute+"");
                // This label is more than display: PlusClickListener parses its text as the upper
                // bound, so it has to stay a plain integer matching setMax.
                tvMaxNum.setText("240");
            }
            else
            {
                // The last group is the day editor. It is bounded at 365 and read from "multiDay",
                // with the same default of 1.
                if(groupPosition == (getGroupCount()-1))
                {
                    SharedPreferences preferences = popup.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE);
                    int Day = preferences.getInt("multiDay", 1);
                    sbCount.setMax(365);
                    sbCount.setProgress(Day);
                    tvSettingNum.setText(Day+"");
                    SharedPreferences preferences1 = popup.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE);
                    int Day1 = preferences1.getInt("multiDay", 1);
                    sbCount.setProgress(Day1);
                    tvMaxNum.setText("365");
                }
            }

            // All listeners here act on the same SeekBar. tvSettingNum is the value label they
            // rewrite, and tvMaxNum goes only to the plus button, for its bound.
            btnReduce.setOnClickListener(new MinusClickListener(this, sbCount, tvSettingNum));
            btnIncrease.setOnClickListener(new PlusClickListener(this, sbCount, tvMaxNum, tvSettingNum));
            sbCount.setOnSeekBarChangeListener(new ValueSeekListener(this, tvSettingNum));
            // groupPosition decides which pref key and which cycleType are used when the value is
            // confirmed.
            btnSettingDone.setOnClickListener(new ConfirmClickListener(this, groupPosition,sbCount));
        }

        return childView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Only the two editor groups have a child, one each. With 7 labels there are 9 groups, and
        // only groups 7 and 8 return 1.
        return (groupPosition >= this.getGroupCount() - 2) ? 1 : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.viewCache.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // Two extra groups follow the labels, for the minute and day editors. With no labels array
        // there are no groups at all.
        return (this.groupLabels == null) ? 0 : (this.groupLabels.length + 2);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A cached view for this position is reused. Each position always gets the same layout, so
        // the cached view has the right child views.
        View item = (View) viewCache.get(groupPosition);
        int itemHeight = (int) popup.context.getResources().getDimension(R.dimen.kline_popup_item_height);
        int[] periodCodes = KlineView.periodCodes;
        if (groupPosition < getGroupCount() - 2) {
            if(item==null){
               item = LayoutInflater.from(popup.context).inflate(R.layout.layout_cycle_item, null);
                    item.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
            }
                TextView tvRadioBtn = (TextView) item.findViewById(R.id.cycleRadio);
                View itemDivider = item.findViewById(R.id.itemDivider);
                // Only the first row hides its divider. Views are cached per position, so the
                // hidden divider never carries over to another row.
                if (groupPosition == 0) {
                    itemDivider.setVisibility(View.GONE);
                }
                tvRadioBtn.setText(groupLabels[groupPosition]);
                // The row whose code equals the current cycleType gets the check drawable and the
                // highlight colour.
                if (periodCodes[(groupPosition + 3)] == SyncSettings.cycleType) {
                    Drawable drawable = popup.context.getResources().getDrawable(R.drawable.kline_item_selected);
                    tvRadioBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tvRadioBtn.setTextColor(popup.context.getResources().getColor(R.color.orangeText));
                } else {
                    // Passing nulls clears a check mark that a cached view may still hold from an
                    // earlier selection.
                    tvRadioBtn.setCompoundDrawables(null, null, null, null);
                    tvRadioBtn.setTextColor(popup.context.getResources().getColor(R.color.kline_popup_text_foreground));
                }
            } else {
                // The two editor headers use a different layout, with a title and a content line
                // for the active count.
                if(item==null) {
                        item = LayoutInflater.from(popup.context).inflate(R.layout.layout_expand_item, null);
                        item.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
                }

                    TextView tvItemTitle = (TextView) item.findViewById(R.id.expandTitle);
                    TextView tvItemContent = (TextView) item.findViewById(R.id.expandContent);
                    tvItemContent.setVisibility(View.GONE);
                    // The editor headers show the current count only when the active cycleType is
                    // this editor's code: 9 for minutes, 12 for days. Otherwise the header text
                    // stays hidden.
                    if (groupPosition == getGroupCount() - 2) {
                        tvItemTitle.setText(R.string.multiMuni);
                        String strMin = "";
                        if (SyncSettings.cycleType == 9) {
                            // For example, with cycleType 9 and minuteDay 15 the minute header
                            // reads 15 followed by the minute suffix.
                            strMin = SyncSettings.minuteDay + "分钟";
                        }
                        tvItemContent.setText(strMin);
                        tvItemContent.setVisibility("".equals(strMin) ? View.GONE : View.VISIBLE);
                    } else {
                        if (groupPosition == getGroupCount() - 1) {
                            tvItemTitle.setText(R.string.multiDay);
                            String strDay = "";
                            if (SyncSettings.cycleType == 12) {
                                // With cycleType 12 and minuteDay 30 the day header shows 30 with
                                // the day suffix; a minute setting leaves it blank.
                                strDay = SyncSettings.minuteDay + "日";
                            }
                            tvItemContent.setText(strDay);
                            tvItemContent.setVisibility("".equals(strDay) ? View.GONE : View.VISIBLE);
                        }
                    }
            }
        // The view is stored back under its position, so later calls and getGroup return it.
        viewCache.put(groupPosition, item);
        return (View)viewCache.get(groupPosition);
    }

    @Override
    public final boolean hasStableIds() {
        // Every ID is 0, so they are reported as unstable.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; their buttons and SeekBar carry their own listeners.
        return false;
    }
}
