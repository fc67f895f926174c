/*
 * Holds the K-line bars of one contract, fills them from server replies, and works out which bars
 * are on screen and the price and sub-chart ranges. onKLineData dispatches on the block code. Bar
 * replies are merged by mergeKLines, repaired by buildKLineData, and placed by initCanvasPos2,
 * setKLineType, recalcDisplayRange and moveToLatest. Pushes update the quote and feed
 * processRealtimeKLine. Everything shares klineData and the inclusive window
 * firstIndex..lastIndex, and ranges cover only that window. Pushes wait for a loaded history and
 * are not fed on while waitingReply is set. loadFromCache and cacheKLineData move the chart to and
 * from KLineCacheStore.
 */
package com.auth.login;

import app.log.Log2;
import app.util.CommonUtils;

import com.auth.cache.KLineCacheEntry;
import com.auth.cache.KLineCacheStore;
import com.brivelio.indicator.IndicatorCalculator;
import com.brivelio.indicator.TimeSchedule;
import com.game.net.login.ConfigTable;
import com.game.net.records.BytePairPacket;
import com.game.net.records.DataCache;
import com.game.net.records.ExtendedRecord;
import com.game.net.records.FuturesNowData;
import com.game.net.records.HistoryInfo;
import com.game.net.records.ItemData;
import com.game.net.records.ObjectRecord;
import com.game.net.records.ObjectUpdater;
import com.game.net.records.ParamSet;
import com.game.net.records.PositionRecord;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.RecordBase;
import com.game.net.records.SettingsBlock;
import com.game.net.records.SnapshotState;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;
import com.game.net.records.SyncSettings;
import com.brilaria.config.DateTime;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Only onKLineData and loadFromCache lock this object. The other methods that change klineData or
 * the window take no lock.
 */
public final class KLineController {
    /**
     * Supplies the live quote (currentData), the second contract's store (priceStore), the
     * viewFlags period code and the request methods this class sends through.
     */
    private AppConfig owner;
    /**
     * Bars, averages, indicator series and ranges of the chart. reset and loadFromCache replace
     * the object itself, so a reference taken earlier through getKLineData stops tracking the
     * chart.
     */
    private ParamSet klineData;
    /**
     * Copy of the live quote taken at reset or loadFromCache; its code decides which incoming
     * records belong to this chart.
     */
    private FuturesNowData currentKLine;
    /**
     * Copy of the trade item chosen by setSource; its quality byte gives the level code passed to
     * appendBar.
     */
    private ItemData sourceInfo;
    /**
     * Trading schedule built by setSource and handed to appendBar for each pushed quote.
     */
    private HistoryInfo calcResult;
    /**
     * Set once a bar reply or a 153 update has been handled. Until then onKLineData returns false
     * for 250 pushes without reading them.
     */
    private boolean historyLoaded = false;
    /**
     * Bars merged so far. After the first reply, each further reply adds one bar fewer than it
     * holds, because one of its bars lands on a stored bar.
     */
    private int dataCount;
    /**
     * Bar count that initCanvasPos2 compares with dataCount and that recalcDisplayRange uses to
     * widen a collapsed window; a 150 reply sets it to dataCount.
     */
    private int screenLoad = 0;
    /**
     * Bars one screen shows, set by setScreenSize or taken from the cached window in
     * loadFromCache.
     */
    private int screenSize;
    /**
     * Length of the window as last worked out by recalcDisplayRange. It can be one more than the
     * bars held when that method forces lastIndex to dataCount.
     */
    private int visibleCount;
    /**
     * Passed unchanged to appendBar for each pushed quote.
     */
    private int cursorOffset = 0;
    public int extraPos = 0;
    /**
     * Largest value in AppSettings.klineRemoveLevels, worked out in reset; initCanvasPos2 shifts
     * the window forward by it.
     */
    private int maxPeriod = 0;
    /**
     * First bar of the window, inclusive, as an index into klineData.bars.
     */
    public int firstIndex = 0;
    /**
     * Last bar of the window, inclusive; -1 together with firstIndex 0 marks an empty window.
     */
    public int lastIndex = -1;
    /**
     * Mirror of klineData.subChartMax and subChartMin. setRange, buildKLineData and
     * updateRangeByType keep it in step, and it is saved with the cache entry.
     */
    private double maxValue = 0.0D;
    private double minValue = 0.0D;

    /**
     * Window saved by recalcDisplayRange while the cache is off and put back while it is on; a
     * savedLast of 0 counts as nothing saved.
     */
    private int savedFirst;
    private int savedLast;
    /**
     * Set when a bar reply held no bars. It is read through isNoData and cleared by clearNoData or
     * by the next reply that has bars.
     */
    private boolean noData;
    /**
     * Package-visible so refresh can clear it. While set, pushed records still update the quote,
     * but parseMinuteKLine does not pass them to processRealtimeKLine.
     */
    boolean waitingReply = false;
    /**
     * Open time of the trading schedule as a packed date, set by setSource and sent with each
     * cache top-up request.
     */
    private int dataWidth = 0;
    /**
     * Set by setBarWidth; loadFromCache sets it to the window length in bars.
     */
    private float barWidth = 0.0F;
    /**
     * Turned on by cacheKLineData and off by loadFromCache when no cache is found. While true,
     * initCanvasPos2 leaves the window alone and recalcDisplayRange restores the saved one.
     */
    public boolean cacheEnabled;
    /**
     * While true, hasCache reports no cache, so loadFromCache gives up; loadFromCache clears it
     * when nothing is found.
     */
    public boolean busy;
    /**
     * Set by 153 updates for the chart's contract and cleared when bars are loaded. While set,
     * every 250 record for the contract goes to processRealtimeKLine (if no request is pending),
     * not only those with a positive scaleZ or originX.
     */
    private boolean hasNewData;
    /**
     * Most bars kept. It starts at 350, and each bar reply or pushed quote sets it to the current
     * bar count.
     */
    private int maxDisplayCount;
    /**
     * Passed to appendBar; reset returns it to false.
     */
    private boolean isDirty;
    /**
     * Timer of the wait started by startWaitingTimer; null before the first call.
     */
    private java.util.Timer timer = null;

    /**
     * Starts with an empty ParamSet and the window 0..-1. currentKLine and sourceInfo stay null
     * until reset or loadFromCache runs, and the reply handlers and processRealtimeKLine read
     * them.
     */
    public KLineController(AppConfig appConfig) {
        this.cacheEnabled = false;
        this.busy = false;
        this.noData = false;
        this.hasNewData = false;
        this.calcResult = null;
        this.owner = appConfig;
        // The same 350 that requestData asks for.
        this.maxDisplayCount = 350;
        this.isDirty = false;
        this.firstIndex = 0;
        this.lastIndex = -1;
        this.klineData = null;
        this.klineData = new ParamSet();
        this.extraPos = 0;
    }

    /**
     * Takes the pair from calcExtremes, element 0 as the top and element 1 as the bottom, and
     * writes it to both klineData and the mirror fields.
     */
    private void setRange(double[] range) {
        this.klineData.subChartMax = range[0];
        this.klineData.subChartMin = range[1];
        this.maxValue = this.klineData.subChartMax;
        this.minValue = this.klineData.subChartMin;
    }

    /**
     * Writes count records into bars from index start on, creating any missing bar. An existing
     * bar object is changed in place, so a bar shifted in from an older array takes the new
     * values. A null record leaves its bar as it was. For start 99 and count 5, the records fill
     * bars[99] to bars[103].
     */
    private static void mergeKLines(SnapshotState[] bars, PositionRecord[] records, int count, int start) {
        for (int i = 0; i < count; ++i) {
            if (bars[start + i] == null) {
                bars[start + i] = new SnapshotState();
            }

            SnapshotState bar = bars[start + i];
            PositionRecord record = records[i];
            // Field mapping: id becomes the bar time, posX/posY/posZ become open/high/low, rotation
            // feeds both close and avgPrice, startTime becomes volume and endTime open interest.
            if (record != null) {
                bar.time = record.id;
                bar.open = record.posX;
                bar.high = record.posY;
                bar.low = record.posZ;
                bar.close = record.rotation;
                bar.avgPrice = record.rotation;
                bar.volume = record.startTime;
                bar.openInterest = record.endTime;
            }
        }

    }

    /**
     * Feeds a pushed quote into the bars through IndicatorCalculator.appendBar, with the current
     * counts, window and schedule. Returns false without changing anything when the push is for
     * another contract than klineData.quote. Otherwise it takes dataCount and maxDisplayCount from
     * the resulting barCount and recomputes ranges and the indicator.
     */
    private boolean processRealtimeKLine(FuturesNowData pushed) {
        if (!pushed.isSameDepth(this.klineData.quote)) {
            Log2.debugLogger.warnWithTag("JQuoteDataKLine", "处理实时K线数据异常，原因是推送商品与当前K线商品不一致：");
            Log2.debugLogger.warnWithTag("JQuoteDataKLine", "推送商品：" + pushed.depthBook.toString());
            Log2.debugLogger.warnWithTag("JQuoteDataKLine", "K线商品：" + this.klineData.quote.toString());
            return false;
        } else {
            this.klineData.quote.copyFrom(pushed);
            byte quality = this.sourceInfo.quality;
            int levelCode = AppConfig.getKind(quality);
            IndicatorCalculator calculator = new IndicatorCalculator(this.klineData);
            int count = this.dataCount;
            int last = this.lastIndex;
            int maxDisplay = this.maxDisplayCount;
            int offset = this.cursorOffset;
            boolean dirty = this.isDirty;
            int[] levels = AppSettings.klineLevels;
            ItemData source = this.sourceInfo;
            calculator.appendBar(count, pushed, levelCode, last, maxDisplay, offset, dirty, levels, SyncSettings.minuteDay, this.calcResult);
            this.dataCount = this.klineData.barCount;
            this.maxDisplayCount = this.klineData.barCount;
            // A relayoutFlag of 1 left by appendBar places the window again over all bars. The
            // call is not forced, so nothing moves while the cache is on.
            if (this.klineData.relayoutFlag == 1) {
                this.initCanvasPos2(this.dataCount, false);
            }

            // Type 440 is skipped here because setKLineType, called next, runs recalcDisplayRange
            // itself for 440.
            if (SyncSettings.indexType != 440) {
                this.recalcDisplayRange();
            }

            // Re-running the current indicator brings its series up to the new bar count before
            // the same 6 and 89 messages the bar handlers show.
            this.setKLineType(SyncSettings.indexType);
            Notifier.showMessageRes(6);
            Notifier.showMessageRes(89);
            return true;
        }
    }

    /**
     * Copies count bars from source, starting at offset, into a new bars array as long as source.
     * It then repairs each source bar and folds it into the ranges: price over high and low,
     * sub-chart over volume, and maxTimestamp/minTimestamp over openInterest. It ends by computing
     * close and volume averages over klineLevels and zeroing the running totals. Always returns
     * true.
     */
    private boolean buildKLineData(SnapshotState[] source, int offset, int count) {
        this.klineData.bars = null;
        this.klineData.bars = new SnapshotState[source.length];

        int i;
        for (i = 0; i < count; ++i) {
            this.klineData.bars[i] = null;
            this.klineData.bars[i] = new SnapshotState();
            this.klineData.bars[i].copyFrom(source[i + offset]);
        }

        this.klineData.maxPrice = 0.0D;
        // Integer.MAX_VALUE as the starting minimum, so the first bar's value replaces it.
        this.klineData.minPrice = 2.147483647E9D;
        this.klineData.subChartMax = 0.0D;
        this.klineData.subChartMin = 2.147483647E9D;
        this.klineData.barCount = count;
        this.maxValue = this.klineData.subChartMax;
        this.minValue = this.klineData.subChartMin;
        this.klineData.maxTimestamp = 0.0D;
        this.klineData.minTimestamp = 2.147483647E9D;

        // Repairs run in order, so low falls back to the already repaired high and close to the
        // repaired open. Example: open 0 after a previous close of 10.5, with high 0, low 0 and
        // close 11, becomes open 10.5, high 10.5, low 10.5, close 11.
        for (i = 0; i < count; ++i) {
            if (source[i].open <= 0.0D) {
                if (i == 0) {
                    source[i].open = 0.0D;
                } else {
                    source[i].open = source[i - 1].close;
                }
            }

            if (source[i].high <= 0.0D) {
                source[i].high = source[i].open;
            }

            if (source[i].low <= 0.0D) {
                source[i].low = source[i].high;
            }

            if (source[i].close <= 0.0D) {
                source[i].close = source[i].open;
            }

            if (source[i].volume < 0.0D) {
                source[i].volume = 0.0D;
            }

            // The repaired bar is copied in again so the stored bars and the averages use it.
            this.klineData.bars[i].copyFrom(source[i]);

            this.klineData.maxPrice = Math.max(source[i].high, this.klineData.maxPrice);
            this.klineData.minPrice = Math.min(source[i].low, this.klineData.minPrice);
            this.klineData.subChartMax = Math.max(source[i].volume, this.klineData.subChartMax);
            this.klineData.subChartMin = Math.min(source[i].volume, this.klineData.subChartMin);
            this.maxValue = this.klineData.subChartMax;
            this.minValue = this.klineData.subChartMin;
            this.klineData.maxTimestamp = Math.max(source[i].openInterest, this.klineData.maxTimestamp);
            this.klineData.minTimestamp = Math.min(source[i].openInterest, this.klineData.minTimestamp);
        }

        // The averages need the repaired bars, so they are computed after the loop.
        IndicatorCalculator calculator = new IndicatorCalculator(this.klineData);
        calculator.computeCloseAverages(AppSettings.klineLevels);
        calculator.computeVolumeAverages(AppSettings.klineLevels);
        ParamSet data = this.klineData;
        this.klineData.runningCount = 0;
        data.runningTotal = 0.0D;
        return true;
    }

    /**
     * Returns {highest, lowest} over the first lineCount lines of series across the window,
     * passing over entries equal to Integer.MAX_VALUE or 0. With no series, a null first line, or
     * a window that is empty or runs past series[0], the starting pair comes back unchanged.
     * Example: lines {0,5,3} and {2,7,MAX} over window 0..2 with lineCount 2 give {7, 2}.
     */
    private double[] calcExtremes(double[][] series, int lineCount) {
        double[] extremes = new double[]{-1.879048193E9D, 2.147483647E9D};
        if (series != null && series[0] != null) {
            int seriesLength = series.length;
            int start = this.firstIndex;
            int end = this.lastIndex + 1;
            // end is one past lastIndex, so an empty window (firstIndex 0, lastIndex -1) fails
            // start < end.
            if (start < end && start >= 0 && end <= series[0].length) {
                for (int line = 0; line < lineCount && line <= seriesLength; ++line) {
                    for (int i = start; i < end; ++i) {
                        if (series[line][i] != 2.147483647E9D && series[line][i] != 0.0D) {
                            if (extremes[0] < series[line][i]) {
                                extremes[0] = series[line][i];
                            }

                            if (extremes[1] > series[line][i]) {
                                extremes[1] = series[line][i];
                            }
                        }
                    }
                }

                return extremes;
            } else {
                return extremes;
            }
        } else {
            return extremes;
        }
    }

    /**
     * True only when the store holds both the quote and the entry under key 35072 | period for
     * this contract, and busy is false; any exception counts as no cache. 35072 equals 0x8900, the
     * base loadFromCache uses, so both look up the same entry.
     */
    private boolean hasCache(FuturesNowData quote, int period) {
        boolean cached = false;

        try {
            FuturesNowData cachedQuote = KLineCacheStore.instance.getKLine(quote.depthBook.code);
            KLineCacheEntry entry = KLineCacheStore.instance.getEntry(quote.depthBook.code, 35072 | period);
            if (cachedQuote != null && entry != null && !this.busy) {
                cached = true;
            }

            return cached;
        } catch (Exception e) {
            e.printStackTrace();
            return cached;
        }
    }

    /**
     * Reads the records of a 250 push until the block length, less the 15 that every handler here
     * subtracts, is used up; a remainder of exactly 0 means no records. ProtocolConfig.level up to
     * 2 selects ObjectRecord, and above it SpriteRecord. The two paths differ only in record type
     * and in the field tested. Always returns true.
     */
    private boolean parseMinuteKLine(DataInputStream stream, SettingsBlock block) {
        int remaining = block.value - 15;
        if (remaining == 0) {
            return true;
        } else {
            boolean done = false;
            if (ProtocolConfig.level <= 2) {
                ObjectRecord record = new ObjectRecord();

                // Records are read until the declared length is used up. Each record read is
                // matched against the current and secondary codes.
                while (!done) {
                    record.read(stream);
                    remaining -= record.length;
                    if (remaining <= 0) {
                        done = true;
                    }

                    if (record.header.isSameCode(this.currentKLine.depthBook.code)) {
                        // A record for this contract updates the live quote and the shared
                        // selectedKLine, which is created on first use.
                        this.owner.currentData.applyUpdate(record);
                        if (DisplayConfig.instance.selectedKLine == null) {
                            DisplayConfig.instance.selectedKLine = new FuturesNowData();
                        }

                        DisplayConfig.instance.selectedKLine.applyUpdate(record);
                        // The quote reaches the bars only while no request is pending, and only
                        // when a 153 update brought new data or the record's scaleZ is positive.
                        if (!this.waitingReply && (this.hasNewData || record.scaleZ > 0.0F)) {
                            this.processRealtimeKLine(this.owner.currentData);
                        }
                    }

                    // The two code checks are separate, so one record can feed both this chart and
                    // the price store's second contract.
                    if (this.owner.priceStore.isEnabled()) {
                        StockCode secondaryCode = this.owner.priceStore.getCurrentCode();
                        if (record.header.isSameCode(secondaryCode)) {
                            this.owner.priceStore.addTick(record);
                        }
                    }
                }

                return true;
            } else {
                SpriteRecord sprite = new SpriteRecord();

                while (!done) {
                    sprite.readFrom(stream);
                    remaining -= sprite.recordLength;
                    if (remaining <= 0) {
                        done = true;
                    }

                    if (sprite.renderer.code.isSameCode(this.currentKLine.depthBook.code)) {
                        this.owner.currentData.mergeSnapshot(sprite);
                        if (DisplayConfig.instance.selectedKLine == null) {
                            DisplayConfig.instance.selectedKLine = new FuturesNowData();
                        }

                        DisplayConfig.instance.selectedKLine.mergeSnapshot(sprite);
                        // Same rule as the ObjectRecord path, with originX in place of scaleZ.
                        if (!this.waitingReply && (this.hasNewData || sprite.originX > 0.0F)) {
                            this.processRealtimeKLine(this.owner.currentData);
                        }
                    }

                    if (this.owner.priceStore.isEnabled()) {
                        StockCode secondaryCode = this.owner.priceStore.getCurrentCode();
                        if (sprite.renderer.code.isSameCode(secondaryCode)) {
                            this.owner.priceStore.addRecord(sprite);
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Handles a 156 reply. Returns true with noData set when no bars came, and false when the
     * reply is for another contract than currentKLine and klineData.quote. Otherwise it merges the
     * bars as the 150 branch of onKLineData does, except that screenLoad is left unchanged. The
     * info block is read first, so the stream sits at the first bar.
     */
    private boolean handleMinuteKLine(DataInputStream stream, SettingsBlock block) {
        Log2.debugLogger.debugWithTag("JQuoteDataKLine", "responseMinutesKLine()");
        ExtendedRecord info = new ExtendedRecord();
        info.read(stream);
        // Bytes left after the 15, the code and 11 more, at 28 per bar. Example: codeSize 6 and
        // value 312 give (312 - 15 - 17) / 28 = 10 bars.
        int barCount = (block.value - 15 - (ProtocolConfig.codeSize + 2 + 9)) / 28;
        if (barCount <= 0) {
            this.noData = true;
            return true;
        } else {
            // Clearing waitingReply lets pushes reach the bars again.
            this.noData = false;
            this.waitingReply = false;
            if (info.header.isSameCode(this.currentKLine.depthBook.code) && info.header.isSameCode(this.klineData.quote.depthBook.code)) {
                int level = block.detail.tag;
                int previousCount = this.dataCount;
                PositionRecord[] records = new PositionRecord[barCount];

                for (int i = 0; i < barCount; ++i) {
                    records[i] = new PositionRecord();
                    records[i].read(stream);
                }

                // Mode 1 with a count of 120 or 240 maps to types 7 and 8, and any other count in
                // mode 1 to type 9. Other modes map to 12. toPeriodCode turns these into 35079,
                // 35080, 35081 or 35084.
                int periodType = 12;
                if (info.mode == 1) {
                    periodType = info.count == 120 ? 7 : (info.count == 240 ? 8 : 9);
                }

                this.klineData.periodCode = toPeriodCode(periodType);
                this.owner.viewFlags = this.klineData.periodCode;
                // Example: 100 stored bars and a reply of 50 give 149, since the shared bar counts
                // once.
                if (this.dataCount > 0) {
                    this.dataCount = this.dataCount + barCount - 1;
                } else {
                    this.dataCount += barCount;
                }

                int total = this.dataCount;
                // maxDisplayCount follows dataCount, so the skip worked out below stays 0 and
                // visible equals dataCount.
                this.maxDisplayCount = this.dataCount;
                int mergeStart = 0;
                SnapshotState[] bars = null;
                // The first reply only sizes the averages; bars is filled fresh below.
                if (this.klineData.priceAverages[0] == null) {
                    this.klineData.priceAverages[0] = new double[total];
                    this.klineData.priceAverages[1] = new double[total];
                    this.klineData.priceAverages[2] = new double[total];
                    this.klineData.priceAverages[3] = new double[total];
                    this.klineData.priceAverages[4] = new double[total];
                    this.klineData.volumeAverages[0] = new double[total];
                    this.klineData.volumeAverages[1] = new double[total];
                } else if (previousCount > 0) {
                    if (level != 1) {
                        // Older bars arrive: existing bars are shifted behind the new ones
                        int oldLength = this.klineData.bars.length;
                        double[] average0 = this.klineData.priceAverages[0];
                        double[] average1 = this.klineData.priceAverages[1];
                        double[] average2 = this.klineData.priceAverages[2];
                        double[] average3 = this.klineData.priceAverages[3];
                        double[] average4 = this.klineData.priceAverages[4];
                        double[] volume0 = this.klineData.volumeAverages[0];
                        double[] volume1 = this.klineData.volumeAverages[1];
                        // Example: 100 stored, 50 new, total 149. The old bars land at 49..148,
                        // and the merge from 0 writes records 0..49, the last one over the old
                        // first bar.
                        int copyOffset = barCount - 1;
                        bars = new SnapshotState[total];
                        System.arraycopy(this.klineData.bars, 0, bars, copyOffset, oldLength);
                        this.klineData.priceAverages[0] = null;
                        this.klineData.priceAverages[0] = new double[total];
                        System.arraycopy(average0, 0, this.klineData.priceAverages[0], copyOffset, oldLength);
                        this.klineData.priceAverages[1] = null;
                        this.klineData.priceAverages[1] = new double[total];
                        System.arraycopy(average1, 0, this.klineData.priceAverages[1], copyOffset, oldLength);
                        this.klineData.priceAverages[2] = null;
                        this.klineData.priceAverages[2] = new double[total];
                        System.arraycopy(average2, 0, this.klineData.priceAverages[2], copyOffset, oldLength);
                        this.klineData.priceAverages[3] = null;
                        this.klineData.priceAverages[3] = new double[total];
                        System.arraycopy(average3, 0, this.klineData.priceAverages[3], copyOffset, oldLength);
                        this.klineData.priceAverages[4] = null;
                        this.klineData.priceAverages[4] = new double[total];
                        System.arraycopy(average4, 0, this.klineData.priceAverages[4], copyOffset, oldLength);
                        this.klineData.volumeAverages[0] = null;
                        this.klineData.volumeAverages[0] = new double[total];
                        System.arraycopy(volume0, 0, this.klineData.volumeAverages[0], copyOffset, oldLength);
                        this.klineData.volumeAverages[1] = null;
                        this.klineData.volumeAverages[1] = new double[total];
                        System.arraycopy(volume1, 0, this.klineData.volumeAverages[1], copyOffset, oldLength);
                    } else {
                        // Newer bars arrive: they replace the last bar and follow it
                        int oldLength = this.klineData.bars.length;
                        double[] average0 = this.klineData.priceAverages[0];
                        double[] average1 = this.klineData.priceAverages[1];
                        double[] average2 = this.klineData.priceAverages[2];
                        double[] average3 = this.klineData.priceAverages[3];
                        double[] average4 = this.klineData.priceAverages[4];
                        double[] volume0 = this.klineData.volumeAverages[0];
                        double[] volume1 = this.klineData.volumeAverages[1];
                        bars = new SnapshotState[total];
                        System.arraycopy(this.klineData.bars, 0, bars, 0, oldLength - 1);
                        this.klineData.priceAverages[0] = null;
                        this.klineData.priceAverages[0] = new double[total];
                        System.arraycopy(average0, 0, this.klineData.priceAverages[0], 0, oldLength - 1);
                        this.klineData.priceAverages[1] = null;
                        this.klineData.priceAverages[1] = new double[total];
                        System.arraycopy(average1, 0, this.klineData.priceAverages[1], 0, oldLength - 1);
                        this.klineData.priceAverages[2] = null;
                        this.klineData.priceAverages[2] = new double[total];
                        System.arraycopy(average2, 0, this.klineData.priceAverages[2], 0, oldLength - 1);
                        this.klineData.priceAverages[3] = null;
                        this.klineData.priceAverages[3] = new double[total];
                        System.arraycopy(average3, 0, this.klineData.priceAverages[3], 0, oldLength - 1);
                        this.klineData.priceAverages[4] = null;
                        this.klineData.priceAverages[4] = new double[total];
                        System.arraycopy(average4, 0, this.klineData.priceAverages[4], 0, oldLength - 1);
                        this.klineData.volumeAverages[0] = null;
                        this.klineData.volumeAverages[0] = new double[total];
                        System.arraycopy(volume0, 0, this.klineData.volumeAverages[0], 0, oldLength - 1);
                        this.klineData.volumeAverages[1] = null;
                        this.klineData.volumeAverages[1] = new double[total];
                        System.arraycopy(volume1, 0, this.klineData.volumeAverages[1], 0, oldLength - 1);
                        // Example: 100 stored, 5 new, total 104. Old bars 0..98 stay, and records
                        // fill 99..103, starting on the old last bar.
                        mergeStart = oldLength - 1;
                    }
                }

                // Also reached when averages exist but no bars were held (previousCount 0); every
                // slot then gets an empty bar before the merge.
                if (bars == null) {
                    bars = new SnapshotState[this.dataCount];

                    for (int i = 0; i < this.dataCount; ++i) {
                        bars[i] = new SnapshotState();
                    }
                }

                Log2.debugLogger.warnWithTag("JQuoteDataKLine", "多分钟/多日线-K线数据整合 >>数量" + barCount + "/" + this.dataCount);
                mergeKLines(bars, records, barCount, mergeStart);
                if (bars != null) {
                    if (this.dataCount > 0) {
                        // The newest bar gives the last close and volume, and lastDelta restarts
                        // at 0.
                        this.klineData.lastClose = bars[bars.length - 1].close;
                        this.klineData.lastVolume = bars[bars.length - 1].volume;
                        this.klineData.lastDelta = 0.0D;
                    }

                    int skip = 0;
                    int visible = this.dataCount;
                    if (visible > this.maxDisplayCount) {
                        skip = visible - this.maxDisplayCount;
                        visible = this.maxDisplayCount;
                    }

                    // Copies the merged bars into a new klineData.bars, repairs them, sets the
                    // ranges over all bars and recomputes the close and volume averages.
                    this.buildKLineData(bars, skip, this.dataCount);
                    this.maxValue = this.klineData.subChartMax;
                    // Older history places the window over the visible count. Newer bars re-anchor
                    // over all bars, forced, only when more than one came, so a reply that only
                    // replaces the last bar leaves the window where it is.
                    if (level != 1) {
                        this.initCanvasPos2(visible, false);
                    } else if (barCount > 1) {
                        this.initCanvasPos2(this.dataCount, true);
                    }

                    this.setKLineType(SyncSettings.indexType);
                    if (SyncSettings.indexType != 440) {
                        this.recalcDisplayRange();
                    }

                    // The window ends on the newest bars, but only when there are at least
                    // screenSize of them.
                    this.moveToLatest();
                    Notifier.showMessageRes(87);
                }

                return true;
            } else {
                Log2.debugLogger.warnWithTag("JQuoteDataKLine", "多分钟/多日K线：得到的商品数据不是当前的商品，丢弃不要");
                // onKLineData then shows message 87 and leaves historyLoaded as it was.
                return false;
            }
        }
    }

    // Maps a period type (1-12, 20) to its 0x89xx code; known codes pass through, other large values count as type 10
    private static int toPeriodCode(int periodType) {
        if (periodType >= 100) {
            switch (periodType) {
                case 35073:
                case 35074:
                case 35075:
                case 35076:
                case 35077:
                case 35078:
                case 35079:
                case 35080:
                case 35081:
                case 35082:
                case 35083:
                case 35084:
                case 35092:
                    return periodType;
                default:
                    periodType = 10;
                    break;
            }
        }

        switch (periodType) {
            case 1:
                return 35073;
            case 2:
                return 35074;
            case 3:
                return 35075;
            case 4:
                return 35076;
            case 5:
                return 35077;
            case 6:
                return 35078;
            case 7:
                return 35079;
            case 8:
                return 35080;
            case 9:
                return 35081;
            case 10:
                return 35082;
            case 11:
                return 35083;
            case 12:
                return 35084;
            case 20:
                return 35092;
            // Types outside 1 to 12 and 20 give -1. The reply handlers store that as periodCode
            // and viewFlags, and cacheKLineData then leaves the cache off, since -1 & 0xff00 is
            // 0xff00.
            default:
                return -1;
        }
    }

    /**
     * Sends owner.requestStocks the current contract's code, plus the price store's code when that
     * store is on. Each code is copied into a new StockCode first; onKLineData calls this after
     * every loaded bar reply.
     */
    private void requestKLine() {
        if (this.owner.priceStore.isEnabled()) {
            StockCode[] codes = new StockCode[]{new StockCode(), null};
            codes[0].copyFrom(this.currentKLine.depthBook.code);
            codes[1] = new StockCode();
            codes[1].copyFrom(this.owner.priceStore.getCurrentCode());
            this.owner.requestStocks(codes, 1);
        } else {
            StockCode[] codes = new StockCode[]{new StockCode()};
            codes[0].copyFrom(this.currentKLine.depthBook.code);
            this.owner.requestStocks(codes, 1);
        }
    }

    /**
     * Rebuilds the chart empty for owner.currentData. It copies currentKLine from it, calls
     * setSource with slot -1 so any slot is accepted, then keeps a fresh ParamSet whose quote
     * matches, with dataCount 0 and the window 0..-1. The ParamSet made after setSource is the one
     * kept.
     */
    public final void reset() {
        this.isDirty = false;
        this.firstIndex = 0;
        this.lastIndex = -1;
        this.klineData = null;
        this.klineData = new ParamSet();
        this.currentKLine = null;
        this.currentKLine = new FuturesNowData();
        this.currentKLine.copyFrom(this.owner.currentData);
        this.klineData.quote.copyFrom(this.currentKLine);
        this.setSource(this.currentKLine, (short) -1);
        this.dataCount = 0;
        this.firstIndex = 0;
        this.lastIndex = -1;
        this.klineData = null;
        this.klineData = new ParamSet();
        this.klineData.quote.copyFrom(this.currentKLine);
        if (this.klineData != null) {
            this.klineData.barCount = 0;
            this.klineData.lastClose = 0.0D;
        }

        this.maxPeriod = 0;

        // Example: klineRemoveLevels {5, 10, 20} gives maxPeriod 20; an empty array leaves it at
        // 0.
        for (int i = 0; i < AppSettings.klineRemoveLevels.length; ++i) {
            if (AppSettings.klineRemoveLevels[i] > this.maxPeriod) {
                this.maxPeriod = AppSettings.klineRemoveLevels[i];
            }
        }

    }

    public final void setBarWidth(float width) {
        this.barWidth = width;
    }

    /**
     * Stores type in the shared SyncSettings.indexType, which processRealtimeKLine, the reply
     * handlers and updateRangeByType read. It then computes that indicator and sets the sub-chart
     * range from its values inside the current window, passing calcExtremes the number of lines
     * each series has, 1 to 5. An unknown type is stored without computing anything and keeps the
     * old range.
     */
    public final void setKLineType(int type) {
        SyncSettings.indexType = type;
        IndicatorCalculator calculator = new IndicatorCalculator(this.klineData);
        double[] range;
        switch (type) {
            // For 440 the range comes from recalcDisplayRange, whose updateRangeByType widens it
            // by the volume averages, before computeScaledPrices runs.
            case 440:
                this.recalcDisplayRange();
                calculator.computeScaledPrices();
                break;
            case 441:
                calculator.computeTripleSmooth();
                range = this.calcExtremes(this.klineData.tripleSmooth, 3);
                this.setRange(range);
                break;
            case 442:
                calculator.computeSmoothedStochastic();
                range = this.calcExtremes(this.klineData.smoothedStochastic, 3);
                this.setRange(range);
                break;
            case 443:
                calculator.computeOscillatorDifference();
                range = this.calcExtremes(this.klineData.oscillatorDifference, 2);
                this.setRange(range);
                break;
            case 444:
                calculator.computeDirectionBalance();
                range = this.calcExtremes(this.klineData.directionBalance, 2);
                this.setRange(range);
                break;
            case 445:
                calculator.computeRangeOscillator();
                range = this.calcExtremes(this.klineData.rangeOscillator, 2);
                this.setRange(range);
                break;
            case 446:
                calculator.computeDeviationFromAverages();
                range = this.calcExtremes(this.klineData.deviationFromAverages, 3);
                this.setRange(range);
                break;
            case 447:
                calculator.computeBollingerBands();
                range = this.calcExtremes(this.klineData.bollingerBands, 3);
                this.setRange(range);
                break;
            case 448:
                calculator.computeUpDownPercent();
                range = this.calcExtremes(this.klineData.upDownPercent, 2);
                this.setRange(range);
                break;
            case 449:
                calculator.computeDeviationIndex();
                range = this.calcExtremes(this.klineData.deviationIndex, 1);
                this.setRange(range);
                break;
            case 450:
                calculator.computeRelativeStrength();
                range = this.calcExtremes(this.klineData.relativeStrength, 5);
                this.setRange(range);
                break;
            case 451:
                calculator.computeAverageTrueRange();
                range = this.calcExtremes(this.klineData.averageTrueRange, 4);
                this.setRange(range);
                break;
            case 452:
                calculator.computeCompositeOscillator();
                range = this.calcExtremes(this.klineData.compositeOscillator, 2);
                this.setRange(range);
                break;
            case 453:
                calculator.computeMomentum();
                range = this.calcExtremes(this.klineData.momentum, 2);
                this.setRange(range);
                break;
            case 454:
                calculator.computeDirectionalAverage();
                range = this.calcExtremes(this.klineData.directionalAverage, 2);
                this.setRange(range);
                break;
            case 455:
                calculator.computeUpDayPercent();
                range = this.calcExtremes(this.klineData.upDayPercent, 2);
                this.setRange(range);
                break;
            case 456:
                calculator.computeChangeAverage();
                range = this.calcExtremes(this.klineData.changeAverage, 2);
                this.setRange(range);
                break;
            case 457:
                calculator.computeParabolicStop();
                range = this.calcExtremes(this.klineData.parabolicStop, 3);
                this.setRange(range);
                break;
            case 458:
                calculator.computeRateOfChange();
                range = this.calcExtremes(this.klineData.rateOfChange, 2);
                this.setRange(range);
                break;
            case 459:
                calculator.computeMoneyFlow();
                range = this.calcExtremes(this.klineData.moneyFlow, 2);
                this.setRange(range);
                break;
            case 460:
                calculator.computeStochastic();
                range = this.calcExtremes(this.klineData.stochastic, 2);
                this.setRange(range);
        }

    }

    /**
     * Places the window for count bars; does nothing while the cache is on. With more bars than
     * screenLoad and no force, the window moves to the last screenSize bars when its length
     * differs from screenSize or it runs past the data. Example: dataCount 200, screenLoad 150,
     * screenSize 60 and window 0..39 give 140..199. A 150 reply sets screenLoad to dataCount, so
     * it always takes the second branch.
     */
    public final void initCanvasPos2(int count, boolean forceCache) {
        if (!this.cacheEnabled) {
            Log2.debugLogger.debugWithTag("JQuoteDataKLine", "initCanvasPos(), Number: " + this.dataCount + ", ScreenLoad: " + this.screenLoad + ", CurrentScreen: " + this.screenSize);
            int first = this.firstIndex;
            int last = this.lastIndex;
            if (this.dataCount > this.screenLoad && !forceCache) {
                Log2.debugLogger.debugWithTag("JQuoteDataKLine", "[Before assignment] -More Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
                boolean sizeMismatch = last - first + 1 != this.screenSize;
                if (sizeMismatch || last >= this.dataCount) {
                    if (this.dataCount > 0) {
                        this.lastIndex = this.dataCount - 1;
                        this.firstIndex = this.dataCount - this.screenSize;
                    }
                }

                Log2.debugLogger.debugWithTag("JQuoteDataKLine", "-More Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
            } else {
                Log2.debugLogger.debugWithTag("JQuoteDataKLine", "[Before assignment] -Cache Or Less Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
                // Re-placed when the window ends within 5 bars of the data's end, sits at the
                // start, or has the wrong length; it is then shifted forward by maxPeriod.
                // Example: maxPeriod 20, count 100 and screenSize 60 give 60..119.
                boolean nearEnd = last + 5 >= this.dataCount;
                boolean atStart = first <= 0 && last <= 0;
                int span = last - first + 1;
                boolean sizeMismatch = span != this.screenSize;
                if (nearEnd || atStart || sizeMismatch) {
                    this.lastIndex = this.maxPeriod + count - 1;
                    this.firstIndex = this.maxPeriod + count - this.screenSize;
                }

                Log2.debugLogger.debugWithTag("JQuoteDataKLine", "-Cache Or Less Datas>>First: " + this.firstIndex + ", Last: " + this.lastIndex);
            }

            // A screen wider than the data would otherwise give a negative first bar.
            if (this.firstIndex < 0) {
                this.firstIndex = 0;
            }

            // When logged in, a window ending at or past screenLoad + maxPeriod is pulled back to
            // end at dataCount + maxPeriod - 1 with screenLoad bars. Example: dataCount 100,
            // maxPeriod 20, screenLoad 80 and lastIndex 119 give 40..119.
            if (GlobalConfig.isLoggedIn) {
                if (this.lastIndex < 0) {
                    this.lastIndex = -1;
                }

                if (this.lastIndex >= this.screenLoad + this.maxPeriod) {
                    this.lastIndex = this.dataCount + this.maxPeriod - 1;
                    this.firstIndex = this.lastIndex - (this.screenLoad - 1);
                    if (this.firstIndex < 0) {
                        this.firstIndex = 0;
                    }
                }
            }
        }

    }

    /**
     * Picks the trade item for the quote's market from DataCache and builds its trading schedule.
     * Does nothing for a null quote, or when slot is 0 or more and differs from the item's slot. A
     * positive bidStructCount makes it look up the owner's ConfigTable at that level and rebuild
     * the schedule from the table item found at the first schedule's count. calcResult, dataWidth
     * and sourceInfo take the result.
     */
    public final void setSource(FuturesNowData quote, short slot) {
        if (quote != null) {
            ItemData cachedItem = DataCache.getInstance().findSlot(quote.depthBook.code.marketCode);
            ItemData item = new ItemData();
            // Working on a copy keeps loadFrom below from changing the item held by DataCache.
            item.copyFrom(cachedItem);
            if (slot < 0 || slot == item.slot) {
                short lifetime = quote.askStructCount;
                int level = quote.bidStructCount;
                this.calcResult = TimeSchedule.buildSchedule(SyncSettings.version, item, lifetime);
                if (level > 0) {
                    int count = this.calcResult.count;
                    ConfigTable table = this.owner.getConfigTable(level);
                    // With no table for the level, the first schedule is kept.
                    if (table != null) {
                        item.loadFrom(table.findItem(count));
                        this.calcResult = TimeSchedule.buildSchedule(SyncSettings.version, item, lifetime);
                    }
                }

                DateTime openTime = new DateTime();
                TimeSchedule.fromEpochSeconds(this.calcResult.openTime, openTime);
                this.dataWidth = openTime.toPackedDate();
                this.sourceInfo = null;
                this.sourceInfo = new ItemData();
                this.sourceInfo.copyFrom(item);
            }
        }

    }

    /**
     * Restores the chart from the cache and asks the server only for bars after the last cached
     * one. Returns false, with busy and cacheEnabled cleared, when hasCache finds nothing. Returns
     * false after reset when the entry holds no params or no bars. Returns true once the cached
     * ParamSet is in place and the top-up request has gone out.
     */
    protected final synchronized boolean loadFromCache(FuturesNowData quote, int period) {
        boolean loaded = false;
        if (!this.hasCache(quote, period)) {
            this.busy = false;
            this.cacheEnabled = false;
            Log2.debugLogger.errorWithTag("JQuoteDataKLine", "没有K线缓存数据。", null);
        } else {
            FuturesNowData cachedQuote = KLineCacheStore.instance.getKLine(quote.depthBook.code);
            KLineCacheEntry entry = KLineCacheStore.instance.getEntry(quote.depthBook.code, 0x8900 | period);
            Log2.debugLogger.errorWithTag("JQuoteDataKLine", "使用K线缓存数据，缓存商品名称：" + CommonUtils.encodeCompact(cachedQuote.depthBook.name).trim(), null);
            // reset runs before the cached data is taken, so the live quote and schedule are fresh
            // while the bars come from the cache.
            this.reset();
            Notifier.showMessageRes(66);
            ParamSet params = entry.getParams();
            int count = entry.getCount();
            boolean applied;
            if (cachedQuote != null && params != null && count > 0) {
                if (this.currentKLine == null) {
                    this.currentKLine = new FuturesNowData();
                }

                this.currentKLine.copyFrom(quote);
                // The ParamSet from the entry becomes klineData as it is, replacing the one reset
                // just built.
                this.klineData = params;
                this.maxValue = entry.getMaxValue();
                this.minValue = entry.getMinValue();
                ParamSet data = this.klineData;
                int barCount = 0;
                if (data.bars != null) {
                    barCount = data.bars.length;
                }

                this.dataCount = barCount;
                this.firstIndex = entry.getFirstIndex();
                this.lastIndex = entry.getLastIndex();
                // Example: a cached window 40..99 gives screenSize 60.
                this.screenSize = this.lastIndex - this.firstIndex + 1;
                this.barWidth = this.screenSize;

                // If bars is null, the length read throws and the shorter line is logged instead.
                try {
                    Log2.debugLogger.warnWithTag("JQuoteDataKLine", "Cache>>first:" + this.firstIndex + " last:" + this.lastIndex + " screen:" + this.screenSize + " iDataNum:" + this.dataCount + " length:" + this.klineData.bars.length);
                } catch (Exception e) {
                    Log2.debugLogger.warnWithTag("JQuoteDataKLine", "Cache>>first:" + this.firstIndex + " last:" + this.lastIndex + " screen:" + this.screenSize + " iDataNum:" + this.dataCount);
                }

                this.owner.viewFlags = this.klineData.periodCode;
                this.historyLoaded = false;
                // Periods 7, 8 and 9 ask in mode 1 with 120, 240 or SyncSettings.minuteDay; period
                // 12 asks in mode 0 with minuteDay; other periods use the period form. Each passes
                // the time of the last cached bar and dataWidth.
                if (period == 7) {
                    this.owner.requestKLine(1, 120, 0, this.klineData.bars[this.dataCount - 1].time, this.dataWidth, 1);
                } else if (period == 8) {
                    this.owner.requestKLine(1, 240, 0, this.klineData.bars[this.dataCount - 1].time, this.dataWidth, 1);
                } else if (period == 9) {
                    this.owner.requestKLine(1, SyncSettings.minuteDay, 0, this.klineData.bars[this.dataCount - 1].time, this.dataWidth, 1);
                } else if (period == 12) {
                    this.owner.requestKLine(0, SyncSettings.minuteDay, 0, this.klineData.bars[this.dataCount - 1].time, this.dataWidth, 1);
                } else {
                    this.owner.requestKLine(period, 0, this.klineData.bars[this.dataCount - 1].time, this.dataWidth, 1);
                }

                Notifier.showMessageRes(6);
                Notifier.showMessageRes(89);
                applied = true;
                loaded = true;
            } else {
                applied = false;
            }

            // Message 96 is shown whether or not the cache was used.
            Notifier.showMessageRes(96);
            if (applied) {
                // The window came from the cache, so the range is worked out over it before the
                // indicator is recomputed.
                if (SyncSettings.indexType != 440) {
                    this.recalcDisplayRange();
                    Log2.debugLogger.debugWithTag("JQuoteDataKLine", "pressCacheKLineData()--After recalcuAixsCurScreen()");
                }

                this.setKLineType(SyncSettings.indexType);
            }
        }

        return loaded;
    }

    /**
     * Reads one reply block and dispatches on block.detail.code: 150 history bars, 156
     * multi-minute or multi-day bars, 250 real-time push, 153 quote update. Other codes are read
     * no further. The stream is closed in every case, errors included. An exception shows message
     * 87 and still returns true, so only a 250 push before any history returns false.
     */
    public final boolean onKLineData(DataInputStream stream, SettingsBlock block) {
        try {
            synchronized (this) {
                if (block.detail.code == 150) {
                    // History K-line bars
                    RecordBase info = new RecordBase();
                    info.read(stream);
                    // Same sizing as handleMinuteKLine, but the info block reports its own size;
                    // each bar takes 28 bytes.
                    int barCount = (block.value - 15 - info.getSize()) / 28;
                    boolean handled;
                    if (barCount <= 0) {
                        this.noData = true;
                        Log2.debugLogger.warnWithTag("JQuoteDataKLine", "History Kline>> No kline, return;");
                        handled = true;
                    } else {
                        this.noData = false;
                        this.waitingReply = false;
                        // Bars are kept only when the reply matches both the live contract and the
                        // one klineData was built for; on a mismatch they are dropped and message
                        // 87 is shown.
                        if (!info.header.isSameCode(this.currentKLine.depthBook.code) || !info.header.isSameCode(this.klineData.quote.depthBook.code)) {
                            Log2.debugLogger.error("History Kline>> not the same symbol, return. src1:" + this.klineData.quote.depthBook.code.toString() + ", src2:" + this.currentKLine.depthBook.code.toString() + "dst:" + info.header.toString());
                            handled = false;
                        } else {
                            int level = block.detail.tag;
                            int previousCount = this.dataCount;
                            PositionRecord[] records = new PositionRecord[barCount];

                            for (int i = 0; i < barCount; ++i) {
                                records[i] = new PositionRecord();
                                records[i].read(stream);
                            }

                            this.klineData.periodCode = toPeriodCode(info.kind);
                            this.owner.viewFlags = this.klineData.periodCode;
                            if (this.dataCount > 0) {
                                this.dataCount = this.dataCount + barCount - 1;
                            } else {
                                this.dataCount += barCount;
                            }

                            // screenLoad follows dataCount here, so the initCanvasPos2 call below
                            // takes its second branch.
                            this.screenLoad = this.dataCount;
                            int mergeStart = 0;
                            SnapshotState[] bars = null;
                            int total = this.dataCount;
                            this.maxDisplayCount = this.dataCount;
                            if (this.klineData.priceAverages[0] == null) {
                                this.klineData.priceAverages[0] = new double[total];
                                this.klineData.priceAverages[1] = new double[total];
                                this.klineData.priceAverages[2] = new double[total];
                                this.klineData.priceAverages[3] = new double[total];
                                this.klineData.priceAverages[4] = new double[total];
                                this.klineData.volumeAverages[0] = new double[total];
                                this.klineData.volumeAverages[1] = new double[total];
                            } else if (previousCount > 0) {
                                if (level != 1) {
                                    // Older bars arrive: existing bars are shifted behind the new ones
                                    int oldLength = this.klineData.bars.length;
                                    double[] average0 = this.klineData.priceAverages[0];
                                    double[] average1 = this.klineData.priceAverages[1];
                                    double[] average2 = this.klineData.priceAverages[2];
                                    double[] average3 = this.klineData.priceAverages[3];
                                    double[] average4 = this.klineData.priceAverages[4];
                                    double[] volume0 = this.klineData.volumeAverages[0];
                                    double[] volume1 = this.klineData.volumeAverages[1];
                                    // As in handleMinuteKLine: old bars move to barCount - 1, and
                                    // the merge from 0 overwrites the oldest stored bar with the
                                    // reply's last bar.
                                    int copyOffset = barCount - 1;
                                    bars = new SnapshotState[total];
                                    System.arraycopy(this.klineData.bars, 0, bars, copyOffset, oldLength);
                                    this.klineData.priceAverages[0] = null;
                                    this.klineData.priceAverages[0] = new double[total];
                                    System.arraycopy(average0, 0, this.klineData.priceAverages[0], copyOffset, oldLength);
                                    this.klineData.priceAverages[1] = null;
                                    this.klineData.priceAverages[1] = new double[total];
                                    System.arraycopy(average1, 0, this.klineData.priceAverages[1], copyOffset, oldLength);
                                    this.klineData.priceAverages[2] = null;
                                    this.klineData.priceAverages[2] = new double[total];
                                    System.arraycopy(average2, 0, this.klineData.priceAverages[2], copyOffset, oldLength);
                                    this.klineData.priceAverages[3] = null;
                                    this.klineData.priceAverages[3] = new double[total];
                                    System.arraycopy(average3, 0, this.klineData.priceAverages[3], copyOffset, oldLength);
                                    this.klineData.priceAverages[4] = null;
                                    this.klineData.priceAverages[4] = new double[total];
                                    System.arraycopy(average4, 0, this.klineData.priceAverages[4], copyOffset, oldLength);
                                    this.klineData.volumeAverages[0] = null;
                                    this.klineData.volumeAverages[0] = new double[total];
                                    System.arraycopy(volume0, 0, this.klineData.volumeAverages[0], copyOffset, oldLength);
                                    this.klineData.volumeAverages[1] = null;
                                    this.klineData.volumeAverages[1] = new double[total];
                                    System.arraycopy(volume1, 0, this.klineData.volumeAverages[1], copyOffset, oldLength);
                                } else {
                                    // Newer bars arrive: they replace the last bar and follow it
                                    int oldLength = this.klineData.bars.length;
                                    double[] average0 = this.klineData.priceAverages[0];
                                    double[] average1 = this.klineData.priceAverages[1];
                                    double[] average2 = this.klineData.priceAverages[2];
                                    double[] average3 = this.klineData.priceAverages[3];
                                    double[] average4 = this.klineData.priceAverages[4];
                                    double[] volume0 = this.klineData.volumeAverages[0];
                                    double[] volume1 = this.klineData.volumeAverages[1];
                                    bars = new SnapshotState[total];
                                    System.arraycopy(this.klineData.bars, 0, bars, 0, oldLength - 1);
                                    this.klineData.priceAverages[0] = null;
                                    this.klineData.priceAverages[0] = new double[total];
                                    System.arraycopy(average0, 0, this.klineData.priceAverages[0], 0, oldLength - 1);
                                    this.klineData.priceAverages[1] = null;
                                    this.klineData.priceAverages[1] = new double[total];
                                    System.arraycopy(average1, 0, this.klineData.priceAverages[1], 0, oldLength - 1);
                                    this.klineData.priceAverages[2] = null;
                                    this.klineData.priceAverages[2] = new double[total];
                                    System.arraycopy(average2, 0, this.klineData.priceAverages[2], 0, oldLength - 1);
                                    this.klineData.priceAverages[3] = null;
                                    this.klineData.priceAverages[3] = new double[total];
                                    System.arraycopy(average3, 0, this.klineData.priceAverages[3], 0, oldLength - 1);
                                    this.klineData.priceAverages[4] = null;
                                    this.klineData.priceAverages[4] = new double[total];
                                    System.arraycopy(average4, 0, this.klineData.priceAverages[4], 0, oldLength - 1);
                                    this.klineData.volumeAverages[0] = null;
                                    this.klineData.volumeAverages[0] = new double[total];
                                    System.arraycopy(volume0, 0, this.klineData.volumeAverages[0], 0, oldLength - 1);
                                    this.klineData.volumeAverages[1] = null;
                                    this.klineData.volumeAverages[1] = new double[total];
                                    System.arraycopy(volume1, 0, this.klineData.volumeAverages[1], 0, oldLength - 1);
                                    // The merge starts on the old last bar, which the reply's
                                    // first bar replaces.
                                    mergeStart = oldLength - 1;
                                }
                            }

                            if (bars == null) {
                                bars = new SnapshotState[this.dataCount];

                                for (int i = 0; i < this.dataCount; ++i) {
                                    bars[i] = new SnapshotState();
                                }
                            }

                            Log2.debugLogger.warnWithTag("JQuoteDataKLine", "k线数据整合 >>数量" + mergeStart + "/" + barCount + "/" + this.dataCount);
                            mergeKLines(bars, records, barCount, mergeStart);
                            if (this.dataCount > 0) {
                                this.klineData.lastClose = bars[bars.length - 1].close;
                                this.klineData.lastVolume = bars[bars.length - 1].volume;
                                this.klineData.lastDelta = 0.0D;
                            }

                            int skip = 0;
                            int visible = this.dataCount;
                            if (visible > this.maxDisplayCount) {
                                skip = visible - this.maxDisplayCount;
                                visible = this.maxDisplayCount;
                            }

                            Log2.debugLogger.warnWithTag("JQuoteDataKLine", "处理画历史视图所需要的数据及参数>>" + skip + "/" + this.maxDisplayCount + "/" + this.dataCount);
                            this.buildKLineData(bars, skip, this.dataCount);
                            this.maxValue = this.klineData.subChartMax;
                            // Older history places the window over the visible count; newer bars
                            // re-anchor, forced, only when more than one came.
                            if (level != 1) {
                                this.initCanvasPos2(visible, false);
                            } else if (barCount > 1) {
                                this.initCanvasPos2(this.dataCount, true);
                            }

                            this.setKLineType(SyncSettings.indexType);
                            if (SyncSettings.indexType != 440) {
                                this.recalcDisplayRange();
                            }

                            this.moveToLatest();
                            Notifier.showMessageRes(87);
                            handled = true;
                        }
                    }

                    // Once bars are loaded, 250 pushes are accepted, hasNewData is cleared, and
                    // requestKLine sends the code request for this contract.
                    if (handled) {
                        this.historyLoaded = true;
                        this.hasNewData = false;
                        Notifier.showMessageRes(6);
                        Notifier.showMessageRes(89);
                        this.requestKLine();
                    } else {
                        Notifier.showMessageRes(87);
                    }
                } else if (block.detail.code == 156) {
                    // Multi-minute / multi-day K-line bars
                    if (this.handleMinuteKLine(stream, block)) {
                        this.historyLoaded = true;
                        this.hasNewData = false;
                        Notifier.showMessageRes(6);
                        Notifier.showMessageRes(89);
                        this.requestKLine();
                    } else {
                        Notifier.showMessageRes(87);
                    }

                    // 156 replies turn off DisplayConfig's average display whether or not bars
                    // were kept.
                    DisplayConfig.instance.showAverage = false;
                } else if (block.detail.code == 250) {
                    // Real-time push, only used once history has been loaded
                    if (!this.historyLoaded) {
                        // The finally block still closes the stream.
                        return false;
                    }

                    Notifier.showMessageRes(87);
                    this.parseMinuteKLine(stream, block);
                    Notifier.showMessageRes(89);
                } else if (block.detail.code == 153) {
                    // A 153 update counts as history, so later 250 pushes are handled.
                    this.historyLoaded = true;
                    if (ProtocolConfig.level <= 2) {
                        Vector updates = new Vector();
                        BytePairPacket packet = new BytePairPacket();
                        packet.read(stream);
                        // Block length less 15 and 2 more for the packet read just before. The
                        // do-while reads at least one update even when nothing remains.
                        int remaining = block.value - 15 - 2;

                        do {
                            ObjectUpdater update = new ObjectUpdater();
                            update.readUpdate(stream, packet.minor, this.currentKLine.depthBook);
                            remaining -= update.header.length;
                            // An update with a negative length is not kept.
                            if (update.header.length >= 0) {
                                updates.addElement(update);
                            }
                        } while (remaining > 0);

                        int size = updates.size();
                        ObjectUpdater[] updateArray = new ObjectUpdater[size];

                        for (int i = 0; i < size; ++i) {
                            updateArray[i] = new ObjectUpdater();
                            updateArray[i] = (ObjectUpdater) updates.elementAt(i);
                            this.owner.currentData.copyFromQuote(updateArray[i]);
                            if (DisplayConfig.instance.selectedKLine == null) {
                                DisplayConfig.instance.selectedKLine = new FuturesNowData();
                            }

                            DisplayConfig.instance.selectedKLine.copyFromQuote(updateArray[i]);
                        }

                        // hasNewData makes later 250 records for this contract reach
                        // processRealtimeKLine whatever their scale value.
                        this.hasNewData = true;
                        updates.removeAllElements();
                    } else {
                        int remaining = block.value - 15;

                        do {
                            SpriteRecord sprite = new SpriteRecord();
                            sprite.readFrom(stream);
                            remaining -= sprite.recordLength;
                            // Only sprites for this contract set hasNewData; those for the price
                            // store's contract go to the store alone.
                            if (sprite.renderer.code.isSameCode(this.currentKLine.depthBook.code)) {
                                this.owner.currentData.mergeSnapshot(sprite);
                                if (DisplayConfig.instance.selectedKLine == null) {
                                    DisplayConfig.instance.selectedKLine = new FuturesNowData();
                                }

                                DisplayConfig.instance.selectedKLine.mergeSnapshot(sprite);
                                this.hasNewData = true;
                            }

                            if (this.owner.priceStore.isEnabled()) {
                                StockCode secondaryCode = this.owner.priceStore.getCurrentCode();
                                if (sprite.renderer.code.isSameCode(secondaryCode)) {
                                    this.owner.priceStore.addRecord(sprite);
                                }
                            }
                        } while (remaining > 0);
                    }

                    Notifier.showMessageRes(87);
                    Notifier.showMessageRes(6);
                    Notifier.showMessageRes(89);
                    return true;
                }
            }
        } catch (Exception e) {
            Notifier.showMessageRes(87);
            e.printStackTrace();
            return true;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return true;
    }

    public final ItemData getSource() {
        return this.sourceInfo;
    }

    public final void setScreenLoad(int load) {
        this.screenLoad = load;
    }

    /**
     * Works out the window and the price and sub-chart ranges over it. While the cache is off, the
     * current window is saved; while it is on, a saved window with a nonzero end is put back. A
     * window whose first bar is not before its last is widened back by screenLoad, then clamped at
     * 0.
     */
    public final void recalcDisplayRange() {
        if (!this.cacheEnabled) {
            this.savedFirst = this.firstIndex;
            this.savedLast = this.lastIndex;
        } else if (this.savedLast != 0) {
            this.firstIndex = this.savedFirst;
            this.lastIndex = this.savedLast;
        }

        if (this.firstIndex >= this.lastIndex) {
            this.firstIndex = this.lastIndex - this.screenLoad;
        }

        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }

        // A window ending at 0 or below is set to end at 40, or at dataCount if there are fewer.
        // Example: 25 bars and window 0..-1 give 0..25, so visibleCount is 26, and the barCount
        // check stops reading at bar 24.
        if (this.lastIndex <= 0) {
            if (this.dataCount >= 40) {
                this.lastIndex = 40;
            } else {
                this.lastIndex = this.dataCount;
            }
        }

        int start = this.firstIndex;
        int end = this.lastIndex + 1;
        this.visibleCount = end - start;
        SnapshotState[] bars = this.klineData.bars;
        this.klineData.maxPrice = 0.0D;
        this.klineData.minPrice = 2.147483647E9D;
        this.klineData.subChartMax = 0.0D;
        this.klineData.subChartMin = 2.147483647E9D;
        this.maxValue = this.klineData.subChartMax;
        this.minValue = this.klineData.subChartMin;
        this.klineData.maxTimestamp = 0.0D;
        this.klineData.minTimestamp = 2.147483647E9D;

        // Bars are repaired as in buildKLineData, changing klineData.bars in place, and only bars
        // inside the window feed the ranges.
        for (int i = start; i < end; ++i) {
            if (i < this.klineData.barCount) {
                if (bars[i].open <= 0.0D) {
                    if (i == 0) {
                        bars[i].open = 0.0D;
                    } else {
                        bars[i].open = bars[i - 1].close;
                    }
                }

                if (bars[i].high <= 0.0D) {
                    bars[i].high = bars[i].open;
                }

                if (bars[i].low <= 0.0D) {
                    bars[i].low = bars[i].high;
                }

                if (bars[i].close <= 0.0D) {
                    bars[i].close = bars[i].open;
                }

                bars[i].volume = bars[i].volume;
                if (bars[i].volume < 0.0D) {
                    bars[i].volume = 0.0D;
                }

                this.klineData.maxPrice = Math.max(bars[i].high, this.klineData.maxPrice);
                this.klineData.minPrice = Math.min(bars[i].low, this.klineData.minPrice);
                this.klineData.subChartMax = Math.max(bars[i].volume, this.klineData.subChartMax);
                this.klineData.subChartMin = Math.min(bars[i].volume, this.klineData.subChartMin);
                this.klineData.maxTimestamp = Math.max(bars[i].openInterest, this.klineData.maxTimestamp);
                this.klineData.minTimestamp = Math.min(bars[i].openInterest, this.klineData.minTimestamp);
            }
        }

        // The chosen indicator then replaces or widens the sub-chart range, and the price range is
        // widened by the first three price averages over the window.
        this.updateRangeByType();
        double[] averageRange = this.calcExtremes(this.klineData.priceAverages, 3);
        double upper = averageRange[0];
        double lower = averageRange[1];
        this.klineData.maxPrice = Math.max(upper, this.klineData.maxPrice);
        this.klineData.minPrice = Math.min(lower, this.klineData.minPrice);
    }

    public final void setCursorOffset(int offset) {
        this.cursorOffset = offset;
    }

    /**
     * When the window's length differs from screenSize, this keeps lastIndex, moves firstIndex so
     * the window holds screenSize bars, and recomputes ranges. Example: last 99 and screenSize 60
     * give first 40; a negative result is clamped by recalcDisplayRange.
     */
    public final void checkKlinePosition2() {
        int first = this.firstIndex;
        int last = this.lastIndex;
        int count = this.dataCount;
        int screen = this.screenSize;
        if (count > 0 && screen > 0) {
            int span = last - first + 1;
            if (span > 0 && screen != span) {
                this.firstIndex = last - screen + 1;
                this.recalcDisplayRange();
                Log2.debugLogger.warnWithTag("JQuoteDataKLine", "checkKlinePosition()\r\nK线起始位置和结束位置的差值与一屏能显示的数据不符");
            }
        }

    }

    public final void setScreenSize(int size) {
        this.screenSize = size;
    }

    /**
     * Puts the window on the newest screenSize bars and recomputes ranges; with fewer bars than a
     * screen, nothing moves. Example: 149 bars and screenSize 60 give 89..148. Exceptions are
     * logged, not thrown.
     */
    public final void moveToLatest() {
        try {
            int count = this.dataCount;
            int screen = this.screenSize;
            if (count > 0 && screen > 0 && count >= screen) {
                this.lastIndex = count - 1;
                this.firstIndex = count - screen;
                this.recalcDisplayRange();
            }
        } catch (Exception e) {
            Log2.debugLogger.errorWithTag("JQuoteDataKLine", "指向最新一根K线时抛出异常。", e);
        }

    }

    /**
     * Sets the sub-chart range from the indicator in SyncSettings.indexType over the window. Type
     * 440 widens the volume range left by recalcDisplayRange with the two volume averages, then
     * falls through to the default, which copies the range into maxValue and minValue. Any type
     * outside 441 to 460 keeps the volume range.
     */
    public final void updateRangeByType() {
        double[] range;
        switch (SyncSettings.indexType) {
            case 440:
                range = this.calcExtremes(this.klineData.volumeAverages, 2);
                double upper = range[0];
                double lower = range[1];
                this.klineData.subChartMax = Math.max(upper, this.klineData.subChartMax);
                this.klineData.subChartMin = Math.min(lower, this.klineData.subChartMin);
            default:
                this.maxValue = this.klineData.subChartMax;
                this.minValue = this.klineData.subChartMin;
                break;
            case 441:
                // When called from recalcDisplayRange, a series not yet computed leaves maxValue
                // and minValue at their starting 0 and Integer.MAX_VALUE, while subChartMax and
                // subChartMin keep the volume range.
                if (this.klineData.tripleSmooth != null) {
                    range = this.calcExtremes(this.klineData.tripleSmooth, 3);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 442:
                if (this.klineData.smoothedStochastic != null) {
                    range = this.calcExtremes(this.klineData.smoothedStochastic, 3);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 443:
                if (this.klineData.oscillatorDifference != null) {
                    range = this.calcExtremes(this.klineData.oscillatorDifference, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 444:
                if (this.klineData.directionBalance != null) {
                    range = this.calcExtremes(this.klineData.directionBalance, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 445:
                if (this.klineData.rangeOscillator != null) {
                    range = this.calcExtremes(this.klineData.rangeOscillator, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 446:
                if (this.klineData.deviationFromAverages != null) {
                    range = this.calcExtremes(this.klineData.deviationFromAverages, 3);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 447:
                if (this.klineData.bollingerBands != null) {
                    range = this.calcExtremes(this.klineData.bollingerBands, 3);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 448:
                if (this.klineData.upDownPercent != null) {
                    range = this.calcExtremes(this.klineData.upDownPercent, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 449:
                if (this.klineData.deviationIndex != null) {
                    range = this.calcExtremes(this.klineData.deviationIndex, 1);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 450:
                if (this.klineData.relativeStrength != null) {
                    range = this.calcExtremes(this.klineData.relativeStrength, 5);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 451:
                if (this.klineData.averageTrueRange != null) {
                    range = this.calcExtremes(this.klineData.averageTrueRange, 4);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 452:
                if (this.klineData.compositeOscillator != null) {
                    range = this.calcExtremes(this.klineData.compositeOscillator, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 453:
                if (this.klineData.momentum != null) {
                    range = this.calcExtremes(this.klineData.momentum, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 454:
                if (this.klineData.directionalAverage != null) {
                    range = this.calcExtremes(this.klineData.directionalAverage, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 455:
                if (this.klineData.upDayPercent != null) {
                    range = this.calcExtremes(this.klineData.upDayPercent, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 456:
                if (this.klineData.changeAverage != null) {
                    range = this.calcExtremes(this.klineData.changeAverage, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 457:
                if (this.klineData.parabolicStop != null) {
                    range = this.calcExtremes(this.klineData.parabolicStop, 3);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                    // The parabolic stop's range is widened to include the price range over the
                    // window.
                    this.klineData.subChartMax = Math.max(this.klineData.subChartMax, this.klineData.maxPrice);
                    this.klineData.subChartMin = Math.min(this.klineData.subChartMin, this.klineData.minPrice);
                }
                break;
            case 458:
                if (this.klineData.rateOfChange != null) {
                    range = this.calcExtremes(this.klineData.rateOfChange, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 459:
                if (this.klineData.moneyFlow != null) {
                    range = this.calcExtremes(this.klineData.moneyFlow, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
                break;
            case 460:
                if (this.klineData.stochastic != null) {
                    range = this.calcExtremes(this.klineData.stochastic, 2);
                    this.maxValue = range[0];
                    this.minValue = range[1];
                    this.klineData.subChartMax = this.maxValue;
                    this.klineData.subChartMin = this.minValue;
                }
        }

    }

    public final ParamSet getKLineData() {
        return this.klineData;
    }

    /**
     * Saves the current chart. The quote is stored under its depthBook when its encoded name is
     * not empty, and an entry holds a copy of klineData with dataCount, the window and the
     * sub-chart range. The cache then turns on only when owner.viewFlags is a code from
     * toPeriodCode. Example: 35081 & 0xff00 is 35072, while -1 gives 0xff00 and leaves it off.
     */
    public final void cacheKLineData() {
        if (this.klineData != null) {
            FuturesNowData quote = this.klineData.quote;
            if (!"".equals(CommonUtils.encodeCompact(quote.depthBook.name))) {
                KLineCacheStore.instance.putKLine(quote.depthBook, quote);
            }

            Log2.debugLogger.debugWithTag("JQuoteDataKLine", "K线缓存，商品名称：" + CommonUtils.encodeCompact(quote.depthBook.name).trim() + "最新价：" + quote.lastPrice);
            KLineCacheEntry entry = new KLineCacheEntry();
            ParamSet snapshot = new ParamSet();
            snapshot.copyFrom(this.klineData);
            entry.store(snapshot, this.dataCount, this.firstIndex, this.lastIndex, this.maxValue, this.minValue);
            KLineCacheStore.instance.putEntry(quote.depthBook, entry);
            this.cacheEnabled = (this.owner.viewFlags & 0xff00) == 35072;
        }

    }

    public final FuturesNowData getCurrentKLine() {
        return this.currentKLine;
    }

    public final int getScreenLoad() {
        return this.screenLoad;
    }

    public final int getCursorOffset() {
        return this.cursorOffset;
    }

    public final int getDataCount() {
        return this.dataCount;
    }

    protected final void clearDataCount() {
        this.dataCount = 0;
    }

    public final int getMaxPeriod() {
        return this.maxPeriod;
    }

    public final int getScreenSize() {
        return this.screenSize;
    }

    public final int getVisibleCount() {
        return this.visibleCount;
    }

    public final boolean isNoData() {
        return this.noData;
    }

    public final void clearNoData() {
        this.noData = false;
    }

    public final int getDataWidth() {
        return this.dataWidth;
    }

    public final float getBarWidth() {
        return this.barWidth;
    }

    /**
     * Marks a request as pending and starts a 10-second wait. Cancelling the old timer first keeps
     * only the newest wait in force, and each call makes a new Timer because a cancelled one
     * cannot schedule again.
     */
    public final void startWaitingTimer() {
        this.waitingReply = true;
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = new java.util.Timer();
        this.timer.schedule(new RefreshTask(this), 10000L);
    }

    /**
     * Runs when the 10-second wait of startWaitingTimer ends without a reply: real-time bars are
     * drawn again.
     */
    static void refresh(KLineController controller) {
        // Once cleared, parseMinuteKLine passes records to processRealtimeKLine again, and
        // isLocked returns false.
        controller.waitingReply = false;
    }

    /** Position of the shown sub-chart indicator in the list KlineView cycles through. */
    public int indicatorIndex = 0;

    /** True while a bar request is unanswered; touches do not scroll the chart meanwhile. */
    public final boolean isLocked() {
        return this.waitingReply;
    }

    /** Drops the computed indicator series, so the next draw computes the chosen one anew. */
    public final void resetIndicatorData() {
        // Only element 0 of each series is dropped. calcExtremes returns its starting pair while
        // that element is null, but updateRangeByType tests the series itself, so it still calls
        // calcExtremes.
        ParamSet data = this.klineData;
        if (data == null) {
            return;
        }
        double[][][] series = {data.deviationIndex, data.gains, data.rangeOscillator, data.directionBalance,
                data.changeAverage, data.momentum, data.moneyFlow, data.directionalAverage, data.upDownPercent,
                data.upDayPercent, data.rateOfChange, data.noiseBias, data.stochastic, data.oscillatorDifference,
                data.tripleSmooth, data.bollingerBands, data.deviationFromAverages, data.smoothedStochastic,
                data.parabolicStop, data.averageTrueRange, data.compositeOscillator, data.relativeStrength};
        for (double[][] each : series) {
            if (each != null && each.length > 0) {
                each[0] = null;
            }
        }
    }

    /**
     * Starts the K-line of the current contract in the chosen period (SyncSettings.cycleType,
     * restored at start): from the cache when it holds one, else from the server.
     */
    public final boolean requestData() {
        // reset runs first, so the cache lookup and the request use the live contract.
        this.reset();
        int period = SyncSettings.cycleType;
        if (this.loadFromCache(this.currentKLine, period)) {
            return true;
        }
        // Pushes of code 250 are dropped until the reply arrives.
        this.historyLoaded = false;
        // Each new chart asks for the newest 350 bars again; a reply sets maxDisplayCount to the
        // count it held, which is not the count wanted for the next period.
        this.maxDisplayCount = 350;
        // Periods 9 and 12 (N minutes, N days) take the mode form (156) as loadFromCache does.
        if (period == 9 || period == 12) {
            return this.owner.requestKLine(period == 9 ? 1 : 0, SyncSettings.minuteDay, 0, 0, this.maxDisplayCount, 0);
        }
        // Other periods use the period form and ask for 350 bars.
        return this.owner.requestKLine(period, 0, 0, this.maxDisplayCount, 0);
    }
}
