package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Runs the shared menu action for the item code, or passes the code to the activity when the shared
 * handler does not know it, and closes the menu except for codes 410 and 411.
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
        if(!CommonActivity.runMenuAction(activity, infoType)) {
        	activity.onInfoChanged(infoType);
        }

        // Types 410 and 411 leave the popup open.
        if(infoType != 410 && infoType != 411) {
        	((CommonActivity)activity).menuPopup.dismiss();
        }
    }

}
