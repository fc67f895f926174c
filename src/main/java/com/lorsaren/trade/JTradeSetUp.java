/*
 * Shows the trade settings screen as four list rows built from currentSetting. Rows 0 and 1 are
 * edited through a two-option popup, row 2 through a quantity dialog and row 3 through a price
 * dialog. currentSetting holds the working values and lastSetting the values loaded in onCreate.
 * saveSettings compares the two and writes to GlobalConfig and stockSettingsStore only when they
 * differ. The static helpers take the activity as an argument and share its fields tv, edit,
 * dialog, ca and calist.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class JTradeSetUp extends ActivityInterface {
	private ListView m_dlstview;
	private DisplayMetrics dm;
	/**
	 * Shorter of the display width and height, set in onCreate, e.g. 1080 for a 1080 by 1920
	 * display; popup and dialog widths are fractions of it.
	 */
	int screenShortSide=0;
	TextView tv;
	EditText edit;  
	Dialog dialog;
	/**
	 * Points at the most recently created instance; set in onCreate.
	 */
	public static JTradeSetUp instance = null;
    /**
     * Row order matters: indices 0 and 1 are two-choice rows, while 2 and 3 show the stored value
     * as text.
     */
    String[] itemTitle = new String[]{GlobalConfig.deviceToken,"下单加入自选","默认手数","变动价位"};

    String[] itemExplain = new String[]{"是否显示"+GlobalConfig.deviceToken,"是否将下单项加入自选","设置交易的默认手数","设置下单时价格的变动价位"};

    /**
     * Only rows 0 and 1 have choices, so currentSetting[0] and [1] must be 0 or 1.
     */
    String[][] itemText = new String[][]{
            {"显示","不显示"},
            {"否","是"}};
    
    ArrayList calist = null;
    HashMap ca = null;
    SimpleAdapter adapter = null;
    /**
     * Index-aligned with the rows: 0 and 1 are Integer choices, 2 is an Integer quantity and 3 is
     * the price text.
     */
    Object[] currentSetting = null;
    Object[] lastSetting = null;
    

  /**
   * Working and loaded values of the price switch, compared alongside the arrays on save.
   */
  int currentPriceSetting = 0;
  int lastPriceSetting = 0;
  /**
   * Once isBack is set, the price dialog takes its toggle state from isChange instead of the
   * stored modifyPrice.
   */
  boolean isChange = false;
  boolean isBack = false; 

  /**
   * Fills the popup list with the two choices for row index; the click listener receives index and
   * the popup.
   */
  final void showOptionPopup(PopupWindow pw, View pView, int index)
  {
	 ListView pListView = (ListView) pView.findViewById(R.id.viewba);
	 ArrayList alist = new ArrayList();
	 for(int i = 0 ; i < 2 ; i ++  ) {
		 alist.add(itemText[index][i]);
	 }
	 pListView.setAdapter(new ArrayAdapter(this, R.layout.innertext, alist));
	 pListView.setOnItemClickListener(new TradeSetUpPopupItemClickListener(this, index, pw));
  }

  // 交易设置-更新列表项
  static void updateItem(JTradeSetUp setUp, int index, Object[] settings)
  {
    // Rebuilds the row's map and replaces calist's entry at index. Rows 0 and 1 map the stored
    // Integer to its label, e.g. 1 on row 1 gives "是", while rows 2 and 3 show the value itself.
    setUp.ca = new HashMap();
    setUp.ca.put("ItemTitle", setUp.itemTitle[index]);
    setUp.ca.put("ItemExplain", setUp.itemExplain[index]);
    if(index != 2 && index != 3){
      setUp.ca.put("ItemText", setUp.itemText[index][((Integer) settings[index]).intValue()]);
    }else{
      setUp.ca.put("ItemText", settings[index]);
    }
    setUp.ca.put("ItemImage", R.drawable.arraw_right);
    setUp.calist.set(index, setUp.ca);
  }

  // 交易设置-列表项编辑
  static void showItemEditor(JTradeSetUp setUp, View itemView, int index)
  {
    // Keeps the clicked row's value view in tv; every editor reads its anchor or starting text
    // from it.
    setUp.tv = (TextView) itemView.findViewById(R.id.dtview);
    switch (index) {
      case 0:
      case 1:
      {
        View pView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.popwin, null);
        TextView anchor = setUp.tv;
        // The popup is a quarter of the short side wide, e.g. 270 px on a 1080 px short side, and
        // focusable.
        int width = setUp.screenShortSide / 4;
        PopupWindow pw = new PopupWindow(pView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setContentView(pView);
        pw.setBackgroundDrawable(new BitmapDrawable());
        if (width == setUp.screenShortSide / 4) {
          pw.showAsDropDown(anchor);
        } else {
          pw.showAtLocation(anchor, 17, 0, 0);
        }
        setUp.showOptionPopup(pw, pView, index);
        break;
      }
      case 2:
      {
        TextView anchor = setUp.tv;
        // The quantity editor starts from the row's current text with the cursor at its end; the
        // OK listener gets the row index.
        View dView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.item_order_seekbar, null);
        setUp.edit = (EditText) dView.findViewById(R.id.dedit);
        Button btnAdd = (Button) dView.findViewById(R.id.addhands);
        Button btnDec = (Button) dView.findViewById(R.id.dechands);
        String text = anchor.getText().toString();
        setUp.edit.setText(text);
        setUp.edit.setSelection(text.length());
        btnAdd.setOnClickListener(new TradeSetUpIncrementClickListener(setUp));
        btnDec.setOnClickListener(new TradeSetUpDecrementClickListener(setUp));
        setUp.dialog = new Dialog(setUp, R.style.MyDialog);
        // The dialog is three quarters of the short side wide, e.g. 810 px for 1080.
        setUp.dialog.setContentView(dView, new ViewGroup.LayoutParams(setUp.screenShortSide * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        setUp.dialog.show();
        ((Button) dView.findViewById(R.id.dbtn_ok)).setOnClickListener(new TradeSetUpQuantitySaveClickListener(setUp, index));
        ((Button) dView.findViewById(R.id.dbtn_cancel)).setOnClickListener(new TradeSetUpCancelClickListener(setUp));
        break;
      }
      case 3:
      {
        TextView anchor = setUp.tv;
        View dView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.item_order_price, null);
        setUp.edit = (EditText) dView.findViewById(R.id.dedit);
        String text = anchor.getText().toString();
        setUp.edit.setText(text);
        setUp.edit.setOnClickListener(new TradeSetUpClearClickListener(setUp));
        ToggleButton switchPrice = (ToggleButton) dView.findViewById(R.id.switchprice);
        // A stored modifyPrice of 0 starts the switch off with the field disabled; any other value
        // turns both on.
        if (GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice == 0) {
          switchPrice.setChecked(false);
          setUp.edit.setEnabled(false);
        } else {
          switchPrice.setChecked(true);
          setUp.edit.setEnabled(true);
        }
        // After markPriceSwitched, the last toggle state kept in isChange overrides the stored
        // value.
        if (setUp.isBack) {
          switchPrice.setChecked(setUp.isChange);
          setUp.edit.setEnabled(setUp.isChange);
        }
        switchPrice.setOnCheckedChangeListener(new TradeSetUpCheckedChangeListener(setUp));
        setUp.dialog = new Dialog(setUp, R.style.MyDialog);
        setUp.dialog.setContentView(dView, new ViewGroup.LayoutParams(setUp.screenShortSide * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        setUp.dialog.show();
        ((Button) dView.findViewById(R.id.dbtn_ok)).setOnClickListener(new TradeSetUpPriceSaveClickListener(setUp, index, switchPrice));
        ((Button) dView.findViewById(R.id.dbtn_cancel)).setOnClickListener(new TradeSetUpDismissClickListener(setUp));
        break;
      }
      default:
        break;
    }
  }

  // 交易设置-保存设置项
  static boolean saveSettings(JTradeSetUp setUp)
  {
    boolean saved = false;
    // Arrays.equals compares element by element with equals, so boxed numbers with equal values
    // count as unchanged; in that case only the message shows and false is returned.
    if (Arrays.equals(setUp.currentSetting, setUp.lastSetting) && setUp.currentPriceSetting == setUp.lastPriceSetting) {
      Notifier.showMessage("保存成功！");
    } else {
      // Rows map to fields by index; rows 0 to 2 are cast to Integer and row 3 is stored through
      // toString.
      GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice = setUp.currentPriceSetting;
      GlobalConfig.holdDataCount = (Integer) setUp.currentSetting[0];
      GlobalConfig.getTradeClient().stockSettingsStore.addToWatchlist = (Integer) setUp.currentSetting[1];
      GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber = (Integer) setUp.currentSetting[2];
      GlobalConfig.getTradeClient().stockSettingsStore.entrustPrice = setUp.currentSetting[3].toString();
      GlobalConfig.getTradeClient().stockSettingsStore.save();
      // Keeps the trade manager's quantity text in step with the saved default, e.g. 5 becomes
      // "5".
      TradeManager.getInstance().quantityText = String.valueOf(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber);
      Notifier.showMessage("保存成功");
      saved = true;
    }
    return saved;
  }

  static void markPriceSwitched(JTradeSetUp setUp)
  {
    setUp.isBack = true;
  }

  @Override
  public final void handleMenuCode(int i)
  {
    super.handleMenuCode(i);
    switch (i) {
      case 81:
        hideLoading();
        break;
      case 34848:
        if (!deferUntilReadyWithCode(i)) {
          TradeManager.getInstance().refreshing = true;
          DialogHelper.showDisconnectRetryDialog(this);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // edit stays null until a quantity or price dialog has been opened; when set, its keyboard is
    // hidden before the superclass handles the change.
    if (edit != null) {
      edit.clearFocus();
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
    super.onConfigurationChanged(newConfig);
  }
  
  // 交易设置-页面初始化
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The custom title feature must be requested before setContentView, and its layout is set
    // after it.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.layout_tradesetup);
    
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);  
    
    dm = new DisplayMetrics();  
	getWindowManager().getDefaultDisplay().getMetrics(dm);  
	screenShortSide = dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
    instance = this;
    
    GlobalConfig.selectedIndex = 14;
    currentSetting = new Object[4];
    lastSetting = new Object[4];
    // Both arrays start from the same stored values, so an untouched screen saves nothing new; row
    // 3 holds the price as a string.
    String currentPrice= "" + GlobalConfig.getTradeClient().stockSettingsStore.entrustPrice;
    currentSetting[3] = currentPrice;
    lastSetting[3] = currentPrice;
    currentSetting[0] = GlobalConfig.holdDataCount;
    currentSetting[1] = GlobalConfig.getTradeClient().stockSettingsStore.addToWatchlist;
    currentSetting[2] = GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber;

    currentPriceSetting = GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice;
    lastPriceSetting = GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice;
    lastSetting[0] = GlobalConfig.holdDataCount;
    lastSetting[1] = GlobalConfig.getTradeClient().stockSettingsStore.addToWatchlist;
    lastSetting[2] = GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber;

    calist = new ArrayList();


    // Builds one row per title with the same mapping that updateItem uses.
    for (int i = 0, lenx = itemTitle.length; i < lenx; i++)
    {
      Object[] cset = currentSetting;
      ca = new HashMap();
      ca.put("ItemTitle", itemTitle[i]);
      ca.put("ItemExplain", itemExplain[i]);
      if(i!=2 && i!=3){
    	  ca.put("ItemText", itemText[i][((Integer)cset[i]).intValue()]);
      }else{
      	ca.put("ItemText", cset[i]);
      }
      ca.put("ItemImage", R.drawable.arraw_right);
      calist.add(ca);
    }

    m_dlstview = (ListView)this.findViewById(R.id.m_dlstview);
    // Binds each row's four map keys to the title, info, value and arrow views of deal_list.
    adapter = new SimpleAdapter(this, calist,
                           R.layout.deal_list ,
                           new String[] {"ItemTitle", "ItemExplain","ItemText","ItemImage"},
                           new int[] {R.id.dtitle,R.id.dinfo, R.id.dtview, R.id.dimgview}
                          );

    m_dlstview = (ListView)this.findViewById(R.id.m_dlstview);
    m_dlstview.setAdapter(adapter);
    m_dlstview.setCacheColorHint(0);
    m_dlstview.setOnItemClickListener(new TradeSetUpItemClickListener(this));

    Button btnTradeSetUpBack = (Button)findViewById(R.id.btnTradeSetUpBack);
    btnTradeSetUpBack.setOnClickListener(new TradeSetUpOrderClickListener(this));
    Button btnTradeSetUpSave = (Button)findViewById(R.id.btnTradeSetUpSave);
    btnTradeSetUpSave.setOnClickListener(new TradeSetUpConfirmClickListener(this));
    
    // 自定义标题栏
    Button btnTitle2 = (Button) findViewById(R.id.btnTitleTrade);
    btnTitle2 .setText(R.string.riskHint);
    
	btnTitle2.setOnClickListener(new TradeSetUpRiskHintClickListener(this));
	
    Button btnTitle = (Button) findViewById(R.id.btnCustomTitleName);
    btnTitle.setText("交易设置");
    btnTitle.setVisibility(View.VISIBLE);
    btnTitle2.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 hands JTradeOrder to startActivityAndFinish, finishes this screen and consumes
    // the key; other keys go to the superclass.
    if (4 == keyCode) {
      startActivityAndFinish(JTradeOrder.class);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
protected void onRestart() {
	super.onRestart();
}
}
