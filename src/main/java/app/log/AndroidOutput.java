package app.log;

import android.os.Environment;
import android.util.Log;

/**
 * The platform output FileLogger loads by name on Android: writes to the Android log, and gives
 * the log folder on the external storage.
 */
public final class AndroidOutput implements LogOutput {
    @Override
    public final String getLogDir() {
        // Ends with a slash so callers can append a file name.
        return Environment.getExternalStorageDirectory().getPath() + "/zscf/log/";
    }

    @Override
    public final void write(String message, String details, Throwable error, char level) {
        // Only 'e', 'w' and 'i' are matched; any other level char goes to the debug log.
        if (level == 'e') {
            Log.e(message, details, error);
        } else if (level == 'w') {
            Log.w(message, details, error);
        } else if (level == 'i') {
            Log.i(message, details, error);
        } else {
            Log.d(message, details, error);
        }
    }
}
