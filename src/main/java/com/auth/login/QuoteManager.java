/*
 * Manages a quote-server session over an AsyncPushConnection. Request methods build packets from
 * the watch list, a market index or global login settings, and processData takes each reply,
 * undoes its flag-driven byte transforms and dispatches on the header's detail code. Quote-list
 * replies rebuild quoteList and prune persisted watch entries that the server no longer returns,
 * while market replies fill marketInfoMap. Detail replies overwrite the stored watch list JSON
 * with up to 20 entries, and error replies may rotate the quote server or adopt the server's
 * protocol level and resend the quote request. Listeners are notified through broadcast intents
 * sent on the stored context.
 */
package com.auth.login;

import app.device.ProtocolHandler;
import app.log.Log2;
import app.util.ByteCipher;
import app.util.CommonUtils;

import com.game.net.records.BytePairPacket;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.auth.login.records.MarketRequest;
import com.game.net.records.ObjectReader;
import com.game.net.records.ObjectUpdater;
import com.game.net.records.PacketHeader;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.QuoteServer;
import com.game.net.records.RecordsPacket;
import com.game.net.records.SettingsBlock;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;
import com.game.net.records.TradePacket;
import com.game.net.records.VariableBlock;
import com.game.net.records.WrapperPacket;
import com.belriren.PacketWriter;
import com.brilaria.config.GlobalConfig;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class QuoteManager implements ProtocolHandler {
   /**
    * Created on the first getInstance call; later calls return it and ignore their argument, so
    * only the first Context is ever stored.
    */
   private static QuoteManager instance = null;
   /**
    * Codes set by setWatchList; requestQuotes sends one entry per code, and handleQuoteList
    * deletes stored codes that a reply does not contain.
    */
   private StockCode[] watchList;
   /**
    * Holds FuturesNowData built from the latest quote-list reply; it is cleared and refilled on
    * each reply and handed out as is by getQuoteList.
    */
   private ArrayList quoteList;
   /**
    * Servers parsed once from the stored localServers JSON; loadServers removes entries as it
    * rotates away from them.
    */
   private ArrayList serverList;
   /**
    * ItemData keyed by its slot value, created lazily by the first market reply.
    */
   private HashMap marketInfoMap;
   private AsyncPushConnection connection;
   private Context context;

   /**
    * The connection is given this instance as its handler, so its replies arrive in processData.
    */
   private QuoteManager(Context cont) {
      this.connection = null;
      this.connection = new AsyncPushConnection(this);
      this.context = cont;
   }

   public static QuoteManager getInstance(Context cont) {
      if(instance == null) {
         instance = new QuoteManager(cont);
      }

      return instance;
   }

   /**
    * Rewrites the persisted localStock JSON array without any entry whose code equals this stock's
    * product code, keeping only the name, market and code keys of the rest. An empty or missing
    * store is saved as an empty array, and a parse error part way through keeps only the entries
    * read before it.
    */
   private static void removeStoredQuote(StockCode code) {
      ArrayList tmpData = new ArrayList();
      String codeText = CommonUtils.bytesToString(code.productCode);
      // Reloads so that the filter starts from the saved copy.
      GlobalConfig.getTradeClient().localStockSettings.load();
      String stock = GlobalConfig.getTradeClient().localStockSettings.localStock;
      if(stock != null && !stock.equals("")) {
         try {
            JSONArray array = new JSONArray(stock);
            int len = array.length();

            for(int i = 0; i < len; ++i) {
               JSONObject object = array.getJSONObject(i);
               if(!object.getString("code").equals(codeText)) {
                  tmpData.add(object);
               }
            }
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      int size = tmpData.size();
      JSONStringer j = new JSONStringer();

      try {
         j.array();

         for(int i = 0; i < size; ++i) {
            j.object();
            String name1 = ((JSONObject)tmpData.get(i)).getString("name");
            String market = ((JSONObject)tmpData.get(i)).getString("market");
            String productCode = ((JSONObject)tmpData.get(i)).getString("code");
            j.key("name");
            j.value(name1);
            j.key("market");
            j.value(market);
            j.key("code");
            j.value(productCode);
            j.endObject();
         }

         j.endArray();
      } catch (JSONException ex) {
         ex.printStackTrace();
      }

      GlobalConfig.getTradeClient().localStockSettings.localStock = j.toString();
      GlobalConfig.getTradeClient().localStockSettings.save();
   }

   /**
    * Returns false when there is no connection; otherwise returns whatever executeRequest reports.
    */
   private boolean sendPacket(PacketWriter pkt) {
      return this.connection == null?false:this.connection.executeRequest(pkt);
   }

   /**
    * Reads one ItemData record and stores it under its slot, replacing any earlier record for that
    * slot. If reading fails nothing is stored, but the broadcast is still sent and true is
    * returned.
    */
   private boolean handleMarketInfo(DataInputStream in) {
      if(this.marketInfoMap == null) {
         this.marketInfoMap = new HashMap();
      }

      ItemData info = new ItemData();

      try {
         info.read(in);
         this.marketInfoMap.put(Integer.valueOf((int)info.slot), info);
         Log2.debugLogger.warnWithTag("returnNoti", "========market==========" + (int)info.slot);
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      if(this.context != null) {
         Intent intent = new Intent(this.context.getPackageName() + ".action.RESPONSE_QUOTE_NOTIFICATION");
         this.context.sendBroadcast(intent);
      }

      return true;
   }

   /**
    * Synchronized so that the clear-and-refill of quoteList cannot interleave with another call of
    * this method on the instance.
    */
   private synchronized boolean handleQuoteList(DataInputStream in, SettingsBlock bufferHdr) {
      if(this.quoteList == null) {
         this.quoteList = new ArrayList();
      } else {
         this.quoteList.clear();
      }

      // Levels up to 2 use the update format, with a byte pair ahead of the records; higher levels
      // use snapshot records.
      if(ProtocolConfig.level <= 2) {
         BytePairPacket pairPacket = new BytePairPacket();
         pairPacket.read(in);
         // Bytes left for records are the declared value minus the 15 header bytes and the 2-byte
         // pair; for example, a value of 117 leaves 100.
         int remaining = bufferHdr.value - 15 - 2;
         // Without a watch list the reply is dropped after the pair is read: quoteList stays empty
         // and no broadcast is sent.
         if(this.watchList == null) {
            return true;
         }

         PhoneSymbol[] symbols = new PhoneSymbol[this.watchList.length];
         Vector updaters = new Vector();

         // Reads records until their lengths use up the remaining count or a record reports a
         // length of zero or less. A zero-length record is still kept, but a negative one is not.
         // With 100 left and records of 60 and 40, two reads end the loop.
         do {
            ObjectUpdater updater = new ObjectUpdater();
            updater.readUpdate(in, pairPacket.minor, symbols);
            if(updater.header.length >= 0) {
               updaters.addElement(updater);
            }

            if(updater.header.length <= 0) {
               break;
            }

            remaining -= updater.header.length;
         } while(remaining > 0);

         int size = updaters.size();
         ObjectUpdater[] updaterArray = new ObjectUpdater[size];

         for(int j = 0; j < size; ++j) {
            updaterArray[j] = new ObjectUpdater();
            updaterArray[j] = (ObjectUpdater)updaters.elementAt(j);
            FuturesNowData data = new FuturesNowData();
            data.copyFromQuote(updaterArray[j]);
            this.quoteList.add(data);
         }

         updaters.removeAllElements();
      } else {
         Vector records = new Vector();
         // Snapshot replies have no pair, so only the 15 header bytes are taken off.
         int remaining = bufferHdr.value - 15;

         // Every record read is kept, including the final one whose zero-or-less length ended the
         // loop.
         do {
            SpriteRecord record = new SpriteRecord();
            record.readFrom(in);
            records.addElement(record);
            if(record.recordLength <= 0) {
               break;
            }

            remaining -= record.recordLength;
         } while(remaining > 0);

         int size = records.size();
         SpriteRecord[] recordArray = new SpriteRecord[size];

         for(int j = 0; j < size; ++j) {
            recordArray[j] = new SpriteRecord();
            recordArray[j] = (SpriteRecord)records.elementAt(j);
            FuturesNowData data = new FuturesNowData();
            data.copyFromSnapshot(recordArray[j]);
            this.quoteList.add(data);
         }

         records.removeAllElements();
      }

      // Drop stored codes that no longer appear in the returned quotes
      if(this.watchList != null) {
         // Each watch code that matches no quote's depth-book code is deleted from the persisted
         // list; watchList itself is left unchanged.
         for(StockCode code : this.watchList) {
            boolean found = false;

            for(Object item : this.quoteList) {
               if(((FuturesNowData)item).depthBook.code.isSameCode(code)) {
                  found = true;
               }
            }

            if(!found) {
               removeStoredQuote(code);
               Log2.debugLogger.warnWithTag("lavie", "remove item:" + CommonUtils.bytesToString(code.productCode));
            }
         }
      }

      // Sent after pruning, once both quoteList and the stored list have been updated.
      if(this.context != null) {
         Intent intent = new Intent(this.context.getPackageName() + ".action.RESPONSE_QUOTE_NOTIFICATION");
         this.context.sendBroadcast(intent);
      }

      return true;
   }

   /**
    * Parses the book reply to requestLogin's code 52, tag 2334 packet and replaces the persisted
    * watch list with its first 20 entries, setting stockType to 0. The parsed list is local, so
    * quoteList is not touched.
    */
   private static boolean handleQuoteDetail(DataInputStream in, SettingsBlock bufferHdr) {
      PacketHeader header = new PacketHeader();
      header.read(in);
      // Record bytes are the declared value minus 15 and a further 9; for example, 124 leaves 100.
      int i = bufferHdr.value - 15 - 9;
      ArrayList quoteList = new ArrayList();
      FuturesNowData data;
      int j;
      int size;
      if(ProtocolConfig.level <= 2) {
         Vector nums = new Vector();

         // An exception stops reading but keeps the readers collected so far.
         try {
            do {
               ObjectReader reader = new ObjectReader();
               reader.read(in);
               if(reader.base.length >= 0) {
                  nums.addElement(reader);
               }

               if(reader.base.length <= 0) {
                  break;
               }

               i -= reader.base.length;
            } while(i > 0);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         size = nums.size();
         ObjectReader[] readers = new ObjectReader[size];

         for(j = 0; j < size; ++j) {
            readers[j] = new ObjectReader();
            readers[j] = (ObjectReader)nums.elementAt(j);
            data = new FuturesNowData();
            data.copyFromBook(readers[j]);
            quoteList.add(data);
         }

         nums.removeAllElements();
      } else {
         Vector records = new Vector();

         do {
            SpriteRecord record = new SpriteRecord();
            record.readFrom(in);
            records.addElement(record);
            if(record.recordLength <= 0) {
               break;
            }

            i -= record.recordLength;
         } while(i > 0);

         int count = records.size();
         SpriteRecord[] recordArray = new SpriteRecord[count];

         for(size = 0; size < count; ++size) {
            recordArray[size] = new SpriteRecord();
            recordArray[size] = (SpriteRecord)records.elementAt(size);
            data = new FuturesNowData();
            data.copyFromSnapshot(recordArray[size]);
            quoteList.add(data);
         }

         records.removeAllElements();
      }

      JSONStringer stringer = new JSONStringer();
      // At most 20 entries are stored, so a reply with 25 keeps only its first 20.
      int limit = Math.min(quoteList.size(), 20);

      try {
         stringer.array();

         for(j = 0; j < limit; ++j) {
            data = (FuturesNowData)quoteList.get(j);
            stringer.object();
            String name = CommonUtils.encodeCompact(data.depthBook.name);
            String market = (new StringBuilder(String.valueOf(data.depthBook.code.marketCode))).toString();
            String productCode = CommonUtils.decodeUtf8Trimmed(data.depthBook.code.productCode);
            stringer.key("name");
            stringer.value(name);
            stringer.key("market");
            stringer.value(market);
            stringer.key("code");
            stringer.value(productCode);
            stringer.endObject();
         }

         stringer.endArray();
      } catch (JSONException ex) {
         ex.printStackTrace();
      }

      // Saving replaces whatever watch list was stored before.
      GlobalConfig.getTradeClient().localStockSettings.stockType = 0;
      GlobalConfig.getTradeClient().localStockSettings.localStock = stringer.toString();
      GlobalConfig.getTradeClient().localStockSettings.save();
      return true;
   }

   /**
    * Rotates the quote server. It parses the stored localServers into serverList once, then
    * switches GlobalConfig to the first entry whose ip differs from the current one, copies that
    * entry's port into tradeAccount, and saves. With no servers, both values are cleared.
    */
   private void loadServers() {
      if(this.serverList == null) {
         this.serverList = new ArrayList();
         GlobalConfig.getTradeClient().localStockSettings.load();
         String stock = GlobalConfig.getTradeClient().localStockSettings.localServers;
         if(stock != null && !stock.equals("")) {
            try {
               JSONArray array = new JSONArray(stock);
               int len = array.length();

               for(int i = 0; i < len; ++i) {
                  QuoteServer quoteServer = new QuoteServer();
                  new HashMap();
                  JSONObject object = array.getJSONObject(i);
                  quoteServer.ip = object.getString("ip");
                  quoteServer.port = object.getString("port");
                  this.serverList.add(quoteServer);
               }
            } catch (JSONException ex) {
               ex.printStackTrace();
            }
         }
      }

      // Switch to the first server that differs from the current one
      if(!this.serverList.isEmpty()) {
         int size = this.serverList.size();
         int delIdx = -1;
         int i;
         QuoteServer server;
         for(i = 0; i < size; ++i) {
            server = (QuoteServer)this.serverList.get(i);
            if(!server.ip.equals(GlobalConfig.quoteServerIp)) {
               GlobalConfig.quoteServerIp = server.ip;
               GlobalConfig.tradeAccount = server.port;
               GlobalConfig.getTradeClient().localStockSettings.save();
               break;
            }

            // Records the index of the last scanned entry that matched the current ip; only that
            // one entry is removed below. For [A, B] with A current, A sets delIdx to 0, B is
            // chosen, and the list becomes [B]. If every entry matches, the last is removed and
            // nothing switches.
            delIdx = i;
         }

         if(delIdx != -1 && delIdx < size) {
            this.serverList.remove(delIdx);
         }
      } else {
         GlobalConfig.quoteServerIp = "";
         GlobalConfig.tradeAccount = "";
         GlobalConfig.getTradeClient().localStockSettings.save();
      }

   }

   @Override
   public final boolean isReady() {
      return false;
   }

   /**
    * Builds a code 153 request holding one StockCode copy per watch entry.
    */
   public final void requestQuotes() {
      RecordsPacket pktInfo = null;
      if(this.watchList != null) {
         int count = this.watchList.length;
         if(count > 0) {
            pktInfo = new RecordsPacket();
            pktInfo.header = new SettingsBlock();
            pktInfo.header.detail.code = 153;
            pktInfo.header.detail.sessionId = 0;
            pktInfo.header.detail.tag = 0;
            pktInfo.flags.major = 53;
            pktInfo.flags.minor = 1;
            pktInfo.codes = new StockCode[count];

            for(int i = 0; i < count; ++i) {
               pktInfo.codes[i] = new StockCode();
               pktInfo.codes[i].copyFrom(this.watchList[i]);
            }

            // header plus flags plus one entry per code
            pktInfo.header.level = count * (ProtocolConfig.codeSize + 2) + 15 + 2;
         }
      }

      // With no watch list, or an empty one, null is passed on to the connection.
      this.sendPacket((RecordsPacket)pktInfo);
   }

   public final void setWatchList(StockCode[] wl) {
      this.watchList = wl;
   }

   /**
    * The index is narrowed to a short, and the code 50 reply lands in handleMarketInfo.
    */
   public final boolean requestMarketInfo(int idx) {
      MarketRequest pkt = new MarketRequest();
      pkt.header = new SettingsBlock();
      pkt.market = (short)idx;
      pkt.header.level = 17;
      pkt.header.detail.code = 50;
      pkt.header.detail.sessionId = 0;
      return this.sendPacket(pkt);
   }

   @Override
   public final boolean processData(byte[] body, SettingsBlock bufferHdr) {
      GlobalConfig.getTradeClient().trafficStatsSettings.accumulate(this.connection.getLastSize(), this.connection.getPacketCount(), this.connection.getSendCount(), this.connection.getFailCount(), this.connection.getMaxRetry(), false);
      this.connection.resetCounters();
      // The flag's high nibble (mask 0xF0) marks the nibble-swap and XOR transform, which runs
      // before the low-nibble step.
      if((bufferHdr.flag & 240) > 0) {
         body = ByteCipher.swapNibblesAndXor(body);
      }

      // The low nibble (mask 0x0F) marks the stream step, sized as the value minus the 15 header
      // bytes.
      if((bufferHdr.flag & 15) > 0) {
         body = ByteCipher.readStreamBytes(body, bufferHdr.value - 15);
      }

      ByteArrayInputStream is = new ByteArrayInputStream(body);
      DataInputStream in = new DataInputStream(is);
      boolean result = false;
      if(bufferHdr.detail.code == 153) {
         result = this.handleQuoteList(in, bufferHdr);
      } else if(bufferHdr.detail.code == 50) {
         Log2.debugLogger.warnWithTag("returnNoti", "========\u8fd4\u56de\u5e02\u573a\u4fe1\u606f==========");
         result = this.handleMarketInfo(in);
      } else {
         // Code 300 carries an error block. Type 2 rotates the quote server, while a type 50 block
         // with exactly this message takes the server's mode as the new protocol level and resends
         // the quote request in that format.
         if(bufferHdr.detail.code == 300) {
            Log2.debugLogger.warnWithTag("returnNoti", "========\u884c\u60c5\u5176\u4ed6\u8fd4\u56de==========");
            VariableBlock block = new VariableBlock();
            block.read(in);
            String message = CommonUtils.encodeCompact(block.data);
            if(block.type == 2) {
               Log2.debugLogger.warnWithTag("returnNoti", bufferHdr.detail.tag + "\u63d0\u793a\u60a8\u9700\u8981\u767b\u5f55,\u5e76\u4e0d\u662f\u8e22\u7ebf-->" + message);
               this.loadServers();
            } else if(block.type == 50 && message.equals("\u8bf7\u6c42\u957f\u5ea6\u9519\u8bef")) {
               byte mode = bufferHdr.getMode();
               Log2.debugLogger.warnWithTag("returnNoti", "========\u670d\u52a1\u5668\u7684\u534f\u8bae\u7248\u672c\u53f7==========" + (int)mode);
               ProtocolConfig.setLevel(mode);
               this.requestQuotes();
            } else {
               Log2.debugLogger.warnWithTag("returnNoti", "iID=" + bufferHdr.detail.tag + "\uff0cerrType=" + (int)block.type + "\uff0cMsg=" + message + "\uff0ciType=" + (int)bufferHdr.detail.code);
            }
         } else if(bufferHdr.detail.code == 52 && bufferHdr.detail.tag == 2334) {
            handleQuoteDetail(in, bufferHdr);
            if(this.context != null) {
               Intent intent = new Intent("com.zscf.action.refresh_once");
               this.context.sendBroadcast(intent);
            }

            return true;
         }

         // Unrecognised codes and all code 300 blocks count as handled.
         result = true;
      }

      return result;
   }

   /**
    * Returns null until the first market reply, and for any slot never received.
    */
   public final ItemData getMarketInfo(int idx) {
      return this.marketInfoMap == null?null:(ItemData)this.marketInfoMap.get(Integer.valueOf(idx));
   }

   /**
    * Returns the live list, which the next quote reply clears and refills.
    */
   public final ArrayList getQuoteList() {
      return this.quoteList;
   }

   @Override
   public final void start() {
      this.connection.cancelTimeout();
   }

   @Override
   public final void stop() {
   }

   @Override
   public final void release() {
   }

   /**
    * Sends a code 52, tag 2334 packet carrying GlobalConfig's errorCode and its statusCode
    * narrowed to a byte; processData routes the reply to handleQuoteDetail.
    */
   public final boolean requestLogin() {
      WrapperPacket pkt = new WrapperPacket();
      pkt.header = new SettingsBlock();
      pkt.payload = new TradePacket();
      pkt.header.level = 24;
      pkt.header.detail.tag = 2334;
      pkt.header.detail.code = 52;
      pkt.header.detail.sessionId = 0;
      pkt.payload.item.id = GlobalConfig.errorCode;
      pkt.payload.item.type = (byte)GlobalConfig.statusCode;
      pkt.payload.mode = 0;
      pkt.payload.subType = 20;
      pkt.payload.type = 0;
      pkt.payload.flag = 0;
      return this.sendPacket(pkt);
   }
}
