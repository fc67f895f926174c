/*
 * Base for quote tables that can host a nested sub-panel inside a container view, with static
 * helpers for scaling sizes, looking up price precision and colouring text by its leading sign.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.lorsaren.codequery.QueryConfig;

/**
 * 报价(盘口表格)面板子面板基类
 */
public abstract class TaxisSubPanel extends BasePanel implements TaxisDataListener {
    
    protected TaxisSubPanel subPanel = null;
    
    protected ViewGroup container = null;
    
    /**
     * Starts at 1; TaxisPanelManager overwrites it with each record's category.
     */
    protected int currentMode = 1;

    public TaxisSubPanel(View view,Activity activity) {
        super(view,activity);
    }
    
    
    /**
     * Divides by QueryConfig.scale and rounds half up: 30 at scale 1.5 gives 30 / 1.5 + 0.5 =
     * 20.5, so 20.
     */
    public static int dipToPixels(float dip) {
        return (int)(dip / QueryConfig.scale + 0.5f);
    }
    
    /**
     * Falls back to 1 when the record's market code has no slot in DataCache; otherwise the
     * precision comes from the slot's quality.
     */
    public static int precisionOf(FuturesNowData message) {
        int precision = 1;
        
        ItemData commodity = DataCache.getInstance().findSlot(message.depthBook.code.marketCode);
        
        if(commodity != null) {
            AppConfig.getInstance();
            precision = AppConfig.getPrecision(commodity.quality);
        }
        
        return precision;
    }
    
    
    /**
     * A leading '+' turns the text red, '-' green and a space almost white, and that character is
     * stripped, so "+1.5" returns "1.5" in red. Any other first character gives yellow and the
     * text unchanged; empty text returns null and leaves the colour as it was.
     */
    public static String applyChangeColor(TextView view,String text) {
        if(text.length() == 0) {
            return null;
        }
        
        switch(text.charAt(0)) {
        case '+':
            view.setTextColor(0xFFFF0000);
            break;
            
        case '-':
            view.setTextColor(0xFF00FF00);
            break;
            
        case ' ':
            view.setTextColor(0xFFFFFFF9);
            break;
            
        default:
            view.setTextColor(0xFFFFFF00);
            return text;
        }
        
        
        return text.substring(1);
    }
    
    public final TaxisSubPanel getSubPanel() {
        return subPanel;
    }
    
    /**
     * A null panel is refused with false and nothing changes; otherwise the container, when
     * present, is emptied and then holds only the new panel's view.
     */
    public boolean setSubPanel(TaxisSubPanel subPanel) {
        boolean flag = subPanel != null;
        
        if(flag) {
            this.subPanel = subPanel;
            
            if(container != null) {
                this.container.removeAllViews();
                container.addView(subPanel.getView());
            }
        }
        
        return flag;
    }
    
}
