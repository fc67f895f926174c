package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import com.lorsaren.market.TestMainActivity;
import com.lorsaren.system.JQuoteChildSetUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * Quote password change: settings screen, system menu 423, ChPass at the auth stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePasswordTest {
	@Before
	public void up() throws Exception {
		AppHost.freshProcess();
		StandIns.startAll();
	}

	@After
	public void down() {
		AppHost.exitApp();
		StandIns.stopAll();
	}

	/** Opens the settings' system menu and taps its password item (423); returns the form. */
	private static Dialog passwordForm(JQuoteChildSetUp setup) {
		setup.findViewById(R.id.btnsetupmenu).performClick();
		AppHost.idle();
		GridView menu = AppHost.shown(R.id.menuGridChange);
		// Fails instead of tapping another item if the menu's third entry is not 423.
		assertEquals(423, menu.getAdapter().getItemViewType(2));
		menu.performItemClick(null, 2, 2);
		AppHost.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the form and sends it; returns the text of the alert the app answers with. */
	private static String send(Dialog form, String current, String changed, String confirmed) throws Exception {
		((EditText) form.findViewById(R.id.edCurrentPWD)).setText(current);
		((EditText) form.findViewById(R.id.edNewPWD)).setText(changed);
		((EditText) form.findViewById(R.id.edCheckedPWD)).setText(confirmed);
		// Cleared so the wait only sees the alert answering this send.
		ShadowDialog.reset();
		form.findViewById(R.id.btnpwdmodify).performClick();
		// Fails if the server's answer does not show within 15 s.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000));
		return Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		AppHost host = new AppHost();
		host.startAndLogin("demo", "123456");
		host.current.findViewById(R.id.btnTitleSystemSetup).performClick();
		JQuoteChildSetUp setup = (JQuoteChildSetUp) host.follow();

		// the form's own check: a confirmation that differs is cleared, nothing is sent
		Dialog form = passwordForm(setup);
		((EditText) form.findViewById(R.id.edCurrentPWD)).setText("123456");
		((EditText) form.findViewById(R.id.edNewPWD)).setText("654321");
		((EditText) form.findViewById(R.id.edCheckedPWD)).setText("654322");
		// Mismatching new and confirmed passwords are checked locally: a toast, the confirmation
		// cleared, the form still open.
		form.findViewById(R.id.btnpwdmodify).performClick();
		AppHost.idle();
		assertEquals("新密码与确认密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) form.findViewById(R.id.edCheckedPWD)).getText().toString());
		assertTrue(form.isShowing());

		// the server refuses a wrong current password
		assertEquals("原密码错误", send(form, "111111", "654321", "654321"));
		// The form is opened again for this send, now with the right current password.
		assertEquals("密码修改成功，请重新登录！", send(passwordForm(setup), "123456", "654321", "654321"));

		// the next start (the app asks to log in again) wants the password typed, and the new one logs in
		AppHost.exitApp();
		host.launch();
		host.passGuide();
		host.follow();
		// After a change the password field starts empty, even with remembering on.
		assertEquals("", ((EditText) host.current.findViewById(R.id.loginPwd)).getText().toString());
		assertTrue(host.loginQuote("demo", "654321") instanceof TestMainActivity);

		// and so does a third login in the same process
		AppHost.exitApp();
		host.launch();
		host.passGuide();
		host.follow();
		assertTrue(host.loginQuote("demo", "654321") instanceof TestMainActivity);
	}
}
