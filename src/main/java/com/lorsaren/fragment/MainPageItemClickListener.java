/*
 * Forwards main-page menu clicks to the fragment by position.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.GlobalConfig;

final class MainPageItemClickListener implements AdapterView.OnItemClickListener {
	final MainPageFragment fragment;

	MainPageItemClickListener(final MainPageFragment mainPageFragment) {
		fragment = mainPageFragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long l) {
		fragment.onMenuItemClick(position);
		// Position 2 also resets the stored new-message value from 1 to 0, saves the settings and
		// redraws the menu adapter.
		if (position == 2 && GlobalConfig.getTradeClient().incomeInfoSettings.newMessage == 1) {
			GlobalConfig.getTradeClient().incomeInfoSettings.newMessage = 0;
			GlobalConfig.getTradeClient().incomeInfoSettings.save();
			fragment.menuAdapter.notifyDataSetChanged();
		}
	}
}
