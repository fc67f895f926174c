package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.auth.login.AppSettings;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.JMain;
import com.lorsaren.market.TestMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.StandIns;

/**
 * Quote login (JMain → auth stand-in → quote stand-in → home screen TestMainActivity), with the
 * accounts of stubs/server/data/auth-users.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteLoginTest {
	@Before
	public void startServers() {
		StandIns.startAll();
		asAfterExit();
	}

	@After
	public void stopServers() {
		asAfterExit();
		StandIns.stopAll();
	}

	/** As after an exit (AppHost.exitApp), with auto-login off unless a test turns it on. */
	private static void asAfterExit() {
		AppHost.exitApp();
		AppSettings settings = GlobalConfig.getTradeClient();
		// No trade client yet means no stored settings to reset.
		if (settings != null) {
			// Loads first so that only autoSave changes in what is saved back.
			settings.marketSettings.load();
			settings.marketSettings.autoSave = 0;
			settings.marketSettings.save();
		}
	}

	private static AppHost loginScreen() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		assertTrue(host.follow() instanceof JMain);
		return host;
	}

	private static void type(AppHost host, String name, String password) {
		((EditText) host.current.findViewById(R.id.loginName)).setText(name);
		((EditText) host.current.findViewById(R.id.loginPwd)).setText(password);
	}

	/** Taps login and waits for the dialog the app answers with. */
	private static AlertDialog loginRefused(AppHost host) throws Exception {
		// Cleared so that the wait below only sees a dialog shown after this tap.
		ShadowDialog.reset();
		host.current.findViewById(R.id.btnLogin).performClick();
		// Fails the test if no alert shows within 30 s.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30000));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void loginReachesHomeAndTheNextStartLogsInAloneUnlessCancelled() throws Exception {
		AppHost host = loginScreen();
		((CheckBox) host.current.findViewById(R.id.cb_autologin)).setChecked(true);
		// Remembering is on by default after an exit with auto-login off.
		assertTrue(((CheckBox) host.current.findViewById(R.id.cb_autosave)).isChecked());
		assertTrue(host.loginQuote("demo", "123456") instanceof TestMainActivity);

		// Four tiles, the markets of the auth reply, its first advert, and its notices (title bar).
		assertEquals(4, ((GridView) host.current.findViewById(R.id.gridimage)).getAdapter().getCount());
		GridView markets = host.current.findViewById(R.id.gridText);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < markets.getAdapter().getCount(); i++)
			names.add(((TextView) markets.getAdapter().getView(i, null, markets)).getText().toString().trim());
		// Same names and order as the auth reply's market list.
		assertEquals(List.of("上海期货", "大连期货", "郑州期货", "中金所", "期货期权"), names);
		assertTrue(host.texts().contains("本机期货，欢迎您"));
		// Cleared so the dialog read below is the one the notices button opens.
		ShadowDialog.reset();
		host.current.findViewById(R.id.btnTitleNotification).performClick();
		Dialog notices = ShadowDialog.getLatestDialog();
		ExpandableListView list = notices.findViewById(R.id.notice_expandable_listview);
		assertEquals("欢迎使用", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("title"));
		assertEquals("交易时间", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(1)).get("title"));

		// Remembered and auto-login: after an exit, the next start fills the fields and logs in
		// without a tap.
		AppHost.exitApp();
		host.launch();
		host.passGuide();
		JMain login = (JMain) host.follow();
		assertEquals("demo", ((EditText) login.findViewById(R.id.loginName)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.loginPwd)).getText().toString());
		// No tap here: JMain must start the next screen by itself within 60 s.
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 60000));
		assertTrue(host.follow() instanceof TestMainActivity);

		// Cancelled while its quote login is under way (a slow quote server), the auto-login leaves
		// no quote session behind, and another account logs in: the home screen is that account's
		// (its renewal reminder).
		AppHost.exitApp();
		// The 2 s delay keeps the quote login under way long enough to be cancelled.
		StandIns.quote().setLoginDelay(2000);
		host.launch();
		host.passGuide();
		JMain again = (JMain) host.follow();
		// Waits for the connection first, so the cancel falls during the login and not before it
		// starts.
		assertTrue(AppHost.waitFor(() -> AppConfig.getInstance().connection.isConnected(), 30000));
		AppHost.idle();
		again.findViewById(R.id.btn_cancel).performClick();
		// Over 3 s, longer than the 2 s delay, the cancelled login must never complete.
		assertFalse(AppHost.waitFor(() -> AppConfig.getInstance().connection.isLoggedIn(), 3000));
		ShadowDialog.reset();
		assertTrue(host.loginQuote("soon", "123456") instanceof TestMainActivity);
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) reminder.findViewById(R.id.tvremider)).getText().toString().contains("还有5天到期"));
	}

	@Test
	public void marketStripSavedByAnOlderVersionOutlivesTheUpdate() throws Exception {
		// An older version (versionCode 0, four markets) left its strip: 期货期权, 上海期货, 大连期货.
		AppHost.freshProcess();
		// appVersionCode 0 marks the data as saved by an older version; allLoadLen and focuLen
		// give the counts of the allLoad and focu entries.
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("SAVEBLOCK129", 0).edit()
				.putInt("appVersionCode", 0).putInt("allLoadLen", 4).putInt("focuLen", 3);
		String[] old = { "期货期权", "上海期货", "大连期货", "郑州期货" };
		for (int i = 0; i < old.length; i++)
			saved.putString("allLoad" + i, old[i]).putInt("aloadsort" + i, i);
		// The first three of the four markets are the saved strip.
		for (int i = 0; i < 3; i++)
			saved.putString("focu" + i, old[i]).putInt("focusort" + i, i);
		// commit writes synchronously, so the values are stored before the app starts and reads
		// them.
		saved.commit();
		AppHost host = loginScreen();
		((GridView) host.loginQuote("demo", "123456").findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		host.follow();
		// The strip of markets on the quote screen keeps the saved choice.
		ViewGroup strip = host.current.findViewById(R.id.listblock);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++)
			shown.add(((TextView) strip.getChildAt(i)).getText().toString().trim());
		assertEquals(List.of("上海期货", "大连期货", "期货期权"), shown);
	}

	@Test
	public void refusalsAndChecksKeepTheLoginScreen() throws Exception {
		AppHost host = loginScreen();
		// An empty password is refused on the screen: a toast, and no alert from the server.
		type(host, "demo", "");
		host.current.findViewById(R.id.btnLogin).performClick();
		AppHost.idle();
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());

		type(host, "demo", "wrong");
		AlertDialog refused = loginRefused(host);
		assertEquals("用户名或密码错误", Shadows.shadowOf(refused).getMessage().toString());
		// Dismissing the refusal must bring back the login button.
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.btnLogin).getVisibility());

		type(host, "expired", "123456");
		refused = loginRefused(host);
		assertTrue(Shadows.shadowOf(refused).getMessage().toString().startsWith("您的账号已过期"));
		assertTrue(Shadows.shadowOf(refused).getMessage().toString().contains("4000000000"));
		assertTrue(host.current instanceof JMain);
		// The refused account starts no other screen.
		assertEquals(null, Shadows.shadowOf(host.current).peekNextStartedActivity());
	}

	@Test
	public void unrememberedPasswordStillLogsInAndExpiryIsReminded() throws Exception {
		AppHost host = loginScreen();
		((CheckBox) host.current.findViewById(R.id.cb_autosave)).setChecked(false);
		// Unticking "remember" also leaves auto-login unticked.
		assertFalse(((CheckBox) host.current.findViewById(R.id.cb_autologin)).isChecked());
		ShadowDialog.reset();
		assertTrue(host.loginQuote("soon", "123456") instanceof TestMainActivity);
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertNotNull(reminder);
		String text = ((TextView) reminder.findViewById(R.id.tvremider)).getText().toString();
		// The text is the assertion message, so a failure shows what the reminder said.
		assertTrue(text, text.contains("还有5天到期"));
		// the organisation of the account (auth-users.txt), as the expiry refusal names it
		assertTrue(text, text.contains("请尽快联系本机期货，"));

		// The next start keeps the name only and waits for the user.
		AppHost.exitApp();
		host.launch();
		host.passGuide();
		JMain login = (JMain) host.follow();
		assertEquals("", ((EditText) login.findViewById(R.id.loginPwd)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.cb_autosave)).isChecked());
		// Waits 2 s and expects no screen to start on its own.
		assertFalse(AppHost.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 2000));
	}

	@Test
	public void quoteServerRefusalAfterTheAuthServerIsUnreachable() throws Exception {
		AppHost host = loginScreen();
		// A first accepted login, so the app has one to offer once the auth server is down.
		host.loginQuote("demo", "123456");
		AppHost.exitApp();
		StandIns.auth().stop();

		// The auth server is down: the app offers the last accepted login, and the quote server,
		// the only one left to check the password, refuses it (1128).
		host.launch();
		host.passGuide();
		host.follow();
		type(host, "demo", "wrong");
		AlertDialog offer = loginRefused(host);
		assertTrue(Shadows.shadowOf(offer).getMessage().toString().startsWith("网络原因未能连接上认证服务器"));
		// Accepting the offer sends the typed "wrong" password to the quote server.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> "行情服务器拒绝登录".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.btnLogin).getVisibility());
		assertEquals(null, Shadows.shadowOf(host.current).peekNextStartedActivity());
	}
}
