/*
 * Broadcast receiver that stores a reboot flag in shared preferences and starts SuspendService
 * when the stored login flag and push switch are both set.
 */
package com.lorsaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RebootDeviceReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive( Context context, Intent intent )
	{
		System.out.println( "RebootDeviceReceiver----reboot demoapp" );
		SharedPreferences spf = context.getSharedPreferences( "sharepreference",
				Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean( "DeviceReboot", true );
		editor.commit();

		// Both flags default to false when absent, so the service starts only when both were
		// stored as true.
		boolean firstLogin = spf.getBoolean( "FirstLogin", false );
		boolean pushOn = spf.getBoolean( "pushSwitchOn", false );
		if ( firstLogin && pushOn )
		{
			System.out.println( "RebootDeviceReceive----启动后台" );
			Intent startIntent = new Intent( context, SuspendService.class );
			context.startService( startIntent );
		}

	}

}
