/*
 * Radio group listener that switches the warning screen between its list page and its add page.
 */
package com.lorsaren.market.warning;

import android.widget.RadioGroup;

import com.zscfandroid_donghangqihuo.R;

/**
 * 行情预警Activity的切换单选按钮监听器。
 * 
 * 
 */
final class WarningCheckListener implements RadioGroup.OnCheckedChangeListener
{

	final QuoteEarlyWarning	warning;

	WarningCheckListener( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void onCheckedChanged( RadioGroup group, int checkedId )
	{
		// The suspend service is stopped on every change, including ids that match neither case.
		this.warning.stopSuspendService();
		switch ( checkedId )
		{
			case R.id.rbMylist:
				this.warning.showMyListPage();
				break;
			case R.id.rbAddWarn:
				this.warning.showAddPage();
				break;
		}
	}

}
