package com.auth.login;

import app.util.ByteCipher;

import com.belriren.NetworkClient;
import com.belriren.PacketWriter;
import com.brilaria.config.GlobalConfig;
import com.game.net.records.AccountInfo;
import com.game.net.records.FilePacket;
import com.game.net.records.LoginReply;
import com.game.net.records.ProtocolConfig;
import com.game.net.records.SettingsBlock;
import com.lorsaren.codequery.Notifier;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The persistent connection to the quote server: connects to the configured hosts, logs in, reads
 * one frame per receive and hands its body to AppConfig.processFrame.
 *
 * Wire (big-endian, see SettingsBlock for the 15-byte header):
 * login, client to server: command 1, tag 0, session 0, body AccountInfo (FilePacket): int userId,
 * int branchId, keySize bytes user name (UTF-8, zero padded), keySize bytes password, three ints 0,
 * 8 bytes 0, byte 0, byte 0.
 * login answer: command 1, body LoginReply (15 bytes: short code, int serverTime, byte result,
 * int sessionId, int token = server date packed); result 0 accepts, any other value refuses.
 * heartbeat: command 2, header only, sent every GlobalConfig.refreshIntervalSeconds (ProgressTask);
 * the server answers with the same empty frame, which is ignored.
 * error: command 300, body VariableBlock; type 2 asks the client to log in again.
 */
public final class Connection extends NetworkClient {
	public static final int CMD_LOGIN = 1;
	public static final int CMD_HEARTBEAT = 2;

	private final AppConfig owner;
	/**
	 * Never null: setServers swaps null for an empty array, and connect treats an empty array as
	 * unset.
	 */
	private String[] hosts = new String[0];
	private String[] ports = new String[0];
	/** True while a connect attempt runs. */
	public volatile boolean connecting;
	/**
	 * Volatile because the connect thread, the worker thread and callers all read it.
	 */
	private volatile boolean loggedIn;
	private int sessionId;

	public Connection(AppConfig owner) {
		this.owner = owner;
	}

	/** Sets the quote servers to try, in order. */
	public final synchronized void setServers(String[] hosts, String[] ports) {
		this.hosts = hosts != null ? hosts : new String[0];
		this.ports = ports != null ? ports : new String[0];
	}

	public final int getSessionId() {
		return this.sessionId;
	}

	public final boolean isLoggedIn() {
		// Both are needed: the socket can drop before onDisconnect2 clears loggedIn.
		return this.loggedIn && isConnected();
	}

	/** Connects in the background to the configured servers and logs in. */
	public final synchronized void connect() {
		// The flag is set under this lock and cleared only when run ends, so at most one connect
		// thread runs.
		if (this.connecting) {
			return;
		}
		if (this.hosts.length == 0) {
			// Falls back to the quote server last stored (LocalStockSettings).
			if (GlobalConfig.quoteServerIp != null && !"".equals(GlobalConfig.quoteServerIp)
					&& GlobalConfig.tradeAccount != null && !"".equals(GlobalConfig.tradeAccount)) {
				// GlobalConfig.tradeAccount is passed as the port of the single fallback host.
				setServers(new String[] { GlobalConfig.quoteServerIp }, new String[] { GlobalConfig.tradeAccount });
			} else {
				Notifier.showMessageRes(81);
				return;
			}
		}
		this.connecting = true;
		// Cleared before the thread starts, so isLoggedIn stays false until the new login is
		// accepted.
		this.loggedIn = false;
		new Thread(this, "quote-connect").start();
	}

	/**
	 * Connect thread: opens the socket; the worker thread then logs in (onStop, on each connect)
	 * and reads the frames.
	 */
	@Override
	public final void run() {
		try {
			String[] h;
			String[] p;
			synchronized (this) {
				// Copied under the lock so that onHostsChanged can replace the arrays while a
				// connect runs.
				h = this.hosts.clone();
				p = this.ports.clone();
			}
			connect(h, p, 0, false, false, true, 2);
			if (!isConnected()) {
				Notifier.showMessageRes(81);
			}
		} finally {
			// Cleared even when connect throws; otherwise later connect calls would return at
			// once.
			this.connecting = false;
		}
	}

	/** Drops the connection and connects again. */
	public final void reconnect() {
		disconnect();
		connect();
	}

	/** Closes the socket; nothing reconnects. */
	public final void close() {
		disconnect();
	}

	private boolean sendLogin() {
		FilePacket packet = new FilePacket();
		packet.header = new SettingsBlock();
		packet.header.flag = 0;
		packet.header.detail.code = CMD_LOGIN;
		packet.file = new AccountInfo();
		LoginStore store = GlobalConfig.getTradeClient() != null ? GlobalConfig.getTradeClient().authStore : null;
		// The account typed on the login screen (JMain) comes first: a saved login may keep no password.
		String user = this.owner.account.length() > 0 ? this.owner.account
				: store != null && store.userId != null ? store.userId : "";
		// The password comes from the same source as the user, so a typed account is never paired
		// with a stored password.
		String password = this.owner.account.length() > 0 ? this.owner.password
				: store != null && store.userPw != null ? store.userPw : "";
		// Text longer than the key is cut at keySize bytes; the rest of the key stays zero.
		copyText(user, packet.file.keyA);
		copyText(password, packet.file.keyB);
		// Without a previous login response, both ids stay 0.
		if (this.owner.loginResponse != null) {
			packet.file.userId = this.owner.loginResponse.id;
			packet.file.branchId = this.owner.loginResponse.orgId;
		}
		// header, userId, branchId, two keys, three ints, 8 reserved bytes and two count bytes
		packet.header.level = 15 + 8 + 2 * ProtocolConfig.keySize + 12 + 8 + 2;
		return sendPacket(packet);
	}

	private static void copyText(String text, byte[] target) {
		if (text == null) {
			return;
		}
		try {
			byte[] bytes = text.getBytes("UTF-8");
			System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** Sends the empty heartbeat frame. */
	public final boolean sendHeartbeat() {
		SettingsBlock header = new SettingsBlock();
		header.flag = 0;
		// 15 is the header alone, because the heartbeat has no body.
		header.level = 15;
		header.detail.code = CMD_HEARTBEAT;
		// Carries the session of the last accepted login, or 0 before one.
		header.detail.sessionId = this.sessionId;
		return sendPacket(header);
	}

	/** Sends a request while connected. */
	public final boolean send(PacketWriter packet) {
		// Nothing is queued: a request made while disconnected is dropped and reported as false.
		if (packet == null || !isConnected()) {
			return false;
		}
		return sendPacket(packet);
	}

	@Override
	public final boolean receive(DataInputStream input) {
		SettingsBlock header = new SettingsBlock();
		header.read(input);
		// A failed read leaves the length at 0: the peer closed the socket.
		if (header.level < 15) {
			return false;
		}
		// level counts the header too, so a level of 30 gives a 15-byte body, the size of a
		// LoginReply.
		byte[] body = new byte[header.level - 15];
		try {
			input.readFully(body);
		} catch (IOException e) {
			return false;
		}
		// The frame's traffic (JQuoteGprs), counted as the notification quotes' is (QuoteManager).
		this.packetCount = header.level;
		++this.failCount;
		GlobalConfig.getTradeClient().trafficStatsSettings.accumulate(getLastSize(), getPacketCount(), getSendCount(),
				getFailCount(), getMaxRetry(), false);
		// Zeroed once accumulated, so the next frame is counted on its own.
		this.lastSize = this.packetCount = this.sendCount = this.failCount = this.maxRetry = 0;
		// The low-nibble step works on the output of the high-nibble step, so their order matters.
		if ((header.flag & 0xF0) != 0) {
			body = ByteCipher.swapNibblesAndXor(body);
		}
		if ((header.flag & 0x0F) != 0) {
			body = ByteCipher.readStreamBytes(body, body.length);
		}
		// Login and heartbeat frames are consumed here; all other commands go to processFrame.
		if (header.detail.code == CMD_LOGIN) {
			return onLoginReply(body);
		}
		if (header.detail.code == CMD_HEARTBEAT) {
			return true;
		}
		this.owner.processFrame(header, body);
		return true;
	}

	private boolean onLoginReply(byte[] body) {
		LoginReply reply = new LoginReply();
		reply.readFrom(new DataInputStream(new ByteArrayInputStream(body)));
		if (reply.result != 0) {
			// A refused login is not tried again.
			setStopped();
			this.loggedIn = false;
			this.owner.quoteDisabled = true;
			Notifier.showMessageWithDuration("行情服务器拒绝登录", 1128);
			return false;
		}
		// The session id is stored before onLogin, so requests sent from there carry it.
		this.sessionId = reply.sessionId;
		this.loggedIn = true;
		this.owner.onLogin();
		return true;
	}

	@Override
	public final void onOpen() {
	}

	@Override
	public final void onStatus(String message, int code) {
		Notifier.showMessageWithDuration(message, code);
	}

	@Override
	public final void onHostsChanged(String[] hosts, String[] ports) {
		setServers(hosts, ports);
	}

	@Override
	public final void onDisconnect2() {
		this.loggedIn = false;
	}

	/** Called when every host failed: the quote login screen shows the failure. */
	@Override
	public final void disconnect() {
		this.loggedIn = false;
		// Stopped before the shutdown, so no login is sent on the closing socket.
		setStopped();
		shutdown();
	}

	@Override
	public final String[] getHosts() {
		return this.hosts;
	}

	/**
	 * The socket is (re)connected: the login of the account now typed is sent, once (not the first
	 * packet of an earlier login as well); not after a logout, exit or refusal (stopped).
	 */
	@Override
	public final void onStop() {
		// Runs on every connect and reconnect; nothing is sent once stopped.
		if (!isStopped()) {
			sendLogin();
		}
	}

	/** Connects again after the app comes back, unless already connected or connecting. */
	public final void resume() {
		// Skipped while connecting. With no hosts set, connect falls back to the stored server.
		if (!isConnected() && !this.connecting) {
			connect();
		}
	}
}
