/*
 * Builds the home page: a grid of four menu icons, a flipper that cycles notice texts from the
 * login session, and a three-column grid of market names taken from AppConfig's security entries.
 * Which page layout and which menu item layout are used depends on the orientation when the view
 * is created. Clicks on both grids go to listener objects that are given this fragment, and
 * onMenuItemClick maps icon positions to actions. Event 880 makes the menu adapter rebind its
 * items, and onResume marks page 36864 as current in AppConfig.
 */
package com.lorsaren.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.util.AndroidUtils;
import com.auth.login.AppConfig;
import com.game.net.login.StringTriple;
import com.game.net.records.SecurityEntry;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.adapter.TextLabelAdapter;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.market.TestMainActivity;
import com.lorsaren.market.TestQuoteActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainPageFragment extends BaseFragment {

    private GridView gridImage;
    private ViewFlipper noticeFlipper;
    private GridView textGrid;

    SimpleAdapter menuAdapter;
    private TextLabelAdapter categoryAdapter;

    private boolean isPortrait = true;

    /** 处理主菜单点击 */
    void onMenuItemClick(int position) {
        switch (position) {
            case 0:
                if (!AppConfig.getInstance().hasWatchList()) {
                    Notifier.showMessage("当前没有自选！");
                    break;
                }
                ((TestMainActivity) getActivity()).startActivityWithType(TestQuoteActivity.class, -3);
                break;
            case 1:
                // Position 1 opens the quote list only when showWarningIfNeeded returns false; it
                // stores -2 in GlobalConfig.quoteListType first and then starts type -2.
                if (!AndroidUtils.showWarningIfNeeded(getActivity())) {
                    GlobalConfig.quoteListType = -2;
                    ((TestMainActivity) getActivity()).startActivityWithType(TestQuoteActivity.class, -2);
                }
                break;
            case 2: {
                MenuActionHandler.getInstance().handleMenuAction(getActivity(), 424);
                break;
            }
            case 3: {
                MenuActionHandler.getInstance().handleMenuAction(getActivity(), 415);
                break;
            }
            default:
                break;
        }
    }

    static int getMarketId(int position) {
        // position must be a valid index into securityEntries; getMarketNames lists names in the
        // same order, so market grid position n maps to entry n.
        return AppConfig.getInstance().securityEntries[position].market;
    }

    private static String[] getMarketNames() {
        SecurityEntry[] security = AppConfig.getInstance().securityEntries;
        // Null entries give null, and onCreateView then leaves the market grid without an adapter;
        // an empty array gives an empty name array.
        if (security == null) {
            return null;
        } else {
            int i = security.length;
            String[] marketNames = new String[i];
            for (int j = 0; j < i; j++) {
                marketNames[j] = security[j].name;
            }

            return marketNames;
        }
    }

    private void loadNotices() {
        try {
            // Each triple's first string becomes one centred 18sp TextView in the flipper. An
            // exception while reading or adding is logged, the views added so far stay, and
            // flipping is not started.
            StringTriple[] aAdsContents = AppConfig.getInstance().authHandler.getSession().getCodes();
            for (int i = 0, n = aAdsContents.length; i < n; i++) {
                String newsText = aAdsContents[i].first;

                TextView timestamp = new TextView(getActivity());
                timestamp.setText(newsText);
                timestamp.setTextSize(18);
                timestamp.setGravity(Gravity.CENTER);

                noticeFlipper.addView(timestamp);
            }

            noticeFlipper.startFlipping();
        } catch (Exception exception) {
            Log.d("JMarketView", "初始化广告异常，原因是：" + exception.getMessage(), exception);
        }
    }

    @Override
    public final int getPageId() {
        return 36864;
    }

    @Override
    public final void onMessage(String identity, int event) {
        switch (event) {
            case 880: {
                menuAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public final void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Orientation is read once here; isPortrait then picks the column count, gravity, spacing
        // and item layout below, so a rotation only shows up when the view is created again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(R.layout.layout_land_quote, null);

            isPortrait = false;
        } else {
            isPortrait = true;

            view = inflater.inflate(R.layout.layout_main_page, null);
        }

        gridImage = (GridView)view.findViewById(R.id.gridimage);

        noticeFlipper = (ViewFlipper)view.findViewById(R.id.notice);
        textGrid = (GridView)view.findViewById(R.id.gridText);

        if (isPortrait) {
            gridImage.setNumColumns(4);
            gridImage.setGravity(Gravity.CENTER);
            gridImage.setVerticalSpacing(10);
        } else {
            gridImage.setNumColumns(1);
            gridImage.setGravity(Gravity.LEFT);
            gridImage.setHorizontalSpacing(10);
        }

        // The drawable order fixes menu positions 0 to 3, which onMenuItemClick switches on.
        int iMenuImgs[] = new int[] {
                R.drawable.main1,
                R.drawable.main4,
                R.drawable.main3,
                R.drawable.main2 };

        // 生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0, n = iMenuImgs.length; i < n; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", iMenuImgs[i]);
            // Only the third item (index 2) gets the new-message badge: when a new warning is
            // flagged and the warning pop-up is off, or a new message is already flagged. The flag
            // is then set and saved, so the badge stays until something clears it.
            if ((i == 2 && (GlobalConfig.getTradeClient().incomeInfoSettings.newWarning == 1)
                    && (GlobalConfig.getTradeClient().marketSettings.warnHint == 0))
                    || (i == 2 && (GlobalConfig.getTradeClient().incomeInfoSettings.newMessage == 1))) {
                GlobalConfig.getTradeClient().incomeInfoSettings.newMessage=1;
                GlobalConfig.getTradeClient().incomeInfoSettings.save();

                map.put("smallImage", R.drawable.icon_newmessage);
            } else {
                map.put("smallImage", R.drawable.icon_transparent);
            }
            lstImageItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        menuAdapter = isPortrait ? new SimpleAdapter(getActivity(), lstImageItem, R.layout.item_menu, new String[] {
                "itemImage", "smallImage" }, new int[] { R.id.item_image, R.id.small_image }) : new SimpleAdapter(
                getActivity(), lstImageItem, R.layout.land_item_menu, new String[] { "itemImage", "smallImage" },
                new int[] { R.id.item_image, R.id.small_image });

        gridImage.setAdapter(menuAdapter);

        // Only attached when security entries exist; otherwise textGrid keeps no adapter.
        String[] marketNames = getMarketNames();
        if (marketNames != null) {
            categoryAdapter = new TextLabelAdapter(getActivity(), marketNames);
            textGrid.setAdapter(categoryAdapter);
        }

        // Icon taps go through this listener, which receives this fragment.
        gridImage.setOnItemClickListener(new MainPageItemClickListener(this));

        loadNotices();

        // Market names are laid out three per row; the column count and click listener are set
        // even when no adapter was attached.
        textGrid.setNumColumns(3);
        textGrid.setOnItemClickListener(new MainPageQuoteClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.getInstance().setCurrentPage(this.getPageId());
    }
}
