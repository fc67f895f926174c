/*
 * Sends one request on a pooled worker thread to a single host and port taken from GlobalConfig,
 * then reads length-prefixed replies and hands them to a ProtocolHandler. executeRequest stores
 * the request and submits this object to the executor; run then starts a 120-second inactivity
 * timer, connects and sends the stored request. Each receive call restarts that timer, reads a
 * SettingsBlock header and then exactly the announced number of body bytes, and forwards only a
 * complete body. When the timer fires, AsyncTimeoutTask calls disconnect, which only cancels the
 * timer.
 */
package com.auth.login;

import app.device.ProtocolHandler;

import com.game.net.records.SettingsBlock;
import com.belriren.NetworkClient;
import com.belriren.PacketWriter;
import com.brilaria.config.GlobalConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncPushConnection extends NetworkClient {
   private String[] hosts;
   private String[] ports;
   private PacketWriter pendingRequest;
   public Timer timeoutTimer;
   public AsyncTimeoutTask timeoutTask;
    /**
     * Five worker threads serve every request this instance submits, so several run calls can
     * overlap while sharing the hosts, ports and pendingRequest fields.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);

   private final ProtocolHandler listener;

   public AsyncPushConnection(ProtocolHandler listener) {
      this.listener = listener;
   }

   /**
    * Synchronized with cancelTimeout so the old Timer is cancelled before the new one is stored; a
    * new Timer is needed because a cancelled Timer cannot schedule tasks again.
    */
   private synchronized void resetTimeout() {
      this.cancelTimeout();
      this.timeoutTimer = new Timer();
      this.timeoutTask = new AsyncTimeoutTask(this);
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
      // Every received frame pushes the 120000 ms inactivity deadline forward.
      this.cancelTimeout();
      this.resetTimeout();
      SettingsBlock header = new SettingsBlock();

      int length;
      byte[] payload;
      int offset;
      try {
         header.read(input);
         // A detail code of 0 returns false before any body is read.
         if (header.detail.code == 0) {
            return false;
         }

         // The body length is level minus 15: level 115 gives 100 bytes, level 15 gives an empty
         // body, and anything below 15 is rejected.
         length = header.level - 15;
         if (length < 0) {
            return false;
         }

         ++super.failCount;
         // The initial capacity is capped at 8192 so a large announced length is not preallocated.
         ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
         byte[] chunk = new byte[8192];
         offset = 0;

         while(true) {
            if (offset >= length) {
               break;
            }

            // Asks for no more than the bytes still owed, at most 8192 at a time, so bytes of the
            // next frame stay in the stream; end of stream (-1) leaves offset short of length.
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
         e.printStackTrace();
         return false;
      }

      // A body cut short skips the listener but receive still returns true.
      if (offset == length) {
         super.packetCount = length;
         this.listener.processData(payload, header);
         if (this.stopped) {
            return false;
         }
      }

      return true;
   }

   public final boolean executeRequest(PacketWriter request) {
      boolean hasAddress;
      hasAddress = false;
      // The quote server IP and the trade account must both be non-empty; they become the only
      // host and port.
      if(!GlobalConfig.quoteServerIp.equals("") && !GlobalConfig.tradeAccount.equals("")) {
        this.hosts = new String[]{GlobalConfig.quoteServerIp};
        this.ports = new String[]{GlobalConfig.tradeAccount};
         hasAddress = true;
      }

      if (hasAddress) {
         this.pendingRequest = null;
         // Stored before submitting so that run sends this request.
         this.pendingRequest = request;
         executor.execute(this);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onDisconnect2() {
      ;
   }

   @Override
   public final void disconnect() {
      this.cancelTimeout();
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
      this.connect(this.hosts, this.ports, super.pendingBytes, false, true, false, 0);
      this.sendPacket(this.pendingRequest);
   }

   public final synchronized void cancelTimeout() {
      if (this.timeoutTimer != null) {
         this.timeoutTimer.cancel();
         this.timeoutTimer = null;
      }

   }

   /**
    * Zeroes the base-class counters, including failCount, which receive increments per frame, and
    * packetCount, which holds the last body length.
    */
   public final void resetCounters() {
      super.lastSize = 0;
      super.sendCount = 0;
      super.packetCount = 0;
      super.failCount = 0;
      super.maxRetry = 0;
   }
}
