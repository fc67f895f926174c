/*
 * Holds app-wide state as public static fields that any class can read and overwrite: connection
 * and login flags, server hosts and ports, account and session details, and table name, title and
 * value arrays. Nothing resets these fields except direct assignment. A single AppSettings
 * instance is created lazily by initTradeClient and read through getTradeClient, so
 * initTradeClient must run first or callers get null. loadDataNames fills the two name arrays from
 * string-array resources. The remaining methods build fixed Chinese customer notices, and two of
 * them splice in institution, phone, day-count and date values.
 */
package com.brilaria.config;

import android.content.Context;

import com.auth.login.AppSettings;
import com.zscfandroid_donghangqihuo.R;

import java.util.ArrayList;

public final class GlobalConfig {
   public static int selectedTabIndex;
   public static int holdDataCount;
   public static int withdrawDataCount;
   public static String lastMessage;
   public static String serverName;
   public static String serverTitle;
   public static String serverStatus;
   public static String userName;
   public static String verifyCode;
   public static String[] holdDataNames;
   public static String[] withdrawDataNames;
   private static Context appContext;
   public static ArrayList messageQueue;
   public static int loginStatus;
   /**
    * Defaults for two database file names. They are plain mutable strings, so a reassignment
    * affects every later reader.
    */
   public static String pnsDbFileName = "zscf_androidzpns.db";
   public static String pnsIdDbFileName = "zscf_androidzpnsid.db";
   public static int connectionState = 0;
   public static boolean isTestMode = false;
   public static String[] holdDataTitles = null;
   public static String[] withdrawDataTitles = null;
   public static String[] holdDataValues = null;
   public static String[] withdrawDataValues = null;
   /**
    * 10000 milliseconds, that is a 10 second connect timeout.
    */
   public static int connectTimeoutMillis = 10000;
   public static String appVersion = "1";
   public static String protocolVersion = "1";
   public static boolean isFirstLaunch = true;
   public static String deviceId = "";
   public static String serverIp = "203.0.113.10";
   public static String serverPort = "29001";
   public static String deviceToken = "";
   public static String accountId = "";
   public static String brokerName = "";
   public static String brokerPhone = "";
   public static boolean isMarketOpen = false;
   public static boolean isUpdating = false;
   public static boolean isLoggedIn = false;
   public static String quoteServerIp = "";
   public static String tradeServerIp = "";
   public static String pushServerIp = "";
   public static boolean useProxy = false;
   public static String platform = "android";
   public static String clientVersion = "";
   /**
    * Interval in seconds, 30 by default.
    */
   public static int refreshIntervalSeconds = 30;
   public static int reconnectCount = 0;
   /**
    * Both arrays hold five ints each and are shared by reference, so an element written through
    * one reader is seen by all others.
    */
   public static int[] primaryPeriods = {5, 8, 13, 18, 23};
   public static int[] secondaryPeriods = {3, 5, 8, 10, 12};
   public static String[] marketNames = null;
   public static String[] marketCodes = null;
   public static String[] marketTypes = null;
   public static String quotePort = "8005";
   public static String pushPort = "8500";
   public static boolean orderConfirmEnabled = true;
   // WAP gateway proxy address
   public static String proxyHost = "10.0.0.172";
   public static boolean isQuoteConnected = false;
   public static boolean isTradeConnected = false;
   public static boolean isPushConnected = false;
   public static boolean isQuoteLoggedIn = false;
   public static boolean isTradeLoggedIn = false;
   public static int accountType = 1;
   public static String sessionId = "";
   public static int messageCount = 0;
   public static boolean hasNewMessage = false;
   /**
    * Starts at -1, which lies outside every valid array index.
    */
   public static int selectedIndex = -1;
   public static boolean autoReconnect = true;
   public static boolean isBackground = false;
   /**
    * Stays null until initTradeClient runs and is read only through getTradeClient.
    */
   private static AppSettings tradeClient = null;
   public static int retryAttempts = 0;
   public static short errorCode = 0;
   public static short statusCode = 2;
   public static String noticeText = "";
   public static String lastErrorMessage = "";
   public static String customerName = "";
   public static String branchName = "";
   public static String tradeAccount = "";
   public static String quoteHost = "";
   public static String serverAddress = "";
   public static String serverPortText = "";
   public static String tradePort = "";
   public static String intranetHost = "";
   /**
    * Device id (IMEI, or the Wi-Fi MAC address) that identifies this phone to the push server.
    */
   public static String lastError = "";
   /**
    * Push server address and port, from the pushServiceIP/pushServicePort resources or the server's
    * redirect.
    */
   public static String loginAccount = "";
   public static String loginPassword = "";
   public static String firstHoldTitle = "";
   public static String[] holdCodes = null;
   public static String[] withdrawCodes = null;
   public static boolean isConnected = false;
   public static boolean isPushEnabled = false;
   public static boolean isDemoMode = false;
   public static boolean isEncrypted = false;
   public static boolean isNewsEnabled = false;
   public static boolean isSecureMode = false;
   public static boolean showReconnectHint = true;
   public static int noticeResultType = 0;
   public static int quoteListType = 0;

   /**
    * Synchronized on the GlobalConfig class. Returns null if initTradeClient has not yet been
    * called.
    */
   public static synchronized AppSettings getTradeClient() {
      return tradeClient;
   }

   /**
    * Builds the account-expired notice. The institution argument must not be null because equals
    * is called on it, while phone is compared with "".equals.
    */
   public static String buildAccountExpiredNotice(String institution, String phone) {
      StringBuffer buffer = new StringBuffer();
      // The contact sentence is built first and dropped when phone is empty, so an empty phone
      // adds nothing after the renewal request.
      String contact = "联系电话：" + phone + "。";
      if("".equals(phone)) {
         contact = "";
      }

      // An empty institution is replaced by a generic phrase meaning your account-opening
      // institution.
      institution = institution.equals("")?"您的开户机构":institution;
      buffer.append("尊敬的客户:\n\t\t您好！\n\t\t您的账号已过期，请尽快联系").append(institution).append("，做续期操作。").append(contact);
      return buffer.toString();
   }

   /**
    * Builds the expiring-soon notice. daysLeft and expiryDate are appended verbatim, so daysLeft
    * "5" yields "还有5天到期". phone and institution must both be non-null because equals is called on
    * each.
    */
   public static String buildExpiringSoonNotice(String daysLeft, String expiryDate, String institution, String phone) {
      StringBuffer buffer = new StringBuffer();
      // A non-empty phone is wrapped into a contact sentence. An empty phone stays "" and appends
      // nothing at the end.
      if(!phone.equals("")) {
         phone = "联系电话：" + phone + "。";
      }

      buffer.append("尊敬的客户:\n\t\t您好！\n\t\t您的账号还有").append(daysLeft).append("天到期，到期日期为").append(expiryDate).append("，请尽快联系");
      // The institution default is applied after the first half is appended, but it is still used
      // before the institution is written.
      institution = institution.equals("")?"您的开户机构":institution;
      buffer.append(institution).append("，做续期操作。").append(phone);
      return buffer.toString();
   }

   /**
    * Each call replaces appContext, but the AppSettings instance is created only on the first
    * call, so it keeps the context passed at that time.
    */
   public static void initTradeClient(Context context) {
      appContext = context;
      if(tradeClient == null) {
         tradeClient = new AppSettings(appContext);
      }

   }

   /**
    * Returns the fixed risk-disclosure text, built fresh on each call with no parameters.
    */
   public static String getRiskDisclosureText() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(" 尊敬的客户：\n    手机期货交易是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达期货交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者可通过手机阅览行情、资讯或交易，或从网站下载安装手机软件，运行软件上网连接服务器，阅览行情、资讯或交易。本着对客户负责的态度，在此郑重提醒投资者，利用手机炒股委托方式存在包括但不限于以下风险：\n    （1）数据传输。投资者使用手机上网交易时，技术流程为通过中国移动、中国联通、中国电信的网关进入公网即俗称的移动互联网，再连接至我司服务器。由于移动互联网数据传输等原因，交易指令可能会出现中断、停顿、延迟、数据错误等情况；手机期货交易系统在收发交易数据时，采用了专门的数据加密手段，来保护客户数据安全。投资者充分了解和认识这种加密方式从事手机期货交易存在的安全性方面风险，并能够承担由此产生的所有损失；\n    （2）手机遗失、密码遗失。因手机丢失或使用不当，导致手机内的交易、资讯、密码等信息可能被他人获知的风险；投资者应妥善保管好密码，密码泄露或投资者身份可能被仿冒，如出现此类情况，投资者应自行承担相应责任；\n    （3）移动网络。由于移动互联网上存在黑客恶意攻击的可能性，互联网服务器可能会出现故障及其他不可预测的因素，以及由于传输速度的原因，手机行情信息及其他期货信息可能会出现错误或延迟；\n    （4）信息风险。G 网或互联网上发布的各种期货信息，包括但不限于分析、预测性资料，可能出现错误或被恶意误导；\n    （5）系统攻击。由于手机本身设备及软件系统可能会受到非法攻击或病毒感染，影响行情信息和交易委托；\n    （6）软件适配。手机配置、性能或软件系统与所提供的交易系统不相匹配，无法进行交易；\n    （7）操作风险。投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n    （8）不可抗力风险。其他非我司原因造成不能正常发送或接收通讯网络数据，导致交易或查询失败；\n    （9）政策变化。由于相关政策变化，手机交易规则、手机软件发生变化导致的风险。\n    （10）身份仿冒。期货商或投资者的身份可能会被仿冒导致交易风险。\n    （11）期货监管机关认定的其它风险。\n  请您认真阅读以上风险揭示书，学会自我保护，希望您：\n    （1）及时检查账户交易情况和资金股份变动情况，发现问题及时与我司联系妥善处理；\n    （2）掌握适当的手机操作经验和手机安全防范知识，如交易登录时不使用记住账号功能、不随意借与他人使用等等，一旦发现手机使用异常或话费异常，尽快联系手机供应商或移动运营商进行检查；\n    （3）您所使用的手机炒股软件必须是从指定网址下载；\n    如果您申请或已申请使用我司提供手机期货交易系统，我们将认为您已经完全了解并承受手机期货交易的风险，并能够承担由此带来的损失。期货手机交易过程中，因系统运行、升级、改造、维护等原因，导致不能正常使用，请及时转换使用电话委托、网上委托等其他委托方式。如遇到任何问题和疑问，请致我司客服热线垂询。\n");
      return buffer.toString();
   }

   /**
    * Overwrites both arrays on every call. If either resource is missing, getStringArray throws
    * Resources.NotFoundException, and holdDataNames may already be replaced by then.
    */
   public static void loadDataNames(Context context) {
      holdDataNames = context.getResources().getStringArray(R.array.holdDataName);
      withdrawDataNames = context.getResources().getStringArray(R.array.withDrawDataName);
   }

   /**
    * Fixed text stating that with the order prompt off, orders are sent directly without
    * confirmation, and asking whether to turn it off.
    */
   public static String getOrderConfirmWarning() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("　　如果“下单提示”关闭，下单时委托将直接发出，不再需要确认。是否关闭？\n\n警告：此操作后果由您本人承担。");
      return buffer.toString();
   }

   /**
    * Fixed message saying password change is unavailable until the authentication server is
    * upgraded.
    */
   public static String getPasswordChangeUnavailableMsg() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("尊敬的客户：\n\t\t您的认证服务器还未升级，修改密码功能暂时无法使用！");
      return buffer.toString();
   }

   /**
    * Fixed message listing the quote features that are unavailable until the quote server is
    * upgraded.
    */
   public static String getQuoteServerUnavailableMsg() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("尊敬的客户：\n\t\t您的行情服务器还未升级。\n“主力行情”、“子板块选择”、“消息中心”、“预警”、“F10”、“K线120分钟线、240分钟线、多分钟线、多日线”等功能暂时无法使用！");
      return buffer.toString();
   }
}
