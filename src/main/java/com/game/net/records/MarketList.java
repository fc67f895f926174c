/*
 * Wraps a JSONArray of objects and answers per-position lookups of their "market", "index", "code"
 * and "showname" members. Each lookup falls back to "" or 0 instead of throwing when the array is
 * unset, the position is past the end or the member is missing. The selected index and the current
 * name are separate state that no lookup reads.
 */
package com.game.net.records;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketList {
    private ArrayList showNames;
    private int selectedIndex;
    private JSONArray items;
    private String currentName = "";

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public final void setItems(JSONArray items) {
        this.items = items;
    }

    public final String getCurrentName() {
        return this.currentName;
    }

    /**
     * A negative position passes the length check, but org.json's getJSONObject throws
     * JSONException for it, so it also yields "".
     */
    public final String getMarket(int position) {
        if (this.items == null) {
            return "";
        } else if (position >= this.items.length()) {
            return "";
        } else {
            try {
                return this.items.getJSONObject(position).getString("market");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns 0 both for a stored index of 0 and for every failure, so 0 alone does not prove a
     * match.
     */
    public final int getIndex(int position) {
        if (this.items != null) {
            if (position < this.items.length()) {
                try {
                    return this.items.getJSONObject(position).getInt("index");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    /**
     * The list is built once and cached, and later setItems calls do not rebuild it. If items is
     * null on the first call, this returns null but leaves an empty list cached, so later calls
     * return that empty list.
     */
    public final ArrayList getShowNames() {
        if (this.showNames == null) {
            this.showNames = new ArrayList();
            if (this.items == null) {
                return null;
            }

            int length = this.items.length();

            // Entries whose showname lookup throws are skipped, so list positions can drift from
            // array positions after the first skipped entry.
            for(int i = 0; i < length; ++i) {
                try {
                    JSONObject item = this.items.getJSONObject(i);
                    this.showNames.add(item.getString("showname"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return this.showNames;
    }

    public final String getCode(int position) {
        if (this.items == null) {
            return "";
        } else if (position >= this.items.length()) {
            return "";
        } else {
            try {
                return this.items.getJSONObject(position).getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
