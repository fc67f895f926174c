/*
 * Shows an option quote page made of three parts: a header with the underlying's name, last price,
 * change, quote count and either open interest or turnover; a side list of option symbols; and a
 * scrolling table of quote rows. All of them read from quoteModel, the shared optionTable. Message
 * 1123 (or event 1) rebuilds the symbol list and asks for the previous data. Message 1125 rebuilds
 * the rows and the header, then schedules a scroll toward the trend row. The sortRequested flag
 * stops a sort's own reply from sending a second data request.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Log2;
import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.auth.login.QuoteTable;
import com.auth.login.TradeConstants;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.MarketList;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.market.update.TaxisCallback;
import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.PriceChangeFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionTaxisFragment extends CommonTaxisFragment {
  /**
   * Stays null unless the attaching activity implements UpdateCallback.
   */
  protected UpdateCallback hostActivity = null;
  /**
   * Stays null unless the attaching activity implements TaxisCallback.
   */
  protected TaxisCallback updateListener = null;
  /**
   * Set in a field initializer, so it runs after the superclass constructor; dataManager must
   * already be set by then.
   */
  QuoteTable quoteModel = dataManager.optionTable;
  
  private TextView nameView;
  private TextView newPriceView;
  private TextView riseFallView;
  private TextView endDayView;
  private TextView amountLabelView;
  private TextView holdView;
  private LinearLayout containerLayout;
  /**
   * Filled from the option_item_height dimension in onCreateView.
   */
  int itemHeight = 0;
  /** Set when a column sort was requested, so the sort reply does not trigger another request */
  boolean sortRequested = false;
  /**
   * Symbol names shown in optionComList; refreshOptionList pads them with an empty string at each
   * end.
   */
  ArrayList listData;
  OptionTaxisAdapter adapter;
  ListView optionComList;

  /**
   * Column types are loaded here, before any view exists, so loadColumns can later read cell bytes
   * from the table.
   */
  public OptionTaxisFragment() {
    this.quoteModel.loadColumnTypes();
    this.defaultColor = 0xFF00FFFF;
  }

  @Override
  public final int getPageId() {
    // Same page id that subscribeData passes to setCurrentPage.
    return 0x7200;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      this.hostActivity = (UpdateCallback) activity;
    } catch (ClassCastException ignored) {
    }
    try {
      this.updateListener = (TaxisCallback) activity;
    } catch (ClassCastException ignored) {
    }
  }

  @Override
  public final void onEvent(int eventType) {
    switch (eventType) {
      case 1: {
        this.quoteModel.setSymbolIndex(0);
        this.refreshOptionList();
        this.quoteModel.requestPrevious();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View layout = inflater.inflate(R.layout.layout_option_headview, null);

    listView = (MarketListView) layout.findViewById(R.id.optionListView);
    optionComList = (ListView) layout.findViewById(R.id.optionCom);
    this.nameView = (TextView) layout.findViewById(R.id.tvSubjectMatter);
    this.newPriceView = (TextView) layout.findViewById(R.id.tvSmNewPrice);
    this.riseFallView = (TextView) layout.findViewById(R.id.tvSmRiseFall);
    this.endDayView = (TextView) layout.findViewById(R.id.tvEndDay);
    this.holdView = (TextView) layout.findViewById(R.id.tvSmHold);
    this.containerLayout = (LinearLayout) layout
        .findViewById(R.id.layoutOptionContainer);
    this.amountLabelView = (TextView) layout
        .findViewById(R.id.tvSmAmount);
    // Created only here, so refreshOptionList does nothing until the view has been built.
    this.listData = new ArrayList<String>();
    this.itemHeight = (int) this.getResources().getDimension(
        R.dimen.option_item_height);
    this.adapter = new OptionTaxisAdapter(this);
    this.optionComList.setAdapter(this.adapter);
    this.optionComList
        .setOnItemClickListener(new OptionTaxisItemClickListener(this));
    this.containerLayout.setOnClickListener(new OptionTaxisButtonListener(
        this));
    AppConfig.getInstance().reloadMarket();

    return layout;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (!hidden) {
      this.quoteModel.setUseSummary(false);
    }

    Log2.debugLogger.debugWithTag("OptionTaxisFragment", (new StringBuilder()).append(".onHiddenChanged(").append(hidden).append(")").toString());
  }

  @Override
  public void onResume() {
    // Brings the table's horizontal column offset back in line with the model's quoteIndex after a
    // resume.
    super.onResume();
    this.syncScrollPosition();
  }

  /**
   * Refreshes the table view and returns true, so the back press counts as consumed.
   */
  public final boolean handleBack() {
    this.quoteModel.refreshView();
    return true;
  }

  @Override
  public final int getTitleHeight() {
    // Head height plus title height; each dimension is truncated to int on its own before they are
    // added.
    return (int) this.getResources().getDimension(R.dimen.optaxis_head_height) + (int)this.getResources().getDimension(R.dimen.taxis_title_height);
  }

  @Override
  public final String getTitle() {
    return this.quoteModel.getSymbolTitle();
  }

  public final void onFragmentShow() {
    AppConfig.getInstance().reloadMarket();
  }

  @Override
  public final void subscribeData() {

    dataManager.setCurrentPage(0x7200);
  }

  @Override
  protected final void onRefreshRequest() {
    this.quoteModel.refreshView();
  }

  @Override
  public final int getDisplayMode() {

    return 5;
  }

  @Override
  protected final void loadColumns() {
    // The title comes from column 0's code. columnNames holds only columns 1..n-1, while sortFlags
    // has one entry per column. For example, 5 columns give 4 names and 5 flags. The column count
    // must be at least 1, because columnNames is sized count - 1.
    this.title = TradeConstants.columnNames[this.quoteModel.getCellByte(0)];

    int i = this.quoteModel.getColumnCount();
    this.columnNames = new String[i - 1];
    this.sortFlags = new int[i];

    for (int j = 0; j < i; ++j) {
      byte b = this.quoteModel.getCellByte(j);

      // With taxis type -3, no column gets a sort flag. Otherwise, field 1 maps to 3, field 2 to
      // 4, field -1 to 0 and any other field to 1.
      if (this.taxisType == -3) {
        this.sortFlags[j] = 0;
      } else if (QuoteTable.columnCodeToField(b) == 1) {
        this.sortFlags[j] = 3;
      } else if (QuoteTable.columnCodeToField(b) == 2) {
        this.sortFlags[j] = 4;
      } else {
        this.sortFlags[j] = QuoteTable.columnCodeToField(b) == -1 ? 0 : 1;
      }

      if (j > 0) {
        this.columnNames[j - 1] = TradeConstants.columnNames[b];
      }
    }
  }

  /**
   * This load hook and the next two do nothing in this class.
   */
  protected final void onPreLoad() {
  }

  protected final void onPostLoad() {
  }

  protected final void onLoadEnd() {
  }

  @Override
  protected final void onTradeResult(int rowIndex, int itemIndex) {

    byte fieldType = this.quoteModel.getCellByte(rowIndex);

    if (fieldType == 0x20) {
      this.quoteModel.dirty = false;
    } else {
      this.quoteModel.clearReversed();
      this.quoteModel.dirty = true;

      if (fieldType == 0x21) {
        this.quoteModel.dirty = false;
      }
    }

    if (fieldType == 0x21) {
      this.quoteModel.toggleSortOrder();
    } else if ((itemIndex == 2 || itemIndex == 3) && fieldType != -1) {
      // Set before the sort request so that the 1125 reply it causes skips requestData.
      this.sortRequested = true;
      this.quoteModel.visible = itemIndex == 2;
      this.quoteModel.sortQuotes(fieldType, this.quoteModel.visible);
    }

  }

  /**
   * Sort type and count are both kept in the model's quote index, not in a separate field.
   */
  protected final void setSortType(int sType) {
    this.quoteModel.setQuoteIndex(sType);
  }

  protected final int getCount() {

    return this.quoteModel.getQuoteIndex();
  }

  @Override
  public final int getItemColor(int itemIndex) {
    int trendColor = -14155776;
    int trendIdx = this.quoteModel.getTrendIndex();
    if (!this.quoteModel.dirty && trendIdx >= 0) {
      if (this.quoteModel.isTrendUp()) {
        if (itemIndex <= trendIdx) {
          return trendColor;
        }
        return -16777216;
      }
      if (itemIndex > trendIdx) {
        return trendColor;
      }
    }
    return -16777216;
  }

  @Override
  final protected void refreshAdapter() { 
    
    int rows = this.quoteModel.getQuoteSize();

    if (0 == rows){
      return;
    }
    else if (this.items == null) {     
        this.items = new ArrayList<ColumnData>();       
    } 
    else {     
        this.items.clear();       
    }
    
    String price_level_string;
    ArrayList<PriceChangeFormatter[]> alPcf=new ArrayList<PriceChangeFormatter[]>();
    
    // Replaces the empty list created on the line above.
    alPcf = this.quoteModel.buildRows();
    int alPcf_len = alPcf.size();  
    for (int i = 0; i < rows; i++) {
      if (i < alPcf_len){
        PriceChangeFormatter[] a_pcf=alPcf.get(i);
        price_level_string =a_pcf[0].getDisplayText();
        ColumnData cd = new ColumnData(price_level_string, "");
        // This local array named items is not this.items, which collects the ColumnData rows.
        PriceChangeFormatter[] items= new PriceChangeFormatter[a_pcf.length -1];
        
        for (int j = 0; j < a_pcf.length -1; j++){   
          items[j] =new PriceChangeFormatter();
          items[j].copyFrom(a_pcf[j + 1]);
        }
        cd.setItems(items);
        this.items.add(cd);
      }
    }
    
    super.updateAdapter(this.items);
    // A pending scroll-to-top moves the list to row 0, resets its column offset and sets the
    // model's quote index back to 0, then clears itself.
    if (this.needsScrollToTop) {
      this.needsScrollToTop = false;
      listView.setSelection(0);
      listView.resetColumnOffset();
      this.quoteModel.setQuoteIndex(0);
    }
    // The listener is attached only after the adapter has its new rows.
    this.attachListener();
    return;
  }

  /**
   * Puts "-" in five header values; the amount label is left as it is.
   */
  public final void resetPrices() {
    this.nameView.setText("-");
    this.newPriceView.setText("-");
    this.riseFallView.setText("-");
    this.endDayView.setText("-");
    this.holdView.setText("-");
  }

  // Scrolls the list so that the trend row sits near the middle of the visible rows.
  void scrollToTrend(int trendIndex) {
    int firstVisible = listView.getFirstVisiblePosition();
    int lastVisible = listView.getLastVisiblePosition();
    if (listView.getChildAt(0) != null) {
      int rowHeight = listView.getChildAt(0).getHeight();
      int count = this.taxisAdapter.getCount();
      // Returns without scrolling when the table is dirty or trendIndex is 0 or less. Example with
      // first 10, last 20 (half 5) and count 50: trend 30 gives top 25, trend 48 gives 50 - 10 =
      // 40, and trend 3 gives 0. The scroll distance is top times the height of the first visible
      // child.
      if (!this.quoteModel.dirty && trendIndex > 0) {
        int half = (lastVisible - firstVisible) / 2;
        int top;
        if (trendIndex >= half) {
          if (count - trendIndex >= half) {
            top = trendIndex - half;
          } else {
            top = count - (lastVisible - firstVisible);
          }
        } else {
          top = 0;
        }
        if (top < 0) {
          top = 0;
        }
        listView.scrollTo(0, top * rowHeight);
      }
    }
  }
  
  /**
   * A leading '+' (43) makes the text red, '-' (45) green and ' ' (32) the colour -7, and that
   * first character is removed. Any other first character makes it yellow and leaves it unchanged.
   * For example, "+1.25" is shown red as "1.25" and " -" becomes "-". Empty text returns null.
   */
  private static String colorizeText(TextView textView, String text) {
    String result;
    if (text.length() == 0) {
      result = null;
      return result;
    } else {
      switch (text.charAt(0)) {
        case 43: {
          textView.setTextColor(Color.RED);
          result = text.substring(1);
        }
        break;
        case 45: {
          textView.setTextColor(Color.GREEN);
          result = text.substring(1);
        }
        break;
        case 32: {
          textView.setTextColor(-7);
          result = text.substring(1);
        }
        break;
        default: {
          textView.setTextColor(Color.YELLOW);
          result = text;
        }
        break;
      }

      return result;
    }
  }

  /**
   * Works only when both the summary and the cache slot for the current symbol exist; otherwise no
   * header view changes. The reference price is the previous settle for kind 1 and the previous
   * close for other kinds, and each falls back to the other when it is 0.
   */
  private void refreshQuote() {
    long zend;
    String text;
    FuturesNowData futuresNowData = this.quoteModel.getSummary();
    ItemData aSlot = DataCache.getInstance().findSlot(
        this.quoteModel.getSymbolNumber());

    if (aSlot != null && futuresNowData != null) {

      int priceType = AppConfig.getKind(aSlot.quality);
      float floatValue;
      if (priceType == 1) {
        floatValue = futuresNowData.prevSettle;

        if (floatValue == 0.0f) {
          floatValue = futuresNowData.prevClose;
        }
      } else {
        floatValue = futuresNowData.prevClose;

        if (floatValue == 0.0f) {
          floatValue = futuresNowData.prevSettle;
        }
      }

      byte zdecimal = futuresNowData.depthBook.digits;
      short pointValue = aSlot.option;
      System.out.println("=======name=====" + CommonUtils.swapByteOrderToString(futuresNowData.depthBook.name));
      this.nameView.setText(CommonUtils.swapByteOrderToString(futuresNowData.depthBook.name));

      this.nameView.setTextColor(0xffffa800);

      // The sign that formatSignedDelta puts first is what colorizeText turns into the price
      // colour.
      String bombBox = CommonUtils.formatSignedDelta(futuresNowData.lastPrice, floatValue, zdecimal);

      bombBox = colorizeText(this.newPriceView, bombBox);
      this.newPriceView.setText(bombBox);
      // Text longer than 6 characters is drawn at size 15, shorter text at 16.
      if (bombBox.length() > 6) {
        this.newPriceView.setTextSize(15.0f);
      } else {
        this.newPriceView.setTextSize(16.0f);
      }
      float data = futuresNowData.lastPrice - floatValue;
      String sSign = CommonUtils.formatSignedDelta(data, 0, zdecimal);
      // A zero change, a zero reference or a zero last price all show " -"; the leading space
      // gives colour -7 once colorizeText strips it.
      if (data == 0) {
        sSign = " -";
      }
      if (floatValue == 0 || futuresNowData.lastPrice == 0) {
        sSign = " -";
      }
      sSign = colorizeText(this.riseFallView, sSign);
      this.riseFallView.setText(sSign);

      // Kind 1 shows open interest as plain digits; a non-negative count has no sign, so it is
      // shown yellow. Other kinds show turnover formatted with the slot's option value.
      if (priceType == 1) {
        this.amountLabelView.setText("持仓：");
        zend = futuresNowData.totalOpenInterest;
        text = String.valueOf(zend);
        text = colorizeText(this.holdView, text);
        this.holdView.setText(text);
      } else {
        this.amountLabelView.setText("金额：");
        text = CommonUtils.formatLargeNumber(futuresNowData.totalTurnover, zdecimal, false, pointValue);
        text = colorizeText(this.holdView, text);
        this.holdView.setText(text);
      }

      // Quote count of the optionTable taken from AppConfig; 0 is shown as "-".
      zend = AppConfig.getInstance().optionTable.getQuoteCount();
      text = zend == 0 ? "-" : new StringBuilder(String.valueOf(zend)).toString();
      text = colorizeText(this.endDayView, text);
      this.endDayView.setText(text);

      this.nameView.invalidate();
      this.newPriceView.invalidate();
      this.riseFallView.invalidate();
      this.endDayView.invalidate();
      this.holdView.invalidate();
    }

  }

  @Override
  protected final void updateVisibleItems() {
    if (this.quoteModel != null && this.quoteModel.getQuoteSize() != 0 && this.items != null) {
      this.items.clear();

      int rows = this.quoteModel.getQuoteSize();
      String price_level_string;
      ArrayList<PriceChangeFormatter[]> alPcf=new ArrayList<PriceChangeFormatter[]>();
      
      alPcf = this.quoteModel.buildRows();
      int alPcf_len = alPcf.size();  
      for (int i = 0; i < rows; i++) {
        if (i < alPcf_len){
          PriceChangeFormatter[] a_pcf=alPcf.get(i);
          
          price_level_string =a_pcf[0].getDisplayText();
          ColumnData cd = new ColumnData(price_level_string, "");
          PriceChangeFormatter[] items= new PriceChangeFormatter[a_pcf.length -1];
          
          for (int j = 0; j < a_pcf.length -1; j++){   
            items[j] =new PriceChangeFormatter();
            items[j].copyFrom(a_pcf[j + 1]);
          }
          cd.setItems(items);
          this.items.add(cd);
        }
      }

      this.updateAdapter(this.items);
      this.refreshQuote();
    }
  }

  /**
   * Does nothing before onCreateView. With names A and B in the current group, listData becomes
   * ["", A, B, ""]. Even when the model has no symbols, the selection and symbol index still go
   * back to 0.
   */
  private void refreshOptionList() {
    if (this.listData != null) {
      ArrayList symbols = this.quoteModel.getSymbols();
      int groupIndex = this.quoteModel.getGroupIndex();
      ArrayList toShowList;

      if (symbols != null) {
        toShowList = ((MarketList) symbols.get(groupIndex)).getShowNames();
        this.listData.clear();
        this.listData.add("");
        Iterator i = toShowList.iterator();

        while (i.hasNext()) {
          String name = (String) i.next();
          this.listData.add(name);
        }

        this.listData.add("");
        this.adapter.notifyDataSetChanged();
      }

      this.optionComList.setSelection(0);
      this.quoteModel.setSymbolIndex(0);
    }
  }

  @Override
  public final void onMessage(String msg, int emsg) {
    super.onMessage(msg, emsg);
    Notifier.showMessageRes(0x57);

    switch (emsg) {
      case 1123: {
        this.refreshOptionList();
        this.quoteModel.requestPrevious();

        break;
      }

      case 1125: {
        // A reply that follows this fragment's own sort request does not trigger requestData; the
        // flag is cleared either way.
        if (!this.sortRequested) {
          this.requestData();
        }

        this.sortRequested = false;
        // The header table the rows are made from is set up first, as 1283 does for a list.
        if (super.adapter == null) {
          this.setupListView();
        }
        this.refreshAdapter();
        this.refreshQuote();
        int idx = this.quoteModel.getTrendIndex();
        // OptionTaxisScrollRunnable is posted with the current trend index after 1000 ms.
        listView.postDelayed(new OptionTaxisScrollRunnable(this, idx), 1000L);
        
        this.syncScrollPosition();
        break;
      }
    }
  }

  private void syncScrollPosition() {
    // The column offset is set only when it differs from the model's quoteIndex.
    int qindex = this.quoteModel.quoteIndex;

    if (qindex != this.listView.getColumnOffset()) {
      this.listView.setColumnOffset(qindex);
    }

  }
}
