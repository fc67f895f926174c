/*
 * Holds three integer settings in public fields, loaded on construction; changes persist only when
 * save() is called.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class IndexCyclePrefs extends BasePrefs {
    public int indexType = 440;
    public int cycleType = 10;
    public int minuteDay = 1;
    public IndexCyclePrefs(Context context) {
        super(context, IndexCyclePrefs.class);
        load();
    }

    @Override
    protected final void onLoad(SharedPreferences prefs) {
        // The defaults match the field initializers, so an empty store yields 440, 10 and 1.
        this.indexType = prefs.getInt("index_type", 440);
        this.cycleType = prefs.getInt("cycle_type", 10);
        this.minuteDay = prefs.getInt("minute_day", 1);
    }

    @Override
    protected final void onSave(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("index_type", this.indexType);
        editor.putInt("cycle_type", this.cycleType);
        editor.putInt("minute_day", this.minuteDay);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }
}
