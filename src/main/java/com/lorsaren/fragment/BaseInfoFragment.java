/*
 * Base for info pages: inflates the layout from getLayoutId() and, when the host activity is a
 * GestureProvider, gives that provider's gesture listener to the root LinearLayout2.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.market.update.GestureProvider;
import com.lorsaren.widget.LinearLayout2;

public class BaseInfoFragment extends BaseFragment
{
	protected GestureProvider callback = null;

	/**
	 * Each call also marks 28928 as AppConfig's active page; the method is final, so every
	 * subclass reports this same id.
	 */
	public final int getPageId()
	{
		AppConfig.getInstance().setActivePage(28928);
		return 28928;
	}

	public String getTitle()
	{
		return AppConfig.getInstance().getDefaultTitle();
	}

	protected int getLayoutId()
	{
		return R.layout.layout_news_nothing;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of another type throws here; the exception is swallowed and callback stays null,
		// so no gesture listener is attached later.
		try {
			this.callback = ((GestureProvider)activity);
		} catch (Exception localException) {
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout2 contentView = null;
		try {
			contentView = (LinearLayout2)inflater.inflate(getLayoutId(), null);
			if (this.callback != null)
				contentView.setGestureListener(this.callback.getGestureListener());
		}
		catch (Exception localException)
		{
		}
		return contentView;
	}
}
