/*
 * Click handler for the set-warning screen. It validates input, hides the keyboard, builds a
 * request and saves it, and shows a message only when the save reports success.
 */
package com.lorsaren.market.warning;

import android.view.View;

import com.game.net.records.PositionMessage;
import com.lorsaren.codequery.Notifier;

/**
 * 行情预警activity的设置预警的OnClick处理器。
 * 
 * 
 */
final class SetWarningClickListener implements View.OnClickListener
{

	final SetEarlyWarning	warning;

	SetWarningClickListener( SetEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void onClick( View v )
	{
		// Invalid input ends the click before the keyboard is hidden or anything is saved.
		if ( !SetEarlyWarning.validateInput( warning ) )
		{
			return;
		}
		SetEarlyWarning.hideKeyboard( warning );
		PositionMessage positionMessage = SetEarlyWarning.buildWarningRequest( warning );
		if ( warning.dataManager.saveRecord( positionMessage ) )
		{
			Notifier.showMessageRes( 86 );
		}
	}
}
