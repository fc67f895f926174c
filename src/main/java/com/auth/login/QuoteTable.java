/*
 * Keeps a table of futures quotes for one selected market group and symbol, fills it from server
 * packets, and turns it into display rows or raw per-column sort values. parsePacket dispatches on
 * the header code: 61 builds the row list from a snapshot packet and asks the callback for those
 * codes, 60 loads symbol groups from JSON, 153 loads a chain whose first record becomes summary,
 * and 250 merges incremental updates by code. symbols, groupIndex and symbolIndex pick the
 * MarketList that the request methods and buildQuoteArray use, while summary supplies the
 * reference price for columns 34 to 37. sortQuotes and buildRows share the instance lock;
 * buildRows keeps per-row text and values between calls so it can flag changed last prices and
 * locate trendIndex.
 */
package com.auth.login;

import app.util.CommonUtils;

import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.MarketList;
import com.game.net.records.ObjectRecord;
import com.game.net.records.PlayerStats;
import com.game.net.records.SettingsBlock;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;
import com.game.net.records.TextBlock;
import com.brilaria.config.DateTime;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.taxis.PriceChangeFormatter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteTable {
	/**
	 * One MarketList per named symbol entry in the last code-60 packet, across all groups in
	 * arrival order; groupIndex indexes into it, and it stays null until the first such packet.
	 */
	private ArrayList symbols;
	/**
	 * Display rows, replaced whole by code 61 and 153 packets and by sortQuotes, and merged into
	 * by code 250; null until the first load, and several methods read its length without a null
	 * check.
	 */
	private FuturesNowData[] quotes = null;
	/**
	 * Reference quote, created lazily by readQuoteChain or readQuoteUpdate; getSortValue,
	 * addSummary and addQuoteRecord read it without a null check.
	 */
	FuturesNowData summary;
	/**
	 * Row picked by getSelectedQuote; a value at or past quotes.length yields an empty quote
	 * rather than an exception.
	 */
	public int quoteIndex = 0;
	private boolean loading = false;
	private boolean sorted = false;
	private int symbolIndex = 0;
	private int groupIndex = 0;
	/**
	 * Sort mode sent to requestPage; starts at 2, requestPrevious resets it to 2, and
	 * toggleSortOrder moves it 2 to 1, 1 to 2, and any other value to 0.
	 */
	private int sortState = 2;
	/**
	 * Flipped each time sortQuotes sorts on column 32; requestPrevious, requestCurrent,
	 * toggleSortOrder and clearReversed set it back to false.
	 */
	boolean reversed = false;
	/**
	 * requestCurrent clears it before asking for the page again.
	 */
	public boolean dirty = false;
	public int selectedRow = -1;
	public boolean visible = true;
     /**
      * Column codes that buildRows switches on, one per displayed column; loadColumnTypes must run
      * before buildRows, getColumnCount or getCellByte, or those calls fail on null.
      */
     private byte[] columnTypes;
     /**
      * Cached length of columnTypes set by loadColumnTypes; buildRows sizes each row with it,
      * while getColumnCount reads the array length directly.
      */
     private int columnCount = 0;
     private boolean hasBids = true;
     private boolean hasAsks = true;
     private String[] cellTexts;// last-price text of each row, used to flag changed prices
    /**
     * Per-row value from the last buildRows: summary price minus bidPressure for bidFlag 2,
     * bidPressure minus summary price for bidFlag 1, floored at 0; columns 34 and 35 and the trend
     * scan read it.
     */
    private float[] cellValues;
    /**
     * Direction of the last sign change found by the trend scan at the end of buildRows.
     */
    private boolean trendUp = true;
    /**
     * When set and a summary exists, getSelectedQuote returns the summary instead of the row at
     * quoteIndex.
     */
    private boolean useSummary = false;
    /**
     * Row before the last sign change in cellValues; -1 means none has been found since the last
     * setSymbolIndex.
     */
    private int trendIndex = -1;
    /**
     * One-shot refresh task and its timer, torn down and recreated by every sortQuotes call.
     */
    RefreshTask2 refreshTask;
	Timer refreshTimer;

	/**
	 * Receives page requests (requestPage) and quote-code subscriptions (sendRequest) built from
	 * the current selection.
	 */
	AppConfig callback;

	/**
	 * Only stores the callback; symbols, quotes, summary and columnTypes stay null until packets
	 * arrive and loadColumnTypes runs.
	 */
	public QuoteTable(AppConfig callback) {
		this.callback = callback;
	}
     /**
      * Text of the most recent column-1 cell written by buildRows; columns 29 and 30 test it for "
      * -" to tell a row with no trade.
      */
     private String lastText = null;
	/**
	 * Returns the code at symbolIndex in the current group, or "" when no symbols are loaded or
	 * the list or code is null; groupIndex must be inside symbols or get throws.
	 */
	private String currentCellText() {
		String text = "";
		if(symbols == null) return text;
		MarketList list = (MarketList)symbols.get(groupIndex);
		if(list == null) return text;
		text = list.getCode(symbolIndex);
		if(text == null) text = "";
		return text;
	}

	// Plain value of the given column for one quote.
	static String getSortValue(QuoteTable table, FuturesNowData quote, int columnCode) {
		float premium = 0.0F;
		ItemData slot = DataCache.getInstance().findSlot(quote.depthBook.code.marketCode);
		String value;
		if(slot == null) {
			value = "";
		} else {
			int itemType = AppConfig.getKind(slot.quality);
			float modP;
			// Reference price: kind 1 prefers prevSettle and falls back to prevClose, every other
			// kind does the reverse. Example: kind 1 with prevSettle 0 and prevClose 3500 gives
			// modP 3500.
			if(AppConfig.getKind(slot.quality) == 1) {
				modP = quote.prevSettle;
				if(modP == 0.0F)
					modP = quote.prevClose;
			} else {
				modP = quote.prevClose;
				if(modP == 0.0F)
					modP = quote.prevSettle;
			}
			float summaryPrice = table.summary.lastPrice;
			float cellValue;
			// Only a positive summary price gives a nonzero cellValue. Example: summary 3000 with
			// bidPressure 2800 gives 200 for bidFlag 2, and -200 for bidFlag 1, which the floor
			// turns into 0; any other flag gives 0.
			if(summaryPrice > 0.0F) {
				if(quote.bidFlag == 2)
					cellValue = summaryPrice - quote.bidPressure;
				else if(quote.bidFlag == 1)
					cellValue = quote.bidPressure - summaryPrice;
				else
					cellValue = 0.0F;
				if(cellValue < 0.0F)
					cellValue = 0.0F;
			} else {
				cellValue = 0.0F;
			}
			// Divisor applied to volumes of kind-0 items in columns 5, 6 and 29.
			short tempStock = slot.option;
			switch (columnCode) {
				case 1 :
					value = String.valueOf(quote.lastPrice);
					break;
				case 2 :
					value = String.valueOf(quote.lastPrice - modP);
					break;
				case 3 :
					// Best bid price, or "0" when there are no bid levels or the first level is
					// null; case 4 does the same for the ask side.
					value = quote.bidCount != 0 ? quote.bidLevels[0] != null ? String.valueOf(quote.bidLevels[0].price) : "0"
							: "0";
					break;
				case 4 :
					value = quote.askCount != 0 ? quote.askLevels[0] != null ? String.valueOf(quote.askLevels[0].price) : "0"
							: "0";
					break;
				case 5 :
					// Best bid volume, divided by slot.option only for kind 0; case 6 mirrors this
					// for the ask side.
					value = quote.bidCount != 0
							? quote.bidLevels[0] != null
							? itemType == 0 ? String.valueOf(quote.bidLevels[0].volume / tempStock)
							: String.valueOf(quote.bidLevels[0].volume) : "0" : "0";
					break;
				case 6 :
					value = quote.askCount != 0
							? quote.askLevels[0] != null
							? itemType == 0 ? String.valueOf(quote.askLevels[0].volume / tempStock)
							: String.valueOf(quote.askLevels[0].volume) : "0" : "0";
					break;
				case 7 :
					value = String.valueOf(quote.totalHand);
					break;
				case 8 :
					value = String.valueOf(quote.totalOpenInterest);
					break;
				case 9 :
					value = String.valueOf(quote.spread);
					break;
				case 10 :
					value = String.valueOf(quote.openPrice);
					break;
				case 11 :
					value = String.valueOf(quote.highPrice);
					break;
				case 12 :
					value = String.valueOf(quote.lowPrice);
					break;
				case 13 :
					value = String.valueOf(quote.prevSettle);
					break;
				case 14 :
					value = String.valueOf(quote.currentHand);
					break;
				case 15 : {
					// A fraction, not a percent: lastPrice 3570 with modP 3500 gives 0.02. A zero
					// modP makes the float division yield Infinity or NaN instead of throwing.
					float change = quote.lastPrice - modP;
					value = String.valueOf(change / modP);
					break;
				}
				case 16 :
					value = CommonUtils.decodeUtf8Trimmed(quote.depthBook.code.productCode);
					break;
				// High-low range as a fraction of modP: high 3550 and low 3450 with modP 3500 give
				// about 0.0286.
				case 18 : {
					float range = quote.highPrice - quote.lowPrice;
					value = String.valueOf(range / modP);
					break;
				}
				case 20 :
					// Open-interest change, forced to "0" for kind-0 items.
					value = itemType == 0 ? "0" : String.valueOf(quote.totalOpenInterest - quote.prevOpenInterest);
					break;
				// Signed bid-ask volume imbalance in percent, with both totals divided by
				// slot.option first. Example: bidTotal 30 and askTotal 10 give 20 / 40 * 100 =
				// 50.0; no trade and both totals zero give "0".
				case 29 : {
					long bidTotal;
					if(quote.bidCount != 0) {
						long sum = 0L;
						for (int k = 0; k < quote.bidCount; k++) {
							if(quote.bidLevels[0] != null) {
								sum += quote.bidLevels[k].volume;
							}
						}
						bidTotal = sum / tempStock;
					} else {
						bidTotal = 0L;
					}
					long askTotal;
					if(quote.askCount != 0) {
						long sum = 0L;
						for (int k = 0; k < quote.askCount; k++) {
							if(quote.askLevels[0] != null) {
								sum += quote.askLevels[k].volume;
							}
						}
						askTotal = sum / tempStock;
					} else {
						askTotal = 0L;
					}
					if(quote.lastPrice == 0.0F && bidTotal == 0L && askTotal == 0L) {
						value = "0";
						break;
					}
					// The long difference is divided by the double total, so the result is a
					// fractional double and not a truncated integer.
					double total = bidTotal + askTotal;
					value = total != 0.0 ? String.valueOf((bidTotal - askTotal) / total * 100.0) : "0";
					break;
				}
				case 31 :
					value = String.valueOf(quote.prevClose);
					break;
				case 32 :
					value = String.valueOf(quote.bidPressure);
					break;
				case 33 :
					value = "";
					break;
				case 34 : {
					// Price net of cellValue, using prevSettle when there is no last trade:
					// lastPrice 0, prevSettle 150 and cellValue 100 give 50.
					float diff = quote.lastPrice - cellValue;
					float price = quote.lastPrice == 0.0F ? quote.prevSettle - cellValue : diff;
					value = String.valueOf(price);
					break;
				}
				case 35 :
					value = String.valueOf(cellValue);
					break;
				case 36 : {
					// Ratio of the summary price to lastPrice times askPressure, with prevSettle
					// standing in for a zero lastPrice. Example: 3000 / (50 * 10) = 6.0; any zero
					// factor gives "0".
					float lastPrice = quote.lastPrice;
					if(lastPrice == 0.0F)
						lastPrice = quote.prevSettle;
					if(summaryPrice != 0.0F && lastPrice != 0.0F && quote.askPressure != 0.0F) {
						value = String.valueOf(summaryPrice / (lastPrice * quote.askPressure));
						break;
					}
					value = "0";
					break;
				}
				// Premium in percent. Example for bidFlag 2: lastPrice 50, askPressure 10,
				// bidPressure 2800 and summary 3000 give ((5 + 2800) / 3000 - 1) * 100 = -6.5. A
				// flag other than 1 or 2 leaves premium at 0.
				case 37 : {
					float lastPrice = quote.lastPrice;
					if(lastPrice == 0.0F)
						lastPrice = quote.prevSettle;
					if(summaryPrice != 0.0F && quote.askPressure != 0.0F) {
						if(quote.bidFlag == 2)
							premium = ((lastPrice / quote.askPressure + quote.bidPressure) / summaryPrice - 1.0F) * 100.0F;
						else if(quote.bidFlag == 1)
							premium = (1.0F - (quote.bidPressure - lastPrice / quote.askPressure) / summaryPrice) * 100.0F;
						value = String.valueOf(premium);
						break;
					}
					value = "0";
					break;
				}
				case 38 :
					value = String.valueOf(quote.bidSize);
					break;
				case 39 :
					value = String.valueOf(quote.askSize);
					break;
				case 40 :
					value = String.valueOf(quote.sequence);
					break;
				case 41 :
					value = String.valueOf(quote.askFlag);
					break;
				case 42 :
					value = String.valueOf(quote.askPressure);
					break;
				case 47 :
					value = String.valueOf(quote.settlePrice);
					break;
				case 48 :
					value = String.valueOf(quote.prevOpenInterest);
					break;
				case 49 :
					value = String.valueOf(quote.totalTurnover);
					break;
				default :
					value = "";
					break;
			}
		}
		return value;
	}

	/**
	 * Expects a "res" array of groups, each holding a "market" number and a "symname" array of
	 * entries that carry a "name" and their own nested "symname" array. Each entry becomes one
	 * MarketList tagged with its group's market. Returns false and leaves symbols alone when "res"
	 * is empty. A JSONException is printed and the method still returns true, keeping whatever
	 * entries were added before the error.
	 */
	private boolean readSymbolList(DataInputStream in, SettingsBlock header) {
		int bodyLength = header.value - 15;
		TextBlock block = new TextBlock();
		block.readText(in, bodyLength);
          try {
               JSONObject root = new JSONObject(block.text);
               JSONArray resps = root.getJSONArray("res");
               int groupNum = resps.length();
               if (groupNum > 0) {
                    // The existing list is cleared rather than replaced, so holders of getSymbols
                    // see the new contents, and groupIndex now points into the new order.
                    if(symbols == null) symbols = new ArrayList();
                    else symbols.clear();

                    for (int i = 0; i < groupNum; i++) {
                         JSONObject data = resps.getJSONObject(i);
                         JSONArray symname = data.getJSONArray("symname");
                         int symbolSize = symname.length();
                         int market = data.getInt("market");
                         for (int j = 0; j < symbolSize; j++) {
                              JSONObject symbol = symname.getJSONObject(j);
                              MarketList list = new MarketList();
                              list.setSelectedIndex(market);
                              list.setCurrentName(symbol.getString("name"));
                              list.setItems(symbol.getJSONArray("symname"));
                              symbols.add(list);
                         }
                    }
	               Notifier.showMessageRes(1123);
                    return true;
               }
               return false;
          } catch (JSONException e) {
               e.printStackTrace();
          }
          
          return true;
	}

	/**
	 * Reads records until their recordLength values add up to the body length; at least one record
	 * is read even for an empty body. The first record becomes summary and the rest become the
	 * rows, so a packet with one record leaves quotes as an empty array.
	 */
	private boolean readQuoteChain(DataInputStream in, SettingsBlock header) {
		int bodyLength = header.value - 15;
		Vector records = new Vector();
		boolean done = false;
		while(!done) {
			SpriteRecord record = new SpriteRecord();
			record.readFrom(in);
			records.addElement(record);
			bodyLength -= record.recordLength;
			if(bodyLength <= 0) done = true;
		}
		int size = records.size();
		SpriteRecord tempRecord = new SpriteRecord();
		tempRecord =(SpriteRecord) records.get(0);
		if(summary == null)
			summary = new FuturesNowData();
		summary.copyFromSnapshot(tempRecord);
		SpriteRecord[] recordArray = new SpriteRecord[size - 1];
		// The previous rows are dropped entirely, and row order follows record order until the
		// next sort.
		quotes = null;
		quotes = new FuturesNowData[size - 1];
		for (int i = 0; i < size - 1; i++) {
			recordArray[i] = new SpriteRecord();
			recordArray[i] = (SpriteRecord) records.elementAt(i + 1);
			quotes[i] = new FuturesNowData();
			quotes[i].copyFromSnapshot(recordArray[i]);
		}
		Notifier.showMessageRes(1125);
		records.removeAllElements();
		return true;
	}

	/**
	 * Returns right away for an empty body; otherwise quotes must already be loaded, because its
	 * length is read without a null check. Each record is merged into the rows whose code matches
	 * it, and a record carrying the summary's code is merged into summary.
	 */
	private boolean readQuoteUpdate(DataInputStream in, SettingsBlock header) {
		int bodyLength = header.value - 15;
		if(bodyLength == 0) return true;
		Vector records = new Vector();
		boolean done = false;
		while(!done) {
			SpriteRecord record = new SpriteRecord();
			record.readFrom(in);
			records.addElement(record);
			bodyLength -= record.recordLength;
			if(bodyLength <= 0) done = true;
		}
		int recordCount = records.size();
		// Single reusable buffer; each record is copied into it before matching, so merges read
		// the copy rather than the vector's element.
		SpriteRecord snapshot = new SpriteRecord();
		if(summary == null)
			summary = new FuturesNowData();
		int quoteCount = quotes.length;

		for (int i = 0; i < recordCount; i++) {
			snapshot.copyFrom((SpriteRecord) records.elementAt(i));
			for (int j = 0; j < quoteCount; j++) {
				if(j < quotes.length) {
					if(quotes[j].depthBook.code
						.isSameCode(snapshot.renderer.code)) {
						quotes[j].mergeSnapshot(snapshot);
					} else if(snapshot.renderer.code
						.isSameCode(summary.depthBook.code)) {
						summary.mergeSnapshot(snapshot);
					}
				}
			}
		}
		Notifier.showMessageRes(1280);
		records.removeAllElements();
          return true;
	}

	/**
	 * Maps the column codes handled by getSortValue to a second numbering, e.g. 1 to 3 and 32 to
	 * 1; codes with no case, including 17, 19 and 43 to 46, return -1.
	 */
	public static int columnCodeToField(int code) {
		switch (code) {
			case 1 :
				return 3;
			case 2 :
				return 4;
			case 3 :
				return 11;
			case 4 :
				return 12;
			case 5 :
				return 32;
			case 6 :
				return 33;
			case 7 :
				return 5;
			case 8 :
				return 6;
			case 9 :
				return 18;
			case 10 :
				return 19;
			case 11 :
				return 20;
			case 12 :
				return 21;
			case 13 :
				return 22;
			case 14 :
				return 13;
			case 15 :
				return 15;
			case 16 :
				return 31;
			case 18 :
				return 16;
			case 20 :
				return 34;
			case 29 :
				return 17;
			case 31 :
				return 23;
			case 32 :
				return 1;
			case 33 :
				return 2;
			case 34 :
				return 7;
			case 35 :
				return 8;
			case 36 :
				return 9;
			case 37 :
				return 10;
			case 38 :
				return 26;
			case 39 :
				return 27;
			case 40 :
				return 28;
			case 41 :
				return 29;
			case 42 :
				return 30;
			case 47 :
				return 24;
			case 48 :
				return 25;
			case 49 :
				return 14;
			default :
				return -1;
		}
	}

	public final int getTrendIndex() {
		return trendIndex;
	}

	public final boolean isTrendUp() {
		return trendUp;
	}

	public final int getSymbolIndex() {
		return this.symbolIndex;
	}

	/**
	 * Clears trendIndex, which stays -1 until buildRows finds a sign change for the new symbol.
	 */
	public final void setSymbolIndex(int symbolIndex) {
		this.symbolIndex = symbolIndex;
		this.trendIndex = -1;
	}

	/**
	 * Shares the instance lock with buildRows, so rows are never rebuilt halfway through a sort;
	 * quotes must be non-null. The sorted rows are copied into new FuturesNowData objects. The
	 * existing refresh timer is then cancelled and a fresh RefreshTask2 is scheduled to run once
	 * after 1000 ms, so repeated sorts keep pushing the refresh back. The timer swap runs under
	 * the class lock, shared by all instances, and any exception in it is swallowed.
	 */
	public final synchronized void sortQuotes(int columnType, boolean order) {
		ArrayList list = new ArrayList();
		for (FuturesNowData quote : quotes) {
			list.add(quote);
		}
		Collections.sort(list, new QuoteComparator(this ,columnType, order));
		int size = list.size();
		quotes = null;
		quotes = new FuturesNowData[size];
		for (int i = 0; i < size; i++) {
			quotes[i] = new FuturesNowData();
			quotes[i].copyFrom((FuturesNowData) list.get(i));
		}
		if(columnType == 32)
			reversed = !reversed;
		try {
			synchronized(QuoteTable.class) {
				if(refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
					refreshTask = null;
				}
			}
			synchronized(QuoteTable.class) {
				if(refreshTimer == null) {
					refreshTimer = new Timer();
					refreshTask = new RefreshTask2(this);
					refreshTimer.schedule(refreshTask, 1000);
				}
			}
		} catch(Exception ex) {
		}
	}

	/**
	 * Needs summary to exist, i.e. a chain or update packet must already have been read.
	 */
	public final void addSummary(ObjectRecord record) {
		summary.applyUpdate(record);
	}

	/**
	 * Merges one snapshot record into summary; like addSummary it throws if summary is null.
	 */
	public final void addQuoteRecord(SpriteRecord record) {
		summary.mergeSnapshot(record);
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Dispatches on header.detail.code; unlisted codes read nothing. It always returns true,
	 * prints any exception and reports it through Notifier, and closes the stream in every case,
	 * so the caller cannot read further from it.
	 */
	public final boolean parsePacket(DataInputStream in, SettingsBlock header) {
		try {
			// Snapshot list: a PlayerStats block comes first, so its size is taken off the body
			// length along with the header's. Every record is read to keep the stream aligned, but
			// only records whose priority equals header.detail.tag become rows.
			if(header.detail.code == 61) {
				Notifier.showMessageRes(87);
				PlayerStats playerStats = new PlayerStats();
				playerStats.read(in);
				int bodyLength = header.value - 15 - 37;
				Vector records = new Vector();
				boolean done = false;
				// A body no larger than the stats block skips the loop, leaving an empty row
				// array.
				if(bodyLength <= 0) done = true;
				while(!done) {
					SpriteRecord record = new SpriteRecord();

					record.readFrom(in);
					if(header.detail.tag == record.priority)
						records.addElement(record);
					bodyLength -= record.recordLength;
					if(bodyLength <= 0) done = true;
				}
				int size = records.size();
				SpriteRecord[] tempRecord = new SpriteRecord[size];
				quotes = null;
				quotes = new FuturesNowData[size];
				for (int i = 0; i < size; i++) {
					tempRecord[i] = new SpriteRecord();
					tempRecord[i] = (SpriteRecord) records.elementAt(i);
					quotes[i] = new FuturesNowData();
					quotes[i].copyFromSnapshot(tempRecord[i]);
				}
				records.removeAllElements();
				// Subscribes to the current symbol plus every new row; buildQuoteArray puts the
				// symbol's code first.
				callback.sendRequest(buildQuoteArray(), 1);
				Notifier.showMessageRes(1124);
			} else if(header.detail.code == 60) {
				readSymbolList(in, header);
			} else if(header.detail.code == 153) {
				Notifier.showMessageRes(87);
				readQuoteChain(in, header);
			}else if(header.detail.code == 250){
			     readQuoteUpdate(in, header);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			Notifier.showMessageRes(87);
		} finally {
			if(in != null)
				try {
					in.close();
				} catch(IOException ex1) {
					ex1.toString();
				}
		}
          return true;
	}

	public final int getGroupIndex() {
		return groupIndex;
	}

	public final void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public final void setUseSummary(boolean useSummary) {
		this.useSummary = useSummary;
	}

	public final int getQuoteIndex() {
		return quoteIndex;
	}

	public final void setQuoteIndex(int quoteIndex) {
		this.quoteIndex = quoteIndex;
	}

	/**
	 * No bounds check; index must be below the length of the array loaded by loadColumnTypes.
	 */
	public final byte getCellByte(int index) {
		return columnTypes[index];
	}

	/**
	 * Always returns a fresh copy, never the stored object; with no rows or quoteIndex past the
	 * end, the copy is an empty FuturesNowData.
	 */
	public final FuturesNowData getSelectedQuote() {
		FuturesNowData temp = new FuturesNowData();
		if(useSummary && summary != null) {
			temp.copyFrom(summary);
		} else {
			if(quotes == null)
				return temp;
			if(quotes.length <= quoteIndex)
				return temp;
			temp.copyFrom(quotes[quoteIndex]);
		}
		return temp;
	}

	/**
	 * Returns the sequence field of the first row rather than the array length; 0 when there are
	 * no rows or the first row is null.
	 */
	public final int getQuoteCount() {
		int count = 0;
		if(quotes != null && quotes.length > 0 && quotes[0] != null)
			count = quotes[0].sequence;
		return count;
	}

	/**
	 * Returns the live summary object, unlike getSelectedQuote, so changes the caller makes affect
	 * later rows and sort values.
	 */
	public final FuturesNowData getSummary() {
		return summary;
	}

	/**
	 * Uses the trade client's availableColumns when present, otherwise the fixed map from
	 * TradeConstants; the array is shared by reference, not copied, and columnCount is cached from
	 * it.
	 */
	public final void loadColumnTypes() {
          if (GlobalConfig.getTradeClient().optionsTaxis.availableColumns != null) {
               columnTypes = GlobalConfig.getTradeClient().optionsTaxis.availableColumns;
          } else {
			columnTypes = TradeConstants.getFieldMap12();
          }
          columnCount = columnTypes.length;
	}

     /**
      * Looks up the current group's selected index in DataCache and returns that slot's quality;
      * it throws when symbols is null or no slot matches.
      */
     public final int getSymbolCode() {
          MarketList list = (MarketList)symbols.get(groupIndex);
          return DataCache.getInstance().findSlot(list.getSelectedIndex()).quality;
     }

	/**
	 * Returns the live list that readSymbolList clears and refills.
	 */
	public final ArrayList getSymbols() {
		return symbols;
	}

	public final boolean hasSymbols() {
		if(symbols != null && symbols.size() > 0)
			return true;
		else
			return false;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final int getQuoteSize() {
		if(quotes == null)
			return 0;
		else
			return quotes.length;
	}

	public final void clearReversed() {
		reversed = false;
	}

	/**
	 * Resets sortState to 2 before requesting, and unlike requestCurrent it does not check symbols
	 * for null.
	 */
	public final boolean requestPrevious() {
		reversed = false;
		sortState = 2;
		MarketList list = (MarketList)symbols.get(groupIndex);
		int market = list.getSelectedIndex();
		int symbol = list.getIndex(symbolIndex);
	     return callback.requestPage(market, symbol, (byte)sortState);
	}

	/**
	 * Keeps the current sortState; returns false only when no symbols are loaded, and true
	 * otherwise whatever requestPage returns.
	 */
	public final boolean requestCurrent() {
		boolean result = false;
		reversed = false;
		dirty = false;
		if(symbols != null) {
			MarketList list = (MarketList)symbols.get(groupIndex);
			int market = list.getSelectedIndex();
			int symbol = list.getIndex(symbolIndex);
			callback.requestPage(market, symbol, (byte)sortState);
			result = true;
		}
		return result;
	}

	/**
	 * Moves sortState 2 to 1, 1 to 2, and any other value to 0, then requests the page in the new
	 * mode.
	 */
	public final void toggleSortOrder() {
		int param = 1;
		if(sortState == 1)
			param = 2;
		else if(sortState != 2)
			param = 0;
		reversed = false;
		sortState = param;
		MarketList list = (MarketList)symbols.get(groupIndex);
		int market = list.getSelectedIndex();
		int symbol = list.getIndex(symbolIndex);
		Notifier.showMessageRes(86);
		callback.requestPage(market, symbol, (byte)param);
	}

	/**
	 * Parses the current symbol's market text as an int; any failure, including null symbols, a
	 * bad index or non-numeric text, gives 0.
	 */
	public final int getSymbolNumber() {
		int symbolNumber;
		try {
			MarketList list = (MarketList)symbols.get(groupIndex);
			symbolNumber = Integer.parseInt(list.getMarket(symbolIndex));
		} catch(Exception ex) {
			symbolNumber = 0;
		}
		return symbolNumber;
	}

	/**
	 * Product code of the summary as trimmed text, or "" when there is no summary or depth book.
	 */
	public final String getSummaryCode() {
		if(this.summary != null && summary.depthBook != null) {
			return CommonUtils.bytesToString(summary.depthBook.code.productCode)
					.trim();
		}
		return "";
	}

	/**
	 * Returns the summary's marketCode as decimal text, or "" when there is no summary or depth
	 * book.
	 */
	public final String getSummaryName() {
		if(summary != null && summary.depthBook != null) {
			return new StringBuilder(String.valueOf(summary.depthBook.code
					.marketCode)).toString();
		}
		return "";
	}

	public final String getSymbolTitle() {
		String result = "";
		if(symbols != null) {
			MarketList list = (MarketList)symbols.get(groupIndex);
			result = list.getCurrentName();
		}
		return result;
	}

	/**
	 * Slot 0 holds the current selection (market number from getSymbolNumber cast to short, and
	 * the code's bytes in the platform default charset); slot i holds a copy of row i-1's code.
	 * Example: 3 rows give 4 entries, and no rows give just the selection entry.
	 */
	public final StockCode[] buildQuoteArray() {
		int length = getQuoteSize();
		StockCode[] array = new StockCode[length + 1];
		array[0] = new StockCode();
		array[0].marketCode = (short)getSymbolNumber();
		array[0].productCode = currentCellText().getBytes();
		for (int i = 1; i < length + 1; i++) {
			array[i] = new StockCode();
			array[i].copyFrom(quotes[i - 1].depthBook.code);
		}
		return array;
	}

	/**
	 * Same code as slot 0 of buildQuoteArray, without the rows.
	 */
	public final StockCode buildSelectedQuote() {
		StockCode result = new StockCode();
		result.marketCode = (short)getSymbolNumber();
		result.productCode = currentCellText().getBytes();
		return result;
	}

	/**
	 * Copies each row into a new object, so callers can change the result without touching the
	 * table.
	 */
	public final FuturesNowData[] copyQuotes() {
		int length = getQuoteSize();
		FuturesNowData[] result = new FuturesNowData[length];
		for (int i = 0; i < length; i++) {
			result[i] = new FuturesNowData();
			result[i].copyFrom(quotes[i]);
		}
		return result;
	}

	public final void refreshView() {
		callback.sendRequest(buildQuoteArray(), 1);
	}

	/**
	 * Reads the array directly and throws if loadColumnTypes has not run yet.
	 */
	public final int getColumnCount() {
		return columnTypes.length;
	}

	/**
	 * Returns null, not an empty list, when there are no rows. Otherwise each entry is one
	 * PriceChangeFormatter array per row in quote order. A row with a null quote or no DataCache
	 * slot adds no entry, so result positions can drift from quotes indices. Columns 1, 29 and 30
	 * depend on lastText and cellTexts from earlier calls.
	 */
	public final synchronized ArrayList buildRows() {
		ArrayList result = new ArrayList();
		int columnCount = this.columnCount;
		int rowCount = getQuoteSize();
		if(rowCount == 0) {
			return null;
		}
		// The per-row caches are reallocated only when the row count changes; after a resize every
		// cellTexts entry is null, so no cell is flagged on that pass.
		if(cellTexts == null || (cellTexts != null && cellTexts.length != rowCount)){
		    cellTexts = new String [rowCount];
		}
		if(cellValues == null || (cellValues != null && cellValues.length != rowCount)) {
            cellValues = new float[rowCount];
       }
		// Reused buffers: quote receives a copy of each row, and cellBuilder is emptied before
		// every cell.
		FuturesNowData quote = new FuturesNowData();
		StringBuilder cellBuilder = new StringBuilder();
		FuturesNowData summarySnapshot = new FuturesNowData();
		byte decP = 0;
			// The summary's digit count is used only by column 32.
			if(summary != null) {
				summarySnapshot.copyFrom(summary);
				decP = summarySnapshot.depthBook.digits;
			}
			// reference price of the summary quote, falling back to the previous settlement
			float summaryPrice = summarySnapshot.lastPrice;
			if(summaryPrice == 0)
				summaryPrice = summarySnapshot.prevSettle;
          for (int i = 0; i < rowCount; i++) {
               FuturesNowData currentQuote;
               byte decimalPlaceCount = 0;
               if (quotes != null){
                    if(i <= getQuoteSize() - 1)
                         currentQuote = quotes[i];
                    else
                         continue;
               } else {
                    continue;
               }

                if (currentQuote != null) {
                     quote.copyFrom(currentQuote);
                     decimalPlaceCount = quote.depthBook.digits;
                    ItemData slot = DataCache.getInstance().findSlot(quote.depthBook.code.marketCode);
                    // The row is dropped from the result, and its cellValues entry keeps its
                    // earlier value for the trend scan.
                    if(slot == null) continue;
                    int itemType = AppConfig.getKind(slot.quality);
                    int quoteType = AppConfig.getKind(slot.quality);
                    float modP;
                    if(quoteType == 1){
                         if(quote.prevSettle == 0)
                              modP = quote.prevClose;
                         else
                              modP = quote.prevSettle;
                    }else{
                         if(quote.prevClose == 0)
                              modP = quote.prevSettle;
                         else
                              modP = quote.prevClose;
                    }
                    short tempStock = slot.option;
					// With no positive summary price, or a bidFlag other than 1 or 2,
					// cellValues[i] keeps its value from the previous call. Example: summary 3000
					// with bidPressure 3100 and bidFlag 2 gives -100, floored to 0.
					if(summaryPrice > 0) {
						if(quote.bidFlag == 2)
							cellValues[i] = summaryPrice - quote.bidPressure;
						else if(quote.bidFlag == 1)
							cellValues[i] = quote.bidPressure - summaryPrice;
						if(cellValues[i] < 0)
							cellValues[i] = 0;
					}
					// Cells with codes the switch does not handle stay as fresh
					// PriceChangeFormatter objects with no text set.
					PriceChangeFormatter[] rowArray = new PriceChangeFormatter[columnCount];
					for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
						cellBuilder.delete(0, cellBuilder.length());
						rowArray[columnIndex] = new PriceChangeFormatter();
						switch (columnTypes[columnIndex]) {
							// Best bid volume, divided by slot.option and passed through
							// formatLargeNumber for kind 0; a missing level shows " -" with a
							// fixed colour. Case 6 does the same for asks.
							case 5 :
							     if (quote.bidCount != 0) {
							          if (quote.bidLevels[0] != null) {
							               if (itemType == 0)
												cellBuilder.append(CommonUtils.formatLargeNumber((int) quote.bidLevels[0].volume / tempStock,
														0, true, 1));
							               else
							                    cellBuilder.append(String.valueOf(quote.bidLevels[0].volume));
										} else {
											cellBuilder.append(" -");
											rowArray[columnIndex]
													.setColor(0xffffff00);
										}							     
									} else {
	                                    cellBuilder.append(" -");
	                                    rowArray[columnIndex]
	                                            .setColor(0xffffff00);
	                               }
	                               rowArray[columnIndex].setText(cellBuilder.toString());
	                               break;
	                          case 6 :
	                               if (quote.askCount != 0) {
	                                    if (quote.askLevels[0] != null) {
	                                         if(itemType == 0)
	                                              cellBuilder.append(CommonUtils.formatLargeNumber((int)quote.askLevels[0].volume / tempStock, 0, true ,1));
	                                         else
	                                              cellBuilder.append(String.valueOf(quote.askLevels[0].volume));
									} else {
											cellBuilder.append(" -");
											rowArray[columnIndex]
													.setColor(0xffffff00);
										}
									} else {
										cellBuilder.append(" -");
										rowArray[columnIndex]
												.setColor(0xffffff00);
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// A sign character is prepended: '+' for a positive change, '-'
								// for a negative one, a space for zero; the whole cell becomes "
								// -" when modP or lastPrice is 0.
								case 2 :
									float delta = quote.lastPrice - modP;
									cellBuilder.append(CommonUtils
											.formatFloat(delta, decimalPlaceCount));
									if(delta > 0) {
										cellBuilder.insert(0, '+');
									} else if(delta < 0) {
										cellBuilder.insert(0, '-');
									} else {
										cellBuilder.insert(0, ' ');
									}
									if(modP == 0 || quote.lastPrice == 0) {
										cellBuilder.delete(0, cellBuilder
												.length());
										cellBuilder.insert(0, " -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 10 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.openPrice, modP,
											decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Flags the cell when its text differs from the text stored for
								// the same row index on the previous call. Example: "3501" before
								// and "3502" now sets the flag, while a first pass with a null
								// entry does not.
								case 1 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.lastPrice, modP,
											decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									if(!cellBuilder.toString().equals(
											cellTexts[i])
											&& cellTexts[i] != null)
										rowArray[columnIndex].setFlag(true);
									// Stored before the columns that follow, so columns 29 and 30
									// later in this row, or in later rows, read it.
									lastText = cellBuilder.toString();
									cellTexts[i] = cellBuilder.toString();
									break;
								case 14 :
									if(itemType == 0)
										cellBuilder.append(CommonUtils.formatLargeNumber(
												(int) quote.currentHand /
														tempStock, 0, true, 1));
									else
										cellBuilder.append(quote.currentHand);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Amplitude in percent with two decimals: high 3550 and low 3450
								// with modP 3500 give about 2.857; a zero high or modP shows " -".
								case 18 :
									rowArray[columnIndex].setColor(0xfffffff9);
									cellBuilder
											.append(CommonUtils
													.formatFloat(
															(quote.highPrice - quote.lowPrice)
																	/ modP * 100,
															2));
									if(quote.highPrice == 0 || modP == 0) {
										cellBuilder.delete(0, cellBuilder
												.length());
										cellBuilder.insert(0, " -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 12 :
									cellBuilder
											.append(CommonUtils.formatSignedDelta(
													quote.lowPrice, modP,
													decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 16 :
									cellBuilder.append(CommonUtils
											.decodeUtf8Trimmed(quote.depthBook.code
													.productCode));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Best ask price formatted against modP; no levels or a null first
								// level give " -". Case 3 does the same for bids.
								case 4 :
									if(quote.askCount != 0) {
										if(quote.askLevels[0] != null)
											cellBuilder.append(CommonUtils
													.formatSignedDelta(
															quote.askLevels[0].price,
															modP,
															decimalPlaceCount));
										else
											cellBuilder.append(" -");
									} else {
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Best bid volume and best ask volume joined with "/", each side
								// shown as " -" when missing.
								case 43 :
									if(quote.bidCount != 0) {
										if(quote.bidLevels[0] != null) {
											cellBuilder
											.append(String
											.valueOf(quote.bidLevels[0].volume));
										} else {
											cellBuilder.append(" -");
										}
									} else {
										cellBuilder.append(" -");
									}
									cellBuilder.append("/");
									if(quote.askCount != 0) {
										if(quote.askLevels[0] != null) {
											cellBuilder
											.append(String
											.valueOf(quote.askLevels[0].volume));
										} else {
											cellBuilder.append(" -");
										}
									} else {
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 45 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.extraB, modP, decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 46 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.extraC, modP, decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Uses this row's cellValues entry, falling back to prevSettle
								// when there is no last trade; shows " -" when the summary price
								// is 0 or the result is not positive.
								case 34 :
									float delta2 = quote.lastPrice
											- cellValues[i];
									if(quote.lastPrice == 0)
										delta2 = quote.prevSettle
												- cellValues[i];
									if(summaryPrice == 0) {
										cellBuilder.append(" -");
									} else if(delta2 > 0) {
										cellBuilder.append(CommonUtils
												.formatFloat(delta2,
														decimalPlaceCount));
									} else {
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									rowArray[columnIndex].setColor(0xfffffff9);
									break;
								// A zero summary price also resets cellValues[i] to 0, which
								// changes the trend scan and any column 34 placed after this one
								// in the row.
								case 35 :
									if(summaryPrice == 0) {
										cellBuilder.append(" -");
										cellValues[i] = 0;
									} else {
										cellBuilder
												.append(cellValues[i] > 0 ? CommonUtils
														.formatFloat(
																cellValues[i],
																decimalPlaceCount)
														: " -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									rowArray[columnIndex].setColor(0xfffffff9);
									break;
								// Open-interest change, shown as " -" for kind-0 items.
								case 20 :
									rowArray[columnIndex].setColor(0xffffff00);
									if(itemType == 0)
										cellBuilder.append(" -");
									else
										cellBuilder
												.append(String
														.valueOf(quote.totalOpenInterest
																- quote.prevOpenInterest));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 47 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.settlePrice, modP,
											decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 48 :
									cellBuilder.append(String
											.valueOf(quote.prevOpenInterest));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 17 :
									// Trade time decoded from the packed updateTime through
									// DateTime.
									DateTime currentTime = new DateTime();
									currentTime
											.setFromPacked(quote.updateTime);
									cellBuilder.append(currentTime
											.formatTime());
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 8 :
									cellBuilder.append(String
											.valueOf(quote.totalOpenInterest));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// For kind 0, slot.option is passed to formatLargeNumber as its
								// last argument instead of dividing the value up front.
								case 7 :
									if(itemType == 0)
										cellBuilder.append(CommonUtils.formatLargeNumber(
												quote.totalHand, 0, true, tempStock));
									else
										cellBuilder
												.append(String
														.valueOf(quote.totalHand));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Turnover shown only for kind 0; any other kind clears the
								// leading space and shows " -".
								case 19 :
									rowArray[columnIndex].setColor(0xff02e2f4);
									cellBuilder.append(' ');
									if(itemType == 0)
									    cellBuilder.append(CommonUtils.formatLargeNumber(
									        quote.totalTurnover, decimalPlaceCount, false, tempStock));
									else{
									    cellBuilder.delete(0, cellBuilder.length());
									    cellBuilder.insert(0, " -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Like case 19, but other kinds show turnover formatted with 0
								// decimals and 1 as the last argument.
								case 49 :
									rowArray[columnIndex].setColor(0xff02e2f4);
									cellBuilder.append(' ');
									if(itemType == 0)
									    cellBuilder.append(CommonUtils.formatLargeNumber(
									        quote.totalTurnover, decimalPlaceCount, false, tempStock));
									else{
									    cellBuilder.delete(0, cellBuilder.length());
									    cellBuilder.insert(0, CommonUtils.formatLargeNumber(
									        quote.totalTurnover, 0, false, 1));
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 9 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.spread, modP, decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Percent change with two decimals and a sign prefix: lastPrice
								// 3570 with modP 3500 gives 2.0 with '+'; a zero lastPrice or modP
								// shows " -".
								case 15 :
									float temp = quote.lastPrice - modP;
									cellBuilder
											.append(CommonUtils
													.formatFloat(
															temp / modP
																	* 100,
															2));
									if(temp > 0) {
										cellBuilder.insert(0, '+');
									} else if(temp < 0) {
										cellBuilder.insert(0, '-');
									} else {
										cellBuilder.insert(0, ' ');
									}
									if(quote.lastPrice == 0 || modP == 0) {
										cellBuilder.delete(0, cellBuilder
												.length());
										cellBuilder.insert(0, " -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// prevSettle is passed as both value and reference to
								// formatSignedDelta.
								case 13 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.prevSettle,
											quote.prevSettle,
											decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 11 :
									cellBuilder
											.append(CommonUtils.formatSignedDelta(
													quote.highPrice, modP,
													decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Display name from the depth book, converted through
								// swapByteOrderToString.
								case 0 :
									cellBuilder.append(CommonUtils
											.swapByteOrderToString(quote.depthBook.name));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Half of total volume plus the open-interest change, using
								// integer division: totalHand 100 and a change of 20 give 60, and
								// case 22 gives (100 - 20) / 2 = 40. Kind 0 shows " -".
								case 21 :
									if(itemType == 0)
										cellBuilder.append(" -");
									else {
									    cellBuilder.append(' ');
										cellBuilder
												.append(String
														.valueOf((quote.totalHand + (quote.totalOpenInterest - quote.prevOpenInterest)) / 2));
									}
									rowArray[columnIndex]
											.setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 22 :
									if(itemType == 0)
										cellBuilder.append(" -");
									else {
										cellBuilder.append(' ');
										cellBuilder
										.append(String
										.valueOf((quote.totalHand - (quote.totalOpenInterest - quote.prevOpenInterest)) / 2));
									}
									rowArray[columnIndex]
											.setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Half of current volume plus openInterestChange; the exact text "
								// 0" is replaced by " -", as in cases 24 and 25.
								case 23 :
									long diff = (quote.currentHand + quote.openInterestChange) / 2;

									if(itemType == 0)
									{
										cellBuilder.append(" -");
										
									}
									else
									{
										cellBuilder.append(' ');
										cellBuilder.append(String.valueOf(diff));
									}
									
									if((cellBuilder.toString().equals(" 0")))
									{
										cellBuilder.delete(0, cellBuilder.length());
										cellBuilder.append(" -");
									}
									rowArray[columnIndex]
											.setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 24 :
									long diff2 = (quote.currentHand - (quote.openInterestChange)) / 2;


									if(itemType == 0)
									{
										cellBuilder.append(" -");
									}
									else
									{	cellBuilder.append(' ');
										cellBuilder.append(String.valueOf(diff2));
									}
									if((cellBuilder.toString().equals(" 0")))
									{
										cellBuilder.delete(0, cellBuilder.length());
										cellBuilder.append(" -");
									}
									rowArray[columnIndex]
											.setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Raw openInterestChange with a leading space; kind 0, or a zero
								// value, shows " -".
								case 25 :
									if(itemType == 0)
									{
										cellBuilder.append(" -");
									}
									else
									{	cellBuilder.append(' ');
										cellBuilder.append(String.valueOf(quote.openInterestChange));
									}
									if((cellBuilder.toString().equals(" 0")))
									{
										cellBuilder.delete(0, cellBuilder.length());
										cellBuilder.append(" -");
									}
									rowArray[columnIndex]
											.setColor(0xffffff00);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Previous close formatted to the quote's digit count, with a
								// leading space.
								case 31 :
									cellBuilder.append(" " + CommonUtils.formatFloat(
											quote.prevClose,
											decimalPlaceCount));
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Best bid and best ask prices joined with "/"; a zero price or a
								// missing level shows " -" on that side.
								case 44 :
									if(quote.bidCount != 0) {
										if(quote.bidLevels[0] != null) {
											if(quote.bidLevels[0].price == 0)
												cellBuilder.append(" -");
											else
												cellBuilder.append(CommonUtils
														.formatFloat(
																quote.bidLevels[0].price,
																decimalPlaceCount));
										} else {
											cellBuilder.append(" -");
										}
									} else {
										cellBuilder.append(" -");
									}
									cellBuilder.append("/");
									if(quote.askCount != 0) {
										if(quote.askLevels[0] != null) {
											if(quote.askLevels[0].price == 0)
												cellBuilder.append(" -");
											else

												cellBuilder.append(CommonUtils
														.formatFloat(
																quote.askLevels[0].price,
																decimalPlaceCount));
										} else {
											cellBuilder.append(" -");
										}
									} else {
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setColor(0xfffffff9);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 3 :
									if(quote.bidCount != 0) {
										if(quote.bidLevels[0] != null)
											cellBuilder.append(CommonUtils
													.formatSignedDelta(
															quote.bidLevels[0].price,
															modP,
															decimalPlaceCount));
										else
											cellBuilder.append(" -");
									} else {
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 42 :
									cellBuilder.append(" " + quote.askPressure);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 38 :
									cellBuilder.append(" " + quote.bidSize);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 39 :
									cellBuilder.append(" " + quote.askSize);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 40 :
									cellBuilder.append(" " + quote.sequence);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Two fixed labels chosen by askFlag 1 or 2; any other value
								// leaves the cell empty.
								case 41 :
									if(quote.askFlag == 1)
										cellBuilder.append(" 美式期权");
									else if(quote.askFlag == 2)
										cellBuilder.append(" 欧式期权");
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// The sign is chosen by comparing against 1, not 0: 1.25 gives "+"
								// then 1.25, exactly 1 gives a space, and anything below 1 gives
								// "-". A result of "-0.00" is shown as " -".
								case 26 :

									if(quote.volumeRatio > 1)
										cellBuilder.append("+");
									else if(quote.volumeRatio == 1)
										cellBuilder.append(" ");
									else
										cellBuilder.append("-");

									cellBuilder
											.append(CommonUtils
													.formatFloat(quote.volumeRatio, 2));
									if(cellBuilder.toString().equals("-0.00"))
									{
										cellBuilder.delete(0, cellBuilder
												.length());
										cellBuilder.append(" -");
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 27 :
									rowArray[columnIndex].setColor(0xff00ff00);
									cellBuilder.append(' ');
									if(itemType == 0)
										cellBuilder.append(CommonUtils.formatLargeNumber(
												quote.innerVolume, 0, true, tempStock));
									else
										cellBuilder.append((long) quote.innerVolume);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								case 28 :
									rowArray[columnIndex].setColor(0xffff0000);
									cellBuilder.append(' ');
									if(itemType == 0)
										cellBuilder.append(CommonUtils.formatLargeNumber(
												quote.outerVolume, 0, true, tempStock));
									else
										cellBuilder.append((long) quote.outerVolume);
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// bidPressure is formatted against itself using the summary's
								// digit count (decP), not the row's.
								case 32 :
									cellBuilder.append(CommonUtils.formatSignedDelta(
											quote.bidPressure,
											quote.bidPressure, decP));

									rowArray[columnIndex].setText(cellBuilder
											.toString());
									rowArray[columnIndex].setColor(0xff00ffff);
									break;
								// Two fixed labels with their own colours for bidFlag 2 and 1; any
								// other value leaves the cell empty.
								case 33 :
									if(quote.bidFlag == 2) {
										cellBuilder.append("购");
										rowArray[columnIndex].setColor(0xffff0000);
									} else if(quote.bidFlag == 1) {
										cellBuilder.append("沽");
										rowArray[columnIndex].setColor(0xff00ff00);
									}
									rowArray[columnIndex].setText(cellBuilder
											.toString());
									break;
								// Same imbalance percentage as getSortValue column 29. " -"
								// appears only when lastText is " -" and both totals are zero.
								// Example: 30 and 10 give 50.00 with '+' prepended; equal totals
								// give " 0.00". lastText must already be set, by column 1 earlier
								// in this row or in a previous row.
								case 29 :
								    long bidTotal = 0l;
								    long askTotal = 0l;
									if(quote.bidCount != 0) {
										for (int k = 0; k < quote.bidCount; k++) {
											if(quote.bidLevels[0] != null) {
												bidTotal += quote.bidLevels[k].volume;
											}
										}
										bidTotal /= tempStock;
									} else {
									    bidTotal = 0l;
									}
									if(quote.askCount != 0) {
										for (int k = 0; k < quote.askCount; k++) {
											if(quote.askLevels[0] != null) {
												askTotal += quote.askLevels[k].volume;
											}
										}
										askTotal /= tempStock;
									} else {
									    askTotal = 0l;
									}
									if(lastText.equals(" -") && bidTotal == 0 && askTotal == 0) {
									    cellBuilder.append(" -");
									} else {
									    double fen = bidTotal - askTotal;
	                                    double mu = bidTotal + askTotal;
	                                    if(mu != 0.0)
	                                        cellBuilder.append(CommonUtils.formatFloat(((float) (fen / mu)) * 100.0f, 2));
									    else
									        cellBuilder.append(" -");
									}
									if(lastText.equals(" -") && bidTotal == 0 && askTotal == 0) {
									    cellBuilder.delete(0, cellBuilder.length());
									    cellBuilder.insert(0, " -");
									} else {
									    int temp2 = (int)(bidTotal - askTotal);
	                                    if(temp2 > 0)
	                                        cellBuilder.insert(0, '+');
	                                    else if(temp2 < 0)
	                                        cellBuilder.insert(0, '-');
	                                    else
	                                        cellBuilder.delete(0, cellBuilder.length()).insert(0, " 0.00");
									}
									rowArray[columnIndex].setText(cellBuilder.toString());
									break;
								// Raw bid-minus-ask volume after dividing by slot.option: 30 and
								// 10 give 20 with '+' prepended, equal totals give " 0", and a
								// no-trade row with zero totals shows " -".
								case 30 :
								    long bidVolume = 0l;
								    long askVolume = 0l;
									if(quote.bidCount != 0) {
										for (int k = 0; k < quote.bidCount; k++) {
											if(quote.bidLevels[0] != null) {
												bidVolume += quote.bidLevels[k].volume;
											}
										}
										bidVolume /= tempStock;
									}
									if(quote.askCount != 0) {
										for (int k = 0; k < quote.askCount; k++) {
											if(quote.askLevels[0] != null) {
												askVolume += quote.askLevels[k].volume;
											}
										}
										askVolume /= tempStock;
									}
									if(lastText.equals(" -") && bidVolume == 0 && askVolume == 0) {
									    cellBuilder.append(" -");
									} else {
									    cellBuilder.append(Integer.toString((int)(bidVolume - askVolume)));
									}
									if(lastText.equals(" -") && bidVolume == 0 && askVolume == 0) {
									    cellBuilder.delete(0, cellBuilder.length());
									    cellBuilder.insert(0, " -");
									} else {
									    int volumeDiff = (int)(bidVolume - askVolume);
	                                    if(volumeDiff > 0)
	                                        cellBuilder.insert(0, '+');
	                                    else if(volumeDiff < 0)
	                                        cellBuilder.insert(0, '-');
	                                    else
	                                        cellBuilder.delete(0, cellBuilder.length()).insert(0, " 0");
									}
									rowArray[columnIndex].setText(cellBuilder.toString());
									break;
								// Mirrors getSortValue column 36 with two decimals; a zero summary
								// price, a price with no fallback, or a zero askPressure gives "
								// -".
								case 36 :
									float lastPriceTemp2 = quote.lastPrice;
									if(lastPriceTemp2 == 0) lastPriceTemp2 = quote.prevSettle;
									if(summaryPrice != 0 && lastPriceTemp2 != 0.0f && quote.askPressure != 0.0f)
									    cellBuilder.append(CommonUtils.formatFloat(summaryPrice / (lastPriceTemp2 * quote.askPressure), 2));
									else
									    cellBuilder.append(" -");
									rowArray[columnIndex].setText(cellBuilder.toString());
                                    rowArray[columnIndex].setColor(0xfffffff9);
									break;
								// Mirrors getSortValue column 37 with two decimals; a bidFlag
								// other than 1 or 2 prints 0.
								case 37 :
								       float lastPriceTemp4 = quote.lastPrice;
                                       if(lastPriceTemp4 == 0) lastPriceTemp4 = quote.prevSettle;
                                       float premium = 0.0f;
                                       if(summaryPrice != 0 && quote.askPressure != 0.0f){
                                            if(quote.bidFlag == 2)
                                                premium = (((quote.bidPressure + (lastPriceTemp4 / quote.askPressure ))/summaryPrice - 1) * 100.0f);
                                            else if(quote.bidFlag  == 1)
                                                premium = (1.0f - ((quote.bidPressure - lastPriceTemp4 / quote.askPressure)/summaryPrice)) * 100.0f;
                                            cellBuilder.append(CommonUtils.formatFloat(premium, 2));
                                       }
                                       else
                                            cellBuilder.append(" -");
                                       rowArray[columnIndex].setText(cellBuilder.toString());
                                       rowArray[columnIndex].setColor(0xfffffff9);
									break;
							}
						}
						// The row is added only after every column is built, so a skipped row
						// leaves no partial entry.
						result.add(rowArray);
					}
				}
			// Scans neighbouring cellValues for sign changes, and the last change found wins.
			// Example: [5, 3, 0, 0] gives trendIndex 1 with trendUp true; [0, 0, 4] gives
			// trendIndex 1 with trendUp false. With no change, both fields keep their previous
			// values.
			for(int j = 1; j < rowCount; j++) {
			    if(cellValues[j] <= 0 && cellValues[j - 1] > 0) {
			        trendIndex = j - 1;
	                trendUp = true;
			    } else if(cellValues[j] > 0 && cellValues[j - 1] <= 0) {
			        trendUp = false;
	                trendIndex = j - 1;
			    }
			}
		return result; 
	}
}
