/*
 * Keeps the push server's TCP session. connect builds a userId 3 login packet from GlobalConfig
 * and starts a new thread whose run opens the connection and sends that packet. Each frame is read
 * as a SessionInfo header plus a body of sessionId minus 32 bytes, and complete bodies go to the
 * TerminalHandler's processFrame. A 120-second inactivity timer restarts on every frame; when it
 * fires, ConnectionTimeoutTask calls postUpdate and then disconnect, which stops the handler's
 * heartbeat and clears its logged-in state.
 */
package com.auth.login;

import app.device.TerminalHandler;
import app.util.AndroidUtils;
import app.util.CommonUtils;

import com.game.net.records.SessionInfo;
import com.game.net.records.SessionPacket;
import com.belriren.NetworkClient;
import com.belriren.PacketWriter;
import com.brilaria.config.GlobalConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Timer;

public final class PushConnection extends NetworkClient {
   private String[] hosts;
   private String[] ports;
   private PacketWriter pendingPacket;
   /**
    * Passed to the base connect call in run; connect sets it back to false before each new worker
    * starts.
    */
   public boolean aborted = false;
   public Timer timeoutTimer;
   public ConnectionTimeoutTask timeoutTask;
   private final TerminalHandler listener;
   /**
    * Each connect call creates a new thread here and drops the reference to the previous one.
    */
   private java.lang.Thread worker;

   public PushConnection(TerminalHandler listener) {
      this.listener = listener;
   }

   /**
    * A cancelled Timer cannot schedule again, so a new Timer and task replace the old pair.
    */
   private void resetTimeout() {
      if (this.timeoutTimer != null) {
         this.timeoutTimer.cancel();
         this.timeoutTimer = null;
         this.timeoutTask = null;
      }

      this.timeoutTimer = new Timer();
      this.timeoutTask = new ConnectionTimeoutTask(this);
      this.timeoutTimer.schedule(this.timeoutTask, 120000L);
   }

   @Override
   public final void onOpen() {
      ;
   }

   @Override
   public final void onStatus(String message, int code) {
      ;
   }

   @Override
   public final void onHostsChanged(String[] hosts, String[] ports) {
      ;
   }

   @Override
   public final boolean receive(DataInputStream input) {
      this.cancelTimeout();
      this.resetTimeout();
      SessionInfo header = new SessionInfo();

      int length;
      byte[] payload;
      int offset;
      try {
         header.read(input);
         // For example, sessionId 132 means a 100-byte body; a sessionId below 32 rejects the
         // frame.
         length = header.sessionId - 32;
         if (length < 0) {
            return false;
         }

         ++super.failCount;
         ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
         byte[] chunk = new byte[8192];
         offset = 0;

         while(true) {
            if (offset >= length) {
               break;
            }

            // Never reads past the announced body, so the next frame's header stays in the stream.
            int count = input.read(chunk, 0, Math.min(chunk.length, length - offset));
            if (count == -1) {
               break;
            }

            if (count > 0) {
               buffer.write(chunk, 0, count);
               offset += count;
            }
         }
         payload = buffer.toByteArray();
      } catch (Exception e) {
         return false;
      }

      // A body cut short by end of stream is dropped, but true is still returned.
      if (offset == length) {
         super.packetCount = length;
         this.listener.processFrame(payload, header);
         // stopped, set through setStopped from PushClient.cancel, makes receive return false
         // after the frame is delivered.
         if (this.stopped) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void onDisconnect2() {
      ;
   }

   @Override
   public final void disconnect() {
      // Order: stop the timer, stop the handler's heartbeat through begin, call postUpdate, then
      // clear the handler's logged-in flag through resume.
      this.cancelTimeout();
      System.out.println("====PushService断开====");
      this.listener.begin();
      this.postUpdate();
      this.listener.resume();
   }

   @Override
   public final String[] getHosts() {
      return null;
   }

   @Override
   public final void onStop() {
      this.sendBytes(super.firstPacket);
   }

   @Override
   public final void run() {
      this.resetTimeout();
      this.connect(this.hosts, this.ports, super.pendingBytes, false, false, this.aborted, 2);
      this.sendPacket(this.pendingPacket);
   }

   public final void connect() {
      // Does nothing unless both the login host and port are non-empty; PushClient.processFrame
      // may replace them from a server frame before calling this.
      if (!GlobalConfig.loginAccount.equals("") && !GlobalConfig.loginPassword.equals("")) {

         this.hosts= new String[]{GlobalConfig.loginAccount};
         this.ports = new String[]{GlobalConfig.loginPassword};
         SessionPacket packet = new SessionPacket();
         // The login body is built from GlobalConfig.lastError and its digest from
         // CommonUtils.md5SaltedUpper.
         String digest = CommonUtils.md5SaltedUpper(GlobalConfig.lastError);
         packet.data = AndroidUtils.encodeLoginPayload(GlobalConfig.lastError, digest);
         packet.session = new SessionInfo();
         packet.session.userId = 3;
         // Same length rule that receive undoes: sessionId is 32 plus the body length.
         packet.session.sessionId = 32 + packet.data.length;
         this.pendingPacket = packet;
         this.aborted = false;
         this.worker = null;
         this.worker = new Thread(this);
         this.worker.start();
      }
   }

   public final void cancelTimeout() {
      if (this.timeoutTimer != null) {
         this.timeoutTimer.cancel();
         this.timeoutTimer = null;
      }

      // timeoutTask is cleared even when no timer was set.
      this.timeoutTask = null;
   }
}
