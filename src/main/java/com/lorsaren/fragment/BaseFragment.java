/*
 * Root fragment type: every hook except getPageId has a default here, and each resume queues a
 * refresh on the view's message queue. The defaults are display mode 4, a title from AppConfig,
 * and empty or false-returning bodies.
 */
package com.lorsaren.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.auth.login.AppConfig;
import com.lorsaren.view.Refreshable;

/**
 * Base for the app's fragments. The no-op defaults let callers invoke any hook on any fragment,
 * including EMPTY.
 */
public abstract class BaseFragment extends Fragment implements Refreshable  {
	public static final BaseFragment EMPTY = new NothingFragment((byte) 0);

	public abstract int getPageId();

	public void onEvent(int what) {
	}

	public void onMessage(String message, int what) {
	}

	public void refresh() {
	}

	  public int getDisplayMode()
	  {
	    return 4;
	  }

	  public void scheduleRefresh()
	  {
	    // Nothing is queued while getView() is null, which is before the view exists or after it
	    // is destroyed; any exception thrown here is swallowed.
	    try {
	      View v = getView();
	      if(v != null)
	    	  v.post(new FragmentRefreshTask(this));
	    } catch (Exception localException) {
	    }
	  }

	  public void bindData()
	  {
	  }

	  public boolean doRefresh()
	  {
	    return false;
	  }

	  public void loadData()
	  {
	  }

	public String getTitle()
	{
		return AppConfig.getInstance().getDefaultTitle();
	}

	public void resetState()
	{
	}

	public void onResume()
	{
		super.onResume();
		scheduleRefresh();
	}

}
