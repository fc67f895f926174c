/*
 * On a list click, returns the chosen entry of NewRegeistActivity.contacts to the calling screen
 * and closes the activity.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.ServerEntry;
import com.lorsaren.system.JQuoteSendMessage;

// 商品项点击监听类
final class ListItemClickListener
	implements AdapterView.OnItemClickListener
{
	final NewRegeistActivity activity;

	ListItemClickListener(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent localIntent = new Intent(this.activity, JQuoteSendMessage.class);
		Bundle localBundle = new Bundle();
		// The clicked position indexes contacts directly, so the list must show contacts in the
		// same order with no header rows. The code, name and prefix are converted to strings and
		// trimmed.
		localBundle.putString("id", ((ServerEntry)this.activity.contacts.get(paramInt)).getCode().toString().trim());
		localBundle.putString("company", ((ServerEntry)this.activity.contacts.get(paramInt)).name.toString().trim());
		localBundle.putString("place", ((ServerEntry)this.activity.contacts.get(paramInt)).getPrefix().toString().trim());
		localIntent.putExtras(localBundle);
		// -1 is RESULT_OK, and setResult must come before finish so the caller receives this
		// intent.
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
