package stubs;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts and stops the stand-in servers the app talks to, all on 127.0.0.1, with the settings of
 * stubs/server/data/standin.properties. Paths are relative to the project root (the current
 * directory when the tests run). Other stand-ins (quote, push, trade, http) are added here.
 */
public final class StandIns {
	static final File DATA_DIR = new File("stubs/server/data");
	static final File CONFIG = new File(DATA_DIR, "standin.properties");
	/** The app's auth server list; the first entry's site is the auth stand-in's port. */
	static final File IPPORT = new File("src/main/res/raw/ipport.xml");
	/** The app's strings; pushServicePort is the push stand-in's port. */
	static final File STRINGS = new File("src/main/res/values/strings.xml");

	private static AuthServer auth;
	private static QuoteServer quote;
	private static PushServer push;
	private static HttpServer http;
	private static TradeServer trade;
	private static InfoServer info;

	private StandIns() {
	}

	/** Starts every stand-in; a second call while they run does nothing. */
	public static synchronized void startAll() {
		startAll(java.util.Map.of());
	}

	/**
	 * Starts every stand-in with some settings of standin.properties changed (e.g. latest.version
	 * for an upgrade); a second call while they run does nothing.
	 */
	public static synchronized void startAll(java.util.Map<String, String> changes) {
		if (auth != null)
			return;
		try {
			Properties config = config();
			config.putAll(changes);
			AuthServer server = new AuthServer(config, DATA_DIR);
			server.start(authPort());
			auth = server;
			push = new PushServer(config, DATA_DIR);
			push.start(pushPort());
			http = new HttpServer(config, DATA_DIR);
			http.start(java.net.URI.create(config.getProperty("upgrade.url", "http://127.0.0.1:9080/upgrade/app.apk")).getPort());
			quote = new QuoteServer(config, DATA_DIR, auth);
			quote.start(Integer.parseInt(config.getProperty("quote.port", "9002")));
			trade = new TradeServer(config, DATA_DIR);
			trade.start(Integer.parseInt(config.getProperty("trade.port", "9004")));
			info = new InfoServer(config, DATA_DIR, push);
			info.start(Integer.parseInt(config.getProperty("news.port", "9005")));
		} catch (IOException e) {
			stopAll();
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stopAll() {
		if (info != null) {
			info.stop();
			info = null;
		}
		if (trade != null) {
			trade.stop();
			trade = null;
		}
		if (quote != null) {
			quote.stop();
			quote = null;
		}
		if (http != null) {
			http.stop();
			http = null;
		}
		if (push != null) {
			push.stop();
			push = null;
		}
		if (auth != null) {
			auth.stop();
			auth = null;
		}
	}

	/** The running quote stand-in (null when stopped). */
	public static synchronized QuoteServer quote() {
		return quote;
	}

	/** The running auth stand-in (null when stopped); stop() takes it off the network alone. */
	public static synchronized AuthServer auth() {
		return auth;
	}

	/** The running push stand-in (null when stopped): send(...) queues messages. */
	public static synchronized PushServer push() {
		return push;
	}

	/** The running upgrade download stand-in (null when stopped): content(name) is what it serves. */
	public static synchronized HttpServer http() {
		return http;
	}

	/** The app's R.string.pushServicePort. */
	static int pushPort() throws IOException {
		Matcher port = Pattern.compile("<string name=\"pushServicePort\">\\s*(\\d+)\\s*</string>")
				.matcher(Files.readString(STRINGS.toPath()));
		if (!port.find())
			throw new IOException("no pushServicePort in " + STRINGS);
		return Integer.parseInt(port.group(1));
	}

	/** The settings, read as UTF-8. */
	public static Properties config() throws IOException {
		Properties config = new Properties();
		try (Reader in = Files.newBufferedReader(CONFIG.toPath(), StandardCharsets.UTF_8)) {
			config.load(in);
		}
		return config;
	}

	/** The port of the first auth server in res/raw/ipport.xml (its site element). */
	static int authPort() throws IOException {
		Matcher site = Pattern.compile("<site>\\s*(\\d+)\\s*</site>").matcher(Files.readString(IPPORT.toPath()));
		if (!site.find())
			throw new IOException("no <site> port in " + IPPORT);
		return Integer.parseInt(site.group(1));
	}
}
