/*
 * Logging contract implemented by FileLogger. The two shared instances are created through
 * FileLogger.getLogger when the interface is first initialized, and each sets up its own dated log
 * file.
 */
package app.log;

public interface Log2 {
    Log2 errorLogger = FileLogger.getLogger("ERROR");
    Log2 debugLogger = FileLogger.getLogger("DEBUG");

    void cleanOldLogs();

    void debug(String message);

    void debugWithTag(String tag, String message);

    void debugException(String message, Throwable error);

    void debugWithError(String tag, String message, Throwable error);

    void error(String message);

    void errorException(String message, Throwable error);

    void errorWithTag(String tag, String message, Throwable error);

    void info(String message);

    void infoWithTag(String tag, String message);

    void print(String message);

    void setEnabled(boolean enabled);

    void warn(String message);

    void warnWithTag(String tag, String message);

    String getName();
}
