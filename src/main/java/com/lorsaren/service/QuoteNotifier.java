/*
 * Builds and keeps updating an ongoing expanded notification that lists watched quotes, five rows
 * per page. loadItems parses the saved watch-list JSON into items. buildRequests turns the current
 * page's rows into StockCode requests for QuoteManager. showNotification draws each row from
 * QuoteManager's latest quote list. After the first start or refresh, a Timer posts through
 * RefreshTask and NotificationHandler to refreshIfVisible every five seconds; stop cancels the
 * timer and removes the notification. Paging and switchField change what the next redraw shows.
 */
package com.lorsaren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.RemoteViews;

import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.StockCode;
import com.auth.login.QuoteManager;
import com.zscfandroid_donghangqihuo.R;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.ViewGroupTestActivity;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.market.JQuoteToMC;
import app.util.AndroidUtils;
import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteNotifier {
    
    /**
     * Zero-based page number; page p shows item indexes p*5 to p*5+4. It is reset to 0 whenever a
     * load finds a list of a different size.
     */
    private int page;
    /**
     * Size of the list from the last load. It starts at 20 before any load, and rows and paging
     * are bounded by it.
     */
    private int itemCount = 20;
    /**
     * switchField cycles this 0, 1, 2, 0; nextPage and previousPage reset it to 0.
     */
    private int displayMode = 0; // 显示字段: 0 新价/涨跌, 1 新价/振幅, 2 新价/总量
    private boolean canPageDown = true;
    /**
     * Both page flags start true and are never changed here; nextPage and previousPage also
     * check bounds against page and itemCount.
     */
    private boolean canPageUp = true;
    /**
     * Set by the first successful start or refresh, so the timer is created only once. While it is
     * true, start redraws without sending requests.
     */
    private boolean started = false;
    /**
     * Copy of the settings' stockType, taken on every load. 0 gives the see-more intent type -2;
     * anything else gives -3.
     */
    private int trend = 0;
    /**
     * Content text of the notification, replaced by start and updateText.
     */
    private CharSequence text;
    Context context;
    /**
     * HashMaps with "name", "market" and "code" strings. loadItems, buildRequests and
     * buildRowViews synchronize on this list.
     */
    private ArrayList items = new ArrayList();
    /**
     * Markets whose ItemData has been requested during this load. Cleared on start and refresh
     * so a failed lookup is retried.
     */
    private HashSet requestedCodes = new HashSet();
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so getInstance must first be
     * called on a thread that has one.
     */
    Handler handler = new NotificationHandler(this);
    private Timer timer;
    private RefreshTask timerTask;
    
    
    // static instance
    private static QuoteNotifier instance;
    
    /**
     * The context is used only on the first call; later callers get the existing instance and
     * their context is ignored.
     */
    public static QuoteNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new QuoteNotifier(context);
        }
        return instance;
    }
    
    private QuoteNotifier(Context context) {
        instance = this;
        this.context = context;
        page = 0;
    }
 
    /**
     * Returns false when the saved list is null or empty, in which case nothing is shown. On
     * success the notification is drawn with the given text, and the first call also sends quote
     * requests and starts the timer.
     */
    public final boolean start(CharSequence toast) {
        text = toast;
        requestedCodes.clear();
        if (loadItems()) {
            if (!started) sendRequests();
            showNotification(); 
            if (!started) {
                started = true;
                startTimer();
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same as start but always sends requests, leaves the text as it is, and returns nothing.
     */
    public final void refresh() {
        requestedCodes.clear();
        if (loadItems()) {
            sendRequests();
            showNotification();
            if (!started) {
                started = true;
                startTimer();
            }
        }
    }

    /**
     * Cancels the timer under the same lock as startTimer. The notification id is the drawable id
     * that showNotification posts with.
     */
    public final void stop() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
        }
        started = false;
        getNotificationManager().cancel(R.drawable.ic_nitification_ldpi);
    }
    
    public final boolean isStarted() {
        return started;
    }
    
    /**
     * Builds the expanded view: the title opens ViewGroupTestActivity, the close button broadcasts
     * to QuoteNotiReceiver, see-more opens JQuoteToMC, and the current page's rows are added. The
     * result is posted as an ongoing notification.
     */
    private boolean showNotification() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        Intent show = new Intent("android.intent.action.MAIN");
        show.addCategory("android.intent.category.LAUNCHER");
        show.setClass(context, ViewGroupTestActivity.class);
        show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        show.putExtra("isAppOnForeground", AndroidUtils.isAppInForeground(context));
        // FLAG_UPDATE_CURRENT with fixed request code 0 reuses one PendingIntent, so each redraw
        // refreshes its isAppOnForeground extra.
        PendingIntent showPIntent = PendingIntent.getActivity(context, 0, show, PendingIntent.FLAG_UPDATE_CURRENT);
        
        views.setOnClickPendingIntent(R.id.noticeTitle, showPIntent);

        //--------------- Close action------------------------
     	Intent close = new Intent(context, QuoteNotiReceiver.class);
     	close.setAction("com.zscf.action.close_notification");
     	PendingIntent closePIntent = PendingIntent.getBroadcast(context, 1, close, 0);
     	views.setOnClickPendingIntent(R.id.closeNoti, closePIntent);
     	
     	//---------------- See more action ----------------------
     	PushBundle data = new PushBundle();
     	// trend comes from stockType. It picks type -2 or -3, and that value also becomes the
     	// PendingIntent request code.
     	if (trend == 0) {
            data.setType(-2); 
        } else {
            data.setType(-3);
        } 
     	
     	Intent showMore = new Intent(context, JQuoteToMC.class);
        showMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showMore.putExtras(data.getBundle());
        // The request code is the type, -2 or -3, so the two see-more variants stay separate
        // PendingIntents.
        PendingIntent showMorePIntent = PendingIntent.getActivity(context, data.getType(), showMore, PendingIntent.FLAG_UPDATE_CURRENT);
     	
     	views.setOnClickPendingIntent(R.id.notiSeeMore, showMorePIntent);
        
        // ----------------  rows ----------------------
        views.removeAllViews(R.id.item_parent);
        // Example: with itemCount 7 on page 1 only indexes 5 and 6 pass the check, giving two
        // rows.
        int count = 5; 
        for (int i = 0; i < count; i++) {
            if (page * 5 + i < itemCount) {
                RemoteViews item_row = buildRemoteViews(page * 5 + i); 
                views.addView(R.id.item_parent, item_row);
            }
        }
        
        final String title = context.getString(R.string.app_name);
        final Notification.InboxStyle notiStyle = new Notification.InboxStyle();
        Notification.Builder builder = new Notification.Builder(context);
        builder.setUsesChronometer(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
        .setStyle(notiStyle)
        .setWhen(System.currentTimeMillis()) 
        .setContentTitle(title)
        .setContentText(text)
        .setOngoing(true)
        .setTicker(title)
        .setOnlyAlertOnce(true)
        ;
        Notification notification = builder.build();
        // These public fields are set after build() and override what the builder produced.
        // bigContentView carries the custom rows shown when the notification is expanded.
        notification.contentIntent = showPIntent;
        notification.icon = R.drawable.ic_nitification_ldpi;
        notification.iconLevel = 2;
        notification.bigContentView = views;
        notification.priority = 2;
        // Posting again with the same id replaces the existing notification and does not add a new
        // one.
        getNotificationManager().notify(R.drawable.ic_nitification_ldpi, notification);
        return true;
    }
    
    /**
     * Returns a row for items[index], or a blank row when items is empty. Column 1 is the name.
     * Columns 2 and 3 are filled only when a quote in QuoteManager's list has the same code.
     */
    private RemoteViews buildRemoteViews(int index) { 
        RemoteViews item_row = new RemoteViews(context.getPackageName(), R.layout.notification_item_layout);
        
        synchronized (items) {
            if (items.size() > 0) {
                HashMap map = (HashMap)items.get(index);
                item_row.setTextViewText(R.id.row_col_1, (CharSequence)map.get("name"));
                // Market and code are parsed from the item's strings. A market that fails to parse
                // leaves the default marketCode in place.
                StockCode byte_code = new StockCode();
                StockCode product = new StockCode();
                try {
                    product.productCode = ((String)map.get("code")).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    product.marketCode = Short.parseShort((String)map.get("market"));
                } catch (Exception e) {}
                byte_code.copyFrom(product);
                
                // The scan does not stop at the first match, so if several quotes match, the last
                // one sets the columns.
                ArrayList quote_list = QuoteManager.getInstance(context).getQuoteList();
                if (quote_list != null) {
                    int size = quote_list.size();
                    for (int i = 0; i < size; i++) {
                        FuturesNowData quote = (FuturesNowData)quote_list.get(i);
                        if (quote != null && quote.depthBook.code.isSameCode(byte_code)) {
                            HashMap quoteMap = new HashMap();
                            
                            byte digit = quote.depthBook.digits;
                            int type = quote.type;
                            // Reference price: type 0 uses prevSettle and falls back to prevClose;
                            // other types do the reverse. Example: type 0 with prevSettle 0 and
                            // prevClose 3500 gives preC 3500.
                            float preC;
                            if (type == 0) {
                                preC = quote.prevSettle;
                                if (preC == 0) preC = quote.prevClose;
                            } else { 
                                preC = quote.prevClose;
                                if (preC == 0) preC = quote.prevSettle;
                            }
                            
                            String _newPrice = CommonUtils.formatSignedDelta(quote.lastPrice, preC, digit);
                            quoteMap.put("newPrice", _newPrice);
                            
                            StringBuilder adr = new StringBuilder();
                            // The sign character is added separately from the formatted
                            // difference. If either price is zero, the text becomes " -".
                            float temp = quote.lastPrice - preC;
                            adr.append(CommonUtils.formatFloat(temp, digit));
                            if (temp > 0) adr.insert(0, '+');
                            else if (temp < 0) adr.insert(0, '-');
                            else adr.insert(0, ' ');
                            if (preC == 0 || quote.lastPrice == 0) {
                                adr.delete(0, adr.length());
                                adr.insert(0, " -");
                            }
                            quoteMap.put("adr", adr.toString());
                            
                            StringBuilder amplitude = new StringBuilder();
                            // Percent change with two decimals. Example: lastPrice 3520 and preC
                            // 3500 give 20/3500*100 ≈ 0.57. A zero preC gives Infinity or NaN
                            // here, which the check below replaces with " -".
                            amplitude.append(CommonUtils.formatFloat(temp / preC * 100, 2) + "%");
                            if (temp > 0) amplitude.insert(0, '+');
                            else if (temp < 0) amplitude.insert(0, '-');
                            else amplitude.insert(0, ' ');
                            if (quote.lastPrice == 0 || preC == 0) {
                                amplitude.delete(0, amplitude.length());
                                amplitude.insert(0, " -");
                            }
                            quoteMap.put("amplitude", amplitude.toString());
                            
                            StringBuilder volume = new StringBuilder();
                            short option = (short)0;
                            short market = quote.depthBook.code.marketCode;
                            ItemData mInfo = QuoteManager.getInstance(context).getMarketInfo(market);
                            // When market info is missing, one ProgressTask is started per market
                            // per load (tracked in requestedCodes), and option stays 0 for this
                            // draw.
                            if (mInfo != null)  option = mInfo.option;
                            else { 
                                if (!requestedCodes.contains((int)market)) {
                                    requestedCodes.add((int)market); 
                                    
                                    new ProgressTask(this).execute(new Integer[]{(int)market});
                                }
                            }   
                            // Type 0 always passes 1 as the last argument, whatever the market
                            // info says.
                            if (type == 0) {
                                volume.append(CommonUtils.formatLargeNumber(quote.totalHand, (byte)0, true, (short)1));
                            } else {
                                volume.append(CommonUtils.formatLargeNumber(quote.totalHand, (byte)0, true, option));
                            }
                            quoteMap.put("volume", volume.toString());
                            
                            _newPrice = (String)quoteMap.get("newPrice");
                            if (_newPrice == null) _newPrice = "-";
                            // Column 2 shows the price text without its first character.
                            item_row.setTextViewText(R.id.row_col_2, trimFirstChar(_newPrice));
                            
                            // _newPrice now holds the adr text. Its sign picks the background
                            // colour in every mode, even when column 3 shows amplitude or volume.
                            _newPrice = (String)quoteMap.get("adr");
                            String cur_adr = "";
                            // Modes 0 and 1 drop the leading sign character; mode 2 shows the
                            // volume text as it is.
                            if (displayMode == 0) {
                                if (_newPrice != null) cur_adr = trimFirstChar(_newPrice);
                                else cur_adr = _newPrice;
                            } else if (displayMode == 1) {
                                cur_adr = (String)quoteMap.get("amplitude"); 
                                if (cur_adr != null) cur_adr = trimFirstChar(cur_adr);
                            } else if (displayMode == 2) {
                                cur_adr = (String)quoteMap.get("volume");
                            }
                            if (_newPrice != null && cur_adr != null) {
                                
                                item_row.setTextViewText(R.id.row_col_3,
                                        cur_adr);
                                int drawableId = 0;
                                // '+' gives a red background, '-' green, and anything else, or
                                // text of one character or less, gray.
                                if (_newPrice.length() > 1) {
                                    switch (_newPrice.charAt(0)) {
                                        case '+':
                                            drawableId = R.drawable.round_red_back;
                                        break;
                                        case '-':
                                            drawableId = R.drawable.round_green_back;
                                        break;
                                        default:
                                            drawableId = R.drawable.round_gray_back;
                                        break;
                                    }
                                } else {
                                    drawableId = R.drawable.round_gray_back;
                                }
                                    item_row.setInt(R.id.row_col_3, "setBackgroundResource",
                                            drawableId);
                            } else {
                                item_row.setTextViewText(R.id.row_col_3,
                                            "-");
                            }
                        }
                    }
                }
                
                // set item click pending intent
                PushBundle data = new PushBundle();
                // Tapping a row opens JQuoteToMC with type 3 and the row's market and code.
                data.setType(3);
                data.setMarket((String)map.get("market"));
                data.setCode((String)map.get("code"));
                Intent quote = new Intent(context, JQuoteToMC.class);
                quote.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                quote.putExtras(data.getBundle());
                // The request code is the item index, so each row keeps its own PendingIntent and
                // FLAG_UPDATE_CURRENT does not overwrite other rows' extras.
                PendingIntent clickIntent = PendingIntent.getActivity(context, index, quote, PendingIntent.FLAG_UPDATE_CURRENT);
                item_row.setOnClickPendingIntent(R.id.row_col, clickIntent);
                
                // set switch field pending intent
                Intent priceClick = new Intent(context, QuoteNotiReceiver.class);
                priceClick.setAction("com.zscf.action.switch_field");
                // Tapping column 3 broadcasts switch_field to QuoteNotiReceiver. The index request
                // code keeps one broadcast PendingIntent per row.
                PendingIntent priceIntent = PendingIntent.getBroadcast(context, index, priceClick, 0);
                item_row.setOnClickPendingIntent(R.id.row_col_3, priceIntent);
                
            }
        }
        return item_row;
    }
    
    private NotificationManager getNotificationManager() { 
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Replaces QuoteManager's watch list with the current page's codes, then asks it for quotes.
     */
    private void sendRequests() {
        QuoteManager.getInstance(context).setWatchList(buildRequests());
        QuoteManager.getInstance(context).requestQuotes();
    }
    
    /**
     * Returns null for an empty list; otherwise the array size is the smaller of 5 and size minus
     * page*5. Example: 12 items on page 2 give 12-10=2 codes.
     */
    private StockCode[] buildRequests() {
        synchronized (items) {
            if (items.size() > 0) {
                StockCode[] bytes = null;
                int dif = items.size() - page * 5;
                int count = dif < 5 ? dif : 5;
                bytes = new StockCode[count];
                for (int i = 0; i < count; i++) {
                    int index = page * 5 + i;
                    if (index < itemCount) {
                        HashMap map = (HashMap)items.get(index);
                        bytes[i] = new StockCode();
                        try { 
                            bytes[i].productCode = ((String)map.get("code")).getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            bytes[i].marketCode = Short.parseShort((String)map.get("market"));
                        } catch (Exception e) {}
                    } 
                }
                return bytes;
            } else {
                return null;
            }
        }
    }
    
    /**
     * Returns false, with items empty, when the saved list string is null or empty. A JSON error
     * keeps the rows parsed so far, sets itemCount to their number and still returns true. The
     * trade client is created first if needed, and its settings are reloaded on every call.
     */
    private boolean loadItems() {
        synchronized (items) {
            items.clear(); 
            if (GlobalConfig.getTradeClient() == null) {
                GlobalConfig.initTradeClient(context);
            }
            GlobalConfig.getTradeClient().localStockSettings.load();
            String dis = GlobalConfig.getTradeClient().localStockSettings.localStock;
            trend = GlobalConfig.getTradeClient().localStockSettings.stockType;
            if (dis != null && !dis.equals("")) { 
                try {
                    JSONArray jsonArr = new JSONArray(dis); 
                    int size = jsonArr.length();
                    // The page is reset to 0 only when the list size changed, so a reload of a
                    // list with the same size stays on the current page.
                    if (itemCount != size) {
                        page = 0; 
                    }
                    itemCount = size; 
                    for (int i = 0; i < size; i++) {
                        HashMap map = new HashMap();
                        JSONObject json = jsonArr.getJSONObject(i);
                        map.put("name", json.getString("name"));
                        map.put("market", json.getString("market"));
                        map.put("code", json.getString("code"));
                        items.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    itemCount = items.size();
                }
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Redraws with the new text and updates the watch list, but does not request quotes or touch
     * the timer.
     */
    public final void updateText(CharSequence toast) {
        text = toast;
        if (loadItems()) {
            QuoteManager.getInstance(context).setWatchList(buildRequests());
            showNotification();
        }
    }
    
    /**
     * Drops the first character only when the string is longer than one, so "+20" becomes "20" but
     * "+" stays "+".
     */
    private static String trimFirstChar(String str) {
        if (str.length() > 1) {
            return str.substring(1);
        } else {
            return str;
        }
        
    }
    
    /**
     * Example with itemCount 12: page 0 goes to 1 (5<12), 1 goes to 2 (10<12), and page 2 stays
     * because 15≥12.
     */
    public final void nextPage() {
        if (canPageDown && (page + 1) * 5 < itemCount) {
            page++;
            displayMode = 0;
            refreshIfVisible();
            showNotification();
        }
    }
    
    public final void previousPage() {
        if (canPageUp && page > 0) {
            page--;
            displayMode = 0;
            refreshIfVisible();
            showNotification();
        }
    }
    
    /**
     * Sends requests when showMarkers and showLabels are both true, or when showMarkers is false
     * and showGridLines and autoScale are both true. Otherwise it does nothing.
     */
    final void refreshIfVisible() {
        if (DisplayConfig.instance.showMarkers) {
            if (DisplayConfig.instance.showLabels) {
                sendRequests();
            }
        } else if (DisplayConfig.instance.showGridLines && DisplayConfig.instance.autoScale) {
            sendRequests();
        }
    }
    
    public final void switchField() {
        displayMode++;
        if (displayMode > 2) displayMode = 0;
        
        showNotification();
    }
    
    /**
     * Any running timer is replaced, so there is only one. The first tick comes after 10 s, then
     * one every 5 s; each tick runs on the Timer's thread and only posts to the handler.
     */
    private void startTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
            timer = new Timer();
            timerTask = new RefreshTask(this);
            timer.schedule(timerTask, 10000, 5000);
        }
    }
    
}
