/*
 * Activity showing the transfer-flow list titled "转账流水". On create it asks TradeManager either for
 * the bank list, when transferBanks is null, or for the transfer history. Results come back
 * through setLabels and setRows, which store the data and post codes 34834 and 34835;
 * handleMenuCode answers those codes by filling the nine header labels and the ListView. A popup
 * grid rebuilt in initMenu carries eight menu entries whose positions match handleMenuAction's
 * cases 0-7. The static activeInstance points at this screen from onCreate until it starts another
 * activity.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fasttrade.ConditionDealLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTranTable extends ActivityInterface {
  
  /**
   * Both tradeSession and dataHolder are taken from TradeManager.getInstance() in initViews;
   * updateTitle counts rows on tradeSession.
   */
  private TradeManager tradeSession = null;
  private ListView tranListView = null;
  private TextView labelView1;
  private TextView labelView2;
  private TextView labelView3;
  private TextView labelView4;
  private TextView labelView5;
  private TextView labelView6;
  private TextView labelView7;
  private TextView labelView8;
  private TextView labelView9;
  /**
   * Number of rows buildRows reads, as given to setRows; it must not exceed rows.length.
   */
  private int rowCount2;
  List<Map<String, String>> tranList;
  /**
   * Text of the server alert for 34852 and the message handed to the login screen on 34849.
   */
  private String errorMessage = "";
  private String[][] rows = null;
  private String[] labels = null;
  private String titleText = "转账流水";
  /**
   * Picks the title range format in updateTitle: 0 gives the first-to-count range, and any other
   * value always starts at 1.
   */
  private int menuMode = 0;
  private LayoutInflater inflater;
  private View menuView;
  /**
   * Set in onCreate, cleared by startActivityWithType and startActivityWithMessage, and passed to
   * ChangePwdDialog.
   */
  public static QueryTranTable activeInstance = null;
  private GridView menuGrid;
  PopupWindow menuPopup;
  private TradeManager dataHolder = null;
  /**
   * Set once data has arrived, so onConfigurationChanged can refill the recreated views from the
   * stored arrays.
   */
  private boolean listLoaded = false;
  private boolean labelsLoaded = false;
  QueryTranTableMenuAdapter menuAdapter;

  public QueryTranTable() {
    // The menu adapter exists before onCreate, so initMenu can attach it whenever the popup is
    // rebuilt.
    menuAdapter = new QueryTranTableMenuAdapter(this, this);
  }

  // 设置标签
  private void setLabelTexts(String[] texts) {
    // Needs at least nine entries; fewer throws ArrayIndexOutOfBoundsException.
    labelView1.setText(texts[0]);
    labelView2.setText(texts[1]);
    labelView3.setText(texts[2]);
    labelView4.setText(texts[3]);
    labelView5.setText(texts[4]);
    labelView6.setText(texts[5]);
    labelView7.setText(texts[6]);
    labelView8.setText(texts[7]);
    labelView9.setText(texts[8]);
  }

  // 菜单标题
  static String[] getMenuTitles() {
    // Eight entries, paired by index with getMenuIcons and with handleMenuAction's case numbers,
    // e.g. index 3 "转账流水" is case 3, which reloads the history.
    return new String[]{"条件单", "交易设置", "银期转账",
            "转账流水", "查成交", "查资金", "修改密码",
            "退出交易"};
  }

  // 菜单图标
  static int[] getMenuIcons() {
    return new int[]{R.drawable.icon_menu_tiaojian, R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
            R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal, R.drawable.icon_menu_chmoney,
            R.drawable.icon_menu_changepwd, R.drawable.icon_menu_exit};
  }

  // 绑定控件
  private void initViews()  {
    // Must run after setContentView, since every lookup here reads the current layout;
    // onConfigurationChanged calls it again after re-inflating.
    tradeSession = TradeManager.getInstance();
    labelView1 = (TextView)this.findViewById(R.id.tv_name1);
    labelView2 = (TextView)this.findViewById(R.id.tv_name2);
    labelView3 = (TextView)this.findViewById(R.id.tv_name3);
    labelView4 = (TextView)this.findViewById(R.id.tv_name4);
    labelView5 = (TextView)this.findViewById(R.id.tv_name5);
    labelView6 = (TextView)this.findViewById(R.id.tv_name6);
    labelView7 = (TextView)this.findViewById(R.id.tv_name7);
    labelView8 = (TextView)this.findViewById(R.id.tv_name8);
    labelView9 = (TextView)this.findViewById(R.id.tv_name9);
    
    ((Button)findViewById(R.id.btnQuote06)).setOnClickListener( new QueryTranTablePopupToggleListener(this) );
    ((Button)findViewById(R.id.btnQuote01)).setOnClickListener( new QueryTranTableOrderOpenListener(this) );
    ((Button)findViewById(R.id.btnQuote02)).setOnClickListener( new QueryTranTableListTabOneListener(this) );
    ((Button)findViewById(R.id.btnQuote03)).setOnClickListener( new QueryTranTableListTabTwoListener(this) );
    ((Button)findViewById(R.id.btnQuote04)).setOnClickListener(new QueryTranTableListTabFourListener(this) );
    ((Button)findViewById(R.id.btnQuote)).setOnClickListener( new QueryTranTableOrderOpenAltListener(this) );
    
    dataHolder = TradeManager.getInstance();
    tranListView = (ListView)findViewById(R.id.tranlist);
  }
  
  /**
   * Creates a new PopupWindow on each call, replacing the previous one; setFocusable(true) lets
   * the popup's grid receive key events for its key listener.
   */
  final void initMenu() {
    inflater = ( LayoutInflater )getSystemService(LAYOUT_INFLATER_SERVICE);
    menuView = inflater.inflate(R.layout.layout_menu, null);
    menuPopup = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.moretwobg));
    menuPopup.setFocusable(true);
    menuGrid = (GridView)menuView.findViewById(R.id.menuGridChange);
    menuGrid.setAdapter(menuAdapter);
    menuGrid.setOnKeyListener(new QueryTranTablePopupKeyListener(this));

    menuGrid.setOnItemClickListener(new QueryTranTablePopupItemListener(this));
  }

  private void updateTitle() {
    // Example with menuMode 0: five rows give "转账流水 [1-5]" and no rows give "[0-0]"; with another
    // mode no rows give "[1-1]". The count comes from tradeSession.rows, not rowCount2.
    StringBuffer buffer = new StringBuffer();
    buffer.append(titleText);
    buffer.append(" ");
    int rowCount = 0;
    if (tradeSession.rows != null) {
      rowCount = tradeSession.rows.length;
    }
    buffer.append("[");
    if (menuMode == 0) {
        if ( rowCount == 0){
            buffer.append("0-");
        } else {
            buffer.append("1-");
        }
        buffer.append(rowCount);
    } else {
        int pageEnd = rowCount;
        if (pageEnd == 0)
        	pageEnd=1;
        buffer.append(1);
        buffer.append("-");
        buffer.append(pageEnd);
    }
    buffer.append("]");
    setTitle(buffer.toString());
  }
  
  private List buildRows() {
	  
    // Reads the first rowCount2 rows, each needing at least nine columns; a null rows array is
    // fine only while rowCount2 is 0, as setRows(null, n) ensures.
    List list = new ArrayList();
    for(int i = 0; i < rowCount2; i++) {
      Map map = new HashMap();

      map.put("content01", rows[i][0]);
      map.put("content02", rows[i][1]);
      map.put("content03", rows[i][2]);
      map.put("content04", rows[i][3]);
      map.put("content05", rows[i][4]);
      if(rows[i][5].equals("")){
          map.put("content06", "--");
      }else{
          map.put("content06", rows[i][5]);
      }
      map.put("content07", rows[i][6]);
      map.put("content08", rows[i][7]);
      map.put("content09", rows[i][8]);
      list.add(map);
    }
    return list;
  }

  /**
   * Type 2 leaves this screen unfinished and every other type finishes it, e.g. handleMenuAction
   * case 1 passes 8; activeInstance is cleared either way.
   */
  @Override
  public final void startActivityWithType(Class activityClass, int type) {
    Notifier.showMessageRes(87);
    Intent intent = new Intent();
    intent.setClass(this, activityClass);
    Bundle bundle = new Bundle();
    bundle.putInt("iCurType", type);
    intent.putExtras(bundle);
    startActivity(intent);
    if (type != 2)
      finish();
    activeInstance = null;
  }

	/**
	 * Extras go under "title", "context" and "iType"; only iType 424 keeps this screen open, so
	 * the logout path's -100 finishes it.
	 */
	@Override
	public final void startActivityWithMessage(Class activityClass,
			String title, String message, int iType) {
		Notifier.showMessageRes(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", message);
		bundle.putInt("iType", iType);
		intent.putExtras(bundle);
		intent.setClass(this, activityClass);
		startActivity(intent);
		if (iType != 424)
			finish();
		activeInstance = null;
	}

  /**
   * Posting 34834 only after the array is stored lets handleMenuCode read it; a null array leaves
   * labels unchanged and posts nothing.
   */
  public final void setLabels(String[] labels) {
    if (labels != null) {
      this.labels = labels;
      Notifier.showMessageRes(34834);
    } else {
      titleText = null;
    }
  }

  /**
   * Null rows reset the count to 0 and post nothing; otherwise 34835 is posted after both fields
   * are stored.
   */
  public final void setRows(String[][] rows, int rowCount) {
    if (rows != null) {
      rowCount2 = rowCount;
      this.rows = rows;
      Notifier.showMessageRes(34835);
    } else {
      rowCount2 = 0;
      this.rows = null;
    }
  }

  /**
   * Base handling runs first for every code, then the cases below add this screen's reactions.
   */
  @Override
  public final void handleMenuCode(int messageNumber) {
    super.handleMenuCode(messageNumber);
    switch(messageNumber){
    case 1110:
        DialogHelper.showAlert(this, "温馨提示", getResources()
                .getString(R.string.condDisableHint));;
        break;
    case 34834://设置标签
      // The loaded flags let onConfigurationChanged redo this work after the layout is rebuilt.
      labelsLoaded = true;
      setLabelTexts(labels);
      break;
    case 34835://加载数据
      listLoaded = true;
      tranList = buildRows();
      // A new adapter for each load makes the ListView pick up the rebuilt tranList.
      QueryTranTableRowAdapter adapter = new QueryTranTableRowAdapter(this, this);
      tranListView.setAdapter(adapter);
      updateTitle();
      Notifier.showMessageRes(87);
      break;
    case 34852://交易服务器提示
        new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示")
        .setMessage(errorMessage).setNegativeButton("确定", new QueryTranTableNoticeDismissListener(this))
        .setCancelable(false).show();
        // 没有 break，继续执行下一分支
    //断网重连
    case 34848:             
        // Reconnect runs only when deferUntilReadyWithCode returns false; refreshing is set before
        // the retry dialog appears.
        if (!deferUntilReadyWithCode(messageNumber)) {
            TradeManager.getInstance().refreshing = true;
            DialogHelper.showDisconnectRetryDialog(this);
        }
        break;
    case 34849://退出登录  
      // Clearing the cached bank list makes the next onCreate request banks again; the session is
      // then disconnected and marked logged out.
      TradeManager.getInstance().transferBanks = null;
      TradeManager.getInstance().hasPendingUpdate = false;
      dataHolder.callback.disconnect();
      GlobalConfig.isNewsEnabled = false;
      dataHolder.isLoggedIn = false;
      // Only this exact text gets an alert whose button redirects; anything else goes straight to
      // JTradeLogin with errorMessage and type -100.
      if(pendingTitle.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")){
          new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示").setMessage(pendingTitle)
          .setNegativeButton("确定", new QueryTranTableLoginRedirectListener(this)).show();
      }else{
          startActivityWithMessage(JTradeLogin.class, "", errorMessage, -100);  
      }
      break;
    default:
      break;
    }
  }

  protected final void handleMenuAction(int code) {
	switch (code) {
	case 0:
	    ConditionDealLauncher ct = new ConditionDealLauncher(this);
	    ct.openConditionDeal(true);
	    break;
	case 1:
		startActivityWithType(JTradeSetUp.class, 8);
		break;
  case 2:
      // Function code 602 in funcArray selects the JTradeTransferring screen with type 6;
      // otherwise a futures transfer dialog is shown.
      if(CommonUtils.containsInt(dataHolder.funcArray, 602)){
          startActivityWithType(JTradeTransferring.class, 6);
      } else {
          DialogHelper.showFuturesTransferDialog(this);
      }
     
		break;
  case 3:
      // Same branching as onCreate: without a cached bank list, banks are requested first with
      // transferMode 0.
      if (TradeManager.getInstance().transferBanks == null) {
          Notifier.showMessageRes(86);
          TradeManager.getInstance().transferMode = 0;
          TradeManager.getInstance().queryTransferBanks();
      } else {
          Notifier.showMessageRes(86);
          dataHolder.queryTransferHistory();
      }
    break;

	case 4:
		// ListViewTable opens only when checkQueryTooFrequent returns false.
		if (DialogHelper.checkQueryTooFrequent()) {
		  
		} else {
			startActivityWithType(ListViewTable.class, 3);
		}
		break;
  case 5:
      startActivityWithType(JTradeFunds.class, 5);
    break;    
        
  case 6:
      // Uses the static activeInstance, which onCreate set to this screen.
      ChangePwdDialog.showChangePwdDialog(activeInstance, dataHolder);
    break;
  case 7:     
      // Logout runs in the same order as message 34849 and also calls AppConfig.ClientSession.logout.
      TradeManager.getInstance().transferBanks = null;
      TradeManager.getInstance().hasPendingUpdate = false;
      AppConfig.ClientSession.logout();
      dataHolder.callback.disconnect();
      GlobalConfig.isNewsEnabled = false;
      dataHolder.isLoggedIn = false;
      // Unlike message 34849, no login screen is started; this screen just finishes.
      finish();
      break;  
	default:
		break;
	}
  
  }

  /**
   * The layout is inflated again, so views must be re-bound before any data is put into them.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.layout_tradetran);
    computeLayoutMetrics();
    initViews();
    
    // With banks cached, the history is requested again; without them nothing is requested here.
    if (TradeManager.getInstance().transferBanks != null) {
        Notifier.showMessageRes(86);
        dataHolder.queryTransferHistory();
    } 
    
    // Stored rows and labels refill the new views without waiting for a server reply.
    if (this.listLoaded) {
      tranList = buildRows();
      QueryTranTableRowAdapter adapter = new QueryTranTableRowAdapter(this, this);
      tranListView.setAdapter(adapter);
      updateTitle();
    }
    if (this.labelsLoaded) {
      setLabelTexts(labels);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // activeInstance is set before the first query starts.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_tradetran);
    computeLayoutMetrics();
    activeInstance = this;
    TradeManager.getInstance().notifyWaiters();
    setTitle(titleText);
    initViews();
    // A first visit fetches banks with transferMode 0; once banks are cached, the history is
    // fetched directly.
    if (TradeManager.getInstance().transferBanks == null) {
        Notifier.showMessageRes(86);
        TradeManager.getInstance().transferMode = 0;
        TradeManager.getInstance().queryTransferBanks();
    } else {
        Notifier.showMessageRes(86);
        dataHolder.queryTransferHistory();
    }
  }

	/**
	 * The popup is rebuilt here and again in onMenuOpened; the placeholder item gives the system a
	 * menu to open, so onMenuOpened is called.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    menu.add("menu");
    return super.onCreateOptionsMenu(menu);
  }

	/**
	 * Back consumes the key, finishes this screen and goes to JTradeOrder; other keys fall through
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      finish();
      startActivityAndFinish(JTradeOrder.class);
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Toggles the popup anchored on HorizontalScrollView01 with a y offset of QueryConfig.codeSize;
   * returning false keeps the system menu panel closed.
   */
  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    if (menuPopup != null) {
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
          } else {
              menuPopup.showAtLocation((View) findViewById(R.id.HorizontalScrollView01), 83, 0, QueryConfig.codeSize);
          }
      } 
    return false;
  }

  /**
   * Nothing is reloaded on restart; in this class, data is requested only in onCreate,
   * onConfigurationChanged and menu case 3.
   */
  @Override
  protected void onRestart() {
	  
      super.onRestart();    	  
  }
  

}
