package com.zscfandroid_donghangqihuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric as its host (the README's start command runs this alone):
 * starts the stand-in servers on loopback, launches the app, prints what each screen shows, and
 * logs in to quotes with the stand-in's demo account.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		stubs.StandIns.startAll();
		try {
			AppHost host = new AppHost();
			host.launch();
			host.print();
			host.passGuide();
			// Prints each screen follow moves on to, until it returns null.
			while (host.follow() != null)
				host.print();
			host.loginQuote("demo", "123456");
			host.print();
		} finally {
			// Runs even when a step throws, so the servers never outlive the run.
			AppHost.exitApp();
			stubs.StandIns.stopAll();
		}
	}
}
