package com.zscfandroid_donghangqihuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric as its host (the README's start command runs this alone):
 * launches the app and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.print();
		host.passGuide();
		while (host.follow() != null)
			host.print();
	}
}
