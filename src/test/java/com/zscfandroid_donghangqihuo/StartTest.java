package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewConfiguration;

import com.lorsaren.JMain;
import com.lorsaren.ViewGroupTestActivity;
import com.lorsaren.widget.ScrollViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesQuoteLogin() throws Exception {
		AppHost host = new AppHost();
		// The launcher opens the guide first; passGuide leaves it.
		assertTrue(host.launch() instanceof ViewGroupTestActivity);
		host.passGuide();
		assertTrue(host.follow() instanceof JMain);
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.loginName).getVisibility());
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.btnLogin).getVisibility());
	}

	@Test
	public void slowFlingBackOnTheFirstGuidePageStaysOnIt() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		ScrollViewGroup pages = host.current.findViewById(R.id.scrollview);
		// a finger moved rightward for half a second, faster than the least fling speed but
		// slower than a third of the guide's width a second
		float speed = (ViewConfiguration.get(host.current).getScaledMinimumFlingVelocity() + pages.getWidth() / 3f) / 2;
		AppHost.drag(pages, pages.getWidth() / 4f, pages.getHeight() / 2f, speed / 100, 0, 50, 10);
		// the guide stays on its first page (the page its dots mark)
		assertEquals(0, pages.getCurrentPage());
	}
}
