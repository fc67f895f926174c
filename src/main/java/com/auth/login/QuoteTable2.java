/*
 * Keeps a page of quote records for a list screen: it parses list, refresh and push replies from a
 * DataInputStream into FuturesNowData rows, and turns those rows into formatted display cells for
 * the columns chosen by a column mode. Replies enter through handlePacket, which routes them by
 * block code and view flags to readSortedList, readQuotes, readWatchUpdate or applyPush. Online,
 * parsed lists are stored in a MarketPoolCache under a market key or under the keys 123456 and
 * 123457, and records is then read back from that cache; offline, rows are matched by code and
 * updated in place. The offset and limit fields mark the visible window whose codes are sent back
 * to the parent through dispatch or updateRange. Push packets are applied only after a list load
 * or cache load has set the dirty flag, so a list must arrive before pushes are merged.
 */
package com.auth.login;

import app.util.CommonUtils;

import android.graphics.Color;
import android.util.Log;

import com.grid.CellGrid;
import com.auth.cache.CacheEntry;
import com.auth.cache.CacheGroup;
import com.auth.cache.CachedPage;
import com.auth.cache.KLineCacheStore;
import com.game.net.login.ConfigTable;
import com.game.net.records.BytePairPacket;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.HistoryInfo;
import com.game.net.records.ItemData;
import com.game.net.records.ObjectReader;
import com.game.net.records.ObjectRecord;
import com.game.net.records.ObjectUpdater;
import com.game.net.records.PacketHeader;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.SettingsBlock;
import com.auth.login.records.SortReplyHeader;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;
import com.game.net.records.SyncSettings;
import com.brivelio.indicator.TimeSchedule;
import com.brilaria.config.DateTime;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.taxis.PriceChangeFormatter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Row data lives in records, and the column layout lives in valueRows and columnWidths. The parent
 * AppConfig supplies the current market, category, view flags and request methods, and it receives
 * code lists for subscription.
 */
public final class QuoteTable2 {
    /**
     * Per-row text of the last-price column from the previous buildRows pass, indexed by row; when
     * the new text differs from the old, the cell is flagged.
     */
    private String[] charWidth;
    /**
     * Sort field from sortFieldFor for the chosen column, or -1 when that column cannot be sorted;
     * readSortedList reads a PacketHeader only when this is 0 or below.
     */
    public int columnType;
    private int totalCount;
    private CellGrid grid;
    /**
     * One width per entry of valueRows; setColumnMode rebuilds it.
     */
    private int[] columnWidths;
    /**
     * Current rows; null until a list is loaded, and set to null again by checkCount, reset(true)
     * or an empty cache page.
     */
    public FuturesNowData[] records = null;
    public int pageType = 0;
    public int pageIndex = 0;
    /**
     * loadAsync and loadCached refuse to serve a page while this is above zero.
     */
    public int pendingLoads = 0;
    private int currentRow = 0;
    /**
     * Sort direction sent with page requests; selectColumn sets it to 1 for action 2 and to 0 for
     * action 3.
     */
    public byte order = 1;
    public boolean visible = true;
    public boolean offline = false;
    private boolean pending = false;
    /**
     * Column mode last passed to setColumnMode, -1 before the first call; mode 8888 turns off
     * server-side sorting in selectColumn.
     */
    private int mode = -1;
    /**
     * Set once a full list has been taken from a reply or from the cache; handlePacket applies
     * push packets (code 250) only while this is true.
     */
    private boolean dirty = false;
    private int savedScrollPosition = 0;
    /**
     * Column type for each display column, with column 0 reserved and skipped by buildRows; it is
     * the same array object held by the trade client's column set or returned by TradeConstants.
     */
    private byte[] valueRows = null;
    private int scrollPosition = 0;
    private int performLineCount = 0;
    private int lineCount = 0;
    private int cellWidth = 0;
    private int firstCellWidth = 0;
    private StringBuffer buf = new StringBuffer();
    /**
     * Last-price text of the most recently built row; columns of type 29 and 30 read it, so they
     * depend on a type-1 column appearing before them.
     */
    private String lasttm = null;
    private boolean ready = false;
    private int savedColumn = 0;
    private int anchorRow = -1;
    private int anchorColumn = -1;
    private boolean locked = false;
    private boolean suspended = false;
    private boolean stale = false;
    private boolean flagged = false;
    private String symbol = "";
    private boolean finished = false;
    /**
     * First visible row, 0-based; setOffset converts a 1-based value.
     */
    private int offset = 0;
    /**
     * End of the visible window, exclusive; applyPush may lower it to the record count.
     */
    private int limit = 0;
    private AppConfig parent;
    /**
     * Cache of parsed lists keyed by market or by the keys 123456 and 123457; online loads go
     * through it and records is read back from it.
     */
    private MarketPoolCache tradeData;

    /**
     * Each table gets its own MarketPoolCache instance, so lists stored by one table are looked up
     * only through that table's tradeData.
     */
    public QuoteTable2(AppConfig val) {
        this.parent = val;
        this.tradeData = new MarketPoolCache();
    }

    // Tells whether the current time lies inside the trading session of the quote
    private boolean checkMarketOpen(int market, FuturesNowData quote) {
        // Returns false when the DataCache slot or the quote is null; otherwise it builds the
        // trading-day schedule for the quote and tests the current time against it.
        boolean open = false;
        ItemData item = new ItemData();
        // If findSlot throws, cached keeps this fresh ItemData, so the check still runs with
        // default slot data instead of returning false.
        ItemData cached = new ItemData();
        try {
            cached = DataCache.getInstance().findSlot(market);
        } catch (Exception e) {
        }
        if (cached != null && quote != null) {
            // The item receives the slot's data; later only item is reloaded from the config
            // table, and the slot object is passed to nothing else.
            item.copyFrom(cached);
            DateTime now = new DateTime();
            now.loadFromNow();
            // The current instant is read before clearTime; if the order were reversed, nowSeconds
            // would equal the day start and almost every session test would fail.
            long nowSeconds = TimeSchedule.toEpochSeconds(now);
            now.clearTime();
            // After clearTime the same DateTime gives midnight of today, which is the day base
            // used by buildRange.
            long dayStart = TimeSchedule.toEpochSeconds(now);
            int weekDay = TimeSchedule.dayOfWeek(now);
            TimeSchedule.buildRange(dayStart, item, quote.askStructCount, weekDay);
            // askStructCount serves as the session type and bidStructCount as a config id; both
            // are used as they come from the quote.
            short sessionType = quote.askStructCount;
            int configId = quote.bidStructCount;
            HistoryInfo schedule = TimeSchedule.buildSchedule(SyncSettings.version, item, sessionType);
            // Only a positive config id replaces the slot data with the config entry chosen by the
            // first schedule's count, and then the schedule is rebuilt from that entry.
            if (configId > 0) {
                int count = schedule.count;
                ConfigTable config = this.parent.getConfigTable(configId);
                if (config != null) {
                    item.loadFrom(config.findItem(count));
                    schedule = TimeSchedule.buildSchedule(SyncSettings.version, item, sessionType);
                }
            }
            long start = schedule.startTime;
            long end = schedule.endTime;
            // The interval is half-open: with start 32400 and end 54000, a now of 32400 counts as
            // open but a now of 54000 does not.
            open = nowSeconds >= start && nowSeconds < end;
        }
        return open;
    }

    /**
     * Returns null for a null input; otherwise returns an array of the same length where each
     * non-null quote becomes a copy of its depth-book code and each null quote stays null.
     */
    private static StockCode[] toCodes(FuturesNowData[] quotes) {
        StockCode[] codes = null;
        if (quotes != null) {
            int length = quotes.length;
            codes = new StockCode[length];
            for (int i = 0; i < length; i++) {
                codes[i] = new StockCode();
                if (quotes[i] != null) {
                    codes[i] = new StockCode();
                    codes[i].copyFrom(quotes[i].depthBook.code);
                } else {
                    codes[i] = null;
                }
            }
            return codes;
        }
        return codes;
    }

    /**
     * Reads a sorted-list reply. A 52 reply to a request without a sort field carries a
     * PacketHeader, with 9 bytes after the 15-byte block header; a sorted one or a 53 reply a
     * 10-byte sort header, read by hand.
     */
    private boolean readSortedList(DataInputStream stream, SettingsBlock block) {
        // Returns false when the reply is empty or belongs to another market, leaving records as
        // checkCount or the earlier state left it; on success, records holds the new list and two
        // notifier messages are sent.
        PacketHeader header = new PacketHeader();
        SortReplyHeader sortHeader = new SortReplyHeader();
        int remaining;
        if (block.detail.code == 52 && this.columnType <= 0) {
            header.read(stream);
            // totalCount takes the header length here and sortHeader.size in the other branch; it
            // is the server's total, not the number of rows read.
            this.totalCount = header.length;
            // Example: a block value of 200 leaves 200 - 15 - 9 = 176 bytes of records to read.
            remaining = block.value - 15 - 9;
        } else {
            try {
                sortHeader.market = stream.readByte();
                sortHeader.category = stream.readByte();
                sortHeader.code = stream.readInt();
                sortHeader.size = stream.readShort();
                sortHeader.precision = stream.readByte();
                sortHeader.decimals = stream.readByte();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.totalCount = sortHeader.size;
            remaining = block.value - 15 - 10;
        }

        // A count of zero or below shows the empty-list message, clears the grid and drops records
        // before returning false.
        if (!this.checkCount(remaining)) {
            return false;
        }
        ArrayList<FuturesNowData> list = new ArrayList<>();
        // Protocol level 2 or below sends ObjectReader records; higher levels send SpriteRecord
        // snapshots, each of which reports its own length.
        if (ProtocolConfig.level <= 2) {
            Vector<ObjectReader> vector = new Vector<>();
            try {
                do {
                    ObjectReader reader = new ObjectReader();
                    reader.read(stream);
                    remaining -= reader.base.length;
                    // A record with length 0 is still added and then ends the loop; a negative
                    // length is neither added nor read past, so the loop stops at the first record
                    // that is not positive.
                    if (reader.base.length >= 0) {
                        vector.addElement(reader);
                    }
                    if (reader.base.length <= 0) {
                        break;
                    }
                } while (remaining != 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int size = vector.size();
            // Drops a reply whose first record's market is not the parent's current market, but
            // only when online, with a current query whose type is not statusCode; this discards
            // late replies after the user has switched markets.
            if (GlobalConfig.connectionState != -1 && !this.offline && this.parent.currentQuery != null
                    && this.parent.currentQuery.type != GlobalConfig.statusCode
                    && vector.elementAt(0).base.contract.code.marketCode != this.parent.currentMarket) {
                return false;
            }
            ObjectReader[] readers = new ObjectReader[size];
            for (int i = 0; i < size; i++) {
                readers[i] = new ObjectReader();
                // The placeholder from the line above is replaced at once by the parsed reader;
                // the converted FuturesNowData is what is kept.
                readers[i] = vector.elementAt(i);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromBook(readers[i]);
                list.add(quote);
            }
            vector.removeAllElements();
        } else {
            Vector<SpriteRecord> vector = new Vector<>();
            // This loop continues while bytes remain and has no guard for zero-length records, so
            // it relies on recordLength being positive.
            do {
                SpriteRecord record = new SpriteRecord();
                record.readFrom(stream);
                vector.addElement(record);
                remaining -= record.recordLength;
            } while (remaining > 0);
            int size = vector.size();
            if (GlobalConfig.connectionState != -1 && !this.offline && this.parent.currentQuery != null
                    && this.parent.currentQuery.type != GlobalConfig.statusCode
                    && vector.elementAt(0).renderer.code.marketCode != this.parent.currentMarket) {
                return false;
            }
            SpriteRecord[] snapshots = new SpriteRecord[size];
            for (int i = 0; i < size; i++) {
                snapshots[i] = new SpriteRecord();
                snapshots[i] = vector.elementAt(i);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromSnapshot(snapshots[i]);
                list.add(quote);
            }
            vector.removeAllElements();
        }

        // The cache key is the current market, or 123457 when the category equals statusCode;
        // applyPush, readQuotes and refreshCache use the same rule.
        int key = this.parent.currentMarket;
        if (this.parent.category == GlobalConfig.statusCode) {
            key = 123457;
        }
        // Online, the list is stored under the key and records is read back through getItems;
        // offline, the parsed list becomes records directly.
        if (!this.offline) {
            this.tradeData.store(key, list);
            this.records = this.tradeData.getItems(key);
        } else {
            this.records = list.toArray(new FuturesNowData[0]);
        }
        Notifier.showMessageRes(1283);
        Notifier.showMessageRes(16);
        return true;
    }

    // Maps a column field type to the sort field sent to the server, -1 if not sortable
    public static int sortFieldFor(int fieldType) {
        switch (fieldType) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 6;
            case 4:
                return 7;
            case 7:
                return 8;
            case 8:
                return 22;
            case 9:
                return 4;
            case 10:
                return 9;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 21;
            case 14:
                return 5;
            case 15:
                return 1;
            case 18:
                return 14;
            case 19:
                return 13;
            case 25:
                return 23;
            case 26:
                return 15;
            case 27:
                return 18;
            case 28:
                return 19;
            case 29:
                return 16;
            case 30:
                return 17;
            case 31:
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Parses a refresh reply into a list, merges it into the cache under key 123456, and reloads
     * records from there; returns false only in the snapshot branch when the view flags' high byte
     * is not 28672.
     */
    private boolean readWatchUpdate(DataInputStream stream, SettingsBlock block) {
        int index = 0;
        ArrayList<FuturesNowData> list = new ArrayList<>();
        if (ProtocolConfig.level > 2) {
            Vector<SpriteRecord> vector = new Vector<>();
            // Only the 15-byte block header is subtracted here; the other branch also subtracts
            // the 2-byte BytePairPacket.
            int remaining = block.value - 15;
            do {
                SpriteRecord record = new SpriteRecord();
                record.readFrom(stream);
                vector.addElement(record);
                remaining -= record.recordLength;
            } while (remaining > 0);
            int size = vector.size();
            SpriteRecord[] snapshots = new SpriteRecord[size];
            // The view check comes after the records have been read, so a rejected reply has still
            // consumed the stream.
            if ((this.parent.viewFlags & 0xff00) != 28672) {
                return false;
            }
            // Unlike the other branch, this one keeps every snapshot and ignores offset and the
            // record count.
            for (; index < size; index++) {
                snapshots[index] = new SpriteRecord();
                snapshots[index] = vector.elementAt(index);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromSnapshot(snapshots[index]);
                list.add(quote);
            }
            vector.removeAllElements();
        } else {
            BytePairPacket packet = new BytePairPacket();
            packet.read(stream);
            int remaining = block.value - 15 - 2;
            // Each update is decoded against symbols taken from the current rows, together with
            // packet.minor, so records should match the rows the server is updating.
            PhoneSymbol[] symbols = this.buildSymbols();
            Vector<ObjectUpdater> vector = new Vector<>();
            do {
                ObjectUpdater updater = new ObjectUpdater();
                updater.readUpdate(stream, packet.minor, symbols);
                remaining -= updater.header.length;
                if (updater.header.length >= 0) {
                    vector.addElement(updater);
                }
            } while (remaining != 0);
            int size = vector.size();
            ObjectUpdater[] updaters = new ObjectUpdater[size];
            int count = this.records != null ? this.records.length : 0;
            // At most count - offset + 1 updates are kept. Example: with 10 records and offset 8,
            // indices 0, 1 and 2 pass (8, 9 and 10 are at most 10), and index 3 stops the loop.
            for (; index < size && this.offset + index <= count; index++) {
                updaters[index] = new ObjectUpdater();
                updaters[index] = vector.elementAt(index);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromQuote(updaters[index]);
                list.add(quote);
            }
            vector.removeAllElements();
        }
        // updateEntries merges into the list already stored under 123456, while readQuotes with
        // tag 1004 replaces that list through store.
        this.tradeData.updateEntries(123456, list);
        this.records = this.tradeData.getItems(123456);
        return true;
    }

    /**
     * Synchronized with buildRows and refreshCache, so a push does not change rows while cells are
     * being built. Returns true when the push was consumed, and false when no records exist yet.
     */
    private synchronized boolean applyPush(DataInputStream stream, SettingsBlock block) {
        boolean updated = false;
        // With no records, nothing is read from the stream and the push is ignored.
        if (this.records != null) {
            int remaining = block.value - 15;
            // A block holding only its 15-byte header counts as a successful, empty update.
            if (remaining == 0) {
                updated = true;
            } else {
                ArrayList<FuturesNowData> list = new ArrayList<>();
                if (ProtocolConfig.level <= 2) {
                    Vector<ObjectRecord> vector = new Vector<>(15);
                    do {
                        ObjectRecord record = new ObjectRecord();
                        record.read(stream);
                        vector.addElement(record);
                        remaining -= record.length;
                    } while (remaining != 0);
                    int size = vector.size();
                    // One scratch ObjectRecord is refilled field by field for each pushed record,
                    // so each FuturesNowData built from it takes the values of that pass only.
                    ObjectRecord update = new ObjectRecord();
                    int count = this.records != null ? this.records.length : 0;
                    for (int i = 0; i < size; i++) {
                        ObjectRecord source = vector.elementAt(i);
                        update.length = source.length;
                        update.header.copyFrom(source.header);
                        update.category = source.category;
                        update.mask = source.mask;
                        update.ownerId = source.ownerId;
                        update.param = source.param;
                        update.scaleX = source.scaleX;
                        update.scaleY = source.scaleY;
                        update.scaleZ = source.scaleZ;
                        update.speed = source.speed;
                        update.offsetX = source.offsetX;
                        update.offsetY = source.offsetY;
                        update.offsetZ = source.offsetZ;
                        update.time1 = source.time1;
                        update.time2 = source.time2;
                        update.ratio = source.ratio;
                        update.time3 = source.time3;
                        update.time4 = source.time4;
                        update.rangeA = source.rangeA;
                        update.rangeB = source.rangeB;
                        update.weight = source.weight;
                        update.groupCount = source.groupCount;
                        update.groupsA = source.groupsA;
                        update.groupsB = source.groupsB;
                        // Pushed records map by position: the i-th record belongs to row offset +
                        // i. The row is updated only when its code matches, but a fresh quote goes
                        // to the cache list whenever the index is within the records.
                        int index = this.offset + i;
                        if (index < count) {
                            if (this.records[index].depthBook.code.isSameCode(update.header)) {
                                this.records[index].applyUpdate(update);
                            }
                            FuturesNowData quote = new FuturesNowData();
                            quote.applyUpdate(update);
                            list.add(quote);
                        }
                    }
                    vector.removeAllElements();
                } else {
                    Vector<SpriteRecord> vector = new Vector<>();
                    do {
                        SpriteRecord record = new SpriteRecord();
                        record.readFrom(stream);
                        vector.addElement(record);
                        remaining -= record.recordLength;
                    } while (remaining > 0);
                    int size = vector.size();
                    SpriteRecord snapshot = new SpriteRecord();
                    int length = this.records.length;
                    for (int i = 0; i < size; i++) {
                        snapshot.copyFrom(vector.elementAt(i));
                        // The limit field itself is lowered to the record count, so the clamp
                        // stays in effect for later getSnapshots and snapshotRange calls.
                        if (this.offset < length) {
                            if (this.limit > length) {
                                this.limit = length;
                            }
                            // In this branch each snapshot is matched by code against every row of
                            // the window rather than by position, so the order of pushed snapshots
                            // does not matter.
                            for (int index = this.offset; index < this.limit; index++) {
                                if (this.records[index].depthBook.code.isSameCode(snapshot.renderer.code)) {
                                    this.records[index].mergeSnapshot(snapshot);
                                }
                            }
                            FuturesNowData quote = new FuturesNowData();
                            quote.mergeSnapshot(snapshot);
                            list.add(quote);
                        }
                    }
                    vector.removeAllElements();
                }
                // The merged list is sent to the cache matching the view: the market key (or
                // 123457) for view 34816, and 123456 for view 28672; for any other view only the
                // rows in records change.
                if ((this.parent.viewFlags & 0xff00) == 34816) {
                    int market = this.parent.currentMarket;
                    int key = this.parent.category == GlobalConfig.statusCode ? 123457 : market;
                    this.tradeData.refresh(key, list);
                } else if ((this.parent.viewFlags & 0xff00) == 28672) {
                    this.tradeData.refresh(123456, list);
                }
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Returns true when count is positive. Otherwise it picks a name for the message in this
     * order: a fixed text for viewType -2, the symbol when offline, the parent's display name, and
     * then the current query's name, where a failure keeps the default.
     */
    private boolean checkCount(int count) {
        boolean valid;
        if (count <= 0) {
            String name = "数据";
            if (this.parent.viewType == -2) {
                name = "主力行情";
            } else if (this.offline) {
                name = this.symbol;
            } else if (this.parent.useDisplayName()) {
                name = this.parent.displayName;
            } else {
                try {
                    name = this.parent.currentQuery.name;
                } catch (Exception e) {
                }
            }
            // The message is the escaped prefix, the chosen name, and the escaped suffix; a null
            // or empty name falls back to the default text.
            Notifier.showMessage("\u5f53\u524d\u65e0" + (name == null || name.equals("") ? "数据" : name) + "\uff01");
            // The grid is blanked and records dropped before returning, so the screen shows no
            // stale rows for an empty reply.
            this.clearCells();
            this.records = null;
            Notifier.showMessageRes(6);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns the codes of the visible window from offset to limit, with the count capped at the
     * record count, or null when there are no records. Example: 30 records, offset 20 and limit 40
     * give an array of 20 where slots 0–9 hold the codes of rows 20–29 and slots 10–19 stay null.
     */
    private StockCode[] getSnapshots() {
        FuturesNowData[] current = this.records;
        if (current != null) {
            int length = current.length;
            int count = this.limit - this.offset;
            if (count > length) {
                count = length;
            }
            StockCode[] codes = new StockCode[count];
            for (int i = 0; i < count; i++) {
                int index = this.offset + i;
                if (index >= length) {
                    break;
                }
                codes[i] = new StockCode();
                if (current[index] != null) {
                    codes[i] = new StockCode();
                    codes[i].copyFrom(current[index].depthBook.code);
                } else {
                    codes[i] = null;
                }
            }
            return codes;
        }
        return null;
    }

    /**
     * Row 0 is the header and is left as is; every body cell gets empty text and black color.
     */
    private void clearCells() {
        if (this.grid != null) {
            int columns = this.grid.getColumnCount();
            int rows = this.grid.getRowCount();
            for (int row = 1; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    this.grid.cells[row][column].style.setText("");
                    this.grid.cells[row][column].style.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Builds one PhoneSymbol per row from its depth book, keeps null rows as null, and returns
     * null when there are no records; it has the same shape as toCodes.
     */
    private PhoneSymbol[] buildSymbols() {
        PhoneSymbol[] symbols = null;
        FuturesNowData[] current = this.records;
        if (current != null) {
            int length = current.length;
            symbols = new PhoneSymbol[length];
            for (int i = 0; i < length; i++) {
                symbols[i] = new PhoneSymbol();
                if (current[i] != null) {
                    symbols[i] = new PhoneSymbol();
                    symbols[i].copyFrom(current[i].depthBook);
                } else {
                    symbols[i] = null;
                }
            }
            return symbols;
        }
        return symbols;
    }

    // Builds the display cells of the rows from start up to end; column 0 is skipped
    public final synchronized ArrayList buildRows(int start, int end) {
        // valueRows must be set by setColumnMode first. Returns null when there are no records;
        // otherwise returns one cell array per built row, each of length columnCount - 1, holding
        // columns 1 and up.
        int columnCount = this.valueRows.length;
        // One scratch quote is refilled for each row, so the cells are built from a copy and the
        // stored row is never changed here.
        FuturesNowData quote = new FuturesNowData();
        if (this.records != null) {
            int recordCount = this.records.length;
            ArrayList<PriceChangeFormatter[]> list = new ArrayList<>();
            // When the record count changes, the previous texts are dropped, so no cell is flagged
            // on the first pass after a new list.
            if (this.charWidth == null || this.charWidth.length != recordCount) {
                this.charWidth = new String[recordCount];
            }
            // The end index is exclusive and is also capped at the record count. Example: start 10
            // and end 30 with 25 records build rows 10–24.
            for (int row = start; row < end && row < recordCount; row++) {
                quote.copyFrom(this.records[row]);
                byte decimals = quote.depthBook.digits;
                ItemData item = DataCache.getInstance().findSlot(quote.depthBook.code.marketCode);
                // A row whose market has no DataCache slot adds nothing to the list, so list
                // positions can then differ from row - start.
                if (item != null) {
                    // Kind 0 markets show volumes divided by the unit through formatLargeNumber;
                    // other kinds show raw values, and several derived columns show " -".
                    int scaleType = AppConfig.getKind(item.quality);
                    float basePrice;
                    // Kind 1 prefers the previous settlement and falls back to the settlement
                    // price; other kinds do the reverse. Example: kind 1 with prevSettle 0 and
                    // settlePrice 3500 uses a base of 3500.
                    if (AppConfig.getKind(item.quality) == 1) {
                        basePrice = quote.prevSettle;
                        if (basePrice == 0.0F) {
                            basePrice = quote.settlePrice;
                        }
                    } else {
                        basePrice = quote.settlePrice;
                        if (basePrice == 0.0F) {
                            basePrice = quote.prevSettle;
                        }
                    }
                    // The item's option value divides volumes in the kind 0 columns and the level
                    // totals in columns 29 and 30.
                    short unit = item.option;
                    PriceChangeFormatter[] cells = new PriceChangeFormatter[columnCount - 1];
                    for (int column = 1; column < columnCount; column++) {
                        int cellIndex = column - 1;
                        // The shared buffer is emptied for each column; it is a field, which is
                        // one reason this method is synchronized.
                        this.buf.delete(0, this.buf.length());
                        cells[cellIndex] = new PriceChangeFormatter();
                        // Cases that end in continue set their own text (or none), while cases
                        // that end in break share the setText after the switch.
                        switch (this.valueRows[column]) {
                            case 0: {
                                // The encoded name goes into buf, but continue skips setText, so
                                // this cell keeps no text.
                                this.buf.append(CommonUtils.encodeCompact(quote.depthBook.name));
                                continue;
                            }
                            case 1: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.lastPrice, basePrice, decimals));
                                cells[cellIndex].setText(this.buf.toString());
                                // The cell is flagged only when an earlier text exists for this
                                // row and differs from the new one, so a row's first build is
                                // never flagged.
                                if (!this.buf.toString().equals(this.charWidth[row]) && this.charWidth[row] != null) {
                                    cells[cellIndex].setFlag(true);
                                }
                                // lasttm carries this row's last-price text into columns 29 and 30
                                // of the same row.
                                this.lasttm = this.buf.toString();
                                this.charWidth[row] = this.buf.toString();
                                continue;
                            }
                            case 2: {
                                float change = quote.lastPrice - basePrice;
                                this.buf.append(CommonUtils.formatFloat(change, decimals));
                                // The prefix is '+', '-' or a space depending on the sign of the
                                // change.
                                if (change > 0.0F) {
                                    this.buf.insert(0, '+');
                                } else if (change < 0.0F) {
                                    this.buf.insert(0, '-');
                                } else {
                                    this.buf.insert(0, ' ');
                                }
                                // A zero base or zero last price makes the change meaningless, so
                                // the whole text becomes " -".
                                if (basePrice == 0.0F || quote.lastPrice == 0.0F) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 3:
                                // Shows the top bid level's price relative to the base, or " -"
                                // when there are no bids or level 0 is missing; case 4 does the
                                // same for asks.
                                if (quote.bidCount != 0) {
                                    if (quote.bidLevels[0] != null) {
                                        this.buf.append(CommonUtils.formatSignedDelta(quote.bidLevels[0].price, basePrice, decimals));
                                    } else {
                                        this.buf.append(" -");
                                    }
                                } else {
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 4:
                                if (quote.askCount != 0) {
                                    if (quote.askLevels[0] != null) {
                                        this.buf.append(CommonUtils.formatSignedDelta(quote.askLevels[0].price, basePrice, decimals));
                                    } else {
                                        this.buf.append(" -");
                                    }
                                } else {
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 5:
                                if (quote.bidCount != 0) {
                                    if (quote.bidLevels[0] != null) {
                                        if (scaleType == 0) {
                                            // For kind 0 the top-level volume is divided by the
                                            // unit first. Example: volume 500 and unit 10 pass 50
                                            // to formatLargeNumber.
                                            this.buf.append(CommonUtils.formatLargeNumber((int) quote.bidLevels[0].volume / unit, 0, true, 1));
                                        } else {
                                            this.buf.append(String.valueOf(quote.bidLevels[0].volume));
                                        }
                                    } else {
                                        this.buf.append(" -");
                                        // A missing level shows " -" in yellow.
                                        cells[cellIndex].setColor(Color.YELLOW);
                                    }
                                } else {
                                    this.buf.append(" -");
                                    cells[cellIndex].setColor(Color.YELLOW);
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 6:
                                if (quote.askCount != 0) {
                                    if (quote.askLevels[0] != null) {
                                        if (scaleType == 0) {
                                            this.buf.append(CommonUtils.formatLargeNumber((int) quote.askLevels[0].volume / unit, 0, true, 1));
                                        } else {
                                            this.buf.append(String.valueOf(quote.askLevels[0].volume));
                                        }
                                    } else {
                                        this.buf.append(" -");
                                        cells[cellIndex].setColor(Color.YELLOW);
                                    }
                                } else {
                                    this.buf.append(" -");
                                    cells[cellIndex].setColor(Color.YELLOW);
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 7:
                                if (scaleType == 0) {
                                    // Here the unit is passed as formatLargeNumber's last argument
                                    // instead of dividing the volume beforehand.
                                    this.buf.append(CommonUtils.formatLargeNumber(quote.totalHand, 0, true, unit));
                                } else {
                                    this.buf.append(String.valueOf(quote.totalHand));
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 8: {
                                this.buf.append(String.valueOf(quote.totalOpenInterest));
                                break;
                            }
                            case 9: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.spread, basePrice, decimals));
                                break;
                            }
                            case 10: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.openPrice, basePrice, decimals));
                                break;
                            }
                            case 11: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.highPrice, basePrice, decimals));
                                break;
                            }
                            case 12: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.lowPrice, basePrice, decimals));
                                break;
                            }
                            case 13: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.prevSettle, basePrice, decimals));
                                break;
                            }
                            case 14:
                                if (scaleType == 0) {
                                    this.buf.append(CommonUtils.formatLargeNumber((int) quote.currentHand / unit, 0, true, 1));
                                } else {
                                    this.buf.append(quote.currentHand);
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 15: {
                                float change = quote.lastPrice - basePrice;
                                // Percent change with two decimals. Example: last 3535 and base
                                // 3500 give 35/3500*100 = 1.00 with a '+' prefix.
                                this.buf.append(CommonUtils.formatFloat(change / basePrice * 100.0F, 2));
                                if (change > 0.0F) {
                                    this.buf.insert(0, '+');
                                } else if (change < 0.0F) {
                                    this.buf.insert(0, '-');
                                } else {
                                    this.buf.insert(0, ' ');
                                }
                                // Unlike case 2, a non-zero last price with a zero base would
                                // otherwise divide by zero, and both cases end up as " -".
                                if (quote.lastPrice == 0.0F || basePrice == 0.0F) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 16: {
                                this.buf.append(CommonUtils.decodeUtf8Trimmed(quote.depthBook.code.productCode));
                                break;
                            }
                            case 17: {
                                DateTime time = new DateTime();
                                time.setFromPacked(quote.updateTime);
                                this.buf.append(time.formatTime());
                                break;
                            }
                            case 18: {
                                cells[cellIndex].setColor(-7);
                                float range = quote.highPrice - quote.lowPrice;
                                // Range over base in percent. Example: high 3600, low 3500 and
                                // base 3500 give 2.86. A zero high or zero base shows " -".
                                this.buf.append(CommonUtils.formatFloat(range / basePrice * 100.0F, 2));
                                if (quote.highPrice == 0.0F || basePrice == 0.0F) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 19: {
                                cells[cellIndex].setColor(-16588044);
                                this.buf.append(' ');
                                if (scaleType == 0) {
                                    // Turnover is shown only for kind 0 markets; the others
                                    // replace the whole text, including the leading space, with "
                                    // -".
                                    this.buf.append(CommonUtils.formatLargeNumber(quote.totalTurnover, decimals, false, unit));
                                } else {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 20:
                                cells[cellIndex].setColor(Color.YELLOW);
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    // Change in open interest, total minus previous; kind 0
                                    // markets show " -".
                                    this.buf.append(String.valueOf(quote.totalOpenInterest - quote.prevOpenInterest));
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            case 21:
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    this.buf.append(' ');
                                    // Uses integer division by 2. Example: totalHand 100 and an
                                    // open-interest change of 20 give 60 here and 40 in case 22.
                                    this.buf.append(String.valueOf((quote.totalHand + (quote.totalOpenInterest - quote.prevOpenInterest)) / 2L));
                                }
                                cells[cellIndex].setColor(Color.YELLOW);
                                break;
                            case 22:
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    this.buf.append(' ');
                                    this.buf.append(String.valueOf((quote.totalHand - (quote.totalOpenInterest - quote.prevOpenInterest)) / 2L));
                                }
                                cells[cellIndex].setColor(Color.YELLOW);
                                break;
                            case 23: {
                                // Computed from the current hand and the stored
                                // openInterestChange; a result that prints as " 0" is shown as "
                                // -", just as in cases 24 and 25.
                                long value = (quote.currentHand + quote.openInterestChange) / 2L;
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    this.buf.append(' ');
                                    this.buf.append(String.valueOf(value));
                                }
                                if (this.buf.toString().equals(" 0")) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setColor(Color.YELLOW);
                                break;
                            }
                            case 24: {
                                long value = (quote.currentHand - quote.openInterestChange) / 2L;
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    this.buf.append(' ');
                                    this.buf.append(String.valueOf(value));
                                }
                                if (this.buf.toString().equals(" 0")) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setColor(Color.YELLOW);
                                break;
                            }
                            case 25:
                                if (scaleType == 0) {
                                    this.buf.append(" -");
                                } else {
                                    this.buf.append(' ');
                                    this.buf.append(String.valueOf(quote.openInterestChange));
                                }
                                if (this.buf.toString().equals(" 0")) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setColor(Color.YELLOW);
                                break;
                            case 26: {
                                // The sign reflects the ratio relative to 1, not the sign of the
                                // number; text that ends up as "-0.00" is replaced by " -".
                                if (quote.volumeRatio > 1.0F) {
                                    this.buf.append("+");
                                } else if (quote.volumeRatio == 1.0F) {
                                    this.buf.append(" ");
                                } else {
                                    this.buf.append("-");
                                }
                                this.buf.append(CommonUtils.formatFloat(quote.volumeRatio, 2));
                                if (this.buf.toString().equals("-0.00")) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.append(" -");
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 27: {
                                cells[cellIndex].setColor(Color.GREEN);
                                this.buf.append(' ');
                                if (scaleType == 0) {
                                    // Inner volume is green and outer volume (case 28) is red;
                                    // kind 0 formats with the unit, while other kinds truncate to
                                    // a whole number.
                                    this.buf.append(CommonUtils.formatLargeNumber(quote.innerVolume, 0, true, unit));
                                } else {
                                    this.buf.append((long) quote.innerVolume);
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 28: {
                                cells[cellIndex].setColor(Color.RED);
                                this.buf.append(' ');
                                if (scaleType == 0) {
                                    this.buf.append(CommonUtils.formatLargeNumber(quote.outerVolume, 0, true, unit));
                                } else {
                                    this.buf.append((long) quote.outerVolume);
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 29: {
                                // Sums the volume of every present bid and ask level, each side
                                // divided by the unit, and shows (bid - ask) / (bid + ask) * 100.
                                // Example: 300 and 100 give 50.00 with a '+' prefix.
                                long bidTotal = 0L;
                                long bidVolume;
                                if (quote.bidCount != 0) {
                                    for (int level = 0; level < quote.bidCount; level++) {
                                        if (quote.bidLevels[level] != null) {
                                            bidTotal += quote.bidLevels[level].volume;
                                        }
                                    }
                                    bidVolume = bidTotal / unit;
                                } else {
                                    bidVolume = 0L;
                                }
                                long askVolume;
                                if (quote.askCount != 0) {
                                    long askTotal = 0L;
                                    for (int level = 0; level < quote.askCount; level++) {
                                        if (quote.askLevels[level] != null) {
                                            askTotal += quote.askLevels[level].volume;
                                        }
                                    }
                                    askVolume = askTotal / unit;
                                } else {
                                    askVolume = 0L;
                                }
                                // When the last-price text was " -" and both sides are empty, the
                                // row shows " -" instead of a ratio.
                                if (this.lasttm.equals(" -") && bidVolume == 0L && askVolume == 0L) {
                                    this.buf.append(" -");
                                } else {
                                    double difference = bidVolume - askVolume;
                                    double total = bidVolume + askVolume;
                                    if (total != 0.0) {
                                        this.buf.append(CommonUtils.formatFloat((float) (difference / total) * 100.0F, 2));
                                    } else {
                                        this.buf.append(" -");
                                    }
                                }
                                if (this.lasttm.equals(" -") && bidVolume == 0L && askVolume == 0L) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                } else {
                                    int sign = (int) (bidVolume - askVolume);
                                    if (sign > 0) {
                                        this.buf.insert(0, '+');
                                    } else if (sign < 0) {
                                        this.buf.insert(0, '-');
                                    } else {
                                        // Equal, non-empty sides show " 0.00" instead of a signed
                                        // value.
                                        this.buf.delete(0, this.buf.length());
                                        this.buf.insert(0, " 0.00");
                                    }
                                }
                                cells[cellIndex].setText(this.buf.toString());
                                continue;
                            }
                            case 30: {
                                // Same level totals as case 29, but shows the raw difference.
                                // Example: bid 300 and ask 100 give "+200"; equal sides give " 0".
                                long bidTotal = 0L;
                                long bidVolume;
                                if (quote.bidCount != 0) {
                                    for (int level = 0; level < quote.bidCount; level++) {
                                        if (quote.bidLevels[level] != null) {
                                            bidTotal += quote.bidLevels[level].volume;
                                        }
                                    }
                                    bidVolume = bidTotal / unit;
                                } else {
                                    bidVolume = 0L;
                                }
                                long askVolume;
                                if (quote.askCount != 0) {
                                    long askTotal = 0L;
                                    for (int level = 0; level < quote.askCount; level++) {
                                        if (quote.askLevels[level] != null) {
                                            askTotal += quote.askLevels[level].volume;
                                        }
                                    }
                                    askVolume = askTotal / unit;
                                } else {
                                    askVolume = 0L;
                                }
                                if (this.lasttm.equals(" -") && bidVolume == 0L && askVolume == 0L) {
                                    this.buf.append(" -");
                                } else {
                                    int difference = (int) (bidVolume - askVolume);
                                    this.buf.append(Integer.toString(difference));
                                }
                                if (this.lasttm.equals(" -") && bidVolume == 0L && askVolume == 0L) {
                                    this.buf.delete(0, this.buf.length());
                                    this.buf.insert(0, " -");
                                    break;
                                }
                                int sign = (int) (bidVolume - askVolume);
                                if (sign > 0) {
                                    this.buf.insert(0, '+');
                                    break;
                                }
                                if (sign < 0) {
                                    this.buf.insert(0, '-');
                                    break;
                                }
                                this.buf.delete(0, this.buf.length());
                                this.buf.insert(0, " 0");
                                break;
                            }
                            case 31: {
                                this.buf.append(CommonUtils.formatSignedDelta(quote.settlePrice, basePrice, decimals));
                                break;
                            }
                            default:
                                continue;
                        }
                        // Shared exit for the cases that end in break, which only fill buf.
                        cells[cellIndex].setText(this.buf.toString());
                    }
                    // One array per built row; its cell i belongs to column i + 1.
                    list.add(cells);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * The scroll position is saved before the switch. Each mode takes the trade client's
     * configured column set when it exists, and otherwise the matching TradeConstants map;
     * unlisted modes fall back to the set used by mode 0.
     */
    public final void setColumnMode(int mode) {
        this.savedScrollPosition = this.scrollPosition;
        this.mode = mode;
        switch (mode) {
            case 0:
            case 5:
            case 8:
            case 9:
            case 11:
                if (GlobalConfig.getTradeClient().futureTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().futureTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap1();
                break;
            case 1:
            case 4:
            case 6:
            case 7:
                if (GlobalConfig.getTradeClient().stockTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().stockTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap2();
                break;
            case 2:
                if (GlobalConfig.getTradeClient().forexTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().forexTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap4();
                break;
            case 3:
            case 10:
                if (GlobalConfig.getTradeClient().indexTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().indexTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap3();
                break;
            case 8888:
                // The watch list takes the headers set as "自选" (selfTaxis) in JQuoteTaxisTitleSetUp.
                if (GlobalConfig.getTradeClient().selfTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().selfTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap5();
                break;
            default:
                if (GlobalConfig.getTradeClient().futureTaxis.availableColumns != null) {
                    this.valueRows = GlobalConfig.getTradeClient().futureTaxis.availableColumns;
                    break;
                }
                this.valueRows = TradeConstants.getFieldMap1();
                break;
        }

        // Column 0 gets firstCellWidth and every other column gets cellWidth; the width array
        // always matches the new valueRows length.
        this.columnWidths = new int[this.valueRows.length];
        int length = this.valueRows.length;
        for (int i = 1; i < length; i++) {
            this.columnWidths[i] = this.cellWidth;
        }
        this.columnWidths[0] = this.firstCellWidth;
    }

    public final void setSymbol(String val) {
        this.symbol = val;
    }

    /**
     * Only when val is false, steps back one page once the current page has no rows left. Example:
     * codeRowCount 10, 20 watched rows and pageIndex 2 give 20 - 20 = 0, so pageIndex becomes 1.
     */
    public final void trimPage(boolean val) {
        if (!val) {
            int size = this.parent.records.size();
            if (size - QueryConfig.codeRowCount * this.pageIndex <= 0) {
                this.pageIndex--;
                // The page index never goes below 0, and records is dropped only when the parent
                // list is empty.
                if (this.pageIndex < 0) {
                    this.pageIndex = 0;
                    if (size == 0) {
                        this.records = null;
                    }
                }
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Always returns true. Parses a refresh reply and then stores it in the cache when online, or
     * copies matching rows in place when offline.
     */
    public final boolean readQuotes(DataInputStream stream, SettingsBlock block) {
        ArrayList<FuturesNowData> list = new ArrayList<>();
        if (ProtocolConfig.level <= 2) {
            BytePairPacket packet = new BytePairPacket();
            packet.read(stream);
            int remaining = block.value - 15 - 2;
            // As in readWatchUpdate, the level 2 and below format decodes updates against symbols
            // from the current rows.
            PhoneSymbol[] symbols = this.buildSymbols();
            Vector<ObjectUpdater> vector = new Vector<>();
            do {
                ObjectUpdater updater = new ObjectUpdater();
                updater.readUpdate(stream, packet.minor, symbols);
                remaining -= updater.header.length;
                if (updater.header.length >= 0) {
                    vector.addElement(updater);
                }
            } while (remaining != 0);
            int size = vector.size();
            ObjectUpdater[] updaters = new ObjectUpdater[size];
            int count = this.records != null ? this.records.length : 0;
            // Same bound as in readWatchUpdate: at most count - offset + 1 updates are kept.
            for (int i = 0; i < size && this.offset + i <= count; i++) {
                updaters[i] = new ObjectUpdater();
                updaters[i] = vector.elementAt(i);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromQuote(updaters[i]);
                list.add(quote);
            }
            vector.removeAllElements();
        } else {
            Vector<SpriteRecord> vector = new Vector<>();
            int remaining = block.value - 15;
            do {
                SpriteRecord record = new SpriteRecord();
                record.readFrom(stream);
                vector.addElement(record);
                remaining -= record.recordLength;
            } while (remaining > 0);
            int size = vector.size();
            SpriteRecord[] snapshots = new SpriteRecord[size];
            // This branch needs records to be non-null, because its length bounds the index.
            int length = this.records.length;
            for (int i = 0; i < size; i++) {
                int index = this.offset + i;
                // For replies other than tag 1003 in view 28672, rows map from index 0 instead of
                // from the window offset, so the whole list is refreshed.
                if (block.detail.tag != 1003 && (this.parent.viewFlags & 0xff00) == 28672) {
                    index = i;
                }
                // Snapshots past the last row end the loop, so extra entries in the reply are
                // ignored.
                if (index >= length) {
                    break;
                }
                snapshots[i] = new SpriteRecord();
                snapshots[i] = vector.elementAt(i);
                FuturesNowData quote = new FuturesNowData();
                quote.copyFromSnapshot(snapshots[i]);
                list.add(quote);
            }
            vector.removeAllElements();
        }

        if (!this.offline) {
            int key = this.parent.currentMarket;
            // Tag 1004 replaces the list under 123456; this matches submitRows and pushRecords,
            // which dispatch with tag 1004. Other tags are merged under the market key.
            if (block.detail.tag == 1004) {
                this.tradeData.store(123456, list);
                key = 123456;
            } else {
                if (this.parent.category == GlobalConfig.statusCode) {
                    key = 123457;
                }
                this.tradeData.updateEntries(key, list);
            }
            this.records = this.tradeData.getItems(key);
        } else {
            // Offline, each row takes the data of every parsed quote with the same code; this
            // compares every row with every quote.
            int count = this.records != null ? this.records.length : 0;
            for (int i = 0; i < count; i++) {
                for (FuturesNowData quote : list) {
                    if (this.records[i].depthBook.code.isSameCode(quote.depthBook.code)) {
                        this.records[i].copyFrom(quote);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false for null, and true for an empty vector without a request. A non-empty vector
     * replaces records unless a refresh is pending, clears that flag, and then either reuses the
     * 123456 cache list or dispatches the codes with tag 1004.
     */
    public final boolean submitRows(Vector val) {
        boolean submitted = false;
        if (val != null) {
            if (val.size() > 0) {
                if (!this.parent.pendingRefresh) {
                    this.copyRows(val);
                }
                this.parent.pendingRefresh = false;
                if (!this.finished && !this.parent.isNetworkBusy()) {
                    boolean restored;
                    FuturesNowData[] cached;
                    // A non-empty 123456 cache list is used only when not finished, the network is
                    // not busy and records already exist; this path returns false without
                    // dispatching.
                    if (this.records != null && (cached = this.tradeData.getItems(123456)).length > 0) {
                        this.records = cached;
                        restored = true;
                    } else {
                        restored = false;
                    }
                    if (restored) {
                        Notifier.showMessageRes(1283);
                        return submitted;
                    }
                }
                // If records is null here, toCodes gives null and that null is dispatched.
                this.parent.dispatch(toCodes(this.records), 0, 1004);
            }
            submitted = true;
        }
        return submitted;
    }

    /**
     * Returns false when offline or when the cache holds nothing for the key; otherwise it
     * replaces records with the cached list. The key follows the same 123457 rule as the list
     * loads.
     */
    public final synchronized boolean refreshCache(short market, byte category) {
        int code = market;
        boolean refreshed = false;
        if (!this.offline) {
            int key = category == GlobalConfig.statusCode ? 123457 : code;
            FuturesNowData[] cached = this.tradeData.getItems(key);
            if (cached.length > 0) {
                this.records = cached;
                refreshed = true;
            }
        }
        return refreshed;
    }

    /**
     * Serves pages 0 to 4 from the list cache when rows are at least columns, no load is pending
     * and the table is not suspended. Returns true only when every code has both a cached quote
     * and a cached symbol.
     */
    public final boolean loadAsync(short market, byte category, int page) {
        boolean loaded = false;
        if (page + 1 <= 5 && QueryConfig.codeRowCount >= QueryConfig.codeColumnCount && this.pendingLoads <= 0
                && !this.suspended) {
            StockCode[] codes = KLineCacheStore.instance.listCache.load(market, category, page);
            // With no cached code list the rows are dropped; with a partial list nothing changes
            // and false is returned.
            if (codes != null) {
                int length = codes.length;
                FuturesNowData[] quotes = new FuturesNowData[length];
                PhoneSymbol[] symbols = new PhoneSymbol[length];
                boolean complete = true;
                for (int i = 0; i < length; i++) {
                    quotes[i] = KLineCacheStore.instance.findQuote(codes[i]);
                    symbols[i] = KLineCacheStore.instance.findSymbol(codes[i]);
                    if (quotes[i] == null || symbols[i] == null) {
                        complete = false;
                        break;
                    }
                }
                if (complete) {
                    this.records = null;
                    this.records = quotes;
                    this.totalCount = KLineCacheStore.instance.listCache.getTotal(market, category);
                    this.parent.updateRows(codes, 1);
                    // A page served from the cache counts as loaded, so later push packets are
                    // applied to it.
                    this.dirty = true;
                    loaded = true;
                }
            } else {
                this.records = null;
            }
        }
        return loaded;
    }

    /**
     * Like loadAsync, but it reads a sorted page by sort type and order, skips the suspended
     * check, and also requires a fresh page.
     */
    public final boolean loadCached(short market, int page, int sortType, int sortOrder) {
        boolean loaded;
        if (page + 1 > 5) {
            loaded = false;
        } else if (QueryConfig.codeRowCount < QueryConfig.codeColumnCount) {
            loaded = false;
        } else if (this.pendingLoads > 0) {
            loaded = false;
        } else {
            boolean incomplete = false;
            CachedPage cachedPage = KLineCacheStore.instance.findPage(market, page, sortType, sortOrder);
            if (cachedPage == null) {
                loaded = false;
            } else {
                StockCode[] codes = cachedPage.getCodes();
                if (codes != null) {
                    int length = codes.length;
                    FuturesNowData[] quotes = new FuturesNowData[length];
                    PhoneSymbol[] symbols = new PhoneSymbol[length];
                    for (int i = 0; i < length; i++) {
                        quotes[i] = KLineCacheStore.instance.findQuote(codes[i]);
                        symbols[i] = KLineCacheStore.instance.findSymbol(codes[i]);
                        if (quotes[i] == null || symbols[i] == null) {
                            incomplete = true;
                            break;
                        }
                    }
                    long cachedAt = cachedPage.getTimestamp();
                    long now = System.currentTimeMillis();
                    // cached pages are used for at most three minutes
                    if (now - cachedAt <= 180000L && !incomplete) {
                        this.records = null;
                        this.records = quotes;
                        this.totalCount = cachedPage.getTotal();
                        this.parent.updateRows(codes, 1);
                        this.dirty = true;
                        return true;
                    }
                } else {
                    // A page with no code list drops the rows but still returns false.
                    this.records = null;
                }
                loaded = false;
            }
        }
        return loaded;
    }

    /**
     * Converts a 1-based position to 0-based. Example: 11 becomes 10, while 0 or a negative value
     * is kept as is.
     */
    public final void setOffset(int val) {
        this.offset = val > 0 ? val - 1 : val;
    }

    /**
     * Replaces records with copies of the vector's elements, each of which must be a
     * FuturesNowData, and prints each encoded name to standard output.
     */
    public final void copyRows(Vector val) {
        int size = val.size();
        this.records = null;
        this.records = new FuturesNowData[size];
        for (int i = 0; i < size; i++) {
            FuturesNowData quote = (FuturesNowData) val.elementAt(i);
            System.out.println("======copy=======" + CommonUtils.encodeCompact(quote.depthBook.name));
            this.records[i] = new FuturesNowData();
            this.records[i].copyFrom(quote);
        }
    }

    public final void setFinished(boolean val) {
        this.finished = val;
    }

    public final boolean pushVisible() {
        // Sends the codes of the visible window to updateRange, and returns false without a call
        // when there are no rows.
        return this.records != null ? this.parent.updateRange(this.getSnapshots(), 0) : false;
    }

    /**
     * Action 1 does nothing. Any other action moves the selection to row 0 and stores the column's
     * sort field, including -1. Returns what the parent's request returns, or false when no
     * request is sent.
     */
    public final boolean selectColumn(int column, int action) {
        boolean requested = false;
        if (action != 1) {
            this.columnType = sortFieldFor(this.valueRows[column]);
            this.currentRow = 0;
            // A sort request goes out only for a sortable column outside mode 8888 with a non-zero
            // action; an action other than 2 or 3 keeps the previous order.
            if (this.columnType != -1 && this.mode != 8888 && action != 0) {
                if (action == 2) {
                    this.order = 1;
                } else if (action == 3) {
                    this.order = 0;
                }
                this.parent.clearRequest();
                this.pending = true;
                // Page types 0 and 1 send the category and subcategory with the sort; other page
                // types send only the field and order.
                requested = this.pageType != 0 && this.pageType != 1
                        ? this.parent.requestPage((byte) this.columnType, this.order)
                        : this.parent.requestPage(this.parent.category, this.parent.subCategory, (byte) this.columnType, this.order);
            } else if (this.pending) {
                requested = this.parent.requestPage(this.parent.subCategory, this.parent.category);
            }
        }
        return requested;
    }

    // Returns false only for a push packet (250) that arrives before any list was loaded
    public final boolean handlePacket(DataInputStream stream, SettingsBlock block) {
        // The stream is closed in the finally block on every path, so callers must not read from
        // it afterwards. Any exception is printed, shows message 87 and returns true.
        try {
            if (block.detail.code == 52 || block.detail.code == 53) {
                // A list reply that does not answer the parent's current request type is consumed
                // without parsing.
                if (this.parent.requestType != block.detail.code) {
                    return true;
                }
                // In view 28672, list replies are not parsed, and only message 87 is shown.
                if ((this.parent.viewFlags & 0xff00) == 28672) {
                    Notifier.showMessageRes(87);
                    return true;
                }
                if (this.readSortedList(stream, block)) {
                    // A category 1 list whose first row is from another market is kept but not
                    // marked dirty, so pushes are not applied to it.
                    if (this.records != null && this.records.length > 0 && this.parent.category == 1
                            && this.records[0].depthBook.code.marketCode != this.parent.currentMarket) {
                        return true;
                    }
                    this.dirty = true;
                }
                Notifier.showMessageRes(87);
                return true;
            }
            if (block.detail.code != 250) {
                // In view 34816 only tags whose high byte is 28672 or 34816 are parsed; other
                // tags, and replies to other request types, are consumed silently.
                if (block.detail.code == 153 && (this.parent.viewFlags & 0xff00) == 34816) {
                    if (this.parent.requestType == block.detail.code) {
                        switch (block.detail.tag & 0xff00) {
                            case 28672:
                            case 34816: {
                                this.readQuotes(stream, block);
                                StockCode[] codes = this.getSnapshots();
                                this.dirty = true;
                                // The parent's notifyRows is called only when
                                // GlobalConfig.isEncrypted is set.
                                if (GlobalConfig.isEncrypted) {
                                    this.parent.notifyRows(codes, 1001);
                                }
                                Notifier.showMessageRes(1284);
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    return true;
                }
                if (block.detail.code == 153 && (this.parent.viewFlags & 0xff00) == 28672) {
                    if (this.parent.requestType == block.detail.code) {
                        if ((this.parent.viewFlags & 0xff00) == 28672) {
                            // Tag 1003 answers pushVisibleSorted and is merged through
                            // readWatchUpdate; other tags go through readQuotes.
                            if (block.detail.tag == 1003) {
                                this.readWatchUpdate(stream, block);
                            } else {
                                this.readQuotes(stream, block);
                            }
                            StockCode[] codes = toCodes(this.records);
                            this.dirty = true;
                            if (GlobalConfig.isEncrypted) {
                                this.parent.notifyRows(codes, 1002);
                            }
                            if (block.detail.tag == 1003) {
                                Notifier.showMessageRes(1280);
                            } else {
                                Notifier.showMessageRes(1283);
                                Notifier.showMessageRes(16);
                            }
                            if ((this.parent.viewFlags & 0xff00) == 28672) {
                                FuturesNowData[] current = this.records;
                                // After the refresh, every watched entry with the same code whose
                                // trimmed number text differs is replaced by the refreshed row
                                // object itself; the parent list then shares that object with
                                // records.
                                int size = this.parent.records.size();
                                boolean changed = false;
                                if (size > 0 && current != null) {
                                    int length = current.length;
                                    // replace watched entries whose short name has changed
                                    for (int i = 0; i < length; i++) {
                                        for (int j = 0; j < size; j++) {
                                            FuturesNowData watched = (FuturesNowData) this.parent.records.elementAt(j);
                                            if (!current[i].depthBook.code.isSameCode(watched.depthBook.code)) {
                                                continue;
                                            }
                                            if (!CommonUtils.bytesToString(current[i].depthBook.number).trim()
                                                    .equals(CommonUtils.bytesToString(watched.depthBook.number).trim())) {
                                                this.parent.records.removeElementAt(j);
                                                this.parent.records.insertElementAt(current[i], j);
                                                changed = true;
                                            }
                                            // Only the first watched entry with a matching code is
                                            // compared, even if the code appears more than once.
                                            break;
                                        }
                                    }
                                }
                                // The parent view is refreshed only when at least one watched
                                // entry was replaced.
                                if (changed) {
                                    this.parent.refreshView(true);
                                }
                            }
                            return true;
                        }
                        Notifier.showMessageRes(87);
                    }
                    return true;
                }
                return true;
            }
            // Push packets are applied only after a list has been loaded (dirty), and then true is
            // returned; otherwise the method returns false and the push is skipped.
            if (this.dirty) {
                this.applyPush(stream, block);
                Notifier.showMessageRes(1280);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Notifier.showMessageRes(87);
            return true;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.toString();
                }
            }
        }
    }

    public final void setLimit(int val) {
        this.limit = val;
    }

    /**
     * Dispatches the codes of every element, each of which must be a FuturesNowData, with tag
     * 1004, whatever records currently holds; an empty vector sends nothing.
     */
    public final void pushRecords(Vector val) {
        int size = val.size();
        if (size > 0) {
            StockCode[] codes = new StockCode[size];
            for (int i = 0; i < size; i++) {
                codes[i] = new StockCode();
                codes[i].copyFrom(((FuturesNowData) val.get(i)).depthBook.code);
            }
            this.parent.dispatch(codes, 0, 1004);
        }
    }

    /**
     * The first visible column is saved before the grid is released, so it is still known after
     * the grid is gone. val true also drops the rows; the final System.gc call only asks the
     * runtime to collect.
     */
    public final void reset(boolean val) {
        this.ready = false;
        if (val) {
            this.records = null;
        }
        if (this.grid != null) {
            this.savedColumn = this.grid.getFirstVisibleColumn();
        }
        if (this.grid != null) {
            this.grid.release();
        }
        this.grid = null;
        this.currentRow = 0;
        System.gc();
    }

    public final boolean pushVisibleSorted() {
        // Sends the window's codes with tag 1003, whose reply handlePacket routes to
        // readWatchUpdate in view 28672; returns false when there are no rows.
        return this.records != null ? this.parent.dispatch(this.getSnapshots(), 0, 1003) : false;
    }

    public final void resetHeaderCells() {
        // Only the header row's sort arrows are cleared; body cells are left as they are.
        if (this.grid != null && this.grid.cells != null) {
            int length = this.grid.cells[0].length;
            for (int i = 0; i < length; i++) {
                this.grid.cells[0][i].style.clearSortArrow();
            }
        }
    }

    public final void setPending(boolean val) {
        this.pending = val;
    }

    public final byte typeAt(int val) {
        // The index must be within valueRows, whose slot 0 is the reserved column.
        return this.valueRows[val];
    }

    public final void clearNames() {
        // With the texts dropped, the next buildRows allocates a fresh array and flags no cell on
        // that pass.
        this.charWidth = null;
    }

    public final void setSuspended(boolean val) {
        this.suspended = val;
    }

    public final void setPageCount(int val) {
        this.performLineCount = val;
    }

    /**
     * Like getSnapshots, but builds PhoneSymbol values and does not cap the count at the record
     * count, so slots for window rows past the end stay null.
     */
    public final PhoneSymbol[] snapshotRange() {
        PhoneSymbol[] symbols = null;
        if (this.records != null) {
            int length = this.records.length;
            int count = this.limit - this.offset;
            symbols = new PhoneSymbol[count];
            for (int i = 0; i < count; i++) {
                int index = this.offset + i;
                if (index >= length) {
                    break;
                }
                symbols[i] = new PhoneSymbol();
                if (this.records[index] != null) {
                    symbols[i].copyFrom(this.records[index].depthBook);
                } else {
                    symbols[i] = null;
                }
            }
            return symbols;
        }
        return symbols;
    }

    // Clears cached quotes of markets that are currently trading
    public final void cleanExpired() {
        // The first record's market decides which cache group also clears live rows; with no
        // records, market 0 is used. Exceptions are logged with their cause and not rethrown.
        try {
            int groupCount = KLineCacheStore.instance.groups.size();
            if (groupCount > 0) {
                short market = this.records != null ? this.records[0].depthBook.code.marketCode : (short) 0;
                for (int i = 0; i < groupCount; i++) {
                    CacheGroup group = (CacheGroup) KLineCacheStore.instance.groups.elementAt(i);
                    int entryCount = group.entries.size();
                    short groupMarket = group.getMarket();
                    for (int j = 0; j < entryCount; j++) {
                        CacheEntry entry = (CacheEntry) group.entries.elementAt(j);
                        // Every cache entry whose quote is inside its trading session is expired,
                        // in all groups.
                        if (this.checkMarketOpen(groupMarket, entry.getQuote())) {
                            entry.expire();
                        }
                    }
                    if (market == groupMarket) {
                        if (this.records != null) {
                            int length = this.records.length;
                            for (int j = 0; j < length; j++) {
                                // Rows of the displayed market that are inside their session are
                                // reset, and then the window's codes are sent to updateRange so
                                // that fresh data is requested.
                                if (this.records[j] != null && this.checkMarketOpen(groupMarket, this.records[j])) {
                                    this.records[j].reset();
                                    Log.e("清理", "清理数据清理数据" + CommonUtils.encodeCompact(this.records[j].depthBook.name));
                                }
                            }
                        }
                        if (this.records == null) {
                            return;
                        }
                        StockCode[] codes = this.getSnapshots();
                        this.parent.updateRange(codes, 0);
                    }
                }
                // The loop has finished every group by this point; the return skips nothing else.
                return;
            }
        } catch (Exception e) {
            Log.d("JQuoteDataTaxis", "清理行情缓存出现异常，原因是：" + e.toString(), e);
        }
    }

    public final void setCurrentRow(int val) {
        this.currentRow = val;
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void clearDirty() {
        this.dirty = false;
    }

    public final int getColumnCount() {
        return this.valueRows.length;
    }

    public final int getPageCount() {
        return this.performLineCount;
    }

    public final boolean isSuspended() {
        return this.suspended;
    }

    public final boolean isStale() {
        return this.stale;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Returns a copy of the selected row, or an empty FuturesNowData when records is null or the
     * row is out of range; it never returns null.
     */
    public final FuturesNowData currentRecord() {
        FuturesNowData quote = new FuturesNowData();
        try {
            quote.copyFrom(this.records[this.currentRow]);
        } catch (Exception e) {
        }
        return quote;
    }

    public final int getCurrentRow() {
        return this.currentRow;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    /** True while the watch list is being edited (rows picked for removal); refreshes wait. */
    private boolean editing = false;

    public final boolean isEditing() {
        return this.editing;
    }

    /**
     * Leaving edit mode also moves the selection back to the first row.
     */
    public final void setEditing(boolean val) {
        this.editing = val;
        if (!val) {
            this.clearSelection();
        }
    }

    /** Drops the row selection back to the first row. */
    public final void clearSelection() {
        this.currentRow = 0;
    }

    /** Marks the rows for a reload from the next reply. */
    public final void prepareRefresh() {
        // finished false lets submitRows reuse the 123456 cache list again, and dirty true lets
        // push packets be applied before the next list arrives.
        this.finished = false;
        this.dirty = true;
    }
}
