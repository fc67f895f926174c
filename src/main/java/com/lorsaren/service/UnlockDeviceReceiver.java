/*
 * Starts SuspendService only when both FirstLogin and pushSwitchOn are stored as true. A missing
 * value counts as false here, whereas isPushEnabled treats a missing pushSwitchOn as true.
 */
package com.lorsaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UnlockDeviceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
		if (preferences.getBoolean("FirstLogin",false) && preferences.getBoolean("pushSwitchOn", false)) {
            Intent service = new Intent( context, SuspendService.class );
            context.startService( service );
        }
	}
}
