package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Loads data for an info type that has none yet and closes the menu except for types 410 and 411.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {


	  CommonActivity activity;
	  ItemClickListener(CommonActivity commonActivity){
		  activity=commonActivity;
	  }
	// 监听列表项的点击事件
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int infoType = ((Adapter)parent.getAdapter()).getItemViewType(position);
        if(!activity.checkInfoHasData(infoType)) {
        	activity.onInfoChanged(infoType);
        }

        // Types 410 and 411 leave the popup open.
        if(infoType != 410 && infoType != 411) {
        	((CommonActivity)activity).menuPopup.dismiss();
        }
    }

}
