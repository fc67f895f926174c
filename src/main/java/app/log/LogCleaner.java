/*
 * Deletes dated log folders more than ten days old beneath one logger's directory, by comparing
 * each folder's yyyy-MM-dd name with today's date.
 */
package app.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class LogCleaner {
    private final File dir;
    private final long maxAgeMs;

    public LogCleaner(String path) {
        this.dir = new File(path);
        // Ten days in milliseconds.
        this.maxAgeMs = 864000000;
    }

    /**
     * An unparseable name yields the current time. That is at or after today's midnight, so the
     * difference is zero or negative and the folder is kept.
     */
    private static long parseDate(String dateText) {
        long time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            time = simpleDateFormat.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = new Date().getTime();
        }
        return time;
    }

    /**
     * A directory is removed with its contents once today minus its date reaches ten days, so a
     * folder named ten days before today is deleted. Plain files are deleted whatever their age,
     * including those directly inside the scanned directory.
     */
    private void deleteOld(File file, String today) {
        if (file.isDirectory()) {
            if (parseDate(today) - parseDate(file.getName()) >= this.maxAgeMs) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteOld(child, today);
                    }
                }
                // The children are deleted first because File.delete does not remove a non-empty
                // directory.
                file.delete();
                return;
            }
            return;
        }
        file.delete();
    }

    public final void clean() {
        if (this.dir.exists() && this.dir.isDirectory()) {
            File[] files = this.dir.listFiles();
            if (files != null && files.length > 0) {
                String format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                for (File file : files) {
                    deleteOld(file, format);
                }
            }
        }
    }
}
