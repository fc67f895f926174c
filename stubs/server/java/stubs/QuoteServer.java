/*
 * Stand-in for the quote server (which can't be had here): it speaks the binary protocol of the
 * app's com.auth.login.Connection / AppConfig (persistent connection; 15-byte big-endian header
 * of com.game.net.records.SettingsBlock: 0x5E, flag, level, int frame length, short command,
 * short tag, int session; replies are sent plain, flag 0, and echo the request's tag) and answers
 * from the market model of QuoteMarket and the news of QuoteNews:
 *   1 login (AccountInfo; the accounts of the auth stand-in decide; LoginReply, result 0 accepted,
 *     after the delay setLoginDelay sets, as from a slow link; an accepted login is followed by the
 *     option symbol list 60), 2 heartbeat (echoed),
 *   50 market items (ItemData; market 0 = all markets), 52/53 sorted lists, 61 options of an
 *   underlying, 150/156 K-line bars, 151 ticks (then 251 pushes), 152 minute data, 153 snapshots
 *   (minor 1 subscribes: 250 pushes when prices move), 700/701 price warnings (kept per user,
 *   checked every second; a triggered one is sent to the devices by the push stand-in as
 *   info_type 1), 1001/1002 news and F10 (1150 on a bad request), 300 for anything else.
 * The layouts are the ones the app's record classes read (SpriteRecord, PacketHeader, RecordBase,
 * PositionRecord, TimedQuote, QuoteSnapshot, IndexData, Quote...); prices and volumes are written
 * as the fixed-point ints of com.game.net.records.FixedPointReader.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.QuoteMarket.Bar;
import stubs.QuoteMarket.Contract;

/** The quote stand-in: connections, requests, pushes and price warnings (see the top of the file). */
public final class QuoteServer {
	/** Tag of the trade screens' snapshot requests (AppConfig.TAG_TRADE); kept beside the page's. */
	private static final int TAG_TRADE = 1005;
	/** Tag of the app's list of every contract, for its search (AppConfig.TAG_CONTRACTS): not followed. */
	private static final int TAG_CONTRACTS = 5001;
	private static final String[] WARNING_COLUMNS = { "名称", "时间", "状态", "价格上限", "价格下限", "持仓上限", "成交量上限", "触发原因" };

	private final AuthServer accounts;
	private final QuoteMarket market;
	private final QuoteNews news;
	private final int codeSize, keySize, dataSize, level;
	private final long clockShift;
	private volatile int loginDelay;
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final Map<String, List<Warning>> warnings = new HashMap<>();
	private final AtomicInteger sessions = new AtomicInteger(1000);
	private Listener listener;
	private Timer timer;

	/** One connection: its login, snapshot subscriptions by tag and the contract whose ticks it follows. */
	private final class Client {
		final Socket socket;
		final DataOutputStream out;
		String user;
		int session;
		final Map<Integer, List<Contract>> subscriptions = new LinkedHashMap<>();
		Contract ticks;
		int ticksTag;
		long ticksSent;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(int command, int tag, byte[] body) throws IOException {
			out.writeByte(0x5E);
			out.writeByte(0);
			out.writeByte(level);
			out.writeInt(15 + body.length);
			out.writeShort(command);
			out.writeShort(tag);
			out.writeInt(session);
			out.write(body);
			out.flush();
		}
	}

	/** A price warning: condition flags 1 price above, 2 below, 8 volume, 16 open interest. */
	private static final class Warning {
		Contract contract;
		double upper, lower, volume, hold;
		int flags;
		long set, expires;
		String reason = "", status = "未触发";
	}

	/**
	 * Reads quote.contracts (default quote-contracts.txt) and quote.news (quote-news.txt) from
	 * dataDir; accounts are checked by the auth stand-in given (null: every login is accepted).
	 */
	public QuoteServer(Properties config, File dataDir, AuthServer accounts) throws IOException {
		this.accounts = accounts;
		this.codeSize = Integer.parseInt(config.getProperty("quote.codeSize", "8"));
		this.keySize = codeSize == 8 ? 16 : 32;
		this.dataSize = codeSize == 8 ? 8 : 32;
		this.level = Integer.parseInt(config.getProperty("quote.level", "3"));
		String clock = config.getProperty("quote.clock", "").trim();
		this.clockShift = clock.isEmpty() ? 0
				: Math.floorMod(QuoteMarket.minutes(clock) - 480, 1440) * 60L - System.currentTimeMillis() / 1000 % QuoteMarket.DAY;
		this.market = new QuoteMarket(new File(dataDir, config.getProperty("quote.contracts", "quote-contracts.txt")),
				Long.parseLong(config.getProperty("quote.seed", "20260101")),
				Integer.parseInt(config.getProperty("quote.dayHistory", "1200")),
				Integer.parseInt(config.getProperty("quote.minuteDays", "5")),
				Double.parseDouble(config.getProperty("quote.activity", "0.5")), now());
		this.news = new QuoteNews(new File(dataDir, config.getProperty("quote.news", "quote-news.txt")));
	}

	/** The stand-in's clock: from quote.clock (Beijing time) at the start on, or this machine's. */
	private long now() {
		return System.currentTimeMillis() / 1000 + clockShift;
	}

	/** The model of the quote stand-in that runs, for lastPrice. */
	private static volatile QuoteMarket running;

	/**
	 * The last price of a contract (code in any case) on the quote stand-in that runs, so the trade
	 * stand-in fills at the price the app shows; NaN when none runs or the code is unknown.
	 */
	static double lastPrice(String code) {
		QuoteMarket m = running;
		if (m == null || code == null)
			return Double.NaN;
		synchronized (m) {
			for (Contract c : m.contracts.values())
				if (c.code.equalsIgnoreCase(code.trim()))
					return c.last;
		}
		return Double.NaN;
	}

	/** Listens on 127.0.0.1:port (0 picks a free port, see getPort); the model advances every second. */
	public synchronized void start(int port) throws IOException {
		listener = new Listener(port, "quote-standin", socket -> {
			try {
				serve(new Client(socket));
			} catch (IOException e) {
				// the connection dropped at once
			}
		});
		running = market;
		timer = new Timer("quote-standin-timer", true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 1000, 1000);
	}

	/** Milliseconds a login waits for its answer from now on (0, the default: none). */
	public void setLoginDelay(int millis) {
		loginDelay = millis;
	}

	public synchronized int getPort() {
		return listener == null ? -1 : listener.socket.getLocalPort();
	}

	public synchronized void stop() {
		if (running == market)
			running = null;
		if (timer != null)
			timer.cancel();
		timer = null;
		if (listener != null)
			listener.close();
		listener = null;
		for (Client c : clients)
			close(c);
	}

	private void close(Client c) {
		clients.remove(c);
		try {
			c.socket.close();
		} catch (IOException ignored) {
		}
	}

	/** Reads frames until the peer closes; each is answered in turn. */
	private void serve(Client client) {
		clients.add(client);
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.socket.getInputStream()));
			while (true) {
				int start;
				try {
					start = in.readUnsignedByte();
				} catch (EOFException closed) {
					break;
				}
				in.readByte(); // flag: the app writes its bodies plain whatever it sets here
				in.readByte();
				int length = in.readInt();
				int command = in.readShort(), tag = in.readShort();
				in.readInt();
				if (start != 0x5E || length < 15 || length > (1 << 20))
					break;
				byte[] body = new byte[length - 15];
				in.readFully(body);
				try {
					if (!answer(client, command, tag, body))
						break;
				} catch (EOFException shortBody) {
					error(client, tag, "请求格式错误：" + command);
				}
			}
		} catch (IOException e) {
			// connection dropped
		} finally {
			close(client);
		}
	}

	/** Answers one request; false closes the connection (a refused login). */
	private boolean answer(Client client, int command, int tag, byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		long now = now();
		Buf out = new Buf();
		if (command == 1)
			return login(client, in, body.length);
		if (command == 2) {
			client.send(2, tag, new byte[0]);
			return true;
		}
		if (command == 1001 || command == 1002) {
			byte[] text = new byte[body.length];
			in.readFully(text);
			Object[] reply = news.answer(command, tag, new String(text, StandardCharsets.UTF_16LE));
			client.send((Integer) reply[0], (Integer) reply[1], ((String) reply[2]).getBytes(StandardCharsets.UTF_16LE));
			return true;
		}
		synchronized (market) {
			switch (command) {
			case 50 -> {
				int index = in.readShort();
				for (QuoteMarket.Market m : market.markets.values())
					if (index == 0 || index == m.number)
						client.send(50, tag, marketItem(m, now));
				return true;
			}
			case 52, 53 -> {
				// The list sent is followed: its rows get 250 pushes, as after a 153 with minor 1.
				List<Contract> page = list(out, command, tag, in, now);
				if (tag != 2334 && tag != TAG_CONTRACTS) {
					client.subscriptions.keySet().removeIf(t -> t != TAG_TRADE);
					client.subscriptions.put(tag, page);
				}
			}
			case 61 -> options(out, in, tag, now);
			case 150, 156 -> {
				if (!kline(out, command, in, now)) {
					error(client, tag, "没有该合约");
					return true;
				}
			}
			case 151 -> {
				Contract c = readContract(in);
				if (c == null) {
					error(client, tag, "没有该合约");
					return true;
				}
				in.skipBytes(4);
				ticks(out, c, in.readShort(), now);
				client.ticks = c;
				client.ticksTag = tag;
				client.ticksSent = now;
			}
			case 152 -> {
				if (!trend(out, in, now)) {
					error(client, tag, "没有该合约");
					return true;
				}
			}
			case 153 -> {
				in.readByte();
				int minor = in.readByte();
				List<Contract> codes = new ArrayList<>();
				for (int i = 0; i < (body.length - 2) / (codeSize + 2); i++) {
					Contract c = readContract(in);
					if (c != null)
						codes.add(c);
				}
				if (minor == 1) {
					if (tag != TAG_TRADE)
						client.subscriptions.keySet().removeIf(t -> t != TAG_TRADE);
					client.subscriptions.put(tag, codes);
				}
				if (codes.isEmpty())
					return true;
				for (Contract c : codes)
					sprite(out, c, now, c.callPut, 0);
			}
			case 700 -> warning(out, client, in, now);
			case 701 -> {
				int kind = in.readByte();
				List<Warning> rows = new ArrayList<>();
				for (Warning w : warnings.getOrDefault(user(client, 0), List.of()))
					if ((kind == 1) == w.reason.isEmpty())
						rows.add(w);
				out.writeShort(rows.size());
				out.writeShort(WARNING_COLUMNS.length);
				for (Warning w : rows)
					for (String cell : new String[] { w.contract.name, time(w.set), w.status, number(w.upper), number(w.lower),
							number(w.hold), number(w.volume), w.reason })
						text(out, cell);
				client.send(701, kind, out.toByteArray());
				return true;
			}
			default -> {
				error(client, tag, "不支持的请求：" + command);
				return true;
			}
			}
		}
		client.send(command, tag, out.toByteArray());
		return true;
	}

	private String user(Client client, int id) {
		return client.user != null ? client.user : "#" + id;
	}

	private boolean login(Client client, DataInputStream in, int length) throws IOException {
		int keys = Math.max((length - 30) / 2, 0);
		in.skipBytes(8);
		String name = readText(in, keys), password = readText(in, keys);
		int result = accounts == null ? 0 : accounts.checkAccount(name, password);
		client.session = result == 0 ? sessions.incrementAndGet() : 0;
		client.user = result == 0 ? name : null;
		try {
			Thread.sleep(loginDelay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Buf out = new Buf();
		int packedNow = packed(now());
		out.writeShort(result);
		out.writeInt(packedNow);
		out.writeByte(result);
		out.writeInt(client.session);
		out.writeInt(packedNow);
		client.send(1, 0, out.toByteArray());
		if (result == 0)
			synchronized (market) {
				client.send(60, 0, symbolList().getBytes(StandardCharsets.UTF_8));
			}
		return result == 0;
	}

	private static String readText(DataInputStream in, int size) throws IOException {
		byte[] bytes = new byte[size];
		in.readFully(bytes);
		int end = 0;
		while (end < size && bytes[end] != 0)
			end++;
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

	/** Frame 300 (VariableBlock: short id, byte type 1, short length, UTF-16LE text). */
	private void error(Client client, int tag, String message) throws IOException {
		byte[] text = message.getBytes(StandardCharsets.UTF_16LE);
		Buf out = new Buf();
		out.writeShort(0);
		out.writeByte(1);
		out.writeShort(text.length);
		out.write(text);
		client.send(300, tag, out.toByteArray());
	}

	/** Once a second: the model trades, warnings are checked, subscribers get 250 and 251 pushes. */
	private void tick() {
		long now = now();
		synchronized (market) {
			List<Contract> changed = market.advance(now);
			for (List<Warning> list : warnings.values())
				for (Warning w : list)
					check(w, now);
			for (Client client : clients) {
				try {
					for (Map.Entry<Integer, List<Contract>> e : client.subscriptions.entrySet()) {
						Buf out = new Buf();
						for (Contract c : e.getValue())
							if (changed.contains(c))
								sprite(out, c, now, c.callPut, 0);
						if (out.size() > 0)
							client.send(250, e.getKey(), out.toByteArray());
					}
					Contract c = client.ticks;
					if (c != null && changed.contains(c)) {
						Buf out = new Buf();
						for (QuoteMarket.Tick t : c.ticks)
							if (t.time() > client.ticksSent) {
								code(out, c);
								quote(out, c, t);
							}
						client.ticksSent = now;
						if (out.size() > 0)
							client.send(251, client.ticksTag, out.toByteArray());
					}
				} catch (IOException e) {
					close(client);
				}
			}
		}
	}

	// ---- market data replies ----

	/** ItemData: type (kind 1 futures), level, count and slot (the market number), quality, sessions. */
	private byte[] marketItem(QuoteMarket.Market m, long now) throws IOException {
		Buf out = new Buf();
		out.writeShort(1);
		out.writeByte(0);
		out.writeShort(m.number);
		out.writeShort(m.number);
		out.writeByte((m.decimals << 4) | 1);
		out.writeByte(0);
		out.writeInt(m.sessions.get(0)[0] * 60);
		out.writeShort(1);
		for (int i = 3; i >= 0; i--)
			out.writeInt(packed(now - Math.floorMod(now, QuoteMarket.DAY) - i * (long) QuoteMarket.DAY));
		out.writeByte(m.sessions.size());
		for (int[] s : m.sessions) {
			out.writeShort(s[0]);
			out.writeShort(s[1]);
		}
		return out.toByteArray();
	}

	/** The day's figures of a contract as the snapshot carries them. */
	private record Stats(Bar today, Bar before, double avg, double ratio) {
	}

	private Stats stats(Contract c, long now) {
		Bar[] days = QuoteMarket.todayAndBefore(c, now);
		Bar today = days[0];
		double avg = today == null || today.volume == 0 ? 0 : today.amount / today.volume / c.unit;
		double perMinute = QuoteMarket.averageMinuteVolume(c, now);
		int minutes = c.market.ordinal(Math.floorMod(now, QuoteMarket.DAY) / 60) + 1;
		return new Stats(today, days[1], avg, today == null || perMinute == 0 ? 0 : today.volume / (perMinute * minutes));
	}

	/** A full SpriteRecord (all flag bits set), its length first. */
	private void sprite(Buf target, Contract c, long now, int priority, int count) throws IOException {
		Stats s = stats(c, now);
		Bar t = s.today(), b = s.before();
		double prev = b == null ? c.base : b.close;
		int d = c.decimals;
		Buf o = new Buf();
		for (int i = 0; i < 4; i++)
			o.writeInt(-1);
		code(o, c);
		byte[] name = new byte[keySize], number = new byte[dataSize];
		byte[] n = c.name.getBytes(StandardCharsets.UTF_16LE), a = c.code.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(n, 0, name, 0, Math.min(n.length, keySize - 2) & ~1);
		System.arraycopy(a, 0, number, 0, Math.min(a.length, dataSize));
		o.write(name);
		o.write(number);
		o.writeByte(d);
		o.writeInt(packed(c.updated));
		o.writeByte(t == null ? 0 : 1);
		for (double v : new double[] { t == null ? 0 : c.last, t == null ? 0 : t.open, t == null ? 0 : t.high, t == null ? 0 : t.low })
			o.writeInt(fp(v, d));
		// the day's average price (盘中均价, settlePrice), then the settlement (结算, spread), which is
		// the day's average price
		o.writeInt(fp(s.avg(), d + 2));
		o.writeInt(fp(s.avg(), d + 2));
		o.writeInt(fp(prev, d));
		o.writeInt(fp(prev, d));
		long prevOi = b == null ? c.oi : b.oi;
		for (long v : new long[] { t == null ? 0 : c.lastVolume, t == null ? 0 : t.volume })
			o.writeInt(fp(v));
		o.writeInt(fp(t == null ? 0 : t.amount, 0));
		for (long v : new long[] { prevOi, c.oi - prevOi, c.oi })
			o.writeInt(fp(v));
		o.writeInt(fp(s.ratio(), 2));
		o.writeInt(fp(c.innerVolume));
		o.writeInt(fp(c.outerVolume));
		o.writeInt(0);
		o.writeShort(0);
		double[][] book = new double[5][];
		for (int i = 0; i < 5; i++)
			book[i] = QuoteMarket.book(c, i, now);
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < 12; i++) {
				o.writeInt(i < 5 ? fp((long) book[i][side * 2 + 1]) : 0);
				o.writeInt(i < 5 ? fp(book[i][side * 2], d) : 0);
			}
		o.writeInt(0);
		o.write(new byte[8]);
		o.writeInt(c.ticks.size());
		o.write(new byte[64]);
		o.writeShort(priority);
		o.writeShort(0);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(count > 0 ? count : (int) c.market.contracts.stream().filter(x -> x.underlying != null && x.underlying.equals(c.underlying)).count());
		o.writeInt(fp(c.strike, d));
		o.writeInt(fp(c.underlying == null ? 0 : 1, 0));
		o.write(new byte[32 + 12]);
		o.writeShort(c.unit);
		target.writeShort(o.size() + 2);
		target.write(o.toByteArray());
	}

	/** Sort value of a contract for a sort field of QuoteTable2.sortFieldFor. */
	private double sortValue(Contract c, int field, long now) {
		Stats s = stats(c, now);
		Bar t = s.today(), b = s.before();
		double base = b == null ? c.base : b.close, last = t == null ? 0 : c.last;
		double[] book = QuoteMarket.book(c, 0, now);
		return switch (field) {
		case 1 -> last == 0 ? 0 : (last - base) / base;
		case 2 -> last == 0 ? 0 : last - base;
		case 3 -> last;
		case 4 -> s.avg();
		case 5 -> c.lastVolume;
		case 6 -> book[0];
		case 7 -> book[2];
		case 8 -> t == null ? 0 : t.volume;
		case 9 -> t == null ? 0 : t.open;
		case 11 -> t == null ? 0 : t.high;
		case 12 -> t == null ? 0 : t.low;
		case 13 -> t == null ? 0 : t.amount;
		case 14 -> t == null ? 0 : (t.high - t.low) / base;
		case 15 -> s.ratio();
		case 16 -> book[1];
		case 17 -> book[3];
		case 18 -> c.innerVolume;
		case 19 -> c.outerVolume;
		case 21 -> base;
		case 22 -> c.oi;
		case 10, 23 -> c.oi - (b == null ? c.oi : b.oi);
		default -> 0;
		};
	}

	/**
	 * 52/53: item (short market, 0 all; byte category, 2 with market 0 the main contracts), short
	 * sort field (0 none), short count of rows wanted from the top of the list (QuoteManager's
	 * default watch list, tag 2334, asks 20; the list screens ask for all), byte subcategory, byte
	 * order (1 descending, as QuoteTable2.selectColumn sets it). The reply has the 9-byte
	 * PacketHeader (count, total) for an unsorted 52 and the 10-byte SortReplyHeader for a sorted
	 * one or a 53, as QuoteTable2.readSortedList expects, then the rows' snapshots; the rows are
	 * then pushed (250) with the request's tag until another list is asked for.
	 */
	private List<Contract> list(Buf out, int command, int tag, DataInputStream in, long now) throws IOException {
		int number = in.readShort(), category = in.readByte(), field = in.readShort(), count = in.readShort();
		in.readByte();
		int order = in.readByte();
		List<Contract> rows = new ArrayList<>();
		for (Contract c : market.contracts.values())
			if (number == 0 ? category != 2 || c.main : c.market.number == number)
				rows.add(c);
		if (field > 0) {
			Comparator<Contract> by = Comparator.comparingDouble(c -> sortValue(c, field, now));
			rows.sort(order == 1 ? by.reversed() : by);
		}
		List<Contract> page = rows.subList(0, Math.min(Math.max(count, 0), rows.size()));
		if (command == 52 && field <= 0) {
			out.writeShort(number);
			out.writeByte(category);
			out.writeShort(page.size());
			out.writeShort(rows.size());
			out.writeByte(field);
			out.writeByte(order);
		} else {
			out.writeByte(number);
			out.writeByte(category);
			out.writeInt(0);
			out.writeShort(rows.size());
			out.writeByte(0);
			QuoteMarket.Market m = market.markets.get(number);
			out.writeByte(m == null ? 0 : m.decimals);
		}
		for (Contract c : page)
			sprite(out, c, now, c.callPut, 0);
		return new ArrayList<>(page);
	}

	/** Underlying codes of the options of a market, in data-file order. */
	private List<String> underlyings(QuoteMarket.Market m) {
		List<String> list = new ArrayList<>();
		for (Contract c : m.contracts)
			if (c.underlying != null && !list.contains(c.underlying))
				list.add(c.underlying);
		return list;
	}

	private Contract byCode(String code) {
		for (Contract c : market.contracts.values())
			if (c.code.equals(code))
				return c;
		return null;
	}

	/** Frame 60: the option underlyings as QuoteTable.readSymbolList reads them (JSON, UTF-8). */
	private String symbolList() {
		StringBuilder sb = new StringBuilder("{\"res\":[");
		for (QuoteMarket.Market m : market.markets.values()) {
			List<String> codes = underlyings(m);
			if (codes.isEmpty())
				continue;
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"market\":").append(m.number).append(",\"symname\":[");
			Map<String, StringBuilder> groups = new LinkedHashMap<>();
			for (int i = 0; i < codes.size(); i++) {
				Contract u = byCode(codes.get(i));
				String group = (u == null ? codes.get(i) : u.name).replaceAll("[0-9]+$", "") + "期权";
				StringBuilder items = groups.computeIfAbsent(group, k -> new StringBuilder());
				items.append(items.length() == 0 ? "" : ",").append("{\"showname\":\"").append(u == null ? codes.get(i) : u.name)
						.append("\",\"market\":\"").append(u == null ? m.number : u.market.number).append("\",\"code\":\"")
						.append(codes.get(i)).append("\",\"index\":").append(i).append('}');
			}
			String sep = "";
			for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
				sb.append(sep).append("{\"name\":\"").append(g.getKey()).append("\",\"symname\":[").append(g.getValue()).append("]}");
				sep = ",";
			}
			sb.append("]}");
		}
		return sb.append("]}").toString();
	}

	/**
	 * 61: short market, int underlying index, byte sort (0 strike up, 1 strike down, 2 volume
	 * down). Reply: PlayerStats (37 bytes) and the options' snapshots with priority = the tag, as
	 * QuoteTable.parsePacket keeps only those.
	 */
	private void options(Buf out, DataInputStream in, int tag, long now) throws IOException {
		QuoteMarket.Market m = market.markets.get((int) in.readShort());
		int index = in.readInt(), sort = in.readByte();
		List<String> codes = m == null ? List.of() : underlyings(m);
		List<Contract> rows = new ArrayList<>();
		if (index >= 0 && index < codes.size())
			for (Contract c : m.contracts)
				if (codes.get(index).equals(c.underlying))
					rows.add(c);
		Comparator<Contract> by = sort == 2 ? Comparator.comparingDouble(c -> -sortValue(c, 8, now))
				: Comparator.<Contract>comparingDouble(c -> c.strike).thenComparingInt(c -> -c.callPut);
		rows.sort(sort == 1 ? by.reversed() : by);
		out.writeInt(index);
		out.writeInt(rows.size());
		out.writeByte(sort);
		out.write(new byte[28]);
		for (Contract c : rows)
			sprite(out, c, now, tag, rows.size());
	}

	private Contract readContract(DataInputStream in) throws IOException {
		int number = in.readShort();
		return market.find(number, readText(in, codeSize));
	}

	private void code(Buf out, Contract c) throws IOException {
		out.writeShort(c.market.number);
		byte[] code = new byte[codeSize], a = c.code.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(a, 0, code, 0, Math.min(a.length, codeSize));
		out.write(code);
	}

	/**
	 * 150 (byte period, byte 0) / 156 (byte mode 1 minutes 0 days, byte N), then byte direction
	 * (0 after time, the newest when time is 0; 2 up to time), int time (packed), int count.
	 * Periods: 1/2/4/5/6/3/7/8 minutes 1/5/3/15/30/60/120/240, 10 day, 11 week, 20 month (9 and
	 * 12, the N-minute/N-day periods, need 156 to know N; by 150 they give 1 minute / 1 day).
	 * Reply: RecordBase (150) or ExtendedRecord (156), then 28-byte PositionRecords (time = bar
	 * end for minute bars, date for day bars; open, high, low, close, volume, open interest).
	 */
	private boolean kline(Buf out, int command, DataInputStream in, long now) throws IOException {
		Contract c = readContract(in);
		int first = in.readUnsignedByte(), second = in.readUnsignedByte(), direction = in.readByte();
		int time = in.readInt(), count = in.readInt();
		if (c == null)
			return false;
		count = count <= 0 ? 300 : Math.min(count, 2000);
		int minutes = 0;
		List<Bar> bars;
		if (command == 156) {
			bars = first == 1 ? QuoteMarket.nMinuteBars(c, minutes = Math.max(second, 1)) : QuoteMarket.nDayBars(c, second);
		} else {
			minutes = switch (first) {
			case 1, 9 -> 1;
			case 2 -> 5;
			case 3 -> 60;
			case 4 -> 3;
			case 5 -> 15;
			case 6 -> 30;
			case 7 -> 120;
			case 8 -> 240;
			default -> 0;
			};
			bars = minutes > 0 ? QuoteMarket.nMinuteBars(c, minutes)
					: first == 11 ? QuoteMarket.weekBars(c) : first == 20 ? QuoteMarket.monthBars(c) : QuoteMarket.dayBars(c);
		}
		int[] times = new int[bars.size()];
		for (int i = 0; i < times.length; i++)
			times[i] = minutes > 0 ? packed(bars.get(i).time + barMinutes(c, bars.get(i), minutes) * 60L) : packed(bars.get(i).time);
		int from = 0, to = bars.size();
		if (direction == 2) {
			while (to > 0 && Integer.compareUnsigned(times[to - 1], time) > 0)
				to--;
			from = Math.max(0, to - count);
		} else if (time != 0) {
			while (from < to && Integer.compareUnsigned(times[from], time) < 0)
				from++;
			to = Math.min(to, from + count);
		} else {
			from = Math.max(0, to - count);
		}
		code(out, c);
		if (command == 156) {
			out.writeByte(first);
			out.writeShort(second);
		} else {
			out.writeByte(first);
		}
		out.writeByte(0);
		out.writeInt(packed(now));
		out.writeByte(0);
		for (int i = from; i < to; i++) {
			Bar b = bars.get(i);
			out.writeInt(times[i]);
			for (double v : new double[] { b.open, b.high, b.low, b.close })
				out.writeInt(fp(v, c.decimals));
			out.writeInt(fp(b.volume));
			out.writeInt(fp(b.oi));
		}
		return true;
	}

	/** Minutes a grouped minute bar spans up to its end (the session's end cuts the last one). */
	private static int barMinutes(Contract c, Bar b, int n) {
		int minute = Math.floorMod(b.time, QuoteMarket.DAY) / 60;
		for (int[] s : c.market.sessions)
			if (minute >= s[0] && minute < s[1])
				return Math.min(n - c.market.ordinal(minute) % n, s[1] - minute);
		return 1;
	}

	/**
	 * 151: code, byte side, byte type, short last minute, short count, int date. Reply: IndexData
	 * (code, previous settlement, previous close, last, int count, byte 0) and the day's last count
	 * ticks as Quotes (int time, short 0, price, hand, open interest, byte side); without enough
	 * live trades the day's minute bars stand in as one trade each.
	 */
	private void ticks(Buf out, Contract c, int count, long now) throws IOException {
		long today = now - Math.floorMod(now, QuoteMarket.DAY);
		List<QuoteMarket.Tick> ticks = new ArrayList<>();
		for (QuoteMarket.Tick t : c.ticks)
			if (t.time() >= today)
				ticks.add(t);
		if (ticks.size() < count) {
			List<QuoteMarket.Tick> older = new ArrayList<>();
			long firstLive = ticks.isEmpty() ? Long.MAX_VALUE : ticks.get(0).time();
			for (Bar b : c.minutes)
				if (b.time >= today && b.time + 59 < firstLive)
					older.add(new QuoteMarket.Tick(b.time + 59, b.close, b.volume, b.oi, b.close >= b.open ? 1 : 2));
			ticks.addAll(0, older.subList(Math.max(0, older.size() - (count - ticks.size())), older.size()));
		}
		ticks = ticks.subList(Math.max(0, ticks.size() - Math.max(count, 1)), ticks.size());
		Bar before = QuoteMarket.todayAndBefore(c, now)[1];
		code(out, c);
		out.writeInt(fp(before == null ? c.base : before.close, c.decimals));
		out.writeInt(fp(before == null ? c.base : before.close, c.decimals));
		out.writeInt(fp(c.last, c.decimals));
		out.writeInt(ticks.size());
		out.writeByte(0);
		for (QuoteMarket.Tick t : ticks)
			quote(out, c, t);
	}

	private void quote(Buf out, Contract c, QuoteMarket.Tick t) throws IOException {
		out.writeInt(packed(t.time()));
		out.writeShort(0);
		out.writeInt(fp(t.price(), c.decimals));
		out.writeInt(fp(t.volume()));
		out.writeInt(fp(t.oi()));
		out.writeByte(t.side());
	}

	/**
	 * 152: code, short last minute, byte 0x35, int date (packed), byte mode, short first minute.
	 * Reply: TimedQuote (code, open, previous settlement, int the date, byte 1) and one 18-byte
	 * QuoteSnapshot per minute of that date in the range (short minute of the day, price, average
	 * price, open interest, volume).
	 */
	private boolean trend(Buf out, DataInputStream in, long now) throws IOException {
		Contract c = readContract(in);
		int last = in.readShort();
		in.readByte();
		int date = in.readInt();
		in.readByte();
		int firstMinute = in.readShort();
		if (c == null)
			return false;
		LocalDate day = LocalDate.of(1980 + ((date >>> 26) & 63), (date >>> 22) & 15, Math.max(1, (date >>> 17) & 31));
		long start = day.toEpochDay() * QuoteMarket.DAY;
		List<Bar> bars = new ArrayList<>();
		for (Bar b : QuoteMarket.minuteBars(c))
			if (b.time >= start + firstMinute * 60L && b.time <= start + last * 60L)
				bars.add(b);
		Bar before = null;
		for (Bar b : QuoteMarket.dayBars(c))
			if (b.time < start)
				before = b;
		code(out, c);
		out.writeInt(fp(bars.isEmpty() ? 0 : bars.get(0).open, c.decimals));
		out.writeInt(fp(before == null ? c.base : before.close, c.decimals));
		out.writeInt(date);
		out.writeByte(1);
		double amount = 0;
		long volume = 0;
		for (Bar b : bars) {
			amount += b.amount;
			volume += b.volume;
			out.writeShort((int) ((b.time - start) / 60));
			out.writeInt(fp(b.close, c.decimals));
			out.writeInt(fp(volume == 0 ? b.close : amount / volume / c.unit, c.decimals + 2));
			out.writeInt(fp(b.oi));
			out.writeInt(fp(b.volume));
		}
		return true;
	}

	// ---- price warnings ----

	/**
	 * 700 (PositionMessage): short market, code, price upper, lower, change, volume, open
	 * interest, reserve (fixed point), short flags (0 clears all of the user's), int user id,
	 * byte days valid, extra bytes. Reply: byte result (0 done), UTF-16LE text ended by 00 00.
	 */
	private void warning(Buf out, Client client, DataInputStream in, long now) throws IOException {
		Contract c = readContract(in);
		double[] v = new double[6];
		for (int i = 0; i < 6; i++)
			v[i] = unfp(in.readInt());
		int flags = in.readShort(), id = in.readInt(), days = in.readByte();
		List<Warning> list = warnings.computeIfAbsent(user(client, id), k -> new ArrayList<>());
		if (flags == 0) {
			list.clear();
			out.writeByte(0);
			text(out, "预警已全部清除");
			return;
		}
		if (c == null) {
			out.writeByte(1);
			text(out, "没有该合约");
			return;
		}
		list.removeIf(w -> w.contract == c && w.reason.isEmpty());
		Warning w = new Warning();
		w.contract = c;
		w.upper = v[0];
		w.lower = v[1];
		w.volume = v[3];
		w.hold = v[4];
		w.flags = flags;
		w.set = now;
		w.expires = now + Math.max(days, 1) * (long) QuoteMarket.DAY;
		list.add(w);
		check(w, now);
		out.writeByte(0);
		text(out, "预警设置成功");
	}

	private void check(Warning w, long now) {
		if (!w.reason.isEmpty())
			return;
		Contract c = w.contract;
		Bar today = QuoteMarket.todayAndBefore(c, now)[0];
		if ((w.flags & 1) != 0 && w.upper > 0 && c.last >= w.upper)
			w.reason = "最新价" + number(c.last) + "达到价格上限";
		else if ((w.flags & 2) != 0 && w.lower > 0 && c.last <= w.lower)
			w.reason = "最新价" + number(c.last) + "达到价格下限";
		else if ((w.flags & 8) != 0 && w.volume > 0 && today != null && today.volume >= w.volume)
			w.reason = "成交量" + today.volume + "达到上限";
		else if ((w.flags & 16) != 0 && w.hold > 0 && c.oi >= w.hold)
			w.reason = "持仓量" + c.oi + "达到上限";
		else if (now > w.expires)
			w.reason = "已过期";
		if (!w.reason.isEmpty()) {
			w.status = "已触发 " + time(now);
			// a triggered warning is pushed to the devices, as the real server's push service does
			PushServer push = StandIns.push();
			if (push != null && !w.reason.equals("已过期"))
				push.send(null, 1, "价格预警", c.name + " " + w.reason, String.valueOf(c.market.number), c.code);
		}
	}

	// ---- encoding ----

	/** A byte buffer with DataOutputStream's writers. */
	private static final class Buf extends DataOutputStream {
		Buf() {
			super(new ByteArrayOutputStream());
		}

		byte[] toByteArray() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	private static void text(Buf out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_16LE));
		out.writeShort(0);
	}

	private static String number(double v) {
		return v == 0 ? "" : v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String time(long epochSecond) {
		LocalDateTime t = LocalDateTime.ofEpochSecond(epochSecond + 8 * 3600, 0, ZoneOffset.UTC);
		return String.format("%02d-%02d %02d:%02d", t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute());
	}

	/** The app's packed date-time (DateTime.setFromPacked): year-1980, month, day, hour, minute, second. */
	static int packed(long epochSecond) {
		LocalDateTime t = LocalDateTime.ofEpochSecond(epochSecond, 0, ZoneOffset.UTC);
		return (t.getYear() - 1980) << 26 | t.getMonthValue() << 22 | t.getDayOfMonth() << 17 | t.getHour() << 12
				| t.getMinute() << 6 | t.getSecond();
	}

	/** FixedPointReader layout: scale in bits 31..28 (decimals 0..7), 28-bit mantissa. */
	static int fp(double value, int decimals) {
		int s = Math.min(Math.max(decimals, 0), 7);
		double m = Math.rint(value * Math.pow(10, s));
		while (s > 0 && Math.abs(m) > 0x07FFFFFF)
			m = Math.rint(value * Math.pow(10, --s));
		if (Math.abs(m) > 0x07FFFFFF)
			return fp((long) Math.rint(value));
		return s << 28 | ((int) m & 0x0FFFFFFF);
	}

	/** A whole number; beyond the mantissa, scales 8..15 multiply by 10^(s-7). */
	static int fp(long value) {
		int s = 0;
		while (Math.abs(value) > 0x07FFFFFF && s < 15) {
			value /= 10;
			s = s == 0 ? 8 : s + 1;
		}
		return s << 28 | ((int) value & 0x0FFFFFFF);
	}

	static double unfp(int raw) {
		int s = raw >>> 28, m = (raw << 4) >> 4;
		return s <= 7 ? m / Math.pow(10, s) : m * Math.pow(10, s - 7);
	}
}
