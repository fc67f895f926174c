/*
 * Stand-in for the futures trade server (which can't be had here): it speaks the wire format of
 * the app's com.dialog.socket.TradeConnection / TradeManager on a persistent connection.
 *   Request frame (com.belriren.SocketConnection): " \r\nContent-Length:N\r\nencrypt-key:K\r\n\r\n"
 *     and N body bytes, XORed with K[i % len] + 1 and then bit-swapped (0-3, 1-5, 2-7, 4-6); decoded
 *     here by swapping back and XORing. The body (PacketUtil.buildPacket) is text with fields ended
 *     by 0x01: session | function | n | "1" | "utf_16_le" | n names | n values.
 *   Reply frame: "Content-Length: N\r\nencrypt-key: K\r\n\r\n" and the body scrambled the same way
 *     (app.util.ByteCipher.unscrambleBytes undoes it); the body is UTF-16LE text
 *     sn | function | m | rows | m names | rows x m values (FieldParser / ResponseData). An error
 *     is the reply with error_no / error_info (error_no -1: the session is gone, the app logs out);
 *     a few functions (205, 210, 302, 702) answer success with error_no 0 as the app expects.
 * The functions (200 login, 202, 204, 99, 301, 302, 310, 501-504, 508, 205, 210, 601-603, 701,
 * 702, 801, 802, 808) are handled by TradeBook from the accounts file (config trade.accounts,
 * default trade-accounts.txt); prices come from TradePrices (quote-contracts.txt). The captcha of
 * the trade login is the app's own (MyPicture); nothing of it reaches the server.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/** The trade stand-in's connections, frame codec and reply format (see the top of the file). */
public final class TradeServer {
	private static final char SEPARATOR = 1;

	private final TradeBook book;
	private final SecureRandom random = new SecureRandom();
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private Listener listener;
	private Timer timer;

	/** A reply: column names and rows of values; sn is the session (the new one for a login). */
	static final class Reply {
		final String[] names;
		final List<Object[]> rows = new ArrayList<>();
		String sn = "0";

		Reply(String... names) {
			this.names = names;
		}

		Reply row(Object... values) {
			rows.add(values);
			return this;
		}

		/** Sets the sn unless a login already did. */
		Reply sn(String session) {
			if (sn.equals("0"))
				sn = session;
			return this;
		}

		String text(int function) {
			StringBuilder sb = new StringBuilder();
			field(sb, sn);
			field(sb, function);
			field(sb, names.length);
			field(sb, rows.size());
			for (String name : names)
				field(sb, name);
			for (Object[] row : rows)
				for (Object value : row)
					field(sb, value);
			return sb.toString();
		}

		private static void field(StringBuilder sb, Object value) {
			sb.append(String.valueOf(value).replace(SEPARATOR, ' ').replace('\0', ' ')).append(SEPARATOR);
		}
	}

	/**
	 * Reads the accounts (config trade.accounts) and the contracts (quote.contracts) from dataDir;
	 * trade.marginRate is the margin rate, trade.seed the seed of the price walk.
	 */
	public TradeServer(Properties config, File dataDir) throws IOException {
		TradePrices prices = new TradePrices(new File(dataDir, config.getProperty("quote.contracts", "quote-contracts.txt")),
				Long.parseLong(config.getProperty("trade.seed", "20260101")));
		this.book = new TradeBook(new File(dataDir, config.getProperty("trade.accounts", "trade-accounts.txt")), prices,
				Double.parseDouble(config.getProperty("trade.marginRate", "0.1")));
	}

	/** Listens on 127.0.0.1:port (0 picks a free port, see getPort); the book ticks every second. */
	public synchronized void start(int port) throws IOException {
		listener = new Listener(port, "trade-standin", this::serve);
		timer = new Timer("trade-standin-tick", true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				book.tick();
			}
		}, 1000, 1000);
	}

	public synchronized int getPort() {
		return listener == null ? -1 : listener.socket.getLocalPort();
	}

	/** Stops listening and ticking and closes the open connections. */
	public synchronized void stop() {
		for (Socket socket : connections) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (listener != null) {
			listener.close();
			listener = null;
		}
	}

	/** One connection: a reply to every request until the app closes it. */
	private void serve(Socket socket) {
		connections.add(socket);
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] body;
			while ((body = readFrame(in)) != null) {
				String[] f = new String(body, StandardCharsets.UTF_8).split(String.valueOf(SEPARATOR), -1);
				int function = f.length > 2 ? parse(f[1]) : -1;
				int n = f.length > 2 ? parse(f[2]) : 0;
				Map<String, String> request = new HashMap<>();
				for (int i = 0; i < n && 5 + n + i < f.length; i++)
					request.put(f[5 + i], f[5 + n + i]);
				Reply reply = book.handle(f[0], function, request);
				writeFrame(out, reply.text(function).getBytes(StandardCharsets.UTF_16LE));
			}
		} catch (IOException e) {
			// the app went away, or stop()
		} finally {
			connections.remove(socket);
		}
	}

	private static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Reads the header lines up to the blank line and the body; null at the end of the stream. */
	private static byte[] readFrame(DataInputStream in) throws IOException {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			header.write(c);
			if (header.size() > 4096)
				throw new IOException("no end of the frame header");
			String text = header.toString(StandardCharsets.ISO_8859_1);
			if (!text.endsWith("\r\n\r\n"))
				continue;
			String length = "", key = "";
			for (String line : text.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String name = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Length"))
					length = value;
				else if (name.equalsIgnoreCase("encrypt-key"))
					key = value;
			}
			byte[] body = new byte[Integer.parseInt(length)];
			in.readFully(body);
			if (!key.isEmpty())
				unscramble(body, key.getBytes(StandardCharsets.ISO_8859_1));
			return body;
		}
		return null;
	}

	private void writeFrame(OutputStream out, byte[] body) throws IOException {
		String key = String.valueOf(random.nextInt(10000000));
		byte[] k = key.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < body.length; i++)
			body[i] = swapBits((byte) (body[i] ^ (k[i % k.length] + 1)));
		out.write(("Content-Length: " + body.length + "\r\nencrypt-key: " + key + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static void unscramble(byte[] body, byte[] key) {
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (swapBits(body[i]) ^ (key[i % key.length] + 1));
	}

	/** Swaps bits 0-3, 1-5, 2-7 and 4-6 of a byte (its own inverse). */
	private static byte swapBits(byte b) {
		int[][] pairs = { { 0, 3 }, { 1, 5 }, { 2, 7 }, { 4, 6 } };
		int v = b & 0xFF, r = v;
		for (int[] p : pairs) {
			int x = v >> p[0] & 1, y = v >> p[1] & 1;
			r = r & ~(1 << p[0] | 1 << p[1]) | y << p[0] | x << p[1];
		}
		return (byte) r;
	}
}
