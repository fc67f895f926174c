/*
 * Stand-in for the info server of the message centre (type NS of the auth reply; it can't be had
 * here): it speaks the frames of the app's com.auth.login.AppConfig (one exchange per connection;
 * int body length, short command, short version, UTF-8 XML; the reply echoes command and
 * version) and serves the messages of a data file and those of the push stand-in:
 *   10 QueryInfoList {UserID InfoType InfoID Back Count}: the user's messages of a class (the
 *     message centre's tabs, UserR/SNs of the auth reply), newest first; InfoID "0" the newest
 *     Count, Back 1 the Count messages older than InfoID, Back 0 those newer than it; answered
 *     <QueryInfoList InfoType AllCount><Info InfoID Time ConLen><Title/></Info>..</QueryInfoList>
 *     (AllCount the class's number of messages for the user);
 *   11 QueryInfoCon {UserID InfoID}: <QueryInfoCon InfoID Time ConLen><Title/><Content/></QueryInfoCon>,
 *     an Error for an unknown id.
 * A message's class is its info_type; the push stand-in's messages are listed too (all but its
 * price warnings, info_type 1, which the warning centre shows), under the same InfoID, so a
 * pushed message can be opened by id. Times are sent as GMT "yyyy-MM-dd HH:mm:ss" (the app
 * shows them in its own time zone); age is the InfoID order.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** The info stand-in: message store, paging and the accept loop (see the top of the file). */
public final class InfoServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A message; user "*" is every user, else the user id of the auth stand-in; time in GMT. */
	private record Info(int id, String user, String type, String time, String title, String content) {
	}

	private final List<Info> infos = new ArrayList<>();
	private final PushServer push;
	private Listener listener;

	/**
	 * Reads the messages file (config info.messages, default info-messages.txt, relative to
	 * dataDir; tab-separated lines "InfoID user InfoType time title content", user * for every
	 * user, time GMT yyyy-MM-dd HH:mm:ss, # comments); push (may be null) adds its messages.
	 */
	public InfoServer(Properties config, File dataDir, PushServer push) throws IOException {
		this.push = push;
		File file = new File(dataDir, config.getProperty("info.messages", "info-messages.txt"));
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			if (f.length < 6)
				throw new IOException(file + ": 6 tab-separated fields expected: " + line);
			infos.add(new Info(Integer.parseInt(f[0].trim()), f[1].trim(), f[2].trim(), f[3].trim(), f[4], f[5]));
		}
	}

	/** Listens on 127.0.0.1:port in a daemon thread. */
	public synchronized void start(int port) throws IOException {
		listener = new Listener(port, "info-standin", this::serve);
	}

	public synchronized void stop() {
		if (listener != null)
			listener.close();
		listener = null;
	}

	private void serve(Socket socket) {
		AuthServer.serveFrame(socket, this::answer, "info stand-in");
	}

	private String answer(int command, byte[] body) {
		Element request;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body))
					.getDocumentElement();
			request = (Element) root.getElementsByTagName(command == 10 ? "QueryInfoList" : "QueryInfoCon").item(0);
		} catch (Exception e) {
			request = null;
		}
		if (command != 10 && command != 11)
			return reply("<Error Req=\"XMLDATA\" Type=\"9\" Msg=\"不支持的请求\"/>");
		if (request == null)
			return reply("<Error Req=\"XMLDATA\" Type=\"9\" Msg=\"请求格式错误\"/>");
		String user = request.getAttribute("UserID").trim();
		return command == 10 ? list(user, request) : content(user, request.getAttribute("InfoID").trim());
	}

	/** The user's messages, newest (highest InfoID) first. */
	private List<Info> messages(String user) {
		List<Info> all = new ArrayList<>();
		for (Info i : infos)
			if (i.user().equals("*") || i.user().equals(user))
				all.add(i);
		if (push != null)
			for (PushServer.Message m : push.messages())
				if (m.infoType() != 1)
					all.add(new Info(m.id(), "*", String.valueOf(m.infoType()), gmt(m.created()), m.title(), m.content()));
		all.sort(Comparator.comparingInt(Info::id).reversed());
		return all;
	}

	private String list(String user, Element request) {
		String type = request.getAttribute("InfoType").trim();
		int anchor = number(request.getAttribute("InfoID"), 0);
		boolean older = !"0".equals(request.getAttribute("Back").trim());
		int count = Math.max(number(request.getAttribute("Count"), 20), 0);
		List<Info> ofType = new ArrayList<>();
		for (Info i : messages(user))
			if (i.type().equals(type))
				ofType.add(i);
		List<Info> page = new ArrayList<>();
		if (anchor == 0 || older) {
			for (Info i : ofType)
				if ((anchor == 0 || i.id() < anchor) && page.size() < count)
					page.add(i);
		} else {
			// the count messages just newer than the anchor, newest first
			for (int k = ofType.size() - 1; k >= 0 && page.size() < count; k--)
				if (ofType.get(k).id() > anchor)
					page.add(0, ofType.get(k));
		}
		StringBuilder sb = new StringBuilder("<QueryInfoList");
		attr(sb, "InfoType", type);
		attr(sb, "AllCount", String.valueOf(ofType.size()));
		sb.append('>');
		for (Info i : page) {
			sb.append("<Info");
			attr(sb, "InfoID", String.valueOf(i.id()));
			attr(sb, "Time", i.time());
			attr(sb, "ConLen", String.valueOf(i.content().length()));
			sb.append("><Title>").append(text(i.title())).append("</Title></Info>");
		}
		return reply(sb.append("</QueryInfoList>").toString());
	}

	private String content(String user, String id) {
		for (Info i : messages(user)) {
			if (!String.valueOf(i.id()).equals(id))
				continue;
			StringBuilder sb = new StringBuilder("<QueryInfoCon");
			attr(sb, "InfoID", id);
			attr(sb, "Time", i.time());
			attr(sb, "ConLen", String.valueOf(i.content().length()));
			sb.append("><Title>").append(text(i.title())).append("</Title><Content>").append(text(i.content()))
					.append("</Content></QueryInfoCon>");
			return reply(sb.toString());
		}
		return reply("<Error Req=\"QueryInfoCon\" Type=\"1\" Msg=\"没有该消息\"/>");
	}

	/** A push stand-in time (this machine's zone) as GMT. */
	private static String gmt(String local) {
		return LocalDateTime.parse(local, TIME).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
				.format(TIME);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String reply(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><XMLDATA data=\"Info\" version=\"1.0\">" + content + "</XMLDATA>";
	}

	private static String text(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void attr(StringBuilder sb, String name, String value) {
		sb.append(' ').append(name).append("=\"").append(text(value).replace("\"", "&quot;")).append('"');
	}
}
