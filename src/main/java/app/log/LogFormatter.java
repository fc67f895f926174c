/*
 * Formats each record as the current HH:mm:ss time, a space, the message and CRLF; the record's
 * own level and timestamp are ignored.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {
    final FileLogger owner;

    LogFormatter(FileLogger owner) {
        super();
        this.owner = owner;
    }

    public final String format(LogRecord logRecord) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // The time is fixed to GMT+8 whatever the device zone, while the folder dates come from
        // the default zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String formattedTime = String.valueOf(dateFormat.format(new Date())).concat(" ");
        String message = String.valueOf(formattedTime).concat(String.valueOf(logRecord.getMessage()));
        return String.valueOf(message).concat("\r\n");
    }
}
