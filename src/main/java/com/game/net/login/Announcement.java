/*
 * Holds one announcement as four strings, with start and end times kept as text in the yyyy-MM-dd
 * HH:mm:ss pattern. parseTime turns that text into epoch milliseconds, isActive compares the
 * present moment with endTime through it, and toString renders three labelled lines, each ending
 * in CRLF.
 */
package com.game.net.login;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Announcement {
    public String content;
    public String title;
    public String startTime;
    public String endTime;

    public Announcement() {
        this.title = "";
        this.content = "";
        this.startTime = "2014-08-29 15:27:38";
        this.endTime = "2114-08-29 15:27:38";
    }

    public Announcement(String paramString1, String paramString2, String paramString3, String paramString4){
        this.title = paramString1;
        this.content = paramString2;
        this.startTime = paramString3;
        this.endTime = paramString4;
    }

    /**
     * If the text does not parse, the stack trace is printed and 0 is returned. A null argument
     * also ends in the catch and returns 0.
     */
    public static long parseTime(String paramString) {
        try  {
            long l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(paramString).getTime();
            return l;
        } catch (Exception localException) {
            localException.printStackTrace();

        }
        return 0L;
    }

    /** 当前时间是否已晚于结束时间 */
    public final boolean isActive() {
        // Now is formatted and then reparsed, which drops milliseconds, so both sides are compared
        // to the second. The result is also true when endTime fails to parse, because endTime then
        // counts as 0.
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return parseTime(str) > parseTime(this.endTime);
    }

    @Override
    public final String toString() {
        StringBuilder localStringBuilder = new StringBuilder();

        localStringBuilder.append("时间：").append(this.startTime);
        localStringBuilder.append(" ~ ").append(this.endTime).append("\r\n");
        localStringBuilder.append("标题：").append(this.title).append("\r\n");
        localStringBuilder.append("公告内容：").append(this.content).append("\r\n");
        return localStringBuilder.toString();
    }
}
