/*
 * List adapter that shows one row per entry of ErrorLogUtil.getCurrentFiles(), each with the
 * entry's text and a checkbox. The activity's items list holds each row's checked flag by
 * position. The constructor seeds those flags, getView reads them to restore the checkbox, and a
 * CheckItemCheckedListener built with this adapter and the row index handles later toggles.
 */
package com.lorsaren.system;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belriren.ErrorLogUtil;
import com.zscfandroid_donghangqihuo.R;

public final class CheckItemAdapter extends BaseAdapter
{
	final CheckActivity checkActivity;

	public CheckItemAdapter(CheckActivity paramCheckActivity)
	{
		this.checkActivity = paramCheckActivity;
		// Inserts one false per current file, so items holds a flag for every position before
		// getView reads it.
		for(int i = 0; i <ErrorLogUtil.getCurrentFiles().size(); i++){
			paramCheckActivity.items.add(i, false);
		}
	}

	public final int getCount()
	{
		return ErrorLogUtil.getCurrentFiles().size();
	}

	public final Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		 // A new row is inflated on every call and paramView is not reused, so the checkbox starts
		 // in its layout state and only the true case must be set.
		 View view  = this.checkActivity.getLayoutInflater().inflate(R.layout.listitem, null);
		
		TextView localTextView = (TextView)view.findViewById(R.id.wishname);
		CheckBox localCheckBox = (CheckBox)view.findViewById(R.id.checkBox1);

		if ((Boolean)this.checkActivity.items.get(paramInt)){
			localCheckBox.setChecked(true);
		}

		if (ErrorLogUtil.getCurrentFiles() != null)
		{
			localTextView.setText((CharSequence)ErrorLogUtil.getCurrentFiles().get(paramInt));

			localCheckBox.setOnCheckedChangeListener(new CheckItemCheckedListener(this, paramInt));
		}

		return view;
	}
}
