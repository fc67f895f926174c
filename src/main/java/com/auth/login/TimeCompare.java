package com.auth.login;

import app.util.CommonUtils;
import com.brilaria.config.DateTime;

final class TimeCompare {

	/**
	 * 时间大小的比较
	 * @param int time1
	 * @param int time2
	 * @return int
	 * time1==time2 返回0
	 * time1＞time2 返回-1
	 */
	public static int compareTimes(int time1,int time2){
		int result = 0;
		long l1 = toMillis(time1);
		long l2 = toMillis(time2);
		
		if(l1 == l2){
			result = 0;
		}else{
			result = (l1 > l2) ? -1 : 1;
		}
		
		return result;
	}
	
	/**
	 * 把int暂存时间转换成long值时间
	 */
	private static long toMillis(int time){
		
		DateTime dt = new DateTime();
		dt.setFromPacked(time);
		
		return CommonUtils.parseGmtTimestamp(dt.formatDateTime()).getTime();
		
	}
	
}
