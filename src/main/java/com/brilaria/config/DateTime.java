/*
 * Holds a date and time as separate fields, fills them from a packed value, and builds text or
 * packed ints back from them. In the packed layout, bits 0-5 hold the second, 6-11 the minute,
 * 12-16 the hour, 17-21 the day, 22-25 the month, and 26-31 the years after 1980.
 */
package com.brilaria.config;

import com.game.net.records.SyncSettings;

public final class DateTime {
	/*
	 * 
	 * 
	 * TIME:
	 * 
	 * 6: second 6: minute 5: hour
	 * 
	 * 
	 * DATE:
	 * 
	 * 5: day 4: month 6: year (1980+x)
	 * 
	 * + time
	 */

	public int minute;
	public int second;
	public int year;
	public int month;
	public int day;
	public int hour;


	/**
	 * Left-pads with zeros to the given number of characters, and longer strings pass through:
	 * padNumber(7, 2) is "07" and padNumber(123, 2) is "123". A minus sign counts toward the
	 * length.
	 */
	public static String padNumber(int value,int digits) {
		String str = String.valueOf(value);
		int length = str.length();
		if (length < digits) {
			StringBuilder ret = new StringBuilder();

			for (int i = 0; i< digits - length; ++i) {
				ret.append("0");
			}

			ret.append(str);
			return ret.toString();
		} 
		return str;

	}
	
	/**
	 * 格式化日期显示 yyyy/MM/dd
	 * 
	 * @return
	 */
	public final  String formatDate(boolean addYear) {
		StringBuffer stringbuffer = new StringBuffer();
		if(addYear) {
			stringbuffer.append(padNumber(this.year,4)).append("/");
		}
		stringbuffer.append(padNumber(this.month,2)).append("/")
				.append(padNumber(this.day,2));

		return stringbuffer.toString();
	}

	public final void loadFromNow() {
		// Treats SyncSettings.version as a packed date-time in the layout above.
		long nowPacked = SyncSettings.version;
		setFromPacked(nowPacked);
	}

	/**
	 * @param packedDateTime
	 */
	public final void setFromPacked(long packedDateTime) {
		// Example: 4161 decodes to second 1, minute 1 and hour 1, since 4161 = 1 + 1·64 + 1·4096.
		this.second = (int) packedDateTime & 63;
		this.minute = (int) (packedDateTime >> 6) & 63;
		this.hour = (int) (packedDateTime >> 12) & 31;
		this.day = (int) ((packedDateTime >> 17) & 31);
		this.month = (int) ((packedDateTime >> 22) & 15);
		this.year = (int) ((packedDateTime >> 26) & 63);
		this.year += 1980;
	}

	/**
	 * Builds the date bits of the packed layout with every time bit zero. A year offset of 32 or
	 * more sets the sign bit, and the int goes negative.
	 */
	public final int toPackedDate() {
		int date = year-1980;
		date = date << 4;
		date |= month;
		date = date << 5;
		date |= day;
		date = date << 17;
		return date;
	}

	/**
	 * Uses the same layout with hour and minute filled in; the final shift leaves the second bits
	 * zero, so seconds are dropped.
	 */
	public final int toPackedDateTime() {
		int date = year-1980;
		date = date << 4;
		date |= month;
		date = date << 5;
		date |= day;
		date = date << 5;
		date |= hour;
		date = date << 6;
		date |= minute;
		date = date << 6;
		return date;
	}
	public final String formatTime() {
		StringBuffer buffer = new StringBuffer();
		// Shifts the stored hour by 8 and wraps, so hour 20 prints as 04; formatDateTime prints
		// the hour unshifted.
		int hour_real = ((this.hour+8+24)%24);
		
		return buffer.append(padNumber(hour_real, 2))
				.append(":")
				.append(padNumber(this.minute, 2))
				.append(":").append(padNumber(this.second, 2)).toString();
	}

	/**
	 * 格式化时间显示 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public final String formatDateTime() {
		// The year is printed without padding.
		StringBuilder stringbuffer = new StringBuilder(String.valueOf(this.year));
		stringbuffer
				.append("-")
				.append(padNumber(this.month,2))
				.append("-")
				.append(padNumber(this.day,2))
				.append(" ")
				.append(padNumber(this.hour,2))
				.append(":")
				.append(padNumber(this.minute,2)).append(":")
				.append(padNumber(this.second,2));

		return stringbuffer.toString();
	}


	public final void clearTime() {
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
	}
	
	@Override
	public final String toString(){
		
		return formatDateTime();
	}
}
