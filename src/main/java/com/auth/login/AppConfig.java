package com.auth.login;

/**
 * The quote side's process-wide state and controller: the current connection, market lists,
 * selected contract and page, reached through getInstance().
 *
 * Quote server wire (big-endian; every frame starts with the 15-byte SettingsBlock header:
 * byte 0x5E, byte flag (0 plain), byte protocol level, int frame length including the header,
 * short command, short tag, int session id; strings UTF-16LE ended by 00 00, StockCode = short
 * market + ProtocolConfig.codeSize (8) bytes):
 * - servers: the auth reply's server list (release): TY QT quote servers (tried in order), TD
 *   trade servers (serverList), NS the info server of the message centre.
 * - login (Connection): command 1, body AccountInfo: int user id, int branch id, 16 bytes account,
 *   16 bytes password (UTF-8, zero padded), 3 ints 0, 8 bytes 0, byte 0, byte 0. Answer command 1,
 *   body LoginReply (short code, int server time, byte result 0 = accepted, int session id, int
 *   date); then every request carries that session id. Accepted: the heartbeat starts, cmd 50 is
 *   asked and the UI gets message 36; refused: message 1128 with the text; no server: 81.
 * - heartbeat: command 2, header only, every GlobalConfig.refreshIntervalSeconds (ProgressTask);
 *   answered with the same empty frame.
 * - 50 market item: body short market; answer ItemData. 52 sorted list / 53 list in own order:
 *   body short market, byte category, short sort column, short first row, byte subcategory,
 *   byte order (1 descending); tag the page (viewFlags). 61 options page: short market, int
 *   symbol index, byte sort. 150 K-line by period / 156 by minutes or days: StockCode, byte
 *   period (or 1 minutes 0 days), byte minutes, short count, int newest time held, int date,
 *   byte 1 to subscribe. 153 snapshots: byte 53, byte 1 to also push (250), then StockCodes; tag
 *   1003 the watch list, 1005 the trade screens' contracts (positions, contract traded), else
 *   the page. 1001/1002 news and F10: 0x01-separated UTF-16LE text (NewsManager). 300 error
 *   (VariableBlock; type 2 logs in again).
 * - 700 warning: body PositionMessage (short market, 8 bytes code, 6 fixed-point ints: price
 *   upper, price lower, price change, volume, open interest, reserve; short condition flags
 *   1/2/8/16, 0 clears all; int user id; byte days valid; 8 bytes 0); answer byte result (0 done)
 *   and a text. 701 warning list: body byte kind (1 untriggered, 2 triggered); answer tag the
 *   kind, short rows, short columns, then the cells as texts (column 0 the row title).
 * Info server (message centre): one exchange per connection, framed like the auth server (int
 * body length, short command, short 1, UTF-8 XML). 10 QueryInfoList:
 * <QueryInfoList UserID InfoType InfoID Back Count/> (Back 1 the Count messages older than InfoID,
 * "0" the newest; Back 0 those newer), answer <QueryInfoList InfoType AllCount><Info InfoID Time
 * ConLen><Title>..</Title></Info>..</QueryInfoList>. 11 QueryInfoCon: <QueryInfoCon UserID
 * InfoID/>, answer <QueryInfoCon InfoID Time><Title>..</Title><Content>..</Content></QueryInfoCon>.
 * The message classes (tabs) are the auth reply's UserR/SNs records.
 */
public final class AppConfig {
	/** The controller last made; JMain makes it at the quote login, getInstance() when none is. */
	public static AppConfig instance;
	/** The same controller under the names the trade screens use. */
	public static AppConfig ClientSession;
	public static AppConfig current;

	public AppConfig() {
		// Every construction replaces the process-wide controller under all three names, so a
		// second AppConfig silently takes over from the first.
		instance = ClientSession = current = this;
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null)
			new AppConfig();
		return instance;
	}

	/** Picking a position row to close fills the order quantity with its volume (TradeManager). */
	public boolean fillCloseVolume = true;

	/** Codes of the trade positions, set by TradeManager when the position list arrives. */
	public String[] positionCodes;

	/** Forgets the trade session's positions when the trade side logs out or its order screen closes. */
	public void logout() {
		positionCodes = null;
	}

	/** Seconds the register button stays locked after a registration was sent (JQuoteSendMessage). */
	private static final int REGISTER_WAIT_SECONDS = 60;
	private long registerSentAt = 0L;
	private java.util.Timer registerTimer;

	/** Starts the resend countdown of a registration being sent. */
	public synchronized void prepareRegister() {
		// Cancels a running countdown first, so two timers never tick for one registration.
		resetSendState();
		registerSentAt = System.currentTimeMillis();
		registerTimer = new java.util.Timer();
		registerTimer.schedule(new RegisterCountdownTask(this), 1000L, 1000L);
	}

	/** Seconds left before another registration may be sent; 0 when none is pending. */
	public synchronized int getCountDownSeconds() {
		if (registerTimer == null)
			return 0;
		// Counted from the wall clock, not from timer ticks. Sent 12.5 s ago gives 60 - 12 = 48:
		// whole seconds elapsed are floored, so the first second still shows 60.
		long left = REGISTER_WAIT_SECONDS - (System.currentTimeMillis() - registerSentAt) / 1000L;
		return left > 0 ? (int) left : 0;
	}

	/** Ends the countdown, so a registration may be sent again at once. */
	public synchronized void resetSendState() {
		// A null timer is what getCountDownSeconds reads as "nothing pending".
		if (registerTimer != null) {
			registerTimer.cancel();
			registerTimer = null;
		}
	}

	// ---- Quote server connection and the data managers it feeds (quote data layer) ----

	/** The quote server connection: JMain connects and drops it, the managers send through it. */
	public final Connection connection = new Connection(this);
	/** The same connection under the name the reconnect listeners use. */
	public final Connection quoteConnection = connection;
	/** Application context, for broadcasts of the quote managers. */
	public android.content.Context context;
	/** The auth server's user answer (JMain.setResponse), sent along with the quote login. */
	public com.game.net.records.LoginResponse loginResponse;
	/** The auth channel the quote login came from; its session is refreshed while a trend is shown. */
	public app.device.DeviceChannel authHandler;
	/**
	 * Page being shown: high byte 0x84 trend, 0x89 K-line (low byte the period code), 0x70 and 0x88
	 * market lists, 0x8F tick details.
	 */
	public int viewFlags;
	/** Heartbeat timer runs since the last heartbeat (ProgressTask). */
	public int tick;
	/** Seconds left of the countdown CountdownTask shows. */
	public int countdown;
	private java.util.Timer countdownTimer;
	private java.util.Timer heartbeatTimer;
	/** The trend fills missing minutes and refreshes itself while true. */
	public boolean autoRefresh = true;
	private boolean refreshNeeded;
	/** Quote of the contract being shown, kept current by the pushes. */
	public com.game.net.records.FuturesNowData currentData = new com.game.net.records.FuturesNowData();
	/** Second contract drawn over the charts. */
	public final OverlayStore priceStore = new OverlayStore();
	/** The watch list (FuturesNowData). */
	public java.util.Vector records = new java.util.Vector();
	/** Market, category and subcategory of the list being shown. */
	public short currentMarket;
	public byte category;
	public byte subCategory;
	public MarketQuery currentQuery = new MarketQuery();
	/** Command (52, 53 or 153) of the last list or snapshot request. */
	public int requestType;
	/** Set when a list reply arrives while a page load is pending. */
	public boolean pendingRefresh;
	/** -2 shows the main contracts list. */
	public int viewType;
	/** Title shown instead of the market's name, when set. */
	public String displayName = "";
	/** Session tables of the markets (auth reply), by number. */
	public com.game.net.login.ConfigTable[] configTables;
	/** Market list items, one a slot, as the cmd 50 replies arrive. */
	public com.game.net.records.ItemData[] marketItems;
	private boolean requestPending;

	public final QuoteTable2 quoteTable = new QuoteTable2(this);
	/** Options table (T quotes), commands 60 and 61. */
	public final QuoteTable optionTable = new QuoteTable(this);
	public final KLineController klineController = new KLineController(this);
	public final TrendManager trendSource = new TrendManager(this);
	public final StreamDecoder dealSource = new StreamDecoder(this);
	public final NewsManager newsManager = new NewsManager(this);

	/** Keeps the application context (JMain.onCreate). */
	public void init(android.content.Context context) {
		// The application context is kept when there is one, so this process-wide object does not
		// hold on to an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.quoteService = QuoteManager.getInstance(this.context);
	}

	/**
	 * Takes the quote servers (type QT, or all when none is typed) of a finished auth login and
	 * connects to them.
	 */
	public void release(app.device.DeviceChannel channel) {
		this.authHandler = channel;
		// Runs first, so sessionToken and the user fields are set before the trade, info and
		// market data of the same reply are taken.
		if (channel != null && channel.getSession() != null)
			setResponse(channel.getSession().getUserInfo());
		com.game.net.records.QuoteServer[] servers = channel != null ? channel.getCommands() : null;
		loadTradeServers(servers);
		loadInfoServer(servers);
		loadMarkets(channel);
		if (servers != null && servers.length > 0) {
			java.util.ArrayList hosts = new java.util.ArrayList();
			java.util.ArrayList ports = new java.util.ArrayList();
			// The first pass takes only QT servers. When it finds none, the second pass takes
			// every server with an ip and port, whatever its type. For example, {TD a, NS b} gives
			// hosts a and b.
			for (int pass = 0; pass < 2 && hosts.isEmpty(); pass++) {
				for (com.game.net.records.QuoteServer server : servers) {
					if (server == null || server.ip == null || server.port == null)
						continue;
					if (pass == 0 && !"QT".equalsIgnoreCase(server.type))
						continue;
					hosts.add(server.ip);
					ports.add(server.port);
				}
			}
			// hosts and ports are filled together, so index i of each names the same server.
			connection.setServers((String[]) hosts.toArray(new String[hosts.size()]), (String[]) ports.toArray(new String[ports.size()]));
			keepQuoteServers(hosts, ports);
		}
		// Runs even when the reply named no servers; setServers is skipped then.
		connection.connect();
	}

	/**
	 * Keeps the quote servers for the service's quote notification (QuoteManager): the list in
	 * LocalStockSettings.localServers (JSON ip, port), the first as GlobalConfig.quoteServerIp /
	 * tradeAccount.
	 */
	private static void keepQuoteServers(java.util.List hosts, java.util.List ports) {
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		if (settings == null || hosts.isEmpty())
			return;
		org.json.JSONArray array = new org.json.JSONArray();
		try {
			for (int i = 0; i < hosts.size(); i++)
				array.put(new org.json.JSONObject().put("ip", hosts.get(i)).put("port", ports.get(i)));
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		// Loaded before the change so that save writes the other stored fields as they are, not
		// stale copies.
		settings.localStockSettings.load();
		settings.localStockSettings.localServers = array.toString();
		com.brilaria.config.GlobalConfig.quoteServerIp = (String) hosts.get(0);
		// tradeAccount receives the first server's port, as the names stand.
		com.brilaria.config.GlobalConfig.tradeAccount = (String) ports.get(0);
		settings.localStockSettings.save();
	}

	public void setResponse(com.game.net.records.LoginResponse response) {
		this.loginResponse = response;
		// "" when the reply or its token is missing, never null.
		this.sessionToken = response != null && response.token != null ? response.token : "";
		loadUserInfo(response);
	}

	/** Session id the quote server gave at login. */
	public int getSessionId() {
		return connection.getSessionId();
	}

	public int getUserId() {
		return connection.getSessionId();
	}

	/** Sends a request on the quote connection; false when it is down. */
	public boolean sendPacket(com.belriren.PacketWriter packet) {
		return connection.send(packet);
	}

	/** Quote login accepted: starts the heartbeat and asks for the market list. */
	void onLogin() {
		quoteServerState = 1;
		loginStatus = 1;
		// The quote server logged in to, which system information (418) stars.
		com.brilaria.config.GlobalConfig.serverStatus = connection.getHost();
		com.brilaria.config.GlobalConfig.tradePort = connection.getPort();
		// The timer fields are shared with stopTimers and startCountdown, hence the lock.
		// Cancelling first keeps a second login from leaving two heartbeats running.
		synchronized (this) {
			if (heartbeatTimer != null)
				heartbeatTimer.cancel();
			heartbeatTimer = new java.util.Timer();
			// At least 5 s: a setting of 3 gives 5000 ms, 30 gives 30000 ms. The first beat comes
			// one period after login.
			long period = Math.max(com.brilaria.config.GlobalConfig.refreshIntervalSeconds, 5) * 1000L;
			heartbeatTimer.schedule(new ProgressTask(this), period, period);
		}
		requestMarket(0);
		requestContracts();
		com.lorsaren.codequery.Notifier.showMessageRes(36);
	}

	/** Every contract the quote server lists (requestContracts), for the search; null until it came. */
	public com.game.net.records.FuturesNowData[] contracts;

	/** Asks for the list of every contract of every market (command 52, market 0, all rows). */
	public boolean requestContracts() {
		com.game.net.records.WrapperPacket pkt = new com.game.net.records.WrapperPacket();
		// 24 = the 15-byte header + 9 body bytes (short, byte, short, short, byte, byte). subType
		// 32767 asks for every row. The special tag routes the reply to the contracts branch of
		// processFrame, not the list table.
		pkt.header = newHeader(52, TAG_CONTRACTS, 24);
		pkt.payload = new com.game.net.records.TradePacket();
		pkt.payload.subType = Short.MAX_VALUE;
		return sendPacket(pkt);
	}

	/** Asks for a market's item (command 50); the reply fills marketItems and DataCache. */
	public boolean requestMarket(int index) {
		com.auth.login.records.MarketRequest pkt = new com.auth.login.records.MarketRequest();
		// 17 = the 15-byte header + a short market.
		pkt.header = newHeader(50, 0, 17);
		pkt.market = (short) index;
		return sendPacket(pkt);
	}

	private com.game.net.records.SettingsBlock newHeader(int command, int tag, int length) {
		com.game.net.records.SettingsBlock header = new com.game.net.records.SettingsBlock();
		header.flag = 0;
		// length is the whole frame, header included; each request carries the session id held at
		// the time it is built.
		header.level = length;
		header.detail.code = (short) command;
		header.detail.tag = (short) tag;
		header.detail.sessionId = getSessionId();
		return header;
	}

	/**
	 * Asks for snapshots of codes (command 153): the reply and later pushes (250) come back with
	 * this tag. Body: byte 53, byte minor (1 also subscribes to pushes), then each StockCode.
	 */
	public boolean requestSnapshot(com.game.net.records.StockCode[] codes, int minor, int tag) {
		// Nothing is sent for a null or empty array.
		if (codes == null || codes.length == 0)
			return false;
		// Null codes are dropped: counted first so the array is exactly sized, then copied so
		// later changes to the caller's codes do not reach the packet.
		int count = 0;
		for (com.game.net.records.StockCode code : codes)
			if (code != null)
				count++;
		com.game.net.records.RecordsPacket pkt = new com.game.net.records.RecordsPacket();
		pkt.codes = new com.game.net.records.StockCode[count];
		int i = 0;
		for (com.game.net.records.StockCode code : codes) {
			if (code != null) {
				pkt.codes[i] = new com.game.net.records.StockCode();
				pkt.codes[i++].copyFrom(code);
			}
		}
		pkt.flags.major = 53;
		pkt.flags.minor = (byte) minor;
		// 2 flag bytes plus (codeSize + 2) per code: with codeSize 8, three codes give 3 * 10 + 15
		// + 2 = 47.
		pkt.header = newHeader(153, tag, count * (com.game.net.records.ProtocolConfig.codeSize + 2) + 15 + 2);
		// The lists read only the replies of the last kind of request sent (QuoteTable2.handlePacket):
		// a list request still unanswered (isNetworkBusy) keeps its kind, so its reply is read.
		if (tag != TAG_TRADE && !isNetworkBusy())
			this.requestType = 153;
		return sendPacket(pkt);
	}

	public boolean subscribe(com.game.net.records.StockCode[] codes, int minor) {
		return requestSnapshot(codes, minor, viewFlags);
	}

	public boolean requestStocks(com.game.net.records.StockCode[] codes, int minor) {
		return requestSnapshot(codes, minor, viewFlags);
	}

	public boolean sendRequest(com.game.net.records.StockCode[] codes, int minor) {
		return requestSnapshot(codes, minor, viewFlags);
	}

	public boolean updateRows(com.game.net.records.StockCode[] codes, int minor) {
		return requestSnapshot(codes, minor, viewFlags);
	}

	/** Rows on screen asked again; on the watch list (0x7000) with its refresh tag 1003. */
	public boolean updateRange(com.game.net.records.StockCode[] codes, int minor) {
		// 0x7003 & 0xFF00 is 0x7000, so the watch list gets tag 1003; other pages use viewFlags.
		return requestSnapshot(codes, minor, (viewFlags & 0xFF00) == 0x7000 ? 1003 : viewFlags);
	}

	public boolean notifyRows(com.game.net.records.StockCode[] codes, int tag) {
		return requestSnapshot(codes, 1, tag);
	}

	public boolean dispatch(com.game.net.records.StockCode[] codes, int minor, int tag) {
		return requestSnapshot(codes, minor, tag);
	}

	/**
	 * Sorted list of the current market (command 52, tag viewFlags): TradePacket with item id the
	 * market, item type the category, type the sort column, subType the count of rows wanted from
	 * the top (QuoteManager.requestLogin asks 20 with it), flag the subcategory, mode the order (1
	 * descending, 0 ascending). A list screen holds the rows of the last reply alone and loads no
	 * more when scrolled, so it asks for all of them.
	 */
	public boolean requestPage(byte category, byte subCategory, byte column, byte order) {
		return requestList(52, category, subCategory, column, order);
	}

	/** Page of the current list in its own order (command 53), same body as requestPage. */
	public boolean requestPage(byte first, byte second) {
		return requestList(53, this.category, this.subCategory, first, second);
	}

	private boolean requestList(int command, byte category, byte subCategory, byte column, byte order) {
		com.game.net.records.WrapperPacket pkt = new com.game.net.records.WrapperPacket();
		pkt.header = newHeader(command, viewFlags, 24);
		pkt.payload = new com.game.net.records.TradePacket();
		pkt.payload.item.id = this.currentMarket;
		pkt.payload.item.type = category;
		pkt.payload.type = column;
		pkt.payload.subType = Short.MAX_VALUE;
		pkt.payload.flag = subCategory;
		pkt.payload.mode = order;
		// Set before sending: the list reply is read by the kind recorded here, and requestPending
		// stays true until a 52/53 reply clears it.
		this.requestType = command;
		this.requestPending = true;
		return sendPacket(pkt);
	}

	/**
	 * Options page (command 61): body short market, int symbol index, byte sort state, 7 bytes;
	 * the reply is a PlayerStats and SpriteRecords.
	 */
	public boolean requestPage(final int market, final int symbol, final byte sort) {
		com.belriren.PacketWriter pkt = new com.belriren.PacketWriter() {
			@Override
			public void write(java.io.DataOutputStream out) {
				// 22 = the 15-byte header + short + int + byte. An IOException is only logged,
				// leaving a short frame.
				newHeader(61, viewFlags, 22).write(out);
				try {
					out.writeShort(market);
					out.writeInt(symbol);
					out.writeByte(sort);
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		};
		return sendPacket(pkt);
	}

	/**
	 * K-line bars of the current contract by period (command 150). Body after the code: byte
	 * period, byte 0, byte direction (0 the bars after time, the newest bars when time is 0; 2 the
	 * bars before time), int time (packed, of the bar held), int count (bars wanted). The header
	 * tag is level, which the reply echoes: 1 marks newer bars to append, others older bars.
	 */
	public boolean requestKLine(int period, int direction, int time, int count, int level) {
		return sendKLine(150, period, 0, direction, time, count, level);
	}

	/**
	 * K-line bars of minute or day multiples (command 156): mode 1 minutes, 0 days; minutes the
	 * bar width; the rest as requestKLine.
	 */
	public boolean requestKLine(int mode, int minutes, int direction, int time, int count, int level) {
		return sendKLine(156, mode, minutes, direction, time, count, level);
	}

	private boolean sendKLine(final int command, final int first, final int second, final int direction, final int time, final int count, final int level) {
		// No contract shown means no request.
		if (currentData == null)
			return false;
		final com.game.net.records.StockCode code = new com.game.net.records.StockCode();
		// Copied now, so the frame keeps this contract even if currentData changes before it is
		// written.
		code.copyFrom(currentData.depthBook.code);
		com.belriren.PacketWriter pkt = new com.belriren.PacketWriter() {
			@Override
			public void write(java.io.DataOutputStream out) {
				// 11 = three bytes + two ints. With codeSize 8 the frame is 15 + 8 + 2 + 11 = 36.
				newHeader(command, level, 15 + com.game.net.records.ProtocolConfig.codeSize + 2 + 11).write(out);
				code.writeTo(out);
				try {
					out.writeByte(first);
					out.writeByte(second);
					out.writeByte(direction);
					out.writeInt(time);
					out.writeInt(count);
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		};
		// Started before sending, so the wait timer runs even if the send fails.
		klineController.startWaitingTimer();
		return sendPacket(pkt);
	}

	public boolean requestNewsIndex(int infoIndex, int beginPos, int count) {
		return newsManager.requestNewsIndex(infoIndex, beginPos, count);
	}

	public boolean requestStockNews(String market, String code, String name, String tradeCode) {
		return newsManager.requestStockNews(market, code, name, tradeCode);
	}

	/** Symbol of the contract being shown. */
	public com.game.net.records.PhoneSymbol getCurrentSymbol() {
		return currentData != null ? currentData.depthBook : null;
	}

	public com.game.net.records.FuturesNowData getLastData() {
		return currentData;
	}

	public com.game.net.login.ConfigTable getConfigTable(int number) {
		if (configTables == null)
			return null;
		for (com.game.net.login.ConfigTable table : configTables)
			if (table != null && table.number == number)
				return table;
		return null;
	}

	/**
	 * Kind of a market from its quality byte: the low nibble, 0 stocks, 1 futures (price changes
	 * based on the previous settlement), others as the server defines.
	 */
	public static int getKind(int quality) {
		// 0x21 gives kind 1 (futures).
		return quality & 0x0F;
	}

	/** Decimal places of a market's prices: the high nibble of its quality byte. */
	public static int getPrecision(byte quality) {
		// The mask is needed because a byte shifts with its sign: (byte) 0xA1 >> 4 is -6, and &
		// 0x0F makes it 10. 0x21 gives 2 decimals.
		return (quality >> 4) & 0x0F;
	}

	/** Trend price mode of a market type: 1 for futures (open interest), else 0. */
	public static int resolvePriceMode(short type) {
		return getKind(type) == 1 ? 1 : 0;
	}

	/** Reads the SpriteRecords that fill the body of a level-3 snapshot reply. */
	public static java.util.Vector parseTrendBlock(com.game.net.records.SettingsBlock header, java.io.DataInputStream in) {
		java.util.Vector records = new java.util.Vector();
		// Bytes left after the 15-byte header. Records are read until they are used up, or until a
		// record claims a length of 0 or less, which would never end the loop.
		int remaining = header.value - 15;
		while (remaining > 0) {
			com.game.net.records.SpriteRecord record = new com.game.net.records.SpriteRecord();
			record.readFrom(in);
			if (record.recordLength <= 0)
				break;
			records.addElement(record);
			remaining -= record.recordLength;
		}
		return records;
	}

	public boolean isTrendActive() {
		// Any trend page code matches, e.g. 0x8405.
		return (viewFlags & 0xFF00) == 0x8400;
	}

	public void setRefreshNeeded(boolean needed) {
		this.refreshNeeded = needed;
	}

	public void clearTrendFlag() {
		this.refreshNeeded = false;
	}

	/** Asks the shown page to redraw. */
	public void refreshView() {
		com.lorsaren.codequery.Notifier.showMessageRes(6);
	}

	public void refreshView(boolean full) {
		if (full)
			this.refreshNeeded = false;
		refreshView();
	}

	/** True while a list request is unanswered. */
	public boolean isNetworkBusy() {
		return requestPending;
	}

	public void clearRequest() {
		requestPending = false;
	}

	public boolean useDisplayName() {
		return displayName != null && displayName.length() > 0;
	}

	/** Heartbeat of the quote connection (ProgressTask). */
	static void sendHeartbeat(AppConfig config) {
		config.connection.sendHeartbeat();
	}

	/** Counts a timer run and reconnects a dropped quote connection. */
	static void checkConnection(AppConfig config) {
		config.tick++;
		// Reconnects only when the link is down, no attempt is under way, and the connection is
		// not idle. quoteServerState drops to 0 meanwhile.
		if (!config.connection.isConnected() && !config.connection.connecting && !config.connection.isIdle()) {
			config.quoteServerState = 0;
			config.connection.reconnect();
		}
	}

	/** Starts the countdown CountdownTask shows, one step a second. */
	public synchronized void startCountdown(int seconds) {
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdown = seconds;
		countdownTimer = new java.util.Timer();
		countdownTimer.schedule(new CountdownTask(this), 1000L, 1000L);
	}

	synchronized void onCountdownEnd() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Hands a frame of the quote server to the manager of its command: 50 market items, 52/53
	 * lists, 60/61 options, 150/156 K-lines, 151/251 ticks, 152 trend, 153/250 snapshots and
	 * pushes (to the page shown), 300 errors, 1000-1150 news.
	 */
	void processFrame(com.game.net.records.SettingsBlock header, byte[] body) {
		// Branch order matters. 52 with TAG_CONTRACTS, and 153/250 with TAG_TRADE or 153 with
		// TAG_OPEN_QUOTE, must be tested before the generic 52/53 and 153/250 branches, which
		// would otherwise take them. A 250 push with TAG_OPEN_QUOTE goes to the page branch.
		int command = header.detail.code;
		try {
			if (command == 50) {
				com.game.net.records.ItemData item = new com.game.net.records.ItemData();
				item.read(stream(body));
				storeMarketItem(item);
			} else if (command == 52 && header.detail.tag == TAG_CONTRACTS) {
				// The list of every contract: its PacketHeader, then the contracts' snapshots.
				java.io.DataInputStream in = stream(body);
				// Read only to step past it.
				new com.game.net.records.PacketHeader().read(in);
				java.util.ArrayList quotes = new java.util.ArrayList();
				// available() on a byte array stream counts the bytes left, so every record of the
				// body is read.
				while (in.available() > 0) {
					com.game.net.records.SpriteRecord record = new com.game.net.records.SpriteRecord();
					record.readFrom(in);
					com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
					quote.copyFromSnapshot(record);
					quotes.add(quote);
				}
				contracts = (com.game.net.records.FuturesNowData[]) quotes.toArray(new com.game.net.records.FuturesNowData[quotes.size()]);
			} else if (command == 52 || command == 53) {
				// Cleared before the table reads the reply, so isNetworkBusy is false once a list
				// answer has come.
				requestPending = false;
				quoteTable.handlePacket(stream(body), header);
			} else if (command == 60 || command == 61) {
				optionTable.parsePacket(stream(body), header);
			} else if (command == 150 || command == 156) {
				klineController.onKLineData(stream(body), header);
			} else if (command == 151 || command == 251) {
				dealSource.readPacket(stream(body), header);
			} else if (command == 152) {
				trendSource.processResponse(stream(body), header);
			} else if ((command == 153 || command == 250) && header.detail.tag == TAG_TRADE) {
				java.util.Vector sprites = parseTrendBlock(header, stream(body));
				com.game.net.records.FuturesNowData[] quotes = new com.game.net.records.FuturesNowData[sprites.size()];
				for (int i = 0; i < quotes.length; i++) {
					quotes[i] = new com.game.net.records.FuturesNowData();
					quotes[i].copyFromSnapshot((com.game.net.records.SpriteRecord) sprites.elementAt(i));
				}
				onTradeQuotes(quotes);
			} else if (command == 153 && header.detail.tag == TAG_OPEN_QUOTE) {
				// A contract asked for by market and code (TestQuoteActivity.requestQuote): it
				// becomes the contract shown, and the tag goes to the screen as its message.
				java.util.Vector sprites = parseTrendBlock(header, stream(body));
				if (!sprites.isEmpty()) {
					com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
					quote.copyFromSnapshot((com.game.net.records.SpriteRecord) sprites.elementAt(0));
					currentData = quote;
					com.lorsaren.codequery.Notifier.showMessageRes(TAG_OPEN_QUOTE);
				}
			} else if (command == 153 || command == 250) {
				// Pushes go to the page shown: 0x84xx trend, 0x89xx K-line, 0x72xx options, any
				// other to the list table.
				int page = viewFlags & 0xFF00;
				if (page == 0x8400) {
					trendSource.processResponse(stream(body), header);
				} else if (page == 0x8900) {
					klineController.onKLineData(stream(body), header);
				} else if (page == 0x7200) {
					optionTable.parsePacket(stream(body), header);
				} else {
					quoteTable.handlePacket(stream(body), header);
				}
			} else if (command == CMD_WARNING || command == CMD_WARNING_LIST) {
				onWarningFrame(header, stream(body));
			} else if (command == 300) {
				com.game.net.records.VariableBlock block = new com.game.net.records.VariableBlock();
				block.read(stream(body));
				String message = app.util.CommonUtils.encodeCompact(block.data);
				// Type 2 reconnects, which logs in again, and its text is not shown.
				if (block.type == 2) {
					connection.reconnect();
				} else if (message.length() > 0) {
					com.lorsaren.codequery.Notifier.showMessage(message);
				}
			} else if (command >= 1000 && command <= 1150) {
				newsManager.processResponse(stream(body), header);
			}
		} catch (Exception e) {
			// Any exception is logged with the command, so one malformed frame does not stop the
			// frames after it.
			app.log.Log2.errorLogger.errorWithTag("AppConfig", "quote frame " + command, e);
		}
	}

	private static java.io.DataInputStream stream(byte[] body) {
		return new java.io.DataInputStream(new java.io.ByteArrayInputStream(body));
	}

	/** Keeps a market's item in place of the one of the same slot (market number, -1999 options). */
	private synchronized void storeMarketItem(com.game.net.records.ItemData item) {
		// The new item replaces the one of its slot and goes last, so items change order as
		// replies arrive.
		java.util.ArrayList filled = new java.util.ArrayList();
		if (marketItems != null)
			for (com.game.net.records.ItemData each : marketItems)
				if (each.slot != item.slot)
					filled.add(each);
		filled.add(item);
		marketItems = (com.game.net.records.ItemData[]) filled.toArray(new com.game.net.records.ItemData[filled.size()]);
		com.game.net.records.DataCache cache = com.game.net.records.DataCache.getInstance();
		// Slots are set before initMaps rebuilds the maps from them.
		cache.setSlots(marketItems);
		cache.initMaps();
	}

	/** Asks again for the snapshots of the list rows on screen (ReloadTask). */
	static void reload(AppConfig config) {
		config.quoteTable.pushVisible();
	}

	/** Loads the stored watch list after the short delay of DelayedLoadTask. */
	static void loadData(AppConfig config) {
		config.loadLocalData();
	}

	/** Periodic check of the quote connection (PollTask). */
	static void poll(AppConfig config) {
		checkConnection(config);
	}

	/**
	 * Fills the watch list from the stored one (LocalStockSettings: JSON array of name, market,
	 * code) and asks for its snapshots with tag 1004, the watch-list load of QuoteTable2.
	 */
	public void loadLocalData() {
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		if (settings == null || settings.localStockSettings == null)
			return;
		// Reloaded from storage, so the list reflects the last save, not earlier in-memory edits.
		settings.localStockSettings.load();
		String stored = settings.localStockSettings.localStock;
		java.util.Vector list = new java.util.Vector();
		if (stored != null && stored.length() > 0) {
			try {
				org.json.JSONArray array = new org.json.JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {
					org.json.JSONObject object = array.getJSONObject(i);
					com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
					// Stored market and code are text. The code's UTF-8 bytes are cut to the
					// productCode length, and names to the name buffer length.
					quote.depthBook.code.marketCode = (short) Integer.parseInt(object.getString("market"));
					byte[] code = object.getString("code").getBytes("UTF-8");
					System.arraycopy(code, 0, quote.depthBook.code.productCode, 0, Math.min(code.length, quote.depthBook.code.productCode.length));
					byte[] name = app.util.CommonUtils.encodeCompact(object.optString("name", ""));
					System.arraycopy(name, 0, quote.depthBook.name, 0, Math.min(name.length, quote.depthBook.name.length));
					list.addElement(quote);
				}
			} catch (Exception e) {
				// A bad entry ends the reading. Rows read before it are kept, and the list still
				// replaces records.
				e.printStackTrace();
			}
		}
		this.records = list;
		com.game.net.records.StockCode[] codes = new com.game.net.records.StockCode[list.size()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = ((com.game.net.records.FuturesNowData) list.elementAt(i)).depthBook.code;
		// The list table takes these rows; the reply (tag 1004) replaces its watch-list slot.
		quoteTable.copyRows(list);
		requestSnapshot(codes, 1, 1004);
	}

	/** Asks for the snapshots of list rows: the given indices, or start to end when null. */
	public void requestRange(int start, int end, int[] indices) {
		com.game.net.records.FuturesNowData[] rows = quoteTable.records;
		if (rows == null)
			return;
		java.util.ArrayList codes = new java.util.ArrayList();
		if (indices != null) {
			for (int index : indices)
				if (index >= 0 && index < rows.length && rows[index] != null)
					codes.add(rows[index].depthBook.code);
		} else {
			// start below 0 is clamped, end is exclusive and capped at the row count, and null
			// rows are skipped. Minor 0 asks without subscribing to pushes.
			for (int i = Math.max(start, 0); i < end && i < rows.length; i++)
				if (rows[i] != null)
					codes.add(rows[i].depthBook.code);
		}
		requestSnapshot((com.game.net.records.StockCode[]) codes.toArray(new com.game.net.records.StockCode[codes.size()]), 0, viewFlags);
	}

	/** Moves the list's current row and refreshes the rows on screen. */
	public void seekTo(int position) {
		quoteTable.setCurrentRow(position);
		quoteTable.pushVisible();
	}

	/** The K-line page's data entry point (KLineFragment). */
	public final KLineController dataRequester = klineController;
	/** Markets and categories of the user (auth reply), titles of the lists. */
	public com.game.net.records.SecurityEntry[] securityEntries;
	/** Pushed-notice manager of the quote side, started and stopped with JMain's reset. */
	public QuoteManager quoteService;
	/** Set when the quote server refused the login; reconnects stop then. */
	public boolean quoteDisabled;

	/** The page now shown (page code, see viewFlags). */
	public void setCurrentPage(int page) {
		this.viewFlags = page;
	}

	public void setActivePage(int page) {
		this.viewFlags = page;
	}

	public void enterPage(int page) {
		this.viewFlags = page;
	}

	/** Leaving the K-line page keeps its bars in the cache. */
	public void leavePage() {
		if ((viewFlags & 0xFF00) == 0x8900)
			klineController.cacheKLineData();
		this.viewFlags = 0;
	}

	/** News list (or content) of an index from a begin position (command 1001). */
	public boolean requestNews(int index, int beginPos, int count) {
		return newsManager.requestNewsIndex(index, beginPos, count);
	}

	/** Snapshots of codes with the given minor and tag (command 153). */
	public boolean requestQuotes(com.game.net.records.StockCode[] codes, int minor, int tag) {
		return requestSnapshot(codes, minor, tag);
	}

	/** Closes the quote connection and its timers when the app exits. */
	public static void shutdown() {
		// Creates a controller when none exists, only to stop it.
		AppConfig config = getInstance();
		config.stopTimers();
		config.connection.disconnect();
	}

	private synchronized void stopTimers() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/** Logs out of the quote server and forgets the shown data. */
	public void reset() {
		// Timers stop first, so no scheduled run touches the connection while it is closed.
		stopTimers();
		connection.disconnect();
		quoteServerState = 0;
		loginStatus = 0;
		quoteDisabled = false;
		viewFlags = 0;
		currentData = new com.game.net.records.FuturesNowData();
		records = new java.util.Vector();
	}

	/** K-line page shown: loads the bars of the current contract. */
	public void onKLineShown() {
		klineController.requestData();
	}

	public void resetKLine() {
		klineController.reset();
	}

	/** Minute chart shown: its trend comes from the cache or the server (command 152). */
	public void onTrendShown() {
		// Set before the request, so 153/250 pushes for this contract reach the trend source.
		this.viewFlags = 0x8400;
		trendSource.initSession(currentData, (short) -1);
		trendSource.requestTrendData2(currentData);
	}

	public void resetTrend() {
		trendSource.resetTrend();
	}

	/** Contract whose news the news page was last asked for (onNewsLoading); null before. */
	private com.game.net.records.StockCode newsCode;

	/** News page shown: asks for the news of the current contract. */
	public void onNewsLoading() {
		// A copy, so a later change of the contract shown makes isNewsLoading true again.
		newsCode = new com.game.net.records.StockCode();
		newsCode.copyFrom(getCurrentSymbol().code);
		newsManager.requestQuoteInfo();
	}

	/** True while the news page holds no news asked for the contract shown: it shows loading and asks. */
	public boolean isNewsLoading() {
		return newsCode == null || !newsCode.isSameCode(getCurrentSymbol().code);
	}

	public String getNewsTitle() {
		return newsManager.getTitle();
	}

	public String getInfoTitle() {
		return newsManager.getTitle();
	}

	/** Title of the list shown: the display name when set, else the market's. */
	public String getDefaultTitle() {
		if (useDisplayName())
			return displayName;
		return currentQuery != null && currentQuery.name != null ? currentQuery.name : "";
	}

	/** Sub-chart indicator of the K-line (440 the price chart itself). */
	public void setIndexType(int type) {
		klineController.setKLineType(type);
	}

	/** Changes the K-line period and loads its bars. */
	public boolean changeCycle(int cycle) {
		com.game.net.records.SyncSettings.cycleType = cycle;
		// Only the low byte of the cycle is kept: cycle 5 gives 0x8905.
		this.viewFlags = 0x8900 | (cycle & 0xFF);
		return klineController.requestData();
	}

	/** Asks again for the options page shown. */
	public void reloadMarket() {
		optionTable.requestCurrent();
	}

	// ---- Screens' session state (AppConfig owner). Members for the screens go below. ----

	/** Account and password typed on the quote login screen (JMain). */
	public String account = "";
	public String password = "";
	/** Device id the push server knows this client by; "" while push is off (AbstractActivity). */
	public String pushAlias = "";
	/** 0 once the disconnect dialog was shown, until the next login. */
	public int reconnectState;
	/** 1 while the quote login stands, 0 while the quote server is being reconnected. */
	public int quoteServerState;
	/** Reconnect attempts of the trade link since its disconnect dialog (ListViewTable). */
	public int retryCount;
	/** 1 while logged in to the quote server, 0 after being kicked (TaxisTableActivity). */
	public int loginStatus;
	/** Trade servers of the auth reply (type TD), as TradeServerInfo. */
	public java.util.List serverList;
	/** The trade server to log in to; null when the auth reply named none. */
	public com.brilaria.config.TradeServerInfo tradeServer;
	/** Codes of the contract the trade screens were opened for (menu 400). */
	public String[] tradeAccounts;
	/** Symbol of the contract the trade screens work on (selectContract, prepareTrade). */
	public com.game.net.records.PhoneSymbol tradeSymbol;
	/** Quote of the contract the trade screens work on. */
	private final com.game.net.records.FuturesNowData tradeQuote = new com.game.net.records.FuturesNowData();
	/** App key sent with the trade login: the auth reply's token. */
	public String sessionToken = "";

	public void setPushAlias(String alias) {
		// Never null: "" stands for no push alias.
		this.pushAlias = alias == null ? "" : alias;
	}

	/** True when a saved start page (an index into securityEntries) still names a market. */
	public boolean checkIndex(int index) {
		return securityEntries != null && index >= 0 && index < securityEntries.length;
	}

	/** Takes the trade servers (type TD) of the auth reply's server list. */
	void loadTradeServers(com.game.net.records.QuoteServer[] servers) {
		java.util.ArrayList list = new java.util.ArrayList();
		if (servers != null) {
			for (com.game.net.records.QuoteServer server : servers) {
				// Only TD servers with an ip. The port may be null, and the name falls back to the
				// ip.
				if (server == null || !"TD".equalsIgnoreCase(server.type) || server.ip == null)
					continue;
				String name = server.name != null ? server.name : server.ip;
				list.add(new com.brilaria.config.TradeServerInfo(name, server.ip, server.port,
						com.brilaria.config.PinyinUtils.toPinyin(name), com.brilaria.config.PinyinUtils.getInitials(name),
						com.brilaria.config.PinyinUtils.toSpelling(name)));
			}
		}
		this.serverList = list;
		// The first TD server of the reply is the one logged in to; none leaves tradeServer null.
		this.tradeServer = list.isEmpty() ? null : (com.brilaria.config.TradeServerInfo) list.get(0);
	}

	/** The contract being shown as the trade screens see it; null when none is shown. */
	public com.game.net.records.ContractInfo getCurrentContract() {
		if (currentData == null || currentData.depthBook == null)
			return null;
		return toContract(currentData);
	}

	/** The contract the trade screens work on (the one shown, unless the trade menu picked one). */
	public com.game.net.records.ContractInfo getContractInfo() {
		if (tradeSymbol != null)
			return toContract(tradeQuote);
		com.game.net.records.ContractInfo info = getCurrentContract();
		return info != null ? info : new com.game.net.records.ContractInfo();
	}

	private static com.game.net.records.ContractInfo toContract(com.game.net.records.FuturesNowData quote) {
		com.game.net.records.ContractInfo info = new com.game.net.records.ContractInfo();
		// The code is cut at its first zero byte, then trimmed.
		info.code = app.util.CommonUtils.bytesToString(app.util.CommonUtils.clearAfterNull(quote.depthBook.code.productCode)).trim();
		info.name = app.util.CommonUtils.swapByteOrderToString(quote.depthBook.name).trim();
		info.market = String.valueOf(quote.depthBook.code.marketCode);
		int digits = quote.depthBook.digits;
		info.latestPrice = priceText(quote.lastPrice, digits);
		// "0" when the book has no first level.
		info.buyPrice = quote.bidLevels != null && quote.bidLevels.length > 0 && quote.bidLevels[0] != null
				? priceText(quote.bidLevels[0].price, digits) : "0";
		info.sellPrice = quote.askLevels != null && quote.askLevels.length > 0 && quote.askLevels[0] != null
				? priceText(quote.askLevels[0].price, digits) : "0";
		// Futures (kind 1) compare with the previous settlement, others with the previous close.
		com.game.net.records.ItemData market = com.game.net.records.DataCache.getInstance().findSlot(quote.depthBook.code.marketCode);
		// A futures contract whose previous settlement is 0 still falls back to the previous
		// close.
		float previous = market != null && getKind(market.quality) == 1 && quote.prevSettle != 0f ? quote.prevSettle : quote.prevClose;
		info.prevClosePrice = priceText(previous, digits);
		return info;
	}

	/** A price with the contract's decimals; "0" for none. */
	private static String priceText(float price, int digits) {
		// A price of exactly 0 shows as "0" whatever the digits.
		return price == 0f ? "0" : app.util.CommonUtils.formatFloat(price, digits);
	}

	/** Name of the contract the trade screens work on. */
	public String getProductName() {
		return getContractInfo().name;
	}

	/** Smallest price step of the contract traded: one unit of its last price digit. */
	public float getTickSize() {
		com.game.net.records.PhoneSymbol symbol = tradeSymbol != null ? tradeSymbol : getCurrentSymbol();
		int digits = symbol != null ? symbol.digits : 0;
		// 2 digits give 0.01; negative digits count as 0, giving 1.
		return (float) Math.pow(10, -Math.max(digits, 0));
	}

	/** Contract multiplier of a position's contract: the unit its quote carries. */
	public int getContractUnit(String code, short unit) {
		return unit;
	}

	/** Takes the contract being shown as the one to trade (menu 400). */
	public void prepareTrade() {
		if (currentData == null)
			return;
		// A copy, so the trade contract stays when the shown one changes. tradeSymbol points into
		// tradeQuote, so later copies into tradeQuote move it too.
		tradeQuote.copyFrom(currentData);
		tradeSymbol = tradeQuote.depthBook;
	}

	/**
	 * The trade screens picked a contract: its quote is looked up among the lists held and asked
	 * for, so getContractInfo follows it.
	 */
	public void selectContract(String code, boolean priceChanged) {
		com.game.net.records.FuturesNowData quote = findQuote(code);
		// A code not found leaves the trade contract as it was and sends nothing.
		if (quote == null)
			return;
		tradeQuote.copyFrom(quote);
		tradeSymbol = tradeQuote.depthBook;
		requestSnapshot(new com.game.net.records.StockCode[] { tradeQuote.depthBook.code }, 1, TAG_TRADE);
	}

	/** Tag of snapshot requests made for the trade screens (selectContract, subscribe). */
	static final int TAG_TRADE = 1005;
	/** Tag of the snapshot request that opens a contract's quote (message 5000 shows its trend). */
	static final int TAG_OPEN_QUOTE = 5000;
	/** Tag of the list of every contract (requestContracts). */
	static final int TAG_CONTRACTS = 5001;

	/**
	 * The quote of a contract code among the lists held (watch list, market list, options), else
	 * in the list of every contract (requestContracts), whose market the request then takes.
	 */
	private com.game.net.records.FuturesNowData findQuote(String code) {
		if (code == null)
			return null;
		code = code.trim();
		// Searched in this order: shown contract, watch list, list rows, options, all contracts.
		// The first code match wins, trimmed and case-insensitive, so a code found in two markets
		// resolves to the earlier source.
		java.util.ArrayList all = new java.util.ArrayList();
		if (currentData != null)
			all.add(currentData);
		if (records != null)
			all.addAll(records);
		if (quoteTable.records != null)
			all.addAll(java.util.Arrays.asList(quoteTable.records));
		com.game.net.records.FuturesNowData[] options = optionTable.copyQuotes();
		if (options != null)
			all.addAll(java.util.Arrays.asList(options));
		if (contracts != null)
			all.addAll(java.util.Arrays.asList(contracts));
		for (Object each : all) {
			com.game.net.records.FuturesNowData quote = (com.game.net.records.FuturesNowData) each;
			if (quote != null && quote.depthBook != null && code.equalsIgnoreCase(app.util.CommonUtils
					.bytesToString(app.util.CommonUtils.clearAfterNull(quote.depthBook.code.productCode)).trim()))
				return quote;
		}
		return null;
	}

	/**
	 * Asks for the quotes of the position contracts, so the position table can show their profit;
	 * codes not found among the lists held are skipped.
	 */
	public boolean subscribe(String[] codes, boolean push) {
		if (codes == null)
			return false;
		java.util.ArrayList found = new java.util.ArrayList();
		for (String code : codes) {
			com.game.net.records.FuturesNowData quote = findQuote(code);
			if (quote != null)
				found.add(quote.depthBook.code);
		}
		// Push maps to minor 1. When no code was found, requestSnapshot sends nothing and returns
		// false.
		return requestSnapshot((com.game.net.records.StockCode[]) found.toArray(new com.game.net.records.StockCode[found.size()]), push ? 1 : 0, TAG_TRADE);
	}

	/** Quotes of the position contracts arrived (tag TAG_TRADE): the trade screens take them. */
	void onTradeQuotes(com.game.net.records.FuturesNowData[] quotes) {
		for (com.game.net.records.FuturesNowData quote : quotes) {
			// Only the quote of the trade contract updates tradeQuote; every quote goes on to the
			// profit colours.
			if (tradeSymbol != null && quote.depthBook.equalsCode(tradeSymbol)) {
				tradeQuote.copyFrom(quote);
				com.dialog.socket.TradeManager.getInstance().onContractQuote(toContract(tradeQuote));
			}
		}
		com.dialog.socket.TradeManager.getInstance().updateProfitColors(quotes);
	}

	/** Asks again for the quotes of the positions shown (ListViewTable, menu 1096). */
	public void refreshPositions() {
		subscribe(positionCodes, true);
	}

	/** After an order: the positions' quotes and the traded contract's quote are asked again. */
	public void refresh() {
		refreshPositions();
		if (tradeSymbol != null)
			requestSnapshot(new com.game.net.records.StockCode[] { tradeSymbol.code }, 1, TAG_TRADE);
	}

	/** The trade link was lost (JTradeOrder 1557): the trade contract is forgotten. */
	public void handleDisconnect() {
		tradeSymbol = null;
		positionCodes = null;
	}

	/** The trade link is back (JTradeOrder 1096): the quotes of the positions are asked again. */
	public void handleReconnect() {
		refreshPositions();
	}

	/** Title of the ranking list (page -2). */
	public String rankingTitle = "";

	/** True when the watch list holds a contract. */
	public boolean hasWatchList() {
		return records != null && !records.isEmpty();
	}

	/** True when the contract shown is in the watch list. */
	public boolean isInFavorites() {
		if (records == null || currentData == null)
			return false;
		for (int i = 0; i < records.size(); i++) {
			com.game.net.records.FuturesNowData quote = (com.game.net.records.FuturesNowData) records.elementAt(i);
			// Null rows are skipped; the match is on market and code.
			if (quote != null && quote.depthBook.code.isSameCode(currentData.depthBook.code))
				return true;
		}
		return false;
	}

	/** Makes the list row with this code the contract shown; null clears it. */
	public void setSelectedStock(com.game.net.records.StockCode code) {
		if (code == null) {
			// Null leaves an empty quote, never a null currentData.
			currentData = new com.game.net.records.FuturesNowData();
			return;
		}
		com.game.net.records.FuturesNowData[] rows = quoteTable.records;
		if (rows != null) {
			for (com.game.net.records.FuturesNowData row : rows) {
				if (row != null && row.depthBook.code.isSameCode(code)) {
					// A copy, so updates to the shown contract do not alter the list row.
					com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
					quote.copyFrom(row);
					currentData = quote;
					return;
				}
			}
		}
		// A code not among the rows gives a quote that holds only the code.
		com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
		quote.depthBook.code.copyFrom(code);
		currentData = quote;
	}

	/** Entries of securityEntries in a market. */
	public java.util.ArrayList getMarketItems(short market) {
		java.util.ArrayList items = new java.util.ArrayList();
		if (securityEntries != null)
			for (com.game.net.records.SecurityEntry entry : securityEntries)
				if (entry != null && entry.market == market)
					items.add(entry);
		return items;
	}

	/**
	 * Makes entry position of securityEntries the list shown (market, category, title) and, when
	 * asked, requests its first page.
	 */
	public void selectMarket(int position, boolean request) {
		if (securityEntries == null || position < 0 || position >= securityEntries.length || securityEntries[position] == null)
			return;
		com.game.net.records.SecurityEntry entry = securityEntries[position];
		currentMarket = entry.market;
		marketId = position;
		viewType = position;
		category = (byte) entry.categoryId;
		currentQuery = new MarketQuery();
		currentQuery.type = entry.categoryId;
		currentQuery.name = entry.name;
		// The new list starts from its first page.
		quoteTable.pageIndex = 0;
		if (request)
			requestPage(category, subCategory, (byte) quoteTable.columnType, quoteTable.order);
	}

	/** Page shown is refreshed: its rows on screen are asked for again. */
	public boolean requestRefresh(boolean refresh, int page) {
		this.viewFlags = page;
		return refresh && quoteTable.pushVisible();
	}

	/** Name of the options underlying shown (the symbol of optionTable). */
	public String currentSymbol = "";

	/** Deal detail page shown: the ticks of the current contract (command 151). */
	public boolean loadPriceData() {
		// 36608 is 0x8F00, the tick details page.
		this.viewFlags = 36608;
		return dealSource.requestPage(currentData, 0);
	}

	/** Asks again for the first page of the list shown. */
	public boolean reloadData() {
		quoteTable.pageIndex = 0;
		return requestPage(category, subCategory, (byte) quoteTable.columnType, quoteTable.order);
	}

	/** Refreshes the page shown: the whole list when full, else the rows on screen. */
	public boolean refreshData(boolean full, int style) {
		return full ? reloadData() : quoteTable.pushVisible();
	}

	public boolean onRefreshRequest() {
		return quoteTable.pushVisible();
	}

	/** Drops the quote connection and connects again. */
	public static void resetConnection() {
		getInstance().connection.reconnect();
	}

	/**
	 * Column header type of the list shown, as JQuoteTaxisTitleSetUp numbers them: 0 the watch
	 * list, 1 futures, 2 stocks, 5 options.
	 */
	public int getViewType() {
		int page = viewFlags & 0xFF00;
		// 0x70xx gives 0, 0x72xx gives 5, otherwise the table's column mode: 1 gives 2, any other
		// gives 1.
		return page == 0x7000 ? 0 : page == 0x7200 ? 5 : quoteTable.getMode() == 1 ? 2 : 1;
	}

	/**
	 * Menu 4120 on a market list: makes it the start page the quote login opens (MarketSettings
	 * enterType 1, currentView the market's position, currentTitle its title), or cancels it
	 * when it is the start page already.
	 */
	public void setFilter(String title) {
		toggleStartPage(1, com.brilaria.config.GlobalConfig.connectionState, title);
	}

	/** Menu 4121 on the watch list: makes it the start page (enterType 2), or cancels it. */
	public void toggleSort() {
		toggleStartPage(2, 0, "\u6211\u7684\u81ea\u9009");
	}

	/** Menu 4122 on the main contracts: makes them the start page (enterType 3), or cancels it. */
	public boolean toggleOrder() {
		toggleStartPage(3, 0, "\u4e3b\u529b\u884c\u60c5");
		return true;
	}

	private void toggleStartPage(int enterType, int view, String title) {
		com.auth.login.MarketSettings settings = com.brilaria.config.GlobalConfig.getTradeClient().marketSettings;
		// Type 1 is the start page only for the same view; types 2 and 3 ignore the view. Choosing
		// the current start page again resets it to type 0.
		boolean isStart = settings.enterType == enterType && (enterType != 1 || settings.currentView == view);
		settings.enterType = isStart ? 0 : enterType;
		settings.currentView = isStart ? 0 : view;
		settings.currentTitle = isStart ? "\u9ed8\u8ba4" : title;
		// 1 only when type 3 becomes the start page.
		settings.saveZhuli = !isStart && enterType == 3 ? 1 : 0;
		settings.save();
	}

	/** Shows the options of underlying index and asks for them. */
	public boolean selectSymbol(int index) {
		// While browsing activeItems the index picks among them, not among the options
		// underlyings.
		if (activeItems != null)
			return selectIndex(index);
		optionTable.setSymbolIndex(index);
		currentSymbol = optionTable.getSymbolTitle();
		return optionTable.requestCurrent();
	}

	public boolean nextSymbol(int count) {
		// Wraps around: index 4 of 5 goes to 0, and prevSymbol takes index 0 of 5 to 4. count > 0
		// avoids a modulo by zero.
		return count > 0 && selectSymbol((optionTable.getSymbolIndex() + 1) % count);
	}

	public boolean prevSymbol(int count) {
		return count > 0 && selectSymbol((optionTable.getSymbolIndex() + count - 1) % count);
	}

	// Message centre. Its lists come from the info server (type NS of the auth reply) as XML,
	// framed like the auth server (see the wire notes at the top).

	/** Info server of the auth reply (type NS); null when none was named. */
	private String infoHost;
	private String infoPort;
	/** Command of an info-server message list query (QueryInfoList). */
	static final int INFO_LIST = 10;
	/** Command of an info-server message content query (QueryInfoCon). */
	static final int INFO_CONTENT = 11;
	/** Message classes (tabs) of the message centre by key, from the auth reply (UserR/SNs). */
	public java.util.LinkedHashMap tabTitles;
	/** Messages (ContractInfo: code the info id, name the time, exchange the title) of the tab shown. */
	public java.util.ArrayList infoItems = new java.util.ArrayList();
	/** Lists already fetched, by tab key. */
	private final java.util.HashMap infoCache = new java.util.HashMap();
	/** Number of messages of the tab shown on the server. */
	public int totalCount;
	/** Tab key of the list in infoItems; "" before any. */
	public String pendingKey = "";
	/** Tab key of the last list query; null before the first. */
	public String pendingRequest;
	/** Ids of the messages already read (Integer), kept in InfoReadSettings. */
	public java.util.ArrayList readIds = new java.util.ArrayList();
	/** Id, title, time and text of the message opened (message 873). */
	public String currentId = "";
	public String titleText = "";
	public String createTimeRaw = "";
	public String contentText = "";
	/** Message type the message dialog shows when its intent names none (424, the message centre). */
	public int defaultMessageType = 424;
	/** Rows of the pushed-message dialog: {title, time and text, id} and {title, text}. */
	public final java.util.ArrayList infoMessages = new java.util.ArrayList();
	public final java.util.ArrayList warnMessages = new java.util.ArrayList();

	/** Takes the info server (type NS) of the auth reply's server list. */
	private void loadInfoServer(com.game.net.records.QuoteServer[] servers) {
		// Cleared first, so a login whose reply names no NS server does not keep the previous one.
		infoHost = infoPort = null;
		if (servers == null)
			return;
		for (com.game.net.records.QuoteServer server : servers) {
			if (server != null && "NS".equalsIgnoreCase(server.type) && server.ip != null && server.port != null) {
				infoHost = server.ip;
				infoPort = server.port;
				return;
			}
		}
	}

	/** Fills the message centre's tabs from the auth reply, then tells the screen (message 1157). */
	public void reloadInfo() {
		java.util.LinkedHashMap titles = new java.util.LinkedHashMap();
		app.feed.xml.ParseResult result = authHandler != null ? authHandler.getSession() : null;
		com.game.net.login.RecordStore store = result != null ? result.getResponse() : null;
		if (store != null && store.infos != null) {
			for (com.game.net.login.ItemInfo info : store.infos)
				if (info != null && info.id != null)
					titles.put(info.id, info.name != null ? info.name : "");
		}
		this.tabTitles = titles;
		loadReadIds();
		com.lorsaren.codequery.Notifier.showMessageRes(1157);
	}

	private void loadReadIds() {
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		// Read from storage only while the in-memory list is empty.
		if (settings == null || !readIds.isEmpty())
			return;
		settings.infoReadSettings.load();
		if (settings.infoReadSettings.readIds != null)
			for (int id : settings.infoReadSettings.readIds)
				readIds.add(Integer.valueOf(id));
	}

	/** Makes the message centre ready for a message of a class opened from the message dialog. */
	public void load(String typeName) {
		if (tabTitles == null)
			reloadInfo();
		pendingKey = "";
		infoItems = new java.util.ArrayList();
	}

	/** Shows the list of a tab fetched before; false when it was not fetched yet. */
	public boolean loadCachedInfo(String key) {
		java.util.ArrayList cached = (java.util.ArrayList) infoCache.get(key);
		if (cached == null)
			return false;
		infoItems = cached;
		pendingKey = key;
		return true;
	}

	/** The first page of a tab as the info server holds it now (the screen's opening). */
	public boolean requestInfo(String key) {
		// Anchor "0", back "1", count "20": the 20 newest messages.
		return requestInfo(key, "0", "1", "20");
	}

	/** The first page of the first tab, when no list was asked for yet. */
	public boolean loadFirstPage() {
		if (tabTitles == null || tabTitles.isEmpty()) {
			reloadInfo();
			return false;
		}
		return requestInfo((String) tabTitles.keySet().iterator().next(), "0", "1", "20");
	}

	/**
	 * Asks the info server for a page of a tab's messages: back "1" the count messages older than
	 * the message anchor ("0" the newest), back "0" those newer than it. The answer shows with
	 * message 872.
	 */
	public boolean requestInfo(String key, String anchor, String back, String count) {
		// Without an info server nothing is sent; pendingRequest is set only for a query that goes
		// out.
		if (infoHost == null || key == null)
			return false;
		pendingRequest = key;
		String xml = "<XMLDATA data=\"QueryInfoList\" version=\"1.0\"><QueryInfoList UserID=\"" + userIdText()
				+ "\" InfoType=\"" + escape(key) + "\" InfoID=\"" + escape(anchor) + "\" Back=\"" + escape(back)
				+ "\" Count=\"" + escape(count) + "\"/></XMLDATA>";
		queryInfoServer(INFO_LIST, xml, key, anchor, back);
		return true;
	}

	/** Opens the message at a position of the list shown. */
	public boolean selectItem(int position) {
		if (position < 0 || position >= infoItems.size())
			return false;
		return requestDetail(((com.game.net.records.ContractInfo) infoItems.get(position)).code);
	}

	/** Asks the info server for a message's title and text; they show with message 873. */
	public boolean requestDetail(String infoId) {
		if (infoHost == null || infoId == null)
			return false;
		currentId = infoId;
		String xml = "<XMLDATA data=\"QueryInfoCon\" version=\"1.0\"><QueryInfoCon UserID=\"" + userIdText()
				+ "\" InfoID=\"" + escape(infoId) + "\"/></XMLDATA>";
		queryInfoServer(INFO_CONTENT, xml, null, null, null);
		return true;
	}

	public java.util.ArrayList getInfoItems() {
		return infoMessages;
	}

	public java.util.ArrayList getWarnItems() {
		return warnMessages;
	}

	/** Empties the rows of the pushed-message dialog. */
	public void clearItems() {
		infoMessages.clear();
		warnMessages.clear();
	}

	private String userIdText() {
		return loginResponse != null ? String.valueOf(loginResponse.id) : "";
	}

	private static String escape(String text) {
		if (text == null)
			return "";
		// & is replaced first, so the entities the later replacements add are not escaped again.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One exchange with the info server, off the calling thread. */
	private void queryInfoServer(final int command, final String xml, final String key, final String anchor, final String back) {
		// Captured before the thread starts, so a login that changes the info server meanwhile
		// does not redirect this exchange.
		final String host = infoHost;
		final String port = infoPort;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] reply = exchange(host, port, command, xml);
				if (reply == null) {
					com.lorsaren.codequery.Notifier.showMessageRes(87);
					com.lorsaren.codequery.Notifier.showMessage("\u8d44\u8baf\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25");
				} else if (command == INFO_LIST) {
					onInfoList(reply, key, anchor, back);
				} else {
					onInfoContent(reply);
				}
			}
		}, "info-query").start();
	}

	/** Sends header {int body length, short command, short 1} and the XML; reads the same back. */
	private static byte[] exchange(String host, String port, int command, String xml) {
		java.net.Socket socket = new java.net.Socket();
		try {
			// 15 s to connect, 30 s per read. A bad port, a timeout or a socket error all end in
			// the catch, returning null.
			socket.connect(new java.net.InetSocketAddress(host, Integer.parseInt(port.trim())), 15000);
			socket.setSoTimeout(30000);
			byte[] body = xml.getBytes("UTF-8");
			com.game.net.records.AuthRequest header = new com.game.net.records.AuthRequest();
			header.length = body.length;
			header.command = (short) command;
			java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(socket.getOutputStream()));
			header.write(out);
			out.write(body);
			out.flush();
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
			// The body length comes first. The two shorts after it are read and ignored.
			int length = in.readInt();
			in.readShort();
			in.readShort();
			byte[] reply = new byte[length];
			in.readFully(reply);
			return reply;
		} catch (Exception e) {
			app.log.Log2.errorLogger.errorWithTag("AppConfig", "info server " + command, e);
			return null;
		} finally {
			try {
				socket.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** A page of messages: merged into the tab's list (newer before, older after), then 872. */
	private synchronized void onInfoList(byte[] reply, String key, String anchor, String back) {
		app.feed.xml.QueryInfoListHandler handler = new app.feed.xml.QueryInfoListHandler();
		if (!handler.parse(reply)) {
			com.lorsaren.codequery.Notifier.showMessageRes(87);
			return;
		}
		java.util.List page = java.util.Arrays.asList(handler.getInfos());
		java.util.ArrayList list = (java.util.ArrayList) infoCache.get(key);
		java.util.ArrayList merged = new java.util.ArrayList();
		// A first fetch, or an anchor of "0", replaces the list. Back "0" puts newer messages in
		// front, otherwise older ones go behind. Messages present in both are not merged.
		if (list == null || "0".equals(anchor)) {
			merged.addAll(page);
		} else if ("0".equals(back)) {
			merged.addAll(page);
			merged.addAll(list);
		} else {
			merged.addAll(list);
			merged.addAll(page);
		}
		infoCache.put(key, merged);
		try {
			totalCount = Integer.parseInt(handler.getAllCount());
		} catch (NumberFormatException e) {
			// A missing or non-numeric AllCount falls back to the messages held.
			totalCount = merged.size();
		}
		infoItems = merged;
		pendingKey = key;
		com.lorsaren.codequery.Notifier.showMessageRes(872);
	}

	private void onInfoContent(byte[] reply) {
		app.feed.xml.QueryInfoConHandler handler = new app.feed.xml.QueryInfoConHandler();
		if (!handler.parse(reply)) {
			com.lorsaren.codequery.Notifier.showMessageRes(87);
			return;
		}
		titleText = handler.getTitle();
		createTimeRaw = handler.getTime();
		contentText = handler.getContent();
		com.lorsaren.codequery.Notifier.showMessageRes(873);
	}

	// Price warnings, kept by the quote server (commands 700 and 701, see the wire notes).

	/** Command that sets or clears warnings (PositionMessage). */
	static final int CMD_WARNING = 700;
	/** Command that lists the warnings of a kind: 1 untriggered, 2 triggered. */
	static final int CMD_WARNING_LIST = 701;
	/** Rows of the untriggered and the triggered warnings (column 0 the row title). */
	public String[][] activeWarnings;
	public String[][] historyWarnings;
	/** The last warning request sent, to tell a set from a clear in the answer. */
	private com.game.net.records.PositionMessage lastWarning;

	/**
	 * A warning request: market (or "0" for all), code, price upper and lower limits, price
	 * change, volume and open interest limits, a reserve, the user id, days valid and the
	 * condition flags (1 price above, 2 below, 8 volume, 16 open interest; 0 clears all).
	 */
	public static com.game.net.records.PositionMessage createWarning(String market, byte[] code, String priceUpper,
			String priceLower, String priceChange, String volumeUpper, String holdUpper, String reserve, String userId,
			String days, int flags) {
		com.game.net.records.PositionMessage message = new com.game.net.records.PositionMessage();
		// Blank or non-numeric fields become 0 here, market "0" meaning all markets.
		message.id = (short) parseInt(market);
		if (code != null)
			System.arraycopy(code, 0, message.payload, 0, Math.min(code.length, message.payload.length));
		message.posX = parseFloat(priceUpper);
		message.posY = parseFloat(priceLower);
		message.posZ = parseFloat(priceChange);
		message.rotX = parseFloat(volumeUpper);
		message.rotY = parseFloat(holdUpper);
		message.rotZ = parseFloat(reserve);
		message.value = parseInt(userId);
		message.state = (short) parseInt(days);
		message.flags = (short) flags;
		return message;
	}

	private static int parseInt(String text) {
		try {
			return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static float parseFloat(String text) {
		try {
			return text == null || text.trim().length() == 0 ? 0f : Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** Sends a warning request (command 700); the answer shows with 1156 (set) or 1152 (cleared). */
	public boolean saveRecord(com.game.net.records.PositionMessage message) {
		if (message == null)
			return false;
		// 24 = six 4-byte values. With codeSize 8 the frame is 56 + dataSize bytes.
		message.header = newHeader(CMD_WARNING, 0, 15 + 2 + com.game.net.records.ProtocolConfig.codeSize + 24 + 2 + 4 + 1
				+ com.game.net.records.ProtocolConfig.dataSize);
		// Kept so the answer, which carries only a result, can tell a clear (flags 0) from a set.
		lastWarning = message;
		return sendPacket(message);
	}

	/** A request that clears every warning (flags 0) empties the lists held at once. */
	public void updateRecord(com.game.net.records.PositionMessage message) {
		if (message != null && message.flags == 0) {
			activeWarnings = null;
			historyWarnings = null;
		}
	}

	/** After delay, asks for the warnings of a kind (1 untriggered, 2 triggered) on the handler's thread. */
	public void scheduleMessage(android.os.Handler handler, final int kind, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs on the handler's thread.
				requestWarnings(kind);
			}
		}, delay);
	}

	/** Command 701, body byte kind; the answer's tag is the kind. */
	public boolean requestWarnings(final int kind) {
		com.belriren.PacketWriter packet = new com.belriren.PacketWriter() {
			@Override
			public void write(java.io.DataOutputStream out) {
				// 16 = the 15-byte header + the kind byte; the kind goes in the tag as well, and
				// the answer returns it there.
				newHeader(CMD_WARNING_LIST, kind, 16).write(out);
				try {
					out.writeByte(kind);
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		};
		return sendPacket(packet);
	}

	/**
	 * Answers of 700 (byte result, 0 done, then a text) and 701 (short rows, short columns, then
	 * the cells as texts; tag the kind). Texts are UTF-16LE ended by 00 00.
	 */
	void onWarningFrame(com.game.net.records.SettingsBlock header, java.io.DataInputStream in) throws java.io.IOException {
		if (header.detail.code == CMD_WARNING) {
			int result = in.readByte();
			String text = readText(in);
			// Any nonzero result is a failure, and an empty text gets a fallback message.
			if (result != 0) {
				com.lorsaren.codequery.Notifier.showMessageRes(87);
				com.lorsaren.codequery.Notifier.showMessage(text.length() > 0 ? text : "\u9884\u8b66\u8bbe\u7f6e\u5931\u8d25");
			} else if (lastWarning != null && lastWarning.flags == 0) {
				com.lorsaren.codequery.Notifier.showMessageRes(1152);
			} else {
				com.lorsaren.codequery.Notifier.showMessageRes(1156);
			}
			return;
		}
		int rows = in.readShort();
		int columns = in.readShort();
		// A negative count gives an empty dimension, so no cells are read.
		String[][] table = new String[Math.max(rows, 0)][Math.max(columns, 0)];
		for (int i = 0; i < table.length; i++)
			for (int j = 0; j < columns; j++)
				table[i][j] = readText(in);
		// Tag 1 is the untriggered list; any other tag is taken as triggered.
		if (header.detail.tag == 1) {
			activeWarnings = table;
			com.lorsaren.codequery.Notifier.showMessageRes(1);
		} else {
			historyWarnings = table;
			com.lorsaren.codequery.Notifier.showMessageRes(16);
		}
	}

	/** A UTF-16LE text ended by 00 00. */
	private static String readText(java.io.DataInputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		while (true) {
			// Ends at 00 00 or at the end of the stream; a lone final byte is dropped.
			int low = in.read();
			int high = in.read();
			if (low < 0 || high < 0 || (low == 0 && high == 0))
				break;
			bytes.write(low);
			bytes.write(high);
		}
		return app.util.CommonUtils.swapByteOrderToString(bytes.toByteArray());
	}

	// Trade entry, home screen and F10.

	/** True when the auth reply named a trade server, so the trade buttons work. */
	public boolean isTradeAvailable() {
		return tradeServer != null;
	}

	/**
	 * Trading from a quote screen needs a trade server and a contract that trades; otherwise the
	 * reason is shown and false returned.
	 */
	public boolean checkPermission(com.lorsaren.ActivityInterface activity) {
		if (tradeServer == null) {
			com.lorsaren.codequery.Notifier.showMessage("\u672a\u914d\u7f6e\u4ea4\u6613\u670d\u52a1\u5668\uff01");
			return false;
		}
		com.game.net.records.ContractInfo contract = getCurrentContract();
		if (contract == null || contract.code.length() == 0) {
			com.lorsaren.codequery.Notifier.showMessage("\u5f53\u524d\u6ca1\u6709\u5546\u54c1\uff01");
			return false;
		}
		// Runs only after both checks pass, so a refused trade leaves the trade contract as it
		// was.
		prepareTrade();
		return true;
	}

	/** Account expiry of the quote login, shown by the home screen's renewal reminder. */
	public static final class RenewalInfo {
		/** Days until the account expires, negative once expired; "" when unknown. */
		public String daysLeftText = "";
		/** Phone number the renew button dials (the auth reply's PH). */
		public String renewUrl = "";
		/** Organisation to contact for the renewal (the auth reply's OrgN). */
		public String accountName = "";
		/** Expiry date, yyyy-MM-dd (the auth reply's VT). */
		public String expireDate = "";
	}

	/** Renewal reminder data of the login (setResponse). */
	public final RenewalInfo reminderInfo = new RenewalInfo();
	/** "1" when the auth reply asks to offer the upgrade on start (its TT). */
	public String upgradeFlag = "";
	/** Whether the upgrade mark of the home screen is shown. */
	public boolean upgradeVisible;
	/** Whether an upgrade package (.apk) is downloaded in the app rather than by the browser. */
	public boolean downloadEnabled = true;

	/** Fills the renewal reminder and the upgrade flag from the auth server's user answer. */
	void loadUserInfo(com.game.net.records.LoginResponse user) {
		if (user == null)
			return;
		upgradeFlag = user.tt != null ? user.tt.trim() : "";
		reminderInfo.accountName = user.organization != null ? user.organization.trim() : "";
		reminderInfo.renewUrl = user.ph != null ? user.ph.trim() : "";
		reminderInfo.expireDate = user.vt != null ? user.vt.trim() : "";
		reminderInfo.daysLeftText = "";
		try {
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
			// Both dates are parsed at midnight, so an expiry ten days ahead gives "10" and a past
			// one a negative count. A missing or unparseable date leaves "".
			long expire = format.parse(reminderInfo.expireDate).getTime();
			long today = format.parse(format.format(new java.util.Date())).getTime();
			reminderInfo.daysLeftText = String.valueOf((expire - today) / (24L * 3600L * 1000L));
		} catch (Exception e) {
			// no expiry date: no reminder
		}
		upgradeVisible = "1".equals(upgradeFlag);
		// The auth server's version (Sver): 0, as from an old server, turns off the renewal
		// reminder and the password change.
		try {
			// A missing or non-numeric version becomes 0.
			com.brilaria.config.GlobalConfig.retryAttempts = Integer.parseInt(user.serverVersion.trim());
		} catch (Exception e) {
			com.brilaria.config.GlobalConfig.retryAttempts = 0;
		}
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		autoLogin = settings != null && settings.marketSettings.autoSave == 1;
	}

	/** Shows or hides the upgrade mark; the home screen's menu is redrawn. */
	public void setUpgradeVisible(boolean visible) {
		this.upgradeVisible = visible;
		com.lorsaren.codequery.Notifier.showMessageRes(880);
	}

	/** Name of the contract shown (F10 title). */
	public String getStockName() {
		if (currentData == null || currentData.depthBook == null)
			return "";
		return app.util.CommonUtils.swapByteOrderToString(currentData.depthBook.name).trim();
	}

	/** Asks for the F10 text (info index protocolId) of a contract; it shows with message 897. */
	public boolean requestQuote(String protocolId, String market, String code) {
		return newsManager.requestNewsList(1, protocolId, 1, market, code);
	}

	/** Forgets the F10 text of the last contract. */
	public void resetState() {
		newsManager.clearContent();
	}

	public String getF10Content() {
		String content = newsManager.getContent();
		return content != null ? content : "";
	}

	/**
	 * Moves the selected contract of the watch list by delta rows (menus 410 up, 411 down) and
	 * stores the new order.
	 */
	public boolean moveFavorite(int delta) {
		com.game.net.records.FuturesNowData selected = quoteTable.currentRecord();
		// A move past either end returns false and changes nothing: the first row with delta -1,
		// for example.
		int size = records.size();
		for (int i = 0; i < size; i++) {
			com.game.net.records.FuturesNowData quote = (com.game.net.records.FuturesNowData) records.elementAt(i);
			if (selected.depthBook != null && quote.depthBook.code.isSameCode(selected.depthBook.code)) {
				int target = i + delta;
				if (target < 0 || target >= size)
					return false;
				records.removeElementAt(i);
				records.insertElementAt(quote, target);
				quoteTable.setCurrentRow(quoteTable.getCurrentRow() + delta);
				// Saved before the reload, because loadLocalData reads the stored list.
				saveFavorites(true);
				// The watch list shown takes the new order.
				loadLocalData();
				return true;
			}
		}
		return false;
	}

	/** Writes the watch list to LocalStockSettings (JSON name, market, code); save keeps it on disk. */
	public void saveFavorites(boolean save) {
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		if (settings == null)
			return;
		org.json.JSONArray array = new org.json.JSONArray();
		try {
			for (int i = 0; i < records.size(); i++) {
				com.game.net.records.FuturesNowData quote = (com.game.net.records.FuturesNowData) records.elementAt(i);
				org.json.JSONObject object = new org.json.JSONObject();
				// Same fields loadLocalData reads back: name, market as text, code.
				object.put("name", app.util.CommonUtils.encodeCompact(quote.depthBook.name));
				object.put("market", String.valueOf(quote.depthBook.code.marketCode));
				object.put("code", app.util.CommonUtils.decodeUtf8Trimmed(quote.depthBook.code.productCode));
				array.put(object);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		settings.localStockSettings.localStock = array.toString();
		if (save)
			settings.localStockSettings.save();
	}

	/** True when the quote login was made by auto-login (MarketSettings.autoSave). */
	public boolean autoLogin;

	/** Id of the user of the auth login (ReadIdDbHelper keeps the read news per user); 0 before it. */
	public int getAccountId() {
		return loginResponse != null ? loginResponse.id : 0;
	}

	// Market lists: the markets of the user and the sub-markets of the list shown.

	/** Takes the markets of the user from the auth reply (UserR members, see SecurityList). */
	void loadMarkets(app.device.DeviceChannel channel) {
		app.feed.xml.ParseResult result = channel != null ? channel.getSession() : null;
		com.game.net.login.RecordStore store = result != null ? result.getResponse() : null;
		if (store == null || store.details == null)
			return;
		com.game.net.records.SecurityList list = new com.game.net.records.SecurityList();
		try {
			// A number error keeps the previous securityEntries.
			list.loadFrom(store.details);
			securityEntries = list.securities;
		} catch (NumberFormatException e) {
			app.log.Log2.errorLogger.errorWithTag("AppConfig", "market list", e);
		}
	}

	/**
	 * Sub-markets of a market (its cmd 50 item's sub-items), named after the user's markets when
	 * known, else by number.
	 */
	public java.util.ArrayList getSubItems(short market) {
		java.util.ArrayList items = new java.util.ArrayList();
		com.game.net.records.ItemData item = com.game.net.records.DataCache.getInstance().findSlot(market);
		if (item == null || item.subItems == null)
			return items;
		for (com.game.net.login.ShortPair pair : item.subItems) {
			if (pair == null)
				continue;
			com.game.net.records.SymbolBuffer buffer = new com.game.net.records.SymbolBuffer();
			buffer.id = pair.first;
			String name = String.valueOf(pair.first);
			// When several entries share the market, the last one's name is used. Names are cut to
			// the name buffer length.
			if (securityEntries != null)
				for (com.game.net.records.SecurityEntry entry : securityEntries)
					if (entry != null && entry.market == pair.first && entry.name != null)
						name = entry.name;
			byte[] bytes = app.util.CommonUtils.encodeCompact(name);
			System.arraycopy(bytes, 0, buffer.nameBytes, 0, Math.min(bytes.length, buffer.nameBytes.length));
			items.add(buffer);
		}
		return items;
	}

	/**
	 * List shown (level 1), also while one of its sub-markets is shown: an index into
	 * securityEntries, -2 the main contracts.
	 */
	public int marketId;
	/** Sub-market picked in the drop-down, and the last one picked. */
	public short subMarketId;
	public short lastMarketId;
	/** 1 a market's list, 2 a sub-market's. */
	public int marketLevel = 1;
	/** Paging of the market list as the sector strip and the drop-down set it. */
	public final ListState listState = new ListState();

	/** Where the market list starts when it is asked for again (apply). */
	public final class ListState {
		/** True while a sub-market is shown. */
		public boolean subMarket;
		/** First row selected. */
		public int startIndex;
		/** Page to show, 1 the first. */
		public int pageIndex = 1;
		/** Title of the list shown. */
		public String title = "";

		public void setTitle(String title) {
			this.title = title != null ? title : "";
		}

		/** Makes the list table start from this state. */
		public void apply() {
			// pageIndex here starts at 1 and the table's at 0: 1 gives 0, and 0 or less also gives
			// 0.
			quoteTable.pageIndex = Math.max(pageIndex - 1, 0);
			quoteTable.setCurrentRow(startIndex);
			if (!subMarket) {
				marketLevel = 1;
				subMarketId = 0;
			}
		}
	}

	/** True when the market list is sorted by a column. */
	public boolean isSorted() {
		return quoteTable.columnType > 0;
	}

	/**
	 * Shows a list from its first page: type an index into securityEntries, or -2 the main
	 * contracts (market GlobalConfig.errorCode, category GlobalConfig.statusCode); reset also
	 * drops a sub-market picked.
	 */
	public boolean requestMarket(int type, boolean reset) {
		if (reset) {
			listState.subMarket = false;
			listState.startIndex = 0;
		}
		// -2 takes the main contracts from GlobalConfig; any other index outside securityEntries
		// returns false and sends nothing.
		if (type == -2) {
			marketId = viewType = type;
			currentMarket = com.brilaria.config.GlobalConfig.errorCode;
			category = (byte) com.brilaria.config.GlobalConfig.statusCode;
			subCategory = 0;
			currentQuery = new MarketQuery();
			currentQuery.type = com.brilaria.config.GlobalConfig.statusCode;
			currentQuery.name = "\u4e3b\u529b\u5408\u7ea6";
		} else if (securityEntries != null && type >= 0 && type < securityEntries.length) {
			selectMarket(type, false);
		} else {
			return false;
		}
		// Both arguments are ints, so the market and level overload runs, opening level 1.
		return requestMarket(currentMarket, 1);
	}

	/** Shows the list of a market (level 1) or sub-market (level 2) from its first page. */
	public boolean requestMarket(int market, int level) {
		currentMarket = (short) market;
		com.game.net.records.ItemData item = com.game.net.records.DataCache.getInstance().findSlot(market);
		// Column mode of QuoteTable2.setColumnMode: 0 futures headers, 1 those of other kinds.
		quoteTable.setColumnMode(item == null || getKind(item.quality) == 1 ? 0 : 1);
		marketLevel = level;
		quoteTable.pageIndex = 0;
		return requestPage(category, subCategory, (byte) quoteTable.columnType, quoteTable.order);
	}

	/** As requestMarket, sorted by a column in an order (1 descending, 0 ascending). */
	public boolean requestSortedMarket(int level, int market, byte column, byte order) {
		quoteTable.columnType = column;
		quoteTable.order = order;
		return requestMarket(market, level);
	}

	// Detail pages (trend, K-line) stepping through a list of contracts.

	/** Contracts the index dialog (message 84) lists, and its title. */
	public com.game.net.records.FuturesNowData[] indexItems;
	public String menuTitle = "";
	/** Contracts the detail pages step through with next and previous; null when not browsing. */
	public com.game.net.records.FuturesNowData[] activeItems;

	/** Names for the index dialog: the contracts of the list shown, kept as indexItems. */
	public String[] getMenuItems() {
		com.game.net.records.FuturesNowData[] rows = quoteTable.records;
		java.util.ArrayList items = new java.util.ArrayList();
		if (rows != null)
			for (com.game.net.records.FuturesNowData row : rows)
				if (row != null && row.depthBook != null)
					items.add(row);
		// Rows without a symbol are left out, so the names line up with indexItems, not with the
		// table rows.
		indexItems = (com.game.net.records.FuturesNowData[]) items.toArray(new com.game.net.records.FuturesNowData[items.size()]);
		menuTitle = getDefaultTitle();
		String[] names = new String[indexItems.length];
		for (int i = 0; i < names.length; i++)
			names[i] = app.util.CommonUtils.swapByteOrderToString(indexItems[i].depthBook.name).trim();
		return names;
	}

	/** Makes contract index of activeItems the one shown and asks for its quote. */
	public boolean selectIndex(int index) {
		if (activeItems == null || index < 0 || index >= activeItems.length || activeItems[index] == null)
			return false;
		// A copy, so the browsed list keeps its own quote.
		currentData = new com.game.net.records.FuturesNowData();
		currentData.copyFrom(activeItems[index]);
		return requestSnapshot(new com.game.net.records.StockCode[] { currentData.depthBook.code }, 1, viewFlags);
	}

	/** True when the market shown has sub-markets (the drop-down button then shows). */
	public boolean hasSubMarkets() {
		if (securityEntries == null || marketId < 0 || marketId >= securityEntries.length)
			return false;
		return !getSubItems(securityEntries[marketId].market).isEmpty();
	}

	/** Adds the contract shown to the watch list (true) or removes it (false), and stores the list. */
	public void setSelfSelect(boolean selected) {
		if (currentData == null || currentData.depthBook == null)
			return;
		// Runs backwards so removing a row does not skip the next. Every copy of the code is
		// removed. Adding a contract already present returns early, saving and showing nothing.
		for (int i = records.size() - 1; i >= 0; i--) {
			com.game.net.records.FuturesNowData quote = (com.game.net.records.FuturesNowData) records.elementAt(i);
			if (quote != null && quote.depthBook.code.isSameCode(currentData.depthBook.code)) {
				if (selected)
					return;
				records.removeElementAt(i);
			}
		}
		if (selected) {
			com.game.net.records.FuturesNowData quote = new com.game.net.records.FuturesNowData();
			quote.copyFrom(currentData);
			records.addElement(quote);
		}
		saveFavorites(true);
		com.lorsaren.codequery.Notifier.showMessage(selected ? "\u5df2\u52a0\u5165\u81ea\u9009" : "\u5df2\u5220\u9664\u81ea\u9009");
	}

	/** K-line page shown again after its settings changed: its bars are asked for anew. */
	public boolean reload() {
		// The cache is turned off so the bars come from the server after the settings change.
		klineController.cacheEnabled = false;
		return klineController.requestData();
	}
}
