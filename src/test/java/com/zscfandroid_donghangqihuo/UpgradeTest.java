package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsaren.JMain;
import com.lorsaren.system.JQuoteChildSetUp;
import com.lorsaren.system.JQuoteGoUp;
import com.lorsaren.system.UpgradeDownloading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.StandIns;

/**
 * Upgrade: the auth stand-in names a newer version and its URL on the HTTP stand-in;
 * the app downloads the package and raises the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@Before
	public void start() throws Exception {
		AppHost.freshProcess();
	}

	@After
	public void down() {
		AppHost.exitApp();
		StandIns.stopAll();
	}

	/** The alert showing with the message, or null. */
	private static AlertDialog showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage())))
				return (AlertDialog) dialog;
		return null;
	}

	/**
	 * Logs in on JMain; the auth reply's minimum version is above the client's, so the app forces
	 * the upgrade. Taps upgrade and returns the download screen.
	 */
	private static UpgradeDownloading forcedUpgrade(AppHost host) throws Exception {
		JMain main = (JMain) host.current;
		((EditText) main.findViewById(R.id.loginName)).setText("demo");
		((EditText) main.findViewById(R.id.loginPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		// A one-element array lets the lambda hand out the dialog it found.
		AlertDialog[] forced = new AlertDialog[1];
		assertTrue(AppHost.waitFor(() -> (forced[0] = showing("新版本已发布，请升级。")) != null, 30000));
		// The positive button starts the upgrade.
		forced[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		return (UpgradeDownloading) host.follow();
	}

	@Test
	public void forcedUpgradeDownloadsAfterCancelAndResume() throws Exception {
		// the quote stand-in on a port of its own: a quote connection left by an earlier test in this
		// sandbox (in real life another process) finds none to log in again to
		StandIns.startAll(Map.of("latest.version", "2.0.0", "min.version", "2.0.0", "http.chunkDelayMillis", "100",
				"quote.port", "9012"));
		// These are the served bytes, kept to compare with the downloaded file.
		byte[] served = StandIns.http().content("app.apk");
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		JMain main = (JMain) host.follow();

		// cancelled halfway: the screen closes and the download stops with part of the file
		UpgradeDownloading first = forcedUpgrade(host);
		TextView percent = first.findViewById(R.id.n_text);
		// Waiting past 0% ensures part of the file is on disk before the cancel.
		assertTrue(AppHost.waitFor(() -> !percent.getText().toString().equals("0%"), 10000));
		first.findViewById(R.id.btncanceldownload).performClick();
		assertTrue(first.isFinishing());
		host.back(main);

		// the next start asks for the rest only, and the whole file is offered for install
		UpgradeDownloading second = forcedUpgrade(host);
		// The download screen finishes itself once the file is complete.
		assertTrue(AppHost.waitFor(second::isFinishing, 20000));
		Intent install = Shadows.shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must match the served bytes exactly, so the resumed part joined the
		// first part correctly.
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		List<String> ranges = StandIns.http().ranges();
		String resumed = ranges.get(ranges.size() - 1);
		// The last Range header reads "bytes=N-". For example, "bytes=40960-" gives 40960. It must
		// be above 0 and below the file length to show a real resume.
		int from = Integer.parseInt(resumed.substring("bytes=".length(), resumed.indexOf('-')));
		assertTrue(resumed, from > 0 && from < served.length);
	}

	/** From the home screen's settings: the system menu's upgrade item (416). */
	private static JQuoteGoUp goUp(AppHost host) throws Exception {
		host.current.findViewById(R.id.btnTitleSystemSetup).performClick();
		JQuoteChildSetUp setup = (JQuoteChildSetUp) host.follow();
		setup.findViewById(R.id.btnsetupmenu).performClick();
		AppHost.idle();
		GridView menu = AppHost.shown(R.id.menuGridChange);
		// The first item must be the upgrade item before it is clicked.
		assertEquals(416, menu.getAdapter().getItemViewType(0));
		menu.performItemClick(null, 0, 0);
		return (JQuoteGoUp) host.follow();
	}

	@Test
	public void homeOffersNewerVersionAndMenuLeadsToItsDownload() throws Exception {
		// With min.version left empty, the newer version is only offered, not forced.
		StandIns.startAll(Map.of("latest.version", "2.0.0"));
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		host.follow();
		// The reset makes getLatestDialog after login return the offer, if any.
		ShadowDialog.reset();
		host.loginQuote("demo", "123456");
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 2.0.0", Shadows.shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // next time
		AppHost.idle();
		assertFalse(offer.isShowing());

		JQuoteGoUp check = goUp(host);
		String text = ((TextView) check.findViewById(R.id.txtgoup1)).getText().toString();
		assertTrue(text, text.contains("最新版本：2.0.0") && text.contains("下载地址：http://127.0.0.1:9080/upgrade/app.apk"));
		check.findViewById(R.id.btngoupok).performClick();
		assertTrue(host.follow() instanceof UpgradeDownloading);
	}

	@Test
	public void currentVersionIsUpToDate() throws Exception {
		StandIns.startAll();
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		host.follow();
		ShadowDialog.reset();
		host.loginQuote("demo", "123456");
		// Without a newer version, no alert follows the login.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

		JQuoteGoUp check = goUp(host);
		assertTrue(((TextView) check.findViewById(R.id.txtgoup1)).getText().toString().endsWith("当前已是最新版本"));
		check.findViewById(R.id.btngoupok).performClick();
		AppHost.idle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// When already up to date, OK starts nothing.
		assertEquals(null, Shadows.shadowOf(check).getNextStartedActivity());
	}
}
