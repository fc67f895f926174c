/*
 * Base activity for screens with an optional custom title bar and a grid popup menu. onCreate
 * requests the window feature from getTitleFeature and lets the subclass set its content. For the
 * custom title, it then binds the title buttons, whose clicks onClick routes to overridable hooks.
 * The popup is built in onCreateOptionsMenu and toggled in onMenuOpened in place of the system
 * menu. handleMenuCode turns codes into toasts and dialogs, and the back key, real or from the
 * return button, goes through handleBack.
 */
package com.lorsaren.market;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ViewGroupTestActivity;
import com.lorsaren.adapter.MenuIconAdapter;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.QueryConfig;
import app.util.CommonUtils;

public abstract class CommonActivity extends ActivityInterface implements View.OnClickListener {
    protected Button dropDownButton;
    /**
     * Style code that showMenu reads to pick the popup background, and that is also passed to the
     * menu adapter and to onStateRefresh on each resume. The default, 36864, matches neither
     * special value in showMenu, so the default background is used.
     */
    public int getStyleFlag() {
        return 36864;
    }

    /**
     * Shared AppConfig instance assigned in onCreate; handleBack reads its viewFlags, so it must
     * not run before onCreate.
     */
    protected AppConfig session;
    /**
     * Title-bar buttons are looked up and given this activity as click listener only when the
     * custom title is installed; otherwise they stay null.
     */
    protected Button backButton;
    protected Button nextButton;
    protected Button customTitleNameButton;
    protected Button longTitleButton;
    protected Button returnButton;
    protected Button tradeButton;
    protected ImageButton notificationButton;
    protected ImageButton systemSetupButton;
    protected ViewGroup customTitleLayout;
    /**
     * Null until showMenu first runs; each call to showMenu replaces it with a new popup.
     */
    PopupWindow menuPopup;

    /**
     * With the default getCustomView, the popup is shown only when this view is set, because it
     * serves as the anchor.
     */
    protected View customView;

    // Runs the shared menu action for the given code on this activity.
    static boolean runMenuAction(CommonActivity activity, int code) {
        return MenuActionHandler.getInstance().handleMenuAction(activity, code);
    }

    /** Whether the popup menu has been built and is showing. */
    final boolean isPopupShowing() {
        return menuPopup != null && menuPopup.isShowing();
    }

    /**
     * Assumes showMenu has built the popup; unlike isPopupShowing, it does not check for null.
     */
    final void closePopup() {
        menuPopup.dismiss();
    }

    protected View getCustomView() {
        return this.customView;
    }

    /**
     * Builds the popup and its grid but does not show it; showMenuAtBottom does that.
     */
    public final void showMenu() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_menu, null);
        menuPopup = new PopupWindow(view, -1, -2);
        // Background chosen by style code: 36608 and 28672 each have their own drawable, and any
        // other code gets the default one.
        if (getStyleFlag() == 36608) {
            menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.more_halfbg));
        } else if (this.getStyleFlag() == 28672) {
            menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.more_3linebg));
        } else {
            menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.moretwobg));
        }

        // Focusable so that the popup's grid can receive key events for its key listener.
        menuPopup.setFocusable(true);
        GridView gridView = (GridView) view.findViewById(R.id.menuGridChange);
        MenuIconAdapter menuAdapter = new MenuIconAdapter(this, this.getStyleFlag());
        gridView.setAdapter(menuAdapter);
        gridView.setOnKeyListener(new BackKeyDismissListener(this));
        gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    public final void showMenuAtBottom() {
        View anchor = this.getCustomView();
        if (anchor != null) {
            // Gravity 83 is BOTTOM|LEFT (80 | 3), and the y offset comes from
            // QueryConfig.codeSize. Requires showMenu to have run.
            this.menuPopup.showAtLocation(anchor, 83, 0, QueryConfig.codeSize);
        }

    }

    /**
     * onKeyDown returns this value for the back key without calling the superclass, so a false
     * result leaves back unhandled there.
     */
    protected boolean handleBack() {
        // The exit dialog appears only when the page shown is 36864 (home); otherwise back is not
        // consumed.
        if (session.viewFlags == 36864) {
            showExitDialog(this);
            return true;
        }
        return false;
    }

    /**
     * Called between requestWindowFeature and setFeatureInt in onCreate; for a custom title, the
     * platform requires setContentView to fall inside that window.
     */
    protected abstract void initContentView();

    /**
     * Schedules ViewGroupTestActivity to launch through an RTC alarm 1000 ms from now, then ends
     * the process with System.exit(1). AlarmManager holds the alarm, so it fires after the process
     * is gone. accumulateStats runs before anything is torn down.
     */
    protected final void restartApp() {
        this.accumulateStats();
        Intent intent = new Intent(this, ViewGroupTestActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 268435456);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        System.exit(1);
    }

    /**
     * Lets the superclass handle the code first, then reacts to the codes below; any other code
     * gets no extra handling here.
     */
    @Override
    public void handleMenuCode(int code) {
        super.handleMenuCode(code);
        switch (code) {
            // Codes 0, 37 and 1110 show pendingTitle as a toast, a dialog or an alert.
            case 0:
                DialogHelper.showToast(this, this.pendingTitle);
                break;
            case 4:
                // If pendingTitle contains the password-changed text, a fixed message is shown
                // whose OK button runs ConfirmClickListener2. Any other text is shown in a plain
                // dialog whose OK button only closes it.
                if (this.pendingTitle.contains("密码修改成功")) {
                    (new AlertDialog.Builder(this)).setIcon(null).setTitle(R.string.app_name).setMessage("密码修改成功， 点“确定”后将跳转到登录界面！").setNegativeButton("确定", new ConfirmClickListener2(this)).show();
                } else {
                    (new AlertDialog.Builder(this)).setIcon(null).setTitle("提示信息").setMessage(this.pendingTitle).setNegativeButton("确定", null).show();
                }
                break;
            case 21:
                // The network error dialog appears only when deferUntilReadyWithCode returns
                // false; code 80 follows the same pattern with the kicked dialog.
                if (!deferUntilReadyWithCode(code)) {
                    DialogHelper.showNetworkError(this);
                }

                // This return ends the method just as break would, since nothing follows the
                // switch.
                return;
            case 37:
                (new AlertDialog.Builder(this)).setIcon(null).setTitle(R.string.app_name).setMessage(this.pendingTitle).setNegativeButton("确定", null).show();
                break;
            case 80:
                if (!deferUntilReadyWithCode(code)) {
                    DialogHelper.showKickedDialog(this);
                }
                break;
            case 81:
                runMenuAction(this, code);
                break;
            case 1110:
                DialogHelper.showAlert(this, "温馨提示", this.pendingTitle);
                break;
            case 34848:
                // Code 34848 only clears the refreshing flag on the shared TradeManager.
                TradeManager.getInstance().refreshing = false;
        }

    }

    /**
     * Hook called from onResume with getStyleFlag(); it is empty by default.
     */
    protected void onStateRefresh(int styleFlag) {
    }

    /**
     * Dispatches title-bar clicks by view id; btnTitleDropDown and btnLongTitleName both go to
     * onTitleName.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                this.onTitleBack();
                break;
            case R.id.btnTitleDropDown:
                this.onTitleName();
                break;
            case R.id.btnTitleNext:
                this.onTitleNext();
                break;
            case R.id.btnTitleReturn:
                // Action 0 is ACTION_DOWN and code 4 is KEYCODE_BACK, so the return button takes
                // the same handleBack path as the hardware back key.
                KeyEvent event = new KeyEvent(0, 4);
                this.onKeyDown(4, event);
                break;
            case R.id.btnTitleTrade:
                this.onTitleTrade();
                break;
            case R.id.btnTitleNotification:
                this.onTitleNotification();
                break;
            case R.id.btnTitleSystemSetup:
                this.onTitleSystemSetup();
                break;
            case R.id.btnLongTitleName:
                onTitleName();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayConfig.initFontSize(this);
        this.session = AppConfig.getInstance();
        // requestWindowFeature must come before setContentView, which the subclass calls in
        // initContentView.
        int titleFeature = getTitleFeature();
        this.requestWindowFeature(titleFeature);
        this.getIntent().getExtras();
        // Subclasses set their content view here, after the window feature and before the title.
        this.initContentView();
        // getTitleFeature's default of 7 equals FEATURE_CUSTOM_TITLE, so this branch runs unless a
        // subclass overrides it.
        if (Window.FEATURE_CUSTOM_TITLE == titleFeature) {
            // setFeatureInt comes after the content view, as the platform requires for a custom
            // title.
            this.getWindow().setFeatureInt(titleFeature, R.layout.layout_customtitle);
            this.customTitleLayout = (ViewGroup) this.findViewById(R.id.customtitlelayout);
            this.backButton = (Button) this.findViewById(R.id.btnTitleBack);
            this.nextButton = (Button) this.findViewById(R.id.btnTitleNext);
            this.customTitleNameButton = (Button) this.findViewById(R.id.btnCustomTitleName);
            this.longTitleButton = (Button) this.findViewById(R.id.btnLongTitleName);
            this.dropDownButton = (Button) this.findViewById(R.id.btnTitleDropDown);
            this.returnButton = (Button) this.findViewById(R.id.btnTitleReturn);
            this.tradeButton = (Button) this.findViewById(R.id.btnTitleTrade);
            this.notificationButton = (ImageButton) this.findViewById(R.id.btnTitleNotification);
            this.systemSetupButton = (ImageButton) this.findViewById(R.id.btnTitleSystemSetup);
            this.backButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.customTitleNameButton.setOnClickListener(this);
            this.longTitleButton.setOnClickListener(this);
            this.dropDownButton.setOnClickListener(this);
            this.returnButton.setOnClickListener(this);
            this.tradeButton.setOnClickListener(this);
            this.notificationButton.setOnClickListener(this);
            this.systemSetupButton.setOnClickListener(this);
            // Runs after every title button is bound, so subclasses can adjust the buttons here.
            this.onTitleReady();
        }

        try {
            // A failure to stamp the start of the online time is deliberately ignored so that
            // creation can go on.
            GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused = CommonUtils.getServerTime();
        } catch (Exception e) {
        }

    }

    /**
     * Builds the popup, then adds one placeholder item titled menu so that the options menu has
     * content.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.showMenu();
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode ? this.handleBack() : super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the popup and returns false, which keeps the system menu panel from opening; before
     * showMenu has run, it does nothing.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (this.menuPopup != null) {
            if (this.menuPopup.isShowing()) {
                this.menuPopup.dismiss();
            } else {
                this.showMenuAtBottom();
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onStateRefresh(this.getStyleFlag());
    }

    /**
     * Returns 7, which is Window.FEATURE_CUSTOM_TITLE; override this to request another feature
     * and skip the custom title.
     */
    protected int getTitleFeature() {
        return 7;
    }

    protected void onTitleReady() {
    }

    protected void onTitleNext() {
    }

    protected void onTitleBack() {
    }

    /**
     * Writes the text only into visible buttons, clears hidden ones and skips null buttons. The
     * superclass is not called, so the window's own title is left alone.
     */
    @Override
    public void setTitle(int resId) {
        if (this.longTitleButton != null) {
            if (this.longTitleButton.getVisibility() == 0) {
                this.longTitleButton.setText(resId);
            } else {
                this.longTitleButton.setText("");
            }
        }

        if (this.customTitleNameButton != null) {
            if (this.customTitleNameButton.getVisibility() == 0) {
                this.customTitleNameButton.setText(resId);
            } else {
                this.customTitleNameButton.setText("");
            }
        }


    }

    /**
     * Same rule as setTitle(int) but without null checks, so it needs the custom title to have
     * been installed.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (this.longTitleButton.getVisibility() == 0) {
            this.longTitleButton.setText(title);
        } else {
            this.longTitleButton.setText("");
        }

        if (this.customTitleNameButton.getVisibility() == 0) {
            this.customTitleNameButton.setText(title);
        } else {
            this.customTitleNameButton.setText("");
        }
    }

    protected void onTitleName() {
    }

    protected void onTitleTrade() {
    }

    protected void onTitleNotification() {
    }

    protected void onTitleSystemSetup() {
    }

    protected void onInfoChanged(int styleFlag) {
    }

    public final Button getLongTitleButton() {
        return this.longTitleButton;
    }

    /**
     * Prefers the visible long title. Otherwise it returns the custom title button's text even if
     * that button is hidden, in which case setTitle has left it as an empty string. Falls back to
     * the app name when either needed button is null.
     */
    public CharSequence getTitleText() {
        if (this.longTitleButton != null) {
            if (this.longTitleButton.getVisibility() == 0) {
                return this.longTitleButton.getText();
            }

            if (this.customTitleNameButton != null) {
                return this.customTitleNameButton.getText();
            }
        }

        return this.getString(R.string.app_name);
    }
}
