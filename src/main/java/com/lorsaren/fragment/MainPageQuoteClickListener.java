/*
 * Opens TestQuoteActivity for a tapped quote entry, passing the position as its type, after
 * recording the choice in GlobalConfig.connectionState.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.market.TestMainActivity;
import com.lorsaren.market.TestQuoteActivity;

final class MainPageQuoteClickListener implements AdapterView.OnItemClickListener {
	final MainPageFragment fragment;

	MainPageQuoteClickListener(final MainPageFragment mainPageFragment) {
		fragment = mainPageFragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long l) {
		// If the position's market id is -1999, no market is selected and connectionState becomes
		// -1999. For any other id, connectionState stores the position and that market is
		// selected.
		if (MainPageFragment.getMarketId(position) != -1999) {
			AppConfig.getInstance().selectMarket(position, false);
			GlobalConfig.connectionState = position;
		} else {
			GlobalConfig.connectionState = -1999;
		}
		((TestMainActivity) fragment.getActivity()).startActivityWithType(TestQuoteActivity.class, position);
	}
}
