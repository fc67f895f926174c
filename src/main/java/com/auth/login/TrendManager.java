/*
 * Builds and keeps the intraday minute trend of the currently selected instrument and merges live
 * quotes into it. requestTrendData2 either restores a cached trend through restoreCachedTrend or
 * sends a full request with requestTrend. processResponse then handles the server reply (code
 * 0x98): it aligns the returned snapshots to the session's minutes and fills trendData. It also
 * routes pushed ticks (code 250) through handleTrendUpdate into appendQuote, which adds a point or
 * updates the last one. initSession, called from resetTrend, has to build tradingSession,
 * marketInfo and maxPoints before a request or a new MarketData is made, because requestTrend and
 * the allocation read them. trendData, trendLength, lastOffset and lastTime are the shared state
 * that appendQuote, cacheTrend and the response handler all read and move forward.
 */
package com.auth.login;

import android.util.Log;

import app.log.Log2;
import app.util.CommonUtils;
import com.auth.cache.CacheGroup;
import com.auth.cache.KLineCacheStore;
import com.auth.cache.TrendCacheEntry;
import com.game.net.login.ConfigTable;
import com.game.net.login.SubConfig;
import com.brivelio.indicator.ScheduleCounter;
import com.brivelio.indicator.TimeSchedule;
import com.game.net.records.BytePairPacket;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.HistoryInfo;
import com.game.net.records.InfoEntry;
import com.game.net.records.InfoWrapperPacket;
import com.game.net.records.ItemData;
import com.game.net.records.MarketData;
import com.game.net.records.ObjectRecord;
import com.game.net.records.ObjectUpdater;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.QuoteSnapshot;
import com.game.net.records.SettingsBlock;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;
import com.game.net.records.SyncSettings;
import com.game.net.records.TimedQuote;
import com.brilaria.config.DateTime;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

/**
 * 处理走势图请求
 */
public final class TrendManager {
    /**
     * Instrument whose trend is shown; response headers, pushed ticks and quote updates are
     * matched against its depthBook.code, and restoreCachedTrend replaces it with the cached
     * quote.
     */
    private FuturesNowData trendRequest;
    /**
     * Series arrays allocated with maxPoints slots; only the first trendLength entries of
     * dealVols, priceValues, avePriceValues and sumAmount are meaningful.
     */
    MarketData trendData;
    /**
     * Private copy of the market's section layout made by initSession; subItems[i].first and
     * second are the minute-of-day bounds of each trading section, and subCount is how many there
     * are.
     */
    ItemData marketInfo;
    /**
     * Info block of the last packet built by requestTrend; processResponse turns its quantity (a
     * packed date) into the day's base seconds and reads its count, amount and side.
     */
    InfoEntry requestBody = null;
    /**
     * Schedule from TimeSchedule.buildSchedule; appendQuote compares its count with the quote's
     * weekday, and its start, end and items bound the minute walk in processResponse.
     */
    HistoryInfo tradingSession = null;
    /**
     * Set from the market type on each history response. With 1, sumAmount holds total open
     * interest as received and the reference price prefers close; otherwise sumAmount goes through
     * ScheduleCounter.subtractSum and open is preferred.
     */
    private int priceMode;
    /**
     * Number of valid points in trendData; appendQuote grows it one at a time up to maxPoints.
     */
    int trendLength;
    /**
     * Cleared by every requestTrend and set when a matching history response is handled; pushed
     * ticks (code 250) are refused while it is false.
     */
    private boolean dataReady = false;
    /**
     * Point capacity; initSession sets it to the session length capped at 1440, and resetTrend and
     * a full response allocate MarketData with it.
     */
    private int maxPoints = 1440;
    /**
     * Minute id of the newest point: the id of the last aligned snapshot after a response, the
     * minute of day after a push, or the cached minutes on restore. It is saved in the cache
     * entry.
     */
    private int lastOffset = 0;
    /**
     * Epoch seconds of the newest merged point; appendQuote refuses quotes older than this, and 0
     * means no point has a time yet.
     */
    private long lastTime = 0;
    /**
     * Packed date used with lastOffset to rebuild the snapshot time in clearExpiredTrend and
     * stored as the cache entry's date; it is filled from boe.volume on a response and from the
     * entry's date on restore.
     */
    private int lastLength = 0;
    /**
     * First section's start minute and last section's end minute, set by initSession;
     * restoreCachedTrend uses them as the range for a compensation request.
     */
    int startMinute;
    int endMinute;
    /**
     * Timer started by padTrend when owner.autoRefresh is set; padTrend cancels and clears it
     * inside synchronized(manager) before it may create a new one.
     */
    Timer refreshTimer = null;
    ConnectTimerTask refreshTask = null;
    /**
     * Makes handleTrendUpdate refresh the view only once when the device clock reaches the first
     * section's start minute.
     */
    private boolean closeHandled = false;
    AppConfig owner;


    /**
     * Only stores the owner; tradingSession, marketInfo and trendData stay null until resetTrend
     * or initSession runs.
     */
    public TrendManager(AppConfig mianActivity) {
        super();
        owner = mianActivity;
    }

    /**
     * 当前处于交易时段内，且快照时间早于本时段开始时返回 true
     */
    private boolean isCachedTrendUsable(long snapshotTime, FuturesNowData code) {
        // Builds the schedule the same way initSession does, but into locals so no field changes.
        // It returns false for a null quote, a market missing from DataCache or any exception.
        // Callers treat true as stale: clearExpiredTrend and restoreCachedTrend drop the cache
        // when it is true. Example: the session runs today 09:00–15:00, now is 10:00 and the
        // snapshot is yesterday 14:59, so the result is true.
        boolean result = false;
        if (code != null) {
            try {
                ItemData item = DataCache.getInstance().findSlot(code.depthBook.code.marketCode);
                if (item != null) {
                    // 获取走势时间
                    ItemData local = new ItemData();
                    local.copyFrom(item);
                    // askStructCount is passed through to buildSchedule; a positive bidStructCount
                    // picks a config table whose entry for the session's count replaces the
                    // section layout, and the schedule is rebuilt from it.
                    short linkId = code.askStructCount;
                    int quotation = code.bidStructCount;
                    HistoryInfo ts = TimeSchedule.buildSchedule(SyncSettings.version, local, code.askStructCount);
                    if (quotation > 0) {
                        int tradingDate = ts.count;
                        ConfigTable st = owner.getConfigTable(quotation);
                        // If the owner has no table for this quotation, the first schedule is
                        // kept.
                        if (st != null) {
                            SubConfig tempItem = st.findItem(tradingDate);
                            local.loadFrom(tempItem);
                            ts = TimeSchedule.buildSchedule(SyncSettings.version, local, linkId);
                        }
                    }
                    long startTime = ts.startTime;
                    long endTime = ts.endTime;
                    DateTime dateTime = new DateTime();
                    // Current time comes from SyncSettings.version as a packed date-time, not from
                    // the device clock.
                    dateTime.setFromPacked(SyncSettings.version);
                    long now = TimeSchedule.toEpochSeconds(dateTime);

                    // The window is half-open, so now equal to endTime counts as outside the
                    // session and gives false.
                    if (startTime <= now && now < endTime) {
                        if (snapshotTime < startTime) {
                            result = true;
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures are only printed; result stays false, so the cache is treated as
                // usable.
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 发送请求走势的数据数据包下去
     *
     * @param com       FuturesNowData
     * @param beginTime int
     * @param endTime   int
     * @param Type      int  0请求整个走势 1请求补偿走势
     */
    private boolean requestTrend(FuturesNowData com, int beginTime, int endTime, int Type) {
        // Fills a request packet whose header code 0x98 is the branch processResponse handles.
        // Type travels in the header tag and returns as cma.detail.tag, which selects full load
        // (0) or compensation (1).
        InfoWrapperPacket packet = new InfoWrapperPacket();
        SettingsBlock cm = packet.header;

        // Header level is set to the fixed body size that follows.
        cm.level = ProtocolConfig.codeSize +
                2 + 10 + 15;
        packet.header.detail.code = 0x98;
        packet.header.detail.sessionId = owner.getUserId();
        packet.header.detail.tag = (short) Type;
        packet.info.code.copyFrom(com.depthBook.code);
        packet.info.type = 0x35;

        HistoryInfo session = this.tradingSession;
        DateTime dateTime = new DateTime();
        // The request date is taken from tradingSession.endTime, so initSession must have built a
        // session first or this dereference fails.
        TimeSchedule.fromEpochSeconds(session.endTime, dateTime);
        // quantity carries that packed date; processResponse later uses requestBody.quantity as
        // the day base that snapshot minute ids are added to.
        packet.info.quantity = dateTime.toPackedDate();
        // count is sent as 0, so neither findSlotForward nor findSlotBackward runs in
        // processResponse for requests built here.
        packet.info.count = 0;
        // Begin and end minutes are narrowed to short in amount and side.
        packet.info.amount = (short) beginTime;
        packet.info.side = (short) endTime;
        // Live pushes are refused from here until the matching response sets dataReady again.
        this.dataReady = false;
        this.requestBody = packet.info;
        this.tradingSession = session;
        Log2.debugLogger.debugWithTag("JQuoteDataTrend", ".requestTrendNewServer() 请求走势数据。");
        Log2.debugLogger.debugWithTag("JQuoteDataTrend", com.depthBook.toString());
        // The send result is returned as is; requestTrendData2 turns false into work mode 1 and
        // restoreCachedTrend returns it as its own result.
        return owner.sendPacket(packet);
    }

    /**
     * 把走势补齐到当前时间应有的点数，由定时任务调用
     */
    static void padTrend(TrendManager manager) {
        ItemData market = manager.marketInfo;
        HistoryInfo session = manager.tradingSession;
        int start = manager.startMinute;
        int end = manager.endMinute;
        boolean autoRefresh = manager.owner.autoRefresh;
        int requestDate = manager.requestBody.quantity;
        int expected = ScheduleCounter.countMinutes(market, session);
        if (expected > manager.trendLength) {
            int index;
            // Stops any running timer under the manager's lock before it touches the arrays, so
            // only one timer is ever kept in the fields.
            synchronized (manager) {
                if (manager.refreshTimer != null) {
                    manager.refreshTimer.cancel();
                    manager.refreshTimer = null;
                    manager.refreshTask = null;
                }
                index = expected - 1;
            }
            for (; index >= manager.trendLength; index--) {
                // Indices beyond the array capacity are skipped, but trendLength is still set to
                // expected.
                if (manager.trendData.dealVols.length > index) {
                    manager.trendData.dealVols[index] = manager.trendData.dealVols[manager.trendLength - 1];
                    manager.trendData.priceValues[index] = manager.trendData.priceValues[manager.trendLength - 1];
                    manager.trendData.avePriceValues[index] = manager.trendData.avePriceValues[manager.trendLength - 1];
                    manager.trendData.sumAmount[index] = manager.trendData.sumAmount[manager.trendLength - 1];
                }
            }
            manager.trendLength = expected;
            // The timer was cleared above, so with autoRefresh on a new one starts: first run
            // after 120000 ms, then every 1000 ms.
            if (manager.owner.autoRefresh && manager.refreshTimer == null) {
                manager.refreshTimer = new Timer();
                manager.refreshTask = new ConnectTimerTask(manager);
                manager.refreshTimer.schedule(manager.refreshTask, 120000L, 1000L);
            }
        }
        Notifier.showMessageRes(6);
    }

    /**
     * 将最新行情合并到走势中
     */
    private boolean appendQuote(FuturesNowData quote) {
        // Keeps index trendLength - 1 valid for the fallback price and the in-place update below.
        if (this.trendLength <= 0) {
            this.trendLength = 1;
        }
        boolean result;
        // Quotes for other instruments are rejected and return false.
        if (quote != null && quote.depthBook.code.isSameCode(trendData.key)) {
            int time = quote.updateTime;
            DateTime dateTime = new DateTime();
            dateTime.setFromPacked(time);
            // Quotes older than the last merged point are dropped; a lastTime of 0 accepts
            // anything.
            if (this.lastTime != 0L && TimeSchedule.toEpochSeconds(dateTime) < this.lastTime) {
                result = false;
            } else {
                short hour = (short) dateTime.hour;
                short minute = (short) dateTime.minute;
                // Minute of day from the quote's hour and minute; for example 21:05 gives 21*60+5
                // = 1265.
                int minuteOfDay = (short) ((short) ((hour + 24) % 24) * 60 + (short) ((minute + 60) % 60));
                // When the quote's weekday differs from the session's count, the minute is moved
                // to the previous day: 21:05 becomes 1265 - 1440 = -175.
                if (TimeSchedule.dayOfWeek(dateTime) != this.tradingSession.count) {
                    minuteOfDay -= 1440;
                }
                float price = quote.lastPrice;
                // A zero last price is replaced by the newest stored price so the line does not
                // drop to zero.
                if (price == 0.0F) {
                    if (this.trendLength <= 0) {
                        return true;
                    }
                    price = trendData.priceValues[this.trendLength - 1];
                }
                float avePrice = quote.settlePrice;
                long amount = (long) quote.totalTurnover;
                long volume = quote.currentHand;
                trendData.newPrice = price;
                double sum;
                // In priceMode 1 the value is open interest stored directly; otherwise cumulative
                // turnover is turned into a per-point value by ScheduleCounter.subtractSum.
                if (priceMode == 1) {
                    sum = quote.totalOpenInterest;
                } else {
                    sum = quote.totalTurnover;
                }
                // A point is merged only after an earlier call, response or restore has set
                // lastOffset, and only for a non-zero minute and non-zero settle price. Otherwise
                // lastOffset is just updated and false is returned.
                if (lastOffset != 0 && minuteOfDay != 0 && avePrice != 0.0F) {
                    // A quote flagged with no trade adds zero volume; updateTrend2 sets this flag
                    // for its synthetic quotes.
                    if (quote.hasTrade == 0) {
                        volume = 0L;
                    }
                    int previousLength = this.trendLength;
                    lastOffset %= 1440;
                    DateTime quoteTime = new DateTime();
                    quoteTime.setFromPacked(quote.updateTime);
                    long quoteSeconds = TimeSchedule.toEpochSeconds(quoteTime);
                    DateTime lastDateTime = new DateTime();
                    TimeSchedule.fromEpochSeconds(this.lastTime, lastDateTime);
                    long previousTime = this.lastTime;
                    // The relation between the previous point's time and this quote decides the
                    // action: 2 updates the last point in place, 1 appends one point, any other
                    // value returns false without changing lastOffset or lastTime.
                    int relation = TimeSchedule.checkMinuteRange(previousTime, quoteSeconds, this.tradingSession);
                    if (relation != 2) {
                        if (relation != 1) {
                            Notifier.showMessageRes(6);
                            Notifier.showMessageRes(89);
                            return false;
                        }
                        int newLength = this.trendLength + 1;
                        // While below capacity, the new point goes right after the old last one
                        // and trendLength grows by one.
                        if (newLength <= maxPoints) {
                            for (int i = this.trendLength; i < newLength - 1; i++) {
                                trendData.dealVols[i] = 0L;
                                trendData.priceValues[i] = trendData.priceValues[i - 1];
                                trendData.dealVols[i] = trendData.dealVols[i - 1];
                                trendData.avePriceValues[i] = trendData.avePriceValues[i - 1];
                                trendData.totalPrice = trendData.totalPrice;
                                trendData.sumAmount[i] = trendData.sumAmount[i - 1];
                            }
                            trendData.priceValues[newLength - 1] = price;
                            trendData.dealVols[newLength - 1] = volume;
                            trendData.avePriceValues[newLength - 1] = avePrice;
                            if (priceMode == 1) {
                                trendData.sumAmount[newLength - 1] = sum;
                            } else {
                                trendData.sumAmount[newLength - 1] = ScheduleCounter.subtractSum(sum, trendData.sumAmount, newLength);
                            }
                            trendData.totalPrice = amount;
                            this.trendLength = newLength;
                        } else {
                            float lastPrice = trendData.priceValues[this.trendLength - 1];
                            long lastVolume = trendData.dealVols[this.trendLength - 1];
                            double lastSum = trendData.sumAmount[this.trendLength - 1];
                            long lastTotal = trendData.totalPrice;
                            int shift = newLength - maxPoints;
                            int index;
                            if (shift < this.trendLength) {
                                for (int i = shift; i < this.trendLength; i++) {
                                    trendData.priceValues[i - shift] = trendData.priceValues[i];
                                    trendData.avePriceValues[i - shift] = trendData.avePriceValues[i];
                                    trendData.dealVols[i - shift] = trendData.dealVols[i];
                                    trendData.sumAmount[i - shift] = trendData.sumAmount[i];
                                }
                                index = this.trendLength - shift;
                            } else {
                                index = 0;
                            }
                            for (; index < maxPoints - 1; index++) {
                                trendData.priceValues[index] = lastPrice;
                                trendData.dealVols[index] = lastVolume;
                                trendData.totalPrice = lastTotal;
                                trendData.sumAmount[index] = lastSum;
                            }
                            trendData.priceValues[maxPoints - 1] = price;
                            trendData.dealVols[maxPoints - 1] = volume;
                            trendData.avePriceValues[maxPoints - 1] = avePrice;
                            trendData.sumAmount[maxPoints - 1] = ScheduleCounter.subtractSum(sum, trendData.sumAmount, this.trendLength);
                            trendData.totalPrice = amount;
                            this.trendLength = maxPoints;
                        }
                    } else {
                        // Same minute: price and average are replaced, while the quote's volume is
                        // added to the volume already in the last bucket.
                        trendData.priceValues[this.trendLength - 1] = price;
                        long[] vols = trendData.dealVols;
                        int last = this.trendLength - 1;
                        vols[last] = volume + vols[last];
                        trendData.avePriceValues[this.trendLength - 1] = avePrice;
                        trendData.totalPrice = amount;
                        if (priceMode == 1) {
                            trendData.sumAmount[this.trendLength - 1] = sum;
                        } else {
                            trendData.sumAmount[this.trendLength - 1] = ScheduleCounter.subtractSum(sum, trendData.sumAmount, this.trendLength);
                        }
                    }
                    // Saved so the next call can compare times and decide whether its quote falls
                    // in the same minute or the next one.
                    lastOffset = minuteOfDay;
                    this.lastTime = quoteSeconds;
                    // Bounds are only widened, never reset, and zero prices and zero sums are left
                    // out of the minimums.
                    for (int i = 0; i < this.trendLength; i++) {
                        if (trendData.priceValues[i] > 0.0F) {
                            trendData.minPrice = Math.min(trendData.minPrice, trendData.priceValues[i]);
                        }
                        trendData.minPrice = Math.min(trendData.minPrice, trendData.avePriceValues[i]);
                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.avePriceValues[i]);
                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.priceValues[i]);
                        trendData.maxVol = Math.max(trendData.maxVol, trendData.dealVols[i]);
                        if (trendData.sumAmount[i] > 0.0) {
                            trendData.minAmount = Math.min(trendData.minAmount, trendData.sumAmount[i]);
                        }
                        trendData.maxAmount = Math.max(trendData.maxAmount, trendData.sumAmount[i]);
                    }
                    // Marks the point where this merge started.
                    trendData.priceStart = previousLength - 1;
                    if (trendData.priceStart < 0L) {
                        trendData.priceStart = 0L;
                    }
                    // The trend is cached only when the quote matches the owner's current depth
                    // data.
                    if (quote.isSameDepth(owner.currentData)) {
                        cacheTrend(quote);
                    }
                    Notifier.showMessageRes(6);
                    Notifier.showMessageRes(89);
                    return true;
                }
                lastOffset = minuteOfDay;
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 处理走势推送的更新数据
     *
     * @param dis 数据流
     * @param cma SettingsBlock
     */
    private boolean handleTrendUpdate(DataInputStream dis, SettingsBlock cma) {
        // Uses the device clock, unlike the SyncSettings.version time used elsewhere.
        DateTime now = new DateTime();
        now.loadFromNow();
        int minutes = now.hour * 60;
        // At the first section's start minute the view is refreshed once and this packet's records
        // are not read; processResponse still closes the stream.
        if (now.minute + minutes == marketInfo.subItems[0].first && !closeHandled) {
            owner.refreshView();
            closeHandled = true;
        } else {
            // Body bytes left after the fixed 15 are subtracted from cma.value; 0 means the packet
            // carries no records.
            int remaining = cma.value - 15;
            if (remaining != 0) {
                // Protocol level 2 and below sends ObjectRecord records. Higher levels send
                // SpriteRecord records. Each tick read is checked against the instrument.
                if (ProtocolConfig.level <= 2) {
                    ObjectRecord tick = new ObjectRecord();
                    do {
                        tick.read(dis);
                        // Each record's own length is subtracted, so the loop ends when the
                        // declared body is used up: exactly 0 at this level, 0 or less in the
                        // other branch.
                        remaining -= tick.length;
                        if (tick.header.isSameCode(trendRequest.depthBook.code)) {
                            owner.currentData.applyUpdate(tick);
                            if (DisplayConfig.instance.overlay == null) {
                                DisplayConfig.instance.overlay = new FuturesNowData();
                            }
                            DisplayConfig.instance.overlay.applyUpdate(tick);
                            // appendQuote is given a fresh copy of the merged currentData, so each
                            // tick adds at most one point to the trend.
                            FuturesNowData quote = new FuturesNowData();
                            quote.copyFrom(owner.currentData);
                            appendQuote(quote);
                        }
                        // Ticks go to the enabled price store by matching its own current code,
                        // whether or not they matched the trend instrument.
                        if (owner.priceStore.isEnabled()) {
                            StockCode current = owner.priceStore.getCurrentCode();
                            if (tick.header.isSameCode(current)) {
                                owner.priceStore.addTick(tick);
                            }
                        }
                    } while (remaining != 0);
                } else {
                    SpriteRecord record = new SpriteRecord();
                    do {
                        record.readFrom(dis);
                        remaining -= record.recordLength;
                        if (record.renderer.code.isSameCode(trendRequest.depthBook.code)) {
                            owner.currentData.mergeSnapshot(record);
                            if (DisplayConfig.instance.overlay == null) {
                                DisplayConfig.instance.overlay = new FuturesNowData();
                            }
                            DisplayConfig.instance.overlay.mergeSnapshot(record);
                            FuturesNowData quote = new FuturesNowData();
                            quote.copyFrom(owner.currentData);
                            appendQuote(quote);
                        }
                        if (owner.priceStore.isEnabled()) {
                            StockCode current = owner.priceStore.getCurrentCode();
                            if (record.renderer.code.isSameCode(current)) {
                                owner.priceStore.addRecord(record);
                            }
                        }
                    } while (remaining > 0);
                }
            }
        }
        // Returns true on every path.
        return true;
    }

    /**
     * 缓存当前走势数据
     */
    private synchronized void cacheTrend(FuturesNowData quote) {
        // Only a quote for the instrument whose data is in trendData is saved. The entry stores
        // trendData, trendLength, lastOffset and lastLength, which restoreCachedTrend reads back
        // as trend, count, minutes and date.
        if (quote != null && quote.depthBook.code.isSameCode(trendData.key)) {
            KLineCacheStore.instance.saveQuote(quote.depthBook, quote);
            TrendCacheEntry entry = new TrendCacheEntry();
            entry.store(trendData, trendLength, lastOffset, lastLength);
            KLineCacheStore.instance.saveTrend(quote.depthBook, entry);
        }
    }

    /**
     * 从缓存恢复走势，必要时请求补偿走势
     */
    private boolean restoreCachedTrend(FuturesNowData request) {
        // Returns true only when a cached trend was adopted and either no compensation was needed
        // or the compensation request was sent; when no trend entry exists it only logs and
        // returns false.
        boolean result = false;
        synchronized (this) {
            Notifier.showMessageRes(65);
            FuturesNowData cachedQuote = KLineCacheStore.instance.loadQuote(request.depthBook.code);
            TrendCacheEntry entry = KLineCacheStore.instance.loadTrend(request.depthBook.code);
            if (entry == null) {
                if (cachedQuote != null) {
                    Log2.debugLogger.infoWithTag("JQuoteDataTrend",
                            "-------------推送包改成缓存的----------\r\n"
                            + cachedQuote.depthBook.toString());
                }
            } else {
                MarketData cachedTrend = entry.trend();
                int cachedLength = entry.count();
                int date = entry.date();
                int minutes = entry.minutes();
                DateTime dateTime = new DateTime();
                dateTime.setFromPacked(date);
                // Snapshot time is the cached date plus its minutes; for example a date at
                // midnight with minutes 570 gives 09:30 that day.
                if (!isCachedTrendUsable(TimeSchedule.toEpochSeconds(dateTime) + minutes * 60, cachedQuote)) {
                    // A fresh entry is adopted only if the cached quote exists and the trend has
                    // at least one point; otherwise nothing changes and false is returned.
                    if (cachedQuote != null && cachedTrend != null && cachedLength > 0) {
                        FuturesNowData quoteCopy = new FuturesNowData();
                        quoteCopy.copyFrom(cachedQuote);
                        trendRequest = null;
                        // currentData, trendRequest and trendData are all replaced by the cached
                        // quote and trend, so later pushes are matched against the restored
                        // instrument.
                        owner.currentData = null;
                        trendData = null;
                        owner.currentData = new FuturesNowData();
                        trendRequest = new FuturesNowData();
                        owner.currentData.copyFrom(cachedQuote);
                        trendRequest.copyFrom(cachedQuote);
                        trendData = cachedTrend;
                        trendLength = cachedLength;
                        lastLength = date;
                        lastOffset = minutes;
                        Log2.debugLogger.infoWithTag("JQuoteDataTrend",
                                "使用走势缓存数据[部分?]--):(" + startMinute + "," + lastOffset
                                + ")");
                        // An offset equal to the session start is recomputed from the position of
                        // the last cached point.
                        if (lastOffset == startMinute) {
                            lastOffset = convertMinuteToIndex(trendLength - 1);
                        }
                        // If the last point lies before the session's final minute, a compensation
                        // request (type 1) asks for the minutes from lastOffset to endMinute;
                        // otherwise the cache alone is complete.
                        if (lastOffset >= startMinute && lastOffset < endMinute - 1) {
                            synchronized (this) {
                                result = requestTrend(quoteCopy, lastOffset, endMinute, 1);
                            }
                        } else {
                            result = true;
                        }
                        Notifier.showMessageRes(1285);
                        Notifier.showMessageRes(6);
                        Notifier.showMessageRes(89);
                    }
                } else {
                    // A stale entry is dropped and only the cached quote is kept, so false sends
                    // requestTrendData2 to a full request.
                    KLineCacheStore.instance.removeTrend(request.depthBook.code);
                    if (cachedQuote != null) {
                        owner.currentData.copyFrom(cachedQuote);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns a point position into a minute of day by walking the sections from startMinute and
     * skipping gaps between them. Example: sections 540–690 and 780–900, startMinute 540, offset
     * 200: the first section uses 150 minutes and leaves 50, the walk jumps to 780, and the result
     * is 830. An offset past the last section returns that section's end.
     */
    public final int convertMinuteToIndex(int offset) {
        ItemData localItemData = this.marketInfo;
        long l = this.startMinute;
        int[] beginArray = new int[localItemData.subCount];
        int[] endArray = new int[localItemData.subCount];
        for (int i = 0; i < localItemData.subCount; i++) {
            beginArray[i] = localItemData.subItems[i].first;
            endArray[i] = localItemData.subItems[i].second;
        }

        int index = (int) l;
        for (int j = 0; j < beginArray.length; j++) {
            int n = beginArray[j];
            int m = endArray[j];
            if (index <= m) {
                if (index < n) {
                    index = n;
                }
                if (m - index > offset) {
                    return index + offset;
                }
                offset -= m - index;
                index = m;
            }
        }
        return index;
    }

    /**
     * 请求走势数据（有可用缓存时使用走势缓存数据）
     */
    public final int requestTrendData2(FuturesNowData afr) {
        // Returns 0 when a full request was sent, 2 when the cache was used, 1 when sending failed
        // and -1 when no market info exists.
        int workMode = 0;
        // An active trend has its expired caches cleared and is rebuilt first, so the request
        // below uses a fresh session and empty series.
        if (owner.isTrendActive()) {
            clearExpiredTrend();
            resetTrend();
        }
        // The cache is tried only when owner.isTrendActive() is false at this check.
        if (owner.isTrendActive() == false && restoreCachedTrend(afr)) {
            Log2.debugLogger.debugWithTag("JQuoteDataTrend", "使用走势缓存数据");
            workMode = 2;
        } else {
            ItemData market = this.marketInfo;
            if (market == null) {
                Log2.debugLogger.debugWithTag("JQuoteDataTrend", ".requestTrendData() 市场信息是null");
                workMode = -1;
            } else {
                int count = market.subCount;
                short endTime = market.subItems[count - 1].second;
                // A full request (type 0) covers the first section's start to the last section's
                // end.
                if (!requestTrend(afr, market.subItems[0].first, endTime, 0)) {
                    workMode = 1;
                }
            }
        }
        return workMode;
    }

    /**
     * 初始化走势
     */
    public final void resetTrend() {
        // Sets the view flag value that clearExpiredTrend checks before resetting a trend on its
        // own.
        owner.viewFlags = 33792;
        this.trendRequest = new FuturesNowData();
        if (this.owner.currentData != null) {
            this.trendRequest.copyFrom(this.owner.currentData);
        }
        // A negative index skips the market-index check, so the session is always rebuilt when a
        // quote exists; it also sets maxPoints, which the allocation below depends on.
        initSession(this.trendRequest, (short) -1);
        trendLength = 0;
        trendData = null;
        lastOffset = 0;
        this.lastTime = 0;
        // The new series is keyed to the request's code so pushes and caching match it.
        this.trendData = new MarketData(this.maxPoints);
        this.trendData.key.copyFrom(this.trendRequest.depthBook.code);
    }

    /**
     * 初始化走势的商品信息
     *
     * @param fnd    当前商品行情
     * @param sIndex 市场序号，小于 0 时不做校验
     */
    public final void initSession(FuturesNowData fnd, short sIndex) {
        // A null quote leaves every field unchanged.
        int points = 1440;
        if (fnd != null) {
            ItemData cached = DataCache.getInstance().findSlot(fnd.depthBook.code.marketCode);
            ItemData local = new ItemData();
            local.copyFrom(cached);
            // A non-negative sIndex that differs from the cached market's count returns without
            // changing any field.
            if (sIndex >= 0 && sIndex != local.count) {
                return;
            } else {
                short linkId = fnd.askStructCount;
                int quotation = fnd.bidStructCount;
                this.tradingSession = TimeSchedule.buildSchedule(SyncSettings.version, local, linkId);
                if (quotation > 0) {
                    int tradingDate = this.tradingSession.count;
                    ConfigTable table = this.owner.getConfigTable(quotation);
                    if (table != null) {
                        local.loadFrom(table.findItem(tradingDate));
                        this.tradingSession = TimeSchedule.buildSchedule(SyncSettings.version, local, linkId);
                    }
                }

                this.startMinute = local.subItems[0].first;
                this.endMinute = local.subItems[local.subCount - 1].second;
                // If totalLength returns 270, maxPoints becomes 270; a value such as 2000 stays
                // capped at 1440.
                int total = ScheduleCounter.totalLength(local);
                if (total <= 1440) {
                    points = total;
                }

                this.maxPoints = points;
                Log2.debugLogger.debugWithTag("JQuoteDataTrend", "分时一屏能显示的数量：" + points);
                this.marketInfo = null;
                this.marketInfo = new ItemData();
                // marketInfo gets a copy of the local data, including any layout loaded from the
                // config table.
                this.marketInfo.copyFrom(local);
            }
        }
    }

    /**
     * 处理走势数据
     *
     * @param dis 数据流
     * @param cma SettingsBlock
     */
    public final boolean processResponse(DataInputStream dis, SettingsBlock cma) {
        // Dispatches on the header code: 0x98 is the history reply, 250 a tick push, 153 a quote
        // update, and any other code is ignored. The result is false only for a push that arrives
        // before dataReady; every other path, including exceptions, returns true.
        boolean flag = true;
        try {
            if (cma.detail.code == 0x98) {
                CommonUtils.clearAfterNull(this.trendRequest.depthBook.name);
                TimedQuote boe = new TimedQuote();
                boe.read(dis);
                // 判断服务器返回走势信息的合约是否是当前选中的合约一致
                boolean doConnect = boe.code.isSameCode(this.trendRequest.depthBook.code);
                if (doConnect) {
                    // Snapshot count is the body left after the fixed 15 bytes and the fixed
                    // response fields, divided by 18 bytes per snapshot; if 180 bytes remain,
                    // count is 10. A negative count is clamped to 0.
                    int count = (cma.value - 15 - (ProtocolConfig.codeSize +
                            2 + 13)) / 18;
                    if (count < 0) {
                        count = 0;
                    }
                    QuoteSnapshot[] histMnjSnap = new QuoteSnapshot[count];
                    for (int i = 0; i < count; i++) {
                        histMnjSnap[i] = new QuoteSnapshot();
                        histMnjSnap[i].read(dis);
                    }

                    Log.e("----------------历史走势返回------------", "----------------历史走势返回------------");
                    FuturesNowData histFND = new FuturesNowData();
                    histFND.copyFrom(this.trendRequest);
                    int requestType = cma.detail.tag;
                    int newCount = 0;
                    Log2.debugLogger.warnWithTag("JQuoteDataTrend", "分时静态数据返回");
                    if (count > 0) {
                        // A compensation reply for an instrument other than trendData's only flags
                        // a refresh and appends nothing.
                        if ((requestType == 1) && ((this.trendData != null) && !(boe.code.isSameCode(this.trendData.key)))) {
                            this.owner.setRefreshNeeded(true);
                            Log2.debugLogger.warnWithTag("JQuoteDataTrend", "当前追加的走势与当前走势商品不一致，不追加，并且刷新。");
                        } else {
                            this.priceMode = AppConfig.resolvePriceMode(this.marketInfo.type);
                            float fprice = 0.0F;
                            // The reference price prefers open in mode 0 and close otherwise,
                            // falling back to the other when it is zero.
                            if (this.priceMode == 0) {
                                fprice = boe.open;
                                if (fprice == 0.0F) {
                                    fprice = boe.close;
                                }
                            } else {
                                fprice = boe.close;
                                if (fprice == 0.0F) {
                                    fprice = boe.open;
                                }
                            }
                            // Neither helper runs when requestBody.count is 0, which is the value
                            // requestTrend sends.
                            if (this.requestBody.count == 1) {
                                short fromT = requestBody.amount;
                                TimeSchedule.findSlotForward(this.marketInfo, fromT, requestBody.side, this.startMinute);
                            } else if (this.requestBody.count != 0) {
                                short fromT = requestBody.amount;
                                TimeSchedule.findSlotBackward(this.marketInfo, fromT, requestBody.side, this.startMinute);
                            }
                            QuoteSnapshot[] mnjSnap = null;
                            // Expected points are the minutes elapsed in the session; 0 is raised
                            // to 1 so at least one point can be built.
                            int pointCount = ScheduleCounter.countMinutes(this.marketInfo, this.tradingSession);
                            if (pointCount == 0) {
                                pointCount = 1;
                            }

                            // When the server count differs from the expected count, the snapshots
                            // are realigned to one per elapsed minute. For compensation, newCount
                            // overlaps the current last point by one: trendLength 100 and
                            // pointCount 130 give newCount 31, and the final length is 130.
                            if (pointCount != count) {
                                if (requestType != 1) {
                                    newCount = pointCount;
                                } else {
                                    newCount = pointCount - this.trendLength + 1;
                                }

                                ItemData market = this.marketInfo;
                                HistoryInfo session = this.tradingSession;
                                int requestDate = this.requestBody.quantity;
                                int length = histMnjSnap.length;
                                mnjSnap = new QuoteSnapshot[pointCount];
                                for (int i = 0; i < pointCount; i++) {
                                    mnjSnap[i] = new QuoteSnapshot();
                                }
                                HistoryInfo sessionCopy = new HistoryInfo();
                                sessionCopy.copyFrom(session);
                                byte segments = market.subCount;
                                DateTime nowTime = new DateTime();
                                nowTime.setFromPacked(SyncSettings.version);
                                long now = TimeSchedule.toEpochSeconds(nowTime);
                                // Current time is floored to a whole minute; 10:15:42 becomes
                                // 10:15:00, so the walk never goes past 10:15.
                                long currentMinute = now - now % 60L;
                                DateTime dayTime = new DateTime();
                                dayTime.setFromPacked(requestDate);
                                long dayStart = TimeSchedule.toEpochSeconds(dayTime);
                                long openTime = sessionCopy.openTime;
                                long endTime = sessionCopy.endTime;
                                int prev = 0;
                                int next = 0;
                                int out = 0;
                                // 按交易时段逐分钟对齐采样点，缺失的分钟沿用上一个点且成交量置 0
                                for (int s = 0; s < segments; s++) {
                                    long segStart = sessionCopy.items[s].start;
                                    long segEnd = sessionCopy.items[s].end;
                                    // The walk goes minute by minute from the session open to the
                                    // session end, never past the current whole minute, so no
                                    // point is ever made for a minute that has not happened yet.
                                    // Only minutes inside the current segment and only up to
                                    // pointCount outputs are written. Because the walk restarts at
                                    // endTime (the first section's start; openTime is the last
                                    // section's end, see TimeSchedule.buildRange) for every segment,
                                    // each segment filters the same minute range and keeps just its
                                    // own part.
                                    for (long t = endTime; t <= openTime && t <= currentMinute; t += 60L) {
                                        if (t >= segStart && t < segEnd && out < pointCount) {
                                            // Once the snapshots run out, the last one is reused
                                            // for every remaining minute.
                                            if (next >= length) {
                                                next = length - 1;
                                            }
                                            // A snapshot id is a minute offset from the request
                                            // day's base seconds.
                                            long snapTime = histMnjSnap[next].id * 60 + dayStart;
                                            // Example with snapshots at ids 570 and 572: at 570
                                            // the first snapshot is copied; at 571, before 572,
                                            // the first one is repeated with id 571; at 572 the
                                            // second one is copied.
                                            if (t == snapTime) {
                                                mnjSnap[out].copyFrom(histMnjSnap[next]);
                                                prev = next;
                                                next++;
                                            } else if (t < snapTime) {
                                                mnjSnap[out].copyFrom(histMnjSnap[prev]);
                                                mnjSnap[out].id = (short) (int) ((t - dayStart) / 60L);
                                                mnjSnap[out].askVolume = 0L;
                                            } else {
                                                mnjSnap[out].copyFrom(histMnjSnap[prev]);
                                                mnjSnap[out].id = (short) (int) ((t - dayStart) / 60L);
                                                mnjSnap[out].askVolume = 0L;
                                                prev = next;
                                                next++;
                                            }
                                            out++;
                                        }
                                    }
                                }

                                Log2.debugLogger.debugWithTag("JQuoteDataTrend", "->长度：" + newCount);
                            } else {
                                mnjSnap = histMnjSnap;
                                newCount = count;
                            }
                            // An empty trend takes the new count, so a compensation reply arriving
                            // with no existing points starts at index 0.
                            if (this.trendLength == 0) {
                                this.trendLength = newCount;
                            }

                            if (requestType == 1) {
                                Log2.debugLogger.infoWithTag("JQuoteDataTrend", "--------走势追加--------");
                                Log2.debugLogger.infoWithTag("JQuoteDataTrend", "返回走势的商品：" + boe.code.toString());
                                Log2.debugLogger.infoWithTag("JQuoteDataTrend", "被追加的走势商品：：" + this.trendData.key.toString());
                                // Writes are limited to both the aligned array and the series
                                // capacity, and never drop below zero points.
                                int appendLimit = Math.min(mnjSnap.length, this.trendData.dealVols.length);
                                if (this.trendLength + newCount - 1 > appendLimit) {
                                    newCount = Math.max(appendLimit - this.trendLength + 1, 0);
                                }
                                for (int j = 0; j < newCount; j++) {
                                    if (this.trendLength > 0) {
                                        // Writing starts at the current last point, so the reply
                                        // overwrites it; the aligned array is indexed by absolute
                                        // point position, so the same index is read and written.
                                        int index = this.trendLength + j - 1;
                                        // Snapshot fields map as askVolume to volume, bid to
                                        // price, ask to average price and bidVolume to sumAmount;
                                        // the full-load loop uses the same mapping.
                                        this.trendData.dealVols[index] = mnjSnap[index].askVolume;
                                        this.trendData.priceValues[index] = mnjSnap[index].bid;
                                        this.trendData.avePriceValues[index] = mnjSnap[index].ask;
                                        this.trendData.sumAmount[index] = (mnjSnap[index].bidVolume);
                                        this.trendData.maxPrice = Math.max(this.trendData.maxPrice, this.trendData.priceValues[index]);
                                        this.trendData.maxPrice = Math.max(this.trendData.maxPrice, this.trendData.avePriceValues[index]);
                                        this.trendData.minPrice = Math.min(this.trendData.minPrice, this.trendData.priceValues[index]);
                                        this.trendData.minPrice = Math.min(this.trendData.minPrice, this.trendData.avePriceValues[index]);
                                        this.trendData.maxVol = Math.max(this.trendData.maxVol, this.trendData.dealVols[index]);
                                        this.trendData.maxAmount = Math.max(this.trendData.maxAmount, (this.trendData.sumAmount[index]));
                                        this.trendData.minAmount = Math.min(this.trendData.minAmount, (this.trendData.sumAmount[index]));
                                    }
                                }
                                this.trendLength = (this.trendLength + newCount - 1);
                            } else {
                                Log2.debugLogger.infoWithTag("JQuoteDataTrend", "--------新增走势--------");
                                Log2.debugLogger.infoWithTag("JQuoteDataTrend", "返回走势的商品：" + boe.code.toString());
                                this.trendData = null;
                                // A full load always starts a new series keyed to the returned
                                // code and tagged with the owner's current view flags.
                                this.trendData = new MarketData(this.maxPoints);
                                this.trendData.key.copyFrom(boe.code);
                                this.trendData.dataType = this.owner.viewFlags;
                                int newLimit = Math.min(mnjSnap.length, this.trendData.dealVols.length);
                                if (newCount > newLimit) {
                                    newCount = newLimit;
                                }
                                this.trendLength = newCount;
                                this.trendData.refPrice = (fprice);
                                this.trendData.totalVol = 0;
                                this.trendData.totalPrice = 0;
                                this.trendData.maxPrice = 0;
                                // Large sentinel minimums let the first point set the real lower
                                // bounds.
                                this.trendData.minPrice = 100000000;
                                this.trendData.maxVol = 0;
                                this.trendData.maxAmount = 0.0D;
                                this.trendData.minAmount = 100000000D;
                                this.trendData.refPrice = (fprice);
                                this.trendData.volStart = 0;
                                this.trendData.priceStart = 0;
                                for (int j = 0; j < this.trendLength; j++) {
                                    this.trendData.dealVols[j] = mnjSnap[j].askVolume;
                                    this.trendData.priceValues[j] = mnjSnap[j].bid;
                                    this.trendData.avePriceValues[j] = mnjSnap[j].ask;
                                    this.trendData.sumAmount[j] = (mnjSnap[j].bidVolume);
                                    this.trendData.maxPrice = Math.max(this.trendData.maxPrice, this.trendData.priceValues[j]);
                                    this.trendData.maxPrice = Math.max(this.trendData.maxPrice, this.trendData.avePriceValues[j]);
                                    this.trendData.minPrice = Math.min(this.trendData.minPrice, this.trendData.priceValues[j]);
                                    this.trendData.minPrice = Math.min(this.trendData.minPrice, this.trendData.avePriceValues[j]);
                                    this.trendData.maxVol = Math.max(this.trendData.maxVol, this.trendData.dealVols[j]);
                                    this.trendData.maxAmount = Math.max(this.trendData.maxAmount, (this.trendData.sumAmount[j]));
                                    this.trendData.minAmount = Math.min(this.trendData.minAmount, (this.trendData.sumAmount[j]));
                                }
                            }
                            // After any points exist, lastOffset and lastTime are taken from the
                            // last aligned snapshot. For example, with a last id of 615, lastTime
                            // is the request day's base seconds plus 615*60. The trend is then
                            // cached under the request copy.
                            if (this.trendLength != 0) {
                                this.lastLength = boe.volume;
                                this.lastOffset = mnjSnap[mnjSnap.length - 1].id;
                                DateTime dateTime = new DateTime();
                                dateTime.setFromPacked(this.requestBody.quantity);
                                this.lastTime = TimeSchedule.toEpochSeconds(dateTime) + this.lastOffset * 60;
                                this.trendData.newPrice = this.trendData.priceValues[this.trendLength - 1];
                                cacheTrend(histFND);
                            }
                        }
                    }

                    Notifier.showMessageRes(87);
                    Notifier.showMessageRes(6);
                    flag = true;
                } else {
                    Notifier.showMessageRes(87);
                    this.owner.setRefreshNeeded(true);

                    flag = false;
                }
                if (flag) {
                    // Pushes are accepted from now on, and the instrument is subscribed, together
                    // with the price store's code when that store is enabled.
                    dataReady = true;
                    if (this.owner.priceStore.isEnabled()) {
                        StockCode[] priceCodes = new StockCode[2];
                        priceCodes[0] = new StockCode();
                        priceCodes[0].copyFrom(this.trendRequest.depthBook.code);
                        priceCodes[1] = new StockCode();
                        priceCodes[1].copyFrom(this.owner.priceStore.getCurrentCode());
                        this.owner.subscribe(priceCodes, 1);
                    } else {
                        StockCode[] codes = new StockCode[1];
                        codes[0] = new StockCode();
                        codes[0].copyFrom(this.trendRequest.depthBook.code);
                        this.owner.subscribe(codes, 1);
                    }
                    Notifier.showMessageRes(1285);
                    Notifier.showMessageRes(6);
                    Notifier.showMessageRes(89);
                }
                Notifier.showMessageRes(87);
                flag = true;
            } else if (cma.detail.code == 250) {
                // Ticks that arrive before the first history reply are refused and the method
                // returns false.
                if (this.dataReady == false) {
                    flag = false;
                } else {
                    handleTrendUpdate(dis, cma);
                    Notifier.showMessageRes(89);
                    flag = true;
                }
            } else if (cma.detail.code == 153) {
                // At this protocol level a pair header is read, then update records until their
                // lengths use up the body exactly; records with a negative length are not kept.
                if (ProtocolConfig.level <= 2) {
                    Vector updates = new Vector();
                    BytePairPacket pair = new BytePairPacket();
                    pair.read(dis);
                    int remaining = cma.value - 15 - 2;
                    do {
                        ObjectUpdater reader = new ObjectUpdater();
                        reader.readUpdate(dis, pair.minor, this.trendRequest.depthBook);
                        remaining -= reader.header.length;
                        int length = reader.header.length;
                        if (length >= 0) {
                            updates.addElement(reader);
                        }
                    } while (remaining != 0);

                    int size = updates.size();
                    ObjectUpdater updater = new ObjectUpdater();

                    for (int i = 0; i < size; ++i) {
                        updater = (ObjectUpdater) updates.elementAt(i);
                        // code是产品代码
                        if ((updater.header.code != null &&
                                this.trendRequest.depthBook.code.isSameCode(updater.header.code)) ||
                                // number 是市场编码
                                (updater.header.code != null &&
                                        this.trendRequest.depthBook.code.isSameCode(updater.header.code))) {

                            this.owner.currentData.copyFromQuote(updater);
                            if (DisplayConfig.instance.overlay == null) {
                                DisplayConfig.instance.overlay = new FuturesNowData();
                            }
                            DisplayConfig.instance.overlay.copyFromQuote(updater);
                        }
                    }
                    updates.removeAllElements();
                } else {
                    // Higher levels parse the block through AppConfig.parseTrendBlock, and records
                    // match either by code or by the renderer's equalsCode.
                    Vector records = AppConfig.parseTrendBlock(cma, dis);
                    int size = records.size();
                    SpriteRecord record = new SpriteRecord();

                    for (int i = 0; i < size; ++i) {
                        record = (SpriteRecord) records.elementAt(i);
                        if ((record.renderer.code != null &&
                                this.trendRequest.depthBook.code.isSameCode(record.renderer.code)) ||
                                record.renderer != null &&
                                        this.trendRequest.depthBook.equalsCode(record.renderer)) {
                            this.owner.currentData.mergeSnapshot(record);
                            if (DisplayConfig.instance.overlay == null) {
                                DisplayConfig.instance.overlay = new FuturesNowData();
                            }

                            DisplayConfig.instance.overlay.mergeSnapshot(record);
                        }

                        // Records for the price store's current item are passed on to it whether
                        // or not they matched the trend instrument.
                        if (this.owner.priceStore.isEnabled()) {
                            PhoneSymbol quote = this.owner.priceStore.getCurrentItem().depthBook;
                            if (record.renderer.equalsCode(quote)) {
                                this.owner.priceStore.addRecord(record);
                            }
                        }
                    }

                    records.removeAllElements();
                }

                flag = true;
                Notifier.showMessageRes(6);
                Notifier.showMessageRes(89);
            } else {
                flag = true;
            }
        } catch (Exception ex) {
            // Any parse failure is printed and reported with true, so the caller does not treat it
            // as a refusal.
            Notifier.showMessageRes(87);
            ex.printStackTrace();
            flag = true;
        } finally {
            // The stream is closed on every path, so callers must not read from it after this
            // returns.
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 交易时段内用最新的走势点生成行情并合并到走势
     */
    public final void updateTrend2() {
        // The session check uses strict bounds on each section, so a time exactly at a section's
        // start or end counts as outside.
        boolean inSession = false;
        if (this.tradingSession != null) {

            DateTime dateTime = new DateTime();
            dateTime.setFromPacked(SyncSettings.version);
            long now = TimeSchedule.toEpochSeconds(dateTime);
            HistoryInfo session = new HistoryInfo();
            session.copyFrom(this.tradingSession);
            int itemCount = session.items.length;

            for (int i = 0; i < itemCount; ++i) {
                if (now > session.items[i].start && now < session.items[i].end) {
                    inSession = true;
                    break;
                }
            }
        }

        try {
            if (inSession && this.owner.currentData != null) {
                // A synthetic quote repeats the last point's price and average with zero traded
                // volume and the current time. appendQuote then either adds a flat point for a new
                // minute or refreshes the last one, so the line moves forward in quiet minutes.
                FuturesNowData quote = new FuturesNowData();
                quote.copyFrom(this.owner.currentData);
                quote.reset();
                if (this.trendData.priceValues != null &&
                        this.trendData.priceValues.length >= this.trendLength) {
                    quote.lastPrice = this.trendData.priceValues[this.
                            trendLength - 1];
                }
                if (this.trendData.avePriceValues != null &&
                        this.trendData.avePriceValues.length >= this.trendLength) {
                    quote.settlePrice = this.trendData.
                            avePriceValues[this.trendLength - 1];
                }
                // Open interest is taken from the live data because priceMode 1 stores it directly
                // into sumAmount.
                quote.totalOpenInterest = this.owner.currentData.totalOpenInterest;
                quote.prevOpenInterest = this.owner.currentData.prevOpenInterest;
                quote.hasTrade = 0;
                quote.updateTime = SyncSettings.version;
                Log2.debugLogger.warnWithTag("JQuoteDataTrend", ".updateTrend(): " + SyncSettings.version);
                appendQuote(quote);
            }
        } catch (Exception ex) {
            // Failures while building or merging the quote are only printed.
            ex.printStackTrace();
        }
    }

    /**
     * 清理过期的走势缓存
     */
    public final void clearExpiredTrend() {
        new DateTime().setFromPacked(SyncSettings.version);

        // Each pending cache key is checked; a stale entry is removed from its group and from
        // pendingKeys, and a bad key or entry is printed and skipped.
        int size = KLineCacheStore.instance.pendingKeys.size();
        DateTime dateTime = new DateTime();
        boolean flag = false;

        // 清理本地之前的走势缓存数据
        for (int i = 0; i < size; ++i) {
            // 键拆分后第一个是缓存组编号，第二个是产品代码
            String[] keys = KLineCacheStore.parseKey((String) KLineCacheStore.instance.pendingKeys.elementAt(i));
            if (keys != null) {
                short groupId = (short) Integer.parseInt(keys[0]);
                CacheGroup cache = KLineCacheStore.instance.getGroup(groupId, false);
                if (cache != null) {
                    TrendCacheEntry entry = cache.get(keys[1]);
                    try {
                        dateTime.setFromPacked(entry.date());
                        int minutes = entry.minutes();
                        // 缓存日期加上分钟偏移
                        long snapshotTime = TimeSchedule.toEpochSeconds(dateTime) + minutes * 60;

                        // Staleness is judged against the current trendRequest's market session,
                        // not against the cached instrument's.
                        if (entry != null && this.isCachedTrendUsable(snapshotTime, trendRequest)) {
                            cache.remove(keys[1]);
                            KLineCacheStore.instance.pendingKeys.removeElementAt(i);
                            // Stepping i and size back keeps the key that shifts into this slot
                            // from being skipped.
                            --i;
                            size = size - 1;
                            // Removing the shown product's entry while the reset view flag is set
                            // also rebuilds the in-memory trend and refreshes the view.
                            if (CommonUtils.bytesToString(this.trendRequest.depthBook.code.productCode)
                                    .equals(keys[1]) && this.owner.viewFlags == 33792) {
                                Log.e("Upgrade", "==已清理走势1==");
                                this.resetTrend();
                                Notifier.showMessageRes(6);
                                this.owner.refreshView();
                            }
                            flag = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
        // When no cache entry was removed, the in-memory trend's own date and last minute are
        // checked the same way, and a stale trend is reset and its flag cleared.
        dateTime.setFromPacked(this.lastLength);
        long snapshotTime = TimeSchedule.toEpochSeconds(dateTime)
                + this.lastOffset * 60;
        if (this.trendRequest != null && !flag &&
                this.isCachedTrendUsable(snapshotTime, this.trendRequest) &&
                this.owner.viewFlags == 33792) {
            Log.e("Upgrade", "==已清理走势2==");
            this.resetTrend();
            Notifier.showMessageRes(6);
            this.owner.clearTrendFlag();
            this.owner.refreshView();
        }
    }

    /**
     * Returns the live series object, so callers see later in-place changes made by appendQuote
     * and padTrend.
     */
    public final MarketData getTrendData() {
        return this.trendData;
    }

    public final FuturesNowData getRequest() {
        return this.trendRequest;
    }

    public final ItemData getMarketInfo() {
        return marketInfo;
    }

    public final int getMaxPoints() {
        return maxPoints;
    }

    public final int getTrendLength() {
        return trendLength;
    }

    /**
     * Only the count is cleared and the arrays keep their contents; the next appendQuote raises it
     * to 1 before use.
     */
    public final void clearLength() {
        this.trendLength = 0;
    }

    public final int getStartMinute() {
        return startMinute;
    }

    public final int getEndMinute() {
        return endMinute;
    }

    /**
     * Returns the value stored from the response's volume field or the cache entry's date, which
     * clearExpiredTrend treats as a packed date.
     */
    public final int getLastLength() {
        return lastLength;
    }
}
