/*
 * Provides named loggers that write to two places. Most calls go straight to a pluggable
 * LogOutput, while error() and errorException() are appended through java.util.logging to a text
 * file for the current day. getLogger keeps one instance per upper-cased name in a shared map. The
 * constructor has to pick the output before it builds the file handler, because the log path comes
 * from the output's directory and a handler failure is reported through that output. Each file
 * write first checks whether the date has changed and, if it has, swaps in a handler for the new
 * day's file.
 */
package app.log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileLogger implements Log2 {
    /**
     * Registry of created loggers keyed by the upper-cased name; every read and write locks on the
     * map itself.
     */
    private static final HashMap loggers = new HashMap();
    /**
     * When false, writeLog, logInternal and print drop their messages.
     */
    private boolean enabled = true;
    /**
     * True while a FileHandler is attached; when false, logInternal sends file-bound messages to
     * debug() instead.
     */
    private boolean fileLogging = true;
    private String name = "ILog";
    /**
     * The yyyy-MM-dd day the current file handler was opened for; rolloverIfNewDay compares it
     * with today.
     */
    private String date = "";
    /**
     * Chosen by getLogFilePath from the base directory and reused later by cleanOldLogs.
     */
    private String separator = "/";

    private Logger logger = null;
    private LogOutput output;

    private FileLogger(String loggerName) {
        this.enabled = true;
        // The name is normalized first so that the logger, the file path and the registry key all
        // agree.
        this.name = normalizeName(loggerName);
        this.date = LogUtils.today();
        try {
            // The platform output is looked up by name next to this class; the console output is the fallback.
            Package pkg = getClass().getPackage();
            this.output = (LogOutput) Class.forName(pkg != null ? String.valueOf(pkg.getName()).concat(".AndroidOutput") : "zscf.log.AndroidOutput").newInstance();
            if (this.output == null) {
                this.output = new ConsoleOutput();
            }
        } catch (Exception e) {
            print("加载AndroidOutput类出现异常，原因是：" + e.toString());
            if (this.output == null) {
                this.output = new ConsoleOutput();
            }
        } catch (Throwable error) {
            if (this.output == null) {
                this.output = new ConsoleOutput();
            }
            throw error;
        }
        // The output must already be set at this point: createFileHandler builds its path from
        // output.getLogDir() and reports failures through writeLog.
        this.logger = Logger.getLogger(this.name);
        this.logger.addHandler(createFileHandler());
    }

    /**
     * Sends to the LogOutput, not the file. A blank tag becomes the logger name, and a null or
     * blank message becomes empty.
     */
    private synchronized void writeLog(String tag, String message, Throwable throwable, char level) {
        if (this.enabled) {
            if (tag == null || "".equals(tag.trim())) {
                tag = this.name;
            }
            if (message == null || "".equals(message.trim())) {
                message = "";
            }
            this.output.write(tag, message, throwable, level);
        }
    }

    /**
     * Creates the folders and the file, then returns the path. A base with no slash or backslash
     * falls back to "/" and keeps the current separator. Example: with ConsoleOutput the base is
     * D:\log\, the separator becomes a backslash, and logger ERROR writes to
     * D:\log\ERROR\<date>\<date>.txt.
     */
    private String getLogFilePath() {
        String baseDir = getBaseDir();
        if (baseDir == null || "".equals(baseDir.trim()) || (
                !baseDir.contains("\\") && !baseDir.contains("/"))) {
            baseDir = "/";
        } else {
            if (baseDir.contains("\\")) {
                this.separator = "\\";
                baseDir.replace('/', '\\');
            } else {
                this.separator = "/";
            }
            // The separator is appended only when the base does not already end with it, so
            // D:\log\ stays unchanged.
            String endChar = baseDir.substring(baseDir.length() - 1);
            if (!this.separator.equals(endChar)) {
                baseDir = String.valueOf(baseDir).concat(String.valueOf(this.separator));
            }
            File file = new File(baseDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Layout: <base>/<name>/<date>/<date>.txt
        baseDir = String.valueOf(baseDir).concat(String.valueOf(this.name));
        String sep = this.separator;
        baseDir = String.valueOf(baseDir).concat(String.valueOf(sep));
        baseDir = String.valueOf(baseDir).concat(String.valueOf(this.date));
        sep = this.separator;
        baseDir = String.valueOf(baseDir).concat(String.valueOf(sep));
        // The dated folder is created before the file below is made inside it; a failure to create
        // the file is only printed.
        new File(baseDir).mkdirs();
        baseDir = String.valueOf(baseDir).concat(String.valueOf(this.date));
        baseDir = String.valueOf(baseDir).concat(".txt");
        File logFile = new File(baseDir);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baseDir;
    }

    /**
     * Builds "tag：message". When there is no error, stackTraceOf returns an empty string, so the
     * result still ends with a bare line break.
     */
    private String formatMessage(String tag, String message, Throwable error) {
        String stackTraceOf = LogUtils.stackTraceOf(error);
        if (tag == null || "".equals(tag.trim())) {
            tag = this.logger.getLevel().toString();
        }
        tag = String.valueOf(tag).concat("：");
        if (message == null || "".equals(message.trim())) {
            message = "";
        }
        if (stackTraceOf == null) {
            stackTraceOf = "";
        } else {
            stackTraceOf = "\r\n".concat(String.valueOf(stackTraceOf));
        }
        String text = String.valueOf(tag) + message;
        return String.valueOf(text).concat(String.valueOf(stackTraceOf));
    }

    /**
     * Returns an appending FileHandler at INFO level that uses LogFormatter. On any failure it
     * reports through the output, clears fileLogging and returns a ConsoleHandler, so the logger
     * always gets a handler.
     */
    private Handler createFileHandler() {
        Handler handler = null;
        try {
            FileHandler handler2 = new FileHandler(getLogFilePath(), true);
            handler2.setLevel(Level.INFO);
            handler2.setFormatter(new LogFormatter(this));
            handler = handler2;
            this.fileLogging = true;
        } catch (Exception e) {
            errorWithTag(this.name, "初始化日志控制器失败，原因是：" + e.getMessage(), null);
            this.fileLogging = false;
            handler = new ConsoleHandler();
        }
        return handler;
    }

    private void logInfo(String tag, String message) {
        writeLog(tag, message, null, 'i');
    }

    /**
     * Rolls over before writing, so that a message sent after the date changes goes into the new
     * day's file.
     */
    private synchronized void logInternal(String tag, String message, Throwable error) {
        if (this.enabled) {
            if (rolloverIfNewDay()) {
                debug("日志跨天了，新的日期是：" + this.date);
            }
            if (this.fileLogging) {
                this.logger.info(formatMessage(tag, message, error));
            } else {
                debug(formatMessage(tag, message, error));
            }
        }
    }

    /**
     * Every old handler is closed and removed before the new one is added, so no write reaches the
     * previous file. The date is updated first, so if creating the handler throws, the date is
     * still advanced and the error goes to warn.
     */
    private boolean rolloverIfNewDay() {
        boolean rolledOver = false;
        try {
            if (this.date == null || !this.date.equals(LogUtils.today())) {
                this.date = LogUtils.today();
                Handler[] handlerArr = this.logger.getHandlers();
                if (handlerArr != null) {
                    int length = handlerArr.length;
                    int i = 0;
                    while (i < length) {
                        this.logger.removeHandler(handlerArr[i]);
                        handlerArr[i].close();
                        i++;
                    }
                }
                this.logger.addHandler(createFileHandler());
                rolledOver = true;
            }
        } catch (Exception e) {
            warn(LogUtils.stackTraceOf(e));
        }
        return rolledOver;
    }

    /**
     * The check is repeated inside the lock so that two threads cannot both create a logger for
     * one name. Names match case-insensitively, so "error" and "ERROR" share one instance, and a
     * null or blank name maps to ILog.
     */
    public static final Log2 getLogger(String loggerName) {
        Log2 instance = findLogger(loggerName);
        if (instance == null) {
            synchronized (loggers) {
                instance = findLogger(loggerName);
                if (instance == null) {
                    instance = new FileLogger(loggerName);
                    loggers.put(instance.getName().toUpperCase(Locale.CHINA), instance);
                }
            }
        }
        return instance;
    }

    private String getBaseDir() {
        return this.output.getLogDir();
    }

    private static Log2 findLogger(String loggerName) {
        Log2 log2;
        String key = normalizeName(loggerName).toUpperCase(Locale.CHINA);
        synchronized (loggers) {
            log2 = (Log2) loggers.get(key);
        }
        return log2;
    }

    private static String normalizeName(String loggerName) {
        return (loggerName == null || "".equals(loggerName.trim())) ? "ILog" : loggerName;
    }

    public final String getName() {
        return this.name;
    }

    public final void debug(String message) {
        debugWithError(this.name, message, null);
    }

    public final void debugWithTag(String tag, String message) {
        debugWithError(tag, message, null);
    }

    public final void debugWithError(String tag, String message, Throwable error) {
        writeLog(tag, message, error, 'd');
    }

    /**
     * Writes at level 'e' through errorWithTag, to the output rather than the file.
     */
    @Override
    public final void debugException(String message, Throwable error) {
        errorWithTag(name, message, error);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Relies on the separator left by the last getLogFilePath call. Exceptions are written to the
     * file log under tag DEBUG instead of being thrown.
     */
    public final void cleanOldLogs() {
        try {
            String baseDir = getBaseDir();
            String logName = this.name;
            if (baseDir != null && !baseDir.endsWith(this.separator)) {
                baseDir = baseDir.concat(this.separator);
            }
            baseDir = String.valueOf(baseDir).concat(String.valueOf(logName));
            // The cleaner walks <base><name>; a separator is inserted when the base lacks a
            // trailing one.
            new LogCleaner(baseDir).clean();
        } catch (Exception e) {
            logInternal("DEBUG", "删除10天前的日志失败。", e);
        }
    }

    public final void info(String message) {
        logInfo(this.name, message);
    }

    public final void infoWithTag(String tag, String message) {
        logInfo(tag, message);
    }

    public final void errorWithTag(String tag, String message, Throwable error) {
        writeLog(tag, message, error, 'e');
    }

    /**
     * Together with error(), this is the public log call that reaches the dated file.
     */
    @Override
    public final void errorException(String message, Throwable error) {
        logInternal("ERROR", message, error);
    }

    /**
     * Written at level 'e', the same level errors use.
     */
    public final void warn(String message) {
        errorWithTag(this.name, message, null);
    }

    public final void warnWithTag(String tag, String message) {
        errorWithTag(tag, message, null);
    }

    /**
     * Goes straight to standard out, bypassing the output, but still respects enabled.
     */
    public final void print(String message) {
        if (this.enabled) {
            System.out.println(message);
        }
    }

    public final void error(String message) {
        logInternal("ERROR", message, null);
    }
}
