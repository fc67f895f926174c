/*
 * Reacts to the warning setting and record buttons of CommonTablePage changing state. The soft
 * keyboard is hidden first on every change. Only a newly checked button switches to the setting or
 * record view, chosen by its id. The header is rebuilt after every change, including unchecks.
 */
package com.lorsaren.fasttrade;

import android.widget.CompoundButton;

import com.zscfandroid_donghangqihuo.R;

final class WarnCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    WarnCheckedListener(CommonTablePage commontablepage)
    {
        this.page = commontablepage;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        this.page.hideSoftInput();
        if(flag)
        {
            switch(compoundbutton.getId())
            {
            case R.id.warnsetting:
                this.page.onSettingSelected();
                break;

            case R.id.warnrecord:
                this.page.onRecordSelected();
                break;
            }
        }
        this.page.initHeader();
    }

	final CommonTablePage page;
}
