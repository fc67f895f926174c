/*
 * Builds a pull-to-refresh header and a load-more footer for a list in code, and switches them
 * between their visual states. The header shows an arrow image, a spinner hidden until loading,
 * and a column with a state line and a last-update line. The footer shows a small spinner beside a
 * tap-to-load text. Callers add the views from the getters, call the three state setters as a pull
 * progresses, and turn the arrow with the two rotations.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RefreshHeader {
    private LinearLayout headerView = null;
    private LinearLayout contentLayout = null;
    private ImageView arrowView = null;
    private ProgressBar progressBar = null;
    private TextView stateText = null;
    private TextView updateTimeText = null;
    private LinearLayout footerView = null;
    private TextView footerText = null;
    private ProgressBar footerProgress = null;
    private int footerHeight = 0;
    /**
     * Turns the arrow from 0 to -180 degrees about its own centre in 250 ms, and fill-after keeps
     * it turned once done.
     */
    private RotateAnimation flipUpAnimation;
    /**
     * The reverse turn, from -180 back to 0 degrees, with the same timing.
     */
    private RotateAnimation flipDownAnimation;

    /**
     * The int is the drawable resource first shown as the arrow. The footer is also built and
     * measured here, so both views exist once construction returns.
     */
    public RefreshHeader(Context context, int i) {
        this.headerView = new LinearLayout(context);
        // A list header needs AbsListView.LayoutParams. This one fills the width and wraps its
        // height, and bottom gravity keeps the content at its lower edge.
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.headerView.setGravity(80);
        this.headerView.setPadding(0, 10, 0, 0);
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
        this.contentLayout.setGravity(1);
        this.contentLayout.setBackgroundColor(0);
        this.arrowView = new ImageView(context);
        this.arrowView.setImageResource(i);
        this.arrowView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        this.flipUpAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
        this.flipUpAnimation.setInterpolator(new LinearInterpolator());
        this.flipUpAnimation.setDuration(250);
        this.flipUpAnimation.setFillAfter(true);
        this.flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.flipDownAnimation.setInterpolator(new LinearInterpolator());
        this.flipDownAnimation.setDuration(250);
        this.flipDownAnimation.setFillAfter(true);
        this.progressBar = new ProgressBar(context);
        // The spinner is fixed at 45 by 45 pixels and stays GONE until setLoadingState shows it in
        // the arrow's place.
        this.progressBar.setLayoutParams(new android.view.ViewGroup.LayoutParams(45, 45));
        this.progressBar.setIndeterminate(true);
        this.progressBar.setVisibility(8);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        this.stateText = new TextView(context);
        this.stateText.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        this.stateText.setTextSize(15.0f);
        this.stateText.setText("↓  下列刷新");
        this.updateTimeText = new TextView(context);
        this.updateTimeText.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        // The pattern has no zero padding, and k counts hours from 1 to 24, so 00:05:03 prints as
        // 24:5:3.
        this.updateTimeText.setText("上次更新：" + new SimpleDateFormat("yyyy-M-d k:m:s", Locale.CHINA).format(new Date()));
        linearLayout.addView(this.stateText);
        linearLayout.addView(this.updateTimeText);
        this.contentLayout.addView(this.arrowView);
        this.contentLayout.addView(this.progressBar);
        this.contentLayout.addView(linearLayout);
        this.headerView.addView(this.contentLayout);
        this.footerView = new LinearLayout(context);
        this.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.footerView.setGravity(17);
        this.footerProgress = new ProgressBar(context);
        this.footerProgress.setLayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
        this.footerProgress.setIndeterminate(true);
        // INVISIBLE keeps the spinner's 20 px slot at first. hideFooterLoading later uses GONE,
        // which drops that slot and lets the text recentre.
        this.footerProgress.setVisibility(4);
        this.footerText = new TextView(context);
        this.footerText.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        this.footerText.setTextSize(15.0f);
        this.footerText.setText("点击加载更多");
        this.footerText.setPadding(10, 20, 10, 20);
        this.footerView.addView(this.footerProgress);
        this.footerView.addView(this.footerText);
        // measure the footer once to know its height
        View view = this.footerView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int i2 = layoutParams.height;
        // The parent spec of 0 means UNSPECIFIED with size 0, and the footer's WRAP_CONTENT height
        // also takes the unconstrained branch. footerHeight therefore becomes the natural height,
        // which includes the text's 20 px top and bottom padding.
        view.measure(childMeasureSpec, i2 > 0 ? View.MeasureSpec.makeMeasureSpec(i2, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, 0));
        this.footerHeight = this.footerView.getMeasuredHeight();
    }

    public final LinearLayout getHeaderView() {
        return this.headerView;
    }

    public final LinearLayout getContentLayout() {
        return this.contentLayout;
    }

    /**
     * Shows the arrow and hides the spinner. A null or blank label falls back to the default
     * pull-down text.
     */
    public final void setPullDownState(String str) {
        this.arrowView.setVisibility(0);
        this.progressBar.setVisibility(8);
        if (str == null || "".equals(str.trim())) {
            str = "↓  下拉刷新";
        }
        this.stateText.setText(str);
    }

    /**
     * Works like setPullDownState but with the release default. It does not rotate the arrow;
     * flipArrowUp does that.
     */
    public final void setReleaseState(String str) {
        this.arrowView.setVisibility(0);
        this.progressBar.setVisibility(8);
        if (str == null || "".equals(str.trim())) {
            str = "↑  松手刷新";
        }
        this.stateText.setText(str);
    }

    /**
     * The arrow's animation is cleared before hiding it, because fill-after would otherwise leave
     * it turned when a later state shows it again. INVISIBLE keeps its space, so the text does not
     * shift.
     */
    public final void setLoadingState(String str) {
        this.progressBar.setVisibility(0);
        this.arrowView.clearAnimation();
        this.arrowView.setVisibility(4);
        if (str == null || "".equals(str.trim())) {
            str = "正在加载...";
        }
        this.stateText.setText(str);
    }

    /**
     * Swaps in the ptr_pulltorefresh_arrow drawable in place of the constructor's image and leaves
     * any rotation untouched.
     */
    public final void resetArrow() {
        this.arrowView.setImageResource(R.drawable.ptr_pulltorefresh_arrow);
    }

    /**
     * Clearing first makes the turn restart from 0 degrees even while an earlier flip is still
     * running.
     */
    public final void flipArrowUp() {
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipUpAnimation);
    }

    public final void flipArrowDown() {
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipDownAnimation);
    }

    public final LinearLayout getFooterView() {
        return this.footerView;
    }

    public final void hideFooterLoading() {
        this.footerProgress.setVisibility(8);
        this.footerText.setText("点击加载更多");
    }

    public final void showFooterLoading() {
        this.footerProgress.setVisibility(0);
        this.footerText.setText("正在加载...");
    }

    public final TextView getUpdateTimeView() {
        return this.updateTimeText;
    }
}
