/*
 * Activity that shows the trading account's funds: on code 38 it fills five text views from
 * TradeManager.accountSummary and colours three of them by sign. A bottom bar opens other screens,
 * and a popup grid built once in initMoreMenu holds eight more actions, which onMenuItemSelected
 * runs by index. Opening the menu toggles that popup instead of the system menu. The launch
 * helpers finish this activity in most cases, and the back key returns to the order screen.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import app.util.CommonUtils;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fasttrade.ConditionDealLauncher;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

//继承ActivityInterface
public class JTradeFunds extends ActivityInterface
{
    /**
     * Set in onCreate to the latest instance; nothing in this class clears it.
     */
    public static JTradeFunds instance = null;
    private GridView menuGrid;
    private View menuView;
    FundsGridAdapter fundsGridAdapter;
    //popupWindow弹窗
    PopupWindow moreMenu;
    private LayoutInflater inflater = null;
    private TextView fundsTotal;
    private TextView fundsCash;
    private TextView fundsFrozen;
    private TextView fundsMarketValue;
    private TextView fundsTransferable;
    /**
     * Assigned in onCreate; onMenuItemSelected and code 34849 dereference it, so they rely on
     * onCreate having run.
     */
    private TradeManager account;

    public JTradeFunds()
    {
        this.fundsTotal = null;
        this.fundsCash = null;
        this.fundsFrozen = null;
        this.fundsMarketValue = null;
        this.fundsTransferable = null;
        // The adapter is built here, before onCreate, so initMoreMenu can attach it to the grid.
        this.fundsGridAdapter = new FundsGridAdapter(this, this);
        this.account = null;
    }

    //更多菜单的标题
    static String[] getMenuTitles()
    {
        // Parallel to getMenuIcons: entry i of each array describes the same item, and the order
        // matches the indices that onMenuItemSelected switches on.
        return new String[]{"条件单", "交易设置", "银期转账", "转账流水", "查成交", "查资金", "修改密码", "退出交易"};
    }

    //更多菜单的图标
    static int[] getMenuIcons()
    {
        return new int[]{R.drawable.icon_menu_tiaojian, R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
                R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal, R.drawable.icon_menu_chmoney,
                R.drawable.icon_menu_changepwd, R.drawable.icon_menu_exit};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tradefunds);
        //设置标题
        setTitle("资金");

        GlobalConfig.selectedIndex = 13;

        instance = this;
        this.fundsTotal     = ((TextView)findViewById(R.id.txtfunds));
        this.fundsCash      = ((TextView)findViewById(R.id.txtfunds1));
        this.fundsFrozen    = ((TextView)findViewById(R.id.txtfunds2));
        this.fundsMarketValue = ((TextView)findViewById(R.id.txtfunds3));
        this.fundsTransferable = ((TextView)findViewById(R.id.txtfunds4));

        Button quoteButton6 = (Button)findViewById(R.id.btnQuote06);
        //功能条中的第一个按键
        Button quoteButton1 = (Button)findViewById(R.id.btnQuote01);
        Button quoteButton2 = (Button)findViewById(R.id.btnQuote02);
        Button quoteButton3 = (Button)findViewById(R.id.btnQuote03);
        Button quoteButton4 = (Button)findViewById(R.id.btnQuote04);
        Button quoteBackButton = (Button)findViewById(R.id.btnQuote);

        quoteButton6.setOnClickListener(new JTradeFundsPopupToggleListener(this));
        quoteButton1.setOnClickListener(new FundsOrderButtonListener(this));
        quoteButton2.setOnClickListener(new FundsOpenTable1Listener(this));
        quoteButton3.setOnClickListener(new FundsOpenTable2Listener(this));
        quoteButton4.setOnClickListener(new FundsOpenTable4Listener(this));
        quoteBackButton.setOnClickListener(new FundsOrderMenuListener(this));

        this.account = TradeManager.getInstance();
        initMoreMenu();

        // Runs once per creation, after the popup exists; menu index 5 triggers the same query
        // again.
        this.account.queryBankTransferStatus();
    }


    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        this.fundsGridAdapter.notifyDataSetChanged();
        // The placeholder item gives the options menu content so it can open, which triggers
        // onMenuOpened.
        paramMenu.add("menu");
        return super.onCreateOptionsMenu(paramMenu);
    }


    //返回键回到下单界面
    public boolean onKeyDown(int keycode, KeyEvent keyEvent)
    {
        boolean flag=true;
        // Key code 4 is the back key: this screen finishes, the order screen opens, and the event
        // is reported as handled.
        if (4 == keycode)
        {
            this.finish();
            startActivityAndFinish(JTradeOrder.class);
        } else{
          flag = super.onKeyDown(keycode, keyEvent);
        }
        return flag;
    }


    public boolean onMenuOpened(int paramInt, Menu paramMenu)
    {
        // The adapter is refreshed on each open; with a null popup that refresh is the only
        // effect.
        this.fundsGridAdapter.notifyDataSetChanged();
        if (this.moreMenu != null) {
            if (this.moreMenu.isShowing()) {
                this.moreMenu.dismiss();
            } else {
                // Anchored to the window's bottom-left and raised by QueryConfig.codeSize; the
                // view argument only supplies the window.
                this.moreMenu.showAtLocation((View) findViewById(R.id.tablelayout01), Gravity.LEFT|Gravity.BOTTOM, 0, QueryConfig.codeSize);
            }
        }
        // Returning false keeps the system menu panel closed, so only the popup shows.
        return false;
    }


    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void startActivityWithType(Class paramClass, int paramInt)
    {
        Notifier.showMessageRes(87);
        Intent localIntent = new Intent();
        localIntent.setClass(this, paramClass);
        Bundle bundle = new Bundle();
        bundle.putInt("iCurType", paramInt);
        localIntent.putExtras(bundle);
        // Finishes before starting the new screen unless paramInt is 2; the type travels as the
        // extra iCurType.
        if (paramInt != 2)
            finish();
        startActivity(localIntent);
    }


    @Override
    public void startActivityWithMessage(Class paramClass, String title, String context, int iType)
    {
        Notifier.showMessageRes(87);
        Intent localIntent = new Intent();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        args.putInt("iType", iType);
        localIntent.putExtras(args);
        localIntent.setClass(this, paramClass);
        // Unlike startActivityWithType, this starts the new screen first and then finishes, unless
        // iType is 424.
        startActivity(localIntent);
        if (iType != 424)
            finish();
    }
    //初始化更多菜单
    final void initMoreMenu()
    {
        this.inflater = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE));
        this.menuView = this.inflater.inflate(R.layout.layout_menu, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of its content.
        this.moreMenu = new PopupWindow(this.menuView, -1, -2);
        this.moreMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.moretwobg));
        // Focusable so that key events reach the popup and the grid's key listener.
        this.moreMenu.setFocusable(true);
        this.menuGrid = ((GridView)this.menuView.findViewById(R.id.menuGridChange));
        this.menuGrid.setAdapter(this.fundsGridAdapter);
        this.menuGrid.setOnKeyListener(new FundsBackKeyListener(this));
        this.menuGrid.setOnItemClickListener(new FundsItemClickListener(this));
    }

    @Override
    public void handleMenuCode(int code)
    {
        super.handleMenuCode(code);
        switch (code)
        {
            case 38:
                Notifier.showMessageRes(87);

                TradeManager localTradeManager = TradeManager.getInstance();
                if(localTradeManager.accountSummary!=null)
                {
                    // Empty entries are overwritten in the shared array with "0.00" so that
                    // Float.parseFloat, which throws on empty text, can read them; entries 0 to 4
                    // must exist and be numeric.
                    String[] summary = localTradeManager.accountSummary;
                    for(int i=0;i<summary.length;i++)
                        if(summary[i].equals(""))
                            summary[i]="0.00";

                    fundsTotal     =  ((TextView)findViewById(R.id.txtfunds));
                    fundsCash      =  ((TextView)findViewById(R.id.txtfunds1));
                    fundsFrozen    =  ((TextView)findViewById(R.id.txtfunds2));
                    fundsMarketValue = ((TextView)findViewById(R.id.txtfunds3));
                    fundsTransferable = ((TextView)findViewById(R.id.txtfunds4));

                    this.fundsTotal.setText(summary[0]);
                    this.fundsTotal.invalidate();

                    this.fundsCash.setText(summary[1]);
                    this.fundsCash.invalidate();

                    this.fundsFrozen.setText(summary[2]);
                    this.fundsFrozen.invalidate();
                    // Coloured by sign: e.g. "-12.50" turns green, "0.00" gets -7, and positive
                    // values turn red.
                    float totalFunds = Float.parseFloat(summary[0]);
                    if(totalFunds>0)
                    {
                        this.fundsTotal.setTextColor(Color.RED);
                    }else if (totalFunds<0)
                    {
                        this.fundsTotal.setTextColor(Color.GREEN);
                    }else {
                        this.fundsTotal.setTextColor(-7);
                    }

                    // The market value follows the same sign rule, as does entry 4 below; cash and
                    // frozen funds are never recoloured.
                    float marketFunds = Float.parseFloat(summary[3]);
                    if(marketFunds>0)
                    {
                        this.fundsMarketValue.setTextColor(Color.RED);
                    }else if (marketFunds<0)
                    {
                        this.fundsMarketValue.setTextColor(Color.GREEN);
                    }else {
                        this.fundsMarketValue.setTextColor(-7);
                    }
                    this.fundsMarketValue.setText(summary[3]);
                    this.fundsMarketValue.invalidate();

                    float transferFunds = Float.parseFloat(summary[4]);
                    if(transferFunds>0)
                    {
                        this.fundsTransferable.setTextColor(Color.RED);
                    }else if (transferFunds<0)
                    {
                        this.fundsTransferable.setTextColor(Color.GREEN);
                    }else {
                        this.fundsTransferable.setTextColor(-7);
                    }
                    this.fundsTransferable.setText(summary[4]);
                    this.fundsTransferable.invalidate();
                }
                break;
            case 81:
                // Code 81 only hides the loading indicator.
                hideLoading();
                break;
            case 1110:
                DialogHelper.showAlert(this, "温馨提示", this.pendingTitle);
                break;
            case 34848:
                // The retry dialog appears only when deferUntilReadyWithCode returns false.
                if (!deferUntilReadyWithCode(code))
                {
                    TradeManager.getInstance().refreshing = true;
                    DialogHelper.showDisconnectRetryDialog(this);
                }
                break;
            case 34849:
                // Code 34849 clears the bank state and the logged-in flag, then either shows
                // pendingTitle with a button handled by LoginRedirectDialogListener or goes to the
                // login screen.
                TradeManager.getInstance().transferBanks = null;
                TradeManager.getInstance().hasPendingUpdate = false;
                this.account.callback.postUpdate();

                GlobalConfig.isNewsEnabled=false;
                this.account.isLoggedIn=false;      //清空登录状态
                // Only this exact message gets the prompt; any other text goes to the login screen
                // as context with iType -100, which also finishes this screen. A null pendingTitle
                // throws here.
                if(this.pendingTitle.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！"))
                {
                    new AlertDialog.Builder(this).
                            setIcon(null).
                            setTitle("交易服务器提示")
                            .setMessage(this.pendingTitle).
                            setNegativeButton("确定", new LoginRedirectDialogListener(this))
                            .show();
                }else
                    startActivityWithMessage(JTradeLogin.class, "", this.pendingTitle, -100);
                break;

            default:

                return;
        }
    }


    protected final void onMenuItemSelected(int paramInt)
    {
        switch (paramInt)
        {
            case 0:
                // Index 0 opens the condition-deal flow through ConditionDealLauncher.
                new ConditionDealLauncher(this).openConditionDeal(true);
                break;
            case 1:
                startActivityWithType(JTradeSetUp.class, 8);
                break;
            case 2:
                // Index 2 opens the transfer screen only when funcArray contains 602; otherwise a
                // transfer dialog is shown.
                if (CommonUtils.containsInt(this.account.funcArray, 602)){
                    startActivityWithType(JTradeTransferring.class, 6);
                }else {
                    DialogHelper.showFuturesTransferDialog( this);
                }
                break;
            case 3:
                startActivityAndFinish(QueryTranTable.class);
                break;
            case 4:
                // Index 4 opens the deal query only when checkQueryTooFrequent returns false.
                if (!DialogHelper.checkQueryTooFrequent()) {
                    startActivityWithType(ListViewTable.class, 3);
                }
                break;
            case 5:
                // Index 5 relaunches this screen with type 5, which finishes the current instance,
                // then asks for the bank transfer status again.
                startActivityWithType(JTradeFunds.class, 5);
                this.account.queryBankTransferStatus();
                break;
            case 6:

                ChangePwdDialog.showChangePwdDialog(this, this.account);
                break;
            case 7:
                // Index 7 clears the bank state, logs the session out, calls postUpdate, drops the
                // logged-in flag and closes the screen without opening the login screen.
                TradeManager.getInstance().transferBanks = null;
                TradeManager.getInstance().hasPendingUpdate = false;
                //退出登录系统
                AppConfig.ClientSession.logout();

                this.account.callback.postUpdate();

                GlobalConfig.isNewsEnabled=false;
                this.account.isLoggedIn=false;      //清空登录状态
                this.finish();
                break;
        }
    }


}
