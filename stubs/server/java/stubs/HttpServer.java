/*
 * Stand-in for the upgrade download server (which can't be had here): an HTTP/1.1 server (the
 * JDK's com.sun.net.httpserver) for the app's com.lorsaren.system.DownloadRunnable, which first
 * GETs the URL of the auth reply (upgrade.url) for its Content-Length, then GETs it again with
 * "Range: bytes=<have>-<length>" and appends the body to its partial file. A GET of
 * /upgrade/<name> answers 200 with Content-Length, or 206 with Content-Range for a satisfiable
 * Range (an end past the last byte is cut to it), 416 for one that starts past the end. The body
 * is the file stubs/server/data/upgrade/<name> if there is one, else http.size bytes made from the
 * name (the same bytes at every request, so a resumed download fits; see content(name)).
 * http.chunkDelayMillis slows the body down (a pause after each 8 KB) so a download can be
 * cancelled halfway.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/** The upgrade download stand-in (see the top of the file). */
public final class HttpServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final File dir;
	private final int size;
	private final long chunkDelayMillis;
	private com.sun.net.httpserver.HttpServer server;
	/** The Range header of each GET served ("" for none), in order. */
	private final java.util.List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();
	private ExecutorService executor;

	/** Files from dataDir/upgrade; generated bodies of http.size bytes (default 65536). */
	public HttpServer(Properties config, File dataDir) {
		this.dir = new File(dataDir, "upgrade");
		this.size = Integer.parseInt(config.getProperty("http.size", "65536"));
		this.chunkDelayMillis = Long.parseLong(config.getProperty("http.chunkDelayMillis", "0"));
	}

	/** The body served for /upgrade/name: the data file if present, else bytes generated from the name. */
	public byte[] content(String name) throws IOException {
		File file = new File(dir, name);
		if (file.isFile())
			return Files.readAllBytes(file.toPath());
		byte[] bytes = new byte[size];
		new Random(name.hashCode()).nextBytes(bytes);
		return bytes;
	}

	/** The Range headers of the GETs served so far ("" where none was sent), in order. */
	public java.util.List<String> ranges() {
		return java.util.List.copyOf(ranges);
	}

	/** Listens on 127.0.0.1:port (0 picks a free port, see getPort). */
	public synchronized void start(int port) throws IOException {
		server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "http-standin");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/upgrade/", this::handle);
		server.start();
	}

	public synchronized int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String name = exchange.getRequestURI().getPath().substring("/upgrade/".length());
			if (!method.equals("GET")) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = content(name);
			int start = 0, end = body.length - 1, status = 200;
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range == null ? "" : range);
			Matcher m = range == null ? null : RANGE.matcher(range.trim());
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			if (m != null && m.matches()) {
				long first = Long.parseLong(m.group(1));
				if (first >= body.length) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
					exchange.sendResponseHeaders(416, -1);
					return;
				}
				start = (int) first;
				if (!m.group(2).isEmpty())
					end = (int) Math.min(end, Long.parseLong(m.group(2)));
				if (end < start) {
					exchange.sendResponseHeaders(416, -1);
					return;
				}
				status = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
			}
			int length = end - start + 1;
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(status, length);
			OutputStream out = exchange.getResponseBody();
			for (int off = start; off <= end; off += 8192) {
				out.write(body, off, Math.min(8192, end + 1 - off));
				out.flush();
				if (chunkDelayMillis > 0)
					Thread.sleep(chunkDelayMillis);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// the client went away (a cancelled download)
		} finally {
			exchange.close();
		}
	}
}
