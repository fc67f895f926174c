/*
 * Persists a single 0/1 flag, loaded on construction; changes stay in memory until save().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LeftAppPrefs extends BasePrefs {
    private int hasLeftApp = 1;

    public LeftAppPrefs(Context context) {
        super(context, LeftAppPrefs.class);
        load();
    }

    public final int getHasLeftApp() {
        return this.hasLeftApp;
    }

    /**
     * Any nonzero value is stored as 1, so 5 and -1 both become 1; only 0 stays 0.
     */
    public final void setHasLeftApp(int i) {
        if (i != 0) {
            i = 1;
        }
        this.hasLeftApp = i;
    }

    @Override
    protected final void onLoad(SharedPreferences prefs) {
        // A missing key defaults to 1, matching the field.
        this.hasLeftApp = prefs.getInt("has_left_app", 1);
    }

    @Override
    protected final void onSave(SharedPreferences prefs) {
        prefs.edit().putInt("has_left_app", this.hasLeftApp).commit();
    }
}
