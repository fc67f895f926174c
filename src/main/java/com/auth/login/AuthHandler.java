package com.auth.login;

import app.device.DeviceChannel;
import app.feed.xml.ErrorResponseParser;
import app.feed.xml.ParseResult;
import app.feed.xml.RegUserHandler;
import app.feed.xml.ResponseHandler;
import app.util.CommonUtils;

import com.brilaria.config.GlobalConfig;
import com.game.net.login.Record;
import com.game.net.login.StringBundle;
import com.game.net.records.AuthRequest;
import com.game.net.records.LoginResponse;
import com.game.net.records.QuoteServer;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;

import java.util.List;

/**
 * The auth server channel: starts the exchanges of AuthLogin (login, change password, register)
 * and turns each reply into the state and activity messages the screens wait for. A login reply
 * with a User element is kept as the session and stored as the last accepted login; then message
 * 1127 tells JMain to hand the channel to the quote session. A refusal posts 37 with the server's
 * text, a client below the reply's minimum version posts 2 (forced upgrade).
 */
public final class AuthHandler implements DeviceChannel {
   /** Built here, on the thread that loads the channel (the UI thread), because it owns a Handler. */
   private AuthLogin login = new AuthLogin(this);
   /**
    * Set only by a login reply that carries a User element; reset clears it, and close leaves it
    * in place.
    */
   private ParseResult session = null;
   private QuoteServer[] servers = null;

   /** Drops the auth connection; the last reply stays available. */
   @Override
   public final void close() {
      // The timeout is cancelled first, so no reply timeout fires once the connection is gone.
      this.login.cancelTimeout();
      this.login.shutdown();
   }

   /** Sends a RegUser request for the phone number with its SMS code. */
   @Override
   public final boolean checkKey(String phone, String smsCode) {
      return this.login.registerUser(phone, smsCode);
   }

   /** Sends a ChPass request for the user of the last login. */
   @Override
   public final boolean checkPassword(String oldPassword, String newPassword) {
      return this.login.changePassword(oldPassword, newPassword);
   }

   @Override
   public final ParseResult getSession() {
      return this.session;
   }

   /** The server list of the last accepted login reply, or null. */
   @Override
   public final QuoteServer[] getCommands() {
      return this.servers;
   }

   /**
    * Logs in again with the last accepted login reply stored on the device, without asking the
    * auth server; false when none is stored or it cannot be read.
    */
   @Override
   public final boolean isConnected() {
      AuthInfoSettings info = GlobalConfig.getTradeClient().authInfoSettings;
      // Reloaded on every call, so a reply saved by an earlier login in this run is seen.
      info.load();
      // store is false because the reply came from the device, so it is not written back.
      return info.authInfo != null && this.handleLogin(info.authInfo, false);
   }

   /** Cancels a running exchange; the next request starts on a fresh connection (UI thread). */
   @Override
   public final void open() {
      this.close();
      // The old AuthLogin is closed before it is replaced. The new one is built here because its
      // Handler binds to the calling thread, so this must run on the UI thread.
      this.login = new AuthLogin(this);
   }

   /** Forgets the last reply. */
   @Override
   public final void reset() {
      this.session = null;
      this.servers = null;
   }

   /** Handles one complete reply body; request is the reply's frame header. */
   @Override
   public final boolean sendData(byte[] data, AuthRequest request) {
      // The exchange's traffic (JQuoteGprs), counted as the notification quotes' is (QuoteManager).
      GlobalConfig.getTradeClient().trafficStatsSettings.accumulate(this.login.getLastSize(), this.login.getPacketCount(),
            this.login.getSendCount(), this.login.getFailCount(), this.login.getMaxRetry(), false);
      // The counters are read and zeroed before the reply is handled, so each exchange is counted
      // once even when handling fails.
      this.login.resetCounters();
      try {
         // Commands 4 and 7 are ChPass and RegUser; every other command is read as a login reply.
         switch(request.command) {
         case 4:
            return this.handleChangePassword(data);
         case 7:
            return this.handleRegister(data);
         default:
            return this.handleLogin(data, true);
         }
      } finally {
         // The exchange is over, so the reply timeout armed by receive must not fire.
         this.login.cancelTimeout();
      }
   }

   /** Starts a login with the user's name and password; probes the servers, so not on the UI thread. */
   @Override
   public final void saveCredential(String userName, String password) {
      this.login.login(userName, password);
   }

   private boolean handleLogin(byte[] data, boolean store) {
      // 87 is posted first on every reply, before any outcome message.
      Notifier.showMessageRes(87);
      ResponseHandler handler = new ResponseHandler();
      // An unparsable body posts 64 and keeps the previous session.
      if(!handler.parse(data)) {
         Notifier.showMessageRes(64);
         return false;
      }

      ParseResult result = handler.toView();
      LoginResponse user = result.getUserInfo();
      if(user == null) {
         // The refusal text is the first Error Msg; the escaped text is the fallback when there is
         // none.
         Notifier.showMessageWithDuration(errorMessage(data, "\u8ba4\u8bc1\u5931\u8d25"), 37);
         return false;
      }

      // The session, servers and stored copy are set before the version check, so a reply that
      // forces an upgrade is still kept and, with store, saved.
      this.session = result;
      this.servers = result.getSeries();
      AppSettings settings = GlobalConfig.getTradeClient();
      if(store) {
         settings.authInfoSettings.save(data);
      }

      // The trading hours of the markets come as the text of UserD/Dt Ty="1".
      String tradeTime = result.getVersion();
      // Missing or blank text leaves the stored trading hours unchanged; otherwise the trimmed
      // text is stored.
      if(tradeTime != null && !"".equals(tradeTime.trim())) {
         settings.stockStateSettings.setTradeTime(tradeTime.trim());
      }

      // Only a non-blank minVersion is checked; the reply's Msg replaces the escaped default text
      // of message 2.
      if(!CommonUtils.isBlank(user.minVersion) && CommonUtils.isVersionGreater(QueryConfig.codeText, user.minVersion)) {
         String message = result.getMessage();
         Notifier.showMessageWithDuration(message == null ? "\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c" : message, 2);
         return false;
      }

      // Posted only when every step passed, so JMain switches channels only for an accepted,
      // current client.
      Notifier.showMessageRes(1127);
      return true;
   }

   private boolean handleChangePassword(byte[] data) {
      Notifier.showMessageRes(87);
      ErrorResponseParser parser = new ErrorResponseParser();
      if(!parser.parse(data)) {
         Notifier.showMessageRes(64);
         return false;
      }

      // Code 4 (the ChPass command): the settings screen asks for a new login on success and
      // shows any other text as is.
      if(!parser.getErrors().isEmpty()) {
         // errorMessage parses the body a second time to fetch the first Msg.
         Notifier.showMessageWithDuration(errorMessage(data, "\u5bc6\u7801\u4fee\u6539\u5931\u8d25"), 4);
         return false;
      }

      // The next start asks for the new password instead of filling in the old one.
      MarketSettings market = GlobalConfig.getTradeClient().marketSettings;
      // The flag is saved before the success message is posted, so a screen reacting to 4 already
      // sees it.
      market.checkPassword = true;
      market.save();
      Notifier.showMessageWithDuration("\u5bc6\u7801\u4fee\u6539\u6210\u529f", 4);
      return true;
   }

   private boolean handleRegister(byte[] data) {
      Notifier.showMessageRes(87);
      RegUserHandler handler = new RegUserHandler();
      // A failed parse and a reply without a user both end in message 64.
      Record user = handler.parse(data) ? handler.getUser() : null;
      if(user == null) {
         Notifier.showMessageRes(64);
         return false;
      }

      // Code 0 is a finished registration (Msg tells the login password); otherwise Msg says why not.
      if("0".equals(user.text)) {
         Notifier.showMessageWithDuration(user.link, 1121);
         return true;
      }

      Notifier.showMessageWithDuration(user.link, 37);
      return false;
   }

   /** The Msg of the reply's first Error element, or fallback. */
   private static String errorMessage(byte[] data, String fallback) {
      ErrorResponseParser parser = new ErrorResponseParser();
      if(parser.parse(data)) {
         // Only the first Error element is used; a blank Msg also falls back.
         List errors = parser.getErrors();
         if(!errors.isEmpty()) {
            StringBundle error = (StringBundle)errors.get(0);
            if(error != null && !CommonUtils.isBlank(error.extra)) {
               return error.extra;
            }
         }
      }

      return fallback;
   }
}
