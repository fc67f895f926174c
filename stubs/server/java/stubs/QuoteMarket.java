/*
 * Stand-in for the quote server (which can't be had here): the market model behind QuoteServer.
 * Markets and contracts come from a tab-separated data file (see quote-contracts.txt); every
 * contract's price is a seeded, mean-reverting random walk around its base price. At start the
 * walk generates daily bars for quote.dayHistory days and then minute bars for the last
 * quote.minuteDays days up to now; afterwards advance() (called once a second) makes live trades
 * (ticks) inside the market's sessions. Minute data, K-line bars of every period, the day's
 * statistics and the 5-level order book are all computed from these bars and ticks.
 * Times are UTC epoch seconds (the app shows packed times 8 hours on, as Beijing time).
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/** Markets, contracts and their price model; all methods are called under the model's lock. */
final class QuoteMarket {
	static final int DAY = 86400;

	/** One market: number, name, price decimals, sessions in UTC minutes of the day [start, end). */
	static final class Market {
		int number;
		String name;
		int decimals;
		List<int[]> sessions = new ArrayList<>();
		final List<Contract> contracts = new ArrayList<>();

		boolean trades(long epochSecond) {
			int minute = Math.floorMod(epochSecond, DAY) / 60;
			for (int[] s : sessions)
				if (minute >= s[0] && minute < s[1])
					return true;
			return false;
		}

		/** Trading minutes of the day before this minute of the day. */
		int ordinal(int minuteOfDay) {
			int n = 0;
			for (int[] s : sessions)
				n += Math.max(0, Math.min(minuteOfDay, s[1]) - s[0]);
			return n;
		}
	}

	/** A bar: time is the epoch second of its start (day bars: the date's midnight). */
	static final class Bar {
		long time;
		double open, high, low, close, amount;
		long volume, oi;

		Bar(long time, double price, long oi) {
			this.time = time;
			open = high = low = close = price;
			this.oi = oi;
		}

		void trade(double price, long vol, long oi, int unit) {
			high = Math.max(high, price);
			low = Math.min(low, price);
			close = price;
			volume += vol;
			amount += price * vol * unit;
			this.oi = oi;
		}

		void merge(Bar b) {
			high = Math.max(high, b.high);
			low = Math.min(low, b.low);
			close = b.close;
			volume += b.volume;
			amount += b.amount;
			oi = b.oi;
		}
	}

	/**
	 * A trade: side 2 bought at the ask (outer, a '+' deal in the app's deal detail), 1 sold at the
	 * bid (inner, '-').
	 */
	record Tick(long time, double price, long volume, long oi, int side) {
	}

	/** A contract and its price path. */
	static final class Contract {
		Market market;
		String code, name;
		int decimals, unit;
		double tick, base;
		boolean main;
		/** Options: the underlying's code, 1 put / 2 call (the app's bidFlag), strike. */
		String underlying;
		int callPut;
		double strike;
		Random random;
		final List<Bar> days = new ArrayList<>();
		final List<Bar> minutes = new ArrayList<>();
		final List<Tick> ticks = new ArrayList<>();
		Bar current;
		double last;
		long oi, innerVolume, outerVolume, lastVolume;
		long updated;

		double round(double price) {
			return Math.max(tick, Math.round(price / tick) * tick);
		}

		/** One step of the walk: a move of about sigma (relative), pulled back towards the base. */
		double step(double sigma, double pull) {
			double log = Math.log(last / base);
			return round(last * Math.exp(sigma * random.nextGaussian() - pull * log));
		}
	}

	final Map<Integer, Market> markets = new LinkedHashMap<>();
	final Map<String, Contract> contracts = new LinkedHashMap<>();
	private final double activity;

	/**
	 * Reads the contracts file and builds each contract's history up to now. Lines (tab-separated,
	 * # comments): "market number name decimals sessions" (sessions Beijing time, "09:00-11:30
	 * 13:30-15:00"; an end not after its start runs past midnight) and "contract market code name
	 * decimals tick base unit main [underlying C|P strike]".
	 */
	QuoteMarket(File file, long seed, int dayHistory, int minuteDays, double activity, long now) throws IOException {
		this.activity = activity;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			if (f[0].equals("market")) {
				Market m = new Market();
				m.number = Integer.parseInt(f[1]);
				m.name = f[2];
				m.decimals = Integer.parseInt(f[3]);
				for (String s : f[4].trim().split("\\s+")) {
					String[] t = s.split("-");
					int start = Math.floorMod(minutes(t[0]) - 480, 1440), end = Math.floorMod(minutes(t[1]) - 480, 1440);
					if (end <= start) {
						m.sessions.add(new int[] { start, 1440 });
						if (end > 0)
							m.sessions.add(new int[] { 0, end });
					} else {
						m.sessions.add(new int[] { start, end });
					}
				}
				m.sessions.sort((a, b) -> a[0] - b[0]);
				markets.put(m.number, m);
			} else if (f[0].equals("contract")) {
				Contract c = new Contract();
				c.market = markets.get(Integer.parseInt(f[1]));
				if (c.market == null)
					throw new IOException(file + ": unknown market in " + line);
				c.code = f[2];
				c.name = f[3];
				c.decimals = Integer.parseInt(f[4]);
				c.tick = Double.parseDouble(f[5]);
				c.base = Double.parseDouble(f[6]);
				c.unit = Integer.parseInt(f[7]);
				c.main = f[8].equals("1");
				if (f.length > 11) {
					c.underlying = f[9];
					c.callPut = f[10].equals("C") ? 2 : 1;
					c.strike = Double.parseDouble(f[11]);
				}
				c.random = new Random(seed ^ c.code.hashCode());
				c.market.contracts.add(c);
				contracts.put(c.market.number + "/" + c.code, c);
				history(c, dayHistory, minuteDays, now);
			}
		}
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	/** A contract by market and code; a product code ("cu") finds the market's main contract of it. */
	Contract find(int market, String code) {
		Contract c = contracts.get(market + "/" + code);
		Market m = markets.get(market);
		if (c == null && m != null)
			for (Contract each : m.contracts)
				if (each.main && each.code.replaceAll("[0-9].*$", "").equalsIgnoreCase(code))
					return each;
		return c;
	}

	/** Daily walk for the older days, then minute bars (4 trades a minute) up to now. */
	private void history(Contract c, int dayHistory, int minuteDays, long now) {
		long today = now - Math.floorMod(now, DAY);
		long minuteStart = today - (long) minuteDays * DAY;
		c.last = c.base;
		c.oi = 20000 + c.random.nextInt(80000);
		for (long day = minuteStart - (long) dayHistory * DAY; day < minuteStart; day += DAY) {
			Bar bar = new Bar(day, c.last, c.oi);
			for (int i = 0; i < 4; i++) {
				c.last = c.step(0.0075, 0.01);
				c.oi = Math.max(1000, c.oi + c.random.nextInt(2001) - 1000);
				bar.trade(c.last, 5000 + c.random.nextInt(6000), c.oi, c.unit);
			}
			c.days.add(bar);
		}
		for (long t = minuteStart; t + 60 <= now - Math.floorMod(now, 60); t += 60) {
			if (!c.market.trades(t))
				continue;
			Bar bar = new Bar(t, c.last, c.oi);
			for (int i = 0; i < 4; i++) {
				c.last = c.step(0.0002, 0.000005);
				long vol = 1 + c.random.nextInt(10);
				c.oi = Math.max(1000, c.oi + c.random.nextInt(2 * (int) vol + 1) - vol);
				bar.trade(c.last, vol, c.oi, c.unit);
				if (t >= today) {
					if (c.random.nextBoolean())
						c.outerVolume += vol;
					else
						c.innerVolume += vol;
				}
			}
			c.minutes.add(bar);
			c.updated = t + 59;
		}
	}

	/** One second of live trading for every contract; returns the contracts that traded. */
	List<Contract> advance(long now) {
		List<Contract> changed = new ArrayList<>();
		for (Contract c : contracts.values()) {
			long minute = now - Math.floorMod(now, 60);
			if (c.current != null && c.current.time != minute) {
				if (c.current.time - Math.floorMod(c.current.time, DAY) != minute - Math.floorMod(minute, DAY))
					c.innerVolume = c.outerVolume = 0;
				c.minutes.add(c.current);
				c.current = null;
			}
			if (!c.market.trades(now) || c.random.nextDouble() >= activity)
				continue;
			c.last = c.step(0.0001, 0.0000001);
			long vol = 1 + c.random.nextInt(10);
			c.oi = Math.max(1000, c.oi + c.random.nextInt(2 * (int) vol + 1) - vol);
			int side = c.random.nextBoolean() ? 1 : 2;
			if (side == 2)
				c.outerVolume += vol;
			else
				c.innerVolume += vol;
			if (c.current == null)
				c.current = new Bar(minute, c.last, c.oi);
			c.current.trade(c.last, vol, c.oi, c.unit);
			c.ticks.add(new Tick(now, c.last, vol, c.oi, side));
			if (c.ticks.size() > 5000)
				c.ticks.subList(0, 1000).clear();
			c.lastVolume = vol;
			c.updated = now;
			changed.add(c);
		}
		return changed;
	}

	/** Minute bars with the open one. */
	static List<Bar> minuteBars(Contract c) {
		List<Bar> all = new ArrayList<>(c.minutes);
		if (c.current != null)
			all.add(c.current);
		return all;
	}

	/** Merges consecutive bars with the same key into one (copies; the key's start time kept). */
	static List<Bar> group(List<Bar> bars, Function<Bar, Long> key) {
		List<Bar> out = new ArrayList<>();
		Long previous = null;
		for (Bar b : bars) {
			Long k = key.apply(b);
			if (!k.equals(previous)) {
				Bar copy = new Bar(b.time, b.open, b.oi);
				copy.merge(b);
				out.add(copy);
				previous = k;
			} else {
				out.get(out.size() - 1).merge(b);
			}
		}
		return out;
	}

	/** Bars of N trading minutes, counted from the first session of each day. */
	static List<Bar> nMinuteBars(Contract c, int n) {
		return group(minuteBars(c), b -> {
			long day = b.time - Math.floorMod(b.time, DAY);
			return day * 10000 + c.market.ordinal((int) ((b.time - day) / 60)) / Math.max(n, 1);
		});
	}

	/** Day bars: the older daily walk, then the minute bars grouped by date (time = midnight). */
	static List<Bar> dayBars(Contract c) {
		List<Bar> out = new ArrayList<>(c.days);
		for (Bar b : group(minuteBars(c), b -> b.time - Math.floorMod(b.time, DAY))) {
			b.time -= Math.floorMod(b.time, DAY);
			out.add(b);
		}
		return out;
	}

	static List<Bar> nDayBars(Contract c, int n) {
		List<Bar> days = dayBars(c);
		List<Bar> out = new ArrayList<>();
		for (int i = 0; i < days.size(); i++)
			if (i % Math.max(n, 1) == 0)
				out.add(group(List.of(days.get(i)), b -> 0L).get(0));
			else
				out.get(out.size() - 1).merge(days.get(i));
		return out;
	}

	static List<Bar> weekBars(Contract c) {
		return group(dayBars(c), b -> date(b.time).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochDay());
	}

	static List<Bar> monthBars(Contract c) {
		return group(dayBars(c), b -> date(b.time).withDayOfMonth(1).toEpochDay());
	}

	static LocalDate date(long epochSecond) {
		return LocalDate.ofInstant(java.time.Instant.ofEpochSecond(epochSecond), ZoneOffset.UTC);
	}

	/** The day's statistics: today's bar (null before the first trade), the previous day's bar. */
	static Bar[] todayAndBefore(Contract c, long now) {
		List<Bar> days = dayBars(c);
		long today = now - Math.floorMod(now, DAY);
		Bar last = days.isEmpty() ? null : days.get(days.size() - 1);
		if (last != null && last.time == today)
			return new Bar[] { last, days.size() > 1 ? days.get(days.size() - 2) : last };
		return new Bar[] { null, last };
	}

	/** Average volume of the last 5 days before today, per trading minute. */
	static double averageMinuteVolume(Contract c, long now) {
		List<Bar> days = dayBars(c);
		long today = now - Math.floorMod(now, DAY);
		long sum = 0;
		int n = 0;
		for (int i = days.size() - 1; i >= 0 && n < 5; i--)
			if (days.get(i).time < today) {
				sum += days.get(i).volume;
				n++;
			}
		return n == 0 ? 0 : sum / (double) n / Math.max(1, c.market.ordinal(1440));
	}

	/** Order book level i (0 best): {bid price, bid volume, ask price, ask volume}. */
	static double[] book(Contract c, int level, long now) {
		Random r = new Random(c.code.hashCode() * 31L + now + level);
		long s = (now + c.code.hashCode()) & 1;
		double bid = c.round(c.last - c.tick * (s + level));
		double ask = c.round(c.last + c.tick * (1 - s + level));
		return new double[] { bid, 1 + r.nextInt(50), ask, 1 + r.nextInt(50) };
	}
}
