package com.lorsaren.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.auth.login.AppConfig;
import com.lorsaren.view.Refreshable;

/**
 * Base for the app's fragments. The no-op defaults let callers invoke any hook on any fragment,
 * including DEFAULT_INSTANCE.
 */
public abstract class BaseFragment extends Fragment implements Refreshable  {
	public static final BaseFragment DEFAULT_INSTANCE = new NothingFragment();

	public abstract int getFragmentType();

	public void onCodeChanged(int what) {
	}

	public void handleMessage(String message, int what) {
	}

	public void refresh() {
	}

	  public int getViewType()
	  {
	    return 4;
	  }

	  /**
	   * Posts the refresh to the view's queue. It does nothing while there is no view, and any
	   * exception is dropped.
	   */
	  public void scheduleRefresh()
	  {
	    try {
	      View v = getView();
	      if(v != null)
	    	  v.post(new FragmentRefreshTask(this));
	    } catch (Exception localException) {
	    }
	  }

	  public void onPrepare()
	  {
	  }

	  public boolean doRefresh()
	  {
	    return false;
	  }

	public String getTitle()
	{
		return AppConfig.getInstance().getDefaultTitle();
	}

	public void resetState()
	{
	}

	/**
	 * Every resume queues one refresh.
	 */
	public void onResume()
	{
		super.onResume();
		scheduleRefresh();
	}

}
