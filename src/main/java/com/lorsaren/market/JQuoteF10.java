/*
 * Dialog-style screen that shows F10 text for the current contract. onCreate removes the title
 * bar, binds the views, starts F10LoadTask and sets the window title. handleMenuCode with code 897
 * later fills in the text from the session.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.ActivityInterface;
import app.util.CommonUtils;

public class JQuoteF10 extends ActivityInterface {
    private TextView titleView;
    TextView contentView;
    TextView loadingView;
    private Button closeButton;
    ProgressBar progressBar;
    ScrollView scrollView;
    ImageView infoImage;
    RelativeLayout loadingLayout;


    AppConfig session;
    boolean dataLoaded = false;

    static void markDataLoaded(JQuoteF10 activity) {
        activity.dataLoaded = true;
    }

    /**
     * Code 81 hides the loading view before running the shared menu action.
     */
    @Override
    public final void handleMenuCode(int code) {
        super.handleMenuCode(code);
        switch (code) {
            case 81:
                hideLoading();
                MenuActionHandler.getInstance().handleMenuAction(this, code);
                break;
            case 897:
                // Code 897 marks the data as loaded and shows the scroll view. Only non-empty
                // content replaces the loading layout, and the text is then left-aligned (gravity
                // 3 is LEFT).
                this.dataLoaded = true;
                String content = this.session.getF10Content();
                this.scrollView.setVisibility(0);
                if (!content.equals("")) {
                    this.loadingLayout.setVisibility(8);
                    this.scrollView.setVisibility(0);
                    this.contentView.setText(content);
                    this.contentView.setGravity(3);
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE, requested before setContentView as the platform requires.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.layout_dialog_f10);
        this.titleView = (TextView) this.findViewById(R.id.tvf10title);
        this.contentView = (TextView) this.findViewById(R.id.tvf10content);
        this.loadingView = (TextView) this.findViewById(R.id.tvf10loading);
        this.closeButton = (Button) this.findViewById(R.id.btnf10close);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pbf10);
        this.scrollView = (ScrollView) this.findViewById(R.id.sviewf10);
        this.infoImage = (ImageView) this.findViewById(R.id.ivinfof10);
        this.loadingLayout = (RelativeLayout) this.findViewById(R.id.rlayf10);
        (new F10LoadTask(this, (byte) 0)).execute();
        this.session = AppConfig.getInstance();
        String stockName = this.session.getStockName();
        // The mask keeps bits 8–15 of viewFlags, so any value from 29184 to 29439 matches. In that
        // case, as when there is no current contract, the name comes from the option table
        // summary.
        if (this.session.getCurrentContract() == null || (this.session.viewFlags & 0xff00) == 29184) {
            stockName = "";

            try {
                // Any failure while reading that name leaves it empty.
                stockName = CommonUtils.swapByteOrderToString(this.session.optionTable.getSummary().depthBook.name);
            } catch (Exception e) {
            }
        }

        // A non-empty name becomes " - name", so the title reads either F10 alone or F10 - name.
        if (!stockName.equals("")) {
            stockName = " - " + stockName;
        }

        this.titleView.setText("F10" + stockName);
        this.closeButton.setOnClickListener(new F10CloseClickListener(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
