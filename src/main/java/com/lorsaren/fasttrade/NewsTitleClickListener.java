/*
 * Handles the two title-bar buttons of CommonTablePage: return closes the page and hides the
 * keyboard, and trade resets it to default mode. The header is re-initialised after every click,
 * even for other ids.
 */
package com.lorsaren.fasttrade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;

final class NewsTitleClickListener implements View.OnClickListener
{

    NewsTitleClickListener(CommonTablePage commontablepage)
    {
        this.page = commontablepage;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btnNewsTitleReturn:
            this.page.closeAndHideKeyboard();
            break;

        case R.id.btnNewsTitleTrade:
            this.page.resetToDefaultMode();
            break;
        }
        this.page.initHeader();
    }

    final CommonTablePage page;

}
