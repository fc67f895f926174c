/*
 * Robolectric tests drive registration by phone from the login screen: the register button opens a
 * form, the company picker fills its company field (by the A-Z bar and by search), and sending the
 * phone number gets the server's answer back as a toast. Each test begins with a fresh process and
 * started servers, and ends by exiting the app and stopping them. The success path then logs in
 * with the phone number and the password the answer names. The refusal path checks the form's
 * local checks in order before a refusal by the server for a number it already has.
 */
package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.auth.login.AppConfig;
import com.brilaria.config.CompanyRepository;
import com.brilaria.config.ServerEntry;
import com.lorsaren.JMain;
import com.lorsaren.market.NewRegeistActivity;
import com.lorsaren.market.TestMainActivity;
import com.lorsaren.system.JQuoteSendMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * Registration by phone: JMain's register button, the company picker over res/raw/stud,
 * RegUser at the auth stand-in, and the new account's login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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

	/**
	 * Taps the login screen's register button and follows the activity it starts; the cast fails
	 * the test if any other screen opens.
	 */
	private static JQuoteSendMessage openRegister(AppHost host) throws Exception {
		host.current.findViewById(R.id.regeist).performClick();
		return (JQuoteSendMessage) host.follow();
	}

	/** Text of the app's own toast view (layout_custom_toast) or of a plain toast. */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// A toast with its own view that holds register_success is read from that TextView; with
		// no view, or a view without that id, the plain toast text is used.
		View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.register_success);
		return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view).getText().toString();
	}

	@Test
	public void registeredPhoneLogsIn() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		JMain main = (JMain) host.follow();
		JQuoteSendMessage register = openRegister(host);

		// the picker: the A-Z bar jumps to the first company under the letter, the search filters
		register.findViewById(R.id.layoutChooseCom).performClick();
		NewRegeistActivity picker = (NewRegeistActivity) host.follow();
		ListView all = picker.findViewById(R.id.lvShow);
		ListView found = picker.findViewById(R.id.lvShowSearch);
		assertTrue(AppHost.waitFor(() -> all.getAdapter() != null, 10000));
		assertEquals(8, all.getAdapter().getCount());
		View bar = picker.findViewById(R.id.myView);
		// The bar is split into 26 equal rows, one per letter, and index 3 is "D"; adding 0.5 aims
		// at the row's middle. For a bar 520 pixels high each row is 20, so y = 20 × 3.5 = 70.
		float y = bar.getHeight() * (3 + 0.5f) / 26; // "D"
		long t = SystemClock.uptimeMillis();
		// A down and then an up 10 ms later at the same point, at the bar's horizontal centre,
		// make a tap that the bar turns into a jump.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		AppHost.idle();
		assertEquals("D", ((TextView) picker.findViewById(R.id.tvLetter)).getText().toString().toUpperCase());
		// The list's selected position is looked up in the repository's company list, and that
		// company's py must start with "d" for the jump to count.
		ServerEntry chosen = (ServerEntry) CompanyRepository.getInstance().getCompanies().get(all.getSelectedItemPosition());
		assertTrue(chosen.py, chosen.py.startsWith("d"));
		((EditText) picker.findViewById(R.id.etSearchText)).setText("安信");
		// The filter may finish after setText returns, so the test polls for up to 10 s until
		// exactly one match is listed.
		assertTrue(AppHost.waitFor(() -> found.getAdapter().getCount() == 1, 10000));
		found.performItemClick(null, 0, 0);
		host.back(register);
		assertEquals("安信期货", ((TextView) register.findViewById(R.id.register_your_company_id)).getText().toString());

		((EditText) register.findViewById(R.id.register_your_phone_id)).setText("13800000000");
		// The 11-digit number shows the correct-form mark; the 7-digit one at the second test
		// leaves it hidden.
		assertEquals(View.VISIBLE, register.findViewById(R.id.ivCorrectForm).getVisibility());
		register.findViewById(R.id.register_button_id).performClick();
		// The form finishing within 15 s is the sign that the server accepted the registration.
		assertTrue(AppHost.waitFor(register::isFinishing, 15000));
		// the server's answer tells the password (register.password of standin.properties)
		assertEquals("注册成功，登录密码为123456", toast());
		host.back(main);
		// Back on the login screen, the name field already holds the registered number.
		assertEquals("13800000000", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
		assertTrue(host.loginQuote("13800000000", "123456") instanceof TestMainActivity);
	}

	@Test
	public void invalidPhoneMissingCompanyAndTakenPhoneAreRefused() throws Exception {
		// no resend wait left over from a registration of another test in this sandbox
		AppConfig.getInstance().resetSendState();
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		host.follow();
		JQuoteSendMessage register = openRegister(host);
		EditText phone = register.findViewById(R.id.register_your_phone_id);
		View send = register.findViewById(R.id.register_button_id);
		phone.setText("1380000");
		assertFalse(register.findViewById(R.id.ivCorrectForm).getVisibility() == View.VISIBLE);
		send.performClick();
		AppHost.idle();
		// The phone format is checked before the company, so only a valid number reaches the
		// company check below.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000000");
		send.performClick();
		AppHost.idle();
		assertEquals("请选择期货公司", ShadowToast.getTextOfLatestToast());
		// After a local refusal the send button stays enabled.
		assertTrue(send.isEnabled());

		// a number the server already has (auth-users.txt): its answer is shown, the form may be sent again
		register.findViewById(R.id.layoutChooseCom).performClick();
		NewRegeistActivity picker = (NewRegeistActivity) host.follow();
		ListView all = picker.findViewById(R.id.lvShow);
		assertTrue(AppHost.waitFor(() -> all.getAdapter() != null, 10000));
		// Any company will do here, so the first row of the full list is taken.
		all.performItemClick(null, 0, 0);
		host.back(register);
		phone.setText("13700000000");
		send.performClick();
		// toast() is polled because the server's answer comes back asynchronously; the button must
		// be enabled again and the form left open.
		assertTrue(AppHost.waitFor(() -> "该手机号码已注册".equals(toast()), 15000));
		assertTrue(AppHost.waitFor(send::isEnabled, 5000));
		assertFalse(register.isFinishing());
	}
}
