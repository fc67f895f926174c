/*
 * Holds one instrument's quote state: prices, volumes, open interest, bid and ask level arrays and
 * raw byte payloads, with depthBook identifying the contract. applyUpdate and mergeSnapshot change
 * only the fields whose bit is set in a mask. copyFromQuote, copyFromBook and copyFromSnapshot
 * overwrite a fixed set of fields, and copyFromSimpleQuote loads a single level. applyUpdate,
 * copyFromQuote, copyFromBook and copyFromSimpleQuote keep the source's level arrays by reference,
 * while copyFrom and copyFromSnapshot build new ones. reset clears trading figures and levels but
 * keeps depthBook, type, previous-day figures and the byte payloads.
 */
package com.game.net.records;

public final class FuturesNowData {

	/** Size of the three text payloads a full snapshot carries (SpriteRecord.payloadA..C). */
	public static final int FIELD_SIZE = 32;

	/**
	 * Created in the constructor and only filled in place through its copyFrom methods; no method
	 * here replaces it.
	 */
	public PhoneSymbol depthBook;
	/** 期货/股票 */
	public int type;
	/** 更新时间 */
	public int updateTime;
	/** 是否有成交 */
	public byte hasTrade;
	/** 最新价 */
	public float lastPrice;
	/** 今开*/
	public float openPrice;
	/** 最高 */
	public float highPrice;
	/** 最低 */
	public float lowPrice;
	/** 总成交额 */
	public float totalTurnover;
	/** 昨收 */
	public float prevClose;
	/** 昨结算 */
	public float prevSettle;
	/** 结算价 */
	public float settlePrice;
	/** 昨持仓 */
	public long prevOpenInterest;
	/** 现手 */
	public long currentHand;
	/** 总手 */
	public long totalHand;
	/** 增仓量 */
	public long openInterestChange;
	/** 总持仓量 */
	public long totalOpenInterest;
	/** 量比 */
	public float volumeRatio;
	/** 内盘 */
	public float innerVolume;
	/** 外盘 */
	public float outerVolume;
	/** < 下面是买卖队列 */
	/** 买量价结构个数 */
	public byte bidCount;
	/** 卖量价结构个数 */
	public byte askCount;
	/** 买量价结构 */
	public KeyFrame bidLevels[];
	/** 卖量价结构 */
	public KeyFrame askLevels[];
	/**
	 * Set from rangeMax by copyFromSnapshot, and by mergeSnapshot when flags[0] bit 0x40 is set;
	 * askStructCount comes from scale, gated by bit 0x80.
	 */
	public int bidStructCount;
	public short askStructCount;
	/**
	 * orderCount comes from seed and tradeCount from index, but only in copyFromSnapshot; copyFrom
	 * carries both over, and mergeSnapshot leaves them alone.
	 */
	public int orderCount;
	public int tradeCount;

	/**
	 * copyFromSnapshot fills bidPriceBytes from extraData, bidVolumeBytes from payloadA,
	 * askVolumeBytes from payloadB and askPriceBytes from payloadC. Each copy starts at index 0
	 * and runs for the source length, so bytes past that length keep their old contents.
	 */
	public byte[] bidPriceBytes;
	public byte[] bidVolumeBytes;
	public byte[] askPriceBytes;
	public byte[] askVolumeBytes;

	/**
	 * Taken from tiltX, tiltY and tiltZ; mergeSnapshot gates them on flags[3] bits 0x800, 0x1000
	 * and 0x2000.
	 */
	public float extraA;
	public float extraB;
	public float extraC;

	/**
	 * bidSize, askSize and sequence come from counter, limit and count, and only copyFromSnapshot
	 * and copyFrom write them.
	 */
	public int bidSize;
	public int askSize;
	
	public int sequence;
	/**
	 * Taken from speed and angle; mergeSnapshot gates them on flags[3] bits 0x1000000 and
	 * 0x2000000.
	 */
	public float bidPressure;
	public float askPressure;
	
	/**
	 * Taken from sizeY, gated in mergeSnapshot by flags[0] bit 0x20000.
	 */
	public float spread;
	/** 合约单位 (the quote's SpriteRecord.unit) */
	public short unit;

	/**
	 * The level arrays stay null until a loader runs, so readers must check them. hasTrade starts
	 * at 1, not 0.
	 */
	public FuturesNowData() {
		depthBook = new PhoneSymbol();

		hasTrade = 1;

		// This buffer is 8 bytes while the other three use FIELD_SIZE; every copy into
		// it must fit that size.
		bidPriceBytes = new byte[8];
		bidVolumeBytes = new byte[FIELD_SIZE];
		askVolumeBytes = new byte[FIELD_SIZE];
		askPriceBytes= new byte[FIELD_SIZE];

	}

	/**
	 * 分笔更新
	 * 
	 * @param data
	 */
	public final void applyUpdate(ObjectRecord data) {
		// 成交标志
		this.hasTrade = data.category;

		// hasTrade was already overwritten above whatever the mask holds; each set bit below
		// copies one more field. Example: mask 0x811 (0x1|0x10|0x800) sets updateTime, lastPrice
		// and totalTurnover and leaves every other field as it was.
		int bitNode = data.mask;
		if ((bitNode & 0x1) == 0x1) {
			this.updateTime = data.ownerId;
		}
		if ((bitNode & 0x4) == 0x4) {
			this.prevClose = data.scaleX;
		}
		if ((bitNode & 0x8) == 0x8) {
			this.prevSettle = data.scaleY;
		}
		if ((bitNode & 0x10) == 0x10) {
			this.lastPrice = data.scaleZ;
		}
		if ((bitNode & 0x20) == 0x20) {
			this.openPrice = data.speed;
		}
		if ((bitNode & 0x40) == 0x40) {
			this.highPrice = data.offsetX;
		}
		if ((bitNode & 0x80) == 0x80) {
			this.lowPrice = data.offsetY;
		}
		if ((bitNode & 0x100) == 0x100) {
			// 结算价
			this.settlePrice = data.offsetZ;
		}

		if ((bitNode & 0x200) == 0x200) {
			this.currentHand = data.time1;
		}
		if ((bitNode & 0x800) == 0x800) {
			// 成交额
			this.totalTurnover = data.ratio;
		}
		if ((bitNode & 0x400) == 0x400) {
			this.totalHand = data.time2;
		}
		if ((bitNode & 0x1000) == 0x1000) {
			// 增仓量
			this.openInterestChange = data.time3;
		}
		if ((bitNode & 0x2000) == 0x2000) {
			this.totalOpenInterest = data.time4;
		}
		if ((bitNode & 0x4000) == 0x4000) {
			this.innerVolume = data.rangeA;
		}
		if ((bitNode & 0x8000) == 0x8000) {
			this.outerVolume = data.rangeB;
		}
		if ((bitNode & 0x10000) == 0x10000) {
			this.volumeRatio = data.weight;
		}
		if ((bitNode & 0x20000) == 0x20000) {
			// The low nibble is the bid count and the high nibble the ask count. The mask after
			// the shift undoes sign extension: groupCount (byte) 0xA3 gives bidCount 3 and
			// askCount 10.
			byte ba = data.groupCount;
			this.bidCount = (byte) (ba & 0x0F);
			this.askCount = (byte) ((ba >> 4) & 0x0F);
			// The arrays are stored by reference, so this object and the record share the same
			// level objects.
			this.bidLevels = data.groupsA;
			this.askLevels = data.groupsB;
		}

	}

	/**
	 * 行情补充
	 * 
	 * @param quote
	 */
	public final void copyFromQuote(ObjectUpdater quote) {
		// The header fields are always copied. code and contract are copied only when non-null, so
		// a missing one leaves depthBook's earlier value in place.
		this.lastPrice = quote.header.lastPrice;
		this.openPrice = quote.header.openPrice;
		this.highPrice = quote.header.highPrice;
		this.lowPrice = quote.header.lowPrice;
		// 类型
		this.type = quote.header.type;
		this.updateTime = quote.header.updateTime;
		if (quote.header.code != null) {
			this.depthBook.code.copyFrom(quote.header.code);
		}
		if (quote.header.contract != null) {
			this.depthBook.copyFrom(quote.header.contract);
		}
		// type was just set from the header, so 0 selects pathPart and any other value selects
		// timedPart. The pathPart branch leaves prevSettle, prevOpenInterest, openInterestChange
		// and totalOpenInterest as they were, and the timedPart branch leaves totalTurnover.
		// Levels are stored by reference in both branches.
		if (type == 0) {
			this.prevClose = quote.pathPart.prevClose;
			this.settlePrice = quote.pathPart.settlePrice;
			this.currentHand = quote.pathPart.currentHand;
			this.totalHand = quote.pathPart.totalHand;
			this.totalTurnover = quote.pathPart.totalTurnover;
			this.volumeRatio = quote.pathPart.volumeRatio;
			this.innerVolume = quote.pathPart.innerVolume;
			this.outerVolume = quote.pathPart.outerVolume;
			this.bidCount = quote.pathPart.bidCount;
			this.askCount = quote.pathPart.askCount;
			this.bidLevels = quote.pathPart.bidLevels;
			this.askLevels = quote.pathPart.askLevels;
		} else {
			this.prevClose = quote.timedPart.prevClose;
			this.prevSettle = quote.timedPart.prevSettle;
			this.settlePrice = quote.timedPart.settlePrice;
			this.prevOpenInterest = quote.timedPart.prevOpenInterest;
			this.openInterestChange = quote.timedPart.openInterestChange;
			this.totalOpenInterest = quote.timedPart.totalOpenInterest;
			this.totalHand = quote.timedPart.totalHand;
			this.currentHand = quote.timedPart.currentHand;
			this.volumeRatio = quote.timedPart.volumeRatio;
			this.innerVolume = quote.timedPart.innerVolume;
			this.outerVolume = quote.timedPart.outerVolume;
			this.bidCount = quote.timedPart.bidCount;
			this.askCount = quote.timedPart.askCount;
			this.bidLevels = quote.timedPart.bidLevels;
			this.askLevels = quote.timedPart.askLevels;
		}
	}

	/**
	 * 补充
	 * 
	 * @param data
	 */
	public final void copyFromBook(ObjectReader data) {
		// Uses the same mapping as copyFromQuote but reads from base. base.contract must be
		// non-null, because it is copied into depthBook directly.
		this.lastPrice = data.base.lastPrice;
		this.openPrice = data.base.openPrice;
		this.highPrice = data.base.highPrice;
		this.lowPrice = data.base.lowPrice;
		// 类型
		this.type = data.base.type;
		this.updateTime = data.base.updateTime;
		this.depthBook.copyFrom(data.base.contract);
		// The branches are the same as in copyFromQuote, with the same fields left untouched in
		// each.
		if (type == 0) {
			this.prevClose = data.pathPart.prevClose;
			this.settlePrice = data.pathPart.settlePrice;
			this.currentHand = data.pathPart.currentHand;
			this.totalHand = data.pathPart.totalHand;
			this.totalTurnover = data.pathPart.totalTurnover;
			this.volumeRatio = data.pathPart.volumeRatio;
			this.innerVolume = data.pathPart.innerVolume;
			this.outerVolume = data.pathPart.outerVolume;
			this.bidCount = data.pathPart.bidCount;
			this.askCount = data.pathPart.askCount;
			this.bidLevels = data.pathPart.bidLevels;
			this.askLevels = data.pathPart.askLevels;
		} else {
			this.prevClose = data.timedPart.prevClose;
			this.prevSettle = data.timedPart.prevSettle;
			this.settlePrice = data.timedPart.settlePrice;
			this.prevOpenInterest = data.timedPart.prevOpenInterest;
			this.openInterestChange = data.timedPart.openInterestChange;
			this.totalOpenInterest = data.timedPart.totalOpenInterest;
			this.totalHand = data.timedPart.totalHand;
			this.currentHand = data.timedPart.currentHand;
			this.volumeRatio = data.timedPart.volumeRatio;
			this.innerVolume = data.timedPart.innerVolume;
			this.outerVolume = data.timedPart.outerVolume;
			this.bidCount = data.timedPart.bidCount;
			this.askCount = data.timedPart.askCount;
			this.bidLevels = data.timedPart.bidLevels;
			this.askLevels = data.timedPart.askLevels;
		}
	}

	/**
	 * 全量补充
	 * 
	 * @param spriteRecord
	 */
	public final void copyFromSnapshot(SpriteRecord spriteRecord) {
		// Overwrites nearly every field without checking any flags; type is not touched.
		this.depthBook.copyFrom(spriteRecord.renderer);

		this.updateTime = spriteRecord.colorArgb;
		this.hasTrade = spriteRecord.visible;
		this.lastPrice = spriteRecord.originX;
		this.openPrice = spriteRecord.originY;
		this.highPrice = spriteRecord.offsetX;
		this.lowPrice = spriteRecord.offsetY;
		this.prevClose = spriteRecord.velocityX;
		this.prevSettle = spriteRecord.velocityY;
		this.settlePrice = spriteRecord.sizeX;

		this.prevOpenInterest = spriteRecord.durationA;
		this.openInterestChange = spriteRecord.durationB;
		this.totalOpenInterest = spriteRecord.durationC;
		this.currentHand = spriteRecord.timestampA;
		this.totalHand = spriteRecord.timestampB;

		this.totalTurnover = spriteRecord.alpha;
		this.volumeRatio = spriteRecord.rotationX;
		this.innerVolume = spriteRecord.rotationY;
		this.outerVolume = spriteRecord.rotationZ;

		this.bidStructCount = spriteRecord.rangeMax;
		this.askStructCount = spriteRecord.scale;
		// 买卖结构
		this.bidCount = 12;
		this.askCount = 12;
		bidLevels = new KeyFrame[12];
		askLevels = new KeyFrame[12];
		for (int i = 0; i < 12; i++) {
			bidLevels[i] = new KeyFrame();
			askLevels[i] = new KeyFrame();
			if (spriteRecord.keysA[i] != null) {
				bidLevels[i].copyFrom(spriteRecord.keysA[i]);
			}
			if (spriteRecord.keysB[i] != null) {
				askLevels[i].copyFrom(spriteRecord.keysB[i]);
			}
		}
		orderCount = spriteRecord.seed;
		// The copy length comes from the source, so extraData may be at most 8 bytes and the three
		// payloads at most FIELD_SIZE bytes, or arraycopy throws.
		System.arraycopy(spriteRecord.extraData, 0, bidPriceBytes, 0, spriteRecord.extraData.length);

		tradeCount = spriteRecord.index;
		System.arraycopy(spriteRecord.payloadA, 0, bidVolumeBytes, 0, spriteRecord.payloadA.length);
		System.arraycopy(spriteRecord.payloadB, 0, askVolumeBytes, 0, spriteRecord.payloadB.length);

		bidFlag = spriteRecord.priority;
		askFlag = spriteRecord.layer;
		bidSize = spriteRecord.counter;
		askSize = spriteRecord.limit;
		sequence = spriteRecord.count;
		bidPressure = spriteRecord.speed;
		askPressure = spriteRecord.angle;
		
		System.arraycopy(spriteRecord.payloadC, 0, askPriceBytes, 0, spriteRecord.payloadC.length);
		spread = spriteRecord.sizeY;

		extraA = spriteRecord.tiltX;
		extraB = spriteRecord.tiltY;
		extraC = spriteRecord.tiltZ;
		unit = spriteRecord.unit;
	}
	
	/**
	 * Set from priority and layer by copyFromSnapshot and carried over by copyFrom.
	 */
	public short bidFlag;
	public short askFlag;

	/**
	 * 复制深度
	 * 
	 * @param contract
	 */
	public final void copyDepthBook(PhoneSymbol contract) {
		this.depthBook.copyFrom(contract);
	}

	/**
	 * 简易行情补充一档
	 * 
	 * @param push
	 */
	public final void copyFromSimpleQuote(PushData push) {
		// The counts of 1 match the single-element arrays built below. Prices other than lastPrice
		// and all volumes keep their earlier values.
		bidCount = 1;
		askCount = 1;
		this.lastPrice = push.value;
		// The fresh KeyFrame instances made here are replaced two lines later by the push's
		// detail objects.
		this.bidLevels = new KeyFrame[1];
		this.bidLevels[0] = new KeyFrame();
		this.askLevels = new KeyFrame[1];
		this.askLevels[0] = new KeyFrame();
		this.bidLevels[0] = push.detailA;
		this.askLevels[0] = push.detailB;
		this.depthBook.copyFrom(push.header);
	}

	/**
	 * 复制记录
	 * 
	 * @param data
	 */
	public final void copyFrom(FuturesNowData data) {
		// A null source leaves this object unchanged.
		if (data == null) {
			return;
		}

		this.depthBook.copyFrom(data.depthBook);

		this.type = data.type;
		this.updateTime = data.updateTime;

		this.hasTrade = data.hasTrade; // 是否有成交
		this.lastPrice = data.lastPrice;
		this.openPrice = data.openPrice;
		this.highPrice = data.highPrice;
		this.lowPrice = data.lowPrice;

		this.totalTurnover = data.totalTurnover;
		this.prevClose = data.prevClose;
		this.prevSettle = data.prevSettle;
		this.settlePrice = data.settlePrice;
		this.prevOpenInterest = data.prevOpenInterest;
		this.currentHand = data.currentHand;
		this.totalHand = data.totalHand;
		this.openInterestChange = data.openInterestChange;
		this.totalOpenInterest = data.totalOpenInterest;
		this.volumeRatio = data.volumeRatio;
		this.innerVolume = data.innerVolume;
		this.outerVolume = data.outerVolume;

		this.bidCount = data.bidCount;
		this.askCount = data.askCount;
		this.bidStructCount = data.bidStructCount;
		this.askStructCount = data.askStructCount;
		// Levels are deep-copied only when the count is nonzero. With a count of 0, this object
		// keeps its own earlier arrays; after reset, for example, they stay null.
		if (this.bidCount != 0) {
			this.bidLevels = copyLevels(data.bidLevels);
		}
		if (this.askCount != 0) {
			this.askLevels = copyLevels(data.askLevels);
		}

		orderCount = data.orderCount;

		// The copy length is the source's, so this fits only when the target buffer is at least as
		// long. Both objects' constructor buffers are 8 and 32 bytes, so they match while those
		// arrays are in place.
		System.arraycopy(data.bidPriceBytes, 0, bidPriceBytes, 0, data.bidPriceBytes.length);

		tradeCount = data.tradeCount;
		System.arraycopy(data.bidVolumeBytes, 0, bidVolumeBytes, 0, data.bidVolumeBytes.length);
		System.arraycopy(data.askVolumeBytes, 0, askVolumeBytes, 0, data.askVolumeBytes.length);

		bidFlag = data.bidFlag;
		askFlag = data.askFlag;
		bidSize = data.bidSize;
		askSize = data.askSize;
		sequence = data.sequence;
		bidPressure = data.bidPressure;
		askPressure = data.askPressure;

		System.arraycopy(data.askPriceBytes, 0, askPriceBytes, 0, data.askPriceBytes.length);
		spread = data.spread;

		extraA = data.extraA;
		extraB = data.extraB;
		extraC = data.extraC;
		unit = data.unit;
	}

	/**
	 * Returns a new array holding new KeyFrame objects filled by copyFrom. A null src gives null,
	 * and null elements stay null at the same index.
	 */
	private static KeyFrame[] copyLevels(KeyFrame[] src) {
		if (src == null) {
			return null;
		}
		KeyFrame[] dst = new KeyFrame[src.length];
		for (int i = 0; i < src.length; i++) {
			if (src[i] != null) {
				dst[i] = new KeyFrame();
				dst[i].copyFrom(src[i]);
			}
		}
		return dst;
	}

	/**
	 * Applies a partial snapshot: only fields whose bit is set in flags[0] to flags[3] change,
	 * apart from updateTime, which is always set. bidCount and askCount are never changed here. If
	 * the level objects came from applyUpdate or copyFromSimpleQuote, the price and volume writes
	 * also change the source's shared KeyFrame objects.
	 */
	public final void mergeSnapshot(SpriteRecord snapshot) {
		// Missing arrays are sized to the snapshot's key arrays. Any level index whose flag bit is
		// set must exist in both this array and the snapshot's.
		if (bidLevels == null) {
			int i = snapshot.keysA.length;
			bidLevels = new KeyFrame[i];
			for (int j = 0; j < i; j++) {
				bidLevels[j] = new KeyFrame();
			}
		}
		if (askLevels == null) {
			int i = snapshot.keysB.length;
			askLevels = new KeyFrame[i];
			for (int j = 0; j < i; j++) {
				askLevels[j] = new KeyFrame();
			}
		}
		
		
		// The flags[3] pressure bits are tested before the flags[0] fields; they are independent
		// fields, so the order has no effect.
		if ((snapshot.flags[3] & 0x1000000) == 0x1000000) {
			bidPressure = snapshot.speed;
		}
		if ((snapshot.flags[3] & 0x2000000) == 0x2000000) {
			askPressure = snapshot.angle;
		}
		
		
		updateTime = snapshot.colorArgb;
		// Ascending flags[0] bits from 0x800 to 0x10000000 gate, in order: hasTrade, lastPrice,
		// openPrice, highPrice, lowPrice, settlePrice, spread, prevClose, prevSettle, currentHand,
		// totalHand, totalTurnover, prevOpenInterest, openInterestChange, totalOpenInterest,
		// volumeRatio, innerVolume and outerVolume.
		if ((snapshot.flags[0] & 0x800) == 0x800) {
			this.hasTrade = snapshot.visible;
		}

		if ((snapshot.flags[0] & 0x1000) == 0x1000) {
			this.lastPrice = snapshot.originX;
		}

		if ((snapshot.flags[0] & 0x2000) == 0x2000) {
			this.openPrice = snapshot.originY;
		}

		if ((snapshot.flags[0] & 0x4000) == 0x4000) {
			this.highPrice = snapshot.offsetX;
		}

		if ((snapshot.flags[0] & 0x8000) == 0x8000) {
			this.lowPrice = snapshot.offsetY;
		}

		if ((snapshot.flags[0] & 0x10000) == 0x10000) {
			this.settlePrice = snapshot.sizeX;
		}
		if ((snapshot.flags[0] & 0x20000) == 0x20000) {
			this.spread = snapshot.sizeY;
		}
		if ((snapshot.flags[0] & 0x40000) == 0x40000) {
			this.prevClose = snapshot.velocityX;
		}

		if ((snapshot.flags[0] & 0x80000) == 0x80000) {
			this.prevSettle = snapshot.velocityY;
		}

		if ((snapshot.flags[0] & 0x800000) == 0x800000) {
			this.prevOpenInterest = snapshot.durationA;
		}

		if ((snapshot.flags[0] & 0x1000000) == 0x1000000) {
			this.openInterestChange = snapshot.durationB;
		}

		if ((snapshot.flags[0] & 0x2000000) == 0x2000000) {
			this.totalOpenInterest = snapshot.durationC;
		}

		if ((snapshot.flags[0] & 0x100000) == 0x100000) {
			this.currentHand = snapshot.timestampA;
		}

		if ((snapshot.flags[0] & 0x200000) == 0x200000) {
			this.totalHand = snapshot.timestampB;
		}

		if ((snapshot.flags[0] & 0x400000) == 0x400000) {
			this.totalTurnover = snapshot.alpha;
		}

		if ((snapshot.flags[0] & 0x4000000) == 0x4000000) {
			this.volumeRatio = snapshot.rotationX;
		}

		if ((snapshot.flags[0] & 0x8000000) == 0x8000000) {
			this.innerVolume = snapshot.rotationY;
		}

		if ((snapshot.flags[0] & 0x10000000) == 0x10000000) {
			this.outerVolume = snapshot.rotationZ;
		}

		if ((snapshot.flags[0] & 0x40) == 0x40) {
			this.bidStructCount = snapshot.rangeMax;
		}
		if ((snapshot.flags[0] & 0x80) == 0x80) {
			this.askStructCount = snapshot.scale;
		}
		// 买卖数量价格
		if ((snapshot.flags[1] & 0x8) == 0x8) {
			// Bid price of level i is gated by flags[1] bit 0x8 shifted left i places, up to
			// 0x4000 for level 11. Example: flags[1] = 0x8018 sets prices for levels 0 and 1 and
			// the volume for level 0.
			this.bidLevels[0].price = snapshot.keysA[0].price;
		}
		if ((snapshot.flags[1] & 0x10) == 0x10) {
			this.bidLevels[1].price = snapshot.keysA[1].price;
		}

		if ((snapshot.flags[1] & 0x20) == 0x20) {
			this.bidLevels[2].price = snapshot.keysA[2].price;
		}
		if ((snapshot.flags[1] & 0x40) == 0x40) {
			this.bidLevels[3].price = snapshot.keysA[3].price;
		}

		if ((snapshot.flags[1] & 0x80) == 0x80) {
			this.bidLevels[4].price = snapshot.keysA[4].price;
		}
		if ((snapshot.flags[1] & 0x100) == 0x100) {
			this.bidLevels[5].price = snapshot.keysA[5].price;
		}

		if ((snapshot.flags[1] & 0x200) == 0x200) {
			this.bidLevels[6].price = snapshot.keysA[6].price;
		}
		if ((snapshot.flags[1] & 0x400) == 0x400) {
			this.bidLevels[7].price = snapshot.keysA[7].price;
		}

		if ((snapshot.flags[1] & 0x800) == 0x800) {
			this.bidLevels[8].price = snapshot.keysA[8].price;
		}
		if ((snapshot.flags[1] & 0x1000) == 0x1000) {
			this.bidLevels[9].price = snapshot.keysA[9].price;
		}

		if ((snapshot.flags[1] & 0x2000) == 0x2000) {
			this.bidLevels[10].price = snapshot.keysA[10].price;
		}
		if ((snapshot.flags[1] & 0x4000) == 0x4000) {
			this.bidLevels[11].price = snapshot.keysA[11].price;
		}

		// Bid volume of level i is gated by bit 0x8000 shifted left i places, up to 0x4000000 for
		// level 11.
		if ((snapshot.flags[1] & 0x8000) == 0x8000) {
			this.bidLevels[0].volume = snapshot.keysA[0].volume;
		}
		if ((snapshot.flags[1] & 0x10000) == 0x10000) {
			this.bidLevels[1].volume = snapshot.keysA[1].volume;
		}

		if ((snapshot.flags[1] & 0x20000) == 0x20000) {
			this.bidLevels[2].volume = snapshot.keysA[2].volume;
		}
		if ((snapshot.flags[1] & 0x40000) == 0x40000) {
			this.bidLevels[3].volume = snapshot.keysA[3].volume;
		}

		if ((snapshot.flags[1] & 0x80000) == 0x80000) {
			this.bidLevels[4].volume = snapshot.keysA[4].volume;
		}
		if ((snapshot.flags[1] & 0x100000) == 0x100000) {
			this.bidLevels[5].volume = snapshot.keysA[5].volume;
		}

		if ((snapshot.flags[1] & 0x200000) == 0x200000) {
			this.bidLevels[6].volume = snapshot.keysA[6].volume;
		}
		if ((snapshot.flags[1] & 0x400000) == 0x400000) {
			this.bidLevels[7].volume = snapshot.keysA[7].volume;
		}

		if ((snapshot.flags[1] & 0x800000) == 0x800000) {
			this.bidLevels[8].volume = snapshot.keysA[8].volume;
		}
		if ((snapshot.flags[1] & 0x1000000) == 0x1000000) {
			this.bidLevels[9].volume = snapshot.keysA[9].volume;
		}

		if ((snapshot.flags[1] & 0x2000000) == 0x2000000) {
			this.bidLevels[10].volume = snapshot.keysA[10].volume;
		}
		if ((snapshot.flags[1] & 0x4000000) == 0x4000000) {
			this.bidLevels[11].volume = snapshot.keysA[11].volume;
		}

		// 卖价格数量
		if ((snapshot.flags[2] & 0x80) == 0x80) {
			// Ask price of level i is gated by flags[2] bit 0x80 shifted left i places, so level
			// 11 uses 0x40000. keysB[i] must be non-null when its bit is set.
			this.askLevels[0].price = snapshot.keysB[0].price;
		}
		if ((snapshot.flags[2] & 0x100) == 0x100) {
			this.askLevels[1].price = snapshot.keysB[1].price;
		}

		if ((snapshot.flags[2] & 0x200) == 0x200) {
			this.askLevels[2].price = snapshot.keysB[2].price;
		}
		if ((snapshot.flags[2] & 0x400) == 0x400) {
			this.askLevels[3].price = snapshot.keysB[3].price;
		}

		if ((snapshot.flags[2] & 0x800) == 0x800) {
			this.askLevels[4].price = snapshot.keysB[4].price;
		}
		if ((snapshot.flags[2] & 0x1000) == 0x1000) {
			this.askLevels[5].price = snapshot.keysB[5].price;
		}

		if ((snapshot.flags[2] & 0x2000) == 0x2000) {
			this.askLevels[6].price = snapshot.keysB[6].price;
		}
		if ((snapshot.flags[2] & 0x4000) == 0x4000) {
			this.askLevels[7].price = snapshot.keysB[7].price;
		}

		if ((snapshot.flags[2] & 0x8000) == 0x8000) {
			this.askLevels[8].price = snapshot.keysB[8].price;
		}
		if ((snapshot.flags[2] & 0x10000) == 0x10000) {
			this.askLevels[9].price = snapshot.keysB[9].price;
		}

		if ((snapshot.flags[2] & 0x20000) == 0x20000) {
			this.askLevels[10].price = snapshot.keysB[10].price;
		}
		if ((snapshot.flags[2] & 0x40000) == 0x40000) {
			this.askLevels[11].price = snapshot.keysB[11].price;
		}

		// Ask volume of level i is gated by bit 0x80000 shifted left i places, up to 0x40000000
		// for level 11.
		if ((snapshot.flags[2] & 0x80000) == 0x80000) {
			this.askLevels[0].volume = snapshot.keysB[0].volume;
		}
		if ((snapshot.flags[2] & 0x100000) == 0x100000) {
			this.askLevels[1].volume = snapshot.keysB[1].volume;
		}

		if ((snapshot.flags[2] & 0x200000) == 0x200000) {
			this.askLevels[2].volume = snapshot.keysB[2].volume;
		}
		if ((snapshot.flags[2] & 0x400000) == 0x400000) {
			this.askLevels[3].volume = snapshot.keysB[3].volume;
		}

		if ((snapshot.flags[2] & 0x800000) == 0x800000) {
			this.askLevels[4].volume = snapshot.keysB[4].volume;
		}
		if ((snapshot.flags[2] & 0x1000000) == 0x1000000) {
			this.askLevels[5].volume = snapshot.keysB[5].volume;
		}

		if ((snapshot.flags[2] & 0x2000000) == 0x2000000) {
			this.askLevels[6].volume = snapshot.keysB[6].volume;
		}
		if ((snapshot.flags[2] & 0x4000000) == 0x4000000) {
			this.askLevels[7].volume = snapshot.keysB[7].volume;
		}

		if ((snapshot.flags[2] & 0x8000000) == 0x8000000) {
			this.askLevels[8].volume = snapshot.keysB[8].volume;
		}
		if ((snapshot.flags[2] & 0x10000000) == 0x10000000) {
			this.askLevels[9].volume = snapshot.keysB[9].volume;
		}

		if ((snapshot.flags[2] & 0x20000000) == 0x20000000) {
			this.askLevels[10].volume = snapshot.keysB[10].volume;
		}
		if ((snapshot.flags[2] & 0x40000000) == 0x40000000) {
			this.askLevels[11].volume = snapshot.keysB[11].volume;
		}

		if ((snapshot.flags[3] & 0x800) == 0x800) {
			this.extraA = snapshot.tiltX;
		}

		if ((snapshot.flags[3] & 0x1000) == 0x1000) {
			this.extraB = snapshot.tiltY;
		}
		if ((snapshot.flags[3] & 0x2000) == 0x2000) {
			this.extraC = snapshot.tiltZ;
		}

	}

	/**
	 * Returns false if either object, either depthBook or either code is null; otherwise it
	 * compares contract codes through equalsCode.
	 */
	public final boolean isSameDepth(FuturesNowData other) {
		if (other == null || this.depthBook == null || other.depthBook == null || this.depthBook.code == null
				|| other.depthBook.code == null) {
			return false;
		}
		return this.depthBook.equalsCode(other.depthBook);
	}

	/**
	 * Leaves depthBook, type, updateTime, hasTrade, prevClose, prevSettle, prevOpenInterest,
	 * totalOpenInterest and all byte payloads as they were.
	 */
	public final void reset() {
		// 成交信息
		lastPrice = 0;
		openPrice = 0;
		highPrice = 0;
		lowPrice = 0;
		totalTurnover = 0;
		settlePrice = 0;

		currentHand = 0;
		totalHand = 0;
		openInterestChange = 0;
		volumeRatio = 0;
		innerVolume = 0;
		outerVolume = 0;

		bidCount = 0;
		askCount = 0;
		bidLevels = null;
		askLevels = null;
	}

	/**
	 * Prints every element of the level arrays regardless of bidCount and askCount, and null
	 * elements appear as "null".
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[FuturesNowData]");
		sb.append(this.depthBook.toString());

		sb.append(" 期货/股票：");
		sb.append(this.type);

		sb.append(" 更新时间：");
		sb.append(this.updateTime);

		sb.append(" 是否有成交：");
		sb.append(this.hasTrade);

		sb.append(" 最新价：");
		sb.append(this.lastPrice);

		sb.append(" 开盘：");
		sb.append(this.openPrice);

		sb.append(" 最低：");
		sb.append(this.lowPrice);

		sb.append(" 最高：");
		sb.append(this.highPrice);

		sb.append(" \n总成交额：");
		sb.append(this.totalTurnover);

		sb.append(" 昨收：");
		sb.append(this.prevClose);

		sb.append(" 昨结算：");
		sb.append(this.prevSettle);

		sb.append(" 结算价：");
		sb.append(this.settlePrice);

		sb.append(" 昨持仓：");
		sb.append(this.prevOpenInterest);

		sb.append(" \n现手：");
		sb.append(this.currentHand);

		sb.append(" 总手：");
		sb.append(this.totalHand);

		sb.append(" 增仓量：");
		sb.append(this.openInterestChange);

		sb.append(" 总持仓量：");
		sb.append(this.totalOpenInterest);

		sb.append(" 量比：");
		sb.append(this.volumeRatio);

		sb.append(" \n内盘：");
		sb.append(this.innerVolume);

		sb.append(" 外盘：");
		sb.append(this.outerVolume);

		sb.append(" 买量价结构个数：");
		sb.append(this.bidCount);

		sb.append(" 卖量价结构个数：");
		sb.append(this.askCount);

		if (this.bidLevels != null) {
			for (int i = 0; i < this.bidLevels.length; i++) {
				sb.append(this.bidLevels[i]);
			}
		}

		if (this.askLevels != null) {
			for (int i = 0; i < this.askLevels.length; i++) {
				sb.append(this.askLevels[i]);
			}
		}

		sb.append("\n");

		return sb.toString();
	}

}
