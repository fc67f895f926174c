package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorsaren.JMain;
import com.lorsaren.ViewGroupTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesQuoteLogin() throws Exception {
		AppHost host = new AppHost();
		assertTrue(host.launch() instanceof ViewGroupTestActivity);
		host.passGuide();
		assertTrue(host.follow() instanceof JMain);
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.loginName).getVisibility());
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.btnLogin).getVisibility());
	}
}
