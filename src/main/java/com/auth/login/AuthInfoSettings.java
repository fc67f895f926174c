/*
 * Keeps the last authentication reply as bytes, with a compression flag, original length and
 * client network type, in one preference file. The bytes are stored as Base64 text through
 * AppSettings.encode() and AppSettings.decode().
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	鉴权信息的保存属性
 */
public final class AuthInfoSettings {
    final AppSettings owner;
    public String prefsName;

    public byte[] authInfo;
    public int compress;
    public int orgLength;
    public int clientNetType;

    public AuthInfoSettings(AppSettings owner)
    {
        this.owner = owner;
        prefsName = "AUTHINFO129";
        authInfo = null;
        compress = 0;
        orgLength = 0;
        // Defaults to 4, the same fallback load() uses when the key is absent.
        clientNetType = 4;
    }


    public final boolean load() {
        SharedPreferences sp1 = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        String key1 = "aryAuthInfo";
        String auth = sp1.getString(key1, "");
        // An empty string means nothing was saved. In that case every field keeps its current
        // value.
        if( !auth.equals("") ) {
            compress = sp1.getInt("iCompress", 0);
            orgLength = sp1.getInt("iOrgLen", 0);
            clientNetType = sp1.getInt("iClientNetType", 4);

            authInfo = AppSettings.decode(auth);
        }

        // Returns false in every case, so the result does not show whether stored data was found.
        return false;
    }

    /**
     * Stores data (the last accepted auth reply) under the keys load() reads; it is kept
     * uncompressed.
     */
    public final void save(byte[] data) {
        authInfo = data;
        compress = 0;
        // Taken from data's length, so data must be non-null; for 120 bytes, "iOrgLen" is stored
        // as 120.
        orgLength = data.length;
        SharedPreferences.Editor ed = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
        ed.putString("aryAuthInfo", AppSettings.encode(data));
        ed.putInt("iCompress", compress);
        ed.putInt("iOrgLen", orgLength);
        ed.putInt("iClientNetType", clientNetType);
        ed.commit();
    }
}
