/*
 * Sends XML authentication requests (login, password change, registration) to an auth server and
 * passes each reply to a DeviceChannel. Each request method builds an XML body, wraps it in a
 * RawPacket whose AuthRequest header carries the body length, a command code and version 1, stores
 * it in request, and starts a new thread whose run() connects and sends it. login and registerUser
 * first check the server list and probe the candidate hosts, rewriting the shared GlobalConfig
 * host arrays so the chosen host comes first. A 120 s timer is armed when run starts and re-armed
 * on every received packet; cancelTimeout and disconnect stop it.
 */
package com.auth.login;

import app.log.Log2;

import com.game.net.records.AuthRequest;
import com.game.net.records.RawPacket;

import com.belriren.LatencyTester;
import com.belriren.NetworkClient;
import com.belriren.PacketWriter;

import com.brilaria.config.GlobalConfig;

import com.lorsaren.codequery.Notifier;

import app.device.DeviceChannel;

import xml.builder.XmlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public final class AuthLogin extends NetworkClient {
   private Thread authThread;
   private String userName;
   private String password;
   /**
    * Taken from GlobalConfig.holdDataTitles by loadServerList; selectServer pairs entry i with
    * holdCodes[i], so it needs at least as many entries as holdCodes.
    */
   private String[] serverAddresses;
   /**
    * The one packet run() sends; login, changePassword and registerUser each overwrite it just
    * before starting a fresh thread.
    */
   private PacketWriter request;
   private final DeviceChannel responseHandler;
   /**
    * startTimeout and cancelTimeout set this and timeoutTimer together, so both are null when no
    * timeout is armed.
    */
   public RefreshTask3 timeoutTask;
   public Timer timeoutTimer;

   public AuthLogin(DeviceChannel responseHandler) {
      this.request = null;
      this.responseHandler = responseHandler;
   }

   public final void login(String userName, String password) {
      if(this.loadServerList()) {
         this.userName = userName;
         this.password = password;
         // The message goes up before selectServer, which blocks this calling thread while the
         // hosts are probed.
         Notifier.showMessageWithDuration("\u4f18\u9009\u670d\u52a1\u5668...", 1365);
         this.selectServer();
         this.request = null;
         String name = this.userName;
         String pass = this.password;
         GlobalConfig.isDemoMode = false;
         XmlBuilder builder = XmlBuilder.create();
         builder.startTag("XMLDATA");
         builder.addAttribute("data", "UserAuth");
         builder.addAttribute("version", "1.0");
         // Credentials and the fixed flag attributes below go on an Auth element nested under the
         // XMLDATA root.
         builder.startTag("Auth");
         builder.addAttribute("Na", name);
         builder.addAttribute("Pa", pass);
         builder.addAttribute("Pr", GlobalConfig.platform);
         builder.addAttribute("CarType", "0");
         builder.addAttribute("SR", "0");
         builder.addAttribute("CR", "1");
         builder.addAttribute("BM", "1");
         builder.addAttribute("UR", "31");
         builder.addAttribute("UD", "1");
         builder.addAttribute("SER", "QT,TD,NS");
         builder.addAttribute("OD", "3");
         builder.addAttribute("Ver", GlobalConfig.clientVersion);
         RawPacket packet = new RawPacket();
         packet.header = new AuthRequest();
         packet.data = builder.toBytes();
         // The header length is the exact byte count of the XML body, so the receiver knows how
         // many bytes follow the header; command 1 marks a login.
         packet.header.length = packet.data.length;
         packet.header.command = 1;
         packet.header.version = 1;
         this.request = packet;
         this.authThread = null;
         // A Thread can be started only once, so each request gets a new one; its run() connects
         // and then sends request.
         this.authThread = new Thread(this);
         this.authThread.start();
      }
   }

   /**
    * Skips loadServerList and selectServer, so it reuses the hosts chosen by an earlier login and
    * the userName that login stored. It always returns true; the server's answer arrives later
    * through receive.
    */
   public final boolean changePassword(String oldPassword, String newPassword) {
      XmlBuilder builder = XmlBuilder.create();
      builder.startTag("XMLDATA");
      builder.addAttribute("data", "UserAuth");
      builder.addAttribute("version", "1.0");
      builder.startTag("ChPass");
      builder.addAttribute("Na", this.userName);
      builder.addAttribute("Pa", oldPassword);
      builder.addAttribute("NPa", newPassword);
      RawPacket packet = new RawPacket();
      packet.header = new AuthRequest();
      packet.data = builder.toBytes();
      packet.header.length = packet.data.length;
      packet.header.command = 4;
      packet.header.version = 1;
      Notifier.showMessageWithDuration("\u5f00\u59cb\u8fde\u63a5\u7f51\u7edc...", 1365);
      this.request = null;
      this.request = packet;
      this.authThread = null;
      this.authThread = new Thread(this);
      this.authThread.start();
      return true;
   }

   /**
    * Returns false only when loadServerList fails; otherwise it sends command 7 after probing
    * hosts, like login.
    */
   public final boolean registerUser(String phone, String smsCode) {
      boolean result = true;
      if(!this.loadServerList()) {
         result = false;
      } else {
         XmlBuilder builder = XmlBuilder.create();
         builder.startTag("XMLDATA");
         builder.addAttribute("data", "UserAuth");
         builder.addAttribute("version", "1.0");
         builder.startTag("RegUser");
         builder.addAttribute("Phone", phone);
         builder.addAttribute("sms", smsCode);
         RawPacket packet = new RawPacket();
         packet.header = new AuthRequest();
         packet.data = builder.toBytes();
         packet.header.length = packet.data.length;
         packet.header.command = 7;
         packet.header.version = 1;
         this.request = null;
         this.request = packet;
         this.selectServer();
         this.authThread = null;
         this.authThread = new Thread(this);
         this.authThread.start();
      }

      return result;
   }

   /**
    * Synchronized so two callers cannot interleave their rewrites of the shared GlobalConfig
    * arrays. The three arrays end with at most two entries each: the chosen primary host, then the
    * first fallback entry. Example: holdCodes [A, B, C] where only B connects, in 300 ms, gives
    * [B, W0], with W0 taken from withdrawDataValues.
    */
   private synchronized void selectServer() {
      ArrayList<String> hosts = new ArrayList<>();
      ArrayList<String> titles = new ArrayList<>();
      ArrayList<String> codes = new ArrayList<>();
      // Probing happens only with two or more candidates; a single one is kept as is, and none
      // leaves only the fallback entry.
      if(GlobalConfig.holdCodes.length > 1) {
         LatencyTester[] testers = new LatencyTester[GlobalConfig.holdCodes.length];

         for(int i = 0; i < testers.length; ++i) {
            testers[i] = new LatencyTester(GlobalConfig.holdCodes[i], this.serverAddresses[i]);
         }

         for(int i = 0; i < testers.length; ++i) {
            testers[i].start();
         }

         boolean waiting = true;
         int bestIndex = 0;
         // Starts above the 15000 ms cutoff, so if no tester ever reports a usable time the
         // fallback branch below is taken.
         long latency = 20000L;

         // Poll the testers until one has reached its server or all of them have finished
         while(waiting) {
            waiting = false;
            int index = 0;

            while(index < testers.length) {
               if(testers[index].getState() == Thread.State.TERMINATED && testers[index].isReachable()) {
                  waiting = false;
                  latency = testers[index].getConnectTime();
                  break;
               }

               ++index;
               waiting = true;
            }

            boolean allDone = true;

            for(int i = 0; i < testers.length; ++i) {
               if(testers[i].getState() != Thread.State.TERMINATED) {
                  allDone = false;
                  break;
               }
            }

            // Pick the fastest server that answered within 15 seconds
            bestIndex = 0;
            // Only connect times strictly between 0 and 15000 ms count; the strict comparison
            // keeps the lower index on a tie.
            long bestTime = 1000000L;

            for(int i = 0; i < testers.length; ++i) {
               if(0L < testers[i].getConnectTime() && testers[i].getConnectTime() < 15000L) {
                  // latency ends as the last qualifying time in index order, which is enough for
                  // the under-15000 check below.
                  latency = testers[i].getConnectTime();
                  if(testers[i].getConnectTime() < bestTime) {
                     bestTime = testers[i].getConnectTime();
                     bestIndex = i;
                  }
               }
            }

            if(allDone) {
               break;
            }
         }

         if(bestIndex != -1 && latency < 15000L) {
            Notifier.showMessageWithDuration("\u8ba4\u8bc1\u767b\u5f55\u4e2d...", 1365);
            if(bestIndex < GlobalConfig.holdCodes.length) {
               hosts.add(GlobalConfig.holdCodes[bestIndex]);
               titles.add(GlobalConfig.holdDataTitles[bestIndex]);
               codes.add(GlobalConfig.withdrawCodes[bestIndex]);
            }
         } else {
            Notifier.showMessageWithDuration("\u767b\u5f55\u667a\u80fdDNS...", 1365);
            // The fallback lists become the primary ones; the rebuild below then adds no primary
            // entry, only the fallback.
            GlobalConfig.holdCodes = GlobalConfig.withdrawDataValues;
            GlobalConfig.holdDataTitles = GlobalConfig.withdrawDataTitles;
            GlobalConfig.withdrawCodes = GlobalConfig.holdDataValues;
         }
      } else if(GlobalConfig.holdCodes.length == 1) {
         hosts.add(GlobalConfig.holdCodes[0]);
         titles.add(GlobalConfig.holdDataTitles[0]);
         codes.add(GlobalConfig.withdrawCodes[0]);
      }

      // Appended after any primary entry, so the chosen host is index 0 and the fallback index 1.
      if(GlobalConfig.withdrawDataValues != null && GlobalConfig.withdrawDataValues.length != 0) {
         hosts.add(GlobalConfig.withdrawDataValues[0]);
         titles.add(GlobalConfig.withdrawDataTitles[0]);
         codes.add(GlobalConfig.holdDataValues[0]);
      }

      GlobalConfig.holdCodes = hosts.toArray(new String[hosts.size()]);
      // Each add above touches all three lists together, so sizing every array by hosts.size()
      // keeps them parallel.
      GlobalConfig.holdDataTitles = titles.toArray(new String[hosts.size()]);
      GlobalConfig.withdrawCodes = codes.toArray(new String[hosts.size()]);
      if(GlobalConfig.holdCodes != null && GlobalConfig.holdCodes.length != 0) {
         // serverName and lastMessage both receive the first host; quoteHost and quotePort below
         // both receive the first title.
         GlobalConfig.serverName = GlobalConfig.lastMessage = GlobalConfig.holdCodes[0];
      }

      if(GlobalConfig.holdDataTitles != null && GlobalConfig.holdDataTitles.length != 0) {
         GlobalConfig.quoteHost = GlobalConfig.quotePort = GlobalConfig.holdDataTitles[0];
      }
   }

   /**
    * Fails, showing a message, only when holdCodes is null; otherwise it copies holdDataTitles
    * into serverAddresses for selectServer.
    */
   private boolean loadServerList() {
      boolean result;
      if(GlobalConfig.holdCodes != null && GlobalConfig.holdCodes.length >= 0) {
         String[] hosts = GlobalConfig.holdCodes;
         this.serverAddresses = GlobalConfig.holdDataTitles;
         result = true;
      } else {
         Notifier.showMessage("\u8bf7\u914d\u7f6e\u8ba4\u8bc1\u670d\u52a1\u5668");
         result = false;
      }

      return result;
   }

   /**
    * Reads one reply: the header, then exactly header.length body bytes. Returns false on a read
    * error or handler exception, and true otherwise, even when the body came up short.
    */
   @Override
   public final boolean receive(DataInputStream stream) {
      boolean result = false;
      // Re-arming here makes the 120 s window count from the latest packet rather than from when
      // the connection opened.
      this.cancelTimeout();
      this.startTimeout();
      AuthRequest header = new AuthRequest();
      int length;
      byte[] data;
      int received;

      try {
         header.read(stream);
         length = header.length;
         if(length < 0) {
            throw new IOException("Invalid packet length: " + length);
         }

         ++this.failCount;
         // Buffers are capped at 8192 bytes so a large declared length does not allocate all at
         // once; a 20000-byte body arrives as reads of 8192, 8192 and 3616.
         ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
         byte[] chunk = new byte[Math.min(length, 8192)];
         received = 0;

         while(received < length) {
            // Never asks for more than the bytes still owed, so data from the next packet stays in
            // the stream.
            int read = stream.read(chunk, 0, Math.min(chunk.length, length - received));
            if(read == -1) {
               break;
            }

            if(read > 0) {
               body.write(chunk, 0, read);
               received += read;
            }
         }

         data = body.toByteArray();
      } catch (IOException e) {
         e.printStackTrace();
         Notifier.showMessageRes(64);
         return result;
      }

      // Only a complete body reaches the DeviceChannel; a stream that ended early shows message 87
      // and calls postUpdate instead.
      if(received == length) {
         try {
            this.packetCount = length;
            this.responseHandler.sendData(data, header);
         } catch (Exception e) {
            e.printStackTrace();
            Notifier.showMessageRes(64);
            return result;
         }
      } else {
         Notifier.showMessageRes(87);
         this.postUpdate();
      }

      return true;
   }

   @Override
   public final String[] getHosts() {
      // withdrawCodes is the list selectServer rebuilds in parallel with holdCodes.
      return GlobalConfig.withdrawCodes;
   }

   @Override
   public final void run() {
      this.startTimeout();
      GlobalConfig.reconnectCount = 0;
      this.connect(GlobalConfig.holdCodes, GlobalConfig.holdDataTitles, this.pendingBytes, false, true, false, 0);
      this.sendPacket(this.request);
   }

   /**
    * This callback and the other log hooks through onInfo only write to the debug log under the
    * AuthLogin tag.
    */
   @Override
   protected final void onDebug(String message) {
      Log2.debugLogger.errorWithTag("AuthLogin", ".onReceiverInterrupted()\r\n" + message, null);
   }

   @Override
   protected final void onWarn(String message) {
      Log2.debugLogger.errorWithTag("AuthLogin", ".onSendInterrupted()\r\n" + message, null);
   }

   @Override
   public final void onStop() {
      this.sendBytes(this.firstPacket);
   }

   @Override
   protected final void onDebugDetail(String host, String port) {
      Log2.debugLogger.debugWithTag("AuthLogin", ".onConnected()>>" + host + ":" + port);
   }

   @Override
   protected final void onNotify(String host, String port) {
      Log2.debugLogger.debugWithTag("AuthLogin", ".onPrepareConnection()>>" + host + ":" + port);
   }

   @Override
   protected final void onNotifyDetail(String host, String port, String message) {
      Log2.debugLogger.errorWithTag("AuthLogin", ".onDisconnect()>>" + host + ":" + port + "\r\n" + message, null);
   }

   @Override
   protected final void onInfo(String message) {
      Log2.debugLogger.errorWithTag("AuthLogin", ".onThreadTerminated()\r\n" + message, null);
   }

   @Override
   public final void onHostsChanged(String[] hosts, String[] ports) {
   }

   @Override
   public final void onOpen() {
   }

   @Override
   public final void onDisconnect2() {
      Notifier.showMessageRes(86);
   }

   @Override
   public final void onStatus(String message, int duration) {
      Notifier.showMessageWithDuration(message, duration);
   }

   @Override
   public final void disconnect() {
      // Cancelling first means the pending timeout task is dropped from the timer before the
      // messages are shown.
      this.cancelTimeout();
      Notifier.showMessageWithDuration("", 1365);
      Notifier.showMessageRes(87);
      if(this.connection != null) {
         Notifier.showMessageRes(64);
      }

   }

   /**
    * Runs from the timeout task when no reply came within 120 s: the connection is dropped and the
    * activity is told that the auth server could not be reached (message 64).
    */
   final void onTimeout() {
      this.cancelTimeout();
      this.shutdown();
      Notifier.showMessageRes(87);
      Notifier.showMessageRes(64);
   }

   /**
    * Does nothing when no timer is armed; Timer.cancel discards the task still waiting on it.
    */
   public final void cancelTimeout() {
      if(this.timeoutTimer != null) {
         this.timeoutTimer.cancel();
         this.timeoutTimer = null;
         this.timeoutTask = null;
      }

   }

   /**
    * Cancels any earlier timer so only one timeout is ever pending; a cancelled Timer cannot
    * schedule again, hence a new one.
    */
   private void startTimeout() {
      if(this.timeoutTimer != null) {
         this.timeoutTimer.cancel();
         this.timeoutTimer = null;
         this.timeoutTask = null;
      }

      this.timeoutTimer = new Timer();
      this.timeoutTask = new RefreshTask3(this, (byte)0);
      // One-shot delay of 120000 ms, 120 s, with no repeat.
      this.timeoutTimer.schedule(this.timeoutTask, 120000L);
   }

   /**
    * Zeroes the inherited counters, including packetCount and failCount that receive updates.
    */
   public final void resetCounters() {
      this.lastSize = 0;
      this.packetCount = 0;
      this.sendCount = 0;
      this.failCount = 0;
      this.maxRetry = 0;
   }
}
