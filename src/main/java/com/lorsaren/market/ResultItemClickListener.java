/*
 * Returns the clicked search result to the calling screen as id, company and place extras, then
 * closes NewRegeistActivity.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.ServerEntry;
import com.lorsaren.system.JQuoteSendMessage;

// 搜索结果项点击监听类
final class ResultItemClickListener
	implements AdapterView.OnItemClickListener
{
	final NewRegeistActivity activity;

	ResultItemClickListener(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent localIntent = new Intent(this.activity, JQuoteSendMessage.class);
		Bundle localBundle = new Bundle();
		// Positions belong to the search result list, so entries are read through searchAdapter
		// rather than contacts. The -1 passed to setResult is RESULT_OK.
		localBundle.putString("id", ((ServerEntry)this.activity.searchAdapter.getItem(paramInt)).getCode().toString().trim());
		localBundle.putString("company", ((ServerEntry)this.activity.searchAdapter.getItem(paramInt)).name.toString().trim());
		localBundle.putString("place", ((ServerEntry)this.activity.searchAdapter.getItem(paramInt)).getPrefix().toString().trim());
		localIntent.putExtras(localBundle);
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
