/*
 * Shows the quote table in a separate activity: onCreate borrows the TaxisPanelManager held by the
 * TechnicalLineFragment in DisplayConfig.instance.fragment, moves that manager's table view into
 * this layout and sizes the window around it, and onDestroy empties the layout again.
 * handleMenuCode feeds a fresh quote to the manager on code 89 and shows connection dialogs for
 * codes 80, 81 and 34848.
 */
package com.lorsaren.market.update;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.auth.login.AppConfig;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.fragment.TechnicalLineFragment;
import app.util.AndroidUtils;

/**
 * 报价表显示窗口，详细的行情显示
 */
public class TaxisTableActivity extends ActivityInterface {

    /**
     * Stays null when onCreate could not get the manager from the fragment.
     */
    private TaxisPanelManager taxisManager = null;

    private ViewGroup contentLayout = null;

    /**
     * 延迟100毫秒执行任务
     */
    static void postDelayedTask(TaxisTableActivity activity) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        new Handler().postDelayed(new DelayedTask(activity), 100L);
    }

    @Override
    public final void handleMenuCode(int code) {
        // The base class handles the code first; the cases below add this screen's own reaction.
        super.handleMenuCode(code);

        switch (code) {
        // Each connection code (80, 81, 34848) shows its dialog only when it cannot be deferred.
        case 80:
            if (!deferUntilReadyWithCode(code))
                DialogHelper.showDisconnectDialog(this);
            break;

        case 89:
            try {
                FuturesNowData message = new FuturesNowData();

                // Starts from the current quote, then reloads from the option table's underlying
                // quote when the high byte of the page shown is 0x72 (options).
                message.copyFrom(AppConfig.getInstance().currentData);

                if (((AppConfig.getInstance().viewFlags & 0xff00) == 0x7200)) {

                    message.copyFrom(AppConfig.getInstance().optionTable.getSummary());
                }

                // A missing slot or manager throws here, and the empty catch drops the update,
                // leaving the table as it was.
                ItemData commodity = DataCache.getInstance()
                        .findSlot(message.depthBook.code.marketCode);
                // AndroidUtils.toCategory turns the commodity quality into the category that picks
                // the stock, forex, index, options or futures table.
                taxisManager.onTaxisData(message,
                        commodity.option,
                        AndroidUtils.toCategory(commodity.quality));

            } catch (Exception e) {
            }
            break;

        case 81:
            if (!deferUntilReadyWithCode(code)) {
                DialogHelper.showKickedDialog(this);
                // Login status is cleared only after the dialog is shown, and only when the code
                // wasn't deferred.
                AppConfig.getInstance().loginStatus = 0;
            }
            break;

        case 34848:
            if (!deferUntilReadyWithCode(code)) {
                // Marks TradeManager as refreshing before the retry dialog appears.
                TradeManager.getInstance().refreshing = true;
                DialogHelper.showDisconnectRetryDialog(this);
            }
            break;
            
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TaxisTableActivity", "onCreate()");

        setContentView(R.layout.layout_taxis_table);

        try {
            TechnicalLineFragment fragment = (TechnicalLineFragment) DisplayConfig.instance.fragment;
            taxisManager = fragment.getTaxisHead();
        } catch (Exception e) {
            Log.e("TaxisTableActivity", "无法获取盘口信息管理器。", e);
            // finish() does not stop this method, so return at once without a manager.
            finish();
            return;
        }

        // 显示子面板
        ViewGroup view = (ViewGroup) taxisManager.getPanelView();

        contentLayout = (ViewGroup) findViewById(R.id.taxis_table_content_layout);
        RelativeLayout contentRoot;

        ViewGroup.LayoutParams params;

        View title;
        View cancelLayout;
        View cancel;

        title = findViewById(R.id.taxis_table_title);
        contentRoot = (RelativeLayout) findViewById(R.id.taxis_table_layout_root);
        cancelLayout = findViewById(R.id.taxis_table_cancel_layout);

        cancel = findViewById(R.id.taxis_table_cancel);
        cancel.setOnClickListener(new CloseClickListener(this));

        // Outer radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the top corners stay square and the bottom ones get radius 7.
        RoundRectShape rr = new RoundRectShape(new float[] { 0, 0, 0, 0, 7, 7, 7, 7 }, null, null);
        ShapeDrawable dd = new ShapeDrawable(rr);
        dd.getPaint().setColor(0xff999999);
        dd.getPaint().setStyle(Paint.Style.FILL);
        cancelLayout.setBackgroundDrawable(dd);

        // Measuring first makes getMeasuredHeight valid before any layout pass, as the height sums
        // below need it.
        AndroidUtils.measureView(cancelLayout);
        AndroidUtils.measureView(title);
        
        AndroidUtils.measureView(view);
        
        // Table height is capped at half the display: on a 1920-pixel display a 1200-pixel table
        // gets 960, while a 600-pixel one keeps 600.
        int maxHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
        int minHeight = view.getMeasuredHeight();

        int height = minHeight > maxHeight ? maxHeight : minHeight;

        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        view.setLayoutParams(params);

        try {
            // A view may have only one parent, so it is taken out of wherever an earlier screen
            // put it; with no parent, removeView on null throws and is ignored.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        } catch (Exception e) {
        }

        contentLayout.addView(view);

        int space = (int) (20 + 5);

        params = contentRoot.getLayoutParams();
        // Window root height is title plus cancel button plus the capped table plus 25 spare
        // pixels.
        params.height = title.getMeasuredHeight() + cancel.getMeasuredHeight() + height + space;
        contentRoot.setLayoutParams(params);

        Notifier.showMessageRes(89);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the shared table view so a later TaxisTableActivity can add it again; the null
        // check covers the early return in onCreate.
        if (contentLayout != null)
            contentLayout.removeAllViews();

        Log.d("TaxisTableActivity", "onDestroy()");
    }
}
