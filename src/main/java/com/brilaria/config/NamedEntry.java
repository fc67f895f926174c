package com.brilaria.config;

/**
 * A searchable entry: its display name with the name's pinyin, pinyin initials and per-character
 * pinyin matrix, which the search filters and ItemComparator match and sort on.
 */
public class NamedEntry {
	public String name;
	public String py;
	public String initials;
	/**
	 * One row per character, as PinyinUtils.toSpelling builds it; the no-arg constructor leaves
	 * every field null.
	 */
	public char[][] chars;

	public NamedEntry() {
	}

	public NamedEntry(String name, String py, String initials, char[][] chars) {
		this.name = name;
		this.py = py;
		this.initials = initials;
		this.chars = chars;
	}
}
