/*
 * Accessibility service that works out whether this app's expanded notification is showing. It
 * walks the event's source node tree for a leaf whose text equals the app name and compares that
 * leaf's height with big_noti_title_height. It then broadcasts notification_expanded or
 * notification_collapsed, and close_accessiblity when unbound. The two boolean fields are state
 * shared between onAccessibilityEvent and scanNode: window-state changes reset them and scanNode
 * sets them.
 */
package com.lorsaren.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zscfandroid_donghangqihuo.R;

/**
 * The Class ZscfAccessibility.
 */
public class ZscfAccessibility extends AccessibilityService {

    private static final String TAG = "ZscfAccessibility";

    /** Whether the app title was found with the expanded title height. */
    private boolean boolean_isExpanded = false;
    /** Whether the app title was found. */
    private boolean boolean_isTitle = false;

    /**
     * Instantiates a new zscf accessibility.
     */
    public ZscfAccessibility() {
        super();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The broadcast goes out before the superclass unbinds.
        sendBroadcast(new Intent("com.zscf.action.close_accessiblity"));
        return super.onUnbind(intent);
    }

    @Override
    protected void onServiceConnected() {
        Log.i(TAG, "config success!");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        String TAG_Event = "";

        boolean boolean_isClosed = false;
        AccessibilityNodeInfo accessibilitynodeinfo = event.getSource();
        switch (event.getEventType()) {
            // With 0 children the result is collapsed; with 1 child it is collapsed only if the
            // title was found; with 2 or more it is collapsed unless the title had the expanded
            // height. Example: three children and a title leaf shorter than big_noti_title_height
            // give collapsed.
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                TAG_Event = "TYPE_WINDOW_CONTENT_CHANGED";
                boolean_isExpanded = false;
                boolean_isTitle = false;
                if (accessibilitynodeinfo != null) {
                    scanNode(accessibilitynodeinfo);
                    int childCount = accessibilitynodeinfo.getChildCount();
                    boolean boolean_isPre = false;
                    boolean boolean_isMore = false;
                    if (childCount == 0) {
                        boolean_isPre = true;
                    } else if (childCount == 1) {
                        if (boolean_isTitle) {
                            boolean_isPre = true;
                        }
                    } else if (childCount >= 2) {
                        if (!boolean_isExpanded) {
                            boolean_isMore = true;
                        }
                    }
                    boolean_isClosed = boolean_isPre || boolean_isMore;

                    if (boolean_isClosed) {
                        sendCollapsedBroadcast();
                    }
                }

                // API 16 is the first level with expanded notifications, so both broadcasts are
                // sent only from there on.
                if (boolean_isExpanded) {
                    if (Build.VERSION.SDK_INT >= 16)
                        sendBroadcast(new Intent("com.zscf.action.notification_expanded"));
                }
                break;
            // The flags are not reset here. Once expanded has been seen, content changes are
            // ignored until the next window-state change. Sources with fewer than 2 children send
            // nothing.
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                TAG_Event = "TYPE_WINDOW_CONTENT_CHANGED";
                if (accessibilitynodeinfo != null && !boolean_isExpanded) {
                    if (accessibilitynodeinfo.getChildCount() >= 2) {
                        scanNode(accessibilitynodeinfo);
                        if (boolean_isExpanded) {
                            boolean_isClosed = false;
                        } else {
                            boolean_isClosed = true;
                        }
                    }

                    if (boolean_isClosed) {
                        sendCollapsedBroadcast();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Send collapsed broadcast.
     */
    private void sendCollapsedBroadcast() {
        if (Build.VERSION.SDK_INT >= 16)
            sendBroadcast(new Intent("com.zscf.action.notification_collapsed"));
    }

    /**
     * Scan node.
     *
     * @param accessibilitynodeinfo the accessibilitynodeinfo
     */
    private void scanNode(AccessibilityNodeInfo accessibilitynodeinfo) {
        // Depth-first walk in which only leaves are tested. A match needs text exactly equal to
        // app_name, and an expanded match also needs a bounds-in-parent height equal to the
        // dimension.
        if (accessibilitynodeinfo.getChildCount() == 0) {
            if (accessibilitynodeinfo != null
                    && accessibilitynodeinfo.getText() != null) {
                if (accessibilitynodeinfo.getText().toString().equals(getResources().getString(R.string.app_name))){
                    // getDimension returns pixels as a float; the cast truncates, so 64.7 becomes
                    // 64 before the exact height comparison.
                    int i = (int) getResources().getDimension(R.dimen.big_noti_title_height);
                    boolean_isTitle = true;
                    Rect rect = new Rect();
                    accessibilitynodeinfo.getBoundsInParent(rect);
                    int h = rect.bottom - rect.top;
                    Log.e(TAG, "height:" + h);
                    if (h == i) {
                        boolean_isExpanded = true;
                    }
                }
            }
        } else {
            for (int i = 0; i < accessibilitynodeinfo.getChildCount(); i++) {
                // Null children are skipped.
                if (accessibilitynodeinfo.getChild(i) != null)
                    scanNode(accessibilitynodeinfo.getChild(i));
            }
        }
    }

}
