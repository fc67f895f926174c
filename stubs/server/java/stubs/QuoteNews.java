/*
 * Stand-in for the quote server (which can't be had here): its news and F10 part (commands 1001,
 * 1002 and the 1150 error). Requests and replies are UTF-16LE texts of fields ended by 0x01.
 * A request is: type, 0, 0, the column names, their values (NewsManager). A reply is the table
 * layout of com.grid.packet.RecordSet: table count, then per table: columns, rows, column names,
 * values row by row. Categories, articles and F10 texts come from a plain text file (see
 * quote-news.txt); info index 50 lists the categories, a category's index pages its articles
 * (newest first), an article's or F10 text's index gives its text.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** News categories, articles and F10 texts, and the answers to the news requests. */
final class QuoteNews {
	/** Info index of the category list (SymbolNewsPanel). */
	static final int CATEGORIES = 50;
	/** F10 texts get info indexes from here on. */
	private static final int F10_BASE = 9000;
	private static final String EPOCH = "1970-01-01 00:00:00";

	private record Item(int id, int category, String time, List<String> codes, String title, StringBuilder body) {
	}

	private final Map<Integer, String> categories = new LinkedHashMap<>();
	private final List<Item> articles = new ArrayList<>();
	private final Map<String, Item> f10 = new HashMap<>();

	/**
	 * Lines: "@category id name", "@article id category time codes title" (codes comma-separated
	 * contract or product codes, "-" for none) and "@f10 code title", tab-separated; the lines up
	 * to the next @ line are the text. # lines are comments.
	 */
	QuoteNews(File file) throws IOException {
		Item item = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			if (f[0].equals("@category")) {
				categories.put(Integer.parseInt(f[1]), f[2]);
				item = null;
			} else if (f[0].equals("@article")) {
				item = new Item(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3],
						f[4].equals("-") ? List.of() : List.of(f[4].toLowerCase(Locale.ROOT).split(",")), f[5], new StringBuilder());
				articles.add(item);
			} else if (f[0].equals("@f10")) {
				item = new Item(F10_BASE + f10.size(), 0, EPOCH, List.of(f[1].toLowerCase(Locale.ROOT)), f[2], new StringBuilder());
				f10.put(f[1].toLowerCase(Locale.ROOT), item);
			} else if (item != null) {
				item.body().append(item.body().length() > 0 ? "\r\n" : "").append(line.replace('\u0001', ' '));
			}
		}
		articles.sort(Comparator.comparing(Item::time).reversed());
	}

	/** The answer {command, tag, text} to a news request, or a 1150 error. */
	Object[] answer(int command, int tag, String request) {
		String[] f = request.split("\u0001", -1);
		Map<String, String> fields = new HashMap<>();
		int names = 3;
		while (names < f.length && f[names].matches("[A-Za-z]+") && !f[names].isEmpty())
			names++;
		for (int i = 3; i < names && names + i - 3 < f.length; i++)
			fields.put(f[i], f[names + i - 3]);
		if (fields.isEmpty())
			return new Object[] { 1150, tag, tables(new String[] { "ErrMsg" }, new String[] { "请求格式错误" }) };
		if (command == 1002)
			return new Object[] { 1002, tag, stockNews(fields.getOrDefault("Code", "")) };
		int index = parse(fields.get("InfoIndex"));
		if (fields.containsKey("Code")) {
			Item text = f10For(fields.get("Code"));
			return new Object[] { 1001, tag, text == null
					? tables(new String[] { "InfoIndex", "ChildDataType", "Content" }, new String[] { "0", "0", "暂无该合约的F10资料。" })
					: tables(new String[] { "InfoIndex", "ChildDataType", "Content" }, new String[] { "" + text.id(), "2", text.title() }) };
		}
		return new Object[] { 1001, tag, list(index, parse(fields.get("BeginPos")), parse(fields.get("Count")),
				fields.containsKey("ConLen") ? parse(fields.get("ConLen")) : 80) };
	}

	private static int parse(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private Item f10For(String code) {
		String c = code.trim().toLowerCase(Locale.ROOT);
		Item item = f10.get(c);
		return item != null ? item : f10.get(c.replaceAll("[0-9].*$", ""));
	}

	private Item byId(int id) {
		for (Item a : articles)
			if (a.id() == id)
				return a;
		for (Item a : f10.values())
			if (a.id() == id)
				return a;
		return null;
	}

	/** Category list, a category's page of articles, or one text (DataType 2). */
	private String list(int index, int begin, int count, int summaryLength) {
		List<String[]> rows = new ArrayList<>();
		int total;
		if (index == CATEGORIES) {
			for (Map.Entry<Integer, String> e : categories.entrySet())
				rows.add(new String[] { "" + e.getKey(), "1", "0", "1", e.getValue(), EPOCH, e.getValue() });
			total = rows.size();
		} else if (categories.containsKey(index)) {
			List<Item> in = articles.stream().filter(a -> a.category() == index).toList();
			total = in.size();
			for (int i = Math.max(begin, 0); i < in.size() && rows.size() < Math.max(count, 1); i++) {
				Item a = in.get(i);
				String text = a.body().toString();
				rows.add(new String[] { "" + a.id(), "1", "" + index, "0", a.title(), a.time(),
						text.substring(0, Math.min(text.length(), Math.max(summaryLength, 1))) });
			}
		} else {
			Item a = byId(index);
			total = a == null ? 0 : 1;
			if (a != null)
				rows.add(new String[] { "" + a.id(), "2", "" + a.category(), "0", a.title() + "\r\n" + a.body(), a.time(), a.title() });
		}
		StringBuilder sb = new StringBuilder("2\u0001");
		table(sb, new String[] { "InfoIndex", "BeginPos", "TotalCount" }, List.<String[]>of(new String[] { "" + index, "" + begin, "" + total }));
		table(sb, new String[] { "InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime", "MinContent" }, rows);
		return sb.toString();
	}

	/** The newest article about a contract (its code or its product's). */
	private String stockNews(String code) {
		String c = code.trim().toLowerCase(Locale.ROOT), product = c.replaceAll("[0-9].*$", "");
		for (Item a : articles)
			if (a.codes().contains(c) || a.codes().contains(product))
				return tables(new String[] { "InfoIndex", "Content", "Code" }, new String[] { "" + a.id(), a.title(), code.trim() });
		return tables(new String[] { "InfoIndex", "Content", "Code" }, new String[] { "0", "", code.trim() });
	}

	private static String tables(String[] columns, String[] row) {
		StringBuilder sb = new StringBuilder("1\u0001");
		table(sb, columns, List.<String[]>of(row));
		return sb.toString();
	}

	private static void table(StringBuilder sb, String[] columns, List<String[]> rows) {
		sb.append(columns.length).append('\u0001').append(rows.size()).append('\u0001');
		for (String c : columns)
			sb.append(c).append('\u0001');
		for (String[] r : rows)
			for (String v : r)
				sb.append(v.replace('\u0001', ' ')).append('\u0001');
	}
}
