/*
 * Runs the login screen of the quote client. initViews builds the layout, fills the fields from
 * stored settings and credentials, and may log in automatically when the stored flags allow it.
 * doLogin checks the typed account, stores it, and picks servers through loadServerConfig.
 * handleMenuCode reacts to numeric codes: it switches between the welcome and login panels, shows
 * connection dialogs, or, for code 36, saves screen metrics and moves on to the market or quote
 * activity. State is shared through this instance, the static instance pointer, and static fields
 * of GlobalConfig and QueryConfig; onConfigurationChanged rebuilds everything through initViews
 * with auto-login turned off.
 */
package com.lorsaren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.auth.login.AppSettings;
import com.auth.login.MarketSettings;
import com.game.net.login.ConfigTable;
import com.game.net.records.LoginResponse;
import com.belriren.ErrorLogUtil;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.market.TestMainActivity;
import com.lorsaren.market.TestQuoteActivity;
import com.lorsaren.service.PushBundle;
import com.lorsaren.service.SuspendService;
import com.brilaria.config.CompanyInfo;
import com.brilaria.config.CompanyRepository;
import com.brilaria.config.CompanyXmlHandler;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import app.device.DeviceChannel;
import app.feed.xml.RootHandler;
import app.log.Log2;
import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Several dialogs show, and onConfigurationChanged preserves, pendingTitle, a field this class
 * uses but does not declare.
 */
public class JMain extends AbstractActivity
{
    /**
     * Assigned in the constructor and again in initViews, so it points at the most recently built
     * activity; onDestroy does not clear it.
     */
    public static JMain instance;

    public static String appName;

    public static boolean running = false;

    /**
     * Holds the trade client from GlobalConfig.getTradeClient(). It is set to null in onDestroy
     * and right after the hand-off in code 36, so any use after those points sees null.
     */
    AppSettings appState = null;

    /**
     * Taken from AppConfig.getInstance() only when still null, but initViews calls init on it on
     * every rebuild; doLogin writes the typed account and password into it.
     */
    public AppConfig session = null;

    /**
     * showErrors becomes false after code 1128 and then gates the dialogs of codes 64 and 81.
     * retryPending records that code 3 rebound the cancel button, so a rotation can repeat it.
     * canRetry lets code 64 show its dialog once, until enableRetry reopens it. quoteMode is set
     * after a successful auto-login and decides whether code 36 leaves this screen. loginFailed
     * holds doLogin's result.
     */
    boolean showErrors = true, retryPending = false, welcomeShown, quoteMode, canRetry = true,
            loginFailed;

    /**
     * Cleared in onConfigurationChanged before initViews runs again, so a rotation never repeats
     * the auto-login.
     */
    private boolean autoLoginEnabled = true;

    /**
     * Keeps the large-screen dialog in initViews to at most once per activity instance, even
     * across rebuilds.
     */
    private boolean sizeHintShown = false;

    Button loginButton, cancelButton;

    ImageView clearNameView;

    CheckBox autoSaveBox, autoLoginBox;

    EditText loginNameField, loginPwdField;

    /**
     * savedLoginName and savedLoginPwd are captured just before auto-login, and later initViews
     * calls put them back into the fields. savedMessage keeps pendingTitle across rebuilds and for
     * codes 49 and 1365.
     */
    String savedMessage = null, savedLoginName = null, savedLoginPwd = null;

    /**
     * Built from the launching intent's extras in onCreate. Code 36 forwards its bundle and reads
     * its market, code and type to choose the next activity.
     */
    private PushBundle launchParams;

    // 行情登录界面
    private RelativeLayout welcomeLayout;

    private LinearLayout loginLayout;

    private RelativeLayout aboutLayout;

    private Button aboutButton, registerButton;

    private TextView additionText;

    
    /**
     * Filled by loadServerConfig from the raw XML resource and also published unchanged as
     * GlobalConfig.messageQueue.
     */
    private ArrayList serverList;

    /**
     * The static instance is assigned as soon as the object exists, before onCreate runs.
     */
    public JMain()
    {
        instance = this;
    }

    /**
     * Modal dialog with a single confirm button handled by JMainRefreshDialogListener;
     * setCancelable(false) means the back key cannot dismiss it, only that button.
     */
    private void showMessage(Context context, String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(null)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setNegativeButton("确定", new JMainRefreshDialogListener(this))
                .setCancelable(false).create().show();
    }

    /**
     * Same shape as showMessage but displays the pendingTitle text and uses
     * JMainDialogClickListener; codes 37 and 85 use it.
     */
    private void showServerMessage(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(null).setTitle(R.string.app_name)
                .setMessage(pendingTitle)
                .setNegativeButton("确定", new JMainDialogClickListener(this))
                .setCancelable(false).show();
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. When no view has focus, getCurrentFocus()
     * returns null, and the resulting exception is caught and printed.
     */
    static void hideInputFromFocus(JMain main)
    {
        try
        {
            ((InputMethodManager) main.getSystemService("input_method"))
                    .hideSoftInputFromWindow(main.getCurrentFocus().getWindowToken(), 2);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Writes system bar and content offsets into QueryConfig from the visible frame of
     * loginButton's window, so the views from initViews must already exist.
     */
    static void measureWindow(JMain main)
    {
        Rect rect = new Rect();
        Window window = main.getWindow();
        main.loginButton.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: screen height 1280 with a frame top of 0 and a frame bottom of 1184 gives
        // barAtBottom 1, barHeight 96, and contentTop equal to the content view's top plus 96. A
        // frame top of 50 instead gives barAtBottom 0 and barHeight 50.
        if (rect.top == 0)
        {
            // 可见区域从顶部开始时，系统栏在屏幕底部
            QueryConfig.barAtBottom = 1;
            QueryConfig.barHeight = metrics.heightPixels - rect.bottom;
            QueryConfig.contentTop = window.findViewById(android.R.id.content).getTop()
                    + metrics.heightPixels - rect.bottom;
        }
        else
        {
            QueryConfig.barAtBottom = 0;
            QueryConfig.barHeight = rect.top;
            QueryConfig.contentTop = window.findViewById(android.R.id.content).getTop();
        }
        // The title height comes from a dimension resource and is truncated to whole pixels by the
        // int cast.
        QueryConfig.titleHeight = (int) main.getResources().getDimension(R.dimen.customTitleHeight);
    }

    /**
     * These static wrappers take the activity as an argument. They let other classes of this
     * package show the login panel or set welcomeShown, retryPending and canRetry.
     */
    static void showLoginPanelNow(JMain main)
    {
        main.showLoginPanel();
    }

    static void markWelcomeShown(JMain main)
    {
        main.welcomeShown = true;
    }

    static void clearRetryPending(JMain main)
    {
        main.retryPending = false;
    }

    /**
     * Reopens the gate that code 64 closes after showing its connection dialog.
     */
    static void enableRetry(JMain main)
    {
        main.canRetry = true;
    }

    /**
     * Parses the XML text held in stockStateSettings into session.configTables. It returns early
     * when that text is empty or null; the empty check comes first and is null-safe.
     */
    private void stopSuspendService()
    {
        String msg = GlobalConfig.getTradeClient().stockStateSettings.getText();
        if ("".equals(msg) || msg == null)
        {
            return;
        }
        byte[] b = null;
        try
        {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            b = msg.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }

        RootHandler handler = new RootHandler();
        handler.parse(b);
        List list = handler.getSyms();
        int count = list.size();
        // When the parse yields no entries, configTables keeps its previous value rather than
        // becoming an empty array. Otherwise it is reallocated to exactly count slots and filled
        // in list order.
        if (count > 0)
        {
            session.configTables = new ConfigTable[count];
        }
        for (int i = 0; i < count; i++)
        {
            session.configTables[i] = (ConfigTable) list.get(i);
        }
    }

    /**
     * Builds the whole screen from scratch. onCreate calls it, and so does onConfigurationChanged,
     * so every step here runs again on the same instance after a rotation.
     */
    private void initViews()
    {
        setContentView(R.layout.layout_quotelogin);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_customtitle);
        computeLayoutMetrics();
        instance = this;
        GlobalConfig.selectedIndex = 16;
        // 初始化客户端对象
        GlobalConfig.initTradeClient(this);
        // A stored firstCrash of 1 is reset and saved before the process is killed, so the next
        // launch sees 0 and gets past this check. Without the save first, every launch would kill
        // itself again.
        if (GlobalConfig.getTradeClient().marketSettings.firstCrash == 1)
        {
            GlobalConfig.getTradeClient().marketSettings.firstCrash = 0;
            GlobalConfig.getTradeClient().marketSettings.save();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        this.appState = GlobalConfig.getTradeClient();
        this.appState.marketSettings.load();
        // serverSelect 0 sets the market flag. Code 36 stores serverSelect 1, so builds after that
        // save start with isMarketOpen false.
        if (this.appState.marketSettings.serverSelect == 0)
        {
            GlobalConfig.isMarketOpen = true;
        }
        else
        {
            GlobalConfig.isMarketOpen = false;
        }
        if (this.session == null)
        {
            this.session = AppConfig.getInstance();
        }
        this.session.init(this);
        QueryConfig.codeText = this.getResources().getString(R.string.app_version);
        // firstRun is 0 whenever the stored version differs from the app_version string, and 1
        // when they match. Code 36 writes codeText into version, so after one full pass the next
        // build finds them equal.
        if (!this.appState.marketSettings.version.equals(QueryConfig.codeText))
        {
            this.appState.marketSettings.firstRun = 0;
        }
        else
        {
            this.appState.marketSettings.firstRun = 1;
        }
        // 行情登录界面
        welcomeShown = true;
        welcomeLayout = (RelativeLayout) findViewById(R.id.layoutWelcome);
        loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
        clearNameView = (ImageView) findViewById(R.id.ivDelLoginName);
        aboutButton = (Button) findViewById(R.id.btnabout);
        loginButton = (Button) findViewById(R.id.btnLogin);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        aboutLayout = (RelativeLayout) findViewById(R.id.layoutAbout);
        additionText = (TextView) findViewById(R.id.tvAdditionText);
        CharSequence additionContent = getResources().getText(
                R.string.loginPageContent);
        // The extra text replaces the layout's own text only when the loginPageContent resource is
        // non-empty.
        if (!additionContent.equals(""))
        {
            additionText.setText(additionContent);
        }
        loginNameField = (EditText) findViewById(R.id.loginName);
        loginPwdField = (EditText) findViewById(R.id.loginPwd);
        // Stored credentials fill the fields first; the checkbox logic below may still blank the
        // password.
        loginNameField.setText(this.appState.authStore.userId);
        loginPwdField.setText(this.appState.authStore.userPw);
        // 开户按钮
        registerButton = (Button) findViewById(R.id.regeist);
        // The openregister string acts as a switch: "0" hides the register button, and any other
        // value leaves it shown.
        if (getString(R.string.openregister).equals("0"))
        {
        	registerButton.setVisibility(View.GONE);
        }
        
        // Posting to loginButton's queue with a 200 ms delay runs JMainRunnable after this method
        // has returned.
        loginButton.postDelayed(new JMainRunnable(this), 200L);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        QueryConfig.screenWidth = dm.widthPixels;
        QueryConfig.screenHeight = dm.heightPixels;

        this.autoSaveBox = ((CheckBox) findViewById(R.id.cb_autosave));
        this.autoLoginBox = ((CheckBox) findViewById(R.id.cb_autologin));

        // autoLoginBox mirrors autoSave (1 means checked), and autoSaveBox mirrors saveType (0
        // means checked); doLogin writes both back with the same mapping. autoSave 0 also blanks
        // the stored and shown password.
        if (this.appState.marketSettings.autoSave == 0)
        {
            this.autoLoginBox.setChecked(false);
            this.appState.authStore.userPw = "";
            this.loginPwdField.setText("");
        }
        else
        {
            this.autoLoginBox.setChecked(true);
        }

        // A saveType other than 0 leaves autoSaveBox as the layout set it. It clears the stored id
        // and password in memory only; the name field was already filled above, so its text stays.
        if (this.appState.marketSettings.saveType == 0)
        {
            this.autoSaveBox.setChecked(true);
        }
        else
        {
            this.appState.authStore.userId = "";
            this.appState.authStore.userPw = "";
        }

        this.autoSaveBox.setOnCheckedChangeListener(new JMainCheckChangedListener(
                this));
        this.autoLoginBox.setOnCheckedChangeListener(new JMainModeCheckListener(
                this));

        // 调整用户名的长度与密码的长度相同
        this.loginNameField.setMaxWidth(loginPwdField.getWidth());

        // These snapshots are non-null only after an auto-login attempt in an earlier build, and
        // they override the stored values put in above.
        if (savedLoginName != null)
        {
            this.loginNameField.setText(savedLoginName);
        }
        if (savedLoginPwd != null)
        {
            this.loginPwdField.setText(savedLoginPwd);
        }

        // checkPassword forces an empty password field and also blocks the auto-login check below;
        // it is set back to false right after that check.
        if (this.appState.marketSettings.checkPassword)
        {
            this.loginPwdField.setText("");
            this.appState.marketSettings.save();
        }

        // Auto-login needs all four conditions: autoSave 1, a stored version matching this one,
        // autoLoginEnabled (false after a rotation), and no pending password check. Example:
        // autoSave 1, firstRun 1, a fresh onCreate and checkPassword false show the welcome panel
        // and run doLogin at once.
        if ((this.appState.marketSettings.autoSave == 1)
                && (this.appState.marketSettings.firstRun == 1)
                && (this.autoLoginEnabled)
                && (!this.appState.marketSettings.checkPassword))
        {
            showWelcome();
            this.savedLoginName = this.loginNameField.getText().toString();
            this.savedLoginPwd = this.loginPwdField.getText().toString();
            // doLogin returns true when the name or password is empty. loginFailed true therefore
            // means the login panel was switched back and nothing was stored.
            this.loginFailed = doLogin();
            if (!this.loginFailed)
            {
                quoteMode = true;
                this.loginButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                // handleMenuCode has a branch for this same code 98, which shows the welcome panel
                // and starts JMainQueryTask.
                Notifier.showMessageRes(98);
            }
        }
        this.appState.marketSettings.checkPassword = false;
        // Only on the first run of this version: reset the font size and, when the shorter screen
        // side is at least 600 px and codeScale is at most 1.5, show the upgrade dialog once.
        // Example: 800x1280 at scale 1.0 gives i = 800 and shows it; 720x1280 does not.
        if (this.appState.marketSettings.firstRun == 0)
        {
            this.appState.marketSettings.firstRun = 1;
            this.appState.marketSettings.fontSize = 0;
            int i = QueryConfig.screenWidth > QueryConfig.screenHeight ? QueryConfig.screenHeight
                    : QueryConfig.screenWidth;
            if ((i >= 600) && (QueryConfig.codeScale <= 1.5D)
                    && (!this.sizeHintShown))
            {
                this.sizeHintShown = true;
                DialogHelper.showHdUpgradeDialog(this, this.getResources()
                        .getString(R.string.app_name));
            }
        }
        // codeMargin is a tenth of the shorter side, using integer division, so 720x1280 gives 72;
        // code 36 saves it as bottomListHeight.
        QueryConfig.codeMargin = (QueryConfig.screenHeight < QueryConfig.screenWidth ? QueryConfig.screenHeight
                : QueryConfig.screenWidth) / 10;
        // Every listener receives this activity so it can reach its fields and the static helpers
        // above.
        this.loginNameField.setOnTouchListener(new JMainSearchTouchListener(
                this));
        this.loginPwdField.setOnTouchListener(new JMainClearTouchListener(this));
        this.loginButton.setOnClickListener(new JMainSearchClickListener(this));
        this.cancelButton.setOnClickListener(new JMainResetClickListener(this));
        this.aboutButton.setOnClickListener(new JMainAboutClickListener(this));
        this.registerButton.setOnClickListener(new JMainQuoteClickListener(this));
        this.clearNameView.setOnClickListener(new JMainClearClickListener(this));
        loginNameField.addTextChangedListener(new JMainTextWatcher(this));
        loginNameField
                .setOnFocusChangeListener(new JMainFocusListener(this));
    }

    /**
     * Hides the keyboard for both fields with flag 0. Unlike hideInputFromFocus, it does not
     * depend on which view has focus.
     */
    final void hideKeyboard()
    {
        ((InputMethodManager) getSystemService("input_method"))
                .hideSoftInputFromWindow(this.loginNameField.getWindowToken(), 0);
        ((InputMethodManager) getSystemService("input_method"))
                .hideSoftInputFromWindow(this.loginPwdField.getWindowToken(), 0);
    }

    /**
     * Returns true on failure (empty name or password) and false when the input was accepted. It
     * only stores credentials and server choices; no connection is opened in this method.
     */
    final boolean doLogin()
    {
        boolean flag = false;
        String s = loginNameField.getText().toString();
        String s1 = loginPwdField.getText().toString();
        if (s.equals("") || s1.equals(""))
        {
            Notifier.showMessage("用户名或密码不能为空！");
            showLoginPanel();
            flag = true;
        }
        else
        {
            // Server picks are drawn before the settings are written, so every accepted login
            // reshuffles the random choices.
            loadServerConfig();
            int i, j;
            // i becomes saveType and j becomes autoSave, matching how initViews maps these
            // settings onto the two boxes.
            if (autoSaveBox.isChecked())
            {
                i = 0;
            }
            else
            {
                i = 1;
            }
            if (autoLoginBox.isChecked())
            {
                j = 1;
            }
            else
            {
                j = 0;
            }
            // After a reload, the stored account is compared with the typed name. A different
            // user clears isConnected, and message 36 uses that to reset the saved entry view to
            // the default.
            appState.authStore.load();
            if (appState.authStore.userId.equals(s)
                    || appState.authStore.userId.equals(""))
            {
                GlobalConfig.isConnected = true;
            }
            else
            {
                GlobalConfig.isConnected = false;
            }
            
            // Both branches store the name and both settings alike. Only i == 0 (autoSaveBox
            // checked) keeps the password in authStore; the session always receives the typed
            // password.
            if (i == 0)
            {
                appState.authStore.userId = s;
                appState.authStore.userPw = s1;
                appState.marketSettings.saveType = i;
                appState.marketSettings.autoSave = j;
            }
            else
            {
                appState.authStore.userId = s;
                appState.authStore.userPw = "";
                appState.marketSettings.saveType = i;
                appState.marketSettings.autoSave = j;
            }
            session.account = s;
            session.password = s1;
            // marketSettings is saved here, while authStore is saved only in code 36, just before
            // this screen is left.
            appState.marketSettings.save();

        }
        return flag;
    }

    /**
     * 加载服务器配置数据
     */
    final void loadServerConfig()
    {
        // Reads R.raw.ipport through CompanyXmlHandler, which is given serverList to fill. Any
        // exception during parsing is caught silently, and whatever the list holds is used.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try
        {
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            serverList = new ArrayList();
            CompanyXmlHandler CompanyHandler = new CompanyXmlHandler(serverList);
            xr.setContentHandler(CompanyHandler);
            xr.parse(new InputSource(getResources().openRawResource(
                    R.raw.ipport)));
            CompanyInfo info;
            Iterator iterator = serverList.iterator();
            info = null;
            while (iterator.hasNext())
            {
                info = (CompanyInfo) (Object) serverList.iterator();
            }
            serverList.add(info);

        }
        catch (Exception e)
        {
        }
        

        // The full list is published as is; the per-type picks below are derived from it.
        GlobalConfig.messageQueue = serverList;
        ArrayList oneList = new ArrayList();
        ArrayList twoList = new ArrayList();
        ArrayList threeList = new ArrayList();
        ArrayList fourList = new ArrayList();

        // Entries are grouped by their type text. Type "2" goes to threeList and "3" goes to
        // twoList; any other type is ignored.
        for (int i = 0; i < serverList.size(); i++)
        {
            CompanyInfo infoTemp = (CompanyInfo) serverList.get(i);
            if (infoTemp.getType().equals("1"))
            {
                oneList.add(infoTemp);
            }
            else if (infoTemp.getType().equals("2"))
            {
                threeList.add(infoTemp);
            }
            else if (infoTemp.getType().equals("3"))
            {
                twoList.add(infoTemp);
            }
            else if (infoTemp.getType().equals("4"))
            {
                fourList.add(infoTemp);
            }
        }

        // At most one entry each of type 1, type 2 and type 3 is drawn at random, in that order,
        // and empty groups are skipped. Example: types [1,1,3,4,4] give whitch = [one of the two
        // type-1 entries, the type-3 entry].
        ArrayList whitch = new ArrayList();
        Random random = new Random();
        if(oneList.size()!= 0)
        whitch.add((CompanyInfo) oneList.get(random.nextInt(oneList.size())));
        if(threeList.size()!= 0)
        whitch.add((CompanyInfo) threeList.get(random.nextInt(threeList.size())));
        if(twoList.size()!= 0)
        {int index = random.nextInt(twoList.size());
        System.out.println(twoList.size()+"+++++++++++++++"+index);
        whitch.add((CompanyInfo) twoList.get(index));
        }
        

        // Three parallel arrays of code, title and value keep the pick order, so index 0 is the
        // type-1 pick whenever one exists.
        CompanyInfo[] choose = (CompanyInfo[]) whitch.toArray(new CompanyInfo[whitch
                .size()]);
        String[] code = new String[choose.length];
        String[] str2 = new String[choose.length];
        String[] str4 = new String[choose.length];
        for (int i = 0; i < code.length; i++)
        {
            code[i] = choose[i].getCode();
            str2[i] = choose[i].getTitle();
            str4[i] = choose[i].getValue();
        }
        String[] str3 = null;
        String[] holdTitles = null;
        String[] holdValues = null;
        // Type-4 entries are all kept, in file order, not sampled; with none present the three
        // arrays stay null.
        if(fourList.size()!= 0)
        {
            str3 = new String[fourList.size()];
            holdTitles = new String[fourList.size()];
            holdValues = new String[fourList.size()];
        for(int i = 0; i<str3.length; i++)
        {
            str3[i] = ((CompanyInfo) fourList.get(i)).getCode();
            holdTitles[i] = ((CompanyInfo) fourList.get(i)).getTitle();
            holdValues[i] = ((CompanyInfo) fourList.get(i)).getValue();
        }
        }

        // The picked codes go to holdCodes, titles to holdDataTitles and values to withdrawCodes.
        // The type-4 codes go to withdrawDataValues, titles to withdrawDataTitles and values to
        // holdDataValues.
        GlobalConfig.holdCodes = code;
        GlobalConfig.holdDataTitles = str2;
        GlobalConfig.withdrawDataValues = str3;
        GlobalConfig.withdrawDataTitles = holdTitles;
        GlobalConfig.holdDataValues = holdValues;
        // Reading str2[0] expects at least one entry of type 1, 2 or 3; the first picked title
        // feeds both firstHoldTitle and quotePort.
        GlobalConfig.firstHoldTitle = str2[0];
        GlobalConfig.quotePort = str2[0];
        GlobalConfig.withdrawCodes = str4;
    }

    /**
     * initViews installs JMainResetClickListener on the cancel button, so onConfigurationChanged
     * calls this again when retryPending is set.
     */
    private void bindCancelListener()
    {
        this.cancelButton.setOnClickListener(new JMainResetListener(this));
    }

    /**
     * The welcome and login panels are mutually exclusive, and the about area appears and hides
     * together with the login panel.
     */
    final void showWelcome()
    {
        this.welcomeLayout.setVisibility(View.VISIBLE);
        this.loginLayout.setVisibility(View.GONE);
        this.aboutLayout.setVisibility(View.GONE);
    }

    private void showLoginPanel()
    {
        this.welcomeLayout.setVisibility(View.GONE);
        this.loginLayout.setVisibility(View.VISIBLE);
        this.aboutLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The loading indicator hooks do nothing on this screen.
     */
    @Override
    public final void showLoading()
    {}

    @Override
    public final void hideLoading()
    {}

    /**
     * Dispatches numeric codes; codes without a case are ignored. Most branches switch panels,
     * close the channel or connection, and show dialogs built from pendingTitle.
     */
    @Override
    public final void handleMenuCode(int menuItemNum)
    {
        switch (menuItemNum)
        {
            case 2:
            {
                String message = pendingTitle;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(null).setTitle(R.string.upgrade_version)
                        .setMessage(message)
                        .setPositiveButton(R.string.upgrade, new JMainUpgradeDialogListener(this))
                        .setCancelable(false).show();
                break;
            }

            // retryPending is set in both paths. The login and cancel buttons are hidden only when
            // the market is open and the welcome panel has been shown.
            case 3:
                if ((GlobalConfig.isMarketOpen) && (this.welcomeShown))
                {
                    this.loginButton.setVisibility(View.GONE);
                    this.cancelButton.setVisibility(View.GONE);
                    this.retryPending = true;
                }
                retryPending = true;
                bindCancelListener();
                break;

            case 37:
                showLoginPanel();
                showServerMessage(this);
                break;

            case 64:
            {
                showLoginPanel();
                GlobalConfig.getTradeClient().authInfoSettings.load();
                getSessionHelper().getChannel().close();
                session.connection.disconnect();

                // canRetry closes after the first dialog, so repeated code 64 shows nothing until
                // enableRetry runs. showErrors false, after code 1128, suppresses the dialog
                // entirely.
                if ((this.canRetry) && (this.showErrors))
                {
                    getSessionHelper().getChannel().reset();
                    this.canRetry = false;
                    // With stored authInfo the user may log in with the last successful data;
                    // otherwise only an error message appears.
                    if (GlobalConfig.getTradeClient().authInfoSettings.authInfo != null)
                    {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(
                                this);
                        builder2.setIcon(null)
                                .setTitle("系统提示")
                                .setMessage("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。")
                                .setNegativeButton("取消", new JMainCancelDialogListener(this))
                                .setPositiveButton("确定", new JMainLogoutDialogListener(this))
                                .setCancelable(false).create()
                                .show();
                    }
                    else
                    {
                        showMessage(this, "认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
                    }
                }
                break;
            }

            case 98:
            {
                showWelcome();
                new JMainQueryTask(this, (byte) 0).execute(new Void[0]);
                break;
            }

            // Disconnects and, unless errors are suppressed, reconnects straight away while
            // showing the failure message.
            case 81:
            {
                showLoginPanel();
                session.connection.disconnect();
                if (showErrors)
                {
                    session.connection.connect();
                    showMessage(this, "行情服务器连接失败,可能原因：您网络不稳定。");
                }
                break;
            }

            case 85:
                showLoginPanel();
                showServerMessage(this);
                break;

            case 1127:
            {
                // Closes the channel, then reads the user info from its session. The channel code
                // falls back to the mta_channel string when it is null or empty. The finally block
                // returns the channel to the session even when a step throws.
                DeviceChannel localChannel = getSessionHelper().getChannel();
                localChannel.close();
                try
                {
                    LoginResponse localLoginResponse = localChannel
                            .getSession().getUserInfo();
                    if ((localLoginResponse.channelCode == null)
                            || ("".equals(localLoginResponse.channelCode)))
                    {
                        com.tencent.stat.c.b(this, getResources().getString(
                                R.string.mta_channel));
                    }
                    else
                    {
                        com.tencent.stat.c.b(this, localLoginResponse.channelCode);
                    }
                    com.tencent.stat.c.c();
                    com.tencent.stat.i.a(this, getResources().getString(
                                    R.string.mta_key), "2.0.0");
                }
                catch (Exception e)
                {
                    Log2.debugLogger.debugWithError("JMain", "初始化MTA失败。", e);
                }
                finally
                {
                    session.release(localChannel);
                }
                break;
            }
            // Drops the channel and connection, shows pendingTitle, leaves quote mode and brings
            // back the login button. It sets showErrors false, which silences the dialogs of codes
            // 64 and 81 from then on.
            case 1128:
                getSessionHelper().getChannel().close();
                getSessionHelper().getChannel().reset();
                this.session.connection.disconnect();
                Notifier.showMessage(this.pendingTitle);
                this.quoteMode = false;
                this.showErrors = false;
                this.loginButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                showLoginPanel();
                com.tencent.stat.i.a(this, "quote_error",
                                new String[] { "server_refuse" });
                break;
            // Only remembers pendingTitle; nothing is shown.
            case 1365:
            {
                savedMessage = pendingTitle;
                break;
            }
            case 49:
            {
                savedMessage = pendingTitle;
                cancelButton.setOnClickListener(new JMainResetRefreshListener(this));
                break;
            }
            case 905:
            {
            	// Re-posts code 36, which has its own branch below.
            	Notifier.showMessageRes(36);
            	break;
            }
            // Persists screen metrics and settings, then leaves this screen, but only in
            // quoteMode. Writing version here makes firstRun 1 on the next build, and serverSelect
            // 1 makes the market flag false next time.
            case 36:
            {
                // manualCloseNoti is reset to false in the private "sharepreference" file;
                // commit() writes it synchronously.
                SharedPreferences sharedPreferences = getSharedPreferences(
                                "sharepreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("manualCloseNoti", false);
                editor.commit(); 
                QueryConfig.codeOffset = (int) getResources().getDimension(
                        R.dimen.fast_trade_button_width);
                QueryConfig.codeSize = (int) getResources().getDimension(
                        R.dimen.bottom_button_height);
                this.appState.marketSettings.version = QueryConfig.codeText;
                this.appState.marketSettings.serverSelect = 1;
                this.appState.marketSettings.save();
                this.appState.screenParams.bottomListHeight = QueryConfig.codeMargin;
                this.appState.screenParams.btnHeight = QueryConfig.codeSize;
                this.appState.screenParams.buttonPortDrawerHeight = QueryConfig.codeOffset;
                this.appState.screenParams.contentViewHeight = QueryConfig.contentTop;
                this.appState.screenParams.padOrNot = QueryConfig.barAtBottom;
                this.appState.screenParams.screenHeight = QueryConfig.screenHeight;
                this.appState.screenParams.screenWidth = QueryConfig.screenWidth;
                this.appState.screenParams.statusBarHeight = QueryConfig.barHeight;
                this.appState.screenParams.titleBarHeight = QueryConfig.titleHeight;
                this.appState.screenParams.screenDensity = QueryConfig.codeScale;
                this.appState.screenParams.save();
                if (GlobalConfig.getTradeClient().marketSettings.oldHqServer > 0)
                {
                    this.session.loadLocalData();
                }
                // Without quoteMode nothing is launched, and this activity stays.
                if (this.quoteMode)
                {
                    this.session.setResponse(getSessionHelper()
                            .getChannel().getSession().getUserInfo());

                    Intent localIntent2 = new Intent();
                    localIntent2.putExtras(this.launchParams.getBundle());
                    // If the market or code is missing, TestMainActivity opens. A quote screen
                    // then follows only for a launch type of 0 or more with a stored enterType
                    // above 0, or directly for negative types. When both market and code are
                    // present, only TestQuoteActivity opens, with the launch extras.
                    if ((CommonUtils.isBlank(this.launchParams.getMarket()))
                            || (CommonUtils.isBlank(this.launchParams.getCode())))
                    {
                        localIntent2.setClass(this, TestMainActivity.class);
                        startActivity(localIntent2);
                        if (this.launchParams.getType() >= 0)
                        {
                            MarketSettings localMarketSettings = GlobalConfig.getTradeClient().marketSettings;
                            if (GlobalConfig.isConnected == false)
                            {
                                localMarketSettings.enterType = 0;
                                localMarketSettings.currentView = 0;
                                localMarketSettings.currentTitle = "默认";
                                localMarketSettings.save();
                            }
                            // A currentView at or above GlobalConfig.connectTimeoutMillis is used
                            // as an offset index. If checkIndex rejects currentView minus that
                            // value, the saved entry is reset to the default, as in the previous
                            // check.
                            if ((localMarketSettings.currentView >= GlobalConfig.connectTimeoutMillis)
                                    && (!this.session
                                            .checkIndex(localMarketSettings.currentView
                                                    - GlobalConfig.connectTimeoutMillis)))
                            {
                                localMarketSettings.enterType = 0;
                                localMarketSettings.currentView = 0;
                                localMarketSettings.currentTitle = "默认";
                                localMarketSettings.save();
                            }
                            if (localMarketSettings.enterType > 0)
                            {
                                Intent localIntent3 = new Intent(this,
                                        TestQuoteActivity.class);
                                PushBundle localPushBundle = new PushBundle();
                                // enterType 2 gives type -3 and enterType 3 gives -2. enterType 1
                                // or 4 gives currentView, which is also copied into
                                // connectionState. Any other positive value sends the bundle
                                // without setting a type.
                                switch (localMarketSettings.enterType)
                                {
                                    case 2:
                                        localPushBundle.setType(-3);
                                        break;

                                    case 1:
                                    case 4:
                                        localPushBundle
                                                .setType(localMarketSettings.currentView);
                                        GlobalConfig.connectionState = localMarketSettings.currentView;
                                        break;

                                    case 3:
                                        localPushBundle.setType(-2);
                                        break;
                                    default:
                                        break;
                                }

                                localIntent3.putExtras(localPushBundle
                                        .getBundle());
                                startActivity(localIntent3);
                            }
                        }
                        else
                        {
                            // Negative launch types open the quote screen with the original launch
                            // extras, after TestMainActivity was started above.
                            Intent quoteIntent = new Intent(this,
                                    TestQuoteActivity.class);
                            quoteIntent.putExtras(this.launchParams.getBundle());
                            startActivity(quoteIntent);
                        }
                    }
                    else
                    {
                        localIntent2.setClass(this, TestQuoteActivity.class);
                        startActivity(localIntent2);
                    }
                    // The credentials are stored and appState is released before finishing, so
                    // this activity is no longer used after the handoff.
                    this.appState.authStore.save();
                    this.appState = null;
                    this.finish();
                }
                
                break;
            }         
            case 884:
                // Resets the session only; no view changes.
                this.session.reset();
                break;
            default:
                break;
        }

    }

    @Override
    public final void exitWithCleanup()
    {
        // Cancels the notice through a broadcast whose action is prefixed with the package name,
        // then stops SuspendService and finishes. JMainStaticRunnable is posted to run after this
        // call returns.
        sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));
        stopService(new Intent(this, SuspendService.class));
        finish();
        getHandler().post(new JMainStaticRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 125 with RESULT_OK (-1) is handled. A non-empty phone number replaces the
        // login name, moves the cursor to its end and clears the password.
        if ((requestCode == 125) && (resultCode == -1))
        {
            String str1 = data.getStringExtra("userPhoneNum");
            if (!str1.equals(""))
            {
                this.loginNameField.setText(str1);
                this.loginNameField.setSelection(str1.length());
                this.loginPwdField.setText("");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        // Captures the field text, checkbox states and pendingTitle first. initViews then runs
        // with auto-login disabled, and the captured values overwrite whatever initViews restored.
        hideKeyboard();
        this.savedMessage = this.pendingTitle;
        String str1 = this.loginNameField.getText().toString();
        String str2 = this.loginPwdField.getText().toString();
        boolean b1 = this.autoSaveBox.isChecked();
        boolean b2 = this.autoLoginBox.isChecked();
        this.autoLoginEnabled = false;
        super.onConfigurationChanged(paramConfiguration);
        initViews();
        if (this.retryPending)
        {
            // initViews reinstalls the default cancel listener, so the one from code 3 must be
            // bound again.
            bindCancelListener();
        }
        this.loginNameField.setText(str1);
        this.loginPwdField.setText(str2);

        // pendingTitle comes back from savedMessage, which was captured at the start of this
        // method.
        this.pendingTitle = this.savedMessage;
        this.autoSaveBox.setChecked(b1);
        this.autoLoginBox.setChecked(b2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The window feature is requested before initViews calls setContentView, and launchParams
        // is set before any code 36 branch can read it.
        super.onCreate(savedInstanceState);
        Log.d("JMain", "onCreate()");
        requestWindowFeature(1);
        this.launchParams = new PushBundle(getIntent().getExtras());
        initViews();

        getWindow().getDecorView().setOnTouchListener(new JMainTouchListener(this));
        appName = getString(R.string.app_name).toString();

        try
        {
            ErrorLogUtil.deleteExpired(1);
            ErrorLogUtil.deleteExpired(2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The package name is prefixed onto the database file names, once a process.
        if (!GlobalConfig.pnsDbFileName.startsWith(getPackageName()))
        {
            // Both names get the prefix in the same step, because only pnsDbFileName is tested.
            GlobalConfig.pnsIdDbFileName = getPackageName()
                    + GlobalConfig.pnsIdDbFileName;
            GlobalConfig.pnsDbFileName = getPackageName()
                    + GlobalConfig.pnsDbFileName;
        }
        // Loads config tables into the session that initViews just initialised, so this call must
        // follow initViews.
        stopSuspendService();
        showNoticeBar(0);
        // showTitle is set here and cleared in onDestroy.
        DisplayConfig.instance.showTitle = true;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("JMain", "onDestroy()");
        // Drops the trade client reference and resets the company repository when one exists.
        this.appState = null;
        if (CompanyRepository.getInstance() != null)
        {
            CompanyRepository.getInstance().reset();
        }
        DisplayConfig.instance.showTitle = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        // The back key (code 4, KEYCODE_BACK) is always consumed and opens an exit confirmation
        // whose confirm button is handled by JMainRetryDialogListener. Other keys fall through to
        // the default handling.
        if (4 == keyCode)
        {
            Notifier.showMessageRes(87);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = "您确定退出吗？";
            builder.setIcon(null)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setNegativeButton("取消", new JMainNoOpDialogListener(this))
                    .setPositiveButton("确定", new JMainRetryDialogListener(this))
                    .show();
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // Returning false keeps the options menu from opening.
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("JMain", "onPause()");
        // Fills barHeight from the decor view's visible frame top only when it is still 0, for
        // example when measureWindow has not set it.
        if (QueryConfig.barHeight == 0)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width  = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Rect localRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            QueryConfig.barHeight = localRect.top;
        }

    }

    /**
     * The remaining lifecycle callbacks only log their name after the superclass call.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.d("JMain", "onRestart()");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("JMain", "onResume()");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("JMain", "onStart()");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("JMain", "onStop()");
    }
}
