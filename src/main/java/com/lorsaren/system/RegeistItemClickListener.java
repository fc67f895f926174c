/*
 * Item click listener that opens JQuoteRegeistCompany for the tapped row. It passes that row's
 * trimmed title as the place extra and waits for a result under request code 5.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class RegeistItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteRegeist regeist;

	RegeistItemClickListener(JQuoteRegeist regeist) {
		this.regeist = regeist;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Intent localIntent = new Intent(this.regeist,
				JQuoteRegeistCompany.class);
		Bundle localBundle = new Bundle();

		// items is read at the list position, and each entry must be a HashMap with a non-null
		// title value.
		localBundle.putString("place", ((HashMap) regeist.items.get(paramInt))
				.get("title").toString().trim());
		localIntent.putExtras(localBundle);
		regeist.startActivityForResult(localIntent, 5);
	}
}
