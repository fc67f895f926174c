/*
 * Broadcast receiver that turns notification actions into QuoteNotifier calls: close, next page,
 * previous page or switch field. Actions that match none of the four strings are ignored.
 */
package com.lorsaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class QuoteNotiReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive( Context context, Intent intent )
	{

		String action = intent.getAction();		
		if ( action.equals( "com.zscf.action.close_notification" ) )
		{
			SharedPreferences spf = context.getSharedPreferences( "sharepreference",
					Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = spf.edit();
			// The manual-close flag is committed before the notifier stops, so it is stored even
			// if stopping fails.
			editor.putBoolean( "manualCloseNoti", true );
			editor.commit();
			QuoteNotifier.getInstance( context ).stop();
		}
		else if ( action.equals( "com.zscf.action.show_next" ) )
		{
			QuoteNotifier.getInstance( context ).nextPage();
		}
		else if ( action.equals( "com.zscf.action.show_previous" ) )
		{
			QuoteNotifier.getInstance( context ).previousPage();
		}
		else if ( action.equals( "com.zscf.action.switch_field" ) )
		{
			QuoteNotifier.getInstance( context ).switchField();
		}
	}

}
