/*
 * Settings screen with six rows, each a HashMap of title, explanation, value text and arrow icon
 * that a SimpleAdapter binds to the row layout. onCreate copies six marketSettings fields into
 * currentValues and savedValues and builds the rows; showOptionPopup drops an option list under a
 * row and hands its index and window to ChildSetUpPopupItemClickListener, and updateItem rebuilds
 * one row from a value array. The options menu is replaced by a PopupWindow with an icon grid,
 * rebuilt each time the menu is requested. onPause clears the check-button flag and saves
 * marketSettings.
 */
package com.lorsaren.system;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.adapter.MenuIconAdapter;
import com.lorsaren.codequery.QueryConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class JQuoteChildSetUp extends ActivityInterface {
    /**
     * Points at the most recently created screen; this class sets it in onCreate and never clears
     * it.
     */
    public static JQuoteChildSetUp instance = null;
    private ListView menuListView;
    private View menuView;
    private LayoutInflater inflater;
    PopupWindow menuPopup;
    private GridView menuGrid;

    /**
     * Inflates layout_menu into a new PopupWindow as wide as its parent and as tall as its content
     * (-1 and -2), focusable so it takes key events, and binds menuAdapter plus key and item
     * listeners to its grid. Each call replaces menuPopup and menuGrid.
     */
    final void stopSuspendService() {
        this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        this.menuView = this.inflater.inflate(R.layout.layout_menu, null);
        this.menuPopup = new PopupWindow(this.menuView, -1, -2);
        this.menuPopup.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.moretwobg));
        this.menuPopup.setFocusable(true);
        this.menuGrid = ((GridView) this.menuView
                .findViewById(R.id.menuGridChange));
        this.menuGrid.setAdapter(this.menuAdapter);
        this.menuGrid
                .setOnKeyListener(new ChildSetUpKeyListener(this));
        this.menuGrid
                .setOnItemClickListener(new ChildSetUpItemTypeClickListener(this));
    }

    private DisplayMetrics metrics;
    String[] itemTitles = { "自选保存", "启动显示页面", "自动登录", "消息中心提醒","预警信息提醒", "离线消息推送" };
    String[] itemExplains = { "选择保存设置的位置", "选择首页显示内容", "是否打开自动登录", "是否弹出消息对话框","是否弹出预警对话框", "退出登录是否接收推送消息" };
    /**
     * Option labels per row, in itemTitles order; each row's stored value indexes its pair, so it
     * must be 0 or 1. Row 1's second label is completed with the current title in showOptionPopup.
     */
    String[][] itemValues = { { "服务器   ", "客户端   " },
            { "恢复默认:主界面", "保留当前:" },
            { "关闭   ", "开启   " },
            { "关闭   ", "开启   " },
            {"关闭   ", "开启   "},
            { "关闭   ", "开启   " }};
    // 定义多个Item的集合
    ArrayList itemList = null;
    HashMap currentItem = null;
    // 保存列表Map的适配器
    SimpleAdapter itemAdapter = null;
    /**
     * Base width for the option popups, set in onCreate to three times QueryConfig.codeWidth.
     */
    int itemWidth;
    private Button checkButton;
    private int checkFlag;

    /**
     * Working values, one per row in itemTitles order.
     */
    int[] currentValues = null;
    /**
     * Snapshot of the values loaded in onCreate, kept apart from currentValues.
     */
    private int[] savedValues = null;

    /**
     * One adapter instance serves every menu grid built by stopSuspendService.
     */
    MenuIconAdapter menuAdapter = new MenuIconAdapter(this, 36864);

    // 用选中的值刷新列表中的一项
    static void updateItem(JQuoteChildSetUp up, int index, int[] values) {
        // Builds a new map rather than editing the old one and swaps it into itemList at the same
        // index; the change shows only after itemAdapter is notified, which this method leaves to
        // the caller.
        up.currentItem = new HashMap();
        up.currentItem.put("ItemTitle", up.itemTitles[index]);
        up.currentItem.put("ItemExplain", up.itemExplains[index]);
        if (index == 1) {
            // Row 1 shows "默认" (default) plus three spaces for value 0, and currentTitle plus
            // three spaces for any other value; it never reads itemValues.
            if (values[index] == 0) {
                up.currentItem.put("ItemText", "默认   ");
            } else {
                up.currentItem.put("ItemText",
                        new StringBuilder(String.valueOf(GlobalConfig.getTradeClient().marketSettings.currentTitle))
                                .append("   ").toString());
            }
        } else {
            up.currentItem.put("ItemText", up.itemValues[index][values[index]]);
        }
        up.currentItem.put("ItemImage", R.drawable.arraw_right);
        up.itemList.set(index, up.currentItem);
    }

    // 在列表项下方弹出可选值
    static void showOptionPopup(JQuoteChildSetUp up, View view, int index) {
        View popupView = LayoutInflater.from(up.getApplicationContext()).inflate(R.layout.popwin, null);
        int width = up.itemWidth;
        // Row 1 gets a wider popup: with codeWidth 100, itemWidth is 300 and row 1's popup is 300
        // * 5 / 3 = 500 pixels.
        int popupWidth = index == 1 ? up.itemWidth * 5 / 3 : width;
        // The last argument makes the popup focusable, so it takes touches and the back key.
        PopupWindow window = new PopupWindow(popupView, popupWidth, -2, true);
        TextView anchorView = (TextView) view.findViewById(R.id.textview);
        window.setContentView(popupView);
        // A background drawable is what lets a PopupWindow close on a touch outside it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(anchorView);
        ListView optionList = (ListView) popupView.findViewById(R.id.viewba);
        ArrayList options = new ArrayList();
        for (int i = 0; i < up.itemValues[index].length; i++) {
            options.add(up.itemValues[index][i]);
        }
        if (index == 1) {
            if (!GlobalConfig.getTradeClient().marketSettings.currentTitle.equals("默认")) {
                // Replaces the second option (index is 1 here): with currentTitle 自选 it reads
                // "保留当前:自选", and when currentTitle is "默认" it reads "保留当前:主界面".
                options.set(index, new StringBuilder(String.valueOf(up.itemValues[index][1]))
                        .append(GlobalConfig.getTradeClient().marketSettings.currentTitle).toString());
            } else {
                options.set(index, new StringBuilder(String.valueOf(up.itemValues[index][1]))
                        .append("主界面").toString());
            }
        }
        optionList.setAdapter(new ArrayAdapter(up, R.layout.innertext, options));
        optionList.setCacheColorHint(0);
        // The listener gets the row index and this window; nothing else in this class keeps the
        // window.
        optionList.setOnItemClickListener(new ChildSetUpPopupItemClickListener(up, index, window));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quotechildsetup);
        setTitle("参数设置");
        instance = this;
        // Marks this screen as 5 in the shared GlobalConfig.selectedIndex; the upgrade screen sets
        // 6.
        GlobalConfig.selectedIndex = 5;

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        itemWidth = QueryConfig.codeWidth * 3;

        // 保存当前值数组
        currentValues = new int[6];
        // 保存上次保存值数组
        savedValues = new int[6];
        currentValues[0] = GlobalConfig.getTradeClient().marketSettings.quoteSaveLocation;
        currentValues[1] = GlobalConfig.getTradeClient().marketSettings.enterType;
        currentValues[2] = GlobalConfig.getTradeClient().marketSettings.autoSave;
        currentValues[3] = GlobalConfig.getTradeClient().marketSettings.infoHint;
        currentValues[4] = GlobalConfig.getTradeClient().marketSettings.warnHint;
        currentValues[5] = GlobalConfig.getTradeClient().marketSettings.pushSwitch;

        savedValues[0] = GlobalConfig.getTradeClient().marketSettings.quoteSaveLocation;
        savedValues[1] = GlobalConfig.getTradeClient().marketSettings.enterType;
        savedValues[2] = GlobalConfig.getTradeClient().marketSettings.autoSave;
        savedValues[3] = GlobalConfig.getTradeClient().marketSettings.infoHint;
        savedValues[4] = GlobalConfig.getTradeClient().marketSettings.warnHint;
        // Slot 5 copies currentValues[5] instead of rereading pushSwitch, which gives the same
        // value at this point.
        savedValues[5] = currentValues[5];

        itemList = new ArrayList();
        int length = itemTitles.length;
        for (int i = 0; i < length; i++) {
            int[] values = currentValues;
            currentItem = new HashMap();
            currentItem.put("ItemTitle", itemTitles[i]);
            currentItem.put("ItemExplain", itemExplains[i]);
            // Row 1 here always shows currentTitle plus three spaces, whatever enterType holds,
            // unlike updateItem, which shows the default label for 0.
            if (i == 1) { // 启动显示页面
                int num = GlobalConfig.getTradeClient().marketSettings.enterType;
                num = (num != 1) ? GlobalConfig.getTradeClient().marketSettings.enterType
                        : 1;
                currentItem
                        .put("ItemText",
                                (new StringBuilder(
                                        String.valueOf(GlobalConfig
                                                .getTradeClient().marketSettings.currentTitle)))
                                        .append("   ").toString());
            } else {
                // Rows 0 and 2 to 5 index itemValues with the stored setting, so a stored value
                // outside 0 or 1 throws ArrayIndexOutOfBoundsException here.
                currentItem.put("ItemText", itemValues[i][values[i]]);
            }
            currentItem.put("ItemImage", R.drawable.arraw_right);
            itemList.add(currentItem);
        }

        // The key array and the view id array are paired by position: title, explanation, value
        // text, arrow image.
        itemAdapter = new SimpleAdapter(this, itemList,
                R.layout.layout_quotechildsetup_mlist, new String[] {
                "ItemTitle", "ItemExplain", "ItemText",
                "ItemImage" }, new int[] {
                R.id.titleview, R.id.titleexplain, R.id.textview,
                R.id.imgview });

        menuListView = (ListView) findViewById(R.id.mlstview);
        menuListView.setAdapter(itemAdapter);
        menuListView.setCacheColorHint(0);
        menuListView.setOnItemClickListener(new ChildSetUpItemClickListener(this));

        checkButton = (Button) findViewById(R.id.button_check);
        // The check button is shown only when buttonCheck is 1; onPause resets it to 0, so it
        // shows once per enable.
        checkFlag = GlobalConfig.getTradeClient().marketSettings.buttonCheck;
        if (checkFlag == 1) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }
        checkButton.setOnClickListener(new CheckClickListener(this));

        // 保存
        (findViewById(R.id.btnsetupsave)).setOnClickListener(new ChildSetUpSaveClickListener(this));

        // 显示菜单
        (findViewById(R.id.btnsetupmenu)).setOnClickListener(new ChildSetUpShowPopupClickListener(this));

        // 返回
        (findViewById(R.id.btnsetupback)).setOnClickListener(new ChildSetUpFinishClickListener(this));
    }

    /**
     * Reacts to codes after the base class handles them: 4 shows pendingTitle, or a re-login
     * dialog whose OK goes to ChildSetUpDialogOkListener when pendingTitle contains "密码修改成功"
     * (password changed); 37 shows pendingTitle under the app name; 80 shows the kicked dialog
     * unless deferUntilReadyWithCode takes the code.
     */
    @Override
    public final void handleMenuCode(int paramInt) {
        super.handleMenuCode(paramInt);
        switch (paramInt) {
            default:
                break;
            case 4:
                if (this.pendingTitle.contains("密码修改成功"))
                    new AlertDialog.Builder(this)
                            .setIcon(null)
                            .setTitle(R.string.app_name)
                            .setMessage("密码修改成功，请重新登录！")
                            .setNegativeButton(
                                    "确定",
                                    new ChildSetUpDialogOkListener(this)).show();
                else
                    new AlertDialog.Builder(this).setIcon(null)
                            .setTitle("提示信息").setMessage(this.pendingTitle)
                            .setNegativeButton("确定", null).show();
                break;
            case 37:
                new AlertDialog.Builder(this).setIcon(null)
                        .setTitle(R.string.app_name).setMessage(this.pendingTitle)
                        .setNegativeButton("确定", null).show();
                break;
            case 80:
                if (!deferUntilReadyWithCode(paramInt))
                    DialogHelper.showKickedDialog(this);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds a fresh popup and refreshes the grid; the placeholder item keeps the menu
        // non-empty, so the system still opens it and onMenuOpened is reached.
        stopSuspendService();
        menuAdapter.notifyDataSetChanged();
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        stopSuspendService();
        menuAdapter.notifyDataSetChanged();
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                menuPopup.showAtLocation((View) this.findViewById(R.id.mainlayout),
                        Gravity.BOTTOM | Gravity.LEFT, 0, QueryConfig.codeSize);
                Log.e("BOTTOM_BTN_HEIGHT", QueryConfig.codeSize + "");
            }
        }
        // Returning false keeps the system menu panel closed, so only the popup appears, anchored
        // bottom-left with a vertical offset of QueryConfig.codeSize.
        return false;
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including leaving the app with this screen open, and saves all of
        // marketSettings, not just the flag.
        GlobalConfig.getTradeClient().marketSettings.buttonCheck = 0;
        GlobalConfig.getTradeClient().marketSettings.save();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; the event still goes to super after finish().
        if (4 == paramInt) {
            finish();
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
