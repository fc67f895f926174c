/*
 * Base for preference holders. Each subclass's values live in a SharedPreferences file named after
 * its fully qualified class name; load() reads them into fields and save() writes them back.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePrefs {
    protected SharedPreferences prefs = null;
    private String prefsName = null;
    private Context appContext = null;

    protected abstract void onLoad(SharedPreferences sharedPreferences);

    protected abstract void onSave(SharedPreferences sharedPreferences);

    protected BasePrefs(Context context, Class<? extends BasePrefs> cls) {
        this(context, cls.getName());
    }

    private BasePrefs(Context context, String prefsName) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(prefsName, 0);
        this.prefsName = prefsName;
        this.appContext = context;
    }

    public final void load() {
        onLoad(this.prefs);
    }

    public final void save() {
        onSave(this.prefs);
    }
}
