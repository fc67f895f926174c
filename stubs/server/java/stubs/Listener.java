/*
 * Part of the stand-in servers (stubs/server/java/stubs): the listening socket that each of them
 * opens on 127.0.0.1.
 */
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

/** A stand-in's socket on 127.0.0.1:port and its accept thread; each connection is served in a daemon thread of its own. */
final class Listener {
	final ServerSocket socket;
	private final Thread acceptor;

	/** Listens on 127.0.0.1:port (0 picks a free port) and hands each connection to serve. */
	Listener(int port, String name, Consumer<Socket> serve) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket connection = socket.accept();
					Thread worker = new Thread(() -> serve.accept(connection), name + "-conn");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					// closed by close()
				}
			}
		}, name + "-" + socket.getLocalPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Stops listening. The port is free again only once the accept thread has left accept(), so
	 * this waits for it: a stand-in started again at once can take the same port.
	 */
	void close() {
		try {
			socket.close();
			acceptor.join();
		} catch (IOException ignored) {
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
