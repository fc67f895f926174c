/*
 * Decodes the intraday quote page for one symbol. requestPage rebuilds the trading-time window and
 * sends a code-151 request. readPacket routes the 151 reply to readPages, which replaces items
 * with quotes filtered to the window, and routes later code-251 pushes to appendPages, which
 * scroll new quotes into items. A push is dropped until a 151 reply has set ready, so appendPages
 * can rely on state existing.
 */
package com.auth.login;

import com.game.net.login.ConfigTable;
import com.game.net.login.SubConfig;
import com.brivelio.indicator.TimeSchedule;
import com.game.net.records.DataCache;
import com.game.net.records.ExtendedInfo;
import com.game.net.records.ExtendedPacket;
import com.game.net.records.FuturesNowData;
import com.game.net.records.HistoryInfo;
import com.game.net.records.IndexData;
import com.game.net.records.ItemData;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.Quote;
import com.game.net.records.SettingsBlock;
import com.game.net.records.StockCode;
import com.game.net.records.SymbolSnapshot;
import com.game.net.records.SyncSettings;
import com.belriren.ErrorLogUtil;
import com.brilaria.config.DateTime;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.RowCountProvider;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StreamDecoder extends PacketHandler {
	private AppConfig session = null;
	private Quote[] items = null;//即将显示的数据

	private FuturesNowData state = null;
	private float ratio = 0;//上一交易日收盘价
	private int mode = 1;//买卖盘的崁入方式，0-向上崁，1-向下崁
	private int level = 0;//买卖盘档数
	
	private int count = 0;//数据个数
	
	/**
	 * Static, so every StreamDecoder shares it; it holds a quote's packed time id, and refresh
	 * reads it.
	 */
	private static int lastIndex = 0;
	
	/**
	 * False from requestPage until the 151 reply is decoded; while it is false, readPacket drops
	 * 251 pushes.
	 */
	private boolean ready = false;
	
	private int lastPos = 0;

	/**
	 * Copy of the DataCache slot built by handlePacket; readPages takes mode and level from it,
	 * and requestPage takes its last sub-item's second.
	 */
	private ItemData header;
	private HistoryInfo window = null;
	private int nextPos = 0;
	
	private static final Object lock = new Object();

	private RowCountProvider pager = null;
	
	public StreamDecoder(AppConfig cs) {
		super();
		this.session = cs;
	}
	
	/**
	 * The SettingsBlock parameter shadows the ItemData header field: header.value is the packet
	 * length, while this.header is the field. Returns true when any quote was read, even if
	 * filtering kept none.
	 */
	private synchronized boolean readPages(
			DataInputStream stream,
			SettingsBlock header) {
		if (this.state == null) {
			this.state = new FuturesNowData();
		}
		this.state.copyFrom(this.session.currentData);
		
		TimeSchedule.pow10(this.state.depthBook.digits);
		// Mode and level come from the ItemData left by the previous handlePacket call, normally
		// requestPage's, because the handlePacket below runs only afterwards.
		if (this.header != null) {
			switch (this.header.quality) {
				case 0:
				case 20:
					this.mode = 1;
					break;
				default:
					this.mode = 0;
					break;
			}
			this.level = this.header.option;
		}
		
		IndexData index = new IndexData();
		index.readFrom(stream);
		// The body after the 15-byte header and the index block is split into 19-byte quotes; e.g.
		// with codeSize 10 and value 97, (97 - 15 - 25) / 19 = 3.
		int size = (header.value - 15 - (short) (ProtocolConfig.codeSize + 2 + 13)) / 19;
		
		if (this.state != null) {
			this.handlePacket(state, (short) this.state.depthBook.code.marketCode);
		}
		DateTime dt = new DateTime();
		if (this.window != null) {
			TimeSchedule.fromEpochSeconds(this.window.openTime, dt);
		}
		this.lastPos = dt.toPackedDateTime();
		
		if (size > 0) {
			this.items = new Quote[size];
			for (int i = 0; i < size; i++) {
				this.items[i] = new Quote();
				this.items[i].read(stream);
			}
			
			this.lastIndex = this.items[0].id;
			
			this.items = getValideDatas(this.items);
			
			int newSize = this.items == null ? 0 : this.items.length;//过滤之后的数据个数
			if (newSize > 0) {
				this.lastIndex = this.items[newSize - 1].id;
			}
			this.count = newSize;
			
			// Mode 1 uses the index high, falling back to open when high is 0; mode 0 is the
			// reverse.
			if (this.mode == 1) {
				this.ratio = index.high;
				if (this.ratio == 0) {
					this.ratio = index.open;
				}
			} else {
				this.ratio = index.open;
				if (this.ratio == 0) {
					this.ratio = index.high;
				}
			}
			return true;
		} else {
			this.count = 0;
			Notifier.showMessage("当前没有数据！");
		}
		return false;
		
	}
	
	/**
	 * Each pushed record is a stock code plus a 19-byte quote, so n = (value - 15) / (codeSize +
	 * 21). Records for other codes are read but dropped. Returns true whenever n is positive.
	 */
	private synchronized boolean appendPages(
			DataInputStream stream,
			SettingsBlock header) {
		boolean result = false;
		
		byte decimals = this.state.depthBook.digits;
		SymbolSnapshot snapshot = new SymbolSnapshot();

		int config_size = ProtocolConfig.codeSize + 2 + 19;//推送的实时单个包的数据结构内容大小 
		int n = (header.value - 15) / config_size;
		
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				TimeSchedule.pow10(decimals);
				snapshot.code.readFrom(stream);
				snapshot.quote.read(stream);
				int mc = this.items != null ? this.items.length : 0;
				if (this.items == null) {
					this.items = new Quote[1];
					this.items[0] = new Quote();
					this.items[0].copyFrom(snapshot.quote);
					mc = 1;
				}
				int max = 18;
				if (this.pager != null) {
					max = this.pager.getRowCount();
				}				
				if (this.state.depthBook.code.isSameCode(snapshot.code)) {

					// At the limit the window scrolls: every quote shifts left by one and the
					// newest overwrites the last slot (also when the page asked for more rows than
					// its laid-out view now holds).
					if (mc >= max) {
						
						// E.g. with max 18 and 18 items, items[0..16] take items[1..17] and
						// items[17] takes the push, so the length stays 18.
						for (int j = 0; j < mc - 1; j++) {
							this.items[j].copyFrom(this.items[j + 1]);
						}
						this.items[mc - 1].copyFrom(snapshot.quote);

					} else if (mc < max) {
						// Below the limit the array grows by one; e.g. 5 items become a new array
						// of 6 with the push at index 5.
						Quote[] quotes = new Quote[]{
							new Quote()
						};
						quotes[0].copyFrom(snapshot.quote);
						Quote[] temp = this.items;
						if (temp != null) {
							int tc = temp.length;
							this.items = new Quote[tc + 1];
							System.arraycopy(temp, 0, this.items, 0, tc);
						} else {
							this.items = new Quote[1];
						}
						System.arraycopy(quotes, 0, this.items, this.items.length - quotes.length, quotes.length);

					}
					
					this.count++;
					//若数据计数达到上限，则重置计数
					if (this.count > max) {
						this.count = max;
					}
										
					Notifier.showMessageRes(6);
				}
			
			}
			
			result = true;
			
		}
		return result;
	}
	
	public final FuturesNowData getState() {
		return this.state;
	}
	
	public final void setState(FuturesNowData data) {
		if (this.state == null) {
			this.state = new FuturesNowData();
		}
		this.state.copyFrom(data);
	}
	
	/**
	 * Works on a new ItemData copied from the cached slot, so loadFrom changes that copy and not
	 * the slot. Runs only when marketCode is negative or matches the slot: it builds window,
	 * refines the header from the session's config table when bidStructCount is positive, then
	 * replaces header.
	 */
	@Override
	public final void handlePacket(FuturesNowData depth, short marketCode) {
		if (depth != null) {
			
			ItemData header = DataCache.getInstance().findSlot(depth.depthBook.code.marketCode);
			
			ItemData oldHeader = new ItemData();
			oldHeader.copyFrom(header);
			
			if (marketCode < 0 || marketCode == oldHeader.slot) {
				short n1 = depth.askStructCount;
				int n2 = depth.bidStructCount;
				this.window = TimeSchedule.buildSchedule(SyncSettings.version, oldHeader, n1);
				// The second build picks its config item by the first window's count, so the two
				// builds must stay in this order.
				if (n2 > 0) {
					int count = this.window.count;
					
					ConfigTable table = this.session.getConfigTable(n2);
					if (table != null) {
						SubConfig h = table.findItem(count);
						oldHeader.loadFrom(h);
						this.window = TimeSchedule.buildSchedule(SyncSettings.version, oldHeader, n1);
					}
				}

				DateTime dt = new DateTime();
				TimeSchedule.fromEpochSeconds(this.window.openTime, dt);

				this.nextPos = dt.toPackedDateTime();
				this.header = null;
				this.header = new ItemData();
				this.header.copyFrom(oldHeader);
			}
		}
	}

	public final void setPager(RowCountProvider pager) {
		this.pager = pager;
	}

	/**
	 * Clears items and ready first, then rebuilds window and header. Returns false without sending
	 * when window.endTime is after openTime; otherwise it returns sendPacket's result.
	 */
	public final boolean requestPage(FuturesNowData depth, int ds) {
		synchronized (lock) {
		}
		//每次清空数据
		this.items = null;
		
		this.ready = false;
		if (depth == null) {
			depth = new FuturesNowData();
			depth.copyFrom(this.session.getLastData());
		}
		this.session.viewFlags = 36608;
		this.handlePacket(depth, depth.depthBook.code.marketCode);
		boolean result = false;
		HistoryInfo window = this.window;

		DateTime dt = new DateTime();
		TimeSchedule.fromEpochSeconds(window.openTime, dt);
		
		if (window.endTime > window.openTime) {
			return result;
		}

		int max = 18;
		if (this.pager != null) {
			max = this.pager.getRowCount();
		}
		
		ExtendedPacket packet = new ExtendedPacket();
		packet.header = new SettingsBlock();
		packet.info = new ExtendedInfo();
		
		SettingsBlock header = packet.header;
		ExtendedInfo info = packet.info;

		// 151 is the code readPacket expects for the full-page reply; the tag carries ds.
		header.detail.code = 151;
		header.level = ProtocolConfig.codeSize + 2 + 10 + 15;
		header.detail.tag = (short) ds;
		header.detail.sessionId = 0;
		info.code = new StockCode();
		info.code.copyFrom(depth.depthBook.code);
		ItemData ih = this.header;
		int lv = 0;
		if (ih != null) {
			lv = ih.subItems[ih.subItems.length - 1].second;
		}
		info.type = 2;//2-分时图 这里固定为2 
		info.quantity = (short) lv;//分时图用途 
		info.count = (short) max;
		info.amount = dt.toPackedDate();
		info.side = 3;
		result = this.session.sendPacket(packet);

		return result;
	}	
	
	/**
	 * Returns false only when a 251 push arrives before ready; exceptions are logged and still
	 * yield true. The finally block closes the stream on every path, including that early return.
	 */
	@Override
	public final boolean readPacket(DataInputStream stream,
			SettingsBlock header) {
		boolean result = true;
		try {
			synchronized (this) {
				if (header.detail.code == 151) {
					this.readPages(stream, header);
					synchronized (lock) {
						this.ready = true;
					}
					Notifier.showMessageRes(87);
					Notifier.showMessageRes(6);
				} else if (header.detail.code == 251) {
					if (!this.ready) {
						return false;
					}
					Notifier.showMessageRes(87);
					appendPages(stream, header);
				}
			}
		} catch (Exception e) {
			Notifier.showMessageRes(87);
			e.printStackTrace();
			ErrorLogUtil.logError("trycatch错误处理,异常处理逻辑",e);
		} finally {
			if(stream != null){
				try{
					stream.close();
				}catch(IOException e){
					ErrorLogUtil.logError("trycatch错误处理,异常处理逻辑",e);
				}
			}
		}

		return result;
	}

	public final synchronized Quote[] getItems() {
		return this.items;
	}
	
	/**
	 * Rebuilds window, then clears items when SyncSettings.version lies in [startTime, openTime)
	 * and lastIndex is older than startTime; e.g. start 100, open 200, version 150 and lastIndex
	 * 90 clear the page.
	 */
	public final void refresh() {
		
		if (this.state != null) {
			DateTime dt = new DateTime();
			dt.setFromPacked(this.lastIndex);
			
			long l1 = TimeSchedule.toEpochSeconds(dt);
			short marketCode = this.state.depthBook.code.marketCode;
			this.handlePacket(this.state, marketCode);
			long l1_1 = this.window.startTime;
			long l2 = this.window.openTime;
			
			dt = new DateTime();
			dt.setFromPacked(SyncSettings.version);
			long l3 = TimeSchedule.toEpochSeconds(dt);
			boolean flag = false;
			if ( l1_1 <= l3 && l3 < l2) {
				if (l1 < l1_1) {
					flag = true;
				}
			}
			dt = new DateTime();
			TimeSchedule.fromEpochSeconds(this.window.openTime, dt);
			this.lastPos = dt.toPackedDateTime();
			
			if (flag) {
				this.items = null;
				Notifier.showMessageRes(6);
			}
		}
		
	}
	
	public final int getMode() {
		return this.mode;
	}
	

	public final int getCount() {
		return this.count;
	}
	
	public final float getRatio() {
		return this.ratio;
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	/**
	 * 获得过滤时间之后的数据
	 */
	private Quote[] getValideDatas(Quote[] quotes) {
		// Keeps quotes whose packed id, as epoch seconds, lies in the window's inclusive
		// [startTime, closeTime]. Returns null rather than an empty array when none qualify, which
		// readPages counts as zero.
		if (quotes == null) {
			return null;
		}
		Quote[] temp = quotes;
		int count = temp.length;
		Vector vr = new Vector();
		DateTime dt = new DateTime();
		long start = this.window.startTime;
		long end = this.window.closeTime;
		for (int i = 0; i < count; i++) {
			dt.setFromPacked(temp[i].id);
			long l1 = TimeSchedule.toEpochSeconds(dt);
			
			if(l1 < start || l1 > end){
				//只获得有效时间段的数据 
				continue;
			}
			
			Quote quote = new Quote();
			quote.copyFrom(temp[i]);
			vr.add(quote);
		}
		
		int len = vr.size();
		Quote[] quotestemp = null;
		
		if(len > 0){
			quotestemp = new Quote[len];
		}
		for (int j = 0; j < len; j++) {
			quotestemp[j] = new Quote();
			quotestemp[j].copyFrom((Quote) vr.elementAt(j));
		}
		
		return quotestemp;
	}

}
