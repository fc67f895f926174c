/*
 * Persists one organisation id under the key OrgId, defaulting to 0; it is loaded when constructed
 * and written on save().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class OrgPrefs extends BasePrefs {
    public int orgId = 0;

    public OrgPrefs(Context context) {
        super(context, OrgPrefs.class);
        load();
    }

    @Override
    protected final void onLoad(SharedPreferences prefs) {
        this.orgId = prefs.getInt("OrgId", 0);
    }

    @Override
    protected final void onSave(SharedPreferences prefs) {
        prefs.edit().putInt("OrgId", this.orgId).commit();
    }
}
