/*
 * Shows the trend chart in landscape: it inflates the landscape layout, binds the TrendView to the
 * session's trendSource with a LandscapeCallback, and forwards refresh calls to that view.
 */
package com.lorsaren.market;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.TrendView;

public class TrendLandscapeActivity extends LandscapeActivity {
	
	@Override
	protected final void initContentView(){
		setContentView(R.layout.layout_trendview_land);
		trendView = (TrendView) findViewById(R.id.trend_land_id);
		trendView.setDataSource(session.trendSource);
		trendView.setCallback(new LandscapeCallback(this));
	}
	
	/**样式标志*/
	@Override
	public final int getStyleFlag() {
		return 33792;
	}

	private TrendView trendView = null;
	
	@Override
	public final void refresh() {
		trendView.refresh();
	}
}
