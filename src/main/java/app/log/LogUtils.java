/*
 * Helpers for the logging classes: today's date string, used for folder names and day rollover,
 * and a throwable rendered as text.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtils {
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * A null error gives an empty string. If printing the trace throws, the fallback is toString
     * plus one frame per line, joined by CRLF with no trailing break.
     */
    public static String stackTraceOf(Throwable error) {
        if (error == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            error.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            StackTraceElement[] stackTrace = error.getStackTrace();
            int length = stackTrace.length;
            StringBuffer stringBuffer = new StringBuffer(error.toString());
            stringBuffer.append("\r\n");
            for (int i = 0; i < length; i++) {
                stringBuffer.append(stackTrace[i].toString());
                if (i != length - 1) {
                    stringBuffer.append("\r\n");
                }
            }
            return stringBuffer.toString();
        }
    }
}
