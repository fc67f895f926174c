/*
 * Builds request strings of fields separated by (char)1, sends them through the AppConfig
 * connection as RawDataPacket objects, and decodes the replies in processResponse. processResponse
 * picks a branch by the reply's code and tag. List replies go through parseNewsResponse into the
 * per-index cache and the shared list, while 1002 replies set the headline, the index and the
 * title filter. requestNewsIds runs a series of index requests on another thread and waits on the
 * static lock until processResponse sets replied or cancelLoading clears loading. skipNextUpdate
 * lets the next cache update be dropped.
 */
package com.auth.login;

import app.log.Log2;
import app.util.CommonUtils;

import android.util.SparseArray;

import com.grid.packet.RecordSet;
import com.game.net.records.Bucket;
import com.game.net.records.LoginReply;
import com.game.net.records.NewsItem;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.RawDataPacket;
import com.game.net.records.SettingsBlock;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.market.update.NewsPanel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class NewsManager {
   private String title;
   private int newsIndex;
   private String headline;
   private boolean hasNews;
   /**
    * -1 until a 1002 reply is parsed; after that it holds the same index as newsIndex.
    */
   private int lastNewsIndex;
   /**
    * Set by skipNextUpdate; cacheNewsList discards the next non-null list and then resets it.
    */
   private boolean skipUpdate;
   private String stockCode;
   private String content;
   /**
    * Filled once from the first reply whose first item carries the epoch time, and not refilled
    * while it is non-empty.
    */
   private ArrayList cachedNews;
   /**
    * Scratch list cleared for each parsed reply; cacheNewsList and the shared list copy its items,
    * so clearing it does not empty them.
    */
   private ArrayList newsItems;
   /**
    * Keyed by info index, each entry holds the accumulated NewsItem list; a repeated reply for one
    * index appends to it rather than replacing it.
    */
   private SparseArray newsCache;
   private NewsPanel updateListener;
   /**
    * True while requestNewsIds runs; cancelLoading clears it to release the wait.
    */
   private boolean loading;
   private AppConfig connection;
   /**
    * Null until the first 1002 reply; until then passesFilter lets every symbol through.
    */
   private TitleFilter titleFilter;
   /**
    * Set under lock by processResponse once a list reply is parsed; requestNewsIds clears it
    * before each request.
    */
   private boolean replied;
   /**
    * Shared by every instance; requestNewsIds waits on it and cacheNewsList wakes all waiters, so
    * each waiter rechecks its own manager's reply flag before moving on.
    */
   private static Object lock = new Object();

   public NewsManager(AppConfig connection) {
      this.title = "资讯";
      this.newsIndex = 0;
      this.headline = "";
      this.hasNews = false;
      this.lastNewsIndex = -1;
      this.skipUpdate = false;
      this.stockCode = "";
      this.content = "";
      this.updateListener = null;
      this.loading = false;
      this.connection = connection;
      this.cachedNews = new ArrayList();
      this.newsCache = new SparseArray();
   }

   /**
    * Appends items to the list stored for index, creating it on first use, then wakes every waiter
    * on the shared lock. A null list changes nothing and leaves skipUpdate set. With skipUpdate
    * set, one non-null list is dropped and the flag cleared, so exactly one update is skipped. An
    * empty list still creates the entry, which hasNewsCache then reports.
    */
   private void cacheNewsList(int index, ArrayList items) {
      if(items != null) {
         if(!this.skipUpdate) {
            ArrayList cached = (ArrayList)this.newsCache.get(index);
            if(cached == null) {
               cached = new ArrayList();
            }

            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
               NewsItem item = (NewsItem)iterator.next();
               cached.add(item);
            }

            // The put matters only for a newly created list; an existing one was already changed
            // in place.
            this.newsCache.put(index, cached);
            synchronized(lock) {
               lock.notifyAll();
            }
         } else {
            this.skipUpdate = false;
         }
      }

   }

   /**
    * Reads the header values (InfoIndex, BeginPos, TotalCount) into a Bucket. When TotalCount is
    * not "0", it builds one NewsItem per row from the seven item columns and stores them in the
    * shared list or the per-index cache, depending on the first item's update time. count is the
    * row count that processResponse took before advancing the record set. Every path returns
    * false.
    */
   private boolean parseNewsResponse(RecordSet records, int count, int index) {
      Bucket bucket = new Bucket();
      String[] headerKeys = new String[]{"InfoIndex", "BeginPos", "TotalCount"};
      bucket.setIndex(parseIntSafe(records.getValue(headerKeys[0])));
      bucket.total = parseIntSafe(records.getValue(headerKeys[1]));
      String total = records.getValue(headerKeys[2]);
      bucket.setSize(parseIntSafe(total));
      // Only the exact text "0" leads to the no-content branch below.
      if(!total.equals("0")) {
         String[] itemKeys = new String[]{"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime", "MinContent"};
         // bucket.items stays null when count is 0; the loop then does not run, and the count == 0
         // check returns before bucket.items is read.
         if(count != 0) {
            bucket.items = new ArrayList();
         }

         // The list is reused across replies, so the previous reply's items are dropped here.
         if(this.newsItems == null) {
            this.newsItems = new ArrayList();
         } else {
            this.newsItems.clear();
         }

         NewsItem item;
         for(int row = 0; row < count; ++row) {
            item = new NewsItem();
            item.index = parseIntSafe(records.getValue(itemKeys[0], row, 1));
            item.kind = parseIntSafe(records.getValue(itemKeys[1], row, 1));
            item.category = parseIntSafe(records.getValue(itemKeys[2], row, 1));
            item.level = parseIntSafe(records.getValue(itemKeys[3], row, 1));
            item.content = records.getValue(itemKeys[4], row, 1);
            item.updateTime = records.getValue(itemKeys[5], row, 1);
            String summary = CommonUtils.stripTimestampPrefix(records.getValue(itemKeys[6], row, 1)).replace("\r\n", "").replace("\\s+", "ss");
            // Cut to 45 characters: a 60-character summary keeps characters 0 to 44.
            if(summary.length() > 45) {
               summary = summary.substring(0, 45);
            }

            item.source = summary;
            bucket.items.add(item);
            this.newsItems.add(item);
         }

         Log2.debugLogger.debug("资讯内容或列表长度：" + this.newsItems.size());
         if(count == 0) {
            return false;
         } else {
            item = (NewsItem)bucket.items.get(0);
            // Items stamped with the epoch placeholder time go to the shared list, filled only once
            if("1970-01-01 00:00:00".equals(item.updateTime)) {
               if(this.cachedNews == null) {
                  this.cachedNews = new ArrayList();
               }

               // Only an empty shared list is filled, so later epoch-stamped replies leave it as
               // the first one set it.
               if(this.cachedNews.isEmpty()) {
                  for(int position = 0; position < this.newsItems.size(); ++position) {
                     this.cachedNews.add((NewsItem)this.newsItems.get(position));
                  }
               }
            } else {
               // cacheNewsList copies the items out of newsItems, so the next reply's clear does
               // not touch the cached list.
               this.cacheNewsList(index, this.newsItems);
            }

            // The first item's kind picks the notification: kind 0 or 1 sends the index with 22,
            // and a higher kind such as 2 sends the first item's content with 38.
            if(item.kind <= 1) {
               Notifier.showMessageWithDuration("" + index, 22);
               Log2.debugLogger.debugWithTag("JQuoteDataNews", index + "，刷新资讯列表");
               return false;
            } else {
               Notifier.showMessageWithDuration(CommonUtils.stripTimestampPrefix(item.content), 38);
               Log2.debugLogger.debugWithTag("JQuoteDataNews", index + "，刷新资讯内容");
               return false;
            }
         }
      } else {
         // No content: if the index belongs to an item in the shared list, an empty cache entry is
         // stored, so hasNewsCache turns true and waiters wake; otherwise only a notification is
         // shown.
         boolean known = false;
         if(this.cachedNews != null) {
            int size = this.cachedNews.size();

            for(int position = 0; position < size; ++position) {
               if(((NewsItem)this.cachedNews.get(position)).index == index) {
                  known = true;
                  break;
               }
            }
         }

         if(known) {
            this.cacheNewsList(index, new ArrayList());
            Log2.debugLogger.debugWithTag("JQuoteDataNews", index + "没有资讯内容");
         } else {
            Notifier.showMessageWithDuration("没有资讯内容", 898);
         }

         return false;
      }
   }

   /**
    * Reads up to size bytes in chunks of at most 8192 and returns what was read; at end of stream
    * it returns fewer bytes rather than failing. For size 20000 the reads ask for 8192, 8192 and
    * 3616 bytes, or more calls if a read returns less. A negative size, as when a header length is
    * under 15, throws IOException.
    */
   private static byte[] readBody(DataInputStream stream, int size) throws IOException {
      if(size < 0) {
         throw new IOException("invalid body length: " + size);
      }

      // The initial capacity is capped, so a large declared size is not allocated all at once.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
      byte[] chunk = new byte[8192];
      int remaining = size;
      while(remaining > 0) {
         int read = stream.read(chunk, 0, Math.min(chunk.length, remaining));
         if(read < 0) {
            break;
         }

         out.write(chunk, 0, read);
         remaining -= read;
      }

      return out.toByteArray();
   }

   /**
    * Null or blank text gives 0; any other non-numeric text makes Integer.parseInt throw
    * NumberFormatException, which processResponse's catch absorbs.
    */
   private static int parseIntSafe(String value) {
      if(value == null || "".equals(value.trim())) {
         value = "0";
      }

      return Integer.parseInt(value);
   }

   public final ArrayList getCachedNews() {
      return this.cachedNews;
   }

   /**
    * Returns null when nothing has been cached for index; hasNewsCache relies on this.
    */
   public final ArrayList getNewsCache(int index) {
      return this.newsCache == null?null:(ArrayList)this.newsCache.get(index);
   }

   public final void setUpdateListener(NewsPanel listener) {
      this.updateListener = listener;
   }

   public final void setStockCode(String stockCode) {
      this.stockCode = stockCode;
   }

   /**
    * The request lists the type, two zeros, the field names and then their values, all separated
    * by (char)1 and closed by an extra separator. Index 50 sends type 3 with three fields; any
    * other index sends type 4 and adds ConLen with the value 80. For index 7, beginPos 0 and count
    * 20, the values are 7, 0, 20, 80. The packet uses code 1001 with the index as its tag, and
    * processResponse hands a 1001 reply's tag to parseNewsResponse as the index.
    */
   public final boolean requestNewsIndex(int infoIndex, int beginPos, int count) {
      System.out.println("==请求索引==" + infoIndex);
      StringBuffer buffer = new StringBuffer();
      boolean isIndexRequest = true;
      byte requestType;
      if(infoIndex == 50) {
         requestType = 3;
      } else {
         requestType = 4;
      }

      // A byte argument widens to int, so the digit 3 or 4 is appended as text rather than as a
      // char.
      buffer.append(requestType);
      buffer.append((char)1);
      buffer.append(0);
      buffer.append((char)1);
      buffer.append(0);
      buffer.append((char)1);
      buffer.append("InfoIndex");
      buffer.append((char)1);
      buffer.append("BeginPos");
      buffer.append((char)1);
      buffer.append("Count");
      buffer.append((char)1);
      if(infoIndex != 50) {
         buffer.append("ConLen");
         buffer.append((char)1);
         isIndexRequest = false;
      }

      buffer.append(String.valueOf(infoIndex));
      buffer.append((char)1);
      buffer.append(String.valueOf(beginPos));
      buffer.append((char)1);
      buffer.append(String.valueOf(count));
      buffer.append((char)1);
      if(!isIndexRequest) {
         buffer.append(80);
         buffer.append((char)1);
      }

      buffer.append((char)1);
      String request = buffer.toString();
      System.out.println(request);
      byte[] payload = CommonUtils.encodeCompact(request);
      RawDataPacket packet = new RawDataPacket();
      packet.header = new SettingsBlock();
      // header.level is the payload length plus 15; processResponse subtracts the same 15 before
      // reading a body.
      packet.header.level = payload.length + 15;
      packet.header.detail = new LoginReply();
      packet.header.detail.code = 1001;
      packet.header.detail.sessionId = this.connection.getSessionId();
      packet.data = payload;
      // The cast keeps only the low 16 bits of infoIndex.
      packet.header.detail.tag = (short) infoIndex;
      return this.connection.sendPacket(packet);
   }

   /**
    * Uses the same field layout as requestNewsIndex but without the closing extra separator. Mode
    * 1 sends type 5 and adds the Market and Code names and values; any other mode sends type 3.
    * BeginPos is always 0. The fixed tag 1001 sends a 1001 reply to processResponse's content
    * branch rather than its list branch.
    */
   public final boolean requestNewsList(int mode, String infoIndex, int count, String market, String code) {
      StringBuffer buffer = new StringBuffer();
      byte requestType;
      if(mode == 1) {
         requestType = 5;
      } else {
         requestType = 3;
      }

      buffer.append(requestType).append((char)1);
      buffer.append(0).append((char)1);
      buffer.append(0).append((char)1);
      buffer.append("InfoIndex").append((char)1);
      if(mode == 1) {
         buffer.append("Market").append((char)1);
         buffer.append("Code").append((char)1);
      }

      buffer.append("BeginPos").append((char)1);
      buffer.append("Count").append((char)1);
      buffer.append(infoIndex).append((char)1);
      if(mode == 1) {
         buffer.append(market).append((char)1);
         buffer.append(code).append((char)1);
      }

      buffer.append(String.valueOf(0)).append((char)1);
      buffer.append(String.valueOf(count)).append((char)1);
      byte[] payload = CommonUtils.encodeCompact(buffer.toString());
      RawDataPacket packet = new RawDataPacket();
      packet.header = new SettingsBlock();
      packet.header.level = payload.length + 15;
      packet.header.detail = new LoginReply();
      packet.header.detail.code = 1001;
      packet.header.detail.sessionId = this.connection.getSessionId();
      packet.header.detail.tag = 1001;
      packet.data = payload;
      return this.connection.sendPacket(packet);
   }

   /**
    * Returns false only when a title filter exists and matches the symbol's decoded name and its
    * product code cut at the first null byte.
    */
   public final boolean passesFilter(PhoneSymbol symbol) {
      boolean passes = true;
      if(this.titleFilter != null) {
         String name = CommonUtils.swapByteOrderToString(symbol.name);
         String code = CommonUtils.bytesToString(CommonUtils.clearAfterNull(symbol.code.productCode));
         if(this.titleFilter.matches(name, code)) {
            passes = false;
         }
      }

      return passes;
   }

   /**
    * Reads one reply body and picks a branch by code, checked in order. 1000 is only logged; 1001
    * with tag 1001 is item content; other 1001 replies are lists parsed into the caches; 1002 sets
    * the headline, the index and the title filter; 1150 shows the error message. Other codes read
    * nothing from the stream. Any exception is reported with notifyCode(87) and swallowed, and
    * every case returns true.
    */
   public final boolean processResponse(DataInputStream stream, SettingsBlock header) {
      // The body length is the larger of header.level and header.value, minus 15.
      int length = header.level;
      if(header.value > length) {
         length = header.value;
      }

      try {
         if(header.detail.code == 1000) {
            byte[] body = readBody(stream, length - 15);
            String text = CommonUtils.swapByteOrderToString(body);
            Log2.debugLogger.debugWithTag("JQuoteDataNews", "资讯列表：" + text);
         } else if(header.detail.tag == 1001 && header.detail.code == 1001) {
            // This branch sizes the body from header.value alone, not from the larger of the two
            // values.
            byte[] body = readBody(stream, header.value - 15);
            String text = CommonUtils.swapByteOrderToString(body);
            RecordSet records = new RecordSet(text);
            // When ChildDataType is "2", content is cleared and a mode-2 list request goes out for
            // this InfoIndex with count 10000; otherwise the Content column is stored and shown.
            if(records.getValue("ChildDataType", 0, 0).equals("2")) {
               this.content = "";
               this.requestNewsList(2, records.getValue("InfoIndex", 0, 0), 10000, "", "");
            } else {
               this.content = records.getValue("Content", 0, 0);
               Notifier.showMessageWithDuration(this.content, 897);
            }
         } else if(header.detail.code == 1001) {
            byte[] body = readBody(stream, length - 15);
            String text = CommonUtils.swapByteOrderToString(body);
            RecordSet records = new RecordSet(text);
            // The row count is taken before next() advances the record set.
            int rowCount = records.getRowCount();
            records.next();
            this.parseNewsResponse(records, rowCount, header.detail.tag);
            // replied is set only after parsing finishes. If parsing throws, the catch below runs
            // instead, and requestNewsIds keeps waiting for another reply or for cancelLoading.
            synchronized(lock) {
               this.replied = true;
               lock.notifyAll();
            }
         } else if(header.detail.code == 1002) {
            length -= 15;
            byte[] body = readBody(stream, length);
            String text = CommonUtils.swapByteOrderToString(body);
            RecordSet records = new RecordSet(text);
            String index = records.getValue("InfoIndex", 0, header.detail.tag);
            String newsTitle = records.getValue("Content", 0, 0);
            String code = records.getValue("Code", 0, 0);
            Log2.debugLogger.debugWithTag("JQuoteDataNews", "索引：" + index + " 标题：" + newsTitle + " Code:" + code);
            if(this.titleFilter == null) {
               this.titleFilter = new TitleFilter(this);
            }

            this.titleFilter.setKeys(newsTitle, code);
            // An empty index parses to 0, which makes hasNews false.
            this.lastNewsIndex = parseIntSafe(index);
            int parsedIndex = this.newsIndex = parseIntSafe(index);
            this.headline = newsTitle;
            this.title = newsTitle;
            // For example, title "A" with index "12" gives hasNews true, while an empty title
            // gives false whatever the index.
            this.hasNews = !newsTitle.equals("") && parsedIndex != 0;
            if(this.hasNews) {
               Notifier.showMessageWithDuration(index, 1126);
               Log2.debugLogger.debugWithTag("JQuoteDataNews", ".onProcess()");
            } else {
               Notifier.showMessageWithDuration("没有相关资讯", 898);
            }
         } else if(header.detail.code == 1150) {
            byte[] body = readBody(stream, length - 15);
            String text = CommonUtils.swapByteOrderToString(body);
            RecordSet records = new RecordSet(text);
            StringBuffer buffer = new StringBuffer();
            String error = records.getValue("ErrMsg");
            buffer.append("\n");
            buffer.append("错误信息:");
            buffer.append(error);
            String message = buffer.toString();
            Notifier.notifyCode(87);
            Notifier.showMessage(message);
            Log2.debugLogger.debugWithTag("JQuoteDataNews", buffer.toString());
         }
      } catch (Exception e) {
         Notifier.notifyCode(87);
         e.printStackTrace();
      }

      return true;
   }

   /**
    * Sends type 4 with Market, Code, Name and TradeCode, each value trimmed, as a packet with code
    * 1002 and tag 12; the 1002 branch of processResponse handles replies carrying that code.
    */
   public final boolean requestStockNews(String market, String code, String name, String tradeCode) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(4).append((char)1);
      buffer.append(0).append((char)1);
      buffer.append(0).append((char)1);
      buffer.append("Market").append((char)1);
      buffer.append("Code").append((char)1);
      buffer.append("Name").append((char)1);
      buffer.append("TradeCode").append((char)1);
      buffer.append(market.trim()).append((char)1);
      buffer.append(code.trim()).append((char)1);
      buffer.append(name.trim()).append((char)1);
      buffer.append(tradeCode.trim()).append((char)1);
      buffer.append((char)1);
      String request = buffer.toString();
      byte[] payload = CommonUtils.encodeCompact(request);
      RawDataPacket packet = new RawDataPacket();
      packet.header = new SettingsBlock();
      packet.header.level = payload.length + 15;
      packet.header.detail = new LoginReply();
      packet.header.detail.code = 1002;
      packet.header.detail.sessionId = this.connection.getSessionId();
      packet.header.detail.tag = 12;
      packet.data = payload;
      Log2.debugLogger.info(request);
      return this.connection.sendPacket(packet);
   }

   /**
    * Blocks the calling thread once per id until a news reply for this manager arrives or loading
    * is cancelled. With no reply at all, it waits forever. Do not call it on the thread
    * that handles responses.
    */
   public final boolean requestNewsIds(ArrayList ids) {
      if(!ids.isEmpty()) {
         this.loading = true;

         Iterator iterator = ids.iterator();

         while(iterator.hasNext()) {
            int id = ((Integer)iterator.next()).intValue();

            synchronized(lock) {
               // Asked for under the lock, so its reply cannot wake the waiters before this wait.
               this.replied = false;
               this.connection.requestNewsIndex(id, 0, 20);
               try {
                  // Wakeups from cacheNewsList do not set replied, so only the list branch of
                  // processResponse or cancelLoading ends this wait.
                  while(!this.replied && this.loading) {
                     lock.wait();
                  }
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }

         this.loading = false;
         return true;
      } else {
         // An empty list returns false without touching loading.
         return false;
      }
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean hasNewsCache(int index) {
      return this.newsCache != null && this.getNewsCache(index) != null;
   }

   public final int getNewsIndex() {
      return this.newsIndex;
   }

   public final void removeNewsCache(int index) {
      if(this.hasNewsCache(index)) {
         this.newsCache.remove(index);
      }

   }

   public final boolean isIdle() {
      return !this.loading;
   }

   /**
    * Affects only the next non-null list passed to cacheNewsList, including an empty placeholder
    * list.
    */
   public final void skipNextUpdate() {
      this.skipUpdate = true;
   }

   /**
    * Asks the connection for news on the current symbol, but only when the trade client's tradeSel
    * setting is above 0. The market code is sent as decimal text, and the product code is cut at
    * the first null byte.
    */
   public final void requestQuoteInfo() {
      PhoneSymbol symbol = new PhoneSymbol();
      symbol.copyFrom(this.connection.getCurrentSymbol());
      if(GlobalConfig.getTradeClient().stockSettingsStore.tradeSel > 0) {
         String market = String.valueOf(symbol.code.marketCode);
         String code = CommonUtils.bytesToString(CommonUtils.clearAfterNull(symbol.code.productCode));
         String name = CommonUtils.swapByteOrderToString(symbol.name);
         String tradeCode = CommonUtils.bytesToString(symbol.number);
         this.connection.requestStockNews(market.trim(), code.trim(), name.trim(), tradeCode.trim());
      }

   }

   public final String getContent() {
      return this.content;
   }

   public final void clearContent() {
      this.content = "";
   }

   /** True once no news request is waiting for its reply. */
   public final boolean isLoaded() {
      return !this.loading;
   }

   /** Stops waiting for news replies: requestNewsIds moves on at once. */
   public final void cancelLoading() {
      this.loading = false;
      synchronized(lock) {
         lock.notifyAll();
      }
   }

   /** The news classes (the shared list), empty before they arrive. */
   public final ArrayList getItems() {
      return this.cachedNews != null ? this.cachedNews : new ArrayList();
   }
}
