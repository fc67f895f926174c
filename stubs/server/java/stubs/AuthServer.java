/*
 * Stand-in for the auth server (which can't be had here): it speaks the frame layout documented at
 * the top of com.game.net.records.AuthRequest (8-byte header: int body length, short command,
 * short version; then an XML body in UTF-8; one request and one reply per connection) and answers
 * the three requests of com.auth.login.AuthLogin from a user store loaded from a tab-separated file:
 *   1 login (Auth Na Pa ...): a wrong name or password, or an account past its expiry date, gets an
 *     <Error Req Type Msg/> reply with the text the client shows; a good one gets the <User/> record
 *     (organisation, latest/minimum version and upgrade URL from the config, expiry date in VT,
 *     renewal phone in PH), the server list (<Ser>, quote TY=QT / trade TD / news NS, all on
 *     127.0.0.1 with the ports of the config) and the fixed part read from the reply data file
 *     (markets, blocks, news classes, trading hours, notices; its <Adverts> become the base64
 *     <OrgD><Dt Ty="3">).
 *   4 ChPass (Na Pa NPa): changes the password in memory; Error when the old one is wrong.
 *   7 RegUser (Phone sms): checks the phone number, creates an account (name = phone, password
 *     register.password) that can log in afterwards; answers <RegUser><Ret Code Msg/></RegUser>.
 * Connections opened and closed without data (the client's latency probes) are ignored.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The auth stand-in: user store, request handling and the accept loop (see the top of the file). */
public final class AuthServer {
	/** The app's own phone pattern (R.string.register_phone_match_model). */
	private static final String PHONE_PATTERN = "^1[0-9]{10}$";
	/** Type, config key prefix and default display name of each server of the reply's list. */
	private static final String[][] SERVERS = {
			{ "QT", "quote", "本机行情服务器" }, { "TD", "trade", "本机交易服务器" }, { "NS", "news", "本机资讯服务器" },
			// A second trade entry, listed only when configured (trade2.name), for the app's server choice.
			{ "TD", "trade2", "" } };

	private final Properties config;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Element replyData;
	private final AtomicInteger loginCount = new AtomicInteger();
	private Listener listener;

	/** One account: a line of the users file, or one made by RegUser; expires null: never. */
	private record User(String name, String password, int id, int org, String orgName, LocalDate expires) {
	}

	/**
	 * Reads the users file (config auth.users, default auth-users.txt) and the reply data file
	 * (auth.reply, default auth-reply.xml), both relative to dataDir.
	 */
	public AuthServer(Properties config, File dataDir) throws IOException {
		this.config = config;
		File usersFile = new File(dataDir, config.getProperty("auth.users", "auth-users.txt"));
		for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			// name, password, organisation id, organisation name, expiry
			String[] f = line.split("\t", -1);
			if (f.length < 5)
				throw new IOException(usersFile + ": 5 tab-separated fields expected: " + line);
			User user = new User(f[0].trim(), f[1].trim(), users.size() + 1, Integer.parseInt(f[2].trim()), f[3].trim(),
					parseExpiry(f[4].trim()));
			users.put(user.name(), user);
		}
		File replyFile = new File(dataDir, config.getProperty("auth.reply", "auth-reply.xml"));
		this.replyData = parse(Files.readAllBytes(replyFile.toPath()));
	}

	/** Empty: never; "+N" / "-N": N days from today; else yyyy-MM-dd. */
	private static LocalDate parseExpiry(String text) {
		if (text.isEmpty())
			return null;
		if (text.startsWith("+") || text.startsWith("-"))
			return LocalDate.now().plusDays(Integer.parseInt(text.replace("+", "")));
		return LocalDate.parse(text);
	}

	/** Listens on 127.0.0.1:port (0 picks a free port, see getPort) in a daemon thread. */
	public synchronized void start(int port) throws IOException {
		listener = new Listener(port, "auth-standin", this::serve);
	}

	public synchronized int getPort() {
		return listener == null ? -1 : listener.socket.getLocalPort();
	}

	public synchronized void stop() {
		if (listener != null) {
			listener.close();
			listener = null;
		}
	}

	private void serve(Socket socket) {
		serveFrame(socket, this::answer, "auth stand-in");
	}

	/**
	 * One exchange in the auth framing (int body length, short command, short version, UTF-8 body):
	 * reads the request frame and writes the reply frame echoing command and version. A probe that
	 * closes without data is ignored. The info stand-in uses the same framing.
	 */
	static void serveFrame(Socket socket, java.util.function.BiFunction<Integer, byte[], String> answer, String name) {
		try (socket) {
			socket.setSoTimeout(30000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int length;
			try {
				length = in.readInt();
			} catch (EOFException probe) {
				return;
			}
			short command = in.readShort();
			short version = in.readShort();
			if (length < 0 || length > (1 << 20))
				return;
			byte[] body = new byte[length];
			in.readFully(body);
			byte[] reply = answer.apply((int) command, body).getBytes(StandardCharsets.UTF_8);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(reply.length);
			out.writeShort(command);
			out.writeShort(version);
			out.write(reply);
			out.flush();
		} catch (IOException e) {
			System.err.println(name + ": " + e);
		}
	}

	/** The reply body to one request body. */
	private String answer(int command, byte[] body) {
		Element request;
		try {
			request = (Element) parse(body).getElementsByTagName("*").item(0);
		} catch (IOException e) {
			return reply(error("XMLDATA", 9, "请求格式错误"));
		}
		if (request == null)
			return reply(error("XMLDATA", 9, "请求格式错误"));
		switch (command) {
		case 1:
			return login(request.getAttribute("Na"), request.getAttribute("Pa"));
		case 4:
			return changePassword(request.getAttribute("Na"), request.getAttribute("Pa"), request.getAttribute("NPa"));
		case 7:
			return register(request.getAttribute("Phone"), request.getAttribute("sms"));
		default:
			return reply(error(request.getTagName(), 9, "不支持的请求：" + command));
		}
	}

	/**
	 * 0 when the account may log in, 1 for an unknown name or a wrong password, 2 when it has
	 * expired (also used by the quote stand-in's login).
	 */
	synchronized int checkAccount(String name, String password) {
		User user = users.get(name);
		if (user == null || !user.password().equals(password))
			return 1;
		return user.expires() != null && user.expires().isBefore(LocalDate.now()) ? 2 : 0;
	}

	private synchronized String login(String name, String password) {
		int check = checkAccount(name, password);
		if (check == 1)
			return reply(error("Auth", 1, "用户名或密码错误"));
		User user = users.get(name);
		String phone = config.getProperty("renew.phone", "");
		if (check == 2)
			return reply(error("Auth", 2, "您的账号已过期，请尽快联系" + (user.orgName().isEmpty() ? "您的开户机构" : user.orgName())
					+ "，做续期操作。" + (phone.isEmpty() ? "" : "联系电话：" + phone + "。")));
		StringBuilder sb = new StringBuilder("<User");
		attr(sb, "AuthID", String.valueOf(loginCount.incrementAndGet()));
		attr(sb, "ID", String.valueOf(user.id()));
		attr(sb, "Gp", String.valueOf(user.org()));
		attr(sb, "GpN", user.orgName());
		attr(sb, "Org", String.valueOf(user.org()));
		attr(sb, "OrgN", user.orgName());
		attr(sb, "Ver", config.getProperty("latest.version", "1.0.0"));
		attr(sb, "MinVer", config.getProperty("min.version", ""));
		attr(sb, "upAd", config.getProperty("upgrade.url", ""));
		// "1": the home screen offers a newer version than the client's (AppConfig.upgradeFlag)
		attr(sb, "TT", config.getProperty("upgrade.offer", "1"));
		attr(sb, "CN", config.getProperty("channel.code", ""));
		attr(sb, "Tk", Long.toHexString(System.nanoTime()));
		attr(sb, "VT", user.expires() == null ? "" : user.expires().toString());
		attr(sb, "PH", phone);
		// Version of this auth server: above 0 it knows expiry dates and password changes.
		attr(sb, "Sver", "1");
		sb.append("/>");
		String upgradeMessage = config.getProperty("upgrade.msg", "");
		if (!upgradeMessage.isEmpty()) {
			sb.append("<update");
			attr(sb, "msg", upgradeMessage);
			sb.append("/>");
		}
		sb.append("<Ser>");
		for (String[] server : SERVERS) {
			if (config.getProperty(server[1] + ".name", server[2]).isEmpty())
				continue;
			sb.append("<S");
			attr(sb, "ID", server[0]);
			attr(sb, "TY", server[0]);
			attr(sb, "SID", "1");
			attr(sb, "GP", String.valueOf(user.org()));
			attr(sb, "OL", "0");
			attr(sb, "Max", "1000");
			attr(sb, "Na", config.getProperty(server[1] + ".name", server[2]));
			attr(sb, "IP", "127.0.0.1");
			attr(sb, "Port", config.getProperty(server[1] + ".port", "0"));
			sb.append("/>");
		}
		sb.append("</Ser>");
		for (Node node = replyData.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			if ("Adverts".equals(node.getNodeName())) {
				StringBuilder adverts = new StringBuilder();
				for (Node advert = node.getFirstChild(); advert != null; advert = advert.getNextSibling())
					if (advert instanceof Element)
						adverts.append(serialize(advert));
				sb.append("<OrgD><Dt Ty=\"3\">")
						.append(Base64.getEncoder().encodeToString(adverts.toString().getBytes(StandardCharsets.UTF_8)))
						.append("</Dt></OrgD>");
			} else {
				sb.append(serialize(node));
			}
		}
		return reply(sb.toString());
	}

	private synchronized String changePassword(String name, String password, String newPassword) {
		User user = users.get(name);
		if (user == null || !user.password().equals(password))
			return reply(error("ChPass", 1, "原密码错误"));
		if (newPassword.isBlank())
			return reply(error("ChPass", 2, "新密码不能为空"));
		users.put(name, new User(name, newPassword, user.id(), user.org(), user.orgName(), user.expires()));
		StringBuilder sb = new StringBuilder("<ChPass");
		attr(sb, "Na", name);
		attr(sb, "Ret", "0");
		attr(sb, "Msg", "密码修改成功");
		return reply(sb.append("/>").toString());
	}

	private synchronized String register(String phone, String companyCode) {
		int code = 0;
		String message;
		String password = config.getProperty("register.password", "123456");
		if (!phone.matches(PHONE_PATTERN)) {
			code = 1;
			message = "请输入正确的手机号码";
		} else if (companyCode.isBlank()) {
			code = 2;
			message = "请选择期货公司";
		} else if (users.containsKey(phone)) {
			code = 3;
			message = "该手机号码已注册";
		} else {
			int days = Integer.parseInt(config.getProperty("register.days", "30"));
			users.put(phone, new User(phone, password, users.size() + 1,
					Integer.parseInt(config.getProperty("register.org", "1")),
					config.getProperty("register.orgName", ""), LocalDate.now().plusDays(days)));
			message = "注册成功，登录密码为" + password;
		}
		StringBuilder sb = new StringBuilder("<RegUser");
		attr(sb, "Phone", phone);
		sb.append("><Ret");
		attr(sb, "Code", String.valueOf(code));
		attr(sb, "Msg", message);
		return reply(sb.append("/></RegUser>").toString());
	}

	private static String reply(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><XMLDATA data=\"UserAuth\" version=\"1.0\">" + content + "</XMLDATA>";
	}

	private static String error(String request, int type, String message) {
		StringBuilder sb = new StringBuilder("<Error");
		attr(sb, "Req", request);
		attr(sb, "Type", String.valueOf(type));
		attr(sb, "Msg", message);
		return sb.append("/>").toString();
	}

	private static void attr(StringBuilder sb, String name, String value) {
		sb.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("\n", "&#10;")).append('"');
	}

	private static Element parse(byte[] xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
					.getDocumentElement();
		} catch (Exception e) {
			throw new IOException("bad XML: " + e.getMessage(), e);
		}
	}

	private static String serialize(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
