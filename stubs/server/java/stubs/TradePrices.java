/*
 * Stand-in for the futures trade server (which can't be had here): the prices it trades at. The
 * contracts come from the quote stand-in's contracts file (quote-contracts.txt: code, name,
 * decimals, tick, base price, contract unit of every "contract" line); a contract's last price is
 * the quote stand-in's (QuoteServer.lastPrice) while one runs, so orders fill at the price the app
 * shows; otherwise it is a seeded random walk of whole ticks pulled back towards its base price,
 * advanced once a second.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The contracts of the trade stand-in and their last prices; called under the book's lock. */
final class TradePrices {
	/** Exchange type (the 202 reply's account_type) of quote markets 1-4; options take their underlying's. */
	private static final String[] EXCHANGE_TYPES = { "", "F3", "F2", "F1", "F4" };

	/** A tradable contract. */
	static final class Contract {
		String code, name, exchangeType;
		int decimals, unit;
		double tick, base, last;

		/** The price with the contract's decimals. */
		String format(double price) {
			return String.format(Locale.ROOT, "%." + decimals + "f", price);
		}

		boolean onTick(double price) {
			double ticks = price / tick;
			return Math.abs(ticks - Math.rint(ticks)) < 1e-6;
		}
	}

	private final Map<String, Contract> contracts = new LinkedHashMap<>();
	private final Random random;

	/** Reads the "contract" lines of the quote stand-in's contracts file. */
	TradePrices(File file, long seed) throws IOException {
		this.random = new Random(seed);
		Map<String, String> underlyings = new LinkedHashMap<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (!f[0].equals("contract") || f.length < 9)
				continue;
			Contract c = new Contract();
			int market = Integer.parseInt(f[1]);
			c.code = f[2];
			c.name = f[3];
			c.decimals = Integer.parseInt(f[4]);
			c.tick = Double.parseDouble(f[5]);
			c.base = c.last = Double.parseDouble(f[6]);
			c.unit = Integer.parseInt(f[7]);
			c.exchangeType = market >= 0 && market < EXCHANGE_TYPES.length ? EXCHANGE_TYPES[market] : "";
			if (f.length > 9)
				underlyings.put(c.code, f[9]);
			contracts.put(c.code.toLowerCase(Locale.ROOT), c);
		}
		underlyings.forEach((code, underlying) -> {
			Contract u = find(underlying);
			if (u != null)
				find(code).exchangeType = u.exchangeType;
		});
	}

	/** The contract of a code in any case (the app upper-cases some codes), null if unknown. */
	Contract find(String code) {
		Contract c = code == null ? null : contracts.get(code.trim().toLowerCase(Locale.ROOT));
		if (c != null)
			quoted(c);
		return c;
	}

	/** Takes the quote stand-in's last price of the contract; false when there is none. */
	private static boolean quoted(Contract c) {
		double last = QuoteServer.lastPrice(c.code);
		if (Double.isNaN(last))
			return false;
		c.last = last;
		return true;
	}

	/** One second: about half the contracts move by whole ticks, pulled back towards their base. */
	void advance() {
		for (Contract c : contracts.values()) {
			if (quoted(c) || random.nextBoolean())
				continue;
			double pull = (c.base - c.last) / c.base * 50;
			long ticks = Math.round(random.nextGaussian() + pull);
			c.last = Math.max(c.tick, Math.rint((c.last + ticks * c.tick) / c.tick) * c.tick);
		}
	}
}
