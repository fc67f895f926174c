/*
 * Fallback LogOutput that prints to standard out and reports a fixed Windows-style log directory.
 */
package app.log;

public final class ConsoleOutput implements LogOutput {
    @Override
    public final String getLogDir() {
        return "D:\\log\\";
    }

    @Override
    public final void write(String message, String details, Throwable error, char level) {
        String trace = LogUtils.stackTraceOf(error);
        if ("".equals(trace)) {
            trace = "";
        } else {
            trace = "\r\n".concat(String.valueOf(trace));
        }
        // The line reads tag(level)：details, with any stack trace starting on the next line.
        System.out.println(message + "(" + level + ")：" + details + trace);
    }
}
