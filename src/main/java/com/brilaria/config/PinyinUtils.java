package com.brilaria.config;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具: spelling of Chinese text in lowercase toneless pinyin (first reading of each
 * character), its initials, and matching of typed letters against a name's spelling. Characters
 * that are not Chinese stand for themselves, lowercased.
 */
public final class PinyinUtils {
	/**
	 * Index of the last character consumed by the latest successful matchSpelling, -1 when unset.
	 */
	public static int matchIndex = -1;

	/** Position given to entries that match only by their initials. */
	public static int defaultIndex = 0;

	/**
	 * Shared by every call and set up in the static block before first use.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so typed letters can match it.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private PinyinUtils() {
	}

	private static boolean isChineseChar(char c) {
		// Covers only the range U+4E00 to U+9FA5; Han characters outside it are spelled as
		// themselves.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** Pinyin of one character, or the character itself lowercased. */
	private static String spell(char c) {
		if (isChineseChar(c)) {
			try {
				// For a character with several readings, the first is used; null comes back when a
				// character has none.
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				if (readings != null && readings.length > 0) {
					return readings[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
		}
		// Also reached when no reading is found.
		return String.valueOf(Character.toLowerCase(c));
	}

	/** Whether the text holds a Chinese character. */
	public static boolean isChinese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (isChineseChar(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Full pinyin of the text, e.g. "中国" gives "zhongguo". */
	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				sb.append(spell(text.charAt(i)));
			}
		}
		return sb.toString();
	}

	/** First letter of each character's pinyin, e.g. "中国a" gives "zga". */
	public static String getInitials(String text) {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// Takes the first letter of each spelling; for example, "zhong" gives z.
				sb.append(spell(text.charAt(i)).charAt(0));
			}
		}
		return sb.toString();
	}

	/** The spelling of each character of the text, one row per character. */
	public static char[][] toSpelling(String text) {
		if (text == null) {
			// Empty text also gives an empty array.
			return new char[0][];
		}
		char[][] rows = new char[text.length()][];
		for (int i = 0; i < text.length(); i++) {
			rows[i] = spell(text.charAt(i)).toCharArray();
		}
		return rows;
	}

	/**
	 * Whether key[keyPos..] matches the characters from charPos on, each character taking a
	 * leading part (at least its initial) of its spelling, e.g. "zhg" and "zg" both match "中国".
	 * On success matchIndex is the index of the last character used.
	 */
	public static boolean matchSpelling(char[] key, int keyPos, int charPos, char[][] spelling) {
		// The key is used up, so matchIndex is the last character consumed: -1 when the key was
		// empty from the start.
		if (keyPos >= key.length) {
			matchIndex = charPos - 1;
			return true;
		}
		// A key that needs more characters than the name has fails here.
		if (spelling == null || charPos >= spelling.length || spelling[charPos] == null) {
			return false;
		}
		char[] letters = spelling[charPos];
		// n counts the letters taken from this character's spelling, and each longer prefix is
		// tried before giving up. For example, with "zhg" against [zhong, guo], "z" leaves "hg",
		// which fails on guo; "zh" leaves "g", which matches, and matchIndex becomes 1.
		for (int n = 0; n < letters.length && keyPos + n < key.length
				&& Character.toLowerCase(key[keyPos + n]) == letters[n]; n++) {
			if (matchSpelling(key, keyPos + n + 1, charPos + 1, spelling)) {
				return true;
			}
		}
		return false;
	}
}
