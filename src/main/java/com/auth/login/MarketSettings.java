/*
 * Holds market and app-wide preferences in the "market129" file. load() fills every field and
 * pushes values into global statics: the refresh interval, the intranet host when operationType is
 * 2, and QueryConfig.codeOffset. save() writes every field back under the same keys, together with
 * QueryConfig.codeOffset. Misspelled key names such as "RowHeihg" and "newGuiideBlock" must stay
 * as they are, or existing data is lost.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.QueryConfig;

/**
 * 行情的保存属性
 */
public final class MarketSettings {
	final AppSettings owner;

	private String prefsName = "market129";

    public boolean checkPassword = false;	//是否检查上次修改的账号密码
    public int connectMode = 0;				//上网方式
    public int saveType = 0;				//保存类型
    public int serverSelect = 1;			//服务器选择
	public int showGoUp = 0;				//是否显示“返回上级”
	public String version = "";	//当前版本号
	public String lastVersion = "";			//最新版本号
	public int selectedClient = 0;			//选中哪一个画面
	public int enterType = 0;         	//保存的进入类型
	public int fontSize = 0;           		//保存字体大小
	/**
	 * Starts at 0 here, but load() falls back to 1 when the key is absent.
	 */
	public int autoSave = 0;            	//保存启动方式
	/**
	 * load() also copies this into GlobalConfig.refreshIntervalSeconds; save() does not.
	 */
	public int httpTimer = 30;               	//保存心跳时间
	public int loadOperation = 0;           //第一次启动是否还显示 操作提示画面
	public int operationType=0;            //运行环境类型，2 为内网环境
	public int rowHeight = 0;               //列表高度
	public int authServer = 0;              //第几套鉴权服务器
	public int firstRun = 0;            	//程序是否第一次运行
	public int firstCrash = 0;          	//首次崩溃标志
	public String notice = "";        		//公告信息存储
	public int maxConnections = 0;          //最大连接数
	public int buttonCheck = 0; 		//按钮检查标志
	public int firstTime = 0;               //第一次运行的参数
	public int quoteSaveLocation = 0;       //自选保存位置：0 服务器，1 客户端

	public int currentView = 0;      		//	保存当前在哪个视图
 	public String currentTitle = "";        //	保存当前的标题
	public int oldHqServer = 0;             //	老的行情服务器的个数

//版本控制
	public int appVersionCode = 0;          //	行情软件的版本

	public int blockGuide=0;                //版块新手引导
	public int trendGuide=0;                  //分时图
	public int klineGuide=0;                  //K线图
	public int optionGuide=0;                  //自选股
	
	public int pushSwitch = 0;  //推送开关
	public int pushEnabled = 1; //推送服务是否启用（登记推送别名）
	public int titleMode = 0;   //消息中心打开方式：1 以当前标题打开
	public int infoHint = 0;    //信息提示
	public int warnHint = 0;    //预警提示
	public int saveZhuli = 0;   //主力相关的保存标志
	public int firstLogin = 0;          //	是否是程序安装后的第一次交易登录
	public String pendingText = "";
	
	public int lastNt = 0;  //	最后一次保存网络状态

    public MarketSettings(AppSettings owner) {
        this.owner = owner;
    }

	/**
	 * 载入缺省参数
	 */
	public final void load() {
		SharedPreferences sp1 = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

		// Every key here must match the one save() uses; renaming only one side loses the stored
		// value.
		firstTime = sp1.getInt("firsttime", 0);
		quoteSaveLocation = sp1.getInt("quoteSaveLocation", 0);
		connectMode = sp1.getInt("CmCon", 0);
		saveType = sp1.getInt("SaveType", 0);
		serverSelect = sp1.getInt("SerSel", 1);
		showGoUp = sp1.getInt("showGoUp", 0);

		version = sp1.getString("strVer", "");
		lastVersion = sp1.getString("m_lastVer", "");

		selectedClient = sp1.getInt("SaveSelClient", 0);
		enterType = sp1.getInt("SaveEnterType", 0);

		fontSize = sp1.getInt("SavaFont", 0);
		// The fallback is 1, unlike the field's initial 0.
		autoSave = sp1.getInt("SaveAuto", 1);
		httpTimer = sp1.getInt("HttpTimer", 30);
		loadOperation = sp1.getInt("LoadOpertion", 0);
		operationType = sp1.getInt("OperationType", 0);
		rowHeight = sp1.getInt("RowHeihg", 0);
		authServer = sp1.getInt("AuthServer", 0);
		// Pushed to the global only on load(), so a changed httpTimer reaches
		// GlobalConfig.refreshIntervalSeconds at the next load() through this class.
		GlobalConfig.refreshIntervalSeconds = httpTimer;
		firstRun = sp1.getInt("FirstRun", 0);
		firstCrash = sp1.getInt("FirstCrash", 0);
		notice = sp1.getString("notice", "");
		maxConnections = sp1.getInt("MaxConNumber", 0);
		buttonCheck = sp1.getInt("ButtonCheck", 0);
		currentView = sp1.getInt("SaveCurView", 0);
		// The fallback is a fixed non-empty title, not the field's initial "".
		currentTitle = sp1.getString("currentTitle", "默认");
		oldHqServer = sp1.getInt("iOldHQServer", 0);
		checkPassword = sp1.getBoolean("rmsBChangePW", false);

		// infoHint, warnHint and pushSwitch default to 1 when absent, although their field
		// initializers are 0.
		infoHint = sp1.getInt("rmsIntInfoHint", 1);
		warnHint = sp1.getInt("rmsIntWarnHint", 1);
		pushSwitch = sp1.getInt("rmsIntPushSwitch", 1);
		pushEnabled = sp1.getInt("rmsIntPushEnabled", 1);
		titleMode = sp1.getInt("mcTitleMode", 0);
		saveZhuli = sp1.getInt("m_saveZhuli", 0);

		firstLogin = sp1.getInt("m_isFirstLogin", 0);
		lastNt = sp1.getInt("iLastNT", 0);

		blockGuide=sp1.getInt("newGuiideBlock", 0);
		klineGuide=sp1.getInt("newGuiideKline", 0);
		trendGuide=sp1.getInt("newGuiideTrend", 0);
		optionGuide=sp1.getInt("newGuiideOption", 0);
		appVersionCode=sp1.getInt("appVersionCode", 0);

		// Only the value 2 switches GlobalConfig.intranetHost to a fixed host; any other value
		// leaves the host as it was.
		if (operationType == 2) {
			GlobalConfig.intranetHost = "10.0.0.200";
		}

		// Not a field of this class. It is kept under the "landdrawerheight" key and written back
		// by save() from the same static.
		QueryConfig.codeOffset = sp1.getInt("landdrawerheight", 0);
	}

    /**
     * 将参数保存入配置文件；
     */
    public final void save() {
    	// 保存行情的设置参数
		SharedPreferences sp1 = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor ed = sp1.edit();
    		
    	ed.putInt("firsttime", firstTime);
    	ed.putInt("quoteSaveLocation", quoteSaveLocation);
    	ed.putInt("CmCon", connectMode);
    	ed.putInt("SaveType", saveType);
    	ed.putInt("SerSel", serverSelect);
    	ed.putInt("showGoUp", showGoUp);
    	ed.putString("strVer", version);
    	ed.putString("m_lastVer", lastVersion);

    	ed.putInt("SaveSelClient", selectedClient);

    	ed.putInt("SaveEnterType", enterType);
    	ed.putInt("SavaFont", fontSize);
    	ed.putInt("SaveAuto", autoSave);
    	ed.putInt("HttpTimer", httpTimer);
    	ed.putInt("LoadOpertion", loadOperation);
    	ed.putInt("OperationType", operationType);
    	ed.putInt("RowHeihg", rowHeight);
    	ed.putInt("AuthServer", authServer);
    	ed.putInt("FirstRun", firstRun);
    	ed.putInt("FirstCrash", firstCrash);
    	ed.putString("notice", notice);
    	ed.putInt("MaxConNumber", maxConnections);
    	// Read from QueryConfig.codeOffset at save time, not from this object.
    	ed.putInt("landdrawerheight", QueryConfig.codeOffset);
    	ed.putInt("ButtonCheck",buttonCheck);
    	ed.putInt("SaveCurView", currentView);
    	ed.putString("currentTitle", currentTitle);
    	ed.putInt("iOldHQServer", oldHqServer);
    	ed.putBoolean("rmsBChangePW", checkPassword);
    	ed.putInt("rmsIntInfoHint", infoHint);
    	ed.putInt("rmsIntWarnHint", warnHint);
    	ed.putInt("rmsIntPushSwitch", pushSwitch);
    	ed.putInt("rmsIntPushEnabled", pushEnabled);
    	ed.putInt("mcTitleMode", titleMode);
    	ed.putInt("m_saveZhuli", saveZhuli);
    	ed.putInt("m_isFirstLogin", firstLogin);
    	ed.putInt("iLastNT", lastNt);

    	ed.putInt("newGuiideBlock", blockGuide);
    	ed.putInt("newGuiideKline", klineGuide);
    	ed.putInt("newGuiideTrend", trendGuide);
    	ed.putInt("newGuiideOption", optionGuide);
    	ed.putInt("appVersionCode", appVersionCode);
    	// commit() writes synchronously; its boolean result is ignored.
    	ed.commit();
    }


}
