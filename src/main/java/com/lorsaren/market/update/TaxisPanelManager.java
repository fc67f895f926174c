/*
 * Routes quote records to one of several table panels picked by market category (0 stock, 2 forex,
 * 3 index, 4 options, anything else futures), creating each panel on first use and keeping it for
 * later calls. onTaxisData also forwards each record to any attached subPanel and stores the
 * category in currentMode, which getPanelView reads to return the matching table.
 * openTaxisActivity starts TaxisTableActivity, which takes a manager from the current
 * TechnicalLineFragment and moves getPanelView's view into its own layout.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;

/**
 * 盘口行情显示面板
 */
public final class TaxisPanelManager extends TaxisSubPanel {
    
    /**
     * 期货行情面板视图
     */
    private FutureQuoteView futuresPanel = null;
    
    /**
     * 股票行情面板视图
     */
    private StockQuoteTableView stockPanel = null;
    
    /**
     * 外汇行情面板视图
     */
    private ForexQuoteView forexPanel = null;
    
    
    /**
     * 指数行情面板视图
     */
    private IndexHeadPanel indexPanel = null;
    
    
    private OptionsTableView tradeInfoPanel = null;
    
    
    private AlertDialog taxisDialog = null;
    
    private PopupWindow taxisPopup = null;
    
    
    private ViewGroup panelContainer = null;
    
    
    private Handler panelHandler = new Handler();
    
    
    private long lastUpdateTime = 0;

    /**
     * The view must be a ViewGroup or the cast throws; it becomes the inherited container that
     * setSubPanel swaps panels into.
     */
    public TaxisPanelManager(View view,Activity activity) {
        super(view,activity);
        container = (ViewGroup)view;
    }

    @Override
    public final void onTaxisData(FuturesNowData message, short option, int category) {
        // The sub-panel gets each record first, before this manager's own routing.
        if(subPanel!= null) {
            subPanel.onTaxisData(message, option, category);
        }
        
        // Stored before routing, so a later getPanelView shows the table for the latest category.
        currentMode = category;
        
        final Activity act = activity;
        
        switch(category) {
        case 0:
            if(stockPanel == null) {
                // Inflated with no parent, so the view stays unattached until a caller such as
                // TaxisTableActivity adds it.
                View panel = act.getLayoutInflater().inflate(R.layout.layout_stock_taxis_table, null);
                stockPanel = new StockQuoteTableView(panel,act);
            }
            
            stockPanel.onTaxisData(message, option, category);
            break;
            
        case 2:
            if(forexPanel == null) {
                View panel = act.getLayoutInflater().inflate(R.layout.layout_forex_taxis_table, null);
                forexPanel = new ForexQuoteView(panel,act);
            }
            
            forexPanel.onTaxisData(message, option, category);
            break;
            
        case 3:
            if(indexPanel == null) {
                View panel = act.getLayoutInflater().inflate(R.layout.layout_index_taxis_table, null);
                indexPanel = new IndexHeadPanel(panel,act);
            }
            
            indexPanel.onTaxisData(message, option, category);
            break;
            
        case 4:
            if(tradeInfoPanel == null) {
                // The options table takes the activity directly; no layout resource is inflated
                // for it.
                tradeInfoPanel = new OptionsTableView(act,(byte)0);
            }
            
            tradeInfoPanel.onTaxisData(message, option, category);
            break;
            
        // Category 1, which is also the initial currentMode, and any unlisted value use the
        // futures table.
        default:
            if(futuresPanel == null) {
                View panel = act.getLayoutInflater().inflate(R.layout.layout_futures_taxis_table, null);
                futuresPanel = new FutureQuoteView(panel,act);
            }
            
            futuresPanel.onTaxisData(message, option, category);
            break;
        }
        
        
        // update() re-applies the popup's current window state after the table changes; a null
        // popup is skipped.
        if(taxisPopup != null) {
            taxisPopup.update();
        }
    }
    
    /**
     * 打开报价面板界面
     */
    public final void openTaxisActivity() {
        // Only starts TaxisTableActivity; that activity then builds its content from getPanelView.
        final Activity act = activity;
        
        Intent intent = new Intent(act,TaxisTableActivity.class);
        act.startActivity(intent);
    }
    
    /**
     * Returns the table for currentMode, creating it when no record has arrived for that category
     * yet, so a fresh manager gives the futures table. The same view instance comes back on each
     * call and may still sit in an earlier parent.
     */
    public final View getPanelView() {
        LinearLayout panelLayout = new LinearLayout(activity);
        
        final Activity act = activity;
        
        View panel;
        
        switch(currentMode) {
        case 0:
            if(stockPanel == null) {
                panel = act.getLayoutInflater().inflate(R.layout.layout_stock_taxis_table, null);
                stockPanel = new StockQuoteTableView(panel,act);
            }
            
            panel = stockPanel.getView();
            break;
            
        case 2:
            if(forexPanel == null) {
                panel = act.getLayoutInflater().inflate(R.layout.layout_forex_taxis_table, null);
                forexPanel = new ForexQuoteView(panel,act);
            }
            
            panel = forexPanel.getView();
            break;
            
        case 3:
            if(indexPanel == null) {
                panel = act.getLayoutInflater().inflate(R.layout.layout_index_taxis_table, null);
                indexPanel = new IndexHeadPanel(panel,act);
            }
            
            panel= indexPanel.getView();
            break;
            
        case 4:
            if(tradeInfoPanel == null) {
                tradeInfoPanel = new OptionsTableView(act,(byte)0);
            }
            
            panel = tradeInfoPanel.getView();
            break;
            
        default:
            if(futuresPanel == null) {
                panel = act.getLayoutInflater().inflate(R.layout.layout_futures_taxis_table, null);
                futuresPanel = new FutureQuoteView(panel,act);
            }
            
            panel = futuresPanel.getView();
            break;
        }
        
        return panel;
    }
    
}
