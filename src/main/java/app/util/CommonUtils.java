/*
 * Static helpers that turn packed server times and timestamp strings into epoch millis or display
 * text. They also validate and do arithmetic on numeric and version strings, scale numbers into
 * 万/亿 units, convert text between UTF-8 and zero-terminated UTF-16LE bytes, and build an
 * upper-case MD5 hex digest. The class holds no fields, and each call creates its own date and
 * number formatters, so no method depends on call order. Helpers feed each other: the number
 * formatters go through formatFloat, subtractDecimal uses containsNonZeroDigit, and the byte
 * decoders use clearAfterNull and swapByteOrderToString. Many methods swallow parse errors and
 * fall back to the current time, an empty string or zero.
 */
package app.util;

import com.game.net.records.SyncSettings;
import com.brilaria.config.DateTime;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Final, with only static members; callers use it through the class name.
 */
public final class CommonUtils {

	/**
	 * Unpacks SyncSettings.version into a DateTime through setFromPacked, rebuilds it as
	 * "yyyy-MM-dd HH:mm:ss" text and parses that in the JVM default time zone, returning epoch
	 * milliseconds. If the text does not parse, the stack trace is printed and the current time is
	 * returned instead.
	 */
	public static long getServerTime() {
		DateTime time = new DateTime();
		time.setFromPacked(SyncSettings.version);
		StringBuffer sb = new StringBuffer();
		sb.append(time.year).append("-").append(padTwoDigits(time.month))
				.append("-").append(padTwoDigits(time.day)).append(" ")
				.append(time.formatTime());
		Date sd;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// java.sql.Date only carries the millisecond value here, so getTime below returns the
			// same epoch value the parser produced.
			sd = toSqlDate(format.parse(sb.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			java.util.Date now = new java.util.Date();
			sd = toSqlDate(now);
		}
		return sd.getTime();
	}

	/**
	 * Same conversion as getServerTime, but for a DateTime the caller supplies, which must be
	 * non-null and is only read; a parse failure again falls back to the current time.
	 */
	public static long parseServerTime(DateTime time) {
		StringBuffer sb = new StringBuffer();
		sb.append(time.year).append("-").append(padTwoDigits(time.month))
				.append("-").append(padTwoDigits(time.day)).append(" ")
				.append(time.formatTime());
		Date sd;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			sd = toSqlDate(format.parse(sb.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			java.util.Date now = new java.util.Date();
			sd = toSqlDate(now);
		}
		return sd.getTime();
	}

	/**
	 * Left-pads the decimal text with zeros to two characters: 7 gives "07", while 12 and 123 stay
	 * as they are. A negative single digit already has two characters, so -5 stays "-5".
	 */
	public static String padTwoDigits(int orilugar) {
		String lugar1 = String.valueOf(orilugar);
		if (lugar1.length() < 2) {
			String espacios = new String();
			for (int i = 0; i < (2 - lugar1.length()); i++) {
				espacios += "0";
			}
			lugar1 = espacios + orilugar;
		}
		return lugar1;
	}

	/**
	 * Same padding for long values, e.g. 3L gives "03".
	 */
	public static String padTwoDigits(long orilugar) {
		String lugar1 = String.valueOf(orilugar);
		if (lugar1.length() < 2) {
			String espacios = new String();
			for (int i = 0; i < (2 - lugar1.length()); i++) {
				espacios += "0"; // 有几个小于2的位数,就在前面的字符串里面加几个0
			}
			lugar1 = espacios + orilugar;
		}
		return lugar1;
	}

	/**
	 * Keeps the full millisecond value, time of day included, so getTime on the result equals the
	 * input's epoch value.
	 */
	private static Date toSqlDate(java.util.Date utilDate) {
		return new Date(utilDate.getTime());
	}

	/*****************************************************************
	 * 按段比较版本号，可以防止版本两位数、三位数和四位数比较乱序 <br>
	 * 4.11.10 > 4.10.5.60
	 * 
	 * @param oldVersion
	 *            旧版本
	 * @param newVersion
	 *            新版本
	 * @return 新版本是否大于旧版本
	 *****************************************************************/
	public static boolean isVersionGreater(String oldVersion, String newVersion) {
		boolean flag = false;
		try {
			String[] oldVers = oldVersion.split("\\.");
			String[] newVers = newVersion.split("\\.");
			int ol = oldVers.length;
			int nl = newVers.length;
			// When the old version has more segments, only a strictly greater shared prefix
			// counts, so "1.2.0" against "1.2" gives false.
			if (ol > nl) {
				int r = compareVersionSegments(oldVers, newVers, nl);
				flag = r == 1;
			} else {
				int r = 0;
				r = compareVersionSegments(oldVers, newVers, ol);
				if (r == 0) {
					for (int i = ol; i < nl; i++) {
						if (Integer.parseInt(newVers[i]) > 0) {
							return true;
						}
					}
				} else if (r == 1) {
					flag = true;
				}
			}
		} catch (Exception e) {
			// A null argument or a non-numeric segment throws inside the try and gives false.
			return false;
		}
		return flag;
	}

	/**
	 * Returns 1 at the first index where the new segment is larger, -1 at the first where it is
	 * smaller, and 0 when the first count segments are all equal. With count 0 the loop never runs
	 * and the initial -1 is returned.
	 */
	private static int compareVersionSegments(String[] oldVers,
			String[] newVers, int count) {
		int ret = -1;
		for (int i = 0; i < count; i++) {
			int oi = Integer.parseInt(oldVers[i]);
			int ni = Integer.parseInt(newVers[i]);
			if (ni > oi) {
				ret = 1;
				break;
			} else if (ni != oi) {
				ret = -1;
				break;
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	/******************************************************************
	 * 验证字符串是否为有效数字
	 * 
	 * @param number
	 *            字符串
	 * @param fractionFlag
	 *            是否允许输入小数点
	 * @return 如果是数字返回true 否则返回false
	 ******************************************************************/
	public static boolean isValidNumber(String number, boolean fractionFlag) {
		// Accepts non-empty ASCII digit strings, with at most one '.' when fractionFlag is set.
		// Rejects ".", "0", a leading '.', a trailing '.', signs, spaces, and a leading zero not
		// followed by '.': "012" is false, "0.5" is true with fractionFlag and false without, and
		// "10" is true. A null string throws at length().
		boolean isNum = true;
		int len = number.length();
		if (len <= 0) {
			isNum = false;
		} else if (number.equals(".")) {
			isNum = false;
		} else if (number.equals("0")) {
			isNum = false;
		} else {
			int dotCount = 0;
			int dotIndex = -1;
			boolean firstZero = false;
			for (int i = 0; i < len; i++) {
				char c = number.charAt(i);
				if (i == 0) {
					if (c == '0') {
						firstZero = true;
					} else if (c == '.') {
						return false;
					}
				}
				// A zero may start the number only as "0." followed by fraction digits, which also
				// rejects "00".
				if (firstZero && i == 1 && c != '.') {
					return false;
				}
				if (c < '0' || c > '9') {
					if (fractionFlag && c == '.') {
						dotCount++;
						if (dotCount > 1) {
							return false;
						}
						dotIndex = i;
					} else {
						return false;
					}
				}
			}
			// A dot in the last position, as in "12.", makes the string invalid.
			if (dotIndex == len - 1) {
				isNum = false;
			}
		}
		return isNum;
	}

	/******************************************************************
	 * 判断字符传是否为正数
	 * 
	 * @param number
	 *            字符串
	 * @return 如果是正数返回true 如果是负数或0返回false
	 ******************************************************************/
	public static boolean isPositiveNumber(String number) {
		// An empty string or a lone "-" counts as zero and gives false. Any other non-numeric text
		// makes Float.parseFloat throw NumberFormatException, and null fails on the equals call.
		if (number.equals("") || "-".equals(number)) {
			number = "0";
		}
		return (Float.parseFloat(number) > 0);
	}

	/******************************************************************
	 * 将字符串数组中的数字字符串变为整数 <br>
	 * 然后与给定整数进行比较
	 * 
	 * @param modeStrArr
	 *            字符串数组
	 * @param sec
	 *            待比较的整数
	 * @return 包含返回true 否则返回false
	 ******************************************************************/
	public static boolean containsInt(String[] modeStrArr, int sec) {
		// Each element is trimmed and parsed as an int, and the first match returns true, so {"
		// 5", "10"} with 10 gives true. A non-numeric element throws NumberFormatException unless
		// a match came earlier in the array.
		boolean contains = false;
		if (modeStrArr.length != 0) {
			for (int i = 0; i < modeStrArr.length; i++) {
				int mode = Integer.parseInt(modeStrArr[i].trim());
				if (sec == mode) {
					return true;
				}
			}
		}
		return contains;
	}

	/******************************************************************
	 * 将字符串按UTF-8编码后转换成以两个0字节结尾的UTF-16LE字节数组
	 * 
	 * @param str
	 *            字符串
	 * @return 字节数组
	 ******************************************************************/
	public static byte[] encodeCompact(String str) {
		byte[] strB = toUtf8Bytes(str);
		int length = strB.length;
		// Every input byte yields at most one two-byte unit, so this size leaves room for all
		// units plus the two-byte terminator.
		byte[] dstBuf = new byte[2 * length + 4];
		int k = 0;
		int n = 0;
		byte b = 0;
		// Each pass consumes one UTF-8 sequence starting at n and always advances k by two, so
		// every sequence, skipped ones included, takes exactly one output unit.
		while (n < length) {
			if (strB[n] != 0) { // UTF-8 -> UTF-16LE
				int num;
				int r = 0;
				// Counts the leading 1 bits of the lead byte: 0 for ASCII, 2 or 3 for multibyte
				// leads, 1 for a continuation byte. For example, 0xE4 (11100100) gives num=3.
				j: for (num = 0; num < 8; num++) {
					r = (strB[n] >> (7 - num)) & 0x1;

					if (r != 1)
						break j;
				}
				// 前导1超过6个或只有1个时视为错误
				if (num > 6 || num == 1) {
					num = -1; // some error
				}
				b = (byte) num;
			} else {
				// A zero input byte takes the -1 path. Units skipped this way stay 0x0000, because
				// the new array starts zeroed.
				b = -1;
			}

			switch (b) {
			case 0:
				// An ASCII byte becomes the low byte with a zero high byte, so 'A' (0x41) is
				// written as 41 00.
				dstBuf[k] = strB[n++];
				dstBuf[k + 1] = 0;
				k += 2;
				break;
			case 1:
				dstBuf[k] = strB[n++];
				dstBuf[k + 1] = 0;
				k += 2;
				break;
			case 2:
				// For a two-byte sequence, the high output byte takes bits 4-2 of the lead byte,
				// and the low byte takes its last two bits followed by the six payload bits. For
				// U+00E9 (C3 A9), high = (0xC3>>2)&7 = 0 and low = (3<<6)|0x29 = 0xE9, written as
				// E9 00.
				dstBuf[k + 1] = (byte) ((strB[n] >> 2) & 0x7);
				dstBuf[k] = (byte) (((strB[n] & 0x3) << 6) | (strB[n + 1] & 0x3F));
				n += 2;
				k += 2;
				break;
			case 3:
				// For U+4E2D (E4 B8 AD), high = (4<<4)|((0xB8>>2)&0xF) = 0x4E and low =
				// ((0xB8&3)<<6)+(0xAD&0x3F) = 0x2D, written low byte first as 2D 4E.
				dstBuf[k + 1] = (byte) (((strB[n] & 0xF) << 4) | ((strB[n + 1] >> 2) & 0xF));
				dstBuf[k] = (byte) (((strB[n + 1] & 0x3) << 6) + (strB[n + 2] & 0x3F));
				n += 3;
				k += 2;
				break;
			case -1:
				n++;
				k += 2;
				break;
			default:
				// 4~6字节的序列跳过，不写入内容
				n += b;
				k += 2;
				break;
			}
		}
		// Two zero bytes end the data, and the copy is cut to k, so "A" encodes to 41 00 00 00.
		dstBuf[k] = 0;
		dstBuf[k + 1] = 0;
		k += 2;

		byte[] result = new byte[k];
		System.arraycopy(dstBuf, 0, result, 0, k);

		return result;
	}

	/******************************************************************
	 * 将字节数组转换成UTF-8字符串，去掉左右空格
	 * 
	 * @param cs
	 *            字节数组
	 * 
	 * @return 去除左右空格后的字符串
	 ******************************************************************/
	public static String decodeUtf8Trimmed(byte[] cs) {
		// A null array gives "". clearAfterNull zeroes the caller's array in place from its first
		// zero byte on. Those zeros decode to U+0000, which trim removes along with surrounding
		// spaces, because trim drops every char up to U+0020.
		String result = "";
		if (cs == null) {
			return result;
		} else {
			try {
				result = new String(CommonUtils.clearAfterNull(cs), "UTF-8")
						.trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/********************************
	 * 两个字符串小数相加防止精度丢失
	 * 
	 * @param first
	 *            第一个字符串
	 * @param second
	 *            第二个字符串
	 * @return 相加后字符串
	 ********************************/
	public static StringBuffer addDecimalStrings(String first, String second) {
		// Splits each string at '.', adds the integer parts as ints, and adds the overlapping
		// fraction digits as one int as wide as the shorter fraction. The rest of the longer
		// fraction is then appended unchanged. For "1.25" + "2.8" the overlap width is 1, and
		// 2+8=10 carries 1 with fraction 0. The integer part becomes 1+2+1=4 and the tail "5" is
		// appended, giving "4.05".
		StringBuffer result = new StringBuffer("");
		// A literal "0" operand returns the other string as is, without any parsing.
		if (first.equals("0")) {
			result.append(second);
		} else if (second.equals("0")) {
			result.append(first);
		} else {
			StringBuffer firstIntBuf = new StringBuffer("");
			StringBuffer fisrtDecimalBuf = new StringBuffer("");
			StringBuffer secondIntBuf = new StringBuffer("");
			StringBuffer secondDecimalBuf = new StringBuffer("");

			boolean flag = false;
			// Characters before the first '.' go to the integer buffer, and every later non-dot
			// character goes to the fraction buffer.
			for (int i = 0; i < first.length(); i++) {
				if (first.charAt(i) == '.')
					flag = true;
				if (flag == false) {
					firstIntBuf.append(first.charAt(i));
				}
				if (first.charAt(i) == '.') {
					continue;
				}
				if (flag == true) {
					fisrtDecimalBuf.append(first.charAt(i));
				}
			}
			flag = false;
			for (int i = 0; i < second.length(); i++) {
				if (second.charAt(i) == '.')
					flag = true;
				if (flag == false) {
					secondIntBuf.append(second.charAt(i));
				}
				if (second.charAt(i) == '.') {
					continue;
				}
				if (flag == true) {
					secondDecimalBuf.append(second.charAt(i));
				}
			}
			int minLenth = 0;
			int resultIntBits = 0;
			int resultDecimalBits = 0;
			int resultDecimal = 0;
			String firstBits = "";
			String secondBits = "";
			String remainderOfFirstDecimal = "";
			String remainderOfSecondDecimal = "";
			// Any parse failure, such as non-digit text or int overflow, is swallowed, and the
			// buffer is returned with whatever was appended so far.
			try {
				if (fisrtDecimalBuf.length() == 0
						|| secondDecimalBuf.length() == 0) {
				} else {
					if (fisrtDecimalBuf.length() > secondDecimalBuf.length()) {
						minLenth = secondDecimalBuf.length();
						firstBits = fisrtDecimalBuf
								.substring(0, minLenth);
						secondBits = secondDecimalBuf.toString();
					} else {
						minLenth = fisrtDecimalBuf.length();
						firstBits = fisrtDecimalBuf.toString();
						secondBits = secondDecimalBuf.substring(0,
								minLenth);
					}

					resultIntBits = Integer.parseInt(firstBits)
							+ Integer.parseInt(secondBits);
					// 小数部分相加产生进位时去掉最高位
					if (String.valueOf(resultIntBits).length() > minLenth) {
						resultDecimal = Integer.parseInt(String.valueOf(
								resultIntBits).substring(1,
								String.valueOf(resultIntBits).length()));
						resultIntBits = 1;
					} else {
						resultDecimal = resultIntBits;
						resultIntBits = 0;
					}
					resultDecimalBits = Integer.parseInt(firstIntBuf.toString())
							+ Integer.parseInt(secondIntBuf.toString())
							+ resultIntBits;
					if (fisrtDecimalBuf.length() > minLenth) {
						remainderOfFirstDecimal = fisrtDecimalBuf.substring(
								minLenth, fisrtDecimalBuf.length());
					} else {
						remainderOfFirstDecimal = "";
					}
					if (secondDecimalBuf.length() > minLenth) {
						remainderOfSecondDecimal = secondDecimalBuf.substring(
								minLenth, secondDecimalBuf.length());
					} else {
						// When the second fraction is not the longer one, the first's tail (empty
						// if the lengths match) is used, so the longer fraction's tail always ends
						// the result.
						remainderOfSecondDecimal = remainderOfFirstDecimal;
					}
					result.append(resultDecimalBits).append(".")
							.append(String.format(Locale.CHINA, "%0" + minLenth + "d", resultDecimal))
							.append(remainderOfSecondDecimal);
				}
				// Only one operand has a fraction, so one appended buffer is empty: "3" + "1.5"
				// gives 4 then ".5", i.e. "4.5".
				if ((fisrtDecimalBuf.length() == 0 && secondDecimalBuf.length() != 0)
						|| (fisrtDecimalBuf.length() != 0 && secondDecimalBuf
								.length() == 0)) {
					result.append(Integer.parseInt(firstIntBuf.toString())
							+ Integer.parseInt(secondIntBuf.toString())).append(
							".").append(fisrtDecimalBuf).append(secondDecimalBuf);
				}
				// Both operands are integers: "7" + "8" gives "15".
				if (fisrtDecimalBuf.length() == 0
						&& secondDecimalBuf.length() == 0) {
					result.append(Integer.parseInt(firstIntBuf.toString())
							+ Integer.parseInt(secondIntBuf.toString()));
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/********************************
	 * 判断字符串中是否有非零数字
	 * 
	 * @param str
	 *            字符串
	 * @return (有true 没有false)
	 ********************************/
	public static boolean containsNonZeroDigit(String str) {
		boolean has = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// ':' is the character after '9', so this matches '1' to '9' only; "000" and "" give
			// false, and "0.010" gives true.
			if (c > '0' && c < ':') {
				has = true;
				break;
			}
		}
		return has;
	}

	/* ***********************************************************************
	 * 格式化输出类型(浮点或整型)
	 * 
	 * @param ori
	 *            数值
	 * @param quotation
	 *            小数位数
	 * @param divideFlag
	 *            是否除以系数
	 * @param coef
	 *            系数
	 * @return 格式化后字符串
	 **********************************************************************/
	public static String formatLargeNumber(double ori, int quotation, boolean divideFlag,
			int coef) {
		// A zero coefficient is treated as 1, so the optional division never divides by zero.
		if (coef == 0) {
			coef = 1;
		}
		if (divideFlag) {
			ori = ori / coef;
		}
		// A magnitude of at least 1e8 is shown in 亿 (1e8) with two decimals, at least 1e5 in 万
		// (1e4) with one decimal, and anything smaller with quotation decimals. For example,
		// 123456789 gives about 1.2346, printed as "1.23亿", and 250000 gives 25, printed as
		// "25.0万".
		if (ori >= 100000000 || ori <= -100000000) {
			float tmp = (float) (ori / 10000);
			tmp = tmp / 10000;
			return formatFloat(tmp, 2) + "亿";
		} else if (ori >= 100000 || ori <= -100000) {
			float tmp = (float) (ori / 100);
			tmp = tmp / 100;
			return formatFloat(tmp, 1) + "万";
		} else {
			return formatFloat((float) ori, quotation);
		}
	}

	/********************************
	 * 涨跌符号+-空
	 * 
	 * @param ori
	 *            当前值
	 * @param cur
	 *            涨跌符号提取变量
	 * @param quotation
	 *            小数位数
	 * @return 字符串形式
	 ********************************/
	public static String formatSignedDelta(float ori, float cur, int quotation) {
		// The prefix compares ori with cur: '+' when greater, a space when equal, '-' when
		// smaller, and an ori of zero returns " -" at once. The digits come from ori, so ori=2.5,
		// cur=2 and quotation 2 give "+2.50". A quotation outside 0 to 6 leaves only the sign.
		float temp = ori;
		String result = "";
		if (temp == 0) {
			return " -";
		} else if (temp > cur) {
			result += "+";
		} else if (temp == cur) {
			result += " ";
		} else {
			result += "-";
		}
		switch (quotation) {
		case 0:
			DecimalFormat df0 = new DecimalFormat("#");
			result += df0.format(ori);
			break;
		case 1:
			DecimalFormat df1 = new DecimalFormat("#0.0");
			result += df1.format(ori);
			break;
		case 2:
			DecimalFormat df2 = new DecimalFormat("#0.00");
			result += df2.format(ori);
			break;
		case 3:
			DecimalFormat df3 = new DecimalFormat("#0.000");
			result += df3.format(ori);
			break;
		case 4:
			DecimalFormat df4 = new DecimalFormat("#0.0000");
			result += df4.format(ori);
			break;
		case 5:
			DecimalFormat df5 = new DecimalFormat("#0.00000");
			result += df5.format(ori);
			break;
		case 6:
			DecimalFormat df = new DecimalFormat("#0.000000");
			result += df.format(ori);
			break;
		default:
			break;
		}
		return result;
	}

	/********************************
	 * 数字保留小数位数
	 * 
	 * @param val
	 *            当前值
	 * @param quotation
	 *            小数位数
	 * @return 字符串形式
	 ********************************/
	public static String formatFloat(float val, int quotation) {
		// Rounds with DecimalFormat's default HALF_EVEN mode to quotation fraction digits, from 0
		// to 6; the "#0." patterns keep a leading zero, so 0.5f with 2 gives "0.50". Any other
		// quotation returns "". The separators follow the default locale.
		String result = "";
		switch (quotation) {
		case 0:
			DecimalFormat df0 = new DecimalFormat("#");
			float f0 = val;
			result += df0.format(f0);
			break;
		case 1:
			DecimalFormat df1 = new DecimalFormat("#0.0");
			float f1 = val;
			result += df1.format(f1);
			break;
		case 2:
			DecimalFormat df2 = new DecimalFormat("#0.00");
			float f2 = val;
			result += df2.format(f2);
			break;
		case 3:
			DecimalFormat df3 = new DecimalFormat("#0.000");
			float f3 = val;
			result += df3.format(f3);
			break;
		case 4:
			DecimalFormat df4 = new DecimalFormat("#0.0000");
			float f4 = val;
			result += df4.format(f4);
			break;
		case 5:
			DecimalFormat df5 = new DecimalFormat("#0.00000");
			float f5 = val;
			result += df5.format(f5);
			break;
		case 6:
			DecimalFormat df = new DecimalFormat("#0.000000");
			float f = val;
			result += df.format(f);
			break;
		default:
			break;
		}
		return result;
	}

	/*************************************************
	 * 将字符串形式的小数做减法，防止浮点型精度丢失
	 * 
	 * @param minuend
	 *            被减数
	 * @param subtrahend
	 *            减数
	 * @return 相减后的字符串，小数部分全为0时去掉小数部分
	 *************************************************/
	public static String subtractDecimal(String minuend, float subtrahend) {
		BigDecimal bigMinuend = new BigDecimal(minuend);
		// Float.toString hands BigDecimal the float's short decimal text (0.1f becomes "0.1")
		// rather than its full binary expansion.
		BigDecimal bigSubtrahend = new BigDecimal(Float.toString(subtrahend));
		// toPlainString keeps the result free of exponent notation.
		String result = new StringBuffer(bigMinuend.subtract(bigSubtrahend).toPlainString()).toString();
		boolean valueFlag = false;
		int len = result.length();
		int dotLocation = -1;
		String tmp = "";
		for (int i = 0; i < len; i++) {
			char c = result.charAt(i);
			if (c == '.') {
				valueFlag = true;
				dotLocation = i;
				break ;
			}
		}
		if (valueFlag == false) {
			return result;
		} else {
			tmp = result.substring(dotLocation + 1, len);
			// An all-zero fraction is cut off: "5.50" minus 0.5 gives 5.00, returned as "5", while
			// "5.75" minus 0.5 stays "5.25". A non-numeric minuend already threw
			// NumberFormatException in the BigDecimal constructor.
			if (!containsNonZeroDigit(tmp)) {
				result = new StringBuffer(bigMinuend.subtract(bigSubtrahend).toPlainString()).toString();
				result = result.substring(0,dotLocation);
			} else {
				result = new StringBuffer(bigMinuend.subtract(bigSubtrahend).toPlainString()).toString();
			}
		}
		return result;
	}

	/*********************************************
	 * 让字节数组大小端对调，再转换成字符串
	 * 
	 * @param cs
	 *            字节数组
	 * @return 错误返回空
	 *********************************************/
	public static String swapByteOrderToString(byte[] cs) {
		// A null array gives "", and an odd length throws IllegalArgumentException before anything
		// is read.
		if (cs == null)
			return "";
		int i = cs.length;
		if (i % 2 != 0)
			throw new IllegalArgumentException();
		DataInputStream dataIn = null;
		ByteArrayInputStream byteIn = null;
		try {
			byteIn = new ByteArrayInputStream(cs);
			dataIn = new DataInputStream(byteIn);
			char[] cc = new char[i / 2];
			char currentChar;
			int j;
			// readChar reads each pair big-endian and the pair is then byte-swapped, so the bytes
			// are read as UTF-16LE: 41 00 reads as 0x4100, which swaps to 'A'.
			for (j = 0; j < cc.length; j++) {
				char c = dataIn.readChar();
				// Decoding stops at the first zero unit, and only the j characters before it form
				// the string.
				if (c == 0)
					break;
				else {
					currentChar = c;
					// The char casts drop the bits shifted past 16, which leaves exactly the two
					// bytes exchanged.
					cc[j] = (char) (((char) (currentChar >>> 8)) | ((char) (currentChar << 8)));
				}
			}
			return new String(cc, 0, j).toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (byteIn != null)
					byteIn.close();
				if (dataIn != null)
					dataIn.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		// Reached only after a read error, once the streams are closed.
		return null;
	}

	/***************************************************************************
	 * 将字符串按UTF-8编码转换成字节数组
	 * 
	 * @param cs
	 *            字符串
	 * @return 字节数组，编码不支持时返回null
	 **************************************************************************/
	public static byte[] toUtf8Bytes(String cs) {
		byte[] cb3 = null;
		try {
			// A null string throws NullPointerException here, which is not caught.
			cb3 = cs.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cb3;
	}

	/***************************************************************************
	 * 将字节数组转换成字符串
	 * 
	 * @param b
	 *            字节数组
	 * @return 字符串
	 ***************************************************************************/
	public static String bytesToString(byte[] b) {
		String result = "";
		// Decodes with the platform default charset, unlike decodeUtf8Trimmed, and keeps zero
		// bytes and whitespace.
		result = new String(b);
		return result;
	}

	/***************************************************************************
	 * 格式化日期(月/日 时:分)
	 * 
	 * @param src
	 *            传入的时间格式为"yyyy-MM-dd HH:mm:ss"
	 * @return 01/02 00:02
	 ***************************************************************************/
	public static String formatMonthDayHourMinute(String src) {
		String result = "";
		try {
			// Takes fixed character positions: month at 5-6, day at 8-9 and hour:minute at 11-15.
			// Input shorter than 16 characters, or null, gives "" because the exception is
			// swallowed.
			result = src.substring(5, 7) + "/" + src.substring(8, 10) + " "
					+ src.substring(11, 16);
		} catch (Exception e) {
		}
		return result;
	}

	/***************************************************************************
	 * 格式化日期(月/日)
	 * 
	 * @param src
	 *            传入的时间格式为"yyyy-MM-dd HH:mm:ss"
	 * @return 01/02
	 ***************************************************************************/
	public static String formatMonthDay(String src) {
		String result = "";
		try {
			// Uses positions 5-6 and 8-9; input shorter than 10 characters or null gives "".
			result = src.substring(5, 7) + "/" + src.substring(8, 10);
		} catch (Exception e) {
		}
		return result;
	}

	/***************************************************************************
	 * 截取时间(时分)
	 * 
	 * @param src
	 *            传入的时间格式为"yyyy-MM-dd HH:mm:ss"
	 * @return 00:02
	 ***************************************************************************/
	public static String extractHourMinute(String src) {
		String result = "";
		try {
			// Positions 11-15 hold "HH:mm"; shorter or null input gives "".
			result = src.substring(11, 16);
		} catch (Exception e) {
		}
		return result;
	}

	/***************************************************************************
	 * 格式化时间，将GMT时间转为本地时区时间
	 * 
	 * @param time
	 *            传入的时间格式为"yyyy-MM-dd HH:mm:ss"
	 * @return 本地时区的"yyyy-MM-dd HH:mm:ss"格式时间
	 ***************************************************************************/
	public static String reformatTimestamp(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// The text is parsed as GMT and printed in the JVM default zone, so in a UTC+8 zone a time
		// of 00:00:00 comes out as 08:00:00 on the same day. Unparseable input prints the current
		// local time.
		return format.format(parseGmtTimestamp(time));
	}

	/***************************************************************************
	 * 将格林尼治时间转化为日期格式time
	 * 
	 * @param time
	 *            GMT时间字符串，格式为"yyyy-MM-dd HH:mm:ss"
	 * @return 包含修改时区后的时间，解析失败返回当前时间
	 ***************************************************************************/
	public static java.util.Date parseGmtTimestamp(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// This Date, created before parsing, is what a caught ParseException leaves in place, so
		// bad input yields the current instant, never null.
		java.util.Date time1 = new java.util.Date();
		try {
			time1 = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}

	/***************************************************************************
	 * 判断小数点后是否不超过4位
	 * 
	 * @param str
	 *            需要验证的小数
	 * @return 是否符合要求
	 ***************************************************************************/
	public static boolean hasAtMostFourDecimals(String str) {
		// Counts the characters after the first '.': "1.2345" has 4 and passes, "1.23456" fails,
		// and text without a dot passes.
		if (str.contains(".") == false) {
			return true;
		}
		return (str.length() - 1 - str.indexOf(".") <= 4);
	}

	/***************************************************************************
	 * MD5加密，加密方式为(“(用户密码+密钥+用户密码)"得到小写md5加密字串),加密完成后的密文转成大写.
	 * 
	 * @param origString
	 *            加密的字符串
	 * @return 加密后的字符串
	 ***************************************************************************/
	public static String md5SaltedUpper(String origString) {
		// The digest input is the original text twice, joined by the fixed middle text and wrapped
		// in parentheses, and it is hashed as UTF-8 bytes.
		String content = "(" + origString + "+SALT_PLACEHOLDER+" + origString + ")";
		java.security.MessageDigest mdInst = null;
		try {
			// 获得MD5摘要算法的MessageDigest对象
			mdInst = java.security.MessageDigest.getInstance("MD5");
			// 重置摘要
			mdInst.reset();
			mdInst.update(content.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// If MD5 is unavailable, the whole JVM exits with status -1.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] md = mdInst.digest();
		StringBuffer sb = new StringBuffer();
		// Each byte becomes two lower-case hex digits, with a leading '0' for single digits (0x0A
		// gives "0a"). That makes 32 characters, which are then upper-cased.
		for (int i = 0; i < md.length; i++) {
			if (Integer.toHexString(0xFF & md[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & md[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & md[i]));
			}
		}
		return sb.toString().toUpperCase(Locale.CHINA);
	}

	/**************************************************
	 * 将合约类型末尾的汉字数字转化为数字
	 * 
	 * @param str
	 *            合约类型
	 * @return 后面带数字的合约
	 **************************************************/
	public static String convertChineseNumeralSuffix(String str) {
		// Replaces one trailing Chinese numeral with its value minus one: 一 becomes 0, 五 becomes
		// 4, 十 becomes 9. Only the last character is checked, and strings without such an ending
		// come back unchanged.
		if (str.endsWith("一")) {
			str = str.substring(0, str.length() - 1) + "0";
		} else if (str.endsWith("二")) {
			str = str.substring(0, str.length() - 1) + "1";
		} else if (str.endsWith("三")) {
			str = str.substring(0, str.length() - 1) + "2";
		} else if (str.endsWith("四")) {
			str = str.substring(0, str.length() - 1) + "3";
		} else if (str.endsWith("五")) {
			str = str.substring(0, str.length() - 1) + "4";
		} else if (str.endsWith("六")) {
			str = str.substring(0, str.length() - 1) + "5";
		} else if (str.endsWith("七")) {
			str = str.substring(0, str.length() - 1) + "6";
		} else if (str.endsWith("八")) {
			str = str.substring(0, str.length() - 1) + "7";
		} else if (str.endsWith("九")) {
			str = str.substring(0, str.length() - 1) + "8";
		} else if (str.endsWith("十")) {
			str = str.substring(0, str.length() - 1) + "9";
		}
		return str;
	}

	/***************************************************************************
	 * 如果字符串以“#”开头，把开头的"#"去除
	 * #月均成交 #转为月均成交
	 * 
	 * @param str
	 *            源字符串
	 * @return 返回去除#后的字符串
	 ***************************************************************************/
	public static String stripLeadingHash(String str) {
		// Removes a single '#', so "##a" gives "#a".
		if (str.startsWith("#")) {
			return str.substring(1);
		}
		return str;
	}

	/***************************************************************************
	 * 将字符串转换为保留4位小数的double
	 * 
	 * @param str
	 *            源字符串
	 * @return 转换后的值，为空或出错时返回0
	 ***************************************************************************/
	public static double parseFourDecimals(String str) {
		if (str != null && !"".equals(str.trim())) {
			try {
				// Rounds by parsing, narrowing to float, formatting with four decimals and parsing
				// that text back: "3.14159" becomes "3.1416", then 3.1416. Any failure prints the
				// trace and gives 0.0.
				return Double.parseDouble(formatFloat(
						(float) Double.parseDouble(str), 4));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0.0;
	}

	/***************************************************************************
	 * 计算从今天到给定日期的天数
	 * 
	 * @param date
	 *            格式为yyyyMMdd的日期
	 * @return 天数字符串，解析失败返回空字符串
	 ***************************************************************************/
	public static String daysUntil(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String result = "";
		try {
			java.util.Date target = format.parse(date);
			java.util.Date now = new java.util.Date();
			GregorianCalendar targetCal = new GregorianCalendar();
			GregorianCalendar nowCal = new GregorianCalendar();
			targetCal.setTime(target);
			nowCal.setTime(now);
			// The target parses to local midnight while now keeps the time of day, so the
			// difference is rarely whole days. Integer division truncates toward zero and one is
			// added: at noon, tomorrow is 12 hours away and gives "1", and today (-12 hours) also
			// gives "1". Unparseable text gives "".
			long diff = targetCal.getTimeInMillis() - nowCal.getTimeInMillis();
			result = String.valueOf(diff / 86400000L + 1L);
		} catch (ParseException e) {
		}
		return result;
	}

	/***************************************************************************
	 * 去除头部时间格式
	 * 
	 * @param tips
	 *            源字符串
	 * @return 返回去除首部时间格式的字符串
	 ***************************************************************************/
	public static String stripTimestampPrefix(String tips) {
		try {
			// Matches a dash, then a date of 1-4, 1-2 and 1-2 digits separated by '-', '/' or '|',
			// a space, an h:mm time, another dash and whitespace.
			Matcher m = Pattern.compile(
					"(\\-\\d{1,4}[-|\\/]\\d{1,2}[-|\\/]\\d{1,2} \\d{1,2}:\\d{1,2}\\-\\s+)",
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(tips);
			List<String> groups = Collections.emptyList();
			if (m.find() && m.groupCount() > 0) {
				groups = new ArrayList<String>();
				for (int i = 1; i <= m.groupCount(); i++)
					groups.add(m.group(i));
			}
			// replace removes every occurrence of the first matched text. With no match, "" is
			// replaced by "" and tips is unchanged; null input throws inside the try and null is
			// returned.
			tips = tips.replace(groups.size() > 0 ? groups.get(0) : "", "");
		} catch (Exception e) {
		}
		return tips;
	}

	/***************************************************************************
	 * "12小时前", "5分钟前", "刚刚"，超过一天显示日期.
	 * 
	 * @param datestr
	 *            格式为yyyy-MM-dd HH:mm:ss的时间
	 * @return 返回字符串处理
	 ***************************************************************************/
	public static String formatRelativeTime(String datestr) {
		long ts = new java.util.Date().getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		java.util.Date d1 = new java.util.Date();
		try {
			d1 = format.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, d1 is a Date taken just after ts, so the gap is about zero seconds
		// and formatTime returns "刚刚".
		long d1ts = d1.getTime();
		return formatTime((int) ((ts - d1ts) / 1000), datestr);
	}

	/**************************************************
	 * 秒数转为小时、分钟
	 * 
	 * @param seconds
	 *            相差的秒数
	 * @param date
	 *            格式为：yyyy-MM-dd HH:mm:ss 的日期，超过一天时截取前十位
	 * @return 日期/xx小时前/xx分钟前/刚刚
	 **************************************************/
	private static String formatTime(int seconds, String date) {
		// The thresholds are strict: exactly 86400 seconds still gives "24小时前", 3600 gives
		// "60分钟前", and 60 gives "刚刚". More than a day returns the first ten characters, the date
		// part. Negative gaps fall through to "刚刚".
		if (seconds > 86400)
			return date.substring(0, 10);// 超过一天显示日期
		else if (seconds > 3600)
			return (int) (seconds / 3600) + "小时前";
		else if (seconds > 60)
			return (int) (seconds / 60) + "分钟前";
		else
			return "刚刚";
	}

	/***************************************
	 * 格式化日期为中文形式
	 * 
	 * @param date
	 *            格式为yyyy-MM-dd的日期
	 * @return 格式化后形式为"yyyy年MM月dd日"
	 ***************************************/
	public static String formatChineseDate(String date) {
		// Reparses yyyy-MM-dd text and prints it with 年, 月 and 日 markers, keeping two-digit month
		// and day, e.g. month 1 day 2 as 01月02日.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		java.util.Date sss = null;
		try {
			sss = sf.parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return format.format(sss);
	}

	/***************************************************
	 * 判断字符串是否为空
	 * 
	 * @param theString
	 *            待判断字符串
	 * @return true为空
	 ***************************************************/
	public static boolean isBlank(String theString) {
		// Strings holding only whitespace count as blank, because trim strips every char up to
		// U+0020.
		return theString == null || "".equals(theString.trim());
	}

	/******************************************************************
	 * 判断字符串中是否全部都是数字字符
	 * 
	 * @param str
	 *            判断的字符串
	 * @return 如果全部都是数字字符，返回true否则返回false
	 ******************************************************************/
	public static boolean isDigitsOnly(String str) {
		// Only ASCII '0' to '9' count: an empty string gives false, "007" gives true, and "-1" and
		// "1.0" give false. A null string throws NullPointerException.
		int len = str.length();
		boolean isNum = false;
		char c;
		if (len != 0) {
			for (int i = 0; i < len; i++) {
				c = str.charAt(i);
				if (c < '0' || c > '9') {
					return false;
				}
			}
			isNum = true;
		}
		return isNum;
	}

	/***************************************************
	 * 将字节数组中0字节之后的元素变为0
	 * 
	 * @param b
	 *            字节数组
	 * @return 返回修改后的字节数组
	 ***************************************************/
	public static byte[] clearAfterNull(byte[] b) {
		// Changes the given array in place and returns the same reference, so {65,0,66} becomes
		// {65,0,0}.
		int num = b.length;
		boolean containNull = false;
		for (int i = 0; i < num; i++) {
			// 遍历首个空字节出现的位置
			if (b[i] == 0)
				containNull = true;
			if (containNull)
				b[i] = 0;
		}
		return b;
	}

	/**
	 * Turns a UTF-16LE byte array ended by two zero bytes back into a string, the reverse of
	 * encodeCompact(String); null gives "".
	 */
	public static String encodeCompact(byte[] cs) {
		// A null from a read error becomes "", while an odd length still throws
		// IllegalArgumentException.
		String s = swapByteOrderToString(cs);
		return s == null ? "" : s;
	}
}
