/*
 * Builds and holds one instance of every persisted settings group, passing itself as owner so each
 * group can reach the Android Context through getContext() and read or write its own
 * SharedPreferences file. The Context constructor stores the context first, then creates the
 * groups in a fixed order. Many groups load their stored values right away, and a few are filled
 * inline from their preference files. Two static arrays hold the active K-line periods for every
 * instance. Static Base64 helpers turn byte data into preference strings and back.
 */
package com.auth.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.config.Base64Codec;
import com.brilaria.config.GlobalConfig;

/**
 * 系统参数设置类：读取，维护，更新，写入
 */
public final class AppSettings {
    /**
     * Stays null when the no-arg constructor is used. Every group's load and save goes through
     * getContext(), so this must be set before any of them run.
     */
    Context context = null;

    /**
     * K线均线的天数
     */
    public static int[] klineLevels = null;

    /**
     * K线的 Remove 参数
     */
    public static int[] klineRemoveLevels = null;

    /**
     * 画面大小参数
     */
    public ScreenParamsSettings screenParams = null;

    /**
     * K线均线参数
     */
    public KlineSettings klineSettings = null;

    /**
     * 行情配置参数
     */
    public MarketSettings marketSettings = null;


    /**
     * 账户密码数据
     */
    public LoginStore authStore = null;

    /**
     *	第一次运行的参数
     */
    public FirstTimeSettings guideState = null;


    /**
     *	提醒参数
     */
    public ReminderSettings reminderSettings = null;

    /**
     *	分时多日参数
     */
    public MinutesDaysSettings minutesDaysSettings = null;

    /**
     *	当前账号的一些信息 账号 密码等
     */
    public TradeAccount loginStatus = null;

    public TradeTimeStore stockStateSettings = null;

    public TradeSettings stockSettingsStore = null;


    /**
     *	流量统计参数
     */
    public TrafficStatsSettings trafficStatsSettings = null;

    /**
     *	按 TaxisType 分类的六组存储
     */
    public ByteBlockStore selfTaxis = null;
    public ByteBlockStore futureTaxis = null;
    public ByteBlockStore stockTaxis = null;
    public ByteBlockStore forexTaxis = null;
    public ByteBlockStore indexTaxis = null;
    public ByteBlockStore optionsTaxis = null;

    /**
     *	个人账户和委托部分的数据缓存
     */
    public SelectionStore sessionStore = null;       //当前账号对应的多账户存储

    /**
     *	个人账户和委托部分的数据缓存
     */
    public RightStore accountStore = null;      //当前账号可操作的账户

    /**
     *	鉴权信息
     */
    public AuthInfoSettings authInfoSettings = null;
    public BlockStore tradeStore = null;

    /**
     *	个人持仓排序 委托，成交排序
     */
    public SortOrderStore indicatorStore = null;

    /**
     *	新消息与预警的数量
     */
    public IncomeInfoSettings incomeInfoSettings = null;

    /**
     *	个人资讯 是否已读
     */
    public InfoReadSettings infoReadSettings = null;

    /**
     *	闹钟部分信息
     */
    public ConnectionConfig connectionConfig = null;

    /**
     *	成交字段
     */
    public OrderSettings orderSettings = null;

    public LocalStockSettings localStockSettings = null;

    /**
     * Builds a subset of the groups with in-memory defaults only, loads nothing and leaves context
     * null. guideState, authInfoSettings, reminderSettings, minutesDaysSettings,
     * incomeInfoSettings, infoReadSettings and localStockSettings remain null.
     */
    public AppSettings() {
        screenParams = new ScreenParamsSettings(this);
        klineSettings = new KlineSettings(this);
        marketSettings = new MarketSettings(this);
        authStore = new LoginStore(this);
        loginStatus = new TradeAccount(this);
        stockSettingsStore = new TradeSettings(this);
        trafficStatsSettings = new TrafficStatsSettings(this);
        selfTaxis = new ByteBlockStore(this, TaxisType.selection);
        futureTaxis = new ByteBlockStore(this, TaxisType.futures);
        stockTaxis = new ByteBlockStore(this, TaxisType.stock);
        forexTaxis = new ByteBlockStore(this, TaxisType.foreign);
        indexTaxis = new ByteBlockStore(this, TaxisType.export);
        optionsTaxis = new ByteBlockStore(this, TaxisType.options);
        sessionStore = new SelectionStore(this);
        tradeStore = new BlockStore(this);
        indicatorStore = new SortOrderStore(this);
        accountStore = new RightStore(this);
        connectionConfig = new ConnectionConfig(this);
        stockStateSettings = new TradeTimeStore(this);
        orderSettings = new OrderSettings(this);
    }

    /**
     * 构造函数，并从文件中读入对象元素的默认值
     */
    public AppSettings(Context context) {

        // This must come first, because every load() below reads the preference files through
        // getContext().
        this.context = context;

        //第一次运行的属性
        guideState = new FirstTimeSettings(this);
        SharedPreferences firstTimeSp = context.getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        // Reads the fields straight from the "FirstTime" file, under the same keys that
        // FirstTimeSettings.save() writes, so a saved state comes back on the next start.
        guideState.guideStatus = firstTimeSp.getInt("firsttime", 0);
        guideState.savedVersion = firstTimeSp.getInt("mVersionCode", 0);
        guideState.hasGuide = firstTimeSp.getBoolean("isAnyPics", false);

        //画面大小参数的属性
        screenParams = new ScreenParamsSettings(this);

        //画面参数：K线均线的天数
        klineSettings = new KlineSettings(this);
        // load() must run before initDefaults(), because initDefaults() checks the loaded values
        // to decide whether anything was stored. In the other order, load() would overwrite the
        // defaults with stored zeros.
        klineSettings.load();
        klineSettings.initDefaults();

        //行情部分的设置属性
        marketSettings = new MarketSettings(this);
        marketSettings.load();

        //登录信息的保存属性
        authStore = new LoginStore(this);
        authStore.load();

        //当前是否登录的属性
        loginStatus = new TradeAccount(this);
        loginStatus.load();

        //交易的设置
        stockSettingsStore = new TradeSettings(this);
        stockSettingsStore.load();

        //流量统计的属性；当前计数在读入后清零
        trafficStatsSettings = new TrafficStatsSettings(this);
        // Uses the same file and keys that TrafficStatsSettings.accumulate() writes.
        SharedPreferences gprsSp = context.getSharedPreferences("GPRS129", Context.MODE_PRIVATE);
        trafficStatsSettings.sendGprsCount = gprsSp.getInt("cmnetSendGprsCount", 0);
        trafficStatsSettings.receiveGprsCount = gprsSp.getInt("cmnetReceiveGprsCount", 0);
        trafficStatsSettings.sendDataCount = gprsSp.getInt("cmnetSendDataCount", 0);
        trafficStatsSettings.receiveDataCount = gprsSp.getInt("cmnetReceiveDataCount", 0);
        trafficStatsSettings.disconnectionCount = gprsSp.getInt("cmnetDisconnectionCount", 0);
        trafficStatsSettings.sendGprsHistory = gprsSp.getInt("cmnetSendGprsHistroy", 0);
        trafficStatsSettings.receiveGprsHistory = gprsSp.getInt("cmnetReceiveGprsHistroy", 0);
        trafficStatsSettings.sendDataHistory = gprsSp.getInt("cmnetSendDataCountHistroy", 0);
        trafficStatsSettings.receiveDataHistory = gprsSp.getInt("cmnetReceiveDataCountHistroy", 0);
        trafficStatsSettings.disconnectionHistory = gprsSp.getInt("cmnetDisconnectionCountHistroy", 0);
        // The per-session counts just read are dropped. Only the history counts and the two time
        // values carry over between starts, and the next accumulate() with save set overwrites the
        // stored counts with the new session totals.
        trafficStatsSettings.sendGprsCount = 0;
        trafficStatsSettings.receiveGprsCount = 0;
        trafficStatsSettings.sendDataCount = 0;
        trafficStatsSettings.receiveDataCount = 0;
        trafficStatsSettings.disconnectionCount = 0;
        // Key spellings such as "iHistorySatrt" must stay identical to the ones accumulate()
        // writes, or the stored value is no longer found.
        trafficStatsSettings.historyStart = gprsSp.getLong("iHistorySatrt", 0L);
        trafficStatsSettings.historyOnlineTime = gprsSp.getLong("iHistoryOnlineTime", 0L);

        // Each store gets its own TaxisType, so the six instances are loaded one by one as
        // separate data sets.
        selfTaxis = new ByteBlockStore(this, TaxisType.selection);
        selfTaxis.load();
        futureTaxis = new ByteBlockStore(this, TaxisType.futures);
        futureTaxis.load();
        stockTaxis = new ByteBlockStore(this, TaxisType.stock);
        stockTaxis.load();
        forexTaxis = new ByteBlockStore(this, TaxisType.foreign);
        forexTaxis.load();
        indexTaxis = new ByteBlockStore(this, TaxisType.export);
        indexTaxis.load();
        optionsTaxis = new ByteBlockStore(this, TaxisType.options);
        optionsTaxis.load();

        //个人持仓账户的属性
        sessionStore = new SelectionStore(this);
        tradeStore = new BlockStore(this);
        indicatorStore = new SortOrderStore(this);
        accountStore = new RightStore(this);
        // Only constructed here; nothing in this constructor calls its load(), so the saved auth
        // reply is not read at startup.
        authInfoSettings = new AuthInfoSettings(this);

        //提醒的属性
        reminderSettings = new ReminderSettings(this);
        // Uses the same file and keys that ReminderSettings.save() writes.
        SharedPreferences reminderSp = context.getSharedPreferences("Reminder", Context.MODE_PRIVATE);
        reminderSettings.reminderDay = reminderSp.getInt("iReminderDay", 0);
        reminderSettings.noMoreRemindToday = reminderSp.getInt("iNoMoreRemindToday", 0);

        //分时多日的属性
        minutesDaysSettings = new MinutesDaysSettings(this);

        //新消息与预警的数量
        incomeInfoSettings = new IncomeInfoSettings(this);
        incomeInfoSettings.load();

        //个人资讯 是否已读
        infoReadSettings = new InfoReadSettings(this);
        infoReadSettings.load();

        stockStateSettings = new TradeTimeStore(this);
        stockStateSettings.load();

		// Only constructed; no stored values are read for it here.
		connectionConfig =  new ConnectionConfig(this);

        orderSettings = new OrderSettings(this);
        orderSettings.load();

        // 定制本地股票
        localStockSettings = new LocalStockSettings(this);
        localStockSettings.load();

        // Copies the text of a string resource into GlobalConfig.deviceToken. Appending "" turns
        // the CharSequence from getText into a String.
        GlobalConfig.deviceToken = context.getText(com.zscfandroid_donghangqihuo.R.string.riskHint) + "";
    }

    public final Context getContext() { return context; }


    /**
     * 数据的编码与解码
     */
    public static String encode(byte[] input) {
        // Lets byte arrays, such as the auth reply in AuthInfoSettings, be kept in string
        // preferences; decode() reverses it.
        return Base64Codec.encode(input);
    }

    public static byte[] decode(String input) {
        return Base64Codec.decode(input);
    }
}
