/*
 * Destination for direct log messages, and the base directory for log files.
 */
package app.log;

public interface LogOutput {
    String getLogDir();

    void write(String message, String details, Throwable error, char level);
}
